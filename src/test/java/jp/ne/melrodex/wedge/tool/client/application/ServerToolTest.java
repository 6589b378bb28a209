package jp.ne.melrodex.wedge.tool.client.application;

import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.acceptEvaluation;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.click;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.find;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.onEdt;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.waitFor;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.window;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import jp.ne.melrodex.wedge.license.net.LicenseDialog;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost;
import jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess;
import javax.swing.tree.TreePath;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.tool.client.MenuConstants;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.base.BaseNode;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;
import jp.ne.melrodex.wedge.tool.client.controler.AbstractTablePanelControler;
import jp.ne.melrodex.wedge.tool.client.base.BaseTree;
import jp.ne.melrodex.wedge.tool.client.panel.MainPanel;
import jp.ne.melrodex.wedge.tool.client.test.TestFrame;

/**
 * CS Server opened from the tool's Desktop (user wedge) against the repository servers in process
 * and the ToolServlet of the test host: the tree lists server sub SAMPLE, ORDER opens, a DLCP is
 * added and saved, then deleted and saved again; a new DLCP placed by a decision-DLCP row runs with
 * ORDER, the decision checks refuse a save, in/out and rule rows save, a new server sub without a physical name
 * is refused. Needs a display (Xvfb).
 */
public class ServerToolTest {

	@BeforeClass
	public static void startServers() throws Exception {
		// Without a display every test of this class is skipped, and so is ProjectToolTest, which
		// calls this method.
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		WebAppHost.startApplicationServer();
		// Binds ToolApServer to the port of the in-process repository servers.
		WebAppHost.bind("ToolApServer", RepositoryServersInProcess.PORT);
	}

	/** Desktop.main on a copy of conf/ToolClient.wdg, logged in as wedge past the evaluation dialog. */
	public static Desktop startDesktop() throws Exception {
		// Each run writes a fresh copy under target/tcs; conf/ToolClient.wdg is only read.
		File dir = new File("target/tcs").getAbsoluteFile();
		dir.mkdirs();
		String text = new String(Files.readAllBytes(new File("conf/ToolClient.wdg").toPath()), StandardCharsets.UTF_8)
				.replace("value=\":8080\"", "value=\":" + WebAppHost.HTTP_PORT + "\"")
				.replace("port=\"54321\"", "port=\"44098\"")
				.replace("logs/ToolClient.loginid", new File(dir, "ToolClient.loginid").getPath());
		File conf = new File(dir, "ToolClient.wdg");
		Files.write(conf.toPath(), text.getBytes(StandardCharsets.UTF_8));
		// Deleted so that a login ID file from an earlier run is not there when the desktop
		// starts.
		new File(dir, "ToolClient.loginid").delete();
		// A daemon thread, so a desktop still open at the end does not keep the JVM running.
		Thread main = new Thread(() -> Desktop.main(new String[] {"-conf=" + conf.getPath()}), "tool-desktop");
		main.setDaemon(true);
		main.start();
		Desktop.LoginFrame login = window(Desktop.LoginFrame.class);
		onEdt(() -> {
			find(login, JTextField.class, null).setText("wedge");
			find(login, JPasswordField.class, null).setText("wedge");
			return null;
		});
		click(login, "OK");
		// The license dialog may show any number of times, or not at all. Each one is accepted
		// until the desktop shows. Desktop is matched by exact class, so its subclasses never
		// match.
		while (true) {
			Window w = waitFor(() -> {
				for (Window s : Window.getWindows()) {
					if ((s instanceof LicenseDialog || s.getClass() == Desktop.class) && s.isShowing()) {
						return s;
					}
				}
				return null;
			}, "evaluation dialog or desktop");
			if (w instanceof Desktop) {
				return (Desktop) w;
			}
			acceptEvaluation();
			// Waits until the dialog is closed, so the next pass doesn't find it again.
			waitFor(() -> !w.isShowing(), "evaluation dialog closed");
		}
	}

