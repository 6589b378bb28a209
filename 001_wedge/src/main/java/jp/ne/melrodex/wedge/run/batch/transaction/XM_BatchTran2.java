/*
 * Drives a sequential batch job with two nested control-break levels: files open, an initialize
 * step runs, then each record's two break keys are compared with the previous record's so that
 * closing (after) and opening (before) steps run around the detail step. The second-level key,
 * before and after step sets live in three HashVector fields filled by the Def_*_2_Proc methods,
 * beside the inherited first-level sets. XM_Initialize must run before any registration or
 * executeXM_Server. A "2" status from any step aborts the run with result "2".
 */
package jp.ne.melrodex.wedge.run.batch.transaction;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;

/**
 * Adds a second, inner break level to the one-key driver it extends; the three Def_*_2_Proc
 * methods at the end register the step definitions for that level.
 */
public class XM_BatchTran2 extends XM_BatchTran1 implements XI_BatchTran2Manager {
	/*--------------------------------------------------------*
	 * 業務固有領域定義(業務用２番目キーアイテレータ群)
	 *--------------------------------------------------------*/
	protected HashVector      m_BreakKeyIterator2      = null;
	/**
	 * Steps that open a second-key group: run once after the first read and again after every
	 * level-1 or level-2 break. Like the key set above, this stays null until XM_Initialize.
	 */
	protected HashVector      m_BreaakBeforeIterator2  = null;
	/**
	 * Steps that close a second-key group, on a level-1 or level-2 break and in the final break;
	 * they always run ahead of the first-level after steps, so the inner group closes first.
	 */
	protected HashVector      m_BreaakAfterIterator2   = null;

	public XM_BatchTran2() {
		super("XM_BatchTran2");
	}
	
	public XM_BatchTran2(String p_strClassID) {
		super(p_strClassID);
	}

	/*--------------------------------------------------------*
	 * 各種イニシャライズ処理を行う
	 *--------------------------------------------------------*/
	public void XM_Initialize() {
		// Superclass sets are built first; the three second-level sets are then created empty and
		// replace any earlier ones, so definitions registered before this call are dropped.
		super.XM_Initialize();
		m_BreakKeyIterator2       = new HashVector();
		m_BreaakBeforeIterator2   = new HashVector();
		m_BreaakAfterIterator2    = new HashVector();
	}
	
	/*--------------------------------------------------------*
	 * 各種ターミネート処理を行う
	 *--------------------------------------------------------*/
	public void XM_Terminate() {
		// The null checks let this run a second time, or without XM_Initialize, without a
		// NullPointerException; afterwards the Def_*_2_Proc methods and executeXM_Server need
		// XM_Initialize again.
		super.XM_Terminate();
		if (m_BreakKeyIterator2 != null) {
			m_BreakKeyIterator2.clear();
			m_BreakKeyIterator2 = null;
		}
		if (m_BreaakBeforeIterator2 != null) {
			m_BreaakBeforeIterator2.clear();
			m_BreaakBeforeIterator2 = null;
		}
		if (m_BreaakAfterIterator2 != null) {
			m_BreaakAfterIterator2.clear();
			m_BreaakAfterIterator2 = null;
		}
	}

	/***********************************************************
	 ***********************************************************
	 * サーバ固有データ取得処理
	 ***********************************************************
	 ***********************************************************/
	/*------------------------------------------------------------*
	 * サーバクラス名取得
	 *------------------------------------------------------------*/
	public String getXM_ClassName() {
		return "XM_BatchTran2";
	}

