/*
 * Integration tests that start the DB server in this JVM through its main entry point, look it up
 * over RMI and drive sessions against the local PostgreSQL database test. Each session goes
 * through start, then query, update, call, commit or abort, then end. The helpers build a control
 * record and data records, export them as transaction strings, send them to the stub and import
 * each reply back into the same records, so the status appears in control field 15. The tests
 * expect "1" in that field after success and "2" after a failed statement. The stub is cached in
 * db and started at most once, and other test classes reuse startServer, runSql and PORT.
 */
package jp.ne.melrodex.wedge.run.db.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import jp.ne.melrodex.wedge.run.common.library.XI_DBServerMain;
import jp.ne.melrodex.wedge.run.common.library.XM_ControlRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.db.control.XM_Database;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * RunDBServer started by its main on conf/RunDBServer.wdg (registry port 43099) serves an AP
 * server's calls over RMI on the sample table of db/sample.sql; RunDBMonitor reads its status.
 */
public class RunDBServerTest {

	/**
	 * Public so other test classes share one registry: the registry is created on this port and
	 * the copied settings are rewritten to name it.
	 */
	public static final int PORT = 43099;
	static final String URL = "rmi://localhost:" + PORT + "/RunDBServer";
	/**
	 * Null until startServer first succeeds; it is only written inside the synchronized
	 * startServer.
	 */
	static XI_DBServerMain db;

	/** Loads db/sample.sql statement by statement. */
	public static void loadSample() throws Exception {
		runSql("db/sample.sql");
	}

