/*
 * Extends the level-0 flow with one level of control break. Records are grouped by the string
 * returned from the break-key processor, and before-break and after-break lists run around each
 * group. executeXM_Server compares each record's key with the previous one. On a change it runs
 * the after-break list for the finished group and the before-break list for the new group before
 * that record's detail run. Backup data from the first input processor is swapped around these
 * calls, so the after-break list runs with the last record of the ended group.
 */
package jp.ne.melrodex.wedge.run.batch.transaction;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.server.executer.ServerDecisionTableExecuter;

/**
 * レベル1バッチ処理
 */
public class XM_BatchTran1 extends XM_BatchTran0 implements XI_BatchTran1Manager {

	/**
	 * Break-key list; only its processor at index 0 is called, and its result string serves as the
	 * group key.
	 */
	protected HashVector m_BreakKeyIterator1;
	protected HashVector m_BreaakBeforeIterator1;
	protected HashVector m_BreaakAfterIterator1;

	public XM_BatchTran1() {
		this("XM_BatchTran1");
	}

	public XM_BatchTran1(String className) {
		super(className);
	}

	public void XM_Initialize() {
		super.XM_Initialize();
		m_BreakKeyIterator1 = new HashVector();
		m_BreaakBeforeIterator1 = new HashVector();
		m_BreaakAfterIterator1 = new HashVector();
	}

	public void XM_Terminate() {
		super.XM_Terminate();
		if (m_BreakKeyIterator1 != null) {
			m_BreakKeyIterator1.clear();
			m_BreakKeyIterator1 = null;
		}
		if (m_BreaakBeforeIterator1 != null) {
			m_BreaakBeforeIterator1.clear();
			m_BreaakBeforeIterator1 = null;
		}
		if (m_BreaakAfterIterator1 != null) {
			m_BreaakAfterIterator1.clear();
			m_BreaakAfterIterator1 = null;
		}
	}

	/**************************************************************************
	* クラス名取得
	**************************************************************************/
	public String getXM_ClassName() {
		return "XM_BatchTran1";
	}

