/*
 * Copies the IDs issued by a save transaction into the target records, then updates the tree's
 * selected node and the selection record. executeBefore resolves every record named in the rule
 * definition into fields, and throws a RuntimeException when a lookup finds nothing. execute reads
 * those fields, so it must run after executeBefore, and the definition must hold both sections.
 * execute sets the action status to 1 on entry and to 0 only when it finishes, and getObject turns
 * that status into TRUE or FALSE.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool.client.base.BaseNode;

/**
 * Copies the IDs issued by a save transaction into the target records
 * and refreshes the selected tree node.
 */
public class SaveAfterRule extends AbstractClientRule {

	/**
	 * Source of the issued IDs. Its rows are read in order across all save-id records, and its
	 * first row's ID also becomes the selection ID.
	 */
	private WedgeRecord tranWedgeRecord = null;
	/**
	 * Targets of the ID hand-out, kept in the order their save-id-record elements appear in the
	 * definition. The count always equals the array length.
	 */
	private WedgeRecord[] saveIdWedgeRecords = null;
	private int saveIdWedgeRecordCount = 0;
	
	/**
	 * These three fields are set only from the transfer-main-to-tree section, and execute uses all
	 * three, so that section must be present before execute runs.
	 */
	private WedgeRecord mainWedgeRecord = null;
	private WedgeRecord treeWedgeRecord = null;
	private WedgeRecord selectIdWedgeRecord = null;

	/** Releases the records.
	  */
	public void terminate() {
		tranWedgeRecord = null;
		saveIdWedgeRecords = null;
		mainWedgeRecord = null;
		treeWedgeRecord = null;
		selectIdWedgeRecord = null;
		super.terminate();
	}

	/** Resolves the records named in the rule definition.
	  */
	public void executeBefore() {
		Element wdLog = null;
		Element wd = null;
		// Both sections are optional here. An absent section leaves its fields null. A present
		// section whose record lookup returns null aborts with a RuntimeException naming the xml
		// and record.
		wd = definition.getElement("transfer-tran-to-main");
		if(wd != null){
			// tran-record
			tranWedgeRecord = pm.data.getObject(wd.getElement("tran-record").getProperty("xml"),wd.getElement("tran-record").getProperty("record"));
			if(tranWedgeRecord == null){
				throw new RuntimeException("Record not found. - " + wd.getElement("tran-record").getProperty("xml") + ":" + wd.getElement("tran-record").getProperty("record"));
			}
			// save-id-record
			Element[] wd2 = wd.getChilds("save-id-record");
			// With no save-id-record children the array is empty, and execute hands out no IDs.
			saveIdWedgeRecordCount = wd2.length;
			saveIdWedgeRecords = new WedgeRecord[saveIdWedgeRecordCount];
			for(int i=0;i < saveIdWedgeRecordCount;i++){
				saveIdWedgeRecords[i] = pm.data.getObject(wd2[i].getProperty("xml"),wd2[i].getProperty("record"));
				if(saveIdWedgeRecords[i] == null){
					throw new RuntimeException("Record not found. - " + wd2[i].getProperty("xml") + ":" + wd2[i].getProperty("record"));
				}
				wd2[i] = null;
			}
			wd2 = null;
		}
		wd = null;

		wd = definition.getElement("transfer-main-to-tree");
		if(wd != null){
			// main-record
			mainWedgeRecord = pm.data.getObject(wd.getElement("main-record").getProperty("xml"),wd.getElement("main-record").getProperty("record"));
			if(mainWedgeRecord == null){
				throw new RuntimeException("Record not found. - " + wd.getElement("main-record").getProperty("xml") + ":" + wd.getElement("main-record").getProperty("record"));
			}
			// tree-record
			treeWedgeRecord = pm.data.getObject(wd.getElement("tree-record").getProperty("xml"),wd.getElement("tree-record").getProperty("record"));
			if(treeWedgeRecord == null){
				throw new RuntimeException("Record not found. - " + wd.getElement("tree-record").getProperty("xml") + ":" + wd.getElement("tree-record").getProperty("record"));
			}
			// select-id-record
			selectIdWedgeRecord = pm.data.getObject(wd.getElement("select-id-record").getProperty("xml"),wd.getElement("select-id-record").getProperty("record"));
			if(selectIdWedgeRecord == null){
				throw new RuntimeException("Record not found. - " + wd.getElement("select-id-record").getProperty("xml") + ":" + wd.getElement("select-id-record").getProperty("record"));
			}
		}
		wd = null;
	
		wdLog = null;
	}

	/** Executes the rule.
	  */
	public void execute() throws Exception {
		String id;

		Element wdLog = null;
		WedgeRecord excuteRec = null;
		WedgeDataRecord excuteDat = null;

		// Status 1 stays in place if anything below throws, so getObject then reports FALSE.
		action.setStatus(1);
		
		try{
			// ID of the main record
			excuteRec = mainWedgeRecord;
			excuteDat = excuteRec.firstObject();
			id = excuteDat.getObject("ID").getValue();
			excuteDat = null;
			excuteRec = null;
	
			int saveLen = tranWedgeRecord.getSize();
	
			WedgeRecord fromRec = null;
			WedgeRecord toRec = null;
			WedgeDataRecord fromDat = null;
			WedgeDataRecord toDat = null;
	
			// hand out the transaction IDs to the save-id records in order
			int index = 0;
			// index counts transaction rows across all targets, while cnt restarts for each
			// target, so the transaction cursor carries on from one target to the next. For
			// example, targets of 2 and 3 rows take transaction rows 1-2 and 3-5. The transaction
			// record must hold at least as many rows as all targets together.
			for(int idx = 0;idx < saveIdWedgeRecordCount;idx++){
				toRec = saveIdWedgeRecords[idx];
				int toSize = toRec.getSize();
				for(int cnt = 0;cnt < toSize;cnt++){
					if(cnt == 0){
						toDat = toRec.firstObject();
					}else{
						toDat = toRec.nextObject();
					}
	
					if(index == 0){
						fromDat = tranWedgeRecord.firstObject();
					}else{
						fromDat = tranWedgeRecord.nextObject();
					}
					index++;
	
					String saveId = fromDat.getObject("ID").getValue();
					toDat.getObject("ID").setValue(saveId);
				}
			}

			//select-id-record
			String treeId = tranWedgeRecord.firstObject().getObject("ID").getValue();

			// treeId is the first transaction row's ID. The data record of the active tree panel's
			// last selected node is then updated from the main record's first row through
			// copyData.
			BaseNode	node = pm.mainPanel.getMainLeftPanel().getActiveTreePanel().getLastSelectedNode();
			WedgeDataRecord	dataRecord = node.getDataRecord();
			node=null;
	
				//main
			WedgeRecord.copyData(mainWedgeRecord.firstObject(),dataRecord);
	
			selectIdWedgeRecord.firstObject().getObject("ID").setValue(treeId);
	
			// Reached only when every step above succeeded.
			action.setStatus(0);
	
		}finally{
			wdLog = null;
			excuteRec = null;
			excuteDat = null;
		}
	}

	public void setObject(Object[] list) {
	}

	/** Returns whether the rule completed.
	 */
	public Object[] getObject() {
		Object[] result = new Object[1];
		// Reads the status that execute left behind.
		if(action.getStatus() == 0){
			result[0] = Boolean.TRUE;
		}else{
			result[0] = Boolean.FALSE;
		}
		return result;
	} 
	
}
