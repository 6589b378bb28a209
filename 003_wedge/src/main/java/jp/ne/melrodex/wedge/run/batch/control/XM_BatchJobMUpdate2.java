/*
 * Marks one batch program step as finished by updating the WEDGE_BATCONTROL_M row for the current
 * job number and program number with the current date, the current time and a fixed end status.
 * executeXM_Server first builds the column objects in Def_Data. It then wraps them in input and
 * output records, passes the SQL to the inherited update executor, fills the values and runs the
 * statement through super.executeXM_Server. Set_InputValue reads the job and program numbers from
 * the shared m_ServerControlData and advances the stored program number, so each call targets the
 * next MID. The method returns "1" on success and "2" on any exception; any other superclass code
 * is logged and returned as is.
 */
package jp.ne.melrodex.wedge.run.batch.control;

import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.server.dlcp.XM_ServerUpdateDlcp;

/* WEDGE_BATCONTROL_M JOB UPDATE
 *
 *
 */
public class XM_BatchJobMUpdate2 extends XM_ServerUpdateDlcp {
	/* SQL   UPDATE WEDGE_BATCONTROL_M SET BATCONTROL_ENDDATE = ?, BATCONTROL_ENDTIME = ?, BATCONTROL_ENDSTATUS = ? WHERE BATCONTROL_HID = ? AND BATCONTROL_MID = ?   */
	protected XM_Data BATCONTROL_HID;          /* BATCONTROL_HID        */
	/**
	 * HID and MID together form the WHERE key: Set_InputValue fills HID from the control data's
	 * job number and MID from its program number.
	 */
	protected XM_Data BATCONTROL_MID;          /* BATCONTROL_MID        */
	protected XM_Data BATCONTROL_ENDDATE;      /* BATCONTROL_ENDDATE    */
	protected XM_Data BATCONTROL_ENDTIME;      /* BATCONTROL_ENDTIME    */
	protected XM_Data BATCONTROL_ENDSTATUS;    /* BATCONTROL_ENDSTATUS  */


	public XM_BatchJobMUpdate2() {
		super("XM_BatchJobMUpdate2");
	}

	/* Initialize Constructor */
	public XM_BatchJobMUpdate2(String client_name) {
		super(client_name);
	}

	/**
	 * Calls finalize directly, so the field objects are released when the caller asks rather than
	 * when the garbage collector runs.
	 */
	public void XM_Terminate() {
		finalize();
	}

	/**
	 * The superclass is released first, then each field is terminated and nulled; the null checks
	 * let this run before Def_Data has built the fields, or a second time, without a
	 * NullPointerException.
	 */
	protected void finalize() {
		super.finalize();
		if (BATCONTROL_HID != null) { BATCONTROL_HID.XM_Terminate(); BATCONTROL_HID = null; }
		if (BATCONTROL_MID != null) { BATCONTROL_MID.XM_Terminate(); BATCONTROL_MID = null; }
		if (BATCONTROL_ENDDATE != null) { BATCONTROL_ENDDATE.XM_Terminate(); BATCONTROL_ENDDATE = null; }
		if (BATCONTROL_ENDTIME != null) { BATCONTROL_ENDTIME.XM_Terminate(); BATCONTROL_ENDTIME = null; }
		if (BATCONTROL_ENDSTATUS != null) { BATCONTROL_ENDSTATUS.XM_Terminate(); BATCONTROL_ENDSTATUS = null; }
	}

