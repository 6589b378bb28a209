/*
 * Extends the two-level control-break driver to three nested break keys: after files open and the
 * initialize step runs, each record's three keys are compared with the previous record's, and the
 * first key that differs sets the break level, which closes that level and every inner one
 * innermost first, then reopens them outermost first. The third-level key, before and after step
 * sets sit in three HashVector fields filled by the Def_*_3_Proc methods, beside the inherited
 * first- and second-level sets. XM_Initialize must precede registration and executeXM_Server; a
 * "2" status from any step ends the run with result "2".
 */
package jp.ne.melrodex.wedge.run.batch.transaction;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;

/**
 * Third, innermost break level on top of XM_BatchTran2; its steps are registered through the
 * Def_*_3_Proc methods.
 */
public class XM_BatchTran3 extends XM_BatchTran2 implements XI_BatchTran3Manager {
	/*--------------------------------------------------------*
	 * 業務固有領域定義(業務用３番目キーアイテレータ群)
	 *--------------------------------------------------------*/
	protected HashVector      m_BreakKeyIterator3      = null;
	/**
	 * Steps that open a third-key group: after the first read and after a break at any of levels 1
	 * to 3, always last among the before steps. Null until XM_Initialize, like the key set above.
	 */
	protected HashVector      m_BreaakBeforeIterator3  = null;
	/**
	 * Steps that close a third-key group; every break and the final break run these first, before
	 * the level-2 and level-1 after steps.
	 */
	protected HashVector      m_BreaakAfterIterator3   = null;

	/**
	 * Passes this class's fixed ID through XM_BatchTran2's string constructor.
	 */
	public XM_BatchTran3() {
		super("XM_BatchTran3");
	}
	
	public XM_BatchTran3(String p_strClassID) {
		super(p_strClassID);
	}

	/*--------------------------------------------------------*
	 * 各種イニシャライズ処理を行う
	 *--------------------------------------------------------*/
	public void XM_Initialize() {
		// Second- and first-level sets are built by the superclass chain first, then the three
		// third-level sets start empty; earlier registrations in them are discarded.
		super.XM_Initialize();
		m_BreakKeyIterator3       = new HashVector();
		m_BreaakBeforeIterator3   = new HashVector();
		m_BreaakAfterIterator3    = new HashVector();
	}
	
