/*
 * GUI tests drive the tool's Data program against in-process repository servers, and a few plain
 * tests call its SQL generators directly. A desktop window is opened from a menu item. A tree node
 * is selected to bring up a card. Rows are added through each table controller's own add menu, and
 * a save is posted to the event queue. Because save returns before the save has run, the tests
 * check each effect by polling the repository database over JDBC with waitFor. The servers start
 * once for the class, while each GUI test starts its own desktop and removes the rows with its
 * name prefix before it begins.
 */
package jp.ne.melrodex.wedge.tool.client.application;

import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.click;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.find;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.onEdt;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.optionPane;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.waitFor;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess;
import jp.ne.melrodex.wedge.tool.client.MenuConstants;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.base.BaseNode;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;
import jp.ne.melrodex.wedge.tool.client.base.BaseTree;
import jp.ne.melrodex.wedge.tool.client.controler.AbstractTablePanelControler;
import jp.ne.melrodex.wedge.tool.client.panel.MainPanel;
import jp.ne.melrodex.wedge.tool.client.rule.CopyElement;
import jp.ne.melrodex.wedge.tool.common.library.DatRuleConstant;
import jp.ne.melrodex.wedge.tool.common.library.SqlGenerator;

/**
 * The Data program opened from the tool's Desktop (user wedge) against the repository servers in
 * process: a data type with two items, a record over them and a table over the record are saved,
 * the table's CREATE TABLE is generated, the program reopens with them, the table is deleted; a
 * data item without a physical name is refused. Needs a display (Xvfb).
 */
public class DataToolTest {

	/**
	 * Runs once for the whole class, so every test shares the same servers and repository
	 * database.
	 */
	@BeforeClass
	public static void startServers() throws Exception {
		// Delegates to ServerToolTest, so both test classes use one server setup.
		ServerToolTest.startServers();
	}

