/*
 * Records the start of a batch job as a new row in WEDGE_BATCONTROL_H through the parent update
 * DLCP. executeXM_Server drives a fixed sequence. Def_Data builds one XM_Data item per column,
 * Def_inputRecord and Def_outputRecord wrap them in records, and Def_SQL supplies the INSERT.
 * Set_InputValue then fills in the values before the parent call runs. The job number becomes the
 * row key and the first argument the job name, while the current date and time form the start
 * stamp, the end columns stay empty and the status is START. The fields carry state between these
 * steps and finalize releases them again.
 */
package jp.ne.melrodex.wedge.run.batch.control;

import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.server.dlcp.XM_ServerUpdateDlcp;

/**
* バッチジョブ管理テーブル（WEDGE_BATCONTROL_H）にジョブ開始レコードを登録する。
*/
public class XM_BatchJobHInsert extends XM_ServerUpdateDlcp {

// ---------------------------------------------- Properties

	// itemname="BATCONTROL_HID" itemdescription="ログID"
	protected XM_Data BATCONTROL_HID = null;
	// itemname="BATCONTROL_NAME" itemdescription="ジョブ名"
	protected XM_Data BATCONTROL_NAME = null;
	// itemname="BATCONTROL_STARTDATE" itemdescription="開始日"
	protected XM_Data BATCONTROL_STARTDATE = null;
	// itemname="BATCONTROL_STARTTIME" itemdescription="開始時刻"
	protected XM_Data BATCONTROL_STARTTIME = null;
	// itemname="BATCONTROL_ENDDATE" itemdescription="終了日"
	protected XM_Data BATCONTROL_ENDDATE = null;
	// itemname="BATCONTROL_ENDTIME" itemdescription="終了時刻"
	protected XM_Data BATCONTROL_ENDTIME = null;
	// itemname="BATCONTROL_ENDSTATUS" itemdescription="終了ステータス"
	protected XM_Data BATCONTROL_ENDSTATUS = null;
	// itemname="BATCONTROL_APPACCOUNT" itemdescription="APPACCOUNT"
	protected XM_Data BATCONTROL_APPACCOUNT = null;
	// itemname="BATCONTROL_APPPASSWORD" itemdescription="APPPASSWORD"
	protected XM_Data BATCONTROL_APPPASSWORD = null;
	// itemname="BATCONTROL_APPPROJECT" itemdescription="APPPROJECT"
	protected XM_Data BATCONTROL_APPPROJECT = null;
	// itemname="BATCONTROL_MAILADDRESS" itemdescription="MAILADDRESS"
	protected XM_Data BATCONTROL_MAILADDRESS = null;
	// itemname="BATCONTROL_OUTPUT" itemdescription="BATCONTROL_OUTPUT"
	protected XM_Data BATCONTROL_OUTPUT = null;


	// ---------------------------------------------- Constructor

	public XM_BatchJobHInsert() {

		// The no-argument form passes the class name on as the process name.
		this("XM_BatchJobHInsert");

	}

	public XM_BatchJobHInsert(String pname) {

		super(pname);
	}

	/**
	 * 終了処理を行う。
	 */
	public void XM_Terminate() {

		//XMO は自分の finalize() をコールしてあげる（自分で直接呼ばないように）
		finalize();
	}

