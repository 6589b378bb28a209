/*
 * Removes from a tree record the row whose ID equals the ID held in the first row of a second
 * record, then selects the top row of the active tree. executeBefore must run first to resolve
 * both records from the rule definition. execute then reads them, and getObject reports the
 * outcome through the action status, answering TRUE only when it is 0.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.panel.DetailTablePanel;

public class DeleteAfterRule extends AbstractClientRule {

	private WedgeRecord deletedIdWedgeRecord = null;
	private WedgeRecord treeWedgeRecord = null;
	//テーブルパネルが渡された場合にtrueとし実行しない
	private boolean detailTable = false;

	public void executeBefore() {
		deletedIdWedgeRecord = pm.data.getObject(
			definition.getElement("deleted-id-record").getProperty("xml"),
			definition.getElement("deleted-id-record").getProperty("record"));
		// A missing record fails here rather than later in execute, with message TCD0002 followed
		// by the xml:record pair that was looked up.
		if (deletedIdWedgeRecord == null) {
			throw new RuntimeException(WedgeMessage.getToolClientMessage("TCD0002")
				+ " - " + definition.getElement("deleted-id-record").getProperty("xml")
				+ ":" + definition.getElement("deleted-id-record").getProperty("record")
				);
		}

		treeWedgeRecord = pm.data.getObject(
			definition.getElement("tree-record").getProperty("xml"),
			definition.getElement("tree-record").getProperty("record"));
		if (treeWedgeRecord == null) {
			throw new RuntimeException(WedgeMessage.getToolClientMessage("TCD0002")
				+ " - " + definition.getElement("tree-record").getProperty("xml")
				+ ":" + definition.getElement("tree-record").getProperty("record")
				);
		}
	}

	public void execute() throws Exception {
		String targetId = "";
		WedgeDataRecord row = null;

		if (detailTable){
			action.setStatus(0);
			return;
		}

		// Status stays 1 if any step below throws, so getObject then answers FALSE.
		action.setStatus(1);
		try{
			targetId = deletedIdWedgeRecord.firstObject().getObject("ID").getValue();
			for (int i=0, j=treeWedgeRecord.getSize(); i < j; i++) {
				// The first pass calls firstObject to reset the cursor and later passes advance it
				// with nextObject, so the loop visits each of the getSize rows once.
				if (i > 0) {
					row = treeWedgeRecord.nextObject();
				} else {
					row = treeWedgeRecord.firstObject();
				}
				if (row.getObject("ID").getValue().equals(targetId)) {
					treeWedgeRecord.delete(row);
					// Only the first row with a matching ID is deleted; any duplicates after it
					// stay.
					break;
				}
			}
			pm.mainPanel.left.getActiveTreePanel().getTree().setSelectionRow(0);
			action.setStatus(0);
		}finally{
			 targetId = "";
			 row = null;
		}
	}

	public void setObject(Object[] objs) {
		if( objs != null && objs.length > 0 ){
			if( objs[0] instanceof DetailTablePanel ){
				detailTable = true;
			}
		}
	}

	public Object[] getObject() {
		Object[] result = new Object[1];
		if (action.getStatus() == 0) {
			result[0] = Boolean.TRUE;
		} else {
			result[0] = Boolean.FALSE;
		}
		return result;
	}

}
