/*
 * Advances the batch job counter. The WEDGE_SAIBAN_BAT row with BAT_ID "1" receives the control
 * data's job number plus one, along with the current date and time. On success that new number is
 * copied into m_ServerControlData and the program number is reset to 0, so later step updates
 * start from MID 0. The current job number is read from m_ServerControlData rather than from the
 * table, so that value must already be loaded, for example by XM_BatchJobNoSelect. Return codes
 * follow the same pattern: "1" means success, exceptions give "2", and other superclass codes are
 * logged and returned.
 */
package jp.ne.melrodex.wedge.run.batch.control;

import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.server.dlcp.XM_ServerUpdateDlcp;

/* WEDGE_SAIBAN_BAT UPDATE
 *
 *
 */
public class XM_BatchJobNoUpdate extends XM_ServerUpdateDlcp {

	/* WEDGE_SAIBAN_BAT UPDATE  update WEDGE_SAIBAN_BAT set BAT_NO = ?, UPDATE_DATE = ?, UPDATE_TIME = ? where BAT_ID = ?   */
	protected XM_Data BAT_ID;          /* BAT_ID */
	protected XM_Data BAT_NO;          /* BAT_NO */
	protected XM_Data UPDATE_DATE;     /* UPDATE_DATE */
	protected XM_Data UPDATE_TIME;     /* UPDATE_TIME */

	public XM_BatchJobNoUpdate() {
		super("XM_BatchJobNoUpdate");
	}

	/* Initialize Constructor */
	public XM_BatchJobNoUpdate(String client_name) {
		super(client_name);
	}

	public void XM_Terminate() {
		finalize();
	}

	protected void finalize() {
		super.finalize();

		if (BAT_ID != null) { BAT_ID.XM_Terminate(); BAT_ID = null; }
		if (BAT_NO != null) { BAT_NO.XM_Terminate(); BAT_NO = null; }
		if (UPDATE_DATE != null) { UPDATE_DATE.XM_Terminate(); UPDATE_DATE = null; }
		if (UPDATE_TIME != null) { UPDATE_TIME.XM_Terminate(); UPDATE_TIME = null; }
	}

	/* override */
	public String executeXM_Server() throws
											Exception,
											Throwable {
		/* TraceIO */
		XM_ServerTraceLog.XM_traceIOLog(
			this.getXM_ControlRecord().getVector(),
			"*** XM_BatchJobNoUpdate start ***"
		);

		/* Return Code */
		String returnCode = "1";

		/* New job number */
		String saiban = null;

		try {
			getXM_ControlRecord().XM_setDetailMsg(this,"XM_BatchJobNoUpdate start");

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
				getWedgeLog().errorLog(
					this.getXM_ControlRecordVector(),
					"XM_BatchJobNoUpdate Error"
				);

				// On this path neither the job number nor the program number in the control data
				// is changed.
				return returnCode;
			}

			// BAT_NO is an input field here, so its value is the one Set_InputValue stored. If the
			// old job number is 41, "42" is written, the control data job number becomes 42 and
			// ProgNo becomes 0.
			saiban = BAT_NO.getXM_Value();
			int int_saiban = Integer.valueOf(saiban).intValue();

			/* Job No -> server control data */
			m_ServerControlData.setXM_BatchControlJobNo(int_saiban);
			/* Reset ProgNo to zero */
			m_ServerControlData.setXM_BatchControlProgNo(0);

		} catch (Exception expt) {
			// If the exception comes from the update, the control data keeps its old job and
			// program numbers; if it comes from parsing, the table is already updated but the
			// control data is not.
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

		} finally {
			if (saiban != null) {
				saiban = null;
			}
		}

		/* TraceIO */
		XM_ServerTraceLog.XM_traceIOLog(
			this.getXM_ControlRecord().getVector(),
			"*** XM_BatchJobNoUpdate end result : " + returnCode
		);