	/*--------------------------------------------------------*
	 * 各種ターミネート処理を行う
	 *--------------------------------------------------------*/
	public void XM_Terminate() {
		// Superclass teardown runs first, then each third-level set is cleared and nulled; the
		// null checks keep a repeated call from failing.
		super.XM_Terminate();
		if (m_BreakKeyIterator3 != null) {
			m_BreakKeyIterator3.clear();
			m_BreakKeyIterator3 = null;
		}
		if (m_BreaakBeforeIterator3 != null) {
			m_BreaakBeforeIterator3.clear();
			m_BreaakBeforeIterator3 = null;
		}
		if (m_BreaakAfterIterator3 != null) {
			m_BreaakAfterIterator3.clear();
			m_BreaakAfterIterator3 = null;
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
		return "XM_BatchTran3";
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
		wa_Trace[0] = "BT3_START";
		XM_ServerTraceLog.XM_traceIOLog(getControlRecord(), wa_Trace);
		String        wl_InputReadStatus    = "1";
		String        wl_InitializeStatus   = "1";
		String        wl_DetailStatus       = "1";
		// The result variable: ends as the output close status, or "2" after any exception.
		String        wl_OutputWriteStatus  = "1";
		String        wa_BreakKey_1         = null;
		String        wa_BreakKey_1_OLD     = null;
		String        wa_BreakKey_2         = null;
		String        wa_BreakKey_2_OLD     = null;
		// Level-3 key pair; as at the other levels, _OLD holds the key of the last record handed
		// to the detail step.
		String        wa_BreakKey_3         = null;
		String        wa_BreakKey_3_OLD     = null;
		String        wl_BackUpData         = null;
		// Previous record's back-up data, restored while after steps run; null until the first
		// loop pass completes.
		String        wl_BackUpData_OLD     = null;
		/*--------------------------------------------------------*
		 * Note 初期化処理を行う
		 *--------------------------------------------------------*/
		try {
			/*------------------------------------------------------------*
			 * 入力ファイルオープン処理(READ)
			 *------------------------------------------------------------*/
			if (executeBatchOfFileOpen(m_InputReadIterator).equals("2") == true) {
				throw new Exception(WedgeMessage.getRunServerMessage("BT3_ABNORMAL_END_INPUT_FILE_OPEN"));
			}
			/*------------------------------------------------------------*
			 * 出力ファイルオープン処理(Write)
			 *------------------------------------------------------------*/
			if (executeBatchOfFileOpen(m_OutputWriteIterator).equals("2") == true) {
				throw new Exception(WedgeMessage.getRunServerMessage("BT3_ABNORMAL_END_OUTPUT_FILE_OPEN"));
			}
			/*------------------------------------------------------------*
			 * 業務初期化処理
			 *------------------------------------------------------------*/
			wl_InitializeStatus = executeBatch(m_InitializeIterator);
			// Only "1" leads to reading; any value other than "1" or "2" skips the loop, and the
			// final break below still runs all three after steps with null back-up data.
			if (wl_InitializeStatus.equals("2") == true) {
				throw new Exception(WedgeMessage.getRunServerMessage("BT3_ABNORMAL_END_INITIALIZE"));
			}
			/*--------------------------------------------------------*
			 * 入力ファイル１回目のREAD処理
			 *--------------------------------------------------------*/
			if (wl_InitializeStatus.equals("1") == true) {
				wl_InputReadStatus = executeBatchOfInputFirstRead(m_InputReadIterator);
				if (wl_InputReadStatus.equals("2") == true) {
					throw new Exception(WedgeMessage.getRunServerMessage("BT3_ABNORMAL_END_FIRST_READ"));
				} else if (wl_InputReadStatus.equals("EOF") == true) {
					/*------------------------------------------------------------*
					 * 業務終了処理
					 *------------------------------------------------------------*/
					if (executeBatch(m_TerminateIterator).equals("2") == true) {
						throw new Exception(WedgeMessage.getRunServerMessage("BT3_ABNORMAL_END_TERMINATE"));
					}
					/*------------------------------------------------------------*
					 * 出力ファイルクローズ処理
					 *------------------------------------------------------------*/
					if (executeBatchOfFileClose(m_OutputWriteIterator).equals("2") == true) {
						throw new Exception(WedgeMessage.getRunServerMessage("BT3_ABNORMAL_END_OUTPUT_FILE_CLOSE"));
					}
					/*------------------------------------------------------------*
					 * 入力ファイルクローズ処理
					 *------------------------------------------------------------*/
					wl_InputReadStatus = executeBatchOfFileClose(m_InputReadIterator);
					if	(wl_InputReadStatus.equals("2") == true) {
						throw new Exception(WedgeMessage.getRunServerMessage("BT3_ABNORMAL_END_INPUT_FILE_CLOSE"));
					}
					// Empty input ends here with the input close status as result: no before or
					// after step runs, output closes before input, and the end trace below is
					// skipped.
					return wl_InputReadStatus;
				} else {
					/*--------------------------------------------------------*
					 * 集計キーの記録
					 *--------------------------------------------------------*/
					wa_BreakKey_1 = executeBatchOfBreakKeyProc(m_BreakKeyIterator1);
					wa_BreakKey_1_OLD = wa_BreakKey_1;
					wa_BreakKey_2 = executeBatchOfBreakKeyProc(m_BreakKeyIterator2);
					wa_BreakKey_2_OLD = wa_BreakKey_2;
					wa_BreakKey_3 = executeBatchOfBreakKeyProc(m_BreakKeyIterator3);
					// All three previous keys come from the first record, so the first loop pass
					// compares against keys taken from that same record.
					wa_BreakKey_3_OLD = wa_BreakKey_3;
					/*------------------------------------------------------------*
					 * 集計前処理
					 *------------------------------------------------------------*/
					if (executeBatch(m_BreaakBeforeIterator1).equals("2") == true) {
						throw new Exception(WedgeMessage.getRunServerMessage("BT3_ABNORMAL_END_BEFORE1"));
					}
					if (executeBatch(m_BreaakBeforeIterator2).equals("2") == true) {
						throw new Exception(WedgeMessage.getRunServerMessage("BT3_ABNORMAL_END_BEFORE2"));
					}
					// Before steps open the groups outermost first; the level-3 status is kept in
					// wl_InputReadStatus, so the loop body is skipped only if that step answered
					// "EOF".
					wl_InputReadStatus = executeBatch(m_BreaakBeforeIterator3);
					if (wl_InputReadStatus.equals("2") == true) {
						throw new Exception(WedgeMessage.getRunServerMessage("BT3_ABNORMAL_END_BEFORE3"));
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
						wa_BreakKey_3 = executeBatchOfBreakKeyProc(m_BreakKeyIterator3);
						// The current record's back-up data is saved now, because a break below
						// temporarily replaces it with the previous record's.
						wl_BackUpData = getXM_BackUpData();
						/*--------------------------------------------------------*
						 * １番目の集計キーブレイク時処理
						 *--------------------------------------------------------*/
						if (wa_BreakKey_1.equals(wa_BreakKey_1_OLD) != true) {
							setXM_BackUpData(wl_BackUpData_OLD);
							m_ServerControlData.setXM_BreakLebel(1);
							if (executeBatch(m_BreaakAfterIterator3).equals("2") == true) {
								throw new Exception(WedgeMessage.getRunServerMessage("BT3_ABNORMAL_END_AFTER3"));
							}
							if (executeBatch(m_BreaakAfterIterator2).equals("2") == true) {
								throw new Exception(WedgeMessage.getRunServerMessage("BT3_ABNORMAL_END_AFTER2"));
							}
							if (executeBatch(m_BreaakAfterIterator1).equals("2") == true) {
								throw new Exception(WedgeMessage.getRunServerMessage("BT3_ABNORMAL_END_AFTER1"));
							}
							setXM_BackUpData(wl_BackUpData);
							if (executeBatch(m_BreaakBeforeIterator1).equals("2") == true) {
								throw new Exception(WedgeMessage.getRunServerMessage("BT3_ABNORMAL_END_BEFORE1"));
							}
							if (executeBatch(m_BreaakBeforeIterator2).equals("2") == true) {
								throw new Exception(WedgeMessage.getRunServerMessage("BT3_ABNORMAL_END_BEFORE2"));
							}
							if (executeBatch(m_BreaakBeforeIterator3).equals("2") == true) {
								throw new Exception(WedgeMessage.getRunServerMessage("BT3_ABNORMAL_END_BEFORE3"));
							}
						} else {
						/*--------------------------------------------------------*
						 * ２番目の集計キーブレイク時処理
						 *--------------------------------------------------------*/
							if (wa_BreakKey_2.equals(wa_BreakKey_2_OLD) != true) {
								// Level-2 break with key 1 equal: after3, after2 run on the old
								// data, then before2, before3 on the new, and level 1 stays open.
								// Example: (A,X,P) then (A,Y,P).
								setXM_BackUpData(wl_BackUpData_OLD);
								m_ServerControlData.setXM_BreakLebel(2);
								if (executeBatch(m_BreaakAfterIterator3).equals("2") == true) {
									throw new Exception(WedgeMessage.getRunServerMessage("BT3_ABNORMAL_END_AFTER3"));
								}
								if (executeBatch(m_BreaakAfterIterator2).equals("2") == true) {
									throw new Exception(WedgeMessage.getRunServerMessage("BT3_ABNORMAL_END_AFTER2"));
								}
								setXM_BackUpData(wl_BackUpData);
								if (executeBatch(m_BreaakBeforeIterator2).equals("2") == true) {
									throw new Exception(WedgeMessage.getRunServerMessage("BT3_ABNORMAL_END_BEFORE2"));
								}
								if (executeBatch(m_BreaakBeforeIterator3).equals("2") == true) {
									throw new Exception(WedgeMessage.getRunServerMessage("BT3_ABNORMAL_END_BEFORE3"));
								}
							} else {
								/*--------------------------------------------------------*
								 * ３番目の集計キーブレイク時処理
								 *--------------------------------------------------------*/
								if (wa_BreakKey_3.equals(wa_BreakKey_3_OLD) != true) {
									// Only key 3 differs, e.g. (A,X,P) then (A,X,Q): just the
									// innermost group is closed and reopened. If no key differs,
									// no before or after step runs for this record.
									setXM_BackUpData(wl_BackUpData_OLD);
									m_ServerControlData.setXM_BreakLebel(3);
									if (executeBatch(m_BreaakAfterIterator3).equals("2") == true) {
										throw new Exception(WedgeMessage.getRunServerMessage("BT3_ABNORMAL_END_AFTER3"));
									}
									setXM_BackUpData(wl_BackUpData);
									if (executeBatch(m_BreaakBeforeIterator3).equals("2") == true) {
										throw new Exception(WedgeMessage.getRunServerMessage("BT3_ABNORMAL_END_BEFORE3"));
									}
								}
							}
						}
						// Level reset to 0 and previous values rolled forward before the detail
						// step, so the next pass compares against this record.
						m_ServerControlData.setXM_BreakLebel(0);
						wa_BreakKey_1_OLD = wa_BreakKey_1;
						wa_BreakKey_2_OLD = wa_BreakKey_2;
						wa_BreakKey_3_OLD = wa_BreakKey_3;
						wl_BackUpData_OLD = wl_BackUpData;
						/*--------------------------------------------------------*
						 * 業務処理
						 *--------------------------------------------------------*/
						wl_DetailStatus = executeBatch(m_DetailIterator);
						// Detail "2" aborts, "1" reads on, anything else leaves the loop; "9"
						// additionally sets the control record's server status to "1". The final
						// break still follows.
						if (wl_DetailStatus.equals("2") == true) {
							throw new Exception(WedgeMessage.getRunServerMessage("BT3_ABNORMAL_END_DETAIL"));
						} else if (wl_DetailStatus.equals("1") == true) {
							/*------------------------------------------------------------*
							 * 入力ファイルのREAD処理
							 *------------------------------------------------------------*/
							wl_InputReadStatus = executeBatchOfInputNextRead(m_InputReadIterator);
							// A next-read "EOF" stops the loop at the top of the next pass.
							if (wl_InputReadStatus.equals("2") == true) {
								throw new Exception(WedgeMessage.getRunServerMessage("BT3_ABNORMAL_END_NEXT_READ"));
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
			 * (１番目～３番目の集計キーの最終集計処理、集計後処理を行う)
			 *--------------------------------------------------------*/
			setXM_BackUpData(wl_BackUpData_OLD);
			// Final break at level 9 with the last detail record's data: after steps run innermost
			// first (3, 2, 1) to close every open group before terminate and the closes.
			m_ServerControlData.setXM_BreakLebel(9);
			/*--------------------------------------------------------*
			 * ３番目の集計キーのブレイク時処理(最終処理)
			 *--------------------------------------------------------*/
			if (executeBatch(m_BreaakAfterIterator3).equals("2") == true) {
				throw new Exception(WedgeMessage.getRunServerMessage("BT3_ABNORMAL_END_AFTER3"));
			}
			/*--------------------------------------------------------*
			 * ２番目の集計キーのブレイク時処理(最終処理)
			 *--------------------------------------------------------*/
			if (executeBatch(m_BreaakAfterIterator2).equals("2") == true) {
				throw new Exception(WedgeMessage.getRunServerMessage("BT3_ABNORMAL_END_AFTER2"));
			}
			/*--------------------------------------------------------*
			 * １番目の集計キーブレイク時処理(最終処理)
			 *--------------------------------------------------------*/
			if (executeBatch(m_BreaakAfterIterator1).equals("2") == true) {
				throw new Exception(WedgeMessage.getRunServerMessage("BT3_ABNORMAL_END_AFTER1"));
			}
			/*--------------------------------------------------------*
			 * 業務終了処理
			 *--------------------------------------------------------*/
			if (executeBatch(m_TerminateIterator).equals("2") == true) {
				throw new Exception(WedgeMessage.getRunServerMessage("BT3_ABNORMAL_END_TERMINATE"));
			}
			/*--------------------------------------------------------*
			 * 入力ファイルクローズ処理
			 *--------------------------------------------------------*/
			if (executeBatchOfFileClose(m_InputReadIterator).equals("2") == true) {
				throw new Exception(WedgeMessage.getRunServerMessage("BT3_ABNORMAL_END_INPUT_FILE_CLOSE"));
			}
			/*--------------------------------------------------------*
			 * 出力ファイルクローズ処理
			 *--------------------------------------------------------*/
			wl_OutputWriteStatus = executeBatchOfFileClose(m_OutputWriteIterator);
			// Input closes before output here, and only the output close status is returned.
			if (wl_OutputWriteStatus.equals("2") == true) {
				throw new Exception(WedgeMessage.getRunServerMessage("BT3_ABNORMAL_END_OUTPUT_FILE_CLOSE"));
			}
		} catch (Exception e) {
			// Any failure, from a step status or thrown inside a step, is logged with the control
			// record and reported as "2" instead of propagating.
			getWedgeLog().errorLog(getControlRecord(), e);
			wl_OutputWriteStatus = "2";
		} catch (Throwable t) {
			// Errors caught as Throwable are handled the same way.
			getWedgeLog().errorLog(getControlRecord(), t);
			wl_OutputWriteStatus = "2";
		} finally {
			// Clears locals only; no file is closed here.
			wa_BreakKey_1        = null;
			wa_BreakKey_1_OLD    = null;
			wa_BreakKey_2        = null;
			wa_BreakKey_2_OLD    = null;
			wa_BreakKey_3        = null;
			wa_BreakKey_3_OLD    = null;
			wl_BackUpData        = null;
			wl_BackUpData_OLD    = null;
		}
		// Result "2" selects the abnormal end trace, any other status the normal one.
		if (wl_OutputWriteStatus.equals("2") == true) {
			wa_Trace[0] = "BT3_ABNORMAL_END";
		} else {
			wa_Trace[0] = "BT3_NORMAL_END";
		}
		XM_ServerTraceLog.XM_traceIOLog(getControlRecord(), wa_Trace);
		wa_Trace             = null;
		return wl_OutputWriteStatus;
	}

	/*****************************************************************
	 *****************************************************************
	 * 業務固有部　３番目キーイテレータセット処理(共通アドオン)
	 *****************************************************************
	 *****************************************************************/
	/*--------------------------------------------------------*
	 * ３番目キーアイテレータセット処理
	 * @param p_Key キーアイテレータID
	 * @param p_Obj  アイテレータ定義情報
	 *--------------------------------------------------------*/
	public void Def_BreakKey_3_Proc(String p_Key, Object p_Obj) {
		// Registers a third-level key step under ID p_Key; executeBatchOfBreakKeyProc runs this
		// set per record to yield key 3. Throws NullPointerException before XM_Initialize or after
		// XM_Terminate, when the set is null.
		m_BreakKeyIterator3.add(p_Key, p_Obj);
	}

	/*****************************************************************
	 *****************************************************************
	 * 業務固有部　３番目キー集計前アイテレータセット処理(共通アドオン)
	 *****************************************************************
	 *****************************************************************/
	/*--------------------------------------------------------*
	 * ３番目キー集計前アイテレータセット処理
	 * @param p_Key キーアイテレータID
	 * @param p_Obj  アイテレータ定義情報
	 *--------------------------------------------------------*/
	public void Def_BreakBefore_3_Proc(String p_Key, Object p_Obj) {
		// Registers a step for opening a third-key group, run last among the before steps.
		m_BreaakBeforeIterator3.add(p_Key, p_Obj);
	}
	
	/*****************************************************************
	 *****************************************************************
	 * 業務固有部　３番目キー集計後アイテレータセット処理(共通アドオン)
	 *****************************************************************
	 *****************************************************************/
	/*--------------------------------------------------------*
	 * ３番目キー集計後アイテレータセット処理
	 * @param p_Key キーアイテレータID
	 * @param p_Obj  アイテレータ定義情報
	 *--------------------------------------------------------*/
	public void Def_BreakAfter_3_Proc (String p_Key, Object p_Obj) {
		// Registers a step for closing a third-key group, run first among the after steps,
		// including the final level-9 break.
		m_BreaakAfterIterator3.add(p_Key, p_Obj);
	}
}
