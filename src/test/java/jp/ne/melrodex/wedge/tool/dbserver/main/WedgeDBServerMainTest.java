/*
 * Drives the RMI-bound DB server through one connection's life. A start call returns a connection
 * id in its control record. Each executeDBServer call sends that id, input and output records, and
 * a statement with ? binds. The end call commits, after which a separate JDBC query must see the
 * row. Replies are UTF-8 XML read with field(), where status 1 marks success and 2 an error. A
 * second test aborts the connection of a failing statement in a finally block, and a third checks
 * which statement class the settings pick for each database product.
 */
package jp.ne.melrodex.wedge.tool.dbserver.main;

import static jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.rmi.Naming;
import java.sql.Connection;
import java.sql.ResultSet;

import jp.ne.melrodex.wedge.common.datacontrol.ControlRecord;

import org.junit.Before;
import org.junit.Test;

/**
 * WedgeDBServerMain, bound in the registry, opens a connection, runs statements with binds through
 * the statement class its settings choose for PostgreSQL, and commits at the end.
 */
public class WedgeDBServerMainTest {

	@Before
	public void setUp() throws Exception {
		start();
		// Removes any row an earlier run left, so the insert below does not meet the same key
		// again.
		sql("DELETE FROM WEDGE_PMC_USER WHERE ID = ?", "TR_DB");
	}

	private static String data(String connectionId, String records) {
		// Fills the empty connectionid and appuser attributes of the error control record
		// template; the replace calls match the exact empty-value text, so an empty id leaves the
		// template's empty connectionid as it is, which is what the start call sends.
		String ctl = ControlRecord.getErrorXml().replace("name=\"connectionid\" value=\"\"", "name=\"connectionid\" value=\"" + connectionId + "\"")
				.replace("name=\"appuser\" value=\"\"", "name=\"appuser\" value=\"testuser\"");
		// Wraps the control record and the caller's records, which may be an empty string, in the
		// server_data document every call sends.
		return "<server_data>\n<control_record>\n" + ctl + "\n</control_record>\n" + records + "</server_data>\n";
	}

	private static String utf8(byte[] b) throws Exception {
		return new String(b, "UTF8");
	}

	@Test(timeout = 60000)
	public void runsStatementsWithBindsAndCommits() throws Exception {
		WedgeIDBServerMain db = (WedgeIDBServerMain) Naming.lookup(RMI + "ToolDBServer");
		// Starting sends no connection id and no records; the reply names the connection that
		// every later call must send back.
		String reply = utf8(db.executeStartDBServer(data("", "").getBytes("UTF8")));
		assertEquals(reply, "1", field(reply, "status"));
		String cid = field(reply, "connectionid");
		assertTrue(cid.length() > 0);

		// a "text" field goes through the PostgreSQL statement's long-text bind
		String insert = "<inputrecord>\n<record name=\"PMC_USER\">\n<field name=\"ID\" value=\"TR_DB\"/>\n"
				+ "<field name=\"PHYSICAL_NAME\" value=\"TR_DB\"/>\n<field name=\"LOGICAL_NAME\" type=\"text\" value=\"long text\"/>\n</record>\n</inputrecord>\n";
		reply = utf8(db.executeDBServer(data(cid, insert).getBytes("UTF8"), "INSERT INTO WEDGE_PMC_USER (ID, PHYSICAL_NAME, LOGICAL_NAME) VALUES (?, ?, ?)"));
		assertEquals(reply, "1", field(reply, "status"));
		// The reply's dbaccesscount is 1 after this single-row insert.
		assertEquals("1", field(reply, "dbaccesscount"));

		String select = "<inputrecord>\n<record name=\"KEY\">\n<field name=\"ID\" value=\"TR_DB\"/>\n</record>\n</inputrecord>\n"
				+ "<outputrecord>\n<record name=\"PMC_USER\">\n<field name=\"PHYSICAL_NAME\" value=\"\"/>\n<field name=\"LOGICAL_NAME\" value=\"\"/>\n</record>\n</outputrecord>\n";
		// The KEY input record supplies the one ? bind, and the PMC_USER output record names the
		// fields the reply fills from the selected row.
		reply = utf8(db.executeDBServer(data(cid, select).getBytes("UTF8"), "SELECT PHYSICAL_NAME, LOGICAL_NAME FROM WEDGE_PMC_USER WHERE ID = ?"));
		assertEquals(reply, "1", field(reply, "status"));
		// Searches only from the outputrecord onward, so field() finds the selected values rather
		// than an earlier field of the same name in the reply.
		String out = reply.substring(reply.indexOf("<outputrecord>"));
		assertEquals("TR_DB", field(out, "PHYSICAL_NAME"));
		assertEquals("long text", field(out, "LOGICAL_NAME"));

		reply = utf8(db.executeEndDBServer(data(cid, "").getBytes("UTF8")));
		assertEquals(reply, "1", field(reply, "status"));
		// Uses its own JDBC connection, so the row is found only if ending the server connection
		// committed it.
		try (Connection c = jdbc(); ResultSet r = c.createStatement().executeQuery("SELECT LOGICAL_NAME FROM WEDGE_PMC_USER WHERE ID = 'TR_DB'")) {
			assertTrue("committed", r.next());
			assertEquals("long text", r.getString(1));
		}
	}

	@Test(timeout = 60000)
	public void badStatementAndUnknownConnectionEndInError() throws Exception {
		WedgeIDBServerMain db = (WedgeIDBServerMain) Naming.lookup(RMI + "ToolDBServer");
		String cid = field(utf8(db.executeStartDBServer(data("", "").getBytes("UTF8"))), "connectionid");
		String reply;
		try {
			reply = utf8(db.executeDBServer(data(cid, "").getBytes("UTF8"), "DELETE FROM NO_SUCH_TABLE"));
		} finally {
			// Aborting in finally releases the server connection even when the failing call
			// throws, and the abort itself must still report status 1.
			assertEquals("1", field(utf8(db.executeAbortEndDBServer(data(cid, "").getBytes("UTF8"))), "status"));
		}
		assertEquals("2", field(reply, "status"));
		assertEquals("Execute db server error", field(reply, "message"));
		// dbstatus carries the database's own state code for the failed statement, here the one
		// PostgreSQL gives for a missing table.
		assertEquals("42P01", field(reply, "dbstatus"));

		// An id the server never issued comes back as status 2 in the reply rather than as an
		// exception.
		reply = utf8(db.executeDBServer(data("NoSuchConnection", "").getBytes("UTF8"), "DELETE FROM WEDGE_PMC_USER"));
		assertEquals("2", field(reply, "status"));
	}

	@Test
	public void statementClassFollowsTheDatabaseProduct() throws Exception {
		start();
		// config is the settings object left on WedgeDBServerMain after start(); a product with no
		// class of its own, such as SQLite here, gets the default statement class.
		ToolDBServerConf conf = WedgeDBServerMain.config;
		assertEquals("jp.ne.melrodex.wedge.tool.dbserver.controler.WedgePgsqlDBStatement",
				conf.getStatementClassName("PostgreSQL", "15.2", "PostgreSQL JDBC Driver", "42.7.15", 42, 7));
		assertEquals("jp.ne.melrodex.wedge.tool.dbserver.controler.WedgeOracleDBStatement",
				conf.getStatementClassName("Oracle", "19c", "Oracle JDBC driver", "19.3.0.0", 19, 3));
		assertEquals("jp.ne.melrodex.wedge.tool.dbserver.controler.WedgeDefaultDBStatement",
				conf.getStatementClassName("SQLite", "3", "sqlite-jdbc", "3", 3, 0));
	}
}
