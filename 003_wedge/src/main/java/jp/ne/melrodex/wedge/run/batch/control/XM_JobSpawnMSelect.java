/*
 * Reads BATSPAWN_PARAM from the WEDGE_BATSPAWN_M row with detail id 1 under the current spawn
 * header, then stores it in the server control data as the job parameter. executeXM_Server follows
 * a fixed order: it defines the items, builds an input record holding the id and an output record
 * holding the parameter, sets the SELECT, binds the id from the control data, and runs the
 * superclass query. The parameter is copied with setXM_JobParam only when the query returns "1";
 * otherwise the job parameter is left as it was. Caught failures are logged and return "2".
 */
package jp.ne.melrodex.wedge.run.batch.control;

import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.server.dlcp.XM_ServerQueryDlcp;

public class XM_JobSpawnMSelect extends XM_ServerQueryDlcp {
	/**
	 * Bound from the control data's spawn header id and used as the only WHERE value.
	 */
	protected XM_Data BATSPAWN_HID = null;
	/**
	 * Receives the selected column after the query; executeXM_Server then copies its value into
	 * the control data.
	 */
	protected XM_Data BATSPAWN_PARAM = null;

	public XM_JobSpawnMSelect () {
		super("XM_JobSpawnMSelect");
	}
	public XM_JobSpawnMSelect(String sProcName) {
		super(sProcName);
	}

	public void XM_Terminate() {
		this.finalize();
	}

	protected void finalize() {
		super.finalize();
		if (BATSPAWN_HID != null) {
			BATSPAWN_HID.XM_Terminate();
			BATSPAWN_HID = null;
		}
		if (BATSPAWN_PARAM != null) {
			BATSPAWN_PARAM.XM_Terminate();
			BATSPAWN_PARAM = null;
		}
	}

	public String executeXM_Server() throws Exception, Throwable {

		XM_ServerTraceLog.XM_traceIOLog(this.getXM_ControlRecord().getVector(),"*** XM_JobSpawnMSelect start ***");
		String sResult = "1";
		try {
			this.getXM_ControlRecord().XM_setDetailMsg(this,"XM_JobSpawnMSelect start");

			// Def_Data must precede the record builders, which add its items; Set_InputValue runs
			// after them.
			this.Def_Data();
			this.setInputRecord(Def_inputRecord());
			this.setOutputRecord(Def_outputRecord());
			this.setDlcpSql(this.Def_SQL());
			this.Set_InputValue();

			sResult = super.executeXM_Server();
			if(!sResult.equals("1")) {
				this.getWedgeLog().errorLog(this.getXM_ControlRecordVector(),"XM_JobSpawnMSelect Error");
				return sResult;
			}
			// This line is reached only on a "1" result, and it reads the value the query left in
			// the output item.
			this.m_ServerControlData.setXM_JobParam(BATSPAWN_PARAM.getXM_Value());
		} catch(Exception ex ) {
			sResult = "2";
			this.getWedgeLog().errorLog(this.getXM_ControlRecordVector(),ex);
		} catch(Throwable tr) {
			sResult = "2";
			this.getWedgeLog().errorLog(this.getXM_ControlRecordVector(),tr);
		}

		XM_ServerTraceLog.XM_traceIOLog(this.getXM_ControlRecord().getVector(),"*** XM_JobSpawnMSelect end result : " + sResult);
		return sResult;
	}

	public void Def_Data() {

		BATSPAWN_HID = new XM_Data("BATSPAWN_HID","BATSPAWN_HID"); // XM_Data
		BATSPAWN_HID.setXM_ItemType(1);
		BATSPAWN_HID.setXM_DataType(3);
		BATSPAWN_HID.setXM_Omit("false");
		BATSPAWN_HID.setXM_Default("");
		BATSPAWN_HID.setXM_Length("9");
		BATSPAWN_HID.setXM_Scale("");
		BATSPAWN_HID.setXM_Enum("");
		BATSPAWN_HID.setXM_Maximum("");
		BATSPAWN_HID.setXM_Minimum("");

		BATSPAWN_PARAM = new XM_Data("BATSPAWN_PARAM","BATSPAWN_PARAM"); // XM_Data
		BATSPAWN_PARAM.setXM_ItemType(1);
		BATSPAWN_PARAM.setXM_DataType(2);
		BATSPAWN_PARAM.setXM_Omit("false");
		BATSPAWN_PARAM.setXM_Default("");
		// This is the declared maximum length of the parameter text, 4000, compared with 9 for the
		// id.
		BATSPAWN_PARAM.setXM_Length("4000");
		BATSPAWN_PARAM.setXM_Scale("");
		BATSPAWN_PARAM.setXM_Enum("");
		BATSPAWN_PARAM.setXM_Maximum("");
		BATSPAWN_PARAM.setXM_Minimum("");
	}

	public XM_DataRecord Def_inputRecord() {
		XM_DataRecord input_Data = new XM_DataRecord(m_ServerControlData.getXM_ControlRecord());

	//--------- SQL条件項目 ---------
		input_Data.addXM_Object(BATSPAWN_HID);	// XM_Data

	return input_Data;
	}

	public XM_DataRecord Def_outputRecord() {
		XM_DataRecord output_Data = new XM_DataRecord(m_ServerControlData.getXM_ControlRecord());

	//--------- 出力項目 ---------
		output_Data.addXM_Object(BATSPAWN_PARAM);	// XM_Data
		return output_Data;
	}

	public String Def_SQL() {
		// Detail id 1 is fixed in the SQL, so only that one detail row is read for the header.
		return "SELECT BATSPAWN_PARAM FROM WEDGE_BATSPAWN_M WHERE BATSPAWN_HID = ? AND BATSPAWN_MID = 1";	}

	public void Set_InputValue() {
		this.BATSPAWN_HID.setXM_Value(this.m_ServerControlData.getXM_SpawnHID());
	}

}
