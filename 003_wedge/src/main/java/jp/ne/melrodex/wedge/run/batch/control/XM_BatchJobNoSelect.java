/*
 * Reads the current batch job number from the WEDGE_SAIBAN_BAT row with BAT_ID "1" and stores it
 * as an int in the shared m_ServerControlData. The call order is Def_Data, then the record and SQL
 * setup, then Set_InputValue, then the inherited query. After a successful query, the value placed
 * in the BAT_NO output field is parsed. Failures return "2" and leave the stored job number
 * unchanged.
 */
package jp.ne.melrodex.wedge.run.batch.control;

import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.server.dlcp.XM_ServerQueryDlcp;

/* WEDGE_SAIBAN_BAT SELECT
 *
 */
public class XM_BatchJobNoSelect extends XM_ServerQueryDlcp {

	/* WEDGE_SAIBAN_BAT SELECT   SQL SELECT BAT_NO FROM WEDGE_SAIBAN_BAT WHERE BAT_ID = ?  */
	protected XM_Data BAT_ID;             /* BAT_ID */
	protected XM_Data BAT_NO;             /* BAT_NO */

	public XM_BatchJobNoSelect() {
		super("XM_BatchJobNoSelect");
	}

	/* Initialize Constructor */
	public XM_BatchJobNoSelect(String client_name) {
		super(client_name);
	}

	public void XM_Terminate() {
		finalize();
	}

	protected void finalize() {
		super.finalize();

		if (BAT_ID != null) { BAT_ID.XM_Terminate(); BAT_ID = null; }
		if (BAT_NO != null) { BAT_NO.XM_Terminate(); BAT_NO = null; }
	}

	/* override */
	public String executeXM_Server() throws
											Exception,
											Throwable {
		/* TraceIO */
		XM_ServerTraceLog.XM_traceIOLog(
			this.getXM_ControlRecord().getVector(),
			"*** XM_BatchJobNoSelect start ***"
		);

		/* Return Code */
		String returnCode = "1";

		// Holds the text form of the selected job number so it can be parsed after the query.
		String saiban = null;

		try {
			getXM_ControlRecord().XM_setDetailMsg(this,"XM_BatchJobNoSelect start");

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

			/* Execute Query Statement */
			returnCode = super.executeXM_Server();

			/* If an error occurs, return */
			if (!returnCode.equals("1")) {
				getWedgeLog().errorLog(
					this.getXM_ControlRecordVector(),
					"XM_BatchJobNoSelect Error"
				);

				// This early return skips the end trace, though the finally block below still
				// runs.
				return returnCode;
			}

			// BAT_NO sits in the output record, so its value is whatever the query wrote there.
			// Integer.valueOf turns "12" into 12, but throws NumberFormatException on null or
			// non-numeric text, which the catch maps to "2".
			saiban = BAT_NO.getXM_Value();
			int int_saiban = Integer.valueOf(saiban).intValue();

			/* Job No -> server control data */
			m_ServerControlData.setXM_BatchControlJobNo(int_saiban);

		} catch (Exception expt) {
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
			// Only clears the local reference; nothing outside this method is affected.
			if (saiban != null) {
				saiban = null;
			}
		}

		/* TraceIO */
		XM_ServerTraceLog.XM_traceIOLog(
			this.getXM_ControlRecord().getVector(),
			"*** XM_BatchJobNoSelect end result : " + returnCode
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
	}

	/*
	 InputData  Definition
	  */
	public XM_DataRecord Def_inputRecord() {
		XM_DataRecord dlcpInputXM_Record = null;
		/* Data */
		dlcpInputXM_Record = new XM_DataRecord(m_ServerControlData.getXM_ControlRecord());
		// The single input value fills the one ? in the WHERE clause.
		dlcpInputXM_Record.addXM_Object(BAT_ID);

		return dlcpInputXM_Record;
	}

	/*
	 OutputData  Definition
	 */
	public XM_DataRecord Def_outputRecord() {
		XM_DataRecord dlcpOutputXM_Record = null;
		/* Data */
		dlcpOutputXM_Record = new XM_DataRecord(m_ServerControlData.getXM_ControlRecord());
		// BAT_NO is the only output field and receives the selected column.
		dlcpOutputXM_Record.addXM_Object(BAT_NO);

		return dlcpOutputXM_Record;
	}

	/*
	 SQL   Definition
	 */
	public String Def_SQL() {
		return "SELECT BAT_NO FROM WEDGE_SAIBAN_BAT WHERE BAT_ID = ?";
	}

	/*
	 Set input values
	 */
	public void Set_InputValue() {
		// The key is fixed at "1", the same row that XM_BatchJobNoUpdate writes.
		BAT_ID.setXM_Value("1");
	}

}
