/*
 * Marks a batch job as finished by updating its row in WEDGE_BATCONTROL_H through the parent
 * update DLCP. executeXM_Server runs the same fixed steps as XM_BatchJobHInsert: define four
 * items, wrap them in an input record and an empty output record, set the UPDATE text, fill in the
 * values, then let the parent execute. The row is chosen by the job number from
 * m_ServerControlData. The end date, end time and status NORMAL END are written, and the start
 * columns are not touched.
 */
package jp.ne.melrodex.wedge.run.batch.control;

import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.server.dlcp.XM_ServerUpdateDlcp;

/**
* バッチジョブ管理テーブル（WEDGE_BATCONTROL_H）のジョブ終了情報を更新する。
*/
public class XM_BatchJobHUpdate extends XM_ServerUpdateDlcp {

// ---------------------------------------------- Properties

	// itemname="BATCONTROL_HID" itemdescription="ログID"
	protected XM_Data BATCONTROL_HID = null;
	// itemname="BATCONTROL_ENDDATE" itemdescription="終了日"
	protected XM_Data BATCONTROL_ENDDATE = null;
	// itemname="BATCONTROL_ENDTIME" itemdescription="終了時刻"
	protected XM_Data BATCONTROL_ENDTIME = null;
	// itemname="BATCONTROL_ENDSTATUS" itemdescription="終了ステータス"
	protected XM_Data BATCONTROL_ENDSTATUS = null;


	// ---------------------------------------------- Constructor

	public XM_BatchJobHUpdate() {

		// The no-argument form passes the class name on as the process name.
		this("XM_BatchJobHUpdate");

	}

	public XM_BatchJobHUpdate(String pname) {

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

		// The parent is released first, then each item. The null checks make the field part a
		// no-op for items already released or never defined.
		super.finalize();
		
		// FIELD
		if (BATCONTROL_HID != null) {
			BATCONTROL_HID.XM_Terminate();
			BATCONTROL_HID = null;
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

		// The start trace is written outside the try block, so it appears even if a later step
		// fails.
		XM_ServerTraceLog.XM_traceIOLog(getXM_ControlRecord().getVector(),
				"*** XM_BatchJobHUpdate start ***");

		//return値初期化
		String sRetCD = "1";

		try{
			//受信伝文情報の書き込み
			getXM_ControlRecord().XM_setDetailMsg(this, "XM_BatchJobHUpdate start");
			
			//項目定義を実施する
			Def_Data();
			// The record is built from the field objects Def_Data has just created, so Def_Data
			// must run before this.
			setInputRecord(Def_inputRecord());
			setOutputRecord(Def_outputRecord());
			setDlcpSql(Def_SQL());

			//必要な項目をセットする
			Set_InputValue();
			
			//更新処理を実行する
			sRetCD = super.executeXM_Server();
			
			// A parent result other than "1" is logged and returned directly, skipping the end
			// trace below. A caught exception or error instead yields "2" and does reach that
			// trace.
			if (!(sRetCD.equals("1"))) {
				//ログの書き込み
				getWedgeLog().errorLog(getXM_ControlRecordVector(), "XM_BatchJobHUpdate Error");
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
				"*** XM_BatchJobHUpdate end result : " + sRetCD);

		//終了
		return (sRetCD);
	}

// ---------------------------------------------- Update Example 用定義メソッド（項目定義）

	/**
	 * プロパティの接続（項目定義）を行う。
	 */
	public void Def_Data() {

		// The key has length 7. ENDDATE and ENDSTATUS allow 10 characters and ENDTIME allows 8,
		// the same as the definitions in XM_BatchJobHInsert.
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
		
		// The three SET columns come first, in the order Def_SQL lists them. The key goes last
		// because its placeholder is the last one, in the WHERE clause.
		inputRecord.addXM_Object(BATCONTROL_ENDDATE);
		inputRecord.addXM_Object(BATCONTROL_ENDTIME);
		inputRecord.addXM_Object(BATCONTROL_ENDSTATUS);
		inputRecord.addXM_Object(BATCONTROL_HID);

		return inputRecord;
	}


	/**
	 * 出力レコードの定義を行う。
	 *
	 * @return <b>XM_DataRecord</b> 出力レコード<br>
	 */
	public XM_DataRecord Def_outputRecord() {
		
		XM_DataRecord outputRecord = new XM_DataRecord(
			m_ServerControlData.getXM_ControlRecord());

		return outputRecord;
	}
	
// ---------------------------------------------- Update Example 用定義メソッド（SQL の定義）

	/**
	 * SQL の定義を行う。
	 */
	public String Def_SQL() {

		// Only the end columns of the row whose key matches are changed. If no row has that key,
		// the statement changes nothing.
		return "UPDATE WEDGE_BATCONTROL_H SET BATCONTROL_ENDDATE = ?, BATCONTROL_ENDTIME = ?, BATCONTROL_ENDSTATUS = ? WHERE BATCONTROL_HID = ?";
	}

	/**
	 * 入力されたデータの加工を行う。
	 */
	public void Set_InputValue() {
	
		// This must yield the same key that the insert stored for this job, since it is the WHERE
		// value.
		String strJOBNO = String.valueOf(m_ServerControlData.getXM_BatchControlJobNo());
		
		//jobnoｾｯﾄ
		BATCONTROL_HID.setXM_Value(strJOBNO);

		//日時を取得する
		java.util.Date today = new java.util.Date();
		// These are the same default-locale formatters as in the insert, so the start and end
		// stamps share one text format if the locale has not changed. One Date feeds both values.
		java.text.DateFormat fdate = java.text.DateFormat.getDateInstance();
		java.text.DateFormat ftime = java.text.DateFormat.getTimeInstance();
		
		String strDate = fdate.format(today);
		String strTime = ftime.format(today);

		//終了日
		BATCONTROL_ENDDATE.setXM_Value(strDate);

		//終了時刻
		BATCONTROL_ENDTIME.setXM_Value(strTime);

		//終了ステータス
		BATCONTROL_ENDSTATUS.setXM_Value("NORMAL END");

	}


}