	/** Closes the windows a test left, so the next test finds its own. */
	@After
	public void closeWindows() throws Exception {
		// Disposes every window of the JVM, the runtime client's too.
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
			return null;
		});
	}

	/** The program window a menu item of the desktop opens (not one shown before). */
	public static MainPanel open(Desktop desktop, String menuItem) throws Exception {
		// Windows open before the click are remembered, so a program window from an earlier open
		// is never returned.
		java.util.List<java.awt.Window> before = java.util.Arrays.asList(java.awt.Window.getWindows());
		JMenuItem item = onEdt(() -> find(desktop.getJMenuBar(), JMenuItem.class, menuItem));
		// Clicked later on the EDT, so this thread is free to wait for the new window.
		javax.swing.SwingUtilities.invokeLater(() -> item.doClick());
		return waitFor(() -> {
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				if (w instanceof MainPanel && w.isShowing() && !before.contains(w)) {
					return (MainPanel) w;
				}
			}
			return null;
		}, menuItem + " shown");
	}

	/** Rows of CS_DLCP of server sub SAMPLE with the physical name. */
	static int count(String dlcp) throws Exception {
		return number("SELECT COUNT(*) FROM WEDGE_CS_DLCP WHERE SERVERSUB_PNAME = 'SAMPLE' AND PHYSICAL_NAME = ?", dlcp);
	}

	/** The first column of the query's first row. */
	static int number(String sql, String value) throws Exception {
		// Opens its own connection per call and binds one parameter. The query must return a row:
		// r.next() is not checked before getInt.
		try (java.sql.Connection c = RepositoryServersInProcess.jdbc();
				java.sql.PreparedStatement p = c.prepareStatement(sql)) {
			p.setString(1, value);
			try (java.sql.ResultSet r = p.executeQuery()) {
				r.next();
				return r.getInt(1);
			}
		}
	}

	/** The test form's input table (the one whose value column is editable). */
	static javax.swing.JTable inputTable(java.awt.Container root) {
		for (java.awt.Component c : root.getComponents()) {
			// Takes the first JTable, depth first in component order, whose cell at row 0, column
			// 3 is editable. runOrder writes its values into column 3.
			if (c instanceof javax.swing.JTable && ((javax.swing.JTable) c).isCellEditable(0, 3)) {
				return (javax.swing.JTable) c;
			}
			javax.swing.JTable t = c instanceof java.awt.Container ? inputTable((java.awt.Container) c) : null;
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** Selects the row whose field has the value. */
	static void select(BaseTablePanel panel, String field, String value) throws Exception {
		waitFor(() -> {
			for (int i = 0; i < panel.getTable().getRowCount(); i++) {
				if (value.equals(panel.getTable().getRecord(i).getObject(field).getValue())) {
					panel.getTable().setRowSelectionInterval(i, i);
					return true;
				}
			}
			return false;
		}, "row " + value);
	}

	/** Selects the row and double-clicks it. */
	static void doubleClick(BaseTablePanel panel, String field, String value) throws Exception {
		clickRow(panel, field, value, 2);
	}

	/** Selects the row and clicks it (count clicks). */
	static void clickRow(BaseTablePanel panel, String field, String value, int count) throws Exception {
		select(panel, field, value);
		javax.swing.JTable t = (javax.swing.JTable) panel.getTable();
		javax.swing.SwingUtilities.invokeLater(() -> {
			// A click dispatched 2 pixels inside the first cell of the selected row. With count 2
			// the table sees a double click.
			java.awt.Rectangle cell = t.getCellRect(t.getSelectedRow(), 0, true);
			t.dispatchEvent(new java.awt.event.MouseEvent(t, java.awt.event.MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					cell.x + 2, cell.y + 2, count, false, java.awt.event.MouseEvent.BUTTON1));
		});
	}

	/** CS Server from the Desktop, SAMPLE opened from the root's list and its node selected: the node's card. */
	static BaseCard openSample(MainPanel main) throws Exception {
		BaseTree tree = onEdt(() -> main.left.getActiveTreePanel().getTree());
		// the tree lists the server subs of the repository under its root
		BaseNode sample = waitFor(() -> {
			Object root = tree.getModel().getRoot();
			for (int i = 0; i < tree.getModel().getChildCount(root); i++) {
				BaseNode n = (BaseNode) tree.getModel().getChild(root, i);
				if ("SAMPLE".equals(n.getPhysicalName())) {
					return n;
				}
			}
			return null;
		}, "server sub SAMPLE in the tree");
		assertEquals("Sample server sub", sample.getLabel());

		// the root's card lists the server subs; a double click on SAMPLE opens it
		ProgramManager pm = main.pm;
		onEdt(() -> {
			tree.setSelectionRow(0);
			return null;
		});
		// The list card is registered only after the root row is selected; null keeps waitFor
		// retrying.
		BaseTablePanel list = waitFor(() -> ((BaseCard) pm.component.get("card_SERVERSUB_LIST")).getFirstTable(), "server sub list");
		doubleClick(list, "PHYSICAL_NAME", "SAMPLE");
		// SAMPLE has three transactions in the sample repository, so a size of 3 marks the load as
		// finished.
		waitFor(() -> pm.data.getObject("CS", "CS_STRAN").getSize() == 3, "SAMPLE's transactions loaded");
		onEdt(() -> {
			tree.setSelectionPath(new TreePath(new Object[] {tree.getModel().getRoot(), sample}));
			return null;
		});
		BaseCard stranCard = (BaseCard) pm.component.get("card_STRAN_MANAGER");
		// Returns the table only once all three rows are shown.
		waitFor(() -> stranCard.getTable(0).getTable().getRowCount() == 3 ? stranCard.getTable(0) : null, "transactions shown");
		return stranCard;
	}

	@Test(timeout = 180000)
	public void opensSampleAddsAndDeletesADlcp() throws Exception {
		Desktop desktop = startDesktop();
		MainPanel main = open(desktop, "CS Server");
		BaseCard stranCard = openSample(main);
		BaseTablePanel strans = stranCard.getTable(0);
		// a double click on ORDER opens its test form (ORDER calls ITEM_LIST: after a save that raises the
		// sub's revision, its call entry names the old revision and the application server refuses it)
		// run with item A001, quantity 2: the reply shows and the stock goes down by 2
		int stock = number("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = ?", "A001");
		System.out.println(runOrder(strans, "2"));
		// The reply is only printed; the stock falling by 2 shows that ORDER ran.
		assertEquals(stock - 2, number("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = ?", "A001"));

		select(strans, "PHYSICAL_NAME", "ORDER");
		BaseTablePanel dlcps = stranCard.getTable(1);
		// The row count before the add; null keeps waitFor retrying until rows show.
		int before = waitFor(() -> dlcps.getTable().getRowCount() > 0 ? dlcps.getTable().getRowCount() : null, "ORDER's DLCPs shown");

		// a DLCP added to ORDER and saved lands in the repository
		onEdt(() -> {
			((AbstractTablePanelControler) dlcps.pl).menuClicked(MenuConstants.MENU_TABLE_ADD, null, null);
			// The add selects the new row, so the selected record is the one to fill.
			WedgeDataRecord r = dlcps.getTable().getSelectedRecord();
			r.getObject("PHYSICAL_NAME").setValue("TCS_DLCP");
			r.getObject("DLCP_SQL").setValue("SELECT 1");
			return null;
		});
		assertEquals(before + 1, (int) onEdt(() -> dlcps.getTable().getRowCount()));
		javax.swing.SwingUtilities.invokeLater(() -> main.menu.executeMenu("fileSave"));
		waitFor(() -> count("TCS_DLCP") == 1, "the new DLCP saved");
		// After this first save, program ID 9000 reports revision 2. The second save below brings
		// SAMPLE to 3, the value written into the call entry.
		assertEquals("2", RepositoryServersInProcess.field(RepositoryServersInProcess.call("AMC_SERVER", "SELECT_PROGRAM",
				RepositoryServersInProcess.record("SELECT_ID", "ID", "9000")), "REVISION"));

		// deleted from the reloaded ORDER and saved again, it is gone; ORDER's call entry of ITEM_LIST
		// (table "Called server transactions") is made for the revision this save gives
		select(strans, "PHYSICAL_NAME", "ORDER");
		select(dlcps, "PHYSICAL_NAME", "TCS_DLCP");
		BaseTablePanel calls = stranCard.getTable(2);
		select(calls, "CALL_STRAN_PNAME", "ITEM_LIST");
		onEdt(() -> {
			((AbstractTablePanelControler) dlcps.pl).menuClicked(MenuConstants.MENU_TABLE_DELETE, null, null);
			// Both revision fields name 3, the revision the coming save gives SAMPLE, as checked
			// further down.
			calls.getTable().getSelectedRecord().getObject("REVISION").setValue("3");
			calls.getTable().getSelectedRecord().getObject("SERVERSUB_REVISION").setValue("3");
			return null;
		});
		javax.swing.SwingUtilities.invokeLater(() -> main.menu.executeMenu("fileSave"));
		waitFor(() -> count("TCS_DLCP") == 0, "the DLCP deleted");
		// Only TCS_DLCP was deleted; UPDATE_STOCK is still there.
		assertEquals(1, count("UPDATE_STOCK"));

		// the saved sub is compiled (the save's SetCompiled rule), so the application server runs it:
		// ITEM_LIST (it calls no other transaction) from its test form
		assertEquals(1, number("SELECT COUNT(*) FROM WEDGE_CS_SERVERSUB WHERE PHYSICAL_NAME = ? AND COMPILED = '1'", "SAMPLE"));
		doubleClick(strans, "PHYSICAL_NAME", "ITEM_LIST");
		TestFrame listForm = window(TestFrame.class);
		// The button is found by its debug tool message text.
		click(listForm, jp.ne.melrodex.wedge.common.library.WedgeMessage.getDebugToolMessage("DEL0021"));
		javax.swing.JTextArea listed = onEdt(() -> find(listForm, javax.swing.JTextArea.class, null));
		waitFor(() -> listed.getText().length() > 0 ? true : null, "the reply");
		assertEquals(true, listed.getText().startsWith(jp.ne.melrodex.wedge.common.library.WedgeMessage.getDebugToolMessage("DEI0008") + "1"));
		onEdt(() -> {
			listForm.dispose();
			return null;
		});
		// and ORDER, whose call entry now names revision 3
		assertEquals(1, number("SELECT COUNT(*) FROM WEDGE_CS_SERVERSUB WHERE PHYSICAL_NAME = ? AND REVISION = '3'", "SAMPLE"));
		assertEquals(true, runOrder(strans, "1").startsWith(jp.ne.melrodex.wedge.common.library.WedgeMessage.getDebugToolMessage("DEI0008") + "1"));
	}

	/** Runs ORDER from its test form (a double click on its row) with item A001 and the quantity: the reply. */
	static String runOrder(BaseTablePanel strans, String qty) throws Exception {
		doubleClick(strans, "PHYSICAL_NAME", "ORDER");
		TestFrame form = window(TestFrame.class);
		javax.swing.JTable in = onEdt(() -> inputTable(form));
		onEdt(() -> {
			for (int i = 0; i < in.getRowCount(); i++) {
				Object name = in.getValueAt(i, 0);
				// Every input row is written. ITEM_CD and QTY get values, and every other row gets
				// an empty string.
				in.setValueAt("ITEM_CD".equals(name) ? "A001" : "QTY".equals(name) ? qty : "", i, 3);
			}
			return null;
		});
		click(form, jp.ne.melrodex.wedge.common.library.WedgeMessage.getDebugToolMessage("DEL0021"));
		javax.swing.JTextArea reply = onEdt(() -> find(form, javax.swing.JTextArea.class, null));
		waitFor(() -> reply.getText().length() > 0 ? true : null, "ORDER's reply");
		// The reply is read on the EDT together with the dispose.
		return onEdt(() -> {
			form.dispose();
			return reply.getText();
		});
	}

	/** Selects the node of the tree's root whose label holds the text and returns its card. */
	static BaseCard show(MainPanel main, String label, String card) throws Exception {
		BaseTree tree = onEdt(() -> main.left.getActiveTreePanel().getTree());
		onEdt(() -> {
			Object root = tree.getModel().getRoot();
			for (int i = 0; i < tree.getModel().getChildCount(root); i++) {
				// Every matching child is selected in turn, so the last match stays selected.
				if (((BaseNode) tree.getModel().getChild(root, i)).getLabel().contains(label)) {
					tree.setSelectionPath(new TreePath(new Object[] {root, tree.getModel().getChild(root, i)}));
				}
			}
			return null;
		});
		// Returns once the card is registered under "card_" + card; unlike ProjectToolTest.show,
		// it does not wait for the card to be the active one.
		return waitFor(() -> (BaseCard) main.pm.component.get("card_" + card), card);
	}

	/** Adds a row with the table's add button and types the values into the columns whose headers hold the labels (label, value, ...): the row. */
	static WedgeDataRecord addRow(BaseTablePanel panel, String... values) throws Exception {
		return onEdt(() -> {
			((AbstractTablePanelControler) panel.pl).menuClicked(MenuConstants.MENU_TABLE_ADD, null, null);
			javax.swing.JTable t = panel.getTable();
			// the add opens the editor of the first editable cell: left, it would write its empty text back
			if (t.isEditing()) {
				t.getCellEditor().cancelCellEditing();
			}
			for (int v = 0; v < values.length; v += 2) {
				int column = -1;
				for (int i = 0; i < t.getColumnCount(); i++) {
					// The last column whose header contains the label wins. The assertion names
					// the label when no column matches.
					column = String.valueOf(t.getColumnModel().getColumn(i).getHeaderValue()).contains(values[v]) ? i : column;
				}
				assertTrue(values[v], column >= 0);
				// Values go into the selected row, the one the add created.
				t.setValueAt(values[v + 1], t.getSelectedRow(), column);
			}
			return panel.getTable().getSelectedRecord();
		});
	}

	@Test(timeout = 240000)
	public void aNewDlcpPlacedInOrdersDecisionTypeRunsWithOrder() throws Exception {
		try {
			Desktop desktop = startDesktop();
			MainPanel main = open(desktop, "CS Server");
			BaseCard stranCard = openSample(main);
			BaseTablePanel strans = stranCard.getTable(0);
			select(strans, "PHYSICAL_NAME", "ORDER");
			waitFor(() -> stranCard.getTable(1).getTable().getRowCount() > 0 ? true : null, "ORDER's DLCPs shown");
			// a DLCP of ORDER with its class; ORDER's call entry made for the revision the save gives
			String dlcp = addRow(stranCard.getTable(1), "Physical name", "TCS_RESTOCK", "SQL", "UPDATE SAMPLE_ITEM SET STOCK = STOCK + 10 WHERE ITEM_CD = ?",
					"DB", "app", "DLCP class", "jp.ne.melrodex.wedge.run.server.dlcp.XM_ServerUpdateDlcp").getObject("ID").getValue();
			// The revision the coming save gives SAMPLE, read before saving: a current revision of
			// 2 gives "3".
			String revision = String.valueOf(number("SELECT CAST(REVISION AS INTEGER) + 1 FROM WEDGE_CS_SERVERSUB WHERE PHYSICAL_NAME = ?", "SAMPLE"));
			select(stranCard.getTable(2), "CALL_STRAN_PNAME", "ITEM_LIST");
			onEdt(() -> {
				stranCard.getTable(2).getTable().getSelectedRecord().getObject("REVISION").setValue(revision);
				stranCard.getTable(2).getTable().getSelectedRecord().getObject("SERVERSUB_REVISION").setValue(revision);
				return null;
			});
			// its in row takes the item code (node DLCPs' in/out)
			BaseCard io = show(main, "DLCPs' in/out", "DLCP_IO");
			waitFor(() -> io.getFirstTable().getTable().getRowCount() > 0 ? true : null, "the in rows of the DLCPs");
			// The in row names the new DLCP by the ID the add gave it.
			addRow(io.getFirstTable(), "DLCP ID", dlcp, "Server data", "ITEM_CD");
			// a row of ORDER's decision type names it (node Decision types)
			BaseCard types = show(main, "Decision types", "DECISION_TYPE_MANAGER");
			select(types.getFirstTable(), "PHYSICAL_NAME", "ORDER_EXECUTE");
			// ORDER_EXECUTE has 4 rows before the add.
			waitFor(() -> types.getTable(1).getTable().getRowCount() == 4 ? true : null, "ORDER_EXECUTE's rows");
			// The new row takes ORDER_EXECUTE's DECISION_TYPE_ID, 9050, which the query after the
			// save looks for.
			assertEquals("9050", addRow(types.getTable(1), "Enabled", "1", "DLCP ID", dlcp).getObject("DECISION_TYPE_ID").getValue());
			javax.swing.SwingUtilities.invokeLater(() -> main.menu.executeMenu("fileSave"));
			// the decision rows are written last: the new one follows its DLCP's new number, as does the in row
			String placed = "SELECT COUNT(*) FROM WEDGE_CS_DECISION_DLCP D, WEDGE_CS_DLCP P WHERE D.DECISION_TYPE_ID = '9050' AND D.DC_ID = P.ID AND P.PHYSICAL_NAME = ?";
			waitFor(() -> number(placed, "TCS_RESTOCK") == 1, "the DLCP saved in ORDER's decision type");
			assertEquals(1, number("SELECT COUNT(*) FROM WEDGE_CS_DLCP_IN_RECORD I, WEDGE_CS_DLCP P WHERE I.SERVERDATA_PNAME = 'ITEM_CD' AND I.DLCP_ID = P.ID AND P.PHYSICAL_NAME = ?", "TCS_RESTOCK"));

			// ORDER with A001 x 2 from its test form: the stock goes down by 2 and up by 10
			show(main, "Sample server sub", "STRAN_MANAGER");
			int stock = number("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = ?", "A001");
			String reply = runOrder(strans, "2");
			assertTrue(reply, reply.startsWith(jp.ne.melrodex.wedge.common.library.WedgeMessage.getDebugToolMessage("DEI0008") + "1"));
			// 8 = minus 2 taken by ORDER, plus 10 added by TCS_RESTOCK.
			assertEquals(stock + 8, number("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = ?", "A001"));
		} finally {
			// Reloads the sample repository whatever the outcome, so the new DLCP, the changed
			// revisions and the changed stock don't reach other tests.
			jp.ne.melrodex.wedge.run.db.main.RunDBServerTest.runSql("db/sample_repository.sql");
		}
	}

	@Test(timeout = 180000)
	public void refusesADecisionDlcpRowNamingADlcpAndARule() throws Exception {
		Desktop desktop = startDesktop();
		MainPanel main = open(desktop, "CS Server");
		openSample(main);
		String revision = "SELECT CAST(REVISION AS INTEGER) FROM WEDGE_CS_SERVERSUB WHERE PHYSICAL_NAME = ?";
		// The revision before the save; if it is unchanged afterwards, the refused save wrote
		// nothing.
		int before = number(revision, "SAMPLE");
		// saved from the sub's node, the decision cards never shown: the check's message, nothing saved
		onEdt(() -> {
			// Set straight in the program's data, with the decision cards never shown, so only the
			// save's check can refuse it.
			main.pm.data.getObject("CS", "CS_DECISION_DLCP").firstObject().getObject("SRULE_ID").setValue("9040");
			return null;
		});
		javax.swing.SwingUtilities.invokeLater(() -> main.menu.executeMenu("fileSave"));
		// Waits for the message pane of TCE0033, then closes it with OK.
		javax.swing.JOptionPane pane = jp.ne.melrodex.wedge.run.client.main.RunClientTest.optionPane("TCE0033");
		onEdt(() -> {
			pane.setValue(javax.swing.JOptionPane.OK_OPTION);
			return null;
		});
		assertEquals(before, number(revision, "SAMPLE"));
		// COALESCE treats null and '' alike, so a row counts only when both the rule and the DLCP
		// are set.
		assertEquals(0, number("SELECT COUNT(*) FROM WEDGE_CS_DECISION_DLCP WHERE SERVERSUB_PNAME = ? AND COALESCE(SRULE_ID, '') <> '' AND COALESCE(DC_ID, '') <> ''", "SAMPLE"));
	}

	@Test(timeout = 180000)
	public void savesTheInOutRowsOfACallAndAServerRule() throws Exception {
		try {
			Desktop desktop = startDesktop();
			MainPanel main = open(desktop, "CS Server");
			openSample(main);
			// ORDER's call of ITEM_LIST: its two out rows; an in row added
			BaseCard calls = show(main, "Called transactions' in/out", "CALL_STRAN_IO");
			waitFor(() -> calls.getTable(1).getTable().getRowCount() == 2 ? true : null, "the out rows of CALL_ITEM_LIST");
			// Call 9044 is the call whose two out rows were waited for above; the checks after the
			// save use the same ID.
			addRow(calls.getFirstTable(), "Call ID", "9044", "Server data", "ITEM_CD");
			// ORDER's rule CALC_AMOUNT with its two in rows; its logical name changed
			BaseCard rules = show(main, "Server rules", "SRULE_MANAGER");
			select(rules.getFirstTable(), "PHYSICAL_NAME", "CALC_AMOUNT");
			waitFor(() -> rules.getTable(1).getTable().getRowCount() == 2 ? true : null, "the in rows of CALC_AMOUNT");
			onEdt(() -> {
				rules.getFirstTable().getTable().getSelectedRecord().getObject("LOGICAL_NAME").setValue("TCS amount");
				return null;
			});
			javax.swing.SwingUtilities.invokeLater(() -> main.menu.executeMenu("fileSave"));
			waitFor(() -> number("SELECT COUNT(*) FROM WEDGE_CS_CALL_STRAN_IN_RECORD WHERE CALL_STRAN_ID = '9044' AND SERVERDATA_PNAME = ?", "ITEM_CD") == 1, "the in row saved");
			assertEquals(1, number("SELECT COUNT(*) FROM WEDGE_CS_SRULE WHERE ID = '9040' AND LOGICAL_NAME = ?", "TCS amount"));
			// The save leaves the existing rows as they were: 2 out rows of the call and 2 in rows
			// of the rule.
			assertEquals(2, number("SELECT COUNT(*) FROM WEDGE_CS_CALL_STRAN_OUT_RECORD WHERE CALL_STRAN_ID = ?", "9044"));
			assertEquals(2, number("SELECT COUNT(*) FROM WEDGE_CS_SRULE_IN_RECORD WHERE SERVERBUSINESSRULE_ID = ?", "9040"));
		} finally {
			jp.ne.melrodex.wedge.run.db.main.RunDBServerTest.runSql("db/sample_repository.sql");
		}
	}

	@Test(timeout = 180000)
	public void createsSavesAndDeletesAServerSub() throws Exception {
		// the tool numbers server sub IDs and its new-sub rule parses them: other tests' rows with text IDs go first
		try (java.sql.Connection c = RepositoryServersInProcess.jdbc(); java.sql.Statement st = c.createStatement()) {
			// Keeps only rows whose ID, cast to text, is an optionally signed integer.
			st.executeUpdate("DELETE FROM WEDGE_CS_SERVERSUB WHERE CAST(ID AS VARCHAR) !~ '^-?[0-9]+$'");
		}
		String subs = "SELECT COUNT(*) FROM WEDGE_CS_SERVERSUB WHERE PHYSICAL_NAME = ?";
		Desktop desktop = startDesktop();
		MainPanel main = open(desktop, "CS Server");
		BaseTree tree = onEdt(() -> main.left.getActiveTreePanel().getTree());
		ProgramManager pm = main.pm;
		waitFor(() -> tree.getModel().getChildCount(tree.getModel().getRoot()) > 0 ? true : null, "server subs in the tree");
		onEdt(() -> {
			tree.setSelectionRow(0);
			return null;
		});
		waitFor(() -> ((BaseCard) pm.component.get("card_SERVERSUB_LIST")).getFirstTable(), "server sub list");

		// File > New on the list: a new server sub without a physical name is refused (the omit check's message), nothing saved
		javax.swing.SwingUtilities.invokeLater(() -> main.menu.executeMenu("fileNew"));
		// A single record in CS_SERVERSUB marks the new sub as created.
		waitFor(() -> pm.data.getObject("CS", "CS_SERVERSUB").getSize() == 1 ? true : null, "the new server sub");
		WedgeDataRecord sub = onEdt(() -> pm.data.getObject("CS", "CS_SERVERSUB").firstObject());
		onEdt(() -> {
			// An empty physical name is what the omit check refuses.
			sub.getObject("PHYSICAL_NAME").setValue("");
			sub.getObject("LOGICAL_NAME").setValue("TCS unnamed");
			return null;
		});
		javax.swing.SwingUtilities.invokeLater(() -> main.menu.executeMenu("fileSave"));
		javax.swing.JOptionPane refused = jp.ne.melrodex.wedge.run.client.main.RunClientTest.optionPane("");
		// The message names the table and the empty field, on two lines.
		assertEquals("Server sub\nPhysical name", refused.getMessage());
		onEdt(() -> {
			refused.setValue(javax.swing.JOptionPane.OK_OPTION);
			return null;
		});
		assertEquals(0, number("SELECT COUNT(*) FROM WEDGE_CS_SERVERSUB WHERE LOGICAL_NAME = ?", "TCS unnamed"));

		// named, it is saved and lands in the repository
		onEdt(() -> {
			// The same record in memory is named and saved again.
			sub.getObject("PHYSICAL_NAME").setValue("TCS_SUB");
			return null;
		});
		javax.swing.SwingUtilities.invokeLater(() -> main.menu.executeMenu("fileSave"));
		waitFor(() -> number(subs, "TCS_SUB") == 1 ? true : null, "the new server sub saved");

		// File > Delete on its row of the list: its rows are gone
		onEdt(() -> {
			// Selecting the root row again shows the server sub list.
			tree.setSelectionRow(0);
			return null;
		});
		BaseTablePanel list = ((BaseCard) pm.component.get("card_SERVERSUB_LIST")).getFirstTable();
		select(list, "PHYSICAL_NAME", "TCS_SUB");
		javax.swing.SwingUtilities.invokeLater(() -> main.menu.executeMenu("fileDelete"));
		waitFor(() -> number(subs, "TCS_SUB") == 0 ? true : null, "the server sub deleted");
		// SAMPLE is left in place.
		assertEquals(1, number(subs, "SAMPLE"));
	}
}