	/* override */
	public String executeXM_Server() throws
											Exception,
											Throwable {

		/* TraceIO */
		XM_ServerTraceLog.XM_traceIOLog(
			this.getXM_ControlRecord().getVector(),
			"*** XM_BatchJobMUpdate2 start ***"
		);

		/* Return Code */
		String returnCode = "1";

	    // Def_Data must run first: both records and Set_InputValue use the XM_Data objects it
	    // creates, and a null field would throw into the catch blocks below.
	    try {
			getXM_ControlRecord().XM_setDetailMsg(this,"XM_BatchJobMUpdate2 start");

			/* Data  */
			Def_Data();
			/* Set Input Data Record */
			setInputRecord(Def_inputRecord());
			/* Set Output Data Record */
			setOutputRecord(Def_outputRecord());
			/* Set Query Data Base Connectivity Pool SQL Statement */
			setDlcpSql(Def_SQL());
			/* Set input values */
			Set_InputValue();

	        /* Execute Update Statement */
			returnCode = super.executeXM_Server();

			/* If an error occurs, return */
			if (!returnCode.equals("1")) {
				// A return code other than "1" from the superclass is logged as a generic error
				// and returned at once, so the end trace line is not written on this path.
				getWedgeLog().errorLog(
					this.getXM_ControlRecordVector(),
					"XM_BatchJobMUpdate2 Error"
				);
				return returnCode;
			}

		} catch (Exception expt) {
			// Any exception or other Throwable is turned into return code "2" and logged, and
			// control falls through to the end trace.
			returnCode = "2";
	        getWedgeLog().errorLog(
		    	this.getXM_ControlRecordVector(),
 				expt
			);

		} catch (Throwable throwable) {
			returnCode = "2";
	        getWedgeLog().errorLog(
		    	this.getXM_ControlRecordVector(),
 				throwable
			);

		}

		/* TraceIO */
		XM_ServerTraceLog.XM_traceIOLog(
			this.getXM_ControlRecord().getVector(),
			"*** XM_BatchJobMUpdate2 end result : " + returnCode
		);

		/* Return Value */
		return returnCode;
	}

	/*
	 Data
	 */
	public void Def_Data() {
		/* BATCONTROL_HID */
		BATCONTROL_HID = new XM_Data("BATCONTROL_HID", "BATCONTROL_HID");
		BATCONTROL_HID.setXM_ItemType(1);
		BATCONTROL_HID.setXM_DataType(3);
		BATCONTROL_HID.setXM_Omit("false");
		BATCONTROL_HID.setXM_Default("");
		// Length 7 for HID against length 2 for MID; the other constraint settings are left empty.
		BATCONTROL_HID.setXM_Length("7");
		BATCONTROL_HID.setXM_Scale("");
		BATCONTROL_HID.setXM_Enum("");
		BATCONTROL_HID.setXM_Maximum("");
		BATCONTROL_HID.setXM_Minimum("");

		/* BATCONTROL_MID */
		BATCONTROL_MID = new XM_Data("BATCONTROL_MID", "BATCONTROL_MID");
		BATCONTROL_MID.setXM_ItemType(1);
		BATCONTROL_MID.setXM_DataType(3);
		BATCONTROL_MID.setXM_Omit("false");
		BATCONTROL_MID.setXM_Default("");
		BATCONTROL_MID.setXM_Length("2");
		BATCONTROL_MID.setXM_Scale("");
		BATCONTROL_MID.setXM_Enum("");
		BATCONTROL_MID.setXM_Maximum("");
		BATCONTROL_MID.setXM_Minimum("");

		/* BATCONTROL_ENDDATE */
		BATCONTROL_ENDDATE = new XM_Data("BATCONTROL_ENDDATE", "BATCONTROL_ENDDATE");
		BATCONTROL_ENDDATE.setXM_ItemType(1);
		BATCONTROL_ENDDATE.setXM_DataType(2);
		BATCONTROL_ENDDATE.setXM_Omit("false");
		BATCONTROL_ENDDATE.setXM_Default("");
		BATCONTROL_ENDDATE.setXM_Length("10");
		BATCONTROL_ENDDATE.setXM_Scale("");
		BATCONTROL_ENDDATE.setXM_Enum("");
		BATCONTROL_ENDDATE.setXM_Maximum("");
		BATCONTROL_ENDDATE.setXM_Minimum("");

		/* BATCONTROL_ENDTIME */
		BATCONTROL_ENDTIME = new XM_Data("BATCONTROL_ENDTIME", "BATCONTROL_ENDTIME");
		BATCONTROL_ENDTIME.setXM_ItemType(1);
		BATCONTROL_ENDTIME.setXM_DataType(2);
		BATCONTROL_ENDTIME.setXM_Omit("false");
		BATCONTROL_ENDTIME.setXM_Default("");
		BATCONTROL_ENDTIME.setXM_Length("8");
		BATCONTROL_ENDTIME.setXM_Scale("");
		BATCONTROL_ENDTIME.setXM_Enum("");
		BATCONTROL_ENDTIME.setXM_Maximum("");
		BATCONTROL_ENDTIME.setXM_Minimum("");

		/* BATCONTROL_ENDSTATUS */
		BATCONTROL_ENDSTATUS = new XM_Data("BATCONTROL_ENDSTATUS", "BATCONTROL_ENDSTATUS");
		BATCONTROL_ENDSTATUS.setXM_ItemType(1);
		BATCONTROL_ENDSTATUS.setXM_DataType(2);
		BATCONTROL_ENDSTATUS.setXM_Omit("false");
		BATCONTROL_ENDSTATUS.setXM_Default("");
		BATCONTROL_ENDSTATUS.setXM_Length("10");
		BATCONTROL_ENDSTATUS.setXM_Scale("");
		BATCONTROL_ENDSTATUS.setXM_Enum("");
		BATCONTROL_ENDSTATUS.setXM_Maximum("");
		BATCONTROL_ENDSTATUS.setXM_Minimum("");

	}

