/*
 * Sets COMPILED to "1" on the single CS_FRAME record. When CS_FRAME does not hold exactly one
 * record, it uses the single CS_SERVERSUB record instead; if neither count is one, nothing
 * changes.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class SetCompiled extends AbstractClientRule
{
	public SetCompiled()
	{
	}

	public void setObject( Object[] objects )
	{
	}

	public void execute()
	throws Exception
	{
		if( pm.data.getObject( "CS", "CS_FRAME" ).getSize() == 1 )
		{
			pm.data.getObject( "CS", "CS_FRAME" ).firstObject()
				.getObject( "COMPILED" ).setValue( "1" );
		}
		else if( pm.data.getObject( "CS", "CS_SERVERSUB" ).getSize() == 1 )
		{
			pm.data.getObject( "CS", "CS_SERVERSUB" ).firstObject()
				.getObject( "COMPILED" ).setValue( "1" );
		}
	}

	public Object[] getObject()
	{
		return null;
	}
}
