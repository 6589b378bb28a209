/*
 * Creates a CS_ITEM row from the selected table row. The new row gets a fresh dummy ID and takes
 * its names from ITEM_PNAME and ITEM_LNAME; the type and DATA_D fields are copied under the same
 * names. Finally the selected row's ITEM_ID is set to the new ID, which links the two.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractSynchroRule;

public class AppendToItem extends AbstractSynchroRule {

	public void execute() throws Exception {

		WedgeDataRecord table_rec = table.getTable().getSelectedRecord();
		WedgeDataRecord item_rec = null;
		String id = null;

		try
		{
			item_rec = pm.data.getObject( "CS","CS_ITEM").append();
			id = pm.data.getDummyId();
			item_rec.getObject( "ID" ).setValue( id );
			item_rec.getObject( "PHYSICAL_NAME" ).setValue( table_rec.getObject( "ITEM_PNAME" ).getValue() );
			item_rec.getObject("LOGICAL_NAME").setValue(table_rec.getObject("ITEM_LNAME" ).getValue());
			item_rec.getObject("ITEM_TYPE").setValue(table_rec.getObject("ITEM_TYPE").getValue());
			item_rec.getObject("ITEM_TYPE_PNAME").setValue(table_rec.getObject("ITEM_TYPE_PNAME").getValue());
			item_rec.getObject("DATA_D_ID").setValue(table_rec.getObject("DATA_D_ID").getValue());
			item_rec.getObject("DATA_D_PNAME").setValue(table_rec.getObject("DATA_D_PNAME").getValue());
			item_rec.getObject("DATA_D_LNAME").setValue(table_rec.getObject("DATA_D_LNAME").getValue());

			// The link is written last, so if an earlier copy throws, the exception is only
			// printed and ITEM_ID is left unchanged.
			table_rec.getObject( "ITEM_ID" ).setValue( id );
		}
		catch( Exception exc )
		{
			exc.printStackTrace();
		}
		finally
		{
			id = null;
			item_rec = null;
			table_rec = null;
		}
	}
}