		/* Return Value */
		return returnCode;
	}

	/*
	 Data
	 */
	public void Def_Data() {
		/* BAT_ID */
		BAT_ID = new XM_Data("BAT_ID", "BAT_ID");
		BAT_ID.setXM_ItemType(1);
		BAT_ID.setXM_DataType(3);
		BAT_ID.setXM_Omit("false");
		BAT_ID.setXM_Default("");
		BAT_ID.setXM_Length("2");
		BAT_ID.setXM_Scale("");
		BAT_ID.setXM_Enum("");
		BAT_ID.setXM_Maximum("");
		BAT_ID.setXM_Minimum("");

		/* BAT_NO */
		BAT_NO = new XM_Data("BAT_NO", "BAT_NO");
		BAT_NO.setXM_ItemType(1);
		BAT_NO.setXM_DataType(3);
		BAT_NO.setXM_Omit("false");
		BAT_NO.setXM_Default("");
		BAT_NO.setXM_Length("2");
		BAT_NO.setXM_Scale("");
		BAT_NO.setXM_Enum("");
		BAT_NO.setXM_Maximum("");
		BAT_NO.setXM_Minimum("");

		/* UPDATE_DATE */
		UPDATE_DATE = new XM_Data("UPDATE_DATE", "UPDATE_DATE");
		UPDATE_DATE.setXM_ItemType(1);
		UPDATE_DATE.setXM_DataType(2);
		UPDATE_DATE.setXM_Omit("false");
		UPDATE_DATE.setXM_Default("");
		UPDATE_DATE.setXM_Length("10");
		UPDATE_DATE.setXM_Scale("");
		UPDATE_DATE.setXM_Enum("");
		UPDATE_DATE.setXM_Maximum("");
		UPDATE_DATE.setXM_Minimum("");

		/* UPDATE_TIME */
		UPDATE_TIME = new XM_Data("UPDATE_TIME", "UPDATE_TIME");
		UPDATE_TIME.setXM_ItemType(1);
		UPDATE_TIME.setXM_DataType(2);
		UPDATE_TIME.setXM_Omit("false");
		UPDATE_TIME.setXM_Default("");
		UPDATE_TIME.setXM_Length("8");
		UPDATE_TIME.setXM_Scale("");
		UPDATE_TIME.setXM_Enum("");
		UPDATE_TIME.setXM_Maximum("");
		UPDATE_TIME.setXM_Minimum("");
	}

	/*
	 InputData  Definition
	 */
	public XM_DataRecord Def_inputRecord() {
		XM_DataRecord dlcpInputXM_Record = null;
		/* Data */
		dlcpInputXM_Record = new XM_DataRecord(m_ServerControlData.getXM_ControlRecord());
		// The values are added in placeholder order: BAT_NO, UPDATE_DATE and UPDATE_TIME for the
		// SET clause, then BAT_ID for the WHERE clause.
		dlcpInputXM_Record.addXM_Object(BAT_NO);
		dlcpInputXM_Record.addXM_Object(UPDATE_DATE);
		dlcpInputXM_Record.addXM_Object(UPDATE_TIME);
		dlcpInputXM_Record.addXM_Object(BAT_ID);

		return dlcpInputXM_Record;
	}

	/*
	 OutputData  Definition
           */
	public XM_DataRecord Def_outputRecord() {
		// The output record stays empty because the UPDATE returns no columns.
		XM_DataRecord dlcpOutputXM_Record=null;
		/* Query Out Data */
		dlcpOutputXM_Record = new XM_DataRecord(m_ServerControlData.getXM_ControlRecord());

		return dlcpOutputXM_Record;
	}

	/*
	 SQL   Definition
	 */
	public String Def_SQL() {
		return "UPDATE WEDGE_SAIBAN_BAT SET BAT_NO = ?, UPDATE_DATE = ?, UPDATE_TIME = ? WHERE BAT_ID = ?";
	}

	/*
	 Set input values
	 */
	public void Set_InputValue() {
		/* DATE TIME  */
		java.util.Date date = new java.util.Date();
		// The date and time text follows the JVM's default locale, as in XM_BatchJobMUpdate2.
		java.text.DateFormat dateFormatter = java.text.DateFormat.getDateInstance();
		java.text.DateFormat timeFormatter = java.text.DateFormat.getTimeInstance();
		String dateString = dateFormatter.format(date);
		String timeString = timeFormatter.format(date);
		UPDATE_DATE.setXM_Value(dateString);
		UPDATE_TIME.setXM_Value(timeString);

		/* BAT_ID */
		String BAT_ID_String = "1";
		// This is the same fixed key that XM_BatchJobNoSelect reads.
		BAT_ID.setXM_Value(BAT_ID_String);

		/* BAT_NO Job No +1 */
		int int_saiban = m_ServerControlData.getXM_BatchControlJobNo() + 1;
		// The addition is plain int arithmetic, so a job number of Integer.MAX_VALUE would wrap to
		// Integer.MIN_VALUE.
		String saiban = String.valueOf(int_saiban);
		BAT_NO.setXM_Value(saiban);
	}

}
