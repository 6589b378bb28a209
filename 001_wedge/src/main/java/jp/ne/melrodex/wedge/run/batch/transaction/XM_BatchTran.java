/*
 * Runs lists of decision-table processors for a batch job and gives each step one outcome code.
 * executeBatch runs every processor of a list in index order. The file open, close, first read,
 * next read and break-key methods call one operation, and only on the processor at index 0. Each
 * step first records a detail message on the control record, and any Exception or Throwable it
 * raises is logged and returned as "2", so callers test strings instead of catching. An empty list
 * does nothing and reports "1", except the first read, which reports "EOF".
 */
package jp.ne.melrodex.wedge.run.batch.transaction;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.library.AbstractServerExecuter;
import jp.ne.melrodex.wedge.run.server.executer.ServerDecisionTableExecuter;

/**
 * Shared step methods for the level batch transactions; the level classes override
 * executeXM_Server and call these steps in their own order.
 */
public class XM_BatchTran extends AbstractServerExecuter {

	protected String msg;

	public XM_BatchTran() {
		this("XM_BatchTran");
	}

	public XM_BatchTran(String className) {
		super(className, null);
	}

	public void XM_Initialize() {
		super.XM_Initialize();		
	}

	public void XM_Terminate() {
		super.XM_Terminate();
	}

	/**************************************************************************
	* サーバー実行
	**************************************************************************/
	public String executeXM_Server()
		throws Exception, Throwable {
		// The default server run only delegates to the inherited execute, and reports "1" whenever
		// that call returns without throwing.
		super.execute();
		return "1";
	}

	/**************************************************************************
	* バッチ処理実行
	**************************************************************************/
	public String executeBatch(HashVector iterator)
		throws Exception, Throwable {

		// Starting at "1" lets an empty list report success without touching the control record's
		// detail message.
		String result = "1";
		int size = iterator.size();
		if (size == 0) return result;

		ServerDecisionTableExecuter proc = null;
		try {
			getControlRecord().XM_setDetailMsg(
				this, WedgeMessage.getRunServerMessage("BT_DECISION_TABLE_EXECUTE"));
			for (int idx = 0; idx < size; idx++) {
				proc = (ServerDecisionTableExecuter) iterator.get(idx);
				// The first processor whose result is not "1" stops the list, and its code is
				// returned unchanged, so later processors never run. For example, results "1",
				// "9", "1" return "9" after two calls. Only when every processor returns "1" does
				// the list report "1".
				result = proc.execute();
				if (!result.equals("1")) {
					return result;
				}
			}
			return result;
		} catch (Exception e) {
			getWedgeLog().errorLog(getControlRecord(), e);
			return "2";
		} catch (Throwable e) {
			getWedgeLog().errorLog(getControlRecord(), e);
			return "2";
		} finally {
			proc = null;
		}
	}

	/**************************************************************************
	* バッチ処理ファイルOPEN
	**************************************************************************/
	public String executeBatchOfFileOpen(HashVector iterator)
		throws Exception, Throwable {

		String result = "1";
		if (iterator.size() == 0) return result;

		ServerDecisionTableExecuter proc = null;
		try {
			getControlRecord().XM_setDetailMsg(
				this, WedgeMessage.getRunServerMessage("BT_FILE_OPEN"));
			// Only index 0 is used: the open goes to the list's first processor, and any further
			// entries are ignored.
			proc = (ServerDecisionTableExecuter) iterator.get(0);
			return proc.executeXM_TextFileOpen();
		} catch (Exception e) {
			getWedgeLog().errorLog(getControlRecord(), e);
			return "2";
		} catch (Throwable e) {
			getWedgeLog().errorLog(getControlRecord(), e);
			return "2";
		} finally {
			proc = null;
		}
	}

	/**************************************************************************
	* バッチ処理ファイルCLOSE
	**************************************************************************/
	public String executeBatchOfFileClose(HashVector iterator)
		throws Exception, Throwable {

		String result = "1";
		if (iterator.size() == 0) return result;

		ServerDecisionTableExecuter proc = null;
		try {
			getControlRecord().XM_setDetailMsg(
				this, WedgeMessage.getRunServerMessage("BT_FILE_CLOSE"));
			proc = (ServerDecisionTableExecuter) iterator.get(0);
			return proc.executeXM_TextFileClose();
		} catch (Exception e) {
			getWedgeLog().errorLog(getControlRecord(), e);
			return "2";
		} catch (Throwable e) {
			getWedgeLog().errorLog(getControlRecord(), e);
			return "2";
		} finally {
			proc = null;
		}
	}

	/**************************************************************************
	* バッチ処理ファイルFIRST READ
	**************************************************************************/
	public String executeBatchOfInputFirstRead(HashVector iterator)
		throws Exception, Throwable {

		String result = "1";
		// An empty input list reports "EOF" rather than "1", so a caller's read loop sees no
		// records and skips detail processing.
		if (iterator.size() == 0) return "EOF";

		ServerDecisionTableExecuter proc = null;
		try {
			getControlRecord().XM_setDetailMsg(
				this, WedgeMessage.getRunServerMessage("BT_FIRST_READ"));
			proc = (ServerDecisionTableExecuter) iterator.get(0);
			return proc.executeXM_TextFileFirstRead();
		} catch (Exception e) {
			getWedgeLog().errorLog(getControlRecord(), e);
			return "2";
		} catch (Throwable e) {
			getWedgeLog().errorLog(getControlRecord(), e);
			return "2";
		} finally {
			proc = null;
		}
	}

	/**************************************************************************
	* バッチ処理ファイルNEXT READ
	**************************************************************************/
	public String executeBatchOfInputNextRead(HashVector iterator)
		throws Exception, Throwable {

		String result = "1";
		if (iterator.size() == 0) return result;

		ServerDecisionTableExecuter proc = null;
		try {
			getControlRecord().XM_setDetailMsg(
				this, WedgeMessage.getRunServerMessage("BT_NEXT_READ"));
			proc = (ServerDecisionTableExecuter) iterator.get(0);
			// The processor's own code is returned; the callers treat "EOF" as the end of input
			// and "2" as a failure.
			return proc.executeXM_TextFileNextRead();
		} catch (Exception e) {
			getWedgeLog().errorLog(getControlRecord(), e);
			return "2";
		} catch (Throwable e) {
			getWedgeLog().errorLog(getControlRecord(), e);
			return "2";
		} finally {
			proc = null;
		}
	}

	/**************************************************************************
	* ブレイクキーセット
	**************************************************************************/
	public String executeBatchOfBreakKeyProc(HashVector iterator)
		throws Exception, Throwable {

		String result = "1";
		if (iterator.size() == 0) return result;

		ServerDecisionTableExecuter proc = null;
		try {
			getControlRecord().XM_setDetailMsg(
				this, WedgeMessage.getRunServerMessage("BT_BREAK_KEY_SET"));
			proc = (ServerDecisionTableExecuter) iterator.get(0);
			// The processor's result string is returned as the break key, and callers compare it
			// between records; an empty list yields the constant "1".
			return proc.executeXM_BreakKeyProc();
		} catch (Exception e) {
			getWedgeLog().errorLog(getControlRecord(), e);
			return "2";
		} catch (Throwable e) {
			getWedgeLog().errorLog(getControlRecord(), e);
			return "2";
		} finally {
			proc = null;
		}
	}

}