	/**************************************************************************
	* サーバー実行
	**************************************************************************/
	public String executeXM_Server() throws Exception, Throwable {
		String[] msgArray = new String[] { "BT1_START" };
		XM_ServerTraceLog.XM_traceIOLog(getControlRecord(), msgArray);
		String result = "1";

		// Key and backup data of the current record and of the record processed before it; the
		// current values shift into the previous ones at the end of each loop pass.
		String breakKeyNow = null;
		String breakKeyBefore = null;
		String backupToReplaceNow = null;
		String backupToReplaceBefore = null;

		try {
			// ファイルOPEN処理
			if (executeBatchOfFileOpen(m_InputReadIterator).equals("2")) {
				throw new Exception(WedgeMessage.getRunServerMessage("BT1_ABNORMAL_END_INPUT_FILE_OPEN"));
			}
			if (executeBatchOfFileOpen(m_OutputWriteIterator).equals("2")) {
				throw new Exception(WedgeMessage.getRunServerMessage("BT1_ABNORMAL_END_OUTPUT_FILE_OPEN"));
			}

			// 初期処理実行
			result = executeBatch(m_InitializeIterator);
			if (result.equals("2")) {
				throw new Exception(WedgeMessage.getRunServerMessage("BT1_ABNORMAL_END_INITIALIZE"));
			} else if (result.equals("1")) {
				result = executeBatchOfInputFirstRead(m_InputReadIterator);
				if (result.equals("2")) {
					throw new Exception(WedgeMessage.getRunServerMessage("BT1_ABNORMAL_END_FIRST_READ"));
				} else if (result.equals("EOF")) {
					// 終了処理実行
					result = executeBatch(m_TerminateIterator);
					if (result.equals("2")) {
						throw new Exception(WedgeMessage.getRunServerMessage("BT1_ABNORMAL_END_TERMINATE"));
					}

					// ファイルCLOSE処理
					result = executeBatchOfFileClose(m_OutputWriteIterator);
					if (result.equals("2")) {
						throw new Exception(WedgeMessage.getRunServerMessage("BT1_ABNORMAL_END_OUTPUT_FILE_CLOSE"));
					}
					result = executeBatchOfFileClose(m_InputReadIterator);
					if (result.equals("2")) {
						throw new Exception(WedgeMessage.getRunServerMessage("BT1_ABNORMAL_END_INPUT_FILE_CLOSE"));
					}
					return result;
				}

				// ファースト
				breakKeyNow = executeBatchOfBreakKeyProc(m_BreakKeyIterator1);

				breakKeyBefore = breakKeyNow;
				result = executeBatch(m_BreaakBeforeIterator1);
				if (result.equals("2")) {
					throw new Exception(WedgeMessage.getRunServerMessage("BT1_ABNORMAL_END_BEFORE"));
				}

				// ループ
				while (!result.equals("EOF")) {

					// 通常のブレイクキーセット
					breakKeyNow = executeBatchOfBreakKeyProc(m_BreakKeyIterator1);
					// Captured before break handling, so the current record's backup can be
					// restored after the after-break list has run with the previous record's
					// backup.
					backupToReplaceNow = getXM_BackUpData();

					// Example with keys A, A, B: at the third record the keys differ, so the
					// second record's backup is installed, level 1 is set and the after-break list
					// closes group A. Then the third record's backup is restored, and the
					// before-break list opens group B before that record's detail run.
					if (!breakKeyNow.equals(breakKeyBefore)) {
						setXM_BackUpData(backupToReplaceBefore);
						m_ServerControlData.setXM_BreakLebel(1);
						result = executeBatch(m_BreaakAfterIterator1);
						if (result.equals("2")) {
							throw new Exception(WedgeMessage.getRunServerMessage("BT1_ABNORMAL_END_AFTER"));
						}

						// 退避データ（ブレイク後に初期化する為の初期値）の復帰
						setXM_BackUpData(backupToReplaceNow);

						result = executeBatch(m_BreaakBeforeIterator1);
						if (result.equals("2")) {
							throw new Exception(WedgeMessage.getRunServerMessage("BT1_ABNORMAL_END_BEFORE"));
						}
					}
					// The level returns to 0, and the current key and backup become the previous
					// ones whether or not a break happened.
					m_ServerControlData.setXM_BreakLebel(0);
					breakKeyBefore = breakKeyNow;
					backupToReplaceBefore = backupToReplaceNow;

					// 明細処理実行
					result = executeBatch(m_DetailIterator);
					if (result.equals("2")) {
						throw new Exception(WedgeMessage.getRunServerMessage("BT1_ABNORMAL_END_DETAIL"));
					} else if (!result.equals("1")) {
						if (result.equals("9")) {
							result = "1";
							getControlRecord().setServerStatus("1");
						}
						break;
					}

					result = executeBatchOfInputNextRead(m_InputReadIterator);
					if (result.equals("2")) {
						throw new Exception(WedgeMessage.getRunServerMessage("BT1_ABNORMAL_END_NEXT_READ"));
					}
				}
			}

			// 終了処理実行
			setXM_BackUpData(backupToReplaceBefore);
			m_ServerControlData.setXM_BreakLebel(9);

			result = executeBatch(m_BreaakAfterIterator1);
			if (result.equals("2")) {
				throw new Exception(WedgeMessage.getRunServerMessage("BT1_ABNORMAL_END_AFTER"));
			}

			result = executeBatch(m_TerminateIterator);
			if (result.equals("2")) {
				throw new Exception(WedgeMessage.getRunServerMessage("BT1_ABNORMAL_END_TERMINATE"));
			}

			// ファイルCLOSE処理
			result = executeBatchOfFileClose(m_InputReadIterator);
			if (result.equals("2")) {
				throw new Exception(WedgeMessage.getRunServerMessage("BT1_ABNORMAL_END_INPUT_FILE_CLOSE"));
			}
			result = executeBatchOfFileClose(m_OutputWriteIterator);
			if (result.equals("2")) {
				throw new Exception(WedgeMessage.getRunServerMessage("BT1_ABNORMAL_END_OUTPUT_FILE_CLOSE"));
			}
	

		} catch (Exception e) {
			getWedgeLog().errorLog(getControlRecord(), e);
			result = "2";
		} catch (Throwable e) {
			getWedgeLog().errorLog(getControlRecord(), e);
			result = "2";
		} finally {
			if (breakKeyNow != null)
				breakKeyNow = null;
			if (breakKeyBefore != null)
				breakKeyBefore = null;
			if (backupToReplaceNow != null)
				backupToReplaceNow = null;
			if (backupToReplaceBefore != null)
				backupToReplaceBefore = null;
		}

		// The end trace is written after the try block, and result itself is returned, so a normal
		// run reports the output close result and a caught failure reports "2".
		if (result.equals("2")) {
			msgArray[0] = "BT1_ABNORMAL_END";
		} else {
			msgArray[0] = "BT1_NORMAL_END";
		}
		XM_ServerTraceLog.XM_traceIOLog(getControlRecord(), msgArray);

		return result;
	}

