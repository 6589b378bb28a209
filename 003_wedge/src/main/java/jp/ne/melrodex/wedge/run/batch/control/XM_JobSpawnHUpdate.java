/*
 * Sets BATSPAWN_ENDSTATUS to "1" on the WEDGE_BATSPAWN_H row whose BATSPAWN_HID matches the spawn
 * header id held in the server control data. executeXM_Server builds the two data items, puts them
 * in the input record, installs the UPDATE statement and fills in the values, then leaves the
 * database work to the superclass. It returns "1" on success and "2" when an exception or
 * throwable is caught; any other non-"1" value from the superclass is logged and returned
 * unchanged.
 */
package jp.ne.melrodex.wedge.run.batch.control;

import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.server.dlcp.XM_ServerUpdateDlcp;

public class XM_JobSpawnHUpdate extends XM_ServerUpdateDlcp {
	/**
	 * Key item for the UPDATE; it is created by Def_Data and terminated and nulled by finalize.
	 */
	protected XM_Data BATSPAWN_HID = null;
	protected XM_Data BATSPAWN_ENDSTATUS = null;

  public XM_JobSpawnHUpdate () {
    super("XM_JobSpawnHUpdate");
	}
	public XM_JobSpawnHUpdate (String sProcName) {
		super(sProcName);
	}

	/**
	 * Runs finalize directly so both items are released at once; each field is null-checked, so a
	 * second call skips items that are already gone.
	 */
	public void XM_Terminate() {
		this.finalize();
	}

	protected void finalize() {
		super.finalize();
		if (BATSPAWN_HID != null) {
			BATSPAWN_HID.XM_Terminate();
			BATSPAWN_HID = null;
		}
		if (BATSPAWN_ENDSTATUS != null) {
			BATSPAWN_ENDSTATUS.XM_Terminate();
			BATSPAWN_ENDSTATUS = null;
		}
	}

	public String executeXM_Server() throws Exception,Throwable {

		XM_ServerTraceLog.XM_traceIOLog(this.getXM_ControlRecord().getVector(),"*** XM_JobSpawnHUpdate start ***");
		String sResult = "1";
		try {
			this.getXM_ControlRecord().XM_setDetailMsg(this,"XM_JobSpawnHUpdate start");

			// Def_Data must run first because both record builders add the items it creates, and
			// they would add nulls otherwise; Set_InputValue comes last and writes values into
			// those same items.
			Def_Data();
			this.setInputRecord(Def_inputRecord());
			this.setOutputRecord(Def_outputRecord());
			this.setDlcpSql(this.Def_SQL());
			Set_InputValue();

			sResult = super.executeXM_Server();
			// On a non-"1" result the method returns early, so the end trace line is not written.
			if(!sResult.equals("1")) {
				this.getWedgeLog().errorLog(this.getXM_ControlRecordVector(),"XM_JobSpawnHUpdate Error");
				return sResult;
			}
		} catch(Exception ex ) {
			// Failures are logged rather than rethrown and are reported as "2"; the end trace
			// still runs.
			sResult = "2";
			this.getWedgeLog().errorLog(this.getXM_ControlRecordVector(),ex);
		} catch(Throwable tr) {
			sResult = "2";
			this.getWedgeLog().errorLog(this.getXM_ControlRecordVector(),tr);
		}

		XM_ServerTraceLog.XM_traceIOLog(this.getXM_ControlRecord().getVector(),"*** XM_JobSpawnHUpdate end result : " + sResult);
		return sResult;
	}

	public void Def_Data() {

	BATSPAWN_HID = new XM_Data("BATSPAWN_HID","BATSPAWN_HID"); // XM_Data
	BATSPAWN_HID.setXM_ItemType(11);
	BATSPAWN_HID.setXM_DataType(3);
	BATSPAWN_HID.setXM_Omit("false");
	BATSPAWN_HID.setXM_Default("");
	BATSPAWN_HID.setXM_Length("9");
	BATSPAWN_HID.setXM_Scale("");
	BATSPAWN_HID.setXM_Enum("");
	BATSPAWN_HID.setXM_Maximum("");
	BATSPAWN_HID.setXM_Minimum("");

	BATSPAWN_ENDSTATUS = new XM_Data("BATSPAWN_ENDSTATUS","BATSPAWN_ENDSTATUS"); // XM_Data
	BATSPAWN_ENDSTATUS.setXM_ItemType(11);
	BATSPAWN_ENDSTATUS.setXM_DataType(2);
	BATSPAWN_ENDSTATUS.setXM_Omit("false");
	BATSPAWN_ENDSTATUS.setXM_Default("");
	BATSPAWN_ENDSTATUS.setXM_Length("10");
	BATSPAWN_ENDSTATUS.setXM_Scale("");
	BATSPAWN_ENDSTATUS.setXM_Enum("");
	BATSPAWN_ENDSTATUS.setXM_Maximum("");
	BATSPAWN_ENDSTATUS.setXM_Minimum("");
	}

	 public XM_DataRecord Def_inputRecord() {
		XM_DataRecord input_Data = new XM_DataRecord(m_ServerControlData.getXM_ControlRecord());
	//--------- SQL条件項目 ---------
		input_Data.addXM_Object(BATSPAWN_ENDSTATUS);	// XM_Data
		input_Data.addXM_Object(BATSPAWN_HID);	// XM_Data
		return input_Data;
	}

	 /**
	  * The record stays empty because an UPDATE returns no columns.
	  */
	 public XM_DataRecord Def_outputRecord() {
		XM_DataRecord output_Data = new XM_DataRecord(m_ServerControlData.getXM_ControlRecord());
//--------- 出力項目 ---------
		return output_Data;
	}

	public String Def_SQL() {
		return "UPDATE WEDGE_BATSPAWN_H SET BATSPAWN_ENDSTATUS = ? WHERE BATSPAWN_HID = ?";	}

	public void Set_InputValue() {
		// The id comes from the shared control data, so the row updated belongs to the spawn
		// already set for this run; the status written is always "1".
		this.BATSPAWN_HID.setXM_Value(this.m_ServerControlData.getXM_SpawnHID());
		this.BATSPAWN_ENDSTATUS.setXM_Value("1");	// XM_Data
	}

}