	/**
	 * 終了処理を行う。
	 */
	protected void finalize() {

		// The parent releases its resources first, then each item is terminated and nulled.
		// Because each field is checked for null, this part does nothing for items already
		// released or never created by Def_Data.
		super.finalize();
		
		// FIELD
		if (BATCONTROL_HID != null) {
			BATCONTROL_HID.XM_Terminate();
			BATCONTROL_HID = null;
		}
		if (BATCONTROL_NAME != null) {
			BATCONTROL_NAME.XM_Terminate();
			BATCONTROL_NAME = null;
		}
		if (BATCONTROL_STARTDATE != null) {
			BATCONTROL_STARTDATE.XM_Terminate();
			BATCONTROL_STARTDATE = null;
		}
		if (BATCONTROL_STARTTIME != null) {
			BATCONTROL_STARTTIME.XM_Terminate();
			BATCONTROL_STARTTIME = null;
		}
		if (BATCONTROL_ENDDATE != null) {
			BATCONTROL_ENDDATE.XM_Terminate();
			BATCONTROL_ENDDATE = null;
		}
		if (BATCONTROL_ENDTIME != null) {
			BATCONTROL_ENDTIME.XM_Terminate();
			BATCONTROL_ENDTIME = null;
		}
		if (BATCONTROL_ENDSTATUS != null) {
			BATCONTROL_ENDSTATUS.XM_Terminate();
			BATCONTROL_ENDSTATUS = null;
		}
		if (BATCONTROL_APPACCOUNT != null) {
			BATCONTROL_APPACCOUNT.XM_Terminate();
			BATCONTROL_APPACCOUNT = null;
		}
		if (BATCONTROL_APPPASSWORD != null) {
			BATCONTROL_APPPASSWORD.XM_Terminate();
			BATCONTROL_APPPASSWORD = null;
		}
		if (BATCONTROL_APPPROJECT != null) {
			BATCONTROL_APPPROJECT.XM_Terminate();
			BATCONTROL_APPPROJECT = null;
		}
		if (BATCONTROL_MAILADDRESS != null) {
			BATCONTROL_MAILADDRESS.XM_Terminate();
			BATCONTROL_MAILADDRESS = null;
		}
		if (BATCONTROL_OUTPUT != null) {
			BATCONTROL_OUTPUT.XM_Terminate();
			BATCONTROL_OUTPUT = null;
		}
		
	}
	/**
	 * 実行を行う
	 *
	 * @return <b>String</b> 実行の結果
	 * @exception java.lang.Exception
	 * @exception java.lang.Throwable
	 */
	public String executeXM_Server() throws java.lang.Exception,
										java.lang.Throwable {

		// The start trace is written before the try block, so it appears even when a later step
		// fails.
		XM_ServerTraceLog.XM_traceIOLog(getXM_ControlRecord().getVector(),
				"*** XM_BatchJobHInsert start ***");

		//return値初期化
		String sRetCD = "1";

		// Result codes: "1" means success and "2" is set when any exception or error escapes the
		// steps below. Any other value can only come from the parent's result.
		try{
			//受信伝文情報の書き込み
			getXM_ControlRecord().XM_setDetailMsg(this, "XM_BatchJobHInsert start");
			
			//項目定義を実施する
			Def_Data();
			// Def_inputRecord reads the field objects that Def_Data has just created, so Def_Data
			// must stay ahead of it.
			setInputRecord(Def_inputRecord());
			setOutputRecord(Def_outputRecord());
			// The SQL text is handed to the parent here, ahead of Set_InputValue and the parent's
			// executeXM_Server call below.
			setDlcpSql(Def_SQL());

			//必要な項目をセットする
			Set_InputValue();
			
			//更新処理を実行する
			sRetCD = super.executeXM_Server();
			
			// A parent result other than "1" is logged and returned at once, so in that case the
			// end trace line at the bottom is not written.
			if (!(sRetCD.equals("1"))) {
				//ログの書き込み
				getWedgeLog().errorLog(getXM_ControlRecordVector(), "XM_BatchJobHInsert Error");
				return sRetCD;
			}
			
			

		} catch (Exception ex) {
			//return値にERRORをセットする
			sRetCD = "2";
			//ログの書き込み
			getWedgeLog().errorLog(getXM_ControlRecordVector(), ex);
		} catch (Throwable tw) {
			//return値にERRORをセットする
			sRetCD = "2";
			//ログの書き込み
			getWedgeLog().errorLog(getXM_ControlRecordVector(), tw);
		}

		//IOトレースログ書き込み
		XM_ServerTraceLog.XM_traceIOLog(getXM_ControlRecord().getVector(),
				"*** XM_BatchJobHInsert end result : " + sRetCD);

		//終了
		return (sRetCD);
	}

// ---------------------------------------------- Update Example 用定義メソッド（項目定義）