	/** The program window a menu item of the desktop opens. */
	static MainPanel open(Desktop desktop, String menuItem) throws Exception {
		// The menu is searched on the event dispatch thread because Swing components may only be
		// touched there.
		JMenuItem item = onEdt(() -> find(desktop.getJMenuBar(), JMenuItem.class, menuItem));
		// The click is posted rather than run through onEdt, so the test thread is not held while
		// the menu action builds and shows its window.
		SwingUtilities.invokeLater(() -> item.doClick());
		// The title must equal the menu text exactly, so opening "Data" does not pick up a window
		// titled "Data (CAMC only)"; returning null means no window is showing yet.
		return waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof MainPanel && w.isShowing() && menuItem.equals(((MainPanel) w).getTitle())) {
					return (MainPanel) w;
				}
			}
			return null;
		}, menuItem + " shown");
	}

	/**
	 * Meant for single-row aggregates such as COUNT(*); each call opens its own connection, and
	 * try-with-resources closes it.
	 */
	static int count(String sql) throws Exception {
		try (Connection c = RepositoryServersInProcess.jdbc(); ResultSet r = c.createStatement().executeQuery(sql)) {
			r.next();
			return r.getInt(1);
		}
	}

	/** Selects the tree node of the label; returns the first table of the card it shows. */
	static BaseCard show(MainPanel main, String node, String card) throws Exception {
		// Only the active tree panel on the left side of the main window is searched.
		BaseTree tree = onEdt(() -> main.left.getActiveTreePanel().getTree());
		onEdt(() -> {
			Object root = tree.getModel().getRoot();
			// Only direct children of the root are checked, and the label match is a substring
			// test; each match is selected in turn, so when several labels contain the text the
			// last one stays selected.
			for (int i = 0; i < tree.getModel().getChildCount(root); i++) {
				BaseNode n = (BaseNode) tree.getModel().getChild(root, i);
				if (n.getLabel().contains(node)) {
					tree.setSelectionPath(new javax.swing.tree.TreePath(new Object[] {root, n}));
				}
			}
			return null;
		});
		// Cards are registered in pm.component under "card_" plus their name, so "DATA_MANAGER" is
		// looked up as "card_DATA_MANAGER"; the wait lasts until the selection has built it.
		return waitFor(() -> (BaseCard) main.pm.component.get("card_" + card), card);
	}

	/** Adds a row to the table and sets its fields (name, value pairs). */
	static WedgeDataRecord add(BaseTablePanel table, String... values) throws Exception {
		return onEdt(() -> {
			((AbstractTablePanelControler) table.pl).menuClicked(MenuConstants.MENU_TABLE_ADD, null, null);
			// The row the add menu created is read back as the table's selected record.
			WedgeDataRecord r = table.getTable().getSelectedRecord();
			javax.swing.JTable t = (javax.swing.JTable) table.getTable();
			// Any cell editor left open by the add is cancelled so that it cannot later write its
			// own text over the values set below.
			if (t.isEditing()) {
				t.getCellEditor().cancelCellEditing();
			}
			// Arguments alternate between field name and value: ("PHYSICAL_NAME", "TD_CODE",
			// "TYPE", "1004") sets two fields, and an odd count runs past the end of the array.
			for (int i = 0; i < values.length; i += 2) {
				r.getObject(values[i]).setValue(values[i + 1]);
			}
			return r;
		});
	}

	static void save(MainPanel main) throws Exception {
		onEdt(() -> {
			// Posted with invokeLater from the event thread, so save returns at once; callers must
			// wait for the effect, such as a database row or an option pane.
			SwingUtilities.invokeLater(() -> main.menu.executeMenu("fileSave"));
			return null;
		});
	}

	/**
	 * Returns the ID of the row with that physical name, or null when there is none; tests wait on
	 * null to confirm a deletion. The table name is concatenated into the SQL, so only constant
	 * names are passed.
	 */
	static String id(String table, String name) throws Exception {
		try (Connection c = RepositoryServersInProcess.jdbc();
				java.sql.PreparedStatement p = c.prepareStatement("SELECT ID FROM " + table + " WHERE PHYSICAL_NAME = ?")) {
			p.setString(1, name);
			try (ResultSet r = p.executeQuery()) {
				return r.next() ? r.getString(1) : null;
			}
		}
	}

	/** Selects the row of the physical name in the table. */
	static WedgeDataRecord select(BaseTablePanel table, String name) throws Exception {
		// Polls because rows can appear only after a reload. The first row whose PHYSICAL_NAME
		// matches is selected and its record returned.
		return waitFor(() -> {
			for (int i = 0; i < table.getTable().getRowCount(); i++) {
				if (name.equals(table.getTable().getRecord(i).getObject("PHYSICAL_NAME").getValue())) {
					table.getTable().setRowSelectionInterval(i, i);
					return table.getTable().getRecord(i);
				}
			}
			return null;
		}, name + " listed");
	}

	/** Double clicks the selected row of the table. */
	static void doubleClick(BaseTablePanel table) {
		javax.swing.JTable t = (javax.swing.JTable) table.getTable();
		SwingUtilities.invokeLater(() -> {
			// The events aim 2 pixels inside column 1 of the selected row.
			java.awt.Rectangle cell = t.getCellRect(t.getSelectedRow(), 1, true);
			// Press and release each carry a click count of 1, and only the final MOUSE_CLICKED
			// carries a count of 2, as a real double click ends.
			for (int id : new int[] {java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED}) {
				t.dispatchEvent(new java.awt.event.MouseEvent(t, id, System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON1_DOWN_MASK,
						cell.x + 2, cell.y + 2, 1, false, java.awt.event.MouseEvent.BUTTON1));
			}
			t.dispatchEvent(new java.awt.event.MouseEvent(t, java.awt.event.MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					cell.x + 2, cell.y + 2, 2, false, java.awt.event.MouseEvent.BUTTON1));
		});
	}

	/**
	 * The whole scenario must end within 240000 ms, that is, four minutes.
	 */
	@Test(timeout = 240000)
	public void savesDataRecordTableGeneratesSqlReopensAndDeletes() throws Exception {
		try (Connection c = RepositoryServersInProcess.jdbc()) {
			// Record detail rows have no TD_ name of their own, so they are found through their
			// headers; this must run before the headers are deleted, or the subquery would find
			// nothing.
			c.createStatement().execute("DELETE FROM WEDGE_DAT_RECORD_D WHERE HID IN (SELECT ID FROM WEDGE_DAT_RECORD_H WHERE PHYSICAL_NAME LIKE 'TD_%')");
			for (String t : new String[] {"DATA_H", "DATA_D", "RECORD_H", "TABLE_H"}) {
				c.createStatement().execute("DELETE FROM WEDGE_DAT_" + t + " WHERE PHYSICAL_NAME LIKE 'TD_%'");
			}
		}
		// Each test logs in with a desktop of its own, which it logs out and disposes at the end.
		Desktop desktop = ServerToolTest.startDesktop();
		MainPanel main = open(desktop, "Data");

		// a data type whose item has no physical name is refused with the omit check's message
		BaseCard data = show(main, "Data items", "DATA_MANAGER");
		// Table 0 of the card holds the data type and table 1 holds its items; the type row gets
		// its name, TYPE, LENGTH and OMIT here.
		add(data.getTable(0), "PHYSICAL_NAME", "TD_CODE", "TYPE", "1004", "LENGTH", "8", "OMIT", "1061");
		// The item is given no physical name, so the first save must be refused.
		WedgeDataRecord item = add(data.getTable(1), "LOGICAL_NAME", "Code");
		save(main);
		JOptionPane refused = optionPane("");
		// The refusal shows a message code rather than text, and the test pins that code.
		assertEquals("TCE0001", refused.getMessage());
		onEdt(() -> {
			// The dialog is closed and any open editor cancelled before the name is set on the
			// same item record, so the next save passes.
			SwingUtilities.getWindowAncestor(refused).dispose();
			javax.swing.JTable t = (javax.swing.JTable) data.getTable(1).getTable();
			if (t.isEditing()) {
				t.getCellEditor().cancelCellEditing();
			}
			item.getObject("PHYSICAL_NAME").setValue("TD_ID");
			return null;
		});
		add(data.getTable(1), "PHYSICAL_NAME", "TD_NAME", "LOGICAL_NAME", "Name");
		save(main);
		// Two items under TD_CODE prove that both the corrected item and the new one were stored.
		waitFor(() -> count("SELECT COUNT(*) FROM WEDGE_DAT_DATA_D D, WEDGE_DAT_DATA_H H WHERE D.HID = H.ID AND H.PHYSICAL_NAME = 'TD_CODE'") == 2, "data items saved");

		// a record over the two items and a table over the record
		BaseCard records = show(main, "Records", "RECORD_MANAGER");
		add(records.getTable(0), "PHYSICAL_NAME", "TD_REC", "LOGICAL_NAME", "Record");
		// Record details refer to items by their database ID, which exists only because the items
		// were saved above.
		add(records.getTable(1), "DATA_D_ID", id("WEDGE_DAT_DATA_D", "TD_ID"));
		add(records.getTable(1), "DATA_D_ID", id("WEDGE_DAT_DATA_D", "TD_NAME"));
		save(main);
		waitFor(() -> count("SELECT COUNT(*) FROM WEDGE_DAT_RECORD_D D, WEDGE_DAT_RECORD_H H WHERE D.HID = H.ID AND H.PHYSICAL_NAME = 'TD_REC'") == 2, "record saved");
		BaseCard tables = show(main, "Tables", "TABLE_LIST");
		// The table row refers to the saved record by its ID, read from the repository.
		add(tables.getTable(0), "PHYSICAL_NAME", "TD_TABLE", "RECORD_H_ID", id("WEDGE_DAT_RECORD_H", "TD_REC"));
		save(main);
		// id returns null until the row exists, so waitFor ends when the save has committed.
		waitFor(() -> id("WEDGE_DAT_TABLE_H", "TD_TABLE"), "table saved");

		// a double click on the table generates its CREATE TABLE
		BaseTablePanel list = tables.getTable(0);
		// Rows may appear only after the save reloads the list, so the selection is retried until
		// TD_TABLE is listed.
		waitFor(() -> {
			for (int i = 0; i < list.getTable().getRowCount(); i++) {
				if ("TD_TABLE".equals(list.getTable().getRecord(i).getObject("PHYSICAL_NAME").getValue())) {
					list.getTable().setRowSelectionInterval(i, i);
					return true;
				}
			}
			return false;
		}, "TD_TABLE listed");
		doubleClick(list);
		// The SQL dialog is recognised as any showing JDialog that contains a JTextArea.
		JDialog sql = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && find((JDialog) w, JTextArea.class, null) != null) {
					return (JDialog) w;
				}
			}
			return null;
		}, "SQL dialog");
		// Generation happens after OK, so the text area is polled until it holds a CREATE
		// statement.
		click(sql, "OK");
		JTextArea area = find(sql, JTextArea.class, null);
		String text = waitFor(() -> area.getText().contains("CREATE") ? area.getText() : null, "SQL generated");
		// Columns are tab-separated; NUMBER(8,0) matches the LENGTH of 8 given to TD_CODE, whose
		// type both items share.
		assertTrue(text, text.contains("CREATE TABLE TD_TABLE") && text.contains("TD_ID\tNUMBER(8,0)\tNOT NULL") && text.contains("TD_NAME"));
		onEdt(() -> {
			sql.dispose();
			return null;
		});

		// closed and opened again, the program lists the table; deleted and saved, it is gone
		onEdt(() -> {
			// The window is disposed so that the reopened program must load the table from the
			// repository rather than from memory.
			main.dispose();
			return null;
		});
		MainPanel again = open(desktop, "Data");
		BaseTablePanel reopened = show(again, "Tables", "TABLE_LIST").getTable(0);
		onEdt(() -> {
			for (int i = 0; i < reopened.getTable().getRowCount(); i++) {
				if ("TD_TABLE".equals(reopened.getTable().getRecord(i).getObject("PHYSICAL_NAME").getValue())) {
					reopened.getTable().setRowSelectionInterval(i, i);
				}
			}
			// The selection is checked before the delete, so the delete menu acts on TD_TABLE and
			// not on another row.
			assertEquals("TD_TABLE", reopened.getTable().getSelectedRecord().getObject("PHYSICAL_NAME").getValue());
			((AbstractTablePanelControler) reopened.pl).menuClicked(MenuConstants.MENU_TABLE_DELETE, null, null);
			return null;
		});
		save(again);
		waitFor(() -> id("WEDGE_DAT_TABLE_H", "TD_TABLE") == null, "table deleted");
		// Deleting the table leaves the record it used, and both of that record's details, in
		// place.
		assertEquals(2, count("SELECT COUNT(*) FROM WEDGE_DAT_RECORD_D D, WEDGE_DAT_RECORD_H H WHERE D.HID = H.ID AND H.PHYSICAL_NAME = 'TD_REC'"));
		// Logging out comes before the windows are disposed.
		desktop.logout();
		onEdt(() -> {
			again.dispose();
			desktop.dispose();
			return null;
		});
	}

	/**
	 * A table with its key and key item, and a DLCP with its items, each added as a new parent with
	 * its children and saved at once (the numbering carries the new IDs into the children); the
	 * opened DLCP's SQL is generated on save (DefineSqlGenerate); reopened; the DLCP deleted, then the
	 * table, which takes its key and the key's item with it.
	 */
	@Test(timeout = 240000)
	public void savesATableKeyAndADlcpGeneratesItsSqlReopensAndDeletes() throws Exception {
		try (Connection c = RepositoryServersInProcess.jdbc()) {
			// DLCP details hold HID as text, so header IDs are cast to VARCHAR to compare with
			// them.
			c.createStatement().execute("DELETE FROM WEDGE_DAT_DLCP_D WHERE HID IN (SELECT CAST(ID AS VARCHAR) FROM WEDGE_DAT_DLCP_H WHERE PHYSICAL_NAME LIKE 'TK_%')");
			c.createStatement().execute("DELETE FROM WEDGE_DAT_TABLE_KEY_D WHERE HID IN (SELECT ID FROM WEDGE_DAT_TABLE_KEY_H WHERE PHYSICAL_NAME LIKE 'TK_%')");
			c.createStatement().execute("DELETE FROM WEDGE_DAT_RECORD_D WHERE HID IN (SELECT ID FROM WEDGE_DAT_RECORD_H WHERE PHYSICAL_NAME LIKE 'TK_%')");
			// Child rows are matched through their headers above, before the headers themselves
			// are removed here.
			for (String t : new String[] {"DLCP_H", "TABLE_KEY_H", "DATA_H", "DATA_D", "RECORD_H", "TABLE_H"}) {
				c.createStatement().execute("DELETE FROM WEDGE_DAT_" + t + " WHERE PHYSICAL_NAME LIKE 'TK_%'");
			}
		}
		Desktop desktop = ServerToolTest.startDesktop();
		MainPanel main = open(desktop, "Data");
		BaseCard data = show(main, "Data items", "DATA_MANAGER");
		add(data.getTable(0), "PHYSICAL_NAME", "TK_CODE", "TYPE", "1003", "LENGTH", "10");
		add(data.getTable(1), "PHYSICAL_NAME", "TK_ID");
		add(data.getTable(1), "PHYSICAL_NAME", "TK_NAME");
		save(main);
		// Waiting for the last item saved is enough to read both item IDs afterwards.
		waitFor(() -> id("WEDGE_DAT_DATA_D", "TK_NAME"), "data items saved");
		String idItem = id("WEDGE_DAT_DATA_D", "TK_ID");
		String nameItem = id("WEDGE_DAT_DATA_D", "TK_NAME");
		BaseCard records = show(main, "Records", "RECORD_MANAGER");
		add(records.getTable(0), "PHYSICAL_NAME", "TK_REC");
		add(records.getTable(1), "DATA_D_ID", idItem);
		add(records.getTable(1), "DATA_D_ID", nameItem);
		save(main);
		waitFor(() -> id("WEDGE_DAT_RECORD_H", "TK_REC"), "record saved");

		// a new table, its primary key and the key's item: one save
		BaseCard tables = show(main, "Tables", "TABLE_LIST");
		// An unsaved row carries a negative ID. The key below takes it as HID, and the check after
		// the save shows it replaced by the stored table's ID.
		String newTable = add(tables.getTable(0), "PHYSICAL_NAME", "TK_TABLE", "RECORD_H_ID", id("WEDGE_DAT_RECORD_H", "TK_REC")).getObject("ID").getValue();
		assertTrue(newTable, Long.parseLong(newTable) < 0);
		BaseCard keys = show(main, "Table keys", "TABLE_KEY");
		add(keys.getTable(0), "PHYSICAL_NAME", "TK_PK", "CLASS", "1", "HID", newTable);
		add(keys.getTable(1), "DATA_D_ID", id("WEDGE_DAT_DATA_D", "TK_ID"));
		save(main);
		waitFor(() -> id("WEDGE_DAT_TABLE_KEY_H", "TK_PK"), "table key saved");
		String table = id("WEDGE_DAT_TABLE_H", "TK_TABLE");
		// The key's HID must now equal the saved table's real ID.
		assertEquals(table, one("SELECT HID FROM WEDGE_DAT_TABLE_KEY_H WHERE PHYSICAL_NAME = 'TK_PK'"));
		// the save numbers every row anew: the items' IDs are those of now
		idItem = id("WEDGE_DAT_DATA_D", "TK_ID");
		nameItem = id("WEDGE_DAT_DATA_D", "TK_NAME");
		assertEquals(idItem, one("SELECT D.DATA_D_ID FROM WEDGE_DAT_TABLE_KEY_D D, WEDGE_DAT_TABLE_KEY_H H WHERE D.HID = H.ID AND H.PHYSICAL_NAME = 'TK_PK'"));

		// a new select DLCP over the table with its items: one save
		BaseCard dlcps = show(main, "DLCPs", "DLCP_MANAGER");
		// As the SQL expected below shows, the two TYPE 1 rows become the column list, the TYPE 2
		// row the WHERE condition, and the TYPE 3 row the ORDER BY.
		add(dlcps.getTable(0), "PHYSICAL_NAME", "TK_SELECT", "TYPE", "4", "TABLE_H_ID", table);
		add(dlcps.getTable(1), "TYPE", "1", "DATA_D_ID", idItem);
		add(dlcps.getTable(1), "TYPE", "1", "DATA_D_ID", nameItem);
		add(dlcps.getTable(1), "TYPE", "2", "DATA_D_ID", idItem, "COMPARE", "=", "CONDITION", "INPUT_RECORD");
		add(dlcps.getTable(1), "TYPE", "3", "DATA_D_ID", nameItem, "ORDER_VALUE", "Descending");
		save(main);
		waitFor(() -> id("WEDGE_DAT_DLCP_H", "TK_SELECT"), "DLCP saved");
		// Four detail rows mean that every added item was stored under the new header.
		assertEquals(4, count("SELECT COUNT(*) FROM WEDGE_DAT_DLCP_D D, WEDGE_DAT_DLCP_H H WHERE D.HID = CAST(H.ID AS VARCHAR) AND H.PHYSICAL_NAME = 'TK_SELECT'"));
		assertEquals(id("WEDGE_DAT_TABLE_H", "TK_TABLE"), one("SELECT TABLE_H_ID FROM WEDGE_DAT_DLCP_H WHERE PHYSICAL_NAME = 'TK_SELECT'"));

		// a double click opens the DLCP; saved from "DLCP SQL", its SQL is generated and stored
		BaseTablePanel list = show(main, "DLCPs", "DLCP_MANAGER").getTable(0);
		select(list, "TK_SELECT");
		doubleClick(list);
		// The opened DLCP appears on the "DLCP SQL" card; it is selected there, so that card's
		// save generates the SQL.
		BaseTablePanel opened = show(main, "DLCP SQL", "DLCP_SQL").getTable(0);
		select(opened, "TK_SELECT");
		save(main);
		// Polls until the SQL column is filled, because it is written by the save and not at
		// insert.
		String sql = waitFor(() -> {
			String s = one("SELECT SQL FROM WEDGE_DAT_DLCP_H WHERE PHYSICAL_NAME = 'TK_SELECT'");
			return s != null && !s.isEmpty() ? s : null;
		}, "SQL stored");
		// The condition is written with a space on each side, so " TK_ID = ? " after "WHERE " and
		// before " ORDER BY" yields the doubled spaces.
		assertEquals("SELECT TK_ID,TK_NAME FROM TK_TABLE WHERE  TK_ID = ?  ORDER BY TK_NAME DESC", sql);

		// reopened: the key under its table, the DLCP with its SQL; the DLCP deleted
		onEdt(() -> {
			main.dispose();
			return null;
		});
		MainPanel again = open(desktop, "Data");
		BaseCard reKeys = show(again, "Table keys", "TABLE_KEY");
		select(reKeys.getTable(0), "TK_PK");
		// After TK_PK is selected, its item table must show exactly one row, and that row must
		// point to the current ID of TK_ID.
		assertEquals(id("WEDGE_DAT_DATA_D", "TK_ID"), waitFor(() -> reKeys.getTable(1).getTable().getRowCount() == 1 ? reKeys.getTable(1).getTable().getRecord(0) : null, "key item")
				.getObject("DATA_D_ID").getValue());
		BaseTablePanel reList = show(again, "DLCPs", "DLCP_MANAGER").getTable(0);
		// The SQL must survive the reload unchanged.
		assertEquals(sql, select(reList, "TK_SELECT").getObject("SQL").getValue());
		// Deletes the row that select left selected.
		onEdt(() -> {
			((AbstractTablePanelControler) reList.pl).menuClicked(MenuConstants.MENU_TABLE_DELETE, null, null);
			return null;
		});
		save(again);
		waitFor(() -> id("WEDGE_DAT_DLCP_H", "TK_SELECT") == null, "DLCP deleted");
		// COALESCE turns a null HID into '', so such a row counts as an orphan instead of dropping
		// out of NOT IN.
		assertEquals(0, count("SELECT COUNT(*) FROM WEDGE_DAT_DLCP_D WHERE COALESCE(HID, '') NOT IN (SELECT CAST(ID AS VARCHAR) FROM WEDGE_DAT_DLCP_H)"));
		// Deleting the DLCP must leave the key under its table.
		assertEquals(id("WEDGE_DAT_TABLE_H", "TK_TABLE"), one("SELECT HID FROM WEDGE_DAT_TABLE_KEY_H WHERE PHYSICAL_NAME = 'TK_PK'"));
		BaseTablePanel reTables = show(again, "Tables", "TABLE_LIST").getTable(0);
		select(reTables, "TK_TABLE");
		onEdt(() -> {
			((AbstractTablePanelControler) reTables.pl).menuClicked(MenuConstants.MENU_TABLE_DELETE, null, null);
			return null;
		});
		save(again);
		waitFor(() -> id("WEDGE_DAT_TABLE_H", "TK_TABLE") == null, "table deleted");
		// Deleting the table also removed its key header.
		assertEquals(null, id("WEDGE_DAT_TABLE_KEY_H", "TK_PK"));
		// The subquery skips null IDs, since NOT IN against a set containing null is never true.
		assertEquals(0, count("SELECT COUNT(*) FROM WEDGE_DAT_TABLE_KEY_D WHERE COALESCE(HID, '') NOT IN (SELECT ID FROM WEDGE_DAT_TABLE_KEY_H WHERE ID IS NOT NULL)"));
		desktop.logout();
		onEdt(() -> {
			again.dispose();
			desktop.dispose();
			return null;
		});
	}

	/** Runs CopyElement on the table, its name field and its items record given. */
	static void copy(MainPanel main, BaseTablePanel table, String pname) throws Exception {
		// The rule names the field to rename and the child record to copy along: items in
		// DAT_DATA_D of DAT_DATA, linked to their header by HID.
		Element rule = new Element("rule");
		Element target = new Element("target");
		target.setProperty("pname", pname);
		rule.addChild(target);
		Element items = new Element("record");
		items.setProperty("xml", "DAT_DATA");
		items.setProperty("name", "DAT_DATA_D");
		items.setProperty("fkey", "HID");
		rule.addChild(items);
		CopyElement copy = new CopyElement();
		copy.initialize(main.pm);
		copy.setDefinition(rule);
		// CopyElement works on the given table panel; the second slot of the object array is left
		// null.
		copy.setObject(new Object[] {table, null});
		// executeBefore runs before execute, the same order in both steps.
		copy.executeBefore();
		copy.execute();
	}

	/**
	 * CopyElement on the data types of the Data program: the selected type is copied with its item
	 * under a new ID and a "_COPIED" name; with no row selected nothing is appended, and a copy that
	 * fails (a name field the record lacks) is reported and leaves no row behind.
	 */
	@Test(timeout = 120000)
	public void copyElementCopiesOnlyASelectedRowWhole() throws Exception {
		// Nothing is saved, so this test needs no cleanup of the database.
		Desktop desktop = ServerToolTest.startDesktop();
		MainPanel main = open(desktop, "Data");
		BaseCard data = show(main, "Data items", "DATA_MANAGER");
		BaseTablePanel types = data.getTable(0);
		add(types, "PHYSICAL_NAME", "TD_COPY", "TYPE", "1004");
		add(data.getTable(1), "PHYSICAL_NAME", "TD_COPY_ID");
		// Both records are read from the program's in-memory data, where the copy adds its rows.
		WedgeRecord typeRecord = main.pm.data.getObject("DAT_DATA", "DAT_DATA_H");
		WedgeRecord itemRecord = main.pm.data.getObject("DAT_DATA", "DAT_DATA_D");
		// The size is taken after the add, so any copy can be measured against it.
		int before = onEdt(() -> typeRecord.getSize());
		select(types, "TD_COPY");
		onEdt(() -> {
			copy(main, types, "PHYSICAL_NAME");
			return null;
		});
		// The copy is appended, so it is the last record of the type list.
		WedgeDataRecord copied = onEdt(() -> typeRecord.getObject(typeRecord.getSize() - 1));
		assertEquals(before + 1, (int) onEdt(() -> typeRecord.getSize()));
		assertEquals("TD_COPY_COPIED", copied.getObject("PHYSICAL_NAME").getValue());
		String newId = copied.getObject("ID").getValue();
		assertEquals("TD_COPY_ID", onEdt(() -> {
			// Items are found by HID equal to the copy's new ID, and exactly one must match.
			WedgeObjectIterator items = itemRecord.getObject(new String[] {"HID"}, new String[] {newId});
			return items.size() == 1 ? ((WedgeDataRecord) items.getObject(0)).getObject("PHYSICAL_NAME").getValue() : null;
		}));

		onEdt(() -> {
			// With no row selected, the copy must append nothing.
			types.getTable().clearSelection();
			copy(main, types, "PHYSICAL_NAME");
			return null;
		});
		assertEquals(before + 1, (int) onEdt(() -> typeRecord.getSize()));

		select(types, "TD_COPY");
		// The exception is returned rather than thrown so the test can assert it and then check
		// the size.
		Exception failed = onEdt(() -> {
			try {
				copy(main, types, "NO_SUCH_FIELD");
				return null;
			} catch (Exception e) {
				return e;
			}
		});
		assertNotNull(failed);
		assertEquals(before + 1, (int) onEdt(() -> typeRecord.getSize()));
		desktop.logout();
		onEdt(() -> {
			main.dispose();
			desktop.dispose();
			return null;
		});
	}

	/**
	 * Returns the first column of the first row as a string, or null when the query yields no row.
	 */
	static String one(String sql) throws Exception {
		try (Connection c = RepositoryServersInProcess.jdbc(); ResultSet r = c.createStatement().executeQuery(sql)) {
			return r.next() ? r.getString(1) : null;
		}
	}

	/** A record of the given name and value pairs. */
	static WedgeDataRecord record(String... pairs) {
		// Builds a record of plain WedgeData fields, attached to no program, for the generators
		// below.
		WedgeDataRecord r = new WedgeDataRecord();
		for (int i = 0; i < pairs.length; i += 2) {
			WedgeData d = new WedgeData(pairs[i]);
			d.setValue(pairs[i + 1]);
			r.addObject(d);
		}
		return r;
	}

	/**
	 * DefineSqlGenerate on DLCP rows whose condition row comes before the column rows: the column
	 * list of a SELECT and the SET list of an UPDATE begin without a comma.
	 */
	@Test
	public void generatesSqlWhenAConditionRowComesFirst() throws Exception {
		// Rows are inserted in order, so the condition row on TK_ID comes before both column rows.
		WedgeObjectIterator rows = new jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectList().getIterator();
		for (String[] row : new String[][] {{"2", "TK_ID"}, {"1", "TK_NAME"}, {"1", "TK_CODE"}}) {
			rows.insertAfter(record("TYPE", row[0], "DATA_D_PNAME", row[1], "COMPARE", "=", "CONDITION", "INPUT_RECORD",
					"VALUE", "", "CONJUNCTION", "AND", "BEFORE_BRACKET", "", "AFTER_BRACKET", ""));
		}
		jp.ne.melrodex.wedge.tool.client.rule.dat.DefineSqlGenerate generate = new jp.ne.melrodex.wedge.tool.client.rule.dat.DefineSqlGenerate();
		// The methods are found by their exact parameter types, so rows must be of the declared
		// iterator class; setAccessible lets them be called from here.
		java.lang.reflect.Method select = generate.getClass().getDeclaredMethod("getSelectSql", rows.getClass(), String.class);
		java.lang.reflect.Method update = generate.getClass().getDeclaredMethod("getUpdateSql", rows.getClass(), String.class);
		select.setAccessible(true);
		update.setAccessible(true);
		// The column list starts at TK_NAME with no comma even though the condition row came
		// first.
		assertEquals("SELECT TK_NAME,TK_CODE FROM TK_TABLE WHERE  TK_ID = ? ", select.invoke(generate, rows, "TK_TABLE"));
		assertEquals("UPDATE  TK_TABLE SET TK_NAME = ?,TK_CODE = ? WHERE  TK_ID = ? ", update.invoke(generate, rows, "TK_TABLE"));
	}

	/** A fixed value that holds a quote stays one string literal in the generated condition. */
	@Test
	public void fixedValueWithAQuoteStaysOneLiteral() {
		// The condition refers to item ID 1, so the generator finds that item's DATA_H_TYPE here.
		WedgeRecord items = new WedgeRecord();
		items.addObject(record("ID", "1", "DATA_H_TYPE", "1003"));
		WedgeDataRecord condition = record("DATA_D_ID", "1", "DATA_D_PNAME", "TK_NAME", "COMPARE", "=", "CONDITION", DatRuleConstant.DLCP_CONDITION_VALUE,
				"VALUE", "O'Brien", "CONJUNCTION", "AND", "BEFORE_BRACKET", "", "AFTER_BRACKET", "");
		// The single quote is doubled as SQL requires: O'Brien becomes 'O''Brien', which stays one
		// literal.
		assertEquals(" TK_NAME = 'O''Brien' ", SqlGenerator.getWhereString(condition, items, true));
	}

	@Test(timeout = 120000)
	public void camcOnlySavesADataType() throws Exception {
		// Only the single row this test creates is removed beforehand.
		try (Connection c = RepositoryServersInProcess.jdbc()) {
			c.createStatement().execute("DELETE FROM WEDGE_DAT_DATA_H WHERE PHYSICAL_NAME = 'TD_CAMC'");
		}
		Desktop desktop = ServerToolTest.startDesktop();
		// This menu item opens a window titled exactly "Data (CAMC only)".
		MainPanel main = open(desktop, "Data (CAMC only)");
		add(show(main, "Data items", "DATA_MANAGER").getTable(0), "PHYSICAL_NAME", "TD_CAMC", "TYPE", "1001");
		save(main);
		waitFor(() -> id("WEDGE_DAT_DATA_H", "TD_CAMC"), "data type saved");
		desktop.logout();
		onEdt(() -> {
			main.dispose();
			desktop.dispose();
			return null;
		});
	}

	@Test
	public void createTableSqlGivesACurrencyColumnANumberType() {
		// The length "10" and the scale "2" become NUMBER(10,2), followed by a tab and NOT NULL.
		assertEquals("NUMBER(10,2)\tNOT NULL", new jp.ne.melrodex.wedge.tool.client.rule.CreateTableSql().getOracleDataType(
				jp.ne.melrodex.wedge.tool.client.rule.CreateTableSql.Data_Currency, "10", "2", "1061"));
	}
}
