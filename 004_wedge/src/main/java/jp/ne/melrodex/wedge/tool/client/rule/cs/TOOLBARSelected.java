/*
 * Loads data for the toolbar selected in the table. It reads TOOLBAR_H_ID from the selected
 * record, appends it as ID to the CS_WORK TOOLBAR_ID work record, then runs the
 * TRAN_SELECT_TOOLBAR_D transaction.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractSynchroRule;

public class TOOLBARSelected extends AbstractSynchroRule {


	public TOOLBARSelected() {
		super();
	}

	public void execute() throws java.lang.Exception {

		String toolbarID = "";
		
		WedgeDataRecord toolbarSelectRecord = null;
		WedgeRecord toolbarDefine = null;

		try {
			toolbarSelectRecord = table.getTable().getSelectedRecord();
			toolbarID = toolbarSelectRecord.getObject("TOOLBAR_H_ID").getValue();
			
			toolbarDefine = pm.data.getObject("CS_WORK", "TOOLBAR_ID");
			toolbarDefine.append().getObject("ID").setValue(toolbarID);
			
			pm.executeTransaction("TRAN_SELECT_TOOLBAR_D");
		}
		catch (Exception e) {
			// Any failure is only printed, and execute returns normally; the transaction's result
			// string is not checked.
			e.printStackTrace();
		}
		finally {
			toolbarSelectRecord = null;
			toolbarDefine = null;
			toolbarID = null;
			
		}

	}

}
