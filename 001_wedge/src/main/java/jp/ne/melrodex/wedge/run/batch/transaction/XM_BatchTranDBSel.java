/*
 * Runs a batch that has no input file. It opens the output, runs the initialize procs, runs the
 * detail procs once if initialize returned "1", then runs the terminate procs and closes the
 * output. The four proc lists are filled through the Def_ methods after XM_Initialize creates
 * them, and XM_Terminate empties them. A "2" from any step is logged and returned as "2". A "9"
 * sets the server status to "1", and the returned value is then the result of closing the output.
 */
package jp.ne.melrodex.wedge.run.batch.transaction;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;

public class XM_BatchTranDBSel extends XM_BatchTran implements XI_BatchTranDBSel {

	/**
	 * OutputWriteProcの定義
	 */
	protected HashVector m_OutputWriteIterator;

	/**
	 * InitializeProcの定義
	 */
	protected HashVector m_InitializeIterator;

	/**
	 * DetailProcの定義
	 */
	protected HashVector m_DetailIterator;

	/**
	 * TerminateProcの定義
	 */
	protected HashVector m_TerminateIterator;

	/**
	 * コンストラクター
	 */
	public XM_BatchTranDBSel() {
		// The no-argument form passes the class name as the init parameter.
		super("XM_BatchTranDBSel");
	}

	/**
	 * コンストラクター
	 * @param initParameter String
	 */
	public XM_BatchTranDBSel(java.lang.String initParameter) {

		super(initParameter);

	}

	/***********************************************************
	*                                                          *
	*      common  subRoutines                                 *
	*                                   *
	*                                                          *
	*    XM_Initialize()  クラスの初期化
	*    XM_Terminate()   クラスの後始末
	*                                                          *	
	***********************************************************/

	/*
	 *   クラスの初期化
	 *   @param  なし
	 *   @return なし
	 */
	public void XM_Initialize() {

		// The superclass setup runs first, then the four lists are created; the Def_ methods must
		// be called after this method.
		super.XM_Initialize();

		m_OutputWriteIterator = new HashVector();
		m_InitializeIterator = new HashVector();
		m_DetailIterator = new HashVector();
		m_TerminateIterator = new HashVector();

	}

	/*
	 *   クラスの後始末
	 *   @param  なし
	 *   @return なし
	 */
	public void XM_Terminate() {

		// The superclass cleanup runs first; the null checks let a repeated call pass over lists
		// that are already dropped.
		super.XM_Terminate();

		if (null != m_OutputWriteIterator) {
			m_OutputWriteIterator.clear();
			m_OutputWriteIterator = null;
		}

		if (null != m_InitializeIterator) {
			m_InitializeIterator.clear();
			m_InitializeIterator = null;
		}

		if (null != m_DetailIterator) {
			m_DetailIterator.clear();
			m_DetailIterator = null;
		}

		if (null != m_TerminateIterator) {
			m_TerminateIterator.clear();
			m_TerminateIterator = null;
		}

	}

	public java.lang.String getXM_ClassName() {
		return "XM_BatchTranDBSel";
	}

	/***********************************************************
	*                                                          *
	*      local  subRoutines                                  *
	*                                                          *
	*    executeXM_Server()    メインルーチン                      *
	*                                                          *
	***********************************************************/

	/*
	 *   メインルーチン
	 *   @param  なし
	 *   @return 処理結果
	 */

	public java.lang.String executeXM_Server() throws Exception, Throwable {

		java.lang.String ret = "1";

		// The same array is reused below for the end message.
		java.lang.String[] logMsg = { "BTDS_START" };
		XM_ServerTraceLog.XM_traceIOLog(getControlRecord(), logMsg);

		try {

			// Only the output side is opened, since there is no input read step here.
			if (executeBatchOfFileOpen(m_OutputWriteIterator).equals("2"))
				throw new Exception(
					WedgeMessage.getRunServerMessage("BTDS_ABNORMAL_END_OUTPUT_FILE_OPEN"));

			ret = executeBatch(m_InitializeIterator);
			if (ret.equals("2"))
				throw new Exception(WedgeMessage.getRunServerMessage("BTDS_ABNORMAL_END_INITIALIZE"));

			// The detail procs run once, not once per record, and only after an initialize result
			// of "1"; any other value besides "2" skips them, but the terminate and close steps
			// still run.
			if (ret.equals("1")) {

				ret = executeBatch(m_DetailIterator);
				if (ret.equals("2"))
					throw new Exception(
						WedgeMessage.getRunServerMessage("BTDS_ABNORMAL_END_DETAIL"));

			}

			// A "9" from initialize or detail is recorded as server status "1", and ret is then
			// overwritten by the close result below.
			if (!ret.equals("1")) {

				if (ret.equals("9")) {
					ret = "1";
					getControlRecord().setServerStatus(ret);
				}

			}

			// The terminate procs run before the output is closed, on every path that did not
			// abort.
			if (executeBatch(m_TerminateIterator).equals("2"))
				throw new Exception(
					WedgeMessage.getRunServerMessage("BTDS_ABNORMAL_END_TERMINATE"));

			ret = executeBatchOfFileClose(m_OutputWriteIterator);
			if (ret.equals("2"))
				throw new Exception(
					WedgeMessage.getRunServerMessage("BTDS_ABNORMAL_END_OUTPUT_FILE_CLOSE"));

		} catch (Exception e) {

			// Any Exception or Throwable raised in the try is logged with the control record and
			// becomes the result "2".
			getWedgeLog().errorLog(getControlRecord(), e);
			ret = "2";

		} catch (Throwable e) {

			getWedgeLog().errorLog(getControlRecord(), e);
			ret = "2";

		}

		// Any result other than "2" is logged as a normal end.
		if (ret.equals("2"))
			logMsg[0] = "BTDS_ABNORMAL_END";
		else
			logMsg[0] = "BTDS_NORMAL_END";
		XM_ServerTraceLog.XM_traceIOLog(getControlRecord(), logMsg);

		return ret;

	}

	/***********************************************************
	*                                                          *
	*      define  subRoutines                                 *
	*                                                          *
	***********************************************************/

	/*
	 *   OutputWriteProcの定義
	 *   @param  java.lang.String,java.lang.Object
	 *   @return なし
	 */

	public void Def_OutputWriteProc(java.lang.String key, java.lang.Object interfaceObject) {

		// Requires XM_Initialize to have created the list; the entries are used to open and close
		// the output.
		m_OutputWriteIterator.add(key, interfaceObject);

	}

	/*
	 *   InitializeProcの定義
	 *   @param  java.lang.String,java.lang.Object
	 *   @return なし
	 */

	public void Def_InitializeProc(java.lang.String key, java.lang.Object interfaceObject) {

		m_InitializeIterator.add(key, interfaceObject);

	}

	/*
	 *   DetailProcの定義
	 *   @param  java.lang.String,java.lang.Object
	 *   @return なし
	 */

	public void Def_DetailProc(java.lang.String key, java.lang.Object interfaceObject) {

		m_DetailIterator.add(key, interfaceObject);

	}

	/*
		*   TerminateProcの定義
		*   @param  java.lang.String,java.lang.Object
		*   @return なし
		*/

	public void Def_TerminateProc(java.lang.String key, java.lang.Object interfaceObject) {

		m_TerminateIterator.add(key, interfaceObject);

	}

}