	/**
	 * プロパティの接続（項目定義）を行う。
	 */
	public void Def_Data() {

		// Items are created fresh on each call. Length limits are given as strings: 7 for the key,
		// 60 for the job name, 10 for dates and status, 8 for times.
		BATCONTROL_HID = new XM_Data("BATCONTROL_HID","BATCONTROL_HID");
		BATCONTROL_HID.setXM_ItemType(1);
		BATCONTROL_HID.setXM_DataType(3);
		BATCONTROL_HID.setXM_Omit("false");
		BATCONTROL_HID.setXM_Default("");
		BATCONTROL_HID.setXM_Length("7");
		BATCONTROL_HID.setXM_Scale("");
		BATCONTROL_HID.setXM_Enum("");
		BATCONTROL_HID.setXM_Maximum("");
		BATCONTROL_HID.setXM_Minimum("");

		BATCONTROL_NAME = new XM_Data("BATCONTROL_NAME","BATCONTROL_NAME");
		BATCONTROL_NAME.setXM_ItemType(1);
		BATCONTROL_NAME.setXM_DataType(2);
		BATCONTROL_NAME.setXM_Omit("false");
		BATCONTROL_NAME.setXM_Default("");
		BATCONTROL_NAME.setXM_Length("60");
		BATCONTROL_NAME.setXM_Scale("");
		BATCONTROL_NAME.setXM_Enum("");
		BATCONTROL_NAME.setXM_Maximum("");
		BATCONTROL_NAME.setXM_Minimum("");

		BATCONTROL_STARTDATE = new XM_Data("BATCONTROL_STARTDATE","BATCONTROL_STARTDATE");
		BATCONTROL_STARTDATE.setXM_ItemType(1);
		BATCONTROL_STARTDATE.setXM_DataType(2);
		BATCONTROL_STARTDATE.setXM_Omit("false");
		BATCONTROL_STARTDATE.setXM_Default("");
		BATCONTROL_STARTDATE.setXM_Length("10");
		BATCONTROL_STARTDATE.setXM_Scale("");
		BATCONTROL_STARTDATE.setXM_Enum("");
		BATCONTROL_STARTDATE.setXM_Maximum("");
		BATCONTROL_STARTDATE.setXM_Minimum("");

		BATCONTROL_STARTTIME = new XM_Data("BATCONTROL_STARTTIME","BATCONTROL_STARTTIME");
		BATCONTROL_STARTTIME.setXM_ItemType(1);
		BATCONTROL_STARTTIME.setXM_DataType(2);
		BATCONTROL_STARTTIME.setXM_Omit("false");
		BATCONTROL_STARTTIME.setXM_Default("");
		BATCONTROL_STARTTIME.setXM_Length("8");
		BATCONTROL_STARTTIME.setXM_Scale("");
		BATCONTROL_STARTTIME.setXM_Enum("");
		BATCONTROL_STARTTIME.setXM_Maximum("");
		BATCONTROL_STARTTIME.setXM_Minimum("");
		
		BATCONTROL_ENDDATE = new XM_Data("BATCONTROL_ENDDATE","BATCONTROL_ENDDATE");
		BATCONTROL_ENDDATE.setXM_ItemType(1);
		BATCONTROL_ENDDATE.setXM_DataType(2);
		BATCONTROL_ENDDATE.setXM_Omit("false");
		BATCONTROL_ENDDATE.setXM_Default("");
		BATCONTROL_ENDDATE.setXM_Length("10");
		BATCONTROL_ENDDATE.setXM_Scale("");
		BATCONTROL_ENDDATE.setXM_Enum("");
		BATCONTROL_ENDDATE.setXM_Maximum("");
		BATCONTROL_ENDDATE.setXM_Minimum("");

		BATCONTROL_ENDTIME = new XM_Data("BATCONTROL_ENDTIME","BATCONTROL_ENDTIME");
		BATCONTROL_ENDTIME.setXM_ItemType(1);
		BATCONTROL_ENDTIME.setXM_DataType(2);
		BATCONTROL_ENDTIME.setXM_Omit("false");
		BATCONTROL_ENDTIME.setXM_Default("");
		BATCONTROL_ENDTIME.setXM_Length("8");
		BATCONTROL_ENDTIME.setXM_Scale("");
		BATCONTROL_ENDTIME.setXM_Enum("");
		BATCONTROL_ENDTIME.setXM_Maximum("");
		BATCONTROL_ENDTIME.setXM_Minimum("");

		BATCONTROL_ENDSTATUS = new XM_Data("BATCONTROL_ENDSTATUS","BATCONTROL_ENDSTATUS");
		BATCONTROL_ENDSTATUS.setXM_ItemType(1);
		BATCONTROL_ENDSTATUS.setXM_DataType(2);
		BATCONTROL_ENDSTATUS.setXM_Omit("false");
		BATCONTROL_ENDSTATUS.setXM_Default("");
		BATCONTROL_ENDSTATUS.setXM_Length("10");
		BATCONTROL_ENDSTATUS.setXM_Scale("");
		BATCONTROL_ENDSTATUS.setXM_Enum("");
		BATCONTROL_ENDSTATUS.setXM_Maximum("");
		BATCONTROL_ENDSTATUS.setXM_Minimum("");
		
		// The remaining items use item type 11 instead of 1.
		BATCONTROL_APPACCOUNT = new XM_Data("BATCONTROL_APPACCOUNT","BATCONTROL_APPACCOUNT");
		BATCONTROL_APPACCOUNT.setXM_ItemType(11);
		BATCONTROL_APPACCOUNT.setXM_DataType(2);
		BATCONTROL_APPACCOUNT.setXM_Omit("false");
		BATCONTROL_APPACCOUNT.setXM_Default("");
		BATCONTROL_APPACCOUNT.setXM_Length("10");
		BATCONTROL_APPACCOUNT.setXM_Scale("");
		BATCONTROL_APPACCOUNT.setXM_Enum("");
		BATCONTROL_APPACCOUNT.setXM_Maximum("");
		BATCONTROL_APPACCOUNT.setXM_Minimum("");

		BATCONTROL_APPPASSWORD = new XM_Data("BATCONTROL_APPPASSWORD","BATCONTROL_APPPASSWORD");
		BATCONTROL_APPPASSWORD.setXM_ItemType(11);
		BATCONTROL_APPPASSWORD.setXM_DataType(2);
		BATCONTROL_APPPASSWORD.setXM_Omit("false");
		BATCONTROL_APPPASSWORD.setXM_Default("");
		BATCONTROL_APPPASSWORD.setXM_Length("10");
		BATCONTROL_APPPASSWORD.setXM_Scale("");
		BATCONTROL_APPPASSWORD.setXM_Enum("");
		BATCONTROL_APPPASSWORD.setXM_Maximum("");
		BATCONTROL_APPPASSWORD.setXM_Minimum("");

		BATCONTROL_APPPROJECT = new XM_Data("BATCONTROL_APPPROJECT","BATCONTROL_APPPROJECT");
		BATCONTROL_APPPROJECT.setXM_ItemType(11);
		BATCONTROL_APPPROJECT.setXM_DataType(2);
		BATCONTROL_APPPROJECT.setXM_Omit("false");
		BATCONTROL_APPPROJECT.setXM_Default("");
		BATCONTROL_APPPROJECT.setXM_Length("20");
		BATCONTROL_APPPROJECT.setXM_Scale("");
		BATCONTROL_APPPROJECT.setXM_Enum("");
		BATCONTROL_APPPROJECT.setXM_Maximum("");
		BATCONTROL_APPPROJECT.setXM_Minimum("");

		BATCONTROL_MAILADDRESS = new XM_Data("BATCONTROL_MAILADDRESS","BATCONTROL_MAILADDRESS");
		BATCONTROL_MAILADDRESS.setXM_ItemType(11);
		BATCONTROL_MAILADDRESS.setXM_DataType(2);
		BATCONTROL_MAILADDRESS.setXM_Omit("false");
		BATCONTROL_MAILADDRESS.setXM_Default("");
		BATCONTROL_MAILADDRESS.setXM_Length("80");
		BATCONTROL_MAILADDRESS.setXM_Scale("");
		BATCONTROL_MAILADDRESS.setXM_Enum("");
		BATCONTROL_MAILADDRESS.setXM_Maximum("");
		BATCONTROL_MAILADDRESS.setXM_Minimum("");
		
		BATCONTROL_OUTPUT = new XM_Data("BATCONTROL_MAILADDRESS","BATCONTROL_MAILADDRESS");
		BATCONTROL_OUTPUT.setXM_ItemType(11);
		BATCONTROL_OUTPUT.setXM_DataType(2);
		BATCONTROL_OUTPUT.setXM_Omit("false");
		BATCONTROL_OUTPUT.setXM_Default("");
		BATCONTROL_OUTPUT.setXM_Length("80");
		BATCONTROL_OUTPUT.setXM_Scale("");
		BATCONTROL_OUTPUT.setXM_Enum("");
		BATCONTROL_OUTPUT.setXM_Maximum("");
		BATCONTROL_OUTPUT.setXM_Minimum("");

	}

// ---------------------------------------------- Update Example 用定義メソッド（入出力項目）

