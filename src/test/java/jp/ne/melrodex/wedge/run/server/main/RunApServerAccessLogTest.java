/*
 * Checks that RunApServer, restarted on a settings copy naming Log as its access-log class,
 * reports its start and one ORDER transaction to that class. The copy is the usual test copy of
 * RunApServer.wdg with an interface/accesslog element, carrying the parameter to=test, spliced in
 * as the module's first child. Log appends one line per call to the static calls list, which the
 * assertions read after the server has been restarted on the plain copy.
 */
package jp.ne.melrodex.wedge.run.server.main;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jp.ne.melrodex.wedge.run.common.library.XM_ControlRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.db.main.RunDBServerTest;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.logger.RunApServerAccessLogN;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.RunApServerInitAccessLogRecord;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.RunApServerRequestAccessLogRecord;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.RunApServerResponseAccessLogRecord;

import org.junit.Test;

/**
 * RunApServer started with an access-log class in its settings (interface/accesslog) calls it on
 * start and on each server transaction, its sub-transactions included: the request's control
 * record and items, the reply's status and items.
 */
public class RunApServerAccessLogTest {

	/**
	 * Static so the Log instance the server creates and the test method share one list.
	 */
	static final List<String> calls = new ArrayList<String>();

	/** The user's class. */
	public static class Log implements RunApServerAccessLogN {
		public void execOnInit(RunApServerInitAccessLogRecord rec) {
			calls.add("init " + rec.getParameter().getProperty("to"));
		}

		public void execOnRequest(RunApServerRequestAccessLogRecord rec) throws Exception {
			// Item 0 of the in record is the first input the call sends, ITEM_CD here, so this
			// entry reads "request ORDER sub=false A001".
			calls.add("request " + rec.getControlRecord().getServerTran() + " sub=" + rec.isSubTran() + " "
					+ ((XM_Data) rec.getInRecord().get(0)).getValue());
		}

		public void execOnResponse(RunApServerResponseAccessLogRecord rec) throws Exception {
			calls.add("response " + rec.getControlRecord().getServerTran() + " " + rec.getControlRecord().getServerStatus()
					+ " " + rec.getOutRecord().size());
		}
	}

	@Test(timeout = 120000)
	public void accessLogIsCalledOnStartAndEachTransaction() throws Exception {
		RunDBServerTest.loadSample();
		RunApServerTest.startServer();
		File conf = new File("target/server-conf/RunApServerAccessLog.wdg");
		String text = new String(Files.readAllBytes(new File(RunApServerTest.conf("RunApServer")).toPath()), StandardCharsets.UTF_8)
				.replace("<module name=\"RunApServer\">", "<module name=\"RunApServer\"><interface><accesslog class=\"" + Log.class.getName()
						+ "\"><param name=\"to\" value=\"test\"/></accesslog></interface>");
		Files.write(conf.toPath(), text.getBytes(StandardCharsets.UTF_8));
		// Cleared after the copy is written and before the restart, so index 0 can only be the
		// init entry of this start.
		calls.clear();
		XM_ServerMain.main(new String[] {"-conf=" + conf.getPath()});
		try {
			XM_ControlRecord control = new XM_ControlRecord(XM_ServerMain.wedgeLog);
			RunApServerTest.call(control, "ORDER", new XM_DataRecord(control), "ITEM_CD", "A001", "QTY", "1");
			// Slot 15 holds the server status; "1" means the ORDER succeeded.
			assertEquals("1", control.getXM_ControlData(15));
		} finally {
			// Restarts on the plain copy even when the call fails, so later tests in this JVM get
			// a server without the access log.
			XM_ServerMain.main(new String[] {"-conf=" + RunApServerTest.conf("RunApServer")});
		}
		assertEquals(calls.toString(), "init test", calls.get(0));
		assertEquals("request ORDER sub=false A001", calls.get(1));
		// The last entry is read, not index 2, because sub-transactions add calls in between.
		// substring(0, 16) keeps exactly "response ORDER 1" (8 + 1 + 5 + 1 + 1 characters) and
		// drops the out-record size after it.
		assertEquals("response ORDER 1", calls.get(calls.size() - 1).substring(0, 16));
	}
}
