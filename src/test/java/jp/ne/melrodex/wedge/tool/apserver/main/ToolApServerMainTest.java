/*
 * Tests the tool AP server's repository transactions end to end, and separately unit-tests SQL
 * generation and a field-transfer rule. Before each test the repository servers are started and
 * users whose physical name starts with TR are removed. The end-to-end tests build request bodies
 * with record, send them with call, and read status, message and fields from the reply string with
 * field. numberTable reads the numbering row directly over JDBC, which shows which ID an insert
 * took and that a failed transaction left the number unchanged. The last four tests build
 * WedgeParsedDlcp and WedgeServerRecord objects in memory and use no server.
 */
package jp.ne.melrodex.wedge.tool.apserver.main;

import static jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Before;
import org.junit.Test;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeParsedData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeParsedDlcp;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeSQLGenerater;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;
import jp.ne.melrodex.wedge.tool.apserver.rule.SERVERSUB_IDTransferToID;

/**
 * ToolApServerMain runs the server transactions of REPOSITORY.WDG through the DB server:
 * read, add with an ID from PMC_NUMBER_TABLE, update, delete, and failures.
 */
public class ToolApServerMainTest {

	@Before
	public void setUp() throws Exception {
		start();
		// In LIKE the underscore is also a wildcard, so this removes any name of TR followed by at
		// least one character, including the TR_AP rows of earlier runs.
		sql("DELETE FROM WEDGE_PMC_USER WHERE PHYSICAL_NAME LIKE ?", "TR_%");
	}

	private static String numberTable() throws Exception {
		// The first row's ID is read; the tests treat it as the one numbering value.
		try (Connection c = jdbc(); ResultSet r = c.createStatement().executeQuery("SELECT ID FROM WEDGE_PMC_NUMBER_TABLE")) {
			r.next();
			return r.getString(1);
		}
	}

	private static String user(String id) {
		// An empty ID lets the server assign one; a positive ID is sent as it stands.
		return record("PMC_USER", "ID", id, "PHYSICAL_NAME", "TR_AP", "LOGICAL_NAME", "ap user", "PASSWORD", "pw", "DESKTOP_PNAME", "D1");
	}

	@Test(timeout = 60000)
	public void addReadUpdateDeleteARepositoryRecord() throws Exception {
		// Worked case: if the number is 100 before the insert, the new user gets 101 and the
		// number reads 102 afterwards.
		long before = Long.parseLong(numberTable());
		String reply = call("REPOSITORY", "INSERT_USER", user(""));
		assertEquals(reply, "1", field(reply, "status"));
		// the new row took the next number and the numbering row moved on
		assertEquals(String.valueOf(before + 2), numberTable());
		String id = String.valueOf(before + 1);

		reply = call("REPOSITORY", "SELECT_USER", record("USER_KEY", "PHYSICAL_NAME", "TR_AP"));
		assertEquals("1", field(reply, "status"));
		assertTrue(reply, reply.contains("<record name=\"PMC_USER\">"));
		assertEquals(id, field(reply, "ID"));
		assertEquals("ap user", field(reply, "LOGICAL_NAME"));

		reply = call("REPOSITORY", "UPDATE_USER", record("PMC_USER", "ID", id, "PHYSICAL_NAME", "TR_AP", "LOGICAL_NAME", "renamed",
				"PASSWORD", "pw2", "DESKTOP_PNAME", "D1"));
		assertEquals(reply, "1", field(reply, "status"));
		reply = call("REPOSITORY", "SELECT_USER", record("USER_KEY", "PHYSICAL_NAME", "TR_AP"));
		assertEquals("renamed", field(reply, "LOGICAL_NAME"));
		assertEquals("pw2", field(reply, "PASSWORD"));

		reply = call("REPOSITORY", "DELETE_USER", record("PMC_USER_KEY", "ID", id));
		assertEquals(reply, "1", field(reply, "status"));
		reply = call("REPOSITORY", "SELECT_USER", record("USER_KEY", "PHYSICAL_NAME", "TR_AP"));
		assertEquals("1", field(reply, "status"));
		assertNull("no row left", field(reply, "LOGICAL_NAME"));
	}

