/*
 * Adds a tree entry for the copied frame to CS_FRAME_TREE. The ID comes from the first row of the
 * tree's TRAN_ID record, the names come from the first CS_FRAME row, and REVISION is fixed at "1".
 * The active left tree panel is then refreshed, and the entry with that ID is selected.
 */
package jp.ne.melrodex.wedge.tool.client.rule.htmlamc;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class CopyAfterRule extends AbstractClientRule{
	public CopyAfterRule() {
	}

	public void setObject(Object[] objs) {
	}

	public Object[] getObject() {
		return null;
	}

	public void execute() throws Exception {
		WedgeRecord wFrame_TreeRecord = null;
		WedgeDataRecord wFrame_TreeDataRecord = null;
		String frameID = null;
		String logicalName = null;
		String physicalName = null;

		try {
			// get frame_tree.
			wFrame_TreeRecord = pm.data.getObject("HTMLAMC_TREE", "TRAN_ID");
			wFrame_TreeDataRecord = wFrame_TreeRecord.firstObject();
			frameID = wFrame_TreeDataRecord.getObject("ID").getValue();

			// get transaction
			WedgeRecord wTransactionRecord = null;
			WedgeDataRecord wTransactionDataRecord = null;
			wTransactionRecord = pm.data.getObject("HTMLAMC", "CS_FRAME");
			wTransactionDataRecord = wTransactionRecord.firstObject();
			logicalName = wTransactionDataRecord.getObject("LOGICAL_NAME").getValue();
			physicalName = wTransactionDataRecord.getObject("PHYSICAL_NAME").getValue();

			// append to frame_tree
			WedgeRecord wListTable = pm.data.getObject("HTMLAMC_TREE", "CS_FRAME_TREE");
			WedgeDataRecord wDataRecord = null;

			wDataRecord = wListTable.append();
			wDataRecord.getObject("ID").setValue(frameID);
			wDataRecord.getObject("LOGICAL_NAME").setValue(logicalName);
			wDataRecord.getObject("PHYSICAL_NAME").setValue(physicalName);
			// This is the same REVISION value that CopyBeforeRule writes into the copied CS_FRAME
			// row.
			wDataRecord.getObject("REVISION").setValue("1");

			// left refresh.
			pm.mainPanel.left.getActiveTreePanel().refresh();
			pm.mainPanel.left.getActiveTreePanel().setSelectedNode(frameID);

		} finally {
			wFrame_TreeRecord = null;
			wFrame_TreeDataRecord = null;
			frameID = null;
			logicalName = null;
			physicalName = null;
		}
	}
}