	/** Runs a file of db/ statement by statement. */
	public static void runSql(String path) throws Exception {
		String sql = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/test", "postgres", "");
				Statement st = c.createStatement()) {
			// Whole-line comments starting with -- are removed first. The text is then split on a
			// semicolon followed by optional whitespace and a newline, so a semicolon inside a
			// line does not split. For example, "A;\n\nB;\n" yields "A" and "B".
			for (String s : sql.replaceAll("(?m)^--.*$", "").split(";\\s*\\n")) {
				// Blank pieces, such as one left where only comments stood, are skipped.
				if (s.trim().length() > 0) st.execute(s);
			}
		}
	}

	/** Starts the DB server once for the JVM, through its main, on a copy of the settings with port 43099. */
	public static synchronized XI_DBServerMain startServer() throws Exception {
		// A second caller, such as the AP server test, gets the running server instead of starting
		// another.
		if (db != null) return db;
		// createRegistry throws ExportException when it cannot export on the port, for example
		// when a registry already holds it; startup goes on and uses that registry.
		try { LocateRegistry.createRegistry(PORT); } catch (java.rmi.server.ExportException e) { /* already there */ }
		// A temporary copy is used so the settings file under conf/ is never changed; it is
		// deleted when the JVM exits.
		File conf = File.createTempFile("RunDBServer", ".wdg");
		conf.deleteOnExit();
		String text = new String(Files.readAllBytes(new File("conf/RunDBServer.wdg").toPath()), StandardCharsets.UTF_8);
		// Only the exact quoted text ":1099" is replaced, with ":43099"; settings without that
		// text are written unchanged.
		Files.write(conf.toPath(), text.replace("\":1099\"", "\":" + PORT + "\"").getBytes(StandardCharsets.UTF_8));
		XM_DBServerMain.main(new String[] {"-conf=" + conf.getPath()});
		// The lookup relies on main having bound the name before it returns.
		db = (XI_DBServerMain) Naming.lookup(URL);
		return db;
	}

	@BeforeClass
	public static void setUp() throws Exception {
		// The sample rows must be in place before the server opens its connections and the tests
		// read them.
		loadSample();
		startServer();
	}

	static XM_ControlRecord control(String connectionId) {
		XM_ControlRecord c = new XM_ControlRecord(XM_DBServerMain.wedgeLog);
		// Field 6 carries the session id; start passes null because the server assigns one.
		if (connectionId != null) c.setXM_ControlData(6, connectionId);
		return c;
	}

	static XM_Data item(XM_DataRecord rec, String name, int itemType, String value) {
		// The name serves as both names. Data type is fixed at 1, and the tests use item type 11
		// for columns read by row and 1 for single values. An output item gets no value, so the
		// reply fills it.
		XM_Data d = new XM_Data(rec, name, name);
		d.setXM_ItemType(itemType);
		d.setXM_DataType(1);
		if (value != null) d.setXM_Value(value);
		return d;
	}

	static String start() throws Exception {
		XM_ControlRecord c = control(null);
		// The reply is imported into a record bound to c, which fills c's status in field 15 and
		// the new session id in field 6.
		new XM_DataRecord(c).XM_ImportTransaction(db.executeStartDBServer(c.XM_ExportTransaction()));
		assertEquals("1", c.getXM_ControlData(15));
		return c.getXM_ControlData(6);
	}

	static String update(String con, String sql, String... values) throws Exception {
		XM_ControlRecord c = control(con);
		XM_DataRecord in = new XM_DataRecord(c);
		// Binds are named P0, P1, and so on, in the order of the ? marks in the SQL.
		for (int i = 0; i < values.length; i++) item(in, "P" + i, 1, values[i]);
		in.XM_ImportFromDBTransaction(db.executeUpdateDBServer(sql, in.XM_ExportToDBTransaction()));
		return c.getXM_ControlData(15);
	}

	static String end(String con, boolean abort) throws Exception {
		XM_ControlRecord c = control(con);
		// Both kinds of end send only the control record; the reply is read the same way.
		String r = abort ? db.executeAbortEndDBServer(c.XM_ExportTransaction()) : db.executeEndDBServer(c.XM_ExportTransaction());
		new XM_DataRecord(c).XM_ImportTransaction(r);
		return c.getXM_ControlData(15);
	}

	static int stock(String code) throws Exception {
		// A separate connection sees only committed data, so this checks what a commit or rollback
		// left. rs.next() is assumed to find the row.
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/test", "postgres", "");
				ResultSet rs = c.createStatement().executeQuery("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = '" + code + "'")) {
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test(timeout = 60000)
	public void servesQueryUpdateCallCommitAndEnd() throws Exception {
		String con = start();

		// query with a bind: items from price 100 up
		XM_ControlRecord c = control(con);
		XM_DataRecord in = new XM_DataRecord(c);
		item(in, "PRICE", 1, "100");
		XM_DataRecord out = new XM_DataRecord(c);
		XM_Data code = item(out, "ITEM_CD", 11, null);
		XM_Data name = item(out, "ITEM_NAME", 11, null);
		out.XM_ImportFromDBTransaction(db.executeQueryDBServer(
				"SELECT ITEM_CD, ITEM_NAME FROM SAMPLE_ITEM WHERE PRICE >= ? ORDER BY ITEM_CD",
				in.XM_ExportToDBTransaction(), out.XM_ExportToDBTransaction()));
		assertEquals("1", c.getXM_ControlData(15));
		// Two sample rows have a price of 100 or more. ORDER BY puts A001 in row 0, and row 1's
		// name is Notebook.
		assertEquals(2, out.getXM_RowSize());
		assertEquals("A001", code.getValue(0));
		assertEquals("Notebook", name.getValue(1));

		// update with binds, commit, then call the stored function
		assertEquals("1", update(con, "UPDATE SAMPLE_ITEM SET STOCK = STOCK - ? WHERE ITEM_CD = ?", "5", "A001"));
		XM_ControlRecord cc = control(con);
		new XM_DataRecord(cc).XM_ImportTransaction(db.executeCommitDBServer(cc.XM_ExportTransaction()));
		assertEquals("1", cc.getXM_ControlData(15));
		// The sample loads A001 with a stock of 50; the committed update of minus 5 leaves 45.
		assertEquals(45, stock("A001"));

		XM_ControlRecord k = control(con);
		XM_DataRecord kin = new XM_DataRecord(k);
		item(kin, "PRICE", 1, "250");
		XM_DataRecord kout = new XM_DataRecord(k);
		XM_Data tax = item(kout, "TAX", 1, null);
		// JDBC escape syntax with the return value first, so the first out parameter becomes TAX.
		// A price of 250 returns 25.
		kout.XM_ImportFromDBTransaction(db.executeCallDBServer("{? = call SAMPLE_TAX(?)}",
				kin.XM_ExportToDBTransaction(), kout.XM_ExportToDBTransaction()));
		assertEquals("1", k.getXM_ControlData(15));
		assertEquals("25", tax.getValue());

		assertEquals("1", end(con, false));
		// The monitor's th command reports the connection status, and it must show no session left
		// after end.
		assertTrue(new RunDBMonitor(new String[] {"-rmi=" + URL, "-command=th"}).require("connectionstatus")
				.startsWith("0 connection(s) is using"));
	}

	@Test(timeout = 60000)
	public void abortRollsBackAndBadSqlFails() throws Exception {
		String con = start();
		assertEquals("1", update(con, "UPDATE SAMPLE_ITEM SET STOCK = ? WHERE ITEM_CD = ?", "0", "A002"));
		// A failing statement returns "2" but leaves the session open for the abort that follows.
		assertEquals("2", update(con, "UPDATE NO_SUCH_TABLE SET X = ?", "1"));
		assertEquals("1", end(con, true));
		// The abort rolled back the update to 0, so A002 is back at its sample stock of 30.
		assertEquals(30, stock("A002"));
	}

	/** A session whose idle time runs out while the same session is being handed to a request. */
	@Test(timeout = 60000)
	public void idleTimeoutMeetingAnAccessKeepsTheSession() throws Exception {
		// This is the server's live settings object, so the changes below reach the running
		// server. The finally block restores them for the other tests.
		RunDBServerConf conf = XM_DBServerMain.dbServerConf;
		int interval = conf.usingCheckConnectionInterval, timeout = conf.usingCheckConnectionTimeout;
		// The idle check runs every 20 ms, and a session idle for 2000 ms has timed out.
		conf.usingCheckConnectionInterval = 20;
		conf.usingCheckConnectionTimeout = 2000;
		try {
			String con = start();
			Thread watcher = null;
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				// The session's watcher is the XM_Database thread named after the session id.
				if (t instanceof XM_Database && con.equals(((XM_Database) t).getXM_Name())) watcher = t;
			}
			// Holding the pool's monitor stands in for a request in progress and blocks the
			// watcher's check.
			synchronized (XM_DBServer.m_DatabaseMain) {
				// the session is idle past its timeout and its check waits for the pool, held here
				// as a request holds it
				Thread.sleep(2500);
				while (watcher.getState() != Thread.State.BLOCKED) Thread.sleep(10);
				assertTrue(XM_DBServer.m_DatabaseMain.getAccessUser(con) != null);
			}
			// After the monitor is released, the same session still serves an update and a normal
			// end, so the timeout that met the access did not drop it.
			assertEquals("1", update(con, "UPDATE SAMPLE_ITEM SET STOCK = STOCK WHERE ITEM_CD = ?", "A001"));
			assertEquals("1", end(con, false));
		} finally {
			conf.usingCheckConnectionInterval = interval;
			conf.usingCheckConnectionTimeout = timeout;
		}
	}
}