	@Test(timeout = 60000)
	public void failingDlcpReportsItsErrorAndRollsBack() throws Exception {
		String reply = call("REPOSITORY", "INSERT_USER", user(""));
		assertEquals(reply, "1", field(reply, "status"));
		// The first insert took number - 1, so reusing it makes the second insert clash on the
		// primary key.
		String taken = String.valueOf(Long.parseLong(numberTable()) - 1);
		String number = numberTable();
		// a positive ID is kept by IfIdMinusThenIdSet, so the same ID again breaks the primary key
		reply = call("REPOSITORY", "INSERT_USER", user(taken));
		assertEquals("2", field(reply, "status"));
		// The message names the DLCP that failed, insert_user.
		assertEquals("DLCP \u306e\u5b9f\u884c\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002: insert_user", field(reply, "message"));
		assertTrue(reply, field(reply, "exceptionmessage").contains("duplicate key"));
		// Failure must leave the number as it was before the second insert, not moved on by two.
		assertEquals("the select and numbering update of the failed transaction are rolled back", number, numberTable());
	}

	@Test(timeout = 60000)
	public void unknownTransactionEndsInError() throws Exception {
		// An empty body is enough, because the transaction name itself is unknown.
		String reply = call("REPOSITORY", "NO_SUCH_TRAN", "");
		assertEquals("2", field(reply, "status"));
		assertEquals("DLCP \u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u30a4\u30c6\u30ec\u30fc\u30bf\u306e\u53d6\u5f97\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002",
				field(reply, "message"));
	}

	@Test
	public void constantWhereItemsAfterTheFirstAreJoinedByTheirConnectionWord() {
		WedgeParsedDlcp dlcp = new WedgeParsedDlcp();
		dlcp.setTableName("T");
		dlcp.setNoHistory();
		// Each row gives a name, a data type and a default. A "string" item becomes a bound ?,
		// while a "constante" item writes its default as a quoted literal.
		String[][] where = { { "A", "string", "" }, { "B", "constante", "x" }, { "C", "constante", "y" } };
		for (String[] w : where) {
			WedgeParsedData d = dlcp.getWhereRecord().append();
			d.setName(w[0]);
			d.setDataType(w[1]);
			d.setDefault(w[2]);
			// Every item gets AND, but the expected SQL shows the word only between items, never
			// before the first.
			d.setConnection("AND");
		}
		dlcp.getInputRecord().append().setName("D");
		WedgeSQLGenerater generater = new WedgeSQLGenerater(null);
		// D is the only SET column; the WHERE clause keeps the items' order, with A bound and B
		// and C written as literals.
		assertEquals("UPDATE T SET D = ? WHERE A = ? AND B = 'x' AND C = 'y'", generater.createUpdate(dlcp));
		assertEquals("DELETE FROM T WHERE A = ? AND B = 'x' AND C = 'y'", generater.createDelete(dlcp));
	}

	@Test
	public void selectWhereItemWithoutAnOutputFieldOfItsNameIsBound() {
		WedgeParsedDlcp dlcp = new WedgeParsedDlcp();
		dlcp.setTableName("T");
		dlcp.getWhereRecord().append().setName("ID");
		dlcp.getOutputRecord().append().setName("NAME");
		// Columns are qualified by the table name, and ID is bound because no output field is
		// named ID.
		assertEquals("SELECT T.NAME FROM T WHERE T.ID = ?", new WedgeSQLGenerater(null).createSelect(dlcp));
	}

	@Test
	public void updateWithoutWhereItemsSetsEveryInputField() {
		WedgeParsedDlcp dlcp = new WedgeParsedDlcp();
		dlcp.setTableName("T");
		dlcp.setNoHistory();
		dlcp.getInputRecord().append().setName("D");
		dlcp.getInputRecord().append().setName("E");
		// With no where items, no WHERE clause is written and every input field is set.
		assertEquals("UPDATE T SET D = ?, E = ?", new WedgeSQLGenerater(null).createUpdate(dlcp));
	}

	private static WedgeServerDataRecord row(String field, String value) {
		// One record named R holding a single field with the value.
		WedgeServerDataRecord r = new WedgeServerDataRecord("R");
		WedgeServerData d = new WedgeServerData(field);
		d.setValue(value);
		r.addObject(d);
		return r;
	}

	@Test
	public void fieldTransferWritesEveryOutputRecord() {
		WedgeServerRecord in = new WedgeServerRecord("IN");
		// One input row with SERVERSUB_ID 42 and three output rows with ID "old"; after the rule,
		// every output row must hold 42, not only the first.
		in.addObject(row("SERVERSUB_ID", "42"));
		WedgeServerRecord out = new WedgeServerRecord("OUT");
		for (int i = 0; i < 3; i++) {
			out.addObject(row("ID", "old"));
		}
		SERVERSUB_IDTransferToID rule = new SERVERSUB_IDTransferToID();
		rule.setInputRecord(in);
		rule.setOutputRecord(out);
		assertEquals("1", rule.executeRule());
		for (int i = 0; i < 3; i++) {
			assertEquals("42", out.getObject(i).getObject("ID").getValue());
		}
	}
}
