package jp.ne.melrodex.wedge.run.batch.transaction;

import jp.ne.melrodex.wedge.run.common.library.XM_ObjectIterator;
import jp.ne.melrodex.wedge.run.common.library.XM_ObjectList;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;

/**
<pre>
	ブレイクキー３レベルまでのバッチ実行機能を提供する基底クラス。<br>
*/
public class XM_BatchTran3 extends XM_BatchTran2 implements XI_BatchTran3Manager {

	/* Batch Custom Interface

		Execute Event
			Init_Proc
			Break_Key_1_Proc
			Break_Key_2_Proc
			Break_Key_3_Proc
			Break_Before_1_Proc
			Break_Before_2_Proc
			Break_Before_3_Proc
			Default_Proc
			Break_After_3_Proc
			Break_After_2_Proc
			Break_After_1_Proc
			Term_Proc

	*/

	/**
		ブレイクキーの処理を実行するためのリストインタフェース
	*/
	protected XM_ObjectIterator		m_BreakKeyIterator3;

	/**
		ブレイク前の処理を実行するためのリストインタフェース
	*/
	protected XM_ObjectIterator		m_BreaakBeforeIterator3;

	/**
		ブレイク後の処理を実行するためのリストインタフェース
	*/
	protected XM_ObjectIterator		m_BreaakAfterIterator3;

	public XM_BatchTran3() {
		this("XM_BatchTran3");
	}

	/**
		@param	ServerName サーバショートクラス名
	*/
	public XM_BatchTran3(String ServerName) {
		super(ServerName);
	} 

	/**
		ブレイク第３レベル用のリストを初期化する。

		@特殊条件・特殊事項 スーパークラスのXM_Initializeが内部でコールされる。
		@return void

	*/
	public void XM_Initialize(){
	// The superclass sets up the level 1 and 2 lists first. This class then adds fresh, empty
	// lists for level 3.
	super.XM_Initialize();
		m_BreakKeyIterator3 = new XM_ObjectList().getIterator();
		m_BreaakBeforeIterator3 = new XM_ObjectList().getIterator();
		m_BreaakAfterIterator3 = new XM_ObjectList().getIterator();
	} 

	/**
		finalize()を呼び出して終了処理を行う。

		@return void

	*/
	public void XM_Terminate(){
		finalize();
	} 

	/**
		クラスに割り当てられたヒープ領域を開放する。<br>
	*/
	protected void finalize(){
		// The superclass cleanup runs first. Each level 3 iterator is terminated at most once and
		// then nulled, so a repeated XM_Terminate call is skipped by the null checks.
		super.finalize();
		if (m_BreakKeyIterator3 != null) {
			m_BreakKeyIterator3.XM_Terminate();
			m_BreakKeyIterator3 = null;
		} 
		if (m_BreaakBeforeIterator3 != null) {
			m_BreaakBeforeIterator3.XM_Terminate();
			m_BreaakBeforeIterator3 = null;
		} 
		if (m_BreaakAfterIterator3 != null) {
			m_BreaakAfterIterator3.XM_Terminate();
			m_BreaakAfterIterator3 = null;
		} 
	} 

	/**
		クラス名を返す。
		@return String
	*/
	public String getXM_ClassName() {
		return "XM_BatchTran3";
	}

