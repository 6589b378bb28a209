/*
 * Renumbers the ID column of up to ten named records in the input transaction and rewrites the
 * columns of related records that point at those IDs, using a counter held in the first input row.
 * executeRule reads the counter with getId and collects the records by name with setRecord. With
 * KEEP_ID it first raises the counter above every kept ID, then calls makeIdAndSync for each
 * record in a fixed order, which decides which rows receive which numbers. Finally setId writes
 * the last assigned number back into the counter row. Any exception yields "2", possibly after
 * some rows were already changed.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import java.util.Hashtable;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

/**
 * ï¿½yï¿½Tï¿½âŠ®ï¿½zï¿½ï¿½ï¿½Ê‚ï¿½ï¿½iï¿½ï¿½ï¿½Rï¿½[ï¿½hï¿½ï¿½ï¿½çˆšIDï¿½ï¿½ï¿½sï¿½ï¿½ï¿½èMï¿½B+
 * 
 */

public class IMPIdSetToAllRecords extends WedgeServerRule{
	/**
	 * The first input row, read by getId and written by setId within the same run.
	 */
	WedgeServerDataRecord idRecord = null;
	/**
	 * Filled by setRecord on each run. A field is null when its record is absent, and
	 * makeIdAndSync then skips it.
	 */
	WedgeServerRecord dataH_Record = null;
	WedgeServerRecord dataD_Record = null;
	WedgeServerRecord recordH_Record = null;
	WedgeServerRecord recordD_Record = null;
	WedgeServerRecord tableH_Record = null;
	WedgeServerRecord tableD_Record = null;
	WedgeServerRecord tableKeyH_Record = null;
	WedgeServerRecord tableKeyD_Record = null;
	WedgeServerRecord dlcpH_Record = null;
	WedgeServerRecord dlcpD_Record = null;
	String result = "";
	/**
	 * Running counter. Each renumbered row takes the value after incrementing it.
	 */
	long id = 0;
	/**
	 * Set by the request's record KEEP_ID (the second tool's DMC, whose DCs, keys and items SAMC/SMC
	 * DLCPs and the DCs' IO rows refer to by ID): a row whose ID is a number of 0 or more keeps it and
	 * only the others are numbered, above every ID kept; an empty reference or one to no renumbered
	 * row stays as it is. Without it every row is numbered anew.
	 */
	boolean keep = false;

