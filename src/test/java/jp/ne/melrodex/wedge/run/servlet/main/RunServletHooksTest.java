package jp.ne.melrodex.wedge.run.servlet.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import jp.ne.melrodex.wedge.run.common.exchanger.data.SendDataObject;
import jp.ne.melrodex.wedge.run.common.library.XM_ControlRecord;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.logger.RunServletAccessLog;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.RunServletRequestAccessLogRecord;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.RunServletResponseAccessLogRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.executer.RunServletCommonProcess;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.RunServletFinallyCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.RunServletInitCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.RunServletRequestCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.RunServletResponseCommonProcessRecord;
import jp.ne.melrodex.wedge.run.library.ServletTransaction;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost;

import org.junit.Test;

/**
 * RunServlet whose settings name a common-process class and an access-log class
 * (interface/commonprocess, interface/accesslog) calls them on each request with the request's
 * control record and items and with the reply; the common process's server parameter reaches the
 * client, and a common process that skips the transaction gets the request back as a normal end.
 */
public class RunServletHooksTest {

	static final List<String> calls = new ArrayList<String>();

	/** The user's class, named in the settings for both interfaces. */
	public static class Hooks implements RunServletCommonProcess, RunServletAccessLog {
		public void execOnInit(RunServletInitCommonProcessRecord rec) {
			calls.add("init " + rec.getParameter().getProperty("mode"));
		}

		public void execOnRequest(RunServletRequestCommonProcessRecord rec) throws Exception {
			calls.add("process request " + rec.getServerPackageName() + "/" + rec.getTransactionName());
		}

		public void execOnResponse(RunServletResponseCommonProcessRecord rec) throws Exception {
			calls.add("process response " + rec.getControlRecord().getServerStatus() + " " + rec.getOutRecord().size());
		}

		public void execOnFinally(RunServletFinallyCommonProcessRecord rec) {
			calls.add("finally");
		}

		public boolean isSkipTransaction() {
			return calls.contains("init skip");
		}

		public boolean isSetServerStatus() {
			return false;
		}

		public String getServerStatus() {
			return null;
		}

		public boolean isSetServerParameter() {
			return true;
		}

		public String getServerParameter() {
			return "checked";
		}

		public void execOnRequest(RunServletRequestAccessLogRecord rec) throws Exception {
			calls.add("log request " + rec.getControlRecord().getServerSubName() + " " + rec.getSevletRequest().getMethod());
		}

		public void execOnResponse(RunServletResponseAccessLogRecord rec) throws Exception {
			calls.add("log response " + ((SendDataObject) rec.getOutRecord().get(0)).getList());
		}
	}

	static String send(int port) throws Exception {
		XM_ControlRecord request = new XM_ControlRecord(new WedgeLog2());
		request.setXM_ControlData(9, "SAMPLE");
		request.setXM_ControlData(11, "ITEM_LIST");
		return ServletTransaction.execute("http://localhost:" + port + "/wedge/RunServlet", request.XM_ExportTransaction());
	}

	static int start(String mode) throws Exception {
		String hooks = Hooks.class.getName();
		return WebAppHost.startServlet(XM_MainServlet.class, "RunServlet", "RunServlet.wdg", "<interface><accesslog class=\"" + hooks
				+ "\"/><commonprocess class=\"" + hooks + "\"><param name=\"mode\" value=\"" + mode + "\"/></commonprocess></interface>");
	}

	@Test(timeout = 120000)
	public void commonProcessAndAccessLogAreCalledOnEachRequest() throws Exception {
		WebAppHost.startApplicationServer();
		calls.clear();
		String reply = send(start("run"));
		assertTrue(reply, reply.contains("\u001fA001\u001eA002\u001eB001\u001e"));
		assertTrue(reply.contains("\u001fchecked\u001e"));
		assertEquals("[init run, log request SAMPLE POST, process request SAMPLE/ITEM_LIST, process response 1 2, "
				+ "log response [A001, A002, B001], finally]", calls.toString());

		calls.clear();
		reply = send(start("skip"));
		assertEquals("1", reply.split("\u001f")[15].replace("\u001e", ""));
		assertTrue(calls.toString(), calls.contains("process response 1 0"));
	}
}
