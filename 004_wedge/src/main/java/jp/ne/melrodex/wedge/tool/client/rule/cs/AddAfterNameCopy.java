/*
 * Copies LOGICAL_NAME and PHYSICAL_NAME from the table panel's parent record into dataRecord, so
 * the added row carries its parent's names; exceptions are not caught and reach the caller.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractTablePanelAfterRule;

public class AddAfterNameCopy extends AbstractTablePanelAfterRule
{
	public void execute() throws Exception
	{
		WedgeDataRecord table_record = null;
		WedgeDataRecord record = null;
		try
		{
			table_record = tablePanel.parentRecord;
			record = dataRecord;
			record.getObject( "LOGICAL_NAME" ).setValue( table_record.getObject( "LOGICAL_NAME" ).getValue() );
			record.getObject( "PHYSICAL_NAME" ).setValue( table_record.getObject( "PHYSICAL_NAME" ).getValue() );
		}
		finally
		{
			table_record = null;
			record = null;
		}
	}
}