	/**
	 * Reset per run so an earlier run's value does not carry over.
	 */
	public String executeRule() {
		result = "1";
		try {
			// A missing or non-numeric counter fails here, before any row is touched.
			getId();
		}catch(Exception ex) {
			ex.printStackTrace();
			return "2";
		}
		
		try {
			WedgeObjectIterator recordObj = m_ServerData.getInputTranRecord();
			//ï¿½fï¿½oï¿½bï¿½Oç—p
			debugOut(recordObj);
			//ï¿½ï¿½ï¿½Rï¿½[ï¿½hï¿½wï¿½bï¿½_ï¿½ï¿½ï¿½ï¿½Rï¿½[ï¿½hï¿½vï¿½fï¿½ï¿½ï¿½ï¿½ï¿½Ô‚ï¿½
			setRecord(recordObj);
			// Only the presence of an element named KEEP_ID matters; its contents are not read.
			// This must come before the scan below, since isKept depends on it.
			keep = recordObj.getObject("KEEP_ID") != null;
			// Raises the counter to the largest kept ID so new numbers never collide with kept
			// ones. Example: a stored counter of 100 gives 101, and kept IDs 5 and 250 raise it to
			// 250, so the first renumbered row gets 251.
			for (WedgeServerRecord r : new WedgeServerRecord[] {dataH_Record, dataD_Record, recordH_Record, recordD_Record, tableH_Record,
					tableD_Record, tableKeyH_Record, tableKeyD_Record, dlcpH_Record, dlcpD_Record}) {
				// The r != null test lets absent records be skipped.
				for (int i = 0; r != null && i < r.getSize(); i++) {
					WedgeServerData kept = r.getObject(i).getObject("ID");
					if (kept != null && isKept(kept.getValue()))
						this.id = Math.max(this.id, Long.parseLong(kept.getValue()));
				}
			}
		}catch(Exception ex) {
			ex.printStackTrace();
			return "2";
		}

		try {
			//ï¿½vï¿½ï¿½ï¿½ï¿½ï¿½Cï¿½x
			String msg = "";
			//============================================================
			//ï¿½ï¿½ IDï¿½ÅƒRï¿½sï¿½[
			//============================================================
			//ï¿½@0ï¿½ï¿½ï¿½ï¿½
			WedgeServerRecord[] endRecordList = {dataD_Record};
			// Each endRecordList entry is paired with the columnList entry at the same index. Here
			// the HID column of data detail rows follows the renumbered data header IDs.
			String[] columnList = {"HID"};
			makeIdAndSync(dataH_Record, endRecordList, columnList);
			
			//ï¿½Aï¿½@1ï¿½ï¿½ï¿½ï¿½
			WedgeServerRecord[] endRecordList1 = 
				new WedgeServerRecord[]{recordD_Record, tableD_Record, tableKeyD_Record, tableKeyD_Record, dlcpD_Record};
			// tableKeyD_Record appears twice because two of its columns, DATA_D_ID and
			// OTHER_DATA_D_ID, both refer to data detail IDs.
			String[] columnList1 = 
				new String[]{"DATA_D_ID", "DATA_D_ID", "DATA_D_ID", "OTHER_DATA_D_ID", "DATA_D_ID"};
			makeIdAndSync(dataD_Record, endRecordList1, columnList1);
			
			//ï¿½Bï¿½@2ï¿½ï¿½ï¿½ï¿½
			WedgeServerRecord[] endRecordList2 = 
				new WedgeServerRecord[]{tableH_Record, recordD_Record};
			// Table headers point at record headers through RECORD_H_ID, and record details
			// through HID.
			String[] columnList2 = new String[]{"RECORD_H_ID", "HID"};
			makeIdAndSync(recordH_Record, endRecordList2, columnList2);
			
			//ï¿½Cï¿½@3ï¿½ï¿½ï¿½ï¿½
			WedgeServerRecord[] endRecordList3 = new WedgeServerRecord[0];
			// Records with no referrers are still renumbered and get their LINE values rewritten.
			String[] columnList3 = new String[0];
			makeIdAndSync(recordD_Record, endRecordList3, columnList3);
			
			//ï¿½Dï¿½@4ï¿½ï¿½ï¿½ï¿½
			WedgeServerRecord[] endRecordList4 = 
				new WedgeServerRecord[]{tableD_Record, tableKeyH_Record, tableKeyD_Record, dlcpH_Record};
			// Column pairs: tableD HID, tableKeyH HID, tableKeyD OTHER_TABLE_H_ID, dlcpH
			// TABLE_H_ID.
			String[] columnList4 = 
				new String[]{"HID", "HID", "OTHER_TABLE_H_ID", "TABLE_H_ID"};
			makeIdAndSync(tableH_Record, endRecordList4, columnList4);
			
			//ï¿½Eï¿½@5ï¿½ï¿½ï¿½ï¿½
			WedgeServerRecord[] endRecordList5 = new WedgeServerRecord[0];
			String[] columnList5 = new String[0];
			makeIdAndSync(tableD_Record, endRecordList5, columnList5);
			
			//ï¿½Eï¿½@6ï¿½ï¿½ï¿½ï¿½
			WedgeServerRecord[] endRecordList6 = new WedgeServerRecord[]{tableKeyD_Record};
			String[] columnList6 = new String[]{"HID"};
			makeIdAndSync(tableKeyH_Record, endRecordList6, columnList6);
			
			//ï¿½Eï¿½Aï¿½@7ï¿½ï¿½ï¿½ï¿½
			WedgeServerRecord[] endRecordList7 = new WedgeServerRecord[0];
			String[] columnList7 = new String[0];
			makeIdAndSync(tableKeyD_Record, endRecordList7, columnList7);
			// DLCPs of the data definition: their items' HID
			makeIdAndSync(dlcpH_Record, new WedgeServerRecord[]{dlcpD_Record}, new String[]{"HID"});
			makeIdAndSync(dlcpD_Record, new WedgeServerRecord[0], new String[0]);
			
			//IDï¿½ï¿½OR
			//ï¿½EHALLï¿½ï¿½ï¿½sï¿½ï¿½Iï¿½ï¿½
			
			//ï¿½ï¿½ ID(ï¿½ÅŒï¿½É”ï¿½ï¿½s)
			setId();
			String m_debug = "Debug \u7528";
			debugResultOut();
		}catch(Exception ex) {
			ex.printStackTrace();
			return "2";
		}
		return result;
	}

