/*
 * Renumbers a menu transaction. It reads an ID counter from the first input row and gives the
 * PMC_MENU_H header the next ID when its ID is below 1. It copies the header ID into the HID
 * column of every PMC_MENU_D row and into the ID column of every SELECT_ID row. Detail rows with
 * negative IDs then get consecutive new IDs, their LINE values are renumbered, and their MENU_D_ID
 * links are remapped. The updated counter is written back last, and executeRule returns "1" when
 * every step succeeds and "2" otherwise, without logging.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import java.util.Hashtable;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

public class PmcMenuIdSetToAllRecords extends WedgeServerRule {
	/**
	 * First input row; its ID column holds the last issued ID, read by getId and rewritten by
	 * setId.
	 */
	WedgeServerDataRecord	idRecord = null;
	WedgeServerRecord	menuHRecord = null;
	WedgeServerRecord	menuDRecord = null;
	WedgeServerRecord	selectIdRecord = null;
	String				result = "";
	/**
	 * Counter for new IDs; it starts at the stored ID plus one and is raised before each new
	 * detail ID.
	 */
	long				id = 0;
	/* (non-Javadoc)
	 * @see jp.ne.melrodex.wedge.tool.apserver.rule.WedgeServerRule#Terminate()
	 */
	public void Terminate() {
		menuHRecord = null;
		menuDRecord = null;
		selectIdRecord = null;
	    super.Terminate();
    }
	private void setRecord(WedgeObjectIterator input) throws Exception {
		// input record
		menuHRecord = (WedgeServerRecord)input.getObject("PMC_MENU_H");
		menuDRecord = (WedgeServerRecord)input.getObject("PMC_MENU_D");
		selectIdRecord = (WedgeServerRecord)input.getObject("SELECT_ID");
	}
	public String executeRule(){
		result = "1";
		try {			getId();
		} catch(Exception e){
			return "2";
		}
		try {			setRecord(m_ServerData.getInputTranRecord());
		} catch(Exception e){
			return "2";
		}
		try {
			// check h.id
			String hid = menuHRecord.firstObject().getObject("ID").getValue();
			// Example: a stored ID of 40 gives id 41; a header ID of -1 becomes "41", and new
			// detail rows start at 42.
			if( Long.parseLong(hid) < 1 ){
				// new id updateでIDは0だが、見つかってHIDは-1
				hid = Long.toString(id);
				menuHRecord.firstObject().getObject("ID").setValue(hid);
			}
			// hid sync
			idTransfer(menuDRecord, hid, "HID");
			idTransfer(selectIdRecord, hid, "ID");
			// id sync
			makeIdAndSync_MENU_D();
			setId();
			return "1";
		} catch(Exception e) {
			return "2";
		}
	}
	/**
	 * Example: rows with ID -1 and -2, the second with MENU_D_ID -1, become 42 and 43, and the
	 * link becomes 42. A MENU_D_ID not found in the map becomes an empty string.
	 */
	private void makeIdAndSync_MENU_D(){		if( menuDRecord == null || menuDRecord.getSize() == 0 ) return;

		// id sync
		Hashtable table = setNewId(menuDRecord);
		transferOldId(table, menuDRecord, "MENU_D_ID");
		// clean up
		table.clear();
		table = null;
	}
	/**
	 * Sets column idName on every row to the same value; a null record is skipped, and a row
	 * without the column throws.
	 */
	private void idTransfer(WedgeServerRecord idRecord, String id, String idName){
		// if empty record, do nothing.
		if( idRecord == null ) return;
		// id sync
		Hashtable table = null;
		int size = idRecord.getSize();
		for(int i = 0; i < size; i++){
			WedgeServerDataRecord nextDataRecord = null;
			if( i > 0 ) {
				nextDataRecord = idRecord.nextObject();
			} else {
				nextDataRecord = idRecord.firstObject();
			}
			nextDataRecord.getObject(idName).setValue(id);
		}
		table = null;
	}
	/**
	 * Maps each old ID text to its new one, with kept IDs mapped to themselves, and replaces only
	 * IDs below zero. On rows that have a LINE column, LINE is set to 1, 2, 3 in walk order.
	 * Returns null for a null or empty record.
	 */
	private Hashtable setNewId(WedgeServerRecord idRecord){
		if( idRecord == null || idRecord.getSize() == 0 ) return null;
		Hashtable table = new Hashtable();
		WedgeServerDataRecord nextDataRecord = null;
		WedgeServerData nextData = null;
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
			if( linedata != null ){
				line_no++;
				// reset line
				linedata.setValue(Integer.toString(line_no));
			}
		}
		return table;
	}
	/**
	 * Runs after all rows are renumbered, so links to later rows resolve too; the lookup compares
	 * exact strings.
	 */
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
		// A non-numeric stored ID throws here, and executeRule returns "2" before touching the
		// transaction.
		id = Long.parseLong(idRecord.getObject("ID").getValue()) + 1;
	}
	private void setId(){		String p_id = String.valueOf(id);		idRecord.getObject("ID").setValue(p_id);
	}
	/* (non-Javadoc)
	 * @see jp.ne.melrodex.wedge.tool.apserver.rule.WedgeServerRule#Initialize(jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile, java.lang.String)
	 */
	public void Initialize(WedgeApServerLogFile logfile, String key) {
	    super.Initialize(logfile, key);
    }
}
