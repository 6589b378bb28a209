/*
 * Drives a single-level batch job: it opens the files, runs initialization once, runs the detail
 * processors once per input record, then runs termination and closes the files. The Def_ methods
 * register processors into five lists, and executeXM_Server replays them through the step methods
 * inherited from XM_BatchTran. A step result of "2" is turned into an exception carrying a
 * step-specific message, so one catch logs it and skips the remaining steps. The lists exist only
 * between XM_Initialize and XM_Terminate, so registration has to happen after initialization.
 */
package jp.ne.melrodex.wedge.run.batch.transaction;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;

/**
 * レベル０バッチ処理
 */
public class XM_BatchTran0
	extends XM_BatchTran
	implements XI_BatchTran0Manager {

	/**
	 * Processor lists keyed by class name; the input and output lists are only used through their
	 * element at index 0.
	 */
	protected HashVector m_InputReadIterator;
	protected HashVector m_OutputWriteIterator;
	protected HashVector m_InitializeIterator;
	protected HashVector m_DetailIterator;
	protected HashVector m_TerminateIterator;

	public XM_BatchTran0() {
		this("XM_BatchTran0");
	}

	public XM_BatchTran0(String className) {
		super(className);
	}

	public void XM_Initialize() {
		super.XM_Initialize();
		m_InputReadIterator = new HashVector();
		m_OutputWriteIterator = new HashVector();
		m_InitializeIterator = new HashVector();
		m_DetailIterator = new HashVector();
		m_TerminateIterator = new HashVector();
	}

	public void XM_Terminate() {
		// The parent teardown runs first; each list is then cleared and nulled, and the null
		// checks let a repeated call pass.
		super.XM_Terminate();
		if (m_InputReadIterator != null) {
			m_InputReadIterator.clear();
			m_InputReadIterator = null;
		}
		if (m_OutputWriteIterator != null) {
			m_OutputWriteIterator.clear();
			m_OutputWriteIterator = null;
		}
		if (m_InitializeIterator != null) {
			m_InitializeIterator.clear();
			m_InitializeIterator = null;
		}
		if (m_DetailIterator != null) {
			m_DetailIterator.clear();
			m_DetailIterator = null;
		}
		if (m_TerminateIterator != null) {
			m_TerminateIterator.clear();
			m_TerminateIterator = null;
		}
	}

	/**************************************************************************
	* クラス名取得
	**************************************************************************/
	public String getXM_ClassName() {
		return "XM_BatchTran0";
	}

	/**************************************************************************
	* サーバー実行
	**************************************************************************/
	public String executeXM_Server()
		throws Exception, Throwable {
		// One array is reused for the start and end trace entries; the finally block swaps in the
		// end message.
		String[] msgArray = new String[] { "BT0_START" };
		XM_ServerTraceLog.XM_traceIOLog(getControlRecord(), msgArray);
		String result = "1";
		try {
			// ファイルOPEN処理
			if (executeBatchOfFileOpen(m_InputReadIterator).equals("2")) {
				throw new Exception(WedgeMessage.getRunServerMessage("BT0_ABNORMAL_END_INPUT_FILE_OPEN"));
			}
			if (executeBatchOfFileOpen(m_OutputWriteIterator).equals("2")) {
				throw new Exception(WedgeMessage.getRunServerMessage("BT0_ABNORMAL_END_OUTPUT_FILE_OPEN"));
			}

			// 初期処理実行
			result = executeBatch(m_InitializeIterator);
			if (result.equals("2")) {
				throw new Exception(WedgeMessage.getRunServerMessage("BT0_ABNORMAL_END_INITIALIZE"));
			} else if (result.equals("1")) {
				result = executeBatchOfInputFirstRead(m_InputReadIterator);
				if (result.equals("2")) {
					throw new Exception(WedgeMessage.getRunServerMessage("BT0_ABNORMAL_END_FIRST_READ"));
				}

				// 明細処理実行
				while (!result.equals("EOF")) {
					// Break level 0 is set before each record's detail run, and level 9 is set
					// before termination.
					m_ServerControlData.setXM_BreakLebel(0);
					result = executeBatch(m_DetailIterator);
					if (result.equals("2")) {
						throw new Exception(WedgeMessage.getRunServerMessage("BT0_ABNORMAL_END_DETAIL"));
					} else if (!result.equals("1")) {
						if (result.equals("9")) {
							result = "1";
							getControlRecord().setServerStatus("1");
						}
						break;
					}

					result = executeBatchOfInputNextRead(m_InputReadIterator);
					if (result.equals("2")) {
						throw new Exception(WedgeMessage.getRunServerMessage("BT0_ABNORMAL_END_NEXT_READ"));
					}

				}
			}

			// 終了処理実行
			m_ServerControlData.setXM_BreakLebel(9);
			result = executeBatch(m_TerminateIterator);
			if (result.equals("2")) {
				throw new Exception(WedgeMessage.getRunServerMessage("BT0_ABNORMAL_END_TERMINATE"));
			}

			// ファイルCLOSE処理
			result = executeBatchOfFileClose(m_InputReadIterator);
			if (result.equals("2")) {
				throw new Exception(WedgeMessage.getRunServerMessage("BT0_ABNORMAL_END_INPUT_FILE_CLOSE"));
			}
			result = executeBatchOfFileClose(m_OutputWriteIterator);
			if (result.equals("2")) {
				throw new Exception(WedgeMessage.getRunServerMessage("BT0_ABNORMAL_END_OUTPUT_FILE_CLOSE"));
			}

			// The normal path returns the output close result; the trailing return of "2" is
			// reached only after a caught failure.
			return result;
		} catch (Exception e) {
			getWedgeLog().errorLog(getControlRecord(), e);
			result = "2";
		} catch (Throwable e) {
			getWedgeLog().errorLog(getControlRecord(), e);
			result = "2";
		} finally {

			// Runs on both the normal and the failure path, so every start trace is paired with a
			// normal or abnormal end trace.
			if (result.equals("2")) {
				msgArray[0] = "BT0_ABNORMAL_END";
			} else {
				msgArray[0] = "BT0_NORMAL_END";
			}
			XM_ServerTraceLog.XM_traceIOLog(getControlRecord(), msgArray);
		}
		return "2";
	}

	/**************************************************************************
	* 引数で渡された変数をイテレータに登録
	**************************************************************************/

	/**
	 * 明細処理定義（Def_DetailProc）
	 */
	public void Def_DetailProc(String className, Object procObj) {
		// Detail processors run on every record, in the list's index order, through executeBatch.
		m_DetailIterator.add(className, procObj);
	}
	/**
	 * 終了処理定義（Def_TerminateProc）
	 */
	public void Def_TerminateProc(String className, Object procObj) {
		m_TerminateIterator.add(className, procObj);
	}

	/**
	 * 明細読み込み処理定義（Def_InputReadProc）
	 */
	public void Def_InputReadProc(String className, Object procObj) {
		m_InputReadIterator.add(className, procObj);
	}
	/**
	 * 出力書き込み処理定義（Def_OutputWriteProc）
	 */
	public void Def_OutputWriteProc(String className, Object procObj) {
		m_OutputWriteIterator.add(className, procObj);
	}
	/**
	 * 初期処理定義（Def_InitializeProc）
	 */
	public void Def_InitializeProc(String className, Object procObj) {
		m_InitializeIterator.add(className, procObj);
	}
}
