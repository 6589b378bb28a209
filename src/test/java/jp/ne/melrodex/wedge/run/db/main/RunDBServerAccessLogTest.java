/*
 * Checks that an access-log class named in the RunDBServer settings is called by a server running
 * in a child JVM. The test writes a copy of the settings with the 1099 port replaced and an
 * interface/accesslog element naming the nested Log class with a "to" parameter. It then starts
 * XM_DBServerMain on that copy, polls the RMI registry until the server is bound, and sends a
 * start, one update and an end. Log appends one line per call to CALLS, and once the child process
 * is destroyed the test compares the whole file with the expected sequence.
 */
package jp.ne.melrodex.wedge.run.db.main;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.util.List;

import jp.ne.melrodex.wedge.run.common.library.XI_DBServerMain;
import jp.ne.melrodex.wedge.run.common.library.XM_ControlRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.logger.RunDBServerAccessLogN;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.RunDBServerInitAccessLogRecord;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.RunDBServerRequestAccessLogRecord;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.RunDBServerResponseAccessLogRecord;

import org.junit.Test;

/**
 * RunDBServer started with an access-log class in its settings (interface/accesslog) calls it on
 * start and on each request it serves: the SQL, the control record and the items, and the status
 * of the reply. The server runs in its own JVM (registry port 43199): its connection pool is
 * static, one to a process.
 */
public class RunDBServerAccessLogTest {

	/**
	 * Used both in the settings copy and in the lookup URL, so the child server and this test meet
	 * on the same registry.
	 */
	static final int PORT = 43199;
	/**
	 * Deleted at the start of the test, so the file holds only this run's lines.
	 */
	static final File CALLS = new File("target/server-conf/accesslog.txt");

	/** The user's class: writes each call as a line of the file its parameter "to" names. */
	public static class Log implements RunDBServerAccessLogN {
		/**
		 * Set only in execOnInit; a request logged before init would reach new File(null) and
		 * throw.
		 */
		private String to;

		private void write(String line) {
			try {
				// CREATE with APPEND adds one line per call, whether or not the file exists yet.
				Files.write(new File(to).toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
						StandardOpenOption.APPEND);
			} catch (Exception e) {
				// Wrapped because execOnInit declares no checked exceptions.
				throw new RuntimeException(e);
			}
		}

		public void execOnInit(RunDBServerInitAccessLogRecord rec) {
			to = rec.getParameter().getProperty("to");
			write("init");
		}

		public void execOnRequest(RunDBServerRequestAccessLogRecord rec) throws Exception {
			List in = rec.getInRecord();
			// Index 1 is the second input item: the update sends P0 "0" and P1 "B001", so it logs
			// "request B001". Start and end send no items and log "request " with nothing after
			// it.
			write("request " + (in.isEmpty() ? "" : ((XM_Data) in.get(1)).getValue()));
		}

		public void execOnResponse(RunDBServerResponseAccessLogRecord rec) throws Exception {
			write("response " + rec.getSqlMapperClassName() + " " + rec.getSql() + " " + rec.getControlRecord().getServerStatus());
		}
	}

	@Test(timeout = 90000)
	public void accessLogIsCalledOnStartAndEachRequest() throws Exception {
		RunDBServerTest.loadSample();
		File conf = new File("target/server-conf/RunDBServerAccessLog.wdg");
		conf.getParentFile().mkdirs();
		CALLS.delete();
		String text = new String(Files.readAllBytes(new File("conf/RunDBServer.wdg").toPath()), StandardCharsets.UTF_8)
				.replace("\":1099\"", "\":" + PORT + "\"")
				.replace("<module name=\"RunDBServer\">", "<module name=\"RunDBServer\"><interface><accesslog class=\"" + Log.class.getName()
						+ "\"><param name=\"to\" value=\"" + CALLS.getPath() + "\"/></accesslog></interface>");
		Files.write(conf.toPath(), text.getBytes(StandardCharsets.UTF_8));
		// An ExportException means a registry already runs on this port in this JVM, and the
		// existing one is used.
		try { LocateRegistry.createRegistry(PORT); } catch (java.rmi.server.ExportException e) { /* already there */ }
		String url = "rmi://localhost:" + PORT + "/RunDBServer";
		// The child uses this JVM's java binary and class path, so it can load the nested Log
		// class.
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				XM_DBServerMain.class.getName(), "-conf=" + conf.getPath()).redirectErrorStream(true)
				.redirectOutput(new File("target/server-conf/RunDBServerAccessLog.out")).start();
		try {
			XI_DBServerMain db = null;
			// No limit of its own: the test timeout ends the wait if the server never binds.
			while (db == null) {
				try {
					db = (XI_DBServerMain) Naming.lookup(url);
				} catch (java.rmi.NotBoundException e) {
					Thread.sleep(200);
				}
			}
			XM_ControlRecord c = RunDBServerTest.control(null);
			new XM_DataRecord(c).XM_ImportTransaction(db.executeStartDBServer(c.XM_ExportTransaction()));
			// The start reply, imported into c, fills slot 6 with the connection id that the
			// update and the end reuse.
			String con = c.getXM_ControlData(6);
			c = RunDBServerTest.control(con);
			XM_DataRecord in = new XM_DataRecord(c);
			RunDBServerTest.item(in, "P0", 1, "0");
			RunDBServerTest.item(in, "P1", 1, "B001");
			db.executeUpdateDBServer("UPDATE SAMPLE_ITEM SET STOCK = STOCK + ? WHERE ITEM_CD = ?", in.XM_ExportToDBTransaction());
			db.executeEndDBServer(RunDBServerTest.control(con).XM_ExportTransaction());
		} finally {
			// In finally, so the child server does not outlive a failed request.
			server.destroy();
		}
		// One init line, then a request and response pair for each call in the order sent, each
		// response with status 1.
		assertEquals("[init, request , response executeStartDBServer null 1, request B001, "
				+ "response executeUpdateDBServer UPDATE SAMPLE_ITEM SET STOCK = STOCK + ? WHERE ITEM_CD = ? 1, "
				+ "request , response executeEndDBServer null 1]", Files.readAllLines(CALLS.toPath()).toString());
	}
}