	/**
	 * Renumbers one record, then applies its old-to-new map to each referring column. columnList
	 * needs at least as many entries as endRecordList, or indexing it throws.
	 */
	private void makeIdAndSync(WedgeServerRecord recordObj, 
									 WedgeServerRecord[] endRecordList, 
									 String[] columnList) 
	{
		// An absent or empty record is not renumbered, and its referrers' columns are left as they
		// are.
		if(recordObj==null || recordObj.getSize()==0){
			return;
		}
		Hashtable idTable = setNewId(recordObj);
		
		int maxLen = endRecordList.length;
		for(int i=0; i<maxLen; i++) {
			transferOldId(idTable, endRecordList[i], columnList[i]);
		}
		idTable.clear();
		idTable = null;
	}

	/**
	 * Writes the current counter value, as text, into the named column of every row of the record.
	 * It does nothing when the record is null or empty.
	 */
	private void idTransfer(WedgeServerRecord recordObj, String columnName) {
		Hashtable idTable = null;
		String numStr = Long.toString(this.id);
		if(recordObj==null || recordObj.getSize()==0){
			return;
		}
		WedgeServerDataRecord rec = recordObj.firstObject();
		if(rec!=null){
			rec.getObject(columnName).setValue(numStr);
			while(recordObj.atEnd()==false){
				rec = recordObj.nextObject();
				rec.getObject(columnName).setValue(numStr);
			}
		}
	}
	/**
	 * Walks the rows from firstObject through nextObject until atEnd. Each row with a non-kept ID
	 * gets the next counter value, and its old value is recorded against the new one. LINE columns
	 * are numbered 1, 2, 3 within this record, kept rows included. If two rows share an old ID,
	 * the later put wins, so references to that ID receive the later row's new number.
	 */
	private Hashtable setNewId(WedgeServerRecord recordObj) {
		if(recordObj==null || recordObj.getSize()==0){
			return null;
		}
		Hashtable idTable = new Hashtable();
		WedgeServerData data = null;
		WedgeServerData data2 = null;
		int line = 0;
		WedgeServerDataRecord rec = recordObj.firstObject();
		if(rec!=null){	//ï¿½ï¿½ï¿½ï¿½Iï¿½ï¿½ï¿½Í•Kï¿½ï¿½ï¿½Kï¿½iï¿½Ìƒï¿½ï¿½Rï¿½[ï¿½hï¿½Å‚ÍCExceptionï¿½É‚È‚ï¿½ï¿½ï¿½ï¿½ºCNULLï¿½Í˜ï¿½ï¿½ñ‚¹‚ï¿½
			data = rec.getObject("ID");
			// Kept IDs are not put in the map, so columns referring to them fall to the no-match
			// case in transferOldId.
			if(data != null && !isKept(data.getValue())) {
				this.id++;
				String preValue = data.getValue();
				String postValue = Long.toString(this.id);
				idTable.put(preValue, postValue);
				data.setValue(postValue);
			}
			data2 = rec.getObject("LINE");
			if(data2 != null) {
				line = line + 1;
				data2.setValue(Integer.toString(line));
			}
			while(recordObj.atEnd()==false){
				rec = recordObj.nextObject();
				data = rec.getObject("ID");

				if(data != null && !isKept(data.getValue())) {
					this.id++;
					String preValue = data.getValue();
					String postValue = Long.toString(this.id);
					idTable.put(preValue, postValue);
					data.setValue(postValue);
				}
				data2 = rec.getObject("LINE");
				if(data2 != null) {
					line = line + 1;
					data2.setValue(Integer.toString(line));
				}
			}
		}
		return idTable;
	}
	/**
	 * Replaces each value of the named column with its new ID from the map. Example with map
	 * {"-3"→"102"}: "-3" becomes "102"; "7", not in the map, stays "7" when keep is set and
	 * becomes "" otherwise. With keep, an empty value skips the lookup and stays empty.
	 */
	private void transferOldId(Hashtable idTable, WedgeServerRecord recordObj, String columnName) 
	{
		if(recordObj==null || recordObj.getSize()==0){
			return;
		}
		boolean ruleflag=false;
		if(recordObj.getName().toUpperCase().equals("CS_CRULE_IN_RECORD")){
			ruleflag=true;
		}
		String preValue = "";
		String postValue = "";
		WedgeServerData data = null;
		WedgeServerData data2 = null;
		
		WedgeServerDataRecord rec = recordObj.firstObject();
		if(rec!=null) { //ï¿½ï¿½ï¿½ï¿½Iï¿½ï¿½ï¿½Í•Kï¿½ï¿½ï¿½Kï¿½iï¿½Ìƒï¿½ï¿½Rï¿½[ï¿½hï¿½Å‚ÍCExceptionï¿½É‚È‚ï¿½ï¿½ï¿½ï¿½ºCNULLï¿½Í˜ï¿½ï¿½ñ‚¹‚ï¿½
			data = rec.getObject(columnName);
			if(data != null) {
				preValue = data.getValue();
				postValue = keep && preValue.isEmpty() ? null : (String) idTable.get(preValue);
				postValue = (postValue==null) ? (keep ? preValue : "") : postValue;
				data.setValue(postValue);
			}
			while(recordObj.atEnd()==false){
				rec = recordObj.nextObject();
				data2 = rec.getObject(columnName);
				if(data2 !=null){
					preValue = data2.getValue();
					postValue = keep && preValue.isEmpty() ? null : (String) idTable.get(preValue);
					postValue = (postValue==null) ? (keep ? preValue : "") : postValue;
					data2.setValue(postValue);
				}
			}
		}
	}
	
