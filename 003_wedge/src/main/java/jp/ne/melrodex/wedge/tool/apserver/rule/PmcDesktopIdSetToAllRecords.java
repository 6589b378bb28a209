/*
 * Renumbers a desktop menubar transaction before it is stored. It reads an ID counter from the
 * first input row and gives the header a new ID when its ID is below 1. It then copies the header
 * ID into the HID column of the detail, user-class and user rows and into the ID column of the
 * select-ID rows. Detail, user-class and user rows with negative IDs get consecutive new IDs and
 * renumbered LINE values, and the detail rows' MENUBAR_D_ID links are remapped to the new IDs. The
 * counter is written back last, and executeRule returns "1" on success and "2" on failure.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import java.util.Hashtable;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

public class PmcDesktopIdSetToAllRecords extends WedgeServerRule {
	/**
	 * First row of the rule's input record; its ID column holds the last issued ID, read by getId
	 * and rewritten by setId.
	 */
	WedgeServerDataRecord	idRecord = null;
	WedgeServerRecord	menubarHRecord = null;
	WedgeServerRecord	menubarDRecord = null;
	WedgeServerRecord	userClassRecord = null;
	WedgeServerRecord	userRecord = null;
	WedgeServerRecord	selectIdRecord = null;
	String				result = null;
	/**
	 * Next ID to hand out; getId sets it to the stored ID plus one, the header takes it as is, and
	 * setNewId raises it before each new row ID.
	 */
	long				id = 0;
	public String executeRule(){
		result = "1";
		// getId must run before the header check, since both the header fallback and setNewId
		// build on the counter it sets.
		try {			getId();
		} catch(Exception e){			e.printStackTrace();
			return "2";
		}
		try {			setRecord(m_ServerData.getInputTranRecord());
		} catch(Exception e){			e.printStackTrace();
			return "2";
		}
		try {			// check h.id
			String hid = menubarHRecord.firstObject().getObject("ID").getValue();
			// Example: a stored ID of 100 makes id 101; a header ID of 0 or -1 becomes "101", and
			// new detail rows then start at 102.
			if( Long.parseLong(hid) < 1 ){
				// new id updateでIDは0だが、見つかってHIDは-1
				hid = Long.toString(id);
				menubarHRecord.firstObject().getObject("ID").setValue(hid);
			}
			// hid sync
			idTransfer(menubarDRecord, hid, "HID");
			idTransfer(userClassRecord, hid, "HID");
			idTransfer(userRecord, hid, "HID");
			idTransfer(selectIdRecord, hid, "ID");
			// id sync
			makeIdAndSync_MENUBAR_D();
			makeIdAndSync_USER_CLASS();
			makeIdAndSync_USER();
			setId();
		} catch(Throwable t) {			t.printStackTrace();
			result = "2";
		} finally {			return result;
		}
	}
	/**
	 * Writes the same value into column idName of every row, and a row without that column throws.
	 * The parameter hides the idRecord field.
	 */
	private void idTransfer(WedgeServerRecord idRecord, String id, String idName){
		// if empty record, do nothing.
		if( idRecord == null ) return;
		// id sync
		Hashtable table = null;
		int size = idRecord.getSize();
		for(int i = 0; i < size; i++){			WedgeServerDataRecord nextDataRecord = null;
			if( i > 0 ) {
				nextDataRecord = idRecord.nextObject();
			} else {
				nextDataRecord = idRecord.firstObject();
			}
			nextDataRecord.getObject(idName).setValue(id);
		}
		table = null;
	}
	private void makeIdAndSync_MENUBAR_D(){
		// Remapping runs only after setNewId has renumbered all rows, so a MENUBAR_D_ID may point
		// at an earlier or a later row. Example: rows with ID -1 and -2, the second with
		// MENUBAR_D_ID -1, become 102 and 103, and the link becomes 102.
		if( menubarDRecord == null || menubarDRecord.getSize() == 0 ) return;
		// id sync
		Hashtable table = setNewId(menubarDRecord);
		transferOldId(table, menubarDRecord, "MENUBAR_D_ID");
		// clean up
		table.clear();
		table = null;
	}
	private void makeIdAndSync_USER_CLASS(){
		// User-class rows are only renumbered; their old-to-new table feeds no link.
		if( userClassRecord == null || userClassRecord.getSize() == 0 ) return;
		// id sync
		Hashtable table = setNewId(userClassRecord);
		// clean up
		table.clear();
		table = null;
	}
	private void makeIdAndSync_USER(){
		if( userRecord == null || userRecord.getSize() == 0 ) return;
		// id sync
		Hashtable table = setNewId(userRecord);
		// clean up
		table.clear();
		table = null;
	}
	/**
	 * Returns a map from each row's old ID text to its new ID text, with kept IDs mapped to
	 * themselves, or null for a null or empty record. Only IDs below zero are replaced, and zero
	 * and positive IDs stay. On rows that have a LINE column, LINE is set to 1, 2, 3 in walk
	 * order.
	 */
	private Hashtable setNewId(WedgeServerRecord idRecord){
		if( idRecord == null || idRecord.getSize() == 0 ) return null;
		Hashtable table = new Hashtable();
		WedgeServerDataRecord nextDataRecord = null;
		WedgeServerData iddata = null;
		WedgeServerData linedata = null;
		int		line_no = 0;
		int size = idRecord.getSize();
		for(int i = 0; i < size; i++){
			if( i > 0 ) {
				nextDataRecord = idRecord.nextObject();
			} else {
				nextDataRecord = idRecord.firstObject();
			}
			// change id to new key if 'id < 0'
			iddata = nextDataRecord.getObject("ID");
			if( Long.parseLong(iddata.getValue()) < 0 ){
				if( iddata != null ){
					id++;
					// save old id
					table.put(iddata.getValue(), Long.toString(id));
					iddata.setValue(Long.toString(id));
				}
			} else {
				// 変更しないIDを登録
				table.put(iddata.getValue(), iddata.getValue());
			}
			// reset line no. if 'line' is exist
			linedata = nextDataRecord.getObject("LINE");
			if( linedata != null ){				line_no++;
				// reset line
				linedata.setValue(Integer.toString(line_no));
			}
		}
		return table;
	}
	private void transferOldId(Hashtable table, WedgeServerRecord idRecord, String idName){
		// if empty record, do nothing.
		if( idRecord == null || idRecord.getSize() == 0 ) return;
		WedgeServerDataRecord nextDataRecord = null;
		WedgeServerData oldiddata = null;
		WedgeServerData newid = null;
		WedgeServerData iddata = null;
		String newiddata = "";
		int size = idRecord.getSize();
		for(int i = 0; i < size; i++){
			if( i > 0 ) {
				nextDataRecord = idRecord.nextObject();
			} else {
				nextDataRecord = idRecord.firstObject();
			}
			// get old id from table and set new id
			oldiddata = nextDataRecord.getObject(idName);
			// The lookup compares exact strings, so a value missing from the map becomes an empty
			// string.
			newiddata = (String)table.get(oldiddata.getValue());
			oldiddata.setValue( (newiddata == null ? "" : newiddata) );
		}
		nextDataRecord = null;
		oldiddata = null;
		iddata = null;
		return;
	}
	// read the current id from the input record; the next new id follows it
	private void getId(){		idRecord = m_InputRecord.firstObject();
		// A non-numeric stored ID throws here, and executeRule returns "2" before any transaction
		// record is touched.
		id = Long.parseLong(idRecord.getObject("ID").getValue()) + 1;
	}
	private void setId(){		String p_id = String.valueOf(id);
		idRecord.getObject("ID").setValue(p_id);
	}
	/* (non-Javadoc)
	 * @see jp.ne.melrodex.wedge.tool.apserver.rule.WedgeServerRule#Initialize(jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile, java.lang.String)
	 */	public void Initialize(WedgeApServerLogFile logfile, String key) {
	    super.Initialize(logfile, key);
	
    }
	/* (non-Javadoc)
	 * @see jp.ne.melrodex.wedge.tool.apserver.rule.WedgeServerRule#Terminate()
	 */
	public void Terminate() {
		menubarHRecord = null;
		menubarDRecord = null;
		userClassRecord = null;
		userRecord = null;
	    super.Terminate();
    }
	/**
	 * A null child record is skipped by the later steps. A null header record makes the header
	 * check fail, and executeRule returns "2".
	 */
	private void setRecord(WedgeObjectIterator input) throws Exception {
		// input record
		menubarHRecord = (WedgeServerRecord)input.getObject("PMC_DESKTOP_MENUBAR_H");
		menubarDRecord = (WedgeServerRecord)input.getObject("PMC_DESKTOP_MENUBAR_D");
		userClassRecord = (WedgeServerRecord)input.getObject("PMC_DESKTOP_USER_CLASS");
		userRecord = (WedgeServerRecord)input.getObject("PMC_DESKTOP_USER");
		selectIdRecord = (WedgeServerRecord)input.getObject("SELECT_ID");
	}
}
