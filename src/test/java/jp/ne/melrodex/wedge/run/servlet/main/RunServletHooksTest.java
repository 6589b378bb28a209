/*
 * Drives RunServlet with user hooks named in its settings and records every hook call in the
 * shared static calls list, so one test can compare their exact order. start writes the interface
 * settings (access log, common process with a mode parameter, an optional network block), and send
 * posts a SAMPLE/ITEM_LIST control record, through an exchanger when one is named. The first pass
 * runs the transaction and checks the whole call sequence. The second, in skip mode and through
 * DefaultIexchanger, checks two fields of the raw reply and the empty response.
 */
package jp.ne.melrodex.wedge.run.servlet.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import jp.ne.melrodex.wedge.run.common.exchanger.data.SendDataObject;
import jp.ne.melrodex.wedge.run.common.exchanger.defaults.DefaultIexchanger;
import jp.ne.melrodex.wedge.run.common.library.XM_ControlRecord;
import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalDataMap;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.RunServletInitAccessLogRecord;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.RunServletRequestAccessLogRecord;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.RunServletResponseAccessLogRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.RunServletFinallyCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.RunServletInitCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.RunServletRequestCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.RunServletResponseCommonProcessRecord;
import jp.ne.melrodex.wedge.run.lib.servlet.AbstractCommonProcessForRunServlet;
import jp.ne.melrodex.wedge.run.lib.servlet.AbstractRunServletAccessLog;
import jp.ne.melrodex.wedge.run.lib.servlet.TransactionCallForRunServlet;
import jp.ne.melrodex.wedge.run.library.ServletTransaction;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost;

import org.junit.Test;

/**
 * RunServlet whose settings name a common-process class and an access-log class
 * (interface/commonprocess, interface/accesslog), each on its base for user code, calls them on each request with the request's
 * control record and items and with the reply; the common process's server parameter reaches the
 * client, and a common process that skips the transaction gets the request back as a normal end
 * with its server parameter, also through an exchanger client.
 */
public class RunServletHooksTest {

	/**
	 * Static because the servlet builds the hook objects from their class names in its settings.
	 * The test clears it before each pass and compares it as one string to check order.
	 */
	static final List<String> calls = new ArrayList<String>();

	/** The user's common process, on the given base: it also calls a transaction itself. */
	public static class Hooks extends AbstractCommonProcessForRunServlet {
		public void execOnInit(RunServletInitCommonProcessRecord rec) {
			calls.add("init " + rec.getParameter().getProperty("mode"));
		}

		public void execOnRequest(RunServletRequestCommonProcessRecord rec) throws Exception {
			calls.add("process request " + rec.getServerPackageName() + "/" + rec.getTransactionName());
			// Whether to skip is decided by what init recorded. Mode skip makes init add "init
			// skip", so only the second servlet skips; this relies on calls being cleared before
			// that servlet starts.
			setSkipTransaction(calls.contains("init skip"));
			setServerParameter("checked");
			TransactionCallForRunServlet call = getTransactionCallInstance(rec);
			// Runs ITEM_LIST itself with the request's control record, no input rows and empty
			// optional data.
			call.call("SAMPLE", "ITEM_LIST", rec.getControlRecord(), new ArrayList(), new OptionalDataMap());
			// The first received item's string at index 2 is B001, the third code, as the expected
			// "call B001" shows.
			calls.add("call " + ((DataInterface) call.getReceivedIdataListFromSamc().get(0)).getString(2));
		}

		public void execOnResponse(RunServletResponseCommonProcessRecord rec) throws Exception {
			// Records the server status and the number of out records: "1 2" when the transaction
			// ran, "1 0" when it was skipped.
			calls.add("process response " + rec.getControlRecord().getServerStatus() + " " + rec.getOutRecord().size());
		}

		public void execOnFinally(RunServletFinallyCommonProcessRecord rec) {
			calls.add("finally");
		}
	}

	/** The user's access log, on the given base. */
	public static class Log extends AbstractRunServletAccessLog {
		public void execOnInit(RunServletInitAccessLogRecord rec) {
		}

		public void execOnRequest(RunServletRequestAccessLogRecord rec) throws Exception {
			// Records the server sub name and the HTTP method; the client sends by POST.
			calls.add("log request " + rec.getControlRecord().getServerSubName() + " " + rec.getSevletRequest().getMethod());
		}

		public void execOnResponse(RunServletResponseAccessLogRecord rec) throws Exception {
			// The first out record's list holds the code column, [A001, A002, B001] in the
			// expected trace.
			calls.add("log response " + ((SendDataObject) rec.getOutRecord().get(0)).getList());
		}
	}

	static String send(int port, String exchanger) throws Exception {
		XM_ControlRecord request = new XM_ControlRecord(new WedgeLog2());
		request.setXM_ControlData(9, "SAMPLE");
		request.setXM_ControlData(11, "ITEM_LIST");
		return ServletTransaction.execute("http://localhost:" + port + "/wedge/RunServlet", request.XM_ExportTransaction(), exchanger);
	}

	static int start(String mode, String network) throws Exception {
		// Each call starts a fresh RunServlet whose settings hold the given network block plus an
		// interface block naming Log and Hooks, with mode as the common process's parameter.
		return WebAppHost.startServlet(XM_MainServlet.class, "RunServlet", "RunServlet.wdg", network + "<interface><accesslog class=\"" + Log.class.getName()
				+ "\"/><commonprocess class=\"" + Hooks.class.getName() + "\"><param name=\"mode\" value=\"" + mode + "\"/></commonprocess></interface>");
	}

	@Test(timeout = 120000)
	public void commonProcessAndAccessLogAreCalledOnEachRequest() throws Exception {
		WebAppHost.startApplicationServer();
		// Cleared before start, so init's entry is the first one in the trace.
		calls.clear();
		String reply = send(start("run", ""), null);
		assertTrue(reply, reply.contains("\u001fA001\u001eA002\u001eB001\u001e"));
		assertTrue(reply.contains("\u001fchecked\u001e"));
		// the reply is sent before the servlet's last step
		for (int i = 0; i < 50 && !calls.contains("finally"); i++) Thread.sleep(100);
		assertEquals("[init run, log request SAMPLE POST, process request SAMPLE/ITEM_LIST, call B001, process response 1 2, "
				+ "log response [A001, A002, B001], finally]", calls.toString());

		calls.clear();
		String exchanger = DefaultIexchanger.class.getName();
		reply = send(start("skip", "<network><regist exchanger=\"" + exchanger + "\"/></network>"), exchanger);
		// The reply is split on the unit separator: field 15, with its record separator removed,
		// must be 1. Field 38 must carry checked even though the transaction was skipped.
		assertEquals("1", reply.split("\u001f")[15].replace("\u001e", ""));
		assertEquals("checked\u001e", reply.split("\u001f")[38]);
		assertTrue(calls.toString(), calls.contains("process response 1 0"));
	}
}