	/** Whether a row keeps ID VALUE (KEEP_ID: a number of 0 or more). */
	private boolean isKept(String value) {
		// Capping the length at 18 digits keeps Long.parseLong in executeRule within range. Signed
		// or non-digit values are never kept.
		return keep && value != null && value.matches("[0-9]{1,18}");
	}

	/**
	 * A counter of "100" makes the next assigned ID 102, since setNewId increments before use.
	 */
	private void getId() {
		idRecord = m_InputRecord.firstObject();
		String idStr = idRecord.getObject("ID").getValue();
		this.id = (Long.parseLong(idStr) + 1);
	}
	
	private void setId() {
		String numStr = null;
		numStr = String.valueOf(this.id);
		idRecord.getObject("ID").setValue(numStr);
	}

	/**
	 * Only steps through the top-level records of the input transaction. Any exception is
	 * swallowed and nothing is recorded.
	 */
	private void debugOut(WedgeObjectIterator recordObj) {
		try {
			WedgeServerRecord rec = (WedgeServerRecord)recordObj.firstObject();
			while(recordObj.atEnd()==false){
				rec = (WedgeServerRecord)recordObj.nextObject();
			}
		}catch(Exception ex) {
		}
	}
	private void debugResultOut() {
	}
	public void Initialize(WedgeApServerLogFile logFile, String configFileName){
		super.Initialize(logFile,configFileName);
	}

	/**
	 * Clears the collected records except the two DLCP fields, and clears the result.
	 */
	public void Terminate(){
		this.dataH_Record = null;
		this.dataD_Record = null;
		this.recordH_Record = null;
		this.recordD_Record = null;
		this.tableH_Record = null;
		this.tableD_Record = null;
		this.tableKeyH_Record = null;
		this.tableKeyD_Record = null;
		this.result = null;
		super.Terminate();
	}
	
	/**
	 * Looks up each record by name. An element that is not a WedgeServerRecord makes its cast
	 * throw, which executeRule reports as "2".
	 */
	private void setRecord(WedgeObjectIterator recordObj)throws Exception {
		dataH_Record = (WedgeServerRecord)recordObj.getObject("DAT_DATA_H");
		dataD_Record = (WedgeServerRecord)recordObj.getObject("DAT_DATA_D");
		recordH_Record = (WedgeServerRecord)recordObj.getObject("DAT_RECORD_H");
		recordD_Record = (WedgeServerRecord)recordObj.getObject("DAT_RECORD_D");
		tableH_Record = (WedgeServerRecord)recordObj.getObject("DAT_TABLE_H");
		tableD_Record = (WedgeServerRecord)recordObj.getObject("DAT_TABLE_D");
		tableKeyH_Record = (WedgeServerRecord)recordObj.getObject("DAT_TABLE_KEY_H");
		tableKeyD_Record = (WedgeServerRecord)recordObj.getObject("DAT_TABLE_KEY_D");
		dlcpH_Record = (WedgeServerRecord)recordObj.getObject("DAT_DLCP_H");
		dlcpD_Record = (WedgeServerRecord)recordObj.getObject("DAT_DLCP_D");
	}
}