	/**
	 * 入力レコード項目の定義を行う。
	 *
	 * @return <b>XM_DataRecord</b> 入力レコード<br>
	 */
	public XM_DataRecord Def_inputRecord() {
		
		XM_DataRecord inputRecord = new XM_DataRecord(
			m_ServerControlData.getXM_ControlRecord());
		
		// Items are added in the same order as the ten columns and placeholders listed in Def_SQL.
		inputRecord.addXM_Object(BATCONTROL_HID);
		inputRecord.addXM_Object(BATCONTROL_NAME);
		inputRecord.addXM_Object(BATCONTROL_STARTDATE);
		inputRecord.addXM_Object(BATCONTROL_STARTTIME);
		inputRecord.addXM_Object(BATCONTROL_ENDDATE);
		inputRecord.addXM_Object(BATCONTROL_ENDTIME);
		inputRecord.addXM_Object(BATCONTROL_ENDSTATUS);
		inputRecord.addXM_Object(BATCONTROL_APPACCOUNT);
		inputRecord.addXM_Object(BATCONTROL_APPPASSWORD);
		inputRecord.addXM_Object(BATCONTROL_APPPROJECT);

		return inputRecord;
	}


	/**
	 * 出力レコードの定義を行う。
	 *
	 * @return <b>XM_DataRecord</b> 出力レコード<br>
	 */
	public XM_DataRecord Def_outputRecord() {
		
		// No items are added, because an INSERT produces no result rows.
		XM_DataRecord outputRecord = new XM_DataRecord(
			m_ServerControlData.getXM_ControlRecord());

		return outputRecord;
	}
	
// ---------------------------------------------- Update Example 用定義メソッド（SQL の定義）

