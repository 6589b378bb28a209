/*
 * Assigns fresh numeric IDs to every row of a batch of related server-definition tables and
 * rewrites the columns that refer to those IDs, so that parent and child rows stay linked.
 * executeRule reads a counter from the first input record, pulls the named tables out of the
 * server data with setRecord, and stamps the CS_SERVERSUB ID onto every table's SERVERSUB_ID. It
 * then renumbers each table in turn with setNewId and passes the old-to-new map to transferOldId
 * for each referencing column. At the end it writes the advanced counter back. The record fields
 * and the counter are shared state that these steps read and change in place.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import java.util.Hashtable;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;



public class AMCServerIdSetToAllRecords extends WedgeServerRule
{
	/**
	 * Input row whose ID column holds the numbering counter; getId reads it and setId writes it
	 * back, so both must see the same row.
	 */
	WedgeServerDataRecord idRecord = null;
	/**
	 * Each record field below is one named table taken from the input by setRecord; every later
	 * step skips a field that is null.
	 */
	WedgeServerRecord	  subRecord = null; 
	WedgeServerRecord     dataRecord = null; 
	WedgeServerRecord	  stranRecord = null; 
	WedgeServerRecord	  stranInRecord = null;
	WedgeServerRecord	  stranOutRecord = null;
	WedgeServerRecord	  callStranRecord = null;
	WedgeServerRecord     callStranInRecord = null;
	WedgeServerRecord     callStranOutRecord = null;
	WedgeServerRecord     dlcpRecord = null;
	WedgeServerRecord     dlcpInRecord = null;
	WedgeServerRecord     dlcpOutRecord = null;
	WedgeServerRecord     sruleRecord = null;
	WedgeServerRecord     sruleInRecord = null;
	WedgeServerRecord     sruleOutRecord = null; 
	WedgeServerRecord     decisionTableRecord = null; 
	WedgeServerRecord     decisionTypeRecord = null; 
	WedgeServerRecord     decisionDlcpRecord = null; 
	String                result = "";
	/**
	 * Running ID counter, seeded by getId and bumped once per ID handed out by setNewId; its last
	 * value is what setId stores.
	 */
	long				  id = 0;
	/**
	 * True when the CS_SERVERSUB row has no usable ID; setNewId then gives every row of every
	 * table a new ID, not only blank or negative ones.
	 */
	boolean				  newMode = false;

	/**
	 * Returns "1" on success and "2" when any step throws; getId must run first because every new
	 * ID is taken from the counter it seeds.
	 */
	public String executeRule()
	{
		String 		  temp = "";
		this.result = "1";
		this.newMode = false;

		
		try
		{
			getId();
		}
		catch (Exception ex)
		{
			return "2";
		}

		try
		{
			WedgeObjectIterator iterator = m_ServerData.getInputTranRecord();

			debugOut(iterator);
			
			setRecord(iterator);
			iterator = null;
		
			// The subRecord must be present with a numeric or empty ID; a null table or a
			// non-numeric value throws here, and the rule returns "2".
			if ((subRecord.firstObject().getObject("ID").getValue().equals("")) || (Long.parseLong(subRecord.firstObject().getObject("ID").getValue()) < 0))
			{
				newMode = true;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return "2";
		}
		
		
		try
		{
			temp = "CS_SERVERSUB に 新規 ID セット";
			
			// Example: stored counter 100 gives id 101, so a new CS_SERVERSUB row gets ID 101, and
			// the first row numbered by setNewId gets 102.
			if (newMode)
			{
				subRecord.firstObject().getObject("ID").setValue(Long.toString(id));
			}

			temp = "CS_SERVERSUB.ID を全てのレコードにセット";
			// This must run before the renumbering steps so that every child row carries the final
			// CS_SERVERSUB ID, including the one just assigned in new mode.
			transferServerSubID();
			
			temp = "CS_SERVERDATA の ID を採番・他のレコードとの同期";
			// Each table's own ID is renumbered once, and each referencing column is remapped by
			// exactly one step; running a remap again would look up values that are already new
			// IDs.
			makeIdAndSync_SDATA();

			temp = "CS_STRAN の ID を採番・他のレコードとの同期";
			makeIdAndSync_STRAN();

			temp = "CS_STRAN_IN_RECORD の ID を採番・他のレコードとの同期";
			makeIdAndSync_STRAN_IN_RECORD();

			temp = "CS_STRAN_OUT_RECORD の ID を採番・他のレコードとの同期";
			makeIdAndSync_STRAN_OUT_RECORD();
			
			temp = "CS_CALL_STRAN の ID を採番・他のレコードとの同期";
			makeIdAndSync_CALL_STRAN();
			
			temp = "CS_CALL_STRAN_IN_RECORD の ID を採番・他のレコードとの同期";
			makeIdAndSync_CALL_STRAN_IN_RECORD();
			
			temp = "CS_CALL_STRAN_OUT_RECORD の ID を採番・他のレコードとの同期";
			makeIdAndSync_CALL_STRAN_OUT_RECORD();

			temp = "CS_DLCP の ID を採番・他のレコードとの同期";
			makeIdAndSync_DLCP();
			
			temp = "CS_DLCP_IN_RECORD の ID を採番・他のレコードとの同期";
			makeIdAndSync_DLCP_IN_RECORD();
			
			temp = "CS_DLCP_OUT_RECORD の ID を採番・他のレコードとの同期";
			makeIdAndSync_DLCP_OUT_RECORD();

			temp = "CS_SRULE の ID を採番・他のレコードとの同期";
			makeIdAndSync_SRULE();
			
			temp = "CS_SRULE_IN_RECORD の ID を採番・他のレコードとの同期";
			makeIdAndSync_SRULE_IN_RECORD();
			
			temp = "CS_SRULE_OUT_RECORD の ID を採番・他のレコードとの同期";
			makeIdAndSync_SRULE_OUT_RECORD();

			temp = "CS_DECISION_TABLE の ID を採番・他のレコードとの同期";
			makeIdAndSync_DECISION_TABLE();

			temp = "CS_DECISION_TYPE の ID を採番・他のレコードとの同期";
			makeIdAndSync_DECISION_TYPE();
			
			temp = "CS_DECISION_DLCP の ID を採番・他のレコードとの同期";
			makeIdAndSync_DECISION_DLCP();

			
			temp = "ID を更新";

			// The counter is saved only after every table has been numbered, so it holds the
			// highest ID handed out.
			setId();
			
			temp = "Debug 用";
			debugResultOut();

			return "1";
		}
		catch (Exception ex)
		{
			// No step undoes the edits of earlier steps, and setId is not reached, so the stored
			// counter stays unchanged.
			return "2";
		}
	}
	
	
	/**
	 * Every table with rows gets the same SERVERSUB_ID; a null subId would make idTransfer use the
	 * current counter instead.
	 */
	private void transferServerSubID()
	{
		String subId = subRecord.firstObject().getObject("ID").getValue();
		
		idTransfer(dataRecord, "SERVERSUB_ID", subId);
		idTransfer(stranRecord, "SERVERSUB_ID", subId);
		idTransfer(stranInRecord, "SERVERSUB_ID", subId);
		idTransfer(stranOutRecord, "SERVERSUB_ID", subId);
		idTransfer(callStranRecord, "SERVERSUB_ID", subId);
		idTransfer(callStranInRecord, "SERVERSUB_ID", subId);
		idTransfer(callStranOutRecord, "SERVERSUB_ID", subId);
		idTransfer(dlcpRecord, "SERVERSUB_ID", subId);
		idTransfer(dlcpInRecord, "SERVERSUB_ID", subId);
		idTransfer(dlcpOutRecord, "SERVERSUB_ID", subId);
		idTransfer(sruleRecord, "SERVERSUB_ID", subId);
		idTransfer(sruleInRecord, "SERVERSUB_ID", subId);
		idTransfer(sruleOutRecord, "SERVERSUB_ID", subId);
		idTransfer(decisionTableRecord, "SERVERSUB_ID", subId);
		idTransfer(decisionTypeRecord, "SERVERSUB_ID", subId);
		idTransfer(decisionDlcpRecord, "SERVERSUB_ID", subId);
	}
	

	/**
	 * Example: data rows with IDs -1 and 7, and no new mode, give the map {-1→102, 7→7}; an input
	 * row holding SERVERDATA_ID -1 becomes 102, and one holding 7 keeps it.
	 */
	private void makeIdAndSync_SDATA()
	{
		if (dataRecord == null)
		{
			return;
		}

		Hashtable idTable = new Hashtable();
		
		idTable = setNewId(dataRecord);
		
		transferOldId(idTable, dlcpInRecord, "SERVERDATA_ID");
		transferOldId(idTable, dlcpOutRecord, "SERVERDATA_ID");
		transferOldId(idTable, sruleInRecord, "SERVERDATA_ID");
		transferOldId(idTable, sruleOutRecord, "SERVERDATA_ID");
		transferOldId(idTable, stranInRecord, "SERVERDATA_ID");
		transferOldId(idTable, stranOutRecord, "SERVERDATA_ID");
		transferOldId(idTable, callStranInRecord, "SERVERDATA_ID");
		transferOldId(idTable, callStranOutRecord, "SERVERDATA_ID");
		
		idTable.clear();
		idTable =  null;
	}
	

	private void makeIdAndSync_STRAN()
	{
		if (stranRecord == null)
		{
			return;
		}
		
		Hashtable idTable = new Hashtable();
		
		idTable = setNewId(stranRecord);
		
		transferOldId(idTable, stranInRecord, "SERVERTRANSACTION_ID");
		transferOldId(idTable, stranOutRecord, "SERVERTRANSACTION_ID");
		// The decision table points at a server transaction through SERVER_TRAN_ID, so it is
		// remapped with the transaction's map.
		transferOldId(idTable, decisionTableRecord, "SERVER_TRAN_ID");
		
		idTable.clear();
		idTable =  null;
	}
	

	/**
	 * These row tables are renumbered only, because no other table in this batch refers to their
	 * IDs; the returned map is discarded.
	 */
	private void makeIdAndSync_STRAN_IN_RECORD()
	{
		if (stranInRecord == null)
		{
			return;
		}

		Hashtable idTable = new Hashtable();
		idTable = setNewId(stranInRecord);
		idTable.clear();
		idTable =  null;
	}
	

	private void makeIdAndSync_STRAN_OUT_RECORD()
	{
		if (stranOutRecord == null)
		{
			return;
		}

		Hashtable idTable = new Hashtable();
		idTable = setNewId(stranOutRecord);
		idTable.clear();
		idTable =  null;
	}
	

	private void makeIdAndSync_CALL_STRAN()
	{
		if (callStranRecord == null)
		{
			return;
		}

		Hashtable idTable = new Hashtable();
		
		idTable = setNewId(callStranRecord);
		
		transferOldId(idTable, callStranInRecord, "CALL_STRAN_ID");
		transferOldId(idTable, callStranOutRecord, "CALL_STRAN_ID");
		transferOldId(idTable, decisionDlcpRecord, "CALL_STRAN_ID");
		
		idTable.clear();
		idTable =  null;
	}
	

	private void makeIdAndSync_CALL_STRAN_IN_RECORD()
	{
		if (callStranInRecord == null)
		{
			return;
		}

		Hashtable idTable = new Hashtable();
		idTable = setNewId(callStranInRecord);
		idTable.clear();
		idTable =  null;
	}
	

	private void makeIdAndSync_CALL_STRAN_OUT_RECORD()
	{
		if (callStranOutRecord == null)
		{
			return;
		}

		Hashtable idTable = new Hashtable();
		idTable = setNewId(callStranOutRecord);
		idTable.clear();
		idTable =  null;
	}
	

	/**
	 * Decision-DLCP rows point at a DLCP through DC_ID, not DLCP_ID, so that column name is
	 * passed.
	 */
	private void makeIdAndSync_DLCP()
	{
		if (dlcpRecord == null)
		{
			return;
		}

		Hashtable idTable = new Hashtable();
		
		idTable = setNewId(dlcpRecord);
		
		transferOldId(idTable, dlcpInRecord, "DLCP_ID");
		transferOldId(idTable, dlcpOutRecord, "DLCP_ID");
		transferOldId(idTable, decisionDlcpRecord, "DC_ID");
		
		idTable.clear();
		idTable =  null;
	}
	

	private void makeIdAndSync_DLCP_IN_RECORD()
	{
		if (dlcpInRecord == null)
		{
			return;
		}

		Hashtable idTable = new Hashtable();
		idTable = setNewId(dlcpInRecord);
		idTable.clear();
		idTable =  null;
	}
	

	private void makeIdAndSync_DLCP_OUT_RECORD()
	{
		if (dlcpOutRecord == null)
		{
			return;
		}

		Hashtable idTable = new Hashtable();
		idTable = setNewId(dlcpOutRecord);
		idTable.clear();
		idTable =  null;
	}
	

	private void makeIdAndSync_SRULE()
	{
		if (sruleRecord == null)
		{
			return;
		}

		Hashtable idTable = new Hashtable();
		
		idTable = setNewId(sruleRecord);
		
		transferOldId(idTable, sruleInRecord, "SERVERBUSINESSRULE_ID");
		transferOldId(idTable, sruleOutRecord, "SERVERBUSINESSRULE_ID");
		transferOldId(idTable, decisionDlcpRecord, "SRULE_ID");
		// The DLCP table's own ID was renumbered earlier, but its SRULE_ID column is remapped only
		// here, once the rule map exists.
		transferOldId(idTable, dlcpRecord, "SRULE_ID");
		
		idTable.clear();
		idTable =  null;
	}
	

	private void makeIdAndSync_SRULE_IN_RECORD()
	{
		if (sruleInRecord == null)
		{
			return;
		}

		Hashtable idTable = new Hashtable();
		idTable = setNewId(sruleInRecord);
		idTable.clear();
		idTable =  null;
	}
	

	private void makeIdAndSync_SRULE_OUT_RECORD()
	{
		if (sruleOutRecord == null)
		{
			return;
		}

		Hashtable idTable = new Hashtable();
		idTable = setNewId(sruleOutRecord);
		idTable.clear();
		idTable =  null;
	}
	

	private void makeIdAndSync_DECISION_TABLE()
	{
		if (decisionTableRecord == null)
		{
			return;
		}

		Hashtable idTable = new Hashtable();
		
		idTable = setNewId(decisionTableRecord);
		
		// Decision types refer to their table through DECISION_TABLE_ID, and decision-DLCP rows
		// refer to a type through DECISION_TYPE_ID in the next step; both maps come from the
		// parent's setNewId.
		transferOldId(idTable, decisionTypeRecord, "DECISION_TABLE_ID");
		
		idTable.clear();
		idTable =  null;
	}
	

	private void makeIdAndSync_DECISION_TYPE()
	{
		if (decisionTypeRecord == null)
		{
			return;
		}

		Hashtable idTable = new Hashtable();
		
		idTable = setNewId(decisionTypeRecord);
		
		transferOldId(idTable, decisionDlcpRecord, "DECISION_TYPE_ID");
		
		idTable.clear();
		idTable =  null;
	}
	

	private void makeIdAndSync_DECISION_DLCP()
	{
		if (decisionDlcpRecord == null)
		{
			return;
		}

		Hashtable idTable = new Hashtable();
		idTable = setNewId(decisionDlcpRecord);
		idTable.clear();
		idTable =  null;
	}
	

	/**
	 * Writes one value into the named column of every row of targetRecord; the target column must
	 * exist in each row, or getObject's result is dereferenced as is.
	 */
	private void idTransfer(WedgeServerRecord targetRecord, String targetName, String baseId)
	{
		String  setId = null;
		Hashtable idTable = null;
		
		// A null baseId falls back to the current counter value, not to a newly incremented one.
		if (baseId == null)
		{
			setId = Long.toString(id);
		}
		else
		{
			setId = baseId;
		}
		
		// Null or empty tables are skipped before any row is touched.
		if ((targetRecord == null) || (targetRecord.getSize() == 0))
		{
			return;
		}
		
		WedgeServerDataRecord targetGetRecord = null;
		
		targetGetRecord = targetRecord.firstObject();
		
		if (targetGetRecord != null)
		{
			targetGetRecord.getObject(targetName).setValue(setId);

			while (!targetRecord.atEnd())
			{
				targetGetRecord = targetRecord.nextObject();
				targetGetRecord.getObject(targetName).setValue(setId);
			}
		
		}
	}	
	
	
	// Assigns new IDs where needed and renumbers LINE; returns a map from old ID to new ID.
	private Hashtable setNewId(WedgeServerRecord targetRecord)
	{
		if ((targetRecord == null) || (targetRecord.getSize() == 0))
		{
			return new Hashtable();
		}
		
		Hashtable idTable = new Hashtable();
		
		WedgeServerDataRecord targetGetRecord = null;
		int LineNo = 0;
		
		targetGetRecord = targetRecord.firstObject();
		
		WedgeServerData targetId = null;
		WedgeServerData lineId = null;
		
		if (targetGetRecord != null)
		{
			targetId = targetGetRecord.getObject("ID");
			
			if (targetId != null)
			{
				// A row gets a new ID when its ID is empty, negative, or when new mode is on; a
				// non-numeric ID throws NumberFormatException, which ends the rule with "2".
				if (targetId.getValue().equals("") || (Long.parseLong(targetId.getValue()) < 0) || newMode)
				{	
					id++;
					// Keys are the old ID strings, so two rows sharing an old ID (for example two
					// blank IDs) leave only the later new ID in the map.
					idTable.put(targetId.getValue(), Long.toString(id)); 
					
					targetId.setValue(Long.toString(id));
				}
				else
				{
					// Kept IDs map to themselves, so transferOldId leaves references to unchanged
					// rows as they were instead of blanking them.
					idTable.put(targetId.getValue(), targetId.getValue());
				}
			
			}

			lineId = targetGetRecord.getObject("LINE");
			
			if (lineId != null)
			{	
			// LINE is renumbered from 1 in row order, whether or not the ID changed; rows without
			// a LINE column do not advance the count.
			LineNo++;
			lineId.setValue(Integer.toString(LineNo));
			}

			// The loop repeats the first-row logic for each remaining row, so any change to the
			// rule must be made in both places.
			while (!targetRecord.atEnd())
			{
				targetGetRecord = targetRecord.nextObject();
			
				targetId = targetGetRecord.getObject("ID");
			
				if (targetId != null)
				{
					if (targetId.getValue().equals("") || (Long.parseLong(targetId.getValue()) < 0) || newMode)
					{	
						id++;
						idTable.put(targetId.getValue(), Long.toString(id));
						
						targetId.setValue(Long.toString(id));
					}
					else
					{
						idTable.put(targetId.getValue(), targetId.getValue());
					}

				}

				lineId = targetGetRecord.getObject("LINE");
			
				if (lineId != null)
				{	
				LineNo++;
				lineId.setValue(Integer.toString(LineNo));
				}
			
			}
		}
		
		return idTable;
	}

	
	// Replaces the referencing column's old IDs with the mapped new IDs; unknown IDs become "".
	private void transferOldId(Hashtable idTable, WedgeServerRecord targetRecord, String oldIdName)
	{
		if ((targetRecord == null) || (targetRecord.getSize() == 0))
		{
			return;
		}

		boolean addSw = false;

		WedgeServerDataRecord targetGetRecord = null;
		String oldId = "";
		WedgeServerData oldData = null;
		
		if (targetRecord.getName().toUpperCase().equals("CS_CRULE_IN_RECORD"))
		{
			addSw = true;
		}
		
		targetGetRecord = targetRecord.firstObject();
		
		oldData = null;
		
		if (targetGetRecord != null)
		{
			oldData = targetGetRecord.getObject(oldIdName);
			
			if (oldData == null)
			{	
			}	
			else
			{
				// The lookup uses the column's current value as the key; any value not in the map,
				// such as a reference to a row outside this batch, is replaced by "".
				oldId = (String) idTable.get(oldData.getValue());
				
				if (oldId == null)
				{
					oldId = "";
				}
				
				oldData.setValue(oldId);
			}

			// Rows lacking the referencing column are left untouched.
			while (!targetRecord.atEnd())
			{
				targetGetRecord = targetRecord.nextObject();
				oldData = null;
				oldData = targetGetRecord.getObject(oldIdName);
			
				if (oldData == null)
				{	
				}	
				else
				{
					oldId = (String) idTable.get(oldData.getValue());
				
					if (oldId == null)
					{
						oldId = "";
					}
				
					oldData.setValue(oldId);
				}
				
			}
		
		}
		
		oldData = null;
		targetGetRecord = null;
		oldId = "";
	}

	
	
	
	private void debugOut(WedgeObjectIterator li)
	{
		try
		{
		
			WedgeServerDataRecord	targetRecord = null;	
			WedgeServerRecord 		inputRecord = null;
			
			inputRecord = (WedgeServerRecord) li.firstObject();
			
			for(;;)
			{
				if (li.atEnd())
				{
					break;
				}
			
				inputRecord = (WedgeServerRecord) li.nextObject();
				
			}
		
		}
		catch (Exception ex)
		{
		}
		finally
		{
		}
	
	}

	
	
	private void debugResultOut()
	{
	

	
	}

	
	
	
	/**
	 * Throws if the input record has no first row or its ID is not numeric, which executeRule
	 * turns into "2".
	 */
	private void getId()
	{
		String buffer = "";

		idRecord = null;

		idRecord = m_InputRecord.firstObject();

		// Adding one here means the first ID handed out is the stored value plus one, which goes
		// to CS_SERVERSUB in new mode; setNewId increments again before each use.
		id = Long.parseLong(idRecord.getObject("ID").getValue()) + 1;
	}


	/**
	 * Writes the counter back as a decimal string into the same row that getId read.
	 */
	private void setId()
	{
		String tmpId = "";
		
		tmpId = String.valueOf(id);
		idRecord.getObject("ID").setValue(tmpId);
	}


	
	
	public void Initialize(WedgeApServerLogFile l, String s)
	{
		super.Initialize(l, s);
	}


	/**
	 * Drops every table reference that setRecord set, then lets the base class release its own
	 * state.
	 */
	public void Terminate()
	{
		subRecord = null;
		dataRecord = null;
		stranRecord = null;
		stranInRecord = null;
		stranOutRecord = null;
		callStranRecord = null;
		callStranInRecord = null;
		callStranOutRecord = null;
		dlcpRecord = null;
		dlcpInRecord = null;
		dlcpOutRecord = null;
		sruleRecord = null;
		sruleInRecord = null;
		sruleOutRecord = null;
		decisionTableRecord = null;
		decisionTypeRecord = null;
		decisionDlcpRecord = null;

		result = null;

		super.Terminate();
	}


	/**
	 * Looks each table up by its fixed name; any of these may come back null, and only subRecord
	 * is required by executeRule.
	 */
	private void setRecord(WedgeObjectIterator iterator) throws Exception
	{

		subRecord = (WedgeServerRecord) iterator.getObject("CS_SERVERSUB");
		dataRecord = (WedgeServerRecord) iterator.getObject("CS_SERVERDATA");
		stranRecord = (WedgeServerRecord) iterator.getObject("CS_STRAN");
		stranInRecord = (WedgeServerRecord) iterator.getObject("CS_STRAN_IN_RECORD");
		stranOutRecord = (WedgeServerRecord) iterator.getObject("CS_STRAN_OUT_RECORD");
		callStranRecord = (WedgeServerRecord) iterator.getObject("CS_CALL_STRAN");
		callStranInRecord = (WedgeServerRecord) iterator.getObject("CS_CALL_STRAN_IN_RECORD");
		callStranOutRecord = (WedgeServerRecord) iterator.getObject("CS_CALL_STRAN_OUT_RECORD");
		dlcpRecord = (WedgeServerRecord) iterator.getObject("CS_DLCP");
		dlcpInRecord = (WedgeServerRecord) iterator.getObject("CS_DLCP_IN_RECORD");
		dlcpOutRecord = (WedgeServerRecord) iterator.getObject("CS_DLCP_OUT_RECORD");
		sruleRecord = (WedgeServerRecord) iterator.getObject("CS_SRULE");
		sruleInRecord = (WedgeServerRecord) iterator.getObject("CS_SRULE_IN_RECORD");
		sruleOutRecord = (WedgeServerRecord) iterator.getObject("CS_SRULE_OUT_RECORD");
		decisionTableRecord = (WedgeServerRecord) iterator.getObject("CS_DECISION_TABLE");
		decisionTypeRecord = (WedgeServerRecord) iterator.getObject("CS_DECISION_TYPE");
		decisionDlcpRecord = (WedgeServerRecord) iterator.getObject("CS_DECISION_DLCP");
		
	}
}
