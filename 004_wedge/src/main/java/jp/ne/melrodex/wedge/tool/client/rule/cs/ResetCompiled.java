/*
 * Sets COMPILED to "0" on the single CS_FRAME record. When CS_FRAME does not hold exactly one
 * record, it uses the single CS_SERVERSUB record instead; if neither count is one, nothing
 * changes.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class ResetCompiled extends AbstractClientRule
{
	public ResetCompiled()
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
				.getObject( "COMPILED" ).setValue( "0" );
		}
		else if( pm.data.getObject( "CS", "CS_SERVERSUB" ).getSize() == 1 )
		{
			pm.data.getObject( "CS", "CS_SERVERSUB" ).firstObject()
				.getObject( "COMPILED" ).setValue( "0" );
		}
	}

	public Object[] getObject()
	{
		return null;
	}
}
