/*
 * Starts HTMLGateway alone on its own Jetty with a settings copy that adds a log formatter, an
 * error log under target/fmt and the Log and Hooks classes, then GETs execution SHOW_ITEMS of
 * frame HTML_SAMPLE. Both classes append to the static calls list, so one assertion on that list
 * checks the order of every hook across the request. The common-process steps wrap the execution
 * and its transaction, and the access-log calls come just after init and just before finally. The
 * error log is then checked for the formatter's layout.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.HTMLGatewayInitAccessLogRecord;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.HTMLGatewayRequestAccessLogRecord;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.HTMLGatewayResponseAccessLogRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionEndCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionStartCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayFinallyCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayInitCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayPreRequestCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayRequestCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayResponseCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionEndCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionStartCommonProcessRecord;
import jp.ne.melrodex.wedge.run.lib.servlet.AbstractCommonProcessForHTMLGateway;
import jp.ne.melrodex.wedge.run.lib.servlet.AbstractHTMLGatewayAccessLog;
import jp.ne.melrodex.wedge.run.library.LogFormatterTest;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost;

import org.junit.Test;

/**
 * HTMLGateway whose settings name a formatter, a common-process class and an access-log class
 * (each on its base for user code) writes its log in that format and calls the classes on each request: with the frame and
 * execution asked for, the request's items, the execution's result and the page sent.
 */
public class HTMLGatewayHooksTest {

	/**
	 * Static so the instances the servlet creates and the test share one list; cleared before the
	 * servlet starts so "init" is its first entry.
	 */
	static final List<String> calls = new ArrayList<String>();

	/** The user's common process, on the given base: it also runs a transaction itself. */
	public static class Hooks extends AbstractCommonProcessForHTMLGateway {
		public void execOnInit(HTMLGatewayInitCommonProcessRecord rec) {
			calls.add("init");
		}

		public void execOnPreRequest(HTMLGatewayPreRequestCommonProcessRecord rec) {
			calls.add("pre request " + rec.getFrameName() + "/" + rec.getExecutionName());
		}

		public void execOnRequest(HTMLGatewayRequestCommonProcessRecord rec) throws Exception {
			// The GET sends no items, so this reads "request 0".
			calls.add("request " + rec.getInRecord().size());
		}

		public void execOnResponse(HTMLGatewayResponseCommonProcessRecord rec) throws Exception {
			// Shows the execution result and the control record's server status, "response 1 1" in
			// the expected list.
			calls.add("response " + rec.getResult() + " " + rec.getControlRecord().getServerStatus());
		}

		public void execOnExecutionStart(HTMLGatewayExecutionStartCommonProcessRecord rec) {
			calls.add("execution start");
		}

		public void execOnExecutionEnd(HTMLGatewayExecutionEndCommonProcessRecord rec) throws Exception {
			calls.add("execution end");
			// Receives ITEM_LIST's output; getString(2) gives B001, the third code, as in
			// RunApServerTest.
			DataInterface codes = createTemporaryItem(true);
			// Runs inside the execution-end step, so its entry falls between "execution end" and
			// "response". The expected list has one transaction start/end pair, so this call fires
			// neither hook.
			executeTransaction("SAMPLE", "ITEM_LIST", new ArrayList(), Arrays.asList(codes), false);
			calls.add("own transaction " + codes.getString(2));
		}

		public void execOnTransactionStart(HTMLGatewayTransactionStartCommonProcessRecord rec) {
			calls.add("transaction start " + rec.getServerPackageName() + "/" + rec.getTransactionName());
		}

		public void execOnTransactionEnd(HTMLGatewayTransactionEndCommonProcessRecord rec) {
			// Result 1 with two out items gives "transaction end 1 2".
			calls.add("transaction end " + rec.getResult() + " " + rec.getOutRecord().size());
		}

		public void execOnFinally(HTMLGatewayFinallyCommonProcessRecord rec) {
			calls.add("finally");
		}
	}

	/** The user's access log, on the given base. */
	public static class Log extends AbstractHTMLGatewayAccessLog {
		/**
		 * Left empty, so the only "init" entry comes from Hooks.
		 */
		public void execOnInit(HTMLGatewayInitAccessLogRecord rec) {
		}

		public void execOnRequest(HTMLGatewayRequestAccessLogRecord rec) {
			// The parameter comes from the query string, so this reads SHOW_ITEMS.
			calls.add("log request " + rec.getFrameName() + " " + rec.getRequest().getParameter("WTExecution"));
		}

		public void execOnResponse(HTMLGatewayResponseAccessLogRecord rec) {
			// True when the sent page holds the Notebook row.
			calls.add("log response " + new String(rec.getResonseBytes()).contains("<td>Notebook</td>"));
		}
	}

	@Test(timeout = 120000)
	public void formatterCommonProcessAndAccessLogOnEachRequest() throws Exception {
		WebAppHost.startApplicationServer();
		// Deleted first so the check below reads only this run's log; mkdirs makes sure the folder
		// exists for the new file.
		new File("target/fmt/HTMLGateway_error.log").delete();
		new File("target/fmt").mkdirs();
		calls.clear();
		// startServlet puts this text first in the module of a copy of HTMLGateway.wdg and returns
		// the free port it bound.
		int port = WebAppHost.startServlet(HTMLGateway.class, "HTMLGateway", "HTMLGateway.wdg",
				"<logger formatter=\"jp.ne.melrodex.wedge.option.log.formatter.HTMLGatewayFormatter\"/>"
						+ "<log type=\"error\" file=\"target/fmt/HTMLGateway_error.log\"/><interface><accesslog class=\"" + Log.class.getName()
						+ "\"/><commonprocess class=\"" + Hooks.class.getName() + "\"/></interface>");
		try (java.io.InputStream in = new URL("http://localhost:" + port
				+ "/wedge/HTMLGateway?WTFrame=HTML_SAMPLE&WTExecution=SHOW_ITEMS").openStream()) {
			String page = new String(in.readAllBytes(), "UTF-8");
			// The B001/Notebook row shows that the transaction's output reached the page.
			assertTrue(page, page.contains("<tr><td>B001</td><td>Notebook</td></tr>"));
		}
		// the page is closed before the servlet's last step
		for (int i = 0; i < 50 && !calls.contains("finally"); i++) Thread.sleep(100);
		// Twelve entries in this exact order; the wait above allows up to 50 × 100 ms for
		// "finally".
		assertEquals("[init, log request HTML_SAMPLE SHOW_ITEMS, pre request HTML_SAMPLE/SHOW_ITEMS, request 0, "
				+ "execution start, transaction start SAMPLE/ITEM_LIST, transaction end 1 2, execution end, own transaction B001, "
				+ "response 1 1, log response true, finally]", calls.toString());
		String log = LogFormatterTest.read("target/fmt/HTMLGateway_error.log");
		// The "Log Type        : SEVERE" layout shows the formatter named in the logger element
		// wrote the file.
		assertTrue(log, log.contains("Log Type        : SEVERE"));
	}
}