	/*
	 InputData  Definition
	                                                             */
	public XM_DataRecord Def_inputRecord() {
		XM_DataRecord dlcpInputXM_Record = null;
		/* Data */
		dlcpInputXM_Record = new XM_DataRecord(m_ServerControlData.getXM_ControlRecord());
		// The objects are added in the same order as the ? placeholders in Def_SQL: the three SET
		// values first, then HID and MID for the WHERE clause. If the record is bound by position,
		// reordering one without the other pairs values with the wrong columns.
		dlcpInputXM_Record.addXM_Object(BATCONTROL_ENDDATE);
		dlcpInputXM_Record.addXM_Object(BATCONTROL_ENDTIME);
		dlcpInputXM_Record.addXM_Object(BATCONTROL_ENDSTATUS);
		dlcpInputXM_Record.addXM_Object(BATCONTROL_HID);
		dlcpInputXM_Record.addXM_Object(BATCONTROL_MID);

		return dlcpInputXM_Record;
	}

	/*
	 OutputData  Definition
	                                                             */
	public XM_DataRecord Def_outputRecord() {
		// The output record stays empty because an UPDATE returns no columns.
		XM_DataRecord dlcpOutputXM_Record=null;
		/* Query Out Data */
		dlcpOutputXM_Record = new XM_DataRecord(m_ServerControlData.getXM_ControlRecord());

		return dlcpOutputXM_Record;
	}

	/*
	 SQL   Definition
	                                                             */
	public String Def_SQL() {
		return "UPDATE WEDGE_BATCONTROL_M SET BATCONTROL_ENDDATE = ?, BATCONTROL_ENDTIME = ?, BATCONTROL_ENDSTATUS = ? WHERE BATCONTROL_HID = ? AND BATCONTROL_MID = ?";
	}

	/*
	 Set input values
	                                                             */
	public void Set_InputValue() {
		/* BATCONTROL_HID */
		String BATCONTROL_HID_String = String.valueOf(m_ServerControlData.getXM_BatchControlJobNo());
		BATCONTROL_HID.setXM_Value(BATCONTROL_HID_String);
		/* BATCONTROL_MID */
		int int_mid = m_ServerControlData.getXM_BatchControlProgNo();
		// MID takes the program number as it was before this call. For example, ProgNo 3 updates
		// the row with MID "3" and leaves ProgNo at 4. The increment happens before the statement
		// runs, so it stays in place even if the update later fails.
		String BATCONTROL_MID_String = String.valueOf(int_mid);
		BATCONTROL_MID.setXM_Value(BATCONTROL_MID_String);
		int_mid++;
		m_ServerControlData.setXM_BatchControlProgNo(int_mid);
		/* BATCONTROL_ENDDATE/TIME */
		java.util.Date date = new java.util.Date();
		// getDateInstance and getTimeInstance use the JVM's default locale and default style, so
		// the exact text written to the date and time columns depends on where the program runs.
		java.text.DateFormat dateFormatter = java.text.DateFormat.getDateInstance();
		java.text.DateFormat timeFormatter = java.text.DateFormat.getTimeInstance();
		String dateString = dateFormatter.format(date);
		String timeString = timeFormatter.format(date);
		// Date and time come from a single Date instance, so both values describe the same moment;
		// the end status is always the fixed text "NORMAL END".
		BATCONTROL_ENDDATE.setXM_Value(dateString);
		BATCONTROL_ENDTIME.setXM_Value(timeString);
		/* BATCONTROL_ENDSTATUS */
		BATCONTROL_ENDSTATUS.setXM_Value("NORMAL END");
	}

}