	/***********************************************************
	 ***********************************************************
	 * メイン処理(業務処理)
	 ***********************************************************
	 ***********************************************************/
	/*------------------------------------------------------------*
	 * サーバ業務処理実行
	 *------------------------------------------------------------*/
	public String executeXM_Server() throws Exception, Throwable {
		String[]      wa_Trace              = {""};
		wa_Trace[0]   = "BT2_START";
		XM_ServerTraceLog.XM_traceIOLog(getControlRecord(), wa_Trace);
		// Every status starts as "1". wl_OutputWriteStatus doubles as the result: on the normal
		// path it ends as the output close status, and any exception sets it to "2".
		String        wl_InputReadStatus    = "1";
		String        wl_InitializeStatus   = "1";
		String        wl_DetailStatus       = "1";
		String        wl_OutputWriteStatus  = "1";
		// Per-level keys for the current record and for the last record that reached the detail
		// step; a break is a mismatch between the two.
		String        wa_BreakKey_1         = null;
		String        wa_BreakKey_1_OLD     = null;
		String        wa_BreakKey_2         = null;
		String        wa_BreakKey_2_OLD     = null;
		// Back-up data of the current and previous record; the previous value stays null until the
		// first loop pass ends, so a final break with no detail record passes null to
		// setXM_BackUpData.
		String        wl_BackUpData         = null;
		String        wl_BackUpData_OLD     = null;
		/*--------------------------------------------------------*
		 * Note 初期化処理を行う
		 *--------------------------------------------------------*/
		try {
			/*------------------------------------------------------------*
			 * 入力ファイルオープン処理(READ)
			 *------------------------------------------------------------*/
			if (executeBatchOfFileOpen  (m_InputReadIterator).equals("2") == true) {
				// A "2" from a step becomes an exception with a message looked up by ID; the catch
				// below turns it into result "2".
				throw new Exception(WedgeMessage.getRunServerMessage("BT2_ABNORMAL_END_INPUT_FILE_OPEN"));
			}
			/*------------------------------------------------------------*
			 * 出力ファイルオープン処理(Write)
			 *------------------------------------------------------------*/
			if (executeBatchOfFileOpen  (m_OutputWriteIterator).equals("2") == true) {
				throw new Exception(WedgeMessage.getRunServerMessage("BT2_ABNORMAL_END_OUTPUT_FILE_OPEN"));
			}
			/*------------------------------------------------------------*
			 * 業務初期化処理
			 *------------------------------------------------------------*/
			wl_InitializeStatus = executeBatch  (m_InitializeIterator);
			// Initialize status "2" aborts and "1" goes on to read input; any other value skips
			// reading and the loop and falls through to the final break, so the after steps still
			// run at level 9.
			if (wl_InitializeStatus.equals("2") == true) {
				throw new Exception(WedgeMessage.getRunServerMessage("BT2_ABNORMAL_END_INITIALIZE"));
			}
			/*--------------------------------------------------------*
			 * 入力ファイル１回目のREAD処理
			 *--------------------------------------------------------*/
			if (wl_InitializeStatus.equals("1") == true) {
				// First read: "2" aborts, "EOF" means empty input, any other value starts group
				// processing.
				wl_InputReadStatus = executeBatchOfInputFirstRead(m_InputReadIterator);
				if (wl_InputReadStatus.equals("2") == true) {
					throw new Exception(WedgeMessage.getRunServerMessage("BT2_ABNORMAL_END_FIRST_READ"));
				} else if (wl_InputReadStatus.equals("EOF") == true) {
					/*------------------------------------------------------------*
					 * 業務終了処理
					 *------------------------------------------------------------*/
					if (executeBatch(m_TerminateIterator).equals("2") == true) {
						throw new Exception(WedgeMessage.getRunServerMessage("BT2_ABNORMAL_END_TERMINATE"));
					}
					/*------------------------------------------------------------*
					 * 出力ファイルクローズ処理
					 *------------------------------------------------------------*/
					if	(executeBatchOfFileClose(m_OutputWriteIterator).equals("2") == true) {
						throw new Exception(WedgeMessage.getRunServerMessage("BT2_ABNORMAL_END_OUTPUT_FILE_CLOSE"));
					}
					/*------------------------------------------------------------*
					 * 入力ファイルクローズ処理
					 *------------------------------------------------------------*/
					wl_InputReadStatus = executeBatchOfFileClose(m_InputReadIterator);
					if	(wl_InputReadStatus.equals("2") == true) {
						throw new Exception(WedgeMessage.getRunServerMessage("BT2_ABNORMAL_END_INPUT_FILE_CLOSE"));
					}
					// Empty input: terminate and both closes ran, output before input, and no
					// before or after step ran; the input close status is returned from here, so
					// the end trace at the bottom is not written.
					return wl_InputReadStatus;
				} else {
					/*--------------------------------------------------------*
					 * 集計キーの記録
					 *--------------------------------------------------------*/
					wa_BreakKey_1 = executeBatchOfBreakKeyProc(m_BreakKeyIterator1);
					// The first record's keys become the previous keys, so the first loop pass
					// compares against keys taken from that same record; the groups are opened by
					// the before steps below.
					wa_BreakKey_1_OLD = wa_BreakKey_1;
					wa_BreakKey_2 = executeBatchOfBreakKeyProc(m_BreakKeyIterator2);
					wa_BreakKey_2_OLD = wa_BreakKey_2;
					/*------------------------------------------------------------*
					 * 集計前処理
					 *------------------------------------------------------------*/
					if (executeBatch(m_BreaakBeforeIterator1).equals("2") == true) {
						throw new Exception(WedgeMessage.getRunServerMessage("BT2_ABNORMAL_END_BEFORE1"));
					}
					// The before-2 status lands in wl_InputReadStatus, which the loop tests first,
					// so the loop body runs unless this step returned "EOF".
					wl_InputReadStatus = executeBatch(m_BreaakBeforeIterator2);
					if (wl_InputReadStatus.equals("2") == true) {
						throw new Exception(WedgeMessage.getRunServerMessage("BT2_ABNORMAL_END_BEFORE2"));
					}
					/*--------------------------------------------------------*
					 * Base 業務処理ループを行う
					 *--------------------------------------------------------*/
					while(true) {
						if (wl_InputReadStatus.equals("EOF") == true) {
							break;
						}
						/*--------------------------------------------------------*
						 * 集計キーの記録
						 *--------------------------------------------------------*/
						wa_BreakKey_1 = executeBatchOfBreakKeyProc(m_BreakKeyIterator1);
						wa_BreakKey_2 = executeBatchOfBreakKeyProc(m_BreakKeyIterator2);
						wl_BackUpData = getXM_BackUpData();
						/*--------------------------------------------------------*
						 * １番目の集計キーブレイク時処理
						 *--------------------------------------------------------*/
						if (wa_BreakKey_1.equals(wa_BreakKey_1_OLD) != true) {
							setXM_BackUpData(wl_BackUpData_OLD);
							m_ServerControlData.setXM_BreakLebel(1);
							if (executeBatch(m_BreaakAfterIterator2).equals("2") == true) {
								throw new Exception(WedgeMessage.getRunServerMessage("BT2_ABNORMAL_END_AFTER2"));
							}
							if (executeBatch(m_BreaakAfterIterator1).equals("2") == true) {
								throw new Exception(WedgeMessage.getRunServerMessage("BT2_ABNORMAL_END_AFTER1"));
							}
							setXM_BackUpData(wl_BackUpData);
							if (executeBatch(m_BreaakBeforeIterator1).equals("2") == true) {
								throw new Exception(WedgeMessage.getRunServerMessage("BT2_ABNORMAL_END_BEFORE1"));
							}
							if (executeBatch(m_BreaakBeforeIterator2).equals("2") == true) {
								throw new Exception(WedgeMessage.getRunServerMessage("BT2_ABNORMAL_END_BEFORE2"));
							}
						} else {
						/*--------------------------------------------------------*
						 * ２番目の集計キーブレイク時処理
						 *--------------------------------------------------------*/
							if (wa_BreakKey_2.equals(wa_BreakKey_2_OLD) != true) {
								// Key 2 is checked only when key 1 matched: keys (A,X) then (A,Y)
								// run after2 with the old data and before2 with the new, leaving
								// the level-1 group open.
								setXM_BackUpData(wl_BackUpData_OLD);
								m_ServerControlData.setXM_BreakLebel(2);
								if (executeBatch(m_BreaakAfterIterator2).equals("2") == true) {
									throw new Exception(WedgeMessage.getRunServerMessage("BT2_ABNORMAL_END_AFTER2"));
								}
								setXM_BackUpData(wl_BackUpData);
								if (executeBatch(m_BreaakBeforeIterator2).equals("2") == true) {
									throw new Exception(WedgeMessage.getRunServerMessage("BT2_ABNORMAL_END_BEFORE2"));
								}
							}
						}
						m_ServerControlData.setXM_BreakLebel(0);
						wa_BreakKey_1_OLD = wa_BreakKey_1;
						wa_BreakKey_2_OLD = wa_BreakKey_2;
						wl_BackUpData_OLD = wl_BackUpData;
						/*--------------------------------------------------------*
						 * 業務処理
						 *--------------------------------------------------------*/
						wl_DetailStatus = executeBatch(m_DetailIterator);
						// Detail "2" aborts and "1" reads the next record; any other value ends
						// the loop, and "9" also sets the control record's server status to "1".
						// The final break follows.
						if (wl_DetailStatus.equals("2") == true) {
							throw new Exception(WedgeMessage.getRunServerMessage("BT2_ABNORMAL_END_DETAIL"));
						} else if (wl_DetailStatus.equals("1") == true) {
							/*------------------------------------------------------------*
							 * 入力ファイルのREAD処理
							 *------------------------------------------------------------*/
							wl_InputReadStatus = executeBatchOfInputNextRead(m_InputReadIterator);
							if (wl_InputReadStatus.equals("2") == true) {
								throw new Exception(WedgeMessage.getRunServerMessage("BT2_ABNORMAL_END_NEXT_READ"));
							}
						} else {
							// 業務処理が"9"を返した場合はサーバステータスを"1"にして終了
							if (wl_DetailStatus.equals("9") == true) {
								getControlRecord().setServerStatus("1");
							}
							break;
						}
					}
				}
			}
			/*--------------------------------------------------------*
			 * 最終ブレイク処理
			 * (１番目と２番目の集計キーの最終集計処理、集計後処理を行う)
			 *--------------------------------------------------------*/
			setXM_BackUpData(wl_BackUpData_OLD);
			// Final break at level 9 with the last detail record's back-up data: after2 then
			// after1 close the groups still open, whether the loop ended on EOF or on a detail
			// status other than "1".
			m_ServerControlData.setXM_BreakLebel(9);
			/*--------------------------------------------------------*
			 * ２番目の集計キーのブレイク時処理(最終処理)
			 *--------------------------------------------------------*/
			if (executeBatch(m_BreaakAfterIterator2).equals("2") == true) {
				throw new Exception(WedgeMessage.getRunServerMessage("BT2_ABNORMAL_END_AFTER2"));
			}
			/*--------------------------------------------------------*
			 * １番目の集計キーブレイク時処理(最終処理)
			 *--------------------------------------------------------*/
			if (executeBatch(m_BreaakAfterIterator1).equals("2") == true) {
				throw new Exception(WedgeMessage.getRunServerMessage("BT2_ABNORMAL_END_AFTER1"));
			}
			/*--------------------------------------------------------*
			 * 業務終了処理
			 *--------------------------------------------------------*/
			if (executeBatch(m_TerminateIterator).equals("2") == true) {
				throw new Exception(WedgeMessage.getRunServerMessage("BT2_ABNORMAL_END_TERMINATE"));
			}
			/*--------------------------------------------------------*
			 * 入力ファイルクローズ処理
			 *--------------------------------------------------------*/
			if (executeBatchOfFileClose(m_InputReadIterator).equals("2") == true) {
				throw new Exception(WedgeMessage.getRunServerMessage("BT2_ABNORMAL_END_INPUT_FILE_CLOSE"));
			}
			/*--------------------------------------------------------*
			 * 出力ファイルクローズ処理
			 *--------------------------------------------------------*/
			wl_OutputWriteStatus = executeBatchOfFileClose(m_OutputWriteIterator);
			// Only the output close status is kept, so on success the method returns whatever that
			// close step answered.
			if (wl_OutputWriteStatus.equals("2") == true) {
				throw new Exception(WedgeMessage.getRunServerMessage("BT2_ABNORMAL_END_OUTPUT_FILE_CLOSE"));
			}
		} catch (Exception e) {
			// Every failure, thrown here or inside a step, is logged against the control record
			// instead of propagating, and the result becomes "2".
			getWedgeLog().errorLog(getControlRecord(), e);
			wl_OutputWriteStatus = "2";
		} catch (Throwable t) {
			// Throwable also covers Errors, which are logged and reported as "2" the same way.
			getWedgeLog().errorLog(getControlRecord(), t);
			wl_OutputWriteStatus = "2";
		} finally {
			wa_BreakKey_1        = null;
			wa_BreakKey_1_OLD    = null;
			wa_BreakKey_2        = null;
			wa_BreakKey_2_OLD    = null;
			wl_BackUpData        = null;
			wl_BackUpData_OLD    = null;
		}
		if (wl_OutputWriteStatus.equals("2") == true) {
			wa_Trace[0] = "BT2_ABNORMAL_END";
		} else {
			wa_Trace[0] = "BT2_NORMAL_END";
		}
		XM_ServerTraceLog.XM_traceIOLog(getControlRecord(), wa_Trace);
		wa_Trace             = null;
		return wl_OutputWriteStatus;
	}