	/**
	 * Reads backup data from the processor at index 0 of the input-read list. Unlike the step
	 * methods, it rethrows failures, and the catch in executeXM_Server then turns them into "2".
	 */
	public String getXM_BackUpData() throws Exception, Throwable {
		String backUpData = null;
		ServerDecisionTableExecuter proc = null;
		try {
			getControlRecord().XM_setDetailMsg(
				this, WedgeMessage.getRunServerMessage("BT1_GET_BACKUP_DATA"));
			proc = (ServerDecisionTableExecuter) m_InputReadIterator.get(0);
			return proc.getXM_BackUpData();
		} catch (Exception e) {
			throw (e);
		} catch (Throwable e) {
			throw (e);
		} finally {
			proc = null;
		}
	}

	/**
	 * Writes backup data into the processor at index 0 of the input-read list, passing the given
	 * value, null included, to that processor unchanged.
	 */
	public void setXM_BackUpData(String backUpData) throws Exception, Throwable {

		ServerDecisionTableExecuter proc = null;
		try {
			getControlRecord().XM_setDetailMsg(
				this, WedgeMessage.getRunServerMessage("BT1_SET_BACKUP_DATA"));
			proc = (ServerDecisionTableExecuter) m_InputReadIterator.get(0);
			proc.setXM_BackUpData(backUpData);
		} catch (Exception e) {
			throw (e);
		} catch (Throwable e) {
			throw (e);
		} finally {
			proc = null;
		}
	}

	/**************************************************************************
	* 引数で渡された変数をイテレータに登録
	**************************************************************************/

	/**
	 * ブレイクキー定義(自ノードのレベルの時のキー)(Def_BreakKey_1_Proc)
	 */
	public void Def_BreakKey_1_Proc(String className, Object procObj) {
		// Several key processors may be registered, but only the one at index 0 is ever called.
		m_BreakKeyIterator1.add(className, procObj);
	}
	/**
	 * ブレイク前処理定義(Def_BreakBefore_1_Proc)
	 */
	public void Def_BreakBefore_1_Proc(String className, Object procObj) {
		m_BreaakBeforeIterator1.add(className, procObj);
	}

	/**
	 * ブレイク後処理定義(Def_BreakAfter_1_Proc)
	 */
	public void Def_BreakAfter_1_Proc(String className, Object procObj) {
		// After-break processors run at each key change and once more at the end of the run, at
		// break level 1 and 9 respectively.
		m_BreaakAfterIterator1.add(className, procObj);
	}

}
