/*
 * For the row in dataRecord, appends a CS_LAYOUT row that has a new dummy ID and takes that row's
 * ID as its COMPONENT_ID; getObject then reports status 0 as TRUE and any other status as FALSE.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractTablePanelRule;

public class AddComponentAfter extends AbstractTablePanelRule
{
	public void execute() throws Exception
	{
		// Exceptions leave execute uncaught, and execute never sets status 1 itself.
		action.setStatus( 0 );

		WedgeDataRecord record = null;
		String cellId = "";

		try
		{
			cellId = dataRecord.getObject( "ID" ).getValue();
			record = pm.data.getObject( "CS", "CS_LAYOUT" ).append();
			record.getObject( "ID" ).setValue( pm.data.getDummyId() );
			record.getObject( "COMPONENT_ID" ).setValue( cellId );
		}
		finally
		{
			cellId = null;
			record = null;
		}
	}

	public Object[] getObject()
	{
		Object obj[] =
			{
				null };

		if( action.getStatus() == 0 )
		{
			obj[ 0 ] = Boolean.TRUE;
		}
		else
		{
			obj[ 0 ] = Boolean.FALSE;
		}
		return obj;
	}
}