	/*****************************************************************
	 *****************************************************************
	 * 業務固有部　２番目キーイテレータセット処理(共通アドオン)
	 *****************************************************************
	 *****************************************************************/
	/*--------------------------------------------------------*
	 * ２番目キーアイテレータセット処理
	 * @param p_Key キーアイテレータID
	 * @param p_Obj  アイテレータ定義情報
	 *--------------------------------------------------------*/
	public void Def_BreakKey_2_Proc(String p_Key, Object p_Obj) {
		// Registers a second-level key step under ID p_Key; executeBatchOfBreakKeyProc runs this
		// set per record to yield key 2. Throws NullPointerException before XM_Initialize or after
		// XM_Terminate, when the set is null.
		m_BreakKeyIterator2.add(p_Key, p_Obj);
	}

	/*****************************************************************
	 *****************************************************************
	 * 業務固有部　２番目キー集計前アイテレータセット処理(共通アドオン)
	 *****************************************************************
	 *****************************************************************/
	/*--------------------------------------------------------*
	 * ２番目キー集計前アイテレータセット処理
	 * @param p_Key キーアイテレータID
	 * @param p_Obj  アイテレータ定義情報
	 *--------------------------------------------------------*/
	public void Def_BreakBefore_2_Proc(String p_Key, Object p_Obj) {
		// Registers a step run whenever a second-key group opens; same null rule as the key
		// registration.
		m_BreaakBeforeIterator2.add(p_Key, p_Obj);
	}
	
	/*****************************************************************
	 *****************************************************************
	 * 業務固有部　２番目キー集計後アイテレータセット処理(共通アドオン)
	 *****************************************************************
	 *****************************************************************/
	/*--------------------------------------------------------*
	 * ２番目キー集計後アイテレータセット処理
	 * @param p_Key キーアイテレータID
	 * @param p_Obj  アイテレータ定義情報
	 *--------------------------------------------------------*/
	public void Def_BreakAfter_2_Proc (String p_Key, Object p_Obj) {
		// Registers a step run whenever a second-key group closes, including the final level-9
		// break.
		m_BreaakAfterIterator2.add(p_Key, p_Obj);
	}
}