	/**
		バッチ処理を実行する。<br>
		戻り値は"2"：異常終了、それ以外はファイルクローズの結果
		@return String
		@exception Exception
	*/
	public String executeXM_Server() throws java.lang.Exception, java.lang.Throwable {

	XM_ServerTraceLog.XM_traceIOLog(getXM_ControlRecord().getVector() ,"*** XM_BatchTran3 execute start ***");

		// return code : 2=abnormal end
		String ReturnCode = "1";
		String BreakKey1 = null;
		String PreviousBreakKey1 = null;
		String BreakKey2 = null;
		String PreviousBreakKey2 = null;
		String BreakKey3 = null;
		String PreviousBreakKey3 = null;
		String BackUpData = null;
		String PreviousBackUpData = null;
		try {
			// Input File Open
			if (executeBatchOfFileOpen(m_InputReadIterator).equals("2")) {
				throw new Exception("XM_BatchTran3 Abnormal End (input file open)");
			} 
			// Output File Open 
			if (executeBatchOfFileOpen(m_OutputWriteIterator).equals("2")) {
				throw new Exception("XM_BatchTran3 Abnormal End (output file open)");
			} 
			// Program Start Event
			if (executeBatch(m_InitializeIterator).equals("2")) {
				throw new Exception("XM_BatchTran3 Abnormal End (initialize proc)");
			} 
			// Input File First Read
			String FateBool = executeBatchOfInputFirstRead(m_InputReadIterator);
			if (FateBool.equals("2")) {
				throw new Exception("XM_BatchTran3 Abnormal End (input file first read)");
			} 
			// empty data end
			if (FateBool.equals("EOF")) {
				// Program Terminate End Event
				if (executeBatch(m_TerminateIterator).equals("2")) {
					throw new Exception("XM_BatchTran3 Abnormal End (terminate proc)");
				} 
				// Output File Close
				if (executeBatchOfFileClose(m_OutputWriteIterator).equals("2")) {
					throw new Exception("XM_BatchTran3 Abnormal End (output file close)");
				} 
				// Input File Close
				ReturnCode = executeBatchOfFileClose(m_InputReadIterator);
				if (ReturnCode.equals("2")) {
					throw new Exception("XM_BatchTran3 Abnormal End (input file close)");
				} 
				// Program End Return Code
				return ReturnCode;
			} 
			// Break Key Procedure Call
			BreakKey1 = executeBatchOfBreakKeyProc(m_BreakKeyIterator1);
			// The first record starts every group, so its keys seed the previous-key values and no
			// after event fires for it.
			PreviousBreakKey1 = BreakKey1;
			BreakKey2 = executeBatchOfBreakKeyProc(m_BreakKeyIterator2);
			PreviousBreakKey2 = BreakKey2;
			BreakKey3 = executeBatchOfBreakKeyProc(m_BreakKeyIterator3);
			PreviousBreakKey3 = BreakKey3;
			// Break Before Event
			if (executeBatch(m_BreaakBeforeIterator1).equals("2")) {
				throw new Exception("XM_BatchTran3 Abnormal End (break before 1 proc)");
			} 
			if (executeBatch(m_BreaakBeforeIterator2).equals("2")) {
				throw new Exception("XM_BatchTran3 Abnormal End (break before 2 proc)");
			} 
			// the result of this event is also checked for "EOF" at the top of the loop
			FateBool = executeBatch(m_BreaakBeforeIterator3);
			if (FateBool.equals("2")) {
				throw new Exception("XM_BatchTran3 Abnormal End (break before 3 proc)");
			} 
			// Control-break loop. Each pass first handles end of input, then compares the three
			// keys of the record just read against the previous record's keys. Only the highest
			// changed level fires, and it closes all levels at or below it. If keys go from
			// (A,1,x) to (A,2,y), level 2 fires: after-3 and after-2 run, then before-2 and
			// before-3. Level 1 stays open.
			do {{
				// empty data end
				if (FateBool.equals("EOF")) {
					// back up input buffer data reset
					setXM_BackUpData(PreviousBackUpData);
					// break lebel set
					m_ServerControlData.setXM_BreakLebel(9);
					// Break Different (After) Event 
					if (executeBatch(m_BreaakAfterIterator3).equals("2")) {
						throw new Exception("XM_BatchTran3 Abnormal End (break after 3 proc)");
					} 
					// Break Different (After) Event 
					if (executeBatch(m_BreaakAfterIterator2).equals("2")) {
						throw new Exception("XM_BatchTran3 Abnormal End (break after 2 proc)");
					} 
					// Break Different (After) Event 
					if (executeBatch(m_BreaakAfterIterator1).equals("2")) {
						throw new Exception("XM_BatchTran3 Abnormal End (break after 1 proc)");
					} 
					// Program Terminate End Event
					if (executeBatch(m_TerminateIterator).equals("2")) {
						throw new Exception("XM_BatchTran3 Abnormal End (terminate)");
					} 
					// Input File Close
					if (executeBatchOfFileClose(m_InputReadIterator).equals("2")) {
						throw new Exception("XM_BatchTran3 Abnormal End (input file close)");
					} 
					// Output File Close
					ReturnCode = executeBatchOfFileClose(m_OutputWriteIterator);
					if (ReturnCode.equals("2")) {
						throw new Exception("XM_BatchTran3 Abnormal End (output file close)");
					} 
					break;
				} 
				// Break Key Procedure Call
				BreakKey1 = executeBatchOfBreakKeyProc(m_BreakKeyIterator1);
				BreakKey2 = executeBatchOfBreakKeyProc(m_BreakKeyIterator2);
				BreakKey3 = executeBatchOfBreakKeyProc(m_BreakKeyIterator3);
				// Capture the current record's backup data before any after event runs. The after
				// events see the previous record, and the before events and detail see this one.
				BackUpData = getXM_BackUpData();
				// check for each break key value
				// 1
				if (!(BreakKey1.equals(PreviousBreakKey1))) {
					// back up input buffer data reset
					setXM_BackUpData(PreviousBackUpData);
					// break lebel set
					m_ServerControlData.setXM_BreakLebel(1);
					// Break Different (After) Event 
					if (executeBatch(m_BreaakAfterIterator3).equals("2")) {
						throw new Exception("XM_BatchTran3 Abnormal End (break after 3 proc)");
					} 
					// Break Different (After) Event 
					if (executeBatch(m_BreaakAfterIterator2).equals("2")) {
						throw new Exception("XM_BatchTran3 Abnormal End (break after 2 proc)");
					} 
					if (executeBatch(m_BreaakAfterIterator1).equals("2")) {
						throw new Exception("XM_BatchTran3 Abnormal End (break after 1 proc)");
					} 
					// back up input buffer data set
					setXM_BackUpData(BackUpData);
					// Break Different (Before) Event 
					if (executeBatch(m_BreaakBeforeIterator1).equals("2")) {
						throw new Exception("XM_BatchTran3 Abnormal End (break before 1 proc)");
					} 
					if (executeBatch(m_BreaakBeforeIterator2).equals("2")) {
						throw new Exception("XM_BatchTran3 Abnormal End (break before 2 proc)");
					} 
					if (executeBatch(m_BreaakBeforeIterator3).equals("2")) {
						throw new Exception("XM_BatchTran3 Abnormal End (break before 3 proc)");
					} 
				} else {
					// 2
					if (!(BreakKey2.equals(PreviousBreakKey2))) {
						// back up input buffer data reset
						setXM_BackUpData(PreviousBackUpData);
						// break lebel set
						m_ServerControlData.setXM_BreakLebel(2);
						// Break Different (After) Event 
						if (executeBatch(m_BreaakAfterIterator3).equals("2")) {
							throw new Exception("XM_BatchTran3 Abnormal End (break after 3 proc)");
						} 
						// Break Different (After) Event 
						if (executeBatch(m_BreaakAfterIterator2).equals("2")) {
							throw new Exception("XM_BatchTran3 Abnormal End (break after 2 proc)");
						} 
						// back up input buffer data set
						setXM_BackUpData(BackUpData);
						// Break Different (Before) Event 
						if (executeBatch(m_BreaakBeforeIterator2).equals("2")) {
							throw new Exception("XM_BatchTran3 Abnormal End (break before 2 proc)");
						} 
						if (executeBatch(m_BreaakBeforeIterator3).equals("2")) {
							throw new Exception("XM_BatchTran3 Abnormal End (break before 3 proc)");
						} 
					} else {
						// 3
						if (!(BreakKey3.equals(PreviousBreakKey3))) {
							// back up input buffer data reset
							setXM_BackUpData(PreviousBackUpData);
							// break lebel set
							m_ServerControlData.setXM_BreakLebel(3);
							// Break Different (After) Event 
							if (executeBatch(m_BreaakAfterIterator3).equals("2")) {
								throw new Exception("XM_BatchTran3 Abnormal End (break after 3 proc)");
							} 
							// back up input buffer data set
							setXM_BackUpData(BackUpData);
							// Break Different (Before) Event 
							if (executeBatch(m_BreaakBeforeIterator3).equals("2")) {
								throw new Exception("XM_BatchTran3 Abnormal End (break before 3 proc)");
							} 
						} 
					} 
				} 
				// break lebel clear
				m_ServerControlData.setXM_BreakLebel(0);

				// Set Work Field (Continuously)
				PreviousBreakKey1 = BreakKey1;
				PreviousBreakKey2 = BreakKey2;
				PreviousBreakKey3 = BreakKey3;
				PreviousBackUpData = BackUpData;
				// Batch Detail Process
				if (executeBatch(m_DetailIterator).equals("2")) {
					throw new Exception("XM_BatchTran3 Abnormal End (detail proc)");
				} 
				// Input File Next Read
				FateBool = executeBatchOfInputNextRead(m_InputReadIterator);
				if (FateBool.equals("2")) {
					throw new Exception("XM_BatchTran3 Abnormal End (input file next read)");
				} 
			}
			} while (true);
		} catch (Exception Ex) {
		getWedgeLog().errorLog(getXM_ControlRecordVector(),Ex);
			ReturnCode = "2";
		} catch (Throwable Ex) {
		getWedgeLog().errorLog(getXM_ControlRecordVector(),Ex);
			ReturnCode = "2";
		} finally {
			if(BreakKey1 != null) {
				BreakKey1 = null;
			} 
			if(PreviousBreakKey1 != null) {
				PreviousBreakKey1 = null;
			} 
			if(BreakKey2 != null) {
				BreakKey2 = null;
			} 
			if(PreviousBreakKey2 != null) {
				PreviousBreakKey2 = null;
			} 
			if(BreakKey3 != null) {
				BreakKey3 = null;
			} 
			if(PreviousBreakKey3 != null) {
				PreviousBreakKey3 = null;
			} 
			if(BackUpData != null) {
				BackUpData = null;
			} 
			if(PreviousBackUpData != null) {
				PreviousBackUpData = null;
			} 
		} 
		// msg is a field set here and cleared after logging.
		if (ReturnCode.equals("2")) {
			msg = "*** XM_BatchTran3 execute abnormal end ***";
		} else {
			msg = "*** XM_BatchTran3 execute normal end ***";
		} 
	XM_ServerTraceLog.XM_traceIOLog(getXM_ControlRecord().getVector(),msg);
		msg = null;


		// Program End Return Code
		return ReturnCode;
	}

	/**
		ブレイク第３レベル判定時の処理を登録する。	<br>
		 <br>
		@param proc 実行メソッド
	*/
	public void Def_BreakKey_3_Proc(Object proc) {
		// Handlers are added with insertAfter, in the order of the Def_ calls.
		m_BreakKeyIterator3.insertAfter(proc);
	}

	/**
		ブレイク第３レベルのブレイク前処理を登録する。
		@param proc 実行メソッド
	*/
	public void Def_BreakBefore_3_Proc(Object proc) {
		m_BreaakBeforeIterator3.insertAfter(proc);
	}

	/**
		ブレイク第３レベルのブレイク後処理を登録する。
		@param proc 実行メソッド
	*/
	public void Def_BreakAfter_3_Proc(Object proc) {
		m_BreaakAfterIterator3.insertAfter(proc);
	}

}
