/*
 * Creates a CS_SERVERDATA row from the selected table row. The new row gets a fresh dummy ID and
 * takes its names from SERVERDATA_PNAME and SERVERDATA_LNAME; the type and DATA_D fields are
 * copied under the same names. Finally the selected row's SERVERDATA_ID is set to the new ID,
 * which links the two.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractSynchroRule;

public class AppendToServerData extends AbstractSynchroRule {

	public void execute() throws Exception {

		WedgeDataRecord table_rec = table.getTable().getSelectedRecord();
		WedgeDataRecord serverData_rec = null;
		String id = null;

		try
		{
			serverData_rec = pm.data.getObject( "CS","CS_SERVERDATA").append();
			id = pm.data.getDummyId();
			serverData_rec.getObject( "ID" ).setValue( id );
			serverData_rec.getObject( "PHYSICAL_NAME" ).setValue( table_rec.getObject( "SERVERDATA_PNAME" ).getValue() );
			serverData_rec.getObject("LOGICAL_NAME").setValue(table_rec.getObject("SERVERDATA_LNAME" ).getValue());
			serverData_rec.getObject("ITEM_TYPE").setValue(table_rec.getObject("ITEM_TYPE").getValue());
			serverData_rec.getObject("ITEM_TYPE_PNAME").setValue(table_rec.getObject("ITEM_TYPE_PNAME").getValue());
			serverData_rec.getObject("DATA_D_ID").setValue(table_rec.getObject("DATA_D_ID").getValue());
			serverData_rec.getObject("DATA_D_PNAME").setValue(table_rec.getObject("DATA_D_PNAME").getValue());
			serverData_rec.getObject("DATA_D_LNAME").setValue(table_rec.getObject("DATA_D_LNAME").getValue());

			// Written last, so if an earlier copy throws, the exception is only printed and
			// SERVERDATA_ID is left unchanged.
			table_rec.getObject( "SERVERDATA_ID" ).setValue( id );
		}
		catch( Exception exc )
		{
			exc.printStackTrace();
		}
		finally
		{
			id = null;
			serverData_rec = null;
			table_rec = null;
		}
	}
}