	/**
	 * SQL の定義を行う。
	 */
	public String Def_SQL() {

		// There is one placeholder per listed column, in the same order as the items in
		// Def_inputRecord.
		return "INSERT INTO WEDGE_BATCONTROL_H (BATCONTROL_HID, BATCONTROL_NAME, BATCONTROL_STARTDATE, BATCONTROL_STARTTIME, BATCONTROL_ENDDATE, BATCONTROL_ENDTIME, BATCONTROL_ENDSTATUS, BATCONTROL_APPACCOUNT, BATCONTROL_APPPASSWORD, BATCONTROL_APPPROJECT) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	}

	/**
	 * 入力されたデータの加工を行う。
	 */
	public void Set_InputValue() {
	
		// The job number from the control data becomes the row key. XM_BatchJobHUpdate derives its
		// WHERE value the same way, which is how the later update finds this row.
		String strJOBNO = String.valueOf(m_ServerControlData.getXM_BatchControlJobNo());
		
		//jobnoｾｯﾄ
		BATCONTROL_HID.setXM_Value(strJOBNO);



		// Only the first argument is used as the job name. An empty or null argument array throws
		// here, and executeXM_Server catches that and returns "2".
		String sJOBNAME[] = m_ServerControlData.getXM_ArgData();
		
		//jobnameｾｯﾄ
		BATCONTROL_NAME.setXM_Value(sJOBNAME[0]);

		//日時を取得する
		java.util.Date today = new java.util.Date();
		// These are default-style formatters for the JVM's default locale, so the stored text
		// format depends on where the job runs. A single Date feeds both, so the date and the time
		// come from the same instant.
		java.text.DateFormat fdate = java.text.DateFormat.getDateInstance();
		java.text.DateFormat ftime = java.text.DateFormat.getTimeInstance();
		
		String strDate = fdate.format(today);
		String strTime = ftime.format(today);

		//開始日
		BATCONTROL_STARTDATE.setXM_Value(strDate);

		//開始時刻
		BATCONTROL_STARTTIME.setXM_Value(strTime);

		//終了日
		BATCONTROL_ENDDATE.setXM_Value("");

		//終了時刻
		BATCONTROL_ENDTIME.setXM_Value("");

		//終了ステータス
		BATCONTROL_ENDSTATUS.setXM_Value("START");
		
		//APPACCOUNT
		BATCONTROL_APPACCOUNT.setXM_Value("CENTER JOB");

		//APPPASSWORD
		BATCONTROL_APPPASSWORD.setXM_Value("CENTER JOB");

		//APPPROJECT
		BATCONTROL_APPPROJECT.setXM_Value("CENTER JOB");


		// The start time is also written to standard output, indented by eight spaces and followed
		// by a tab and JOB START.
		System.out.println("        " + strTime + "\tJOB START");
	}


}
