package jp.ne.melrodex.wedge.tool.apserver.main;

import static jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Test;

/**
 * Each kind of definition of the development tools (data, system and logic names, users, desktops,
 * menus and toolbars, HTML register, batch transactions) reads back through its REPOSITORY
 * transaction: a header row and a detail row put in with SQL come back as the records of the
 * given code's names, the detail by the header's ID.
 */
public class RepositoryKindsTest {

	/** transaction, header record, detail record (null: none); each record's table is WEDGE_<record> */
	private static final String[][] KINDS = {
		{"SELECT_DAT_DATA", "DAT_DATA_H", "DAT_DATA_D"},
		{"SELECT_DAT_RECORD", "DAT_RECORD_H", "DAT_RECORD_D"},
		{"SELECT_DAT_TABLE", "DAT_TABLE_H", "DAT_TABLE_KEY_H"},
		{"SELECT_DAT_DLCP", "DAT_DLCP_H", "DAT_DLCP_D"},
		{"SELECT_SYS_NAME", "SYS_NAME_H", "SYS_NAME_D"},
		{"SELECT_SYS_BASE", "SYS_BASE_H", "SYS_BASE_D"},
		{"SELECT_SYS_DLCP", "SYS_DLCP_H", "SYS_DLCP_D"},
		{"SELECT_SYS_BUSINESSRULE", "SYS_BUSINESSRULE_H", "SYS_BUSINESSRULE_D"},
		{"SELECT_OMC_DATA", "OMC_DATA", null},
		{"SELECT_PMC_USER_CLASS", "PMC_USER_CLASS", "PMC_USER_CLASS_USER"},
		{"SELECT_PMC_DESKTOP", "PMC_DESKTOP_MENUBAR_H", "PMC_DESKTOP_USER_CLASS"},
		{"SELECT_PMC_MENU", "PMC_MENU_H", "PMC_MENU_D"},
		{"SELECT_PMC_TOOLBAR", "PMC_TOOLBAR_H", "PMC_TOOLBAR_D"},
		{"SELECT_HTML_REGISTER", "CS_HTML_H", "CS_HTML_D"},
		{"SELECT_HTML_UA", "HTML_UA", null},
		{"SELECT_BAT_TRAN", "BAT_TRAN", null},
	};

	@Test(timeout = 60000)
	public void eachKindReadsBackItsHeaderAndDetail() throws Exception {
		// removeRows runs first as well as after, so rows with ID 91400 left by an aborted run do
		// not double up before the inserts.
		start();
		removeRows();
		// This key detail hangs on HID TK_D. It is only reached once the key header's ID is set to
		// TK_D below.
		sql("INSERT INTO WEDGE_DAT_TABLE_KEY_D (ID, HID, LINE, DATA_D_ID) VALUES (?, ?, ?, ?)", "TK_K", "TK_D", "1", "TK_DATA");
		for (String[] kind : KINDS) {
			// The header's PHYSICAL_NAME holds its own record name, so each reply can be checked
			// to have read the right table.
			sql("INSERT INTO WEDGE_" + kind[1] + " (ID, PHYSICAL_NAME) VALUES (?, ?)", "91400", kind[1]);
			if (kind[2] != null) {
				sql("INSERT INTO WEDGE_" + kind[2] + " (HID, LINE) VALUES (?, ?)", "91400", "1");
			}
			// The reply must carry status 1, the header's block, and the detail found by HID = the
			// header's ID.
			String reply = call("REPOSITORY", kind[0], record("SELECT_ID", "ID", "91400"));
			assertEquals(reply, "1", field(reply, "status"));
			assertEquals(reply, kind[1], field(block(reply, kind[1]), "PHYSICAL_NAME"));
			if (kind[2] != null) assertEquals(reply, "91400", field(block(reply, kind[2]), "HID"));
		}
		// the table's key details hang on its key headers (SELECT_DAT_TABLE_KEY_D.SQL)
		sql("UPDATE WEDGE_DAT_TABLE_KEY_H SET ID = ? WHERE HID = ?", "TK_D", "91400");
		String reply = call("REPOSITORY", "SELECT_DAT_TABLE", record("SELECT_ID", "ID", "91400"));
		assertEquals(reply, "TK_DATA", field(block(reply, "DAT_TABLE_KEY_D"), "DATA_D_ID"));
		// every kind has its numbering row
		reply = call("REPOSITORY", "SELECT_NUMBER_TABLES", "");
		// Only requires that each numbering record has an ID field, whatever its value.
		for (String kind : new String[] {"CS", "PMC", "BAT", "HREG", "DMC", "OMC"}) {
			assertNotNull(reply, field(block(reply, kind + "_NUMBER_TABLE"), "ID"));
		}
	}

	/** The rows go again: the tool programs read these tables and their numbering takes numeric IDs. */
	@After
	public void removeRows() throws Exception {
		// The key header is removed through its HID 91400, so changing its ID does not keep it out
		// of the cleanup.
		sql("DELETE FROM WEDGE_DAT_TABLE_KEY_D WHERE HID = ?", "TK_D");
		for (String[] kind : KINDS) {
			sql("DELETE FROM WEDGE_" + kind[1] + " WHERE ID = ?", "91400");
			if (kind[2] != null) sql("DELETE FROM WEDGE_" + kind[2] + " WHERE HID = ?", "91400");
		}
	}
}
