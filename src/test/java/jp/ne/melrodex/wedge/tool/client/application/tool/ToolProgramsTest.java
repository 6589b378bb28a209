/*
 * Drives the Desktop's repository tools through their menu items: Force Logout, Wedge Import, DMC
 * export and import, and the Batch editor. Each test clicks an item with open, fills the windows
 * it shows, and checks the result in the repository database or in the batch job's run. logIn,
 * choose and the private helpers find showing windows by scanning Window.getWindows, so the @After
 * hook disposes leftover dialogs before the next test scans again. The batch editor tests open
 * SAMPLE_BATCH through openSampleBatch, change it on the event thread, save with File/Save, run
 * SAMPLE.jcl with JobStart, and reload db/sample_repository.sql in finally.
 */
package jp.ne.melrodex.wedge.tool.client.application.tool;

import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.click;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.find;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.onEdt;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.optionPane;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.waitFor;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.application.ServerToolTest;
import jp.ne.melrodex.wedge.tool.client.base.BaseButton;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.run.batch.job.JobStart;
import jp.ne.melrodex.wedge.run.db.main.RunDBServerTest;
import jp.ne.melrodex.wedge.run.server.main.RunApServerTest;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.base.BaseNode;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;
import jp.ne.melrodex.wedge.tool.client.base.BaseTree;
import jp.ne.melrodex.wedge.tool.client.panel.MainPanel;

/**
 * The repository tools opened from the tool's Desktop menu (conf/menu.wdg, user wedge) against the
 * repository servers in process and the ToolServlet of the test host. Needs a display (Xvfb).
 */
public class ToolProgramsTest {

	/**
	 * One Desktop is shared by all tests. Its menu bar is where open looks for items.
	 */
	private static Desktop desktop;

	@BeforeClass
	public static void startDesktop() throws Exception {
		// The servers have to be started before the Desktop, which logs in against them.
		ServerToolTest.startServers();
		desktop = ServerToolTest.startDesktop();
		// Import files and exports are written below target/tprog, so the folder must exist first.
		new File("target/tprog").mkdirs();
	}

	/** Closes the desktop and the programs, so the next tool test of this JVM finds its own windows. */
	@org.junit.AfterClass
	public static void closeWindows() throws Exception {
		// Every window is disposed, not only this class's, because the next test class finds its
		// windows with the same scans.
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
			return null;
		});
	}

	@org.junit.After
	public void closeDialogs() throws Exception {
		// Only showing dialogs are disposed, leaving the Desktop and the program windows open. A
		// pane left by a failed test would otherwise be the first match for the next test's
		// choose, expect or paneText.
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					w.dispose();
				}
			}
			return null;
		});
	}

	/** Fills the showing login window (the tool's LoginFrame) and presses OK. */
	public static void logIn(String user, String password) throws Exception {
		// The login window is recognised by holding a password field, not by its class or title.
		Window login = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && find(w, JPasswordField.class, null) != null) {
					return w;
				}
			}
			return null;
		}, "login window");
		onEdt(() -> {
			// Each field is filled with find(..., null), which takes the first text field and the
			// first password field it finds, so the login window is expected to hold one of each.
			find(login, JTextField.class, null).setText(user);
			find(login, JPasswordField.class, null).setText(password);
			return null;
		});
		click(login, "OK");
	}

	/** Approves the file in the showing file chooser dialog. */
	public static void choose(File file) throws Exception {
		// Waits for a showing dialog that holds a JFileChooser.
		JDialog dialog = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && find((JDialog) w, JFileChooser.class, null) != null) {
					return (JDialog) w;
				}
			}
			return null;
		}, "file chooser");
		onEdt(() -> {
			JFileChooser chooser = find(dialog, JFileChooser.class, null);
			// The file is selected and approved directly, as if typed and confirmed. Approving
			// closes the chooser and returns the file to the tool.
			chooser.setSelectedFile(file);
			chooser.approveSelection();
			return null;
		});
	}

	private static void open(String menuItem) throws Exception {
		// The item is looked up on the event thread because find walks Swing components.
		JMenuItem item = onEdt(() -> find(desktop.getJMenuBar(), JMenuItem.class, menuItem));
		// Clicked with invokeLater, so this thread returns at once and can drive the chooser or
		// dialog the item shows.
		SwingUtilities.invokeLater(() -> item.doClick());
	}

	/** The message of the showing option pane (the tool's dialogs), or null. */
	private static String paneText() {
		for (Window w : Window.getWindows()) {
			// Only showing JDialogs are searched, and the first one holding a JOptionPane gives
			// the message. Null means no pane is open, which the save waits below treat as no
			// error.
			JOptionPane p = w instanceof JDialog && w.isShowing() ? find((JDialog) w, JOptionPane.class, null) : null;
			if (p != null) {
				return String.valueOf(p.getMessage());
			}
		}
		return null;
	}

	/** Waits for an option pane, closes it with OK and checks its message. */
	private static void expect(String text) throws Exception {
		// The message is captured before the pane is closed, and the check comes after, so a
		// mismatch still leaves no pane open.
		JOptionPane pane = optionPane("");
		String message = String.valueOf(pane.getMessage());
		onEdt(() -> {
			pane.setValue(JOptionPane.OK_OPTION);
			return null;
		});
		assertTrue(message, message.contains(text));
	}

	@Test(timeout = 120000)
	public void forceLogoutSendsTheLoginIdToTheLicenceService() throws Exception {
		// crearProRequest runs first, so the answer read at the end belongs to this request.
		WebtribeLicenseInfo.crearProRequest();
		open("Force Logout");
		ForceLogout.ForceLogoutFrame frame = window(ForceLogout.ForceLogoutFrame.class);
		onEdt(() -> {
			find(frame, JTextField.class, null).setText("STALE_LOGIN_ID");
			// The login ID is typed into the frame's first text field, and its Ok button is
			// pressed on the event thread.
			find(frame, BaseButton.class, "Ok").doClick();
			return null;
		});
		// The frame closes once Ok has been handled.
		assertTrue(onEdt(() -> !frame.isShowing()));
		assertEquals("Successful", WebtribeLicenseInfo.getProAnswer().getProperty("FourceLogout.Result"));
	}

	/**
	 * Removes the data definition code and the table and record item from the repository and
	 * writes target/tprog/item.xml, the file ExecuteDbImport writes for table item(code).
	 */
	private static File importFile(String code, String item) throws Exception {
		// Deleting by physical name first makes the import create these rows again, so a rerun
		// after a failure still sees new rows.
		RepositoryServersInProcess.sql("DELETE FROM WEDGE_DAT_DATA_D WHERE PHYSICAL_NAME = ?", code);
		RepositoryServersInProcess.sql("DELETE FROM WEDGE_DAT_DATA_H WHERE PHYSICAL_NAME = ?", code);
		RepositoryServersInProcess.sql("DELETE FROM WEDGE_DAT_TABLE_H WHERE PHYSICAL_NAME = ?", item);
		RepositoryServersInProcess.sql("DELETE FROM WEDGE_DAT_RECORD_H WHERE PHYSICAL_NAME = ?", item);
		File xml = new File("target/tprog/" + item + ".xml").getAbsoluteFile();
		// The file's IDs are linked as follows: DAT_DATA_D row 4 points to DAT_DATA_H 1 through
		// HID. DAT_TABLE_H 2 points to DAT_RECORD_H 2 through RECORD_H_ID. The table and record
		// detail rows (5 and 6) point to header 2 and to data detail 4. The import has to keep
		// these links when it renumbers.
		Files.write(xml.toPath(), ("<wedge_import_data>\n"
				+ RepositoryServersInProcess.record("DAT_DATA_H", "ID", "1", "PHYSICAL_NAME", code, "LOGICAL_NAME", code, "LINE", "1", "TYPE", "1", "LENGTH", "5", "SCALE", "0", "OMIT", "1")
				+ RepositoryServersInProcess.record("DAT_TABLE_H", "ID", "2", "PHYSICAL_NAME", item, "LOGICAL_NAME", item, "RECORD_H_ID", "2", "LINE", "1")
				+ RepositoryServersInProcess.record("DAT_RECORD_H", "ID", "2", "PHYSICAL_NAME", item, "LOGICAL_NAME", item, "LINE", "1")
				+ RepositoryServersInProcess.record("DAT_DATA_D", "ID", "4", "HID", "1", "PHYSICAL_NAME", code, "LOGICAL_NAME", code, "LINE", "1")
				+ RepositoryServersInProcess.record("DAT_TABLE_D", "ID", "5", "HID", "2", "DATA_D_ID", "4", "LINE", "1")
				+ RepositoryServersInProcess.record("DAT_RECORD_D", "ID", "6", "HID", "2", "DATA_D_ID", "4", "LINE", "1")
				+ "</wedge_import_data>\n").getBytes(StandardCharsets.UTF_8));
		return xml;
	}

	@Test(timeout = 120000)
	public void wedgeImportBringsTheImportedColumnsInAsDataDefinitions() throws Exception {
		// the file ExecuteDbImport writes (util.dbdimport.ExportXML) for table TT_ITEM(TT_CODE)
		File xml = importFile("TT_CODE", "TT_ITEM");
		// The import shows its confirmation, which names the DAT_DATA_D row, and then its closing
		// message, in that order. Each is answered with OK.
		open("Wedge Import");
		choose(xml);
		expect("DAT_DATA_D:1");
		expect("登録処理が正常に終了しました");
		// The four rows are joined only by physical name, so the check sees the IDs the import
		// gave them.
		try (Connection c = RepositoryServersInProcess.jdbc();
				ResultSet r = c.createStatement().executeQuery("SELECT H.ID, D.HID, T.RECORD_H_ID, R.ID FROM WEDGE_DAT_DATA_H H, WEDGE_DAT_DATA_D D,"
						+ " WEDGE_DAT_TABLE_H T, WEDGE_DAT_RECORD_H R WHERE H.PHYSICAL_NAME = 'TT_CODE' AND D.PHYSICAL_NAME = 'TT_CODE'"
						+ " AND T.PHYSICAL_NAME = 'TT_ITEM' AND R.PHYSICAL_NAME = 'TT_ITEM'")) {
			assertTrue(r.next());
			// new IDs from the numbering table, the references moved with them
			assertEquals(r.getString(1), r.getString(2));
			assertEquals(r.getString(3), r.getString(4));
			assertTrue(!"1".equals(r.getString(1)));
		}
	}

	@Test(timeout = 120000)
	public void wedgeImportClosedConfirmationSavesNothing() throws Exception {
		File xml = importFile("TI_CODE", "TI_ITEM");
		open("Wedge Import");
		choose(xml);
		JOptionPane confirm = optionPane("DAT_DATA_H:1");
		// the window's close button, not OK or Cancel
		onEdt(() -> {
			// WINDOW_CLOSING is sent to the pane's own dialog, which stands for pressing the title
			// bar's close button.
			Window w = SwingUtilities.getWindowAncestor(confirm);
			w.dispatchEvent(new java.awt.event.WindowEvent(w, java.awt.event.WindowEvent.WINDOW_CLOSING));
			return null;
		});
		// the import has gone on past the confirmation (a save would end in its own message)
		onEdt(() -> null);
		// With the confirmation closed this way, no DAT_DATA_H row named TI_CODE may exist.
		assertEquals(null, one("SELECT ID FROM WEDGE_DAT_DATA_H WHERE PHYSICAL_NAME = ?", "TI_CODE"));
	}

	/**
	 * Binds the values in order to the 1-based ? parameters as strings. Returns the first column
	 * of the first row, or null when there is no row.
	 */
	private static String one(String sql, String... values) throws Exception {
		try (Connection c = RepositoryServersInProcess.jdbc(); java.sql.PreparedStatement p = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				p.setString(i + 1, values[i]);
			}
			try (ResultSet r = p.executeQuery()) {
				return r.next() ? r.getString(1) : null;
			}
		}
	}

	@Test(timeout = 120000)
	public void dmcExportThenImportBringsAChangedRowBack() throws Exception {
		// The ID here is the text TT_X, not a number. It is deleted first, so the insert works on
		// reruns.
		RepositoryServersInProcess.sql("DELETE FROM WEDGE_DAT_DATA_H WHERE ID = ?", "TT_X");
		RepositoryServersInProcess.sql("INSERT INTO WEDGE_DAT_DATA_H (ID, PHYSICAL_NAME, LOGICAL_NAME) VALUES (?, ?, ?)", "TT_X", "TT_X", "before");
		File file = new File("target/tprog/DMC.xml").getAbsoluteFile();
		file.delete();
		open("DMC Export");
		choose(file);
		expect("TCI0015");
		// The export must have written the LOGICAL_NAME "before" into the file.
		assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("value=\"before\""));
		RepositoryServersInProcess.sql("UPDATE WEDGE_DAT_DATA_H SET LOGICAL_NAME = ? WHERE ID = ?", "after", "TT_X");
		open("DMC Import");
		choose(file);
		expect("TCI0014");
		// Importing the file exported before the change sets LOGICAL_NAME from "after" back to
		// "before".
		assertEquals("before", one("SELECT LOGICAL_NAME FROM WEDGE_DAT_DATA_H WHERE ID = ?", "TT_X"));
	}

	/** Batch (File menu): SAMPLE_BATCH opened from the root's list and its node selected (sub and DLCPs shown). */
	private static MainPanel openSampleBatch() throws Exception {
		// Opens the Batch program and selects the tree's first row. That shows the card listing
		// the batch subs.
		open("Batch");
		MainPanel main = window(MainPanel.class);
		ProgramManager pm = main.pm;
		BaseTree tree = onEdt(() -> main.left.getActiveTreePanel().getTree());
		onEdt(() -> {
			tree.setSelectionRow(0);
			return null;
		});
		// the root's card lists the batch subs; a double click opens SAMPLE_BATCH
		BaseTablePanel list = waitFor(() -> ((BaseCard) pm.component.get("card_SUB_LIST")).getFirstTable(), "batch sub list");
		waitFor(() -> {
			for (int i = 0; i < list.getTable().getRowCount(); i++) {
				// Scans the sub list for SAMPLE_BATCH and selects its row. It then queues a double
				// click, click count 2, two pixels into the row's first cell, which opens the sub.
				if ("SAMPLE_BATCH".equals(list.getTable().getRecord(i).getObject("PHYSICAL_NAME").getValue())) {
				list.getTable().setRowSelectionInterval(i, i);
				java.awt.Rectangle cell = list.getTable().getCellRect(i, 0, true);
				SwingUtilities.invokeLater(() -> list.getTable().dispatchEvent(new java.awt.event.MouseEvent(list.getTable(),
						java.awt.event.MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, cell.x + 2, cell.y + 2, 2, false,
						java.awt.event.MouseEvent.BUTTON1)));
				// True is returned as soon as the click is queued. The wait below for two DLCP
				// rows is what confirms the sub loaded.
				return true;
				}
			}
			return false;
		}, "SAMPLE_BATCH listed");
		// SAMPLE_BATCH's sample data holds two DLCPs, so a size of 2 marks the load as done.
		waitFor(() -> pm.data.getObject("BAT", "BAT_DLCP").getSize() == 2, "SAMPLE_BATCH's DLCPs loaded");
		// its node shows the sub and its DLCPs; File/Save saves the card of the selected node
		onEdt(() -> {
			Object root = tree.getModel().getRoot();
			// Selects the root's child named SAMPLE_BATCH. The loop does not stop at the first
			// match, so with duplicate names the last one is selected.
			for (int i = 0; i < tree.getModel().getChildCount(root); i++) {
				BaseNode n = (BaseNode) tree.getModel().getChild(root, i);
				if ("SAMPLE_BATCH".equals(n.getPhysicalName())) {
				tree.setSelectionPath(new javax.swing.tree.TreePath(new Object[] {root, n}));
				}
			}
			return null;
		});
		BaseCard card = (BaseCard) pm.component.get("card_SUB_MANAGER");
		// Table 1 of the sub manager card is the DLCP table. It shows both rows only after the
		// node is selected.
		waitFor(() -> card.getTable(1).getTable().getRowCount() == 2, "the DLCPs shown");
		return main;
	}

	/** File > Exit closes the program's window and terminates its managers; it opens again, and its close box closes it. */
	@Test(timeout = 120000)
	public void exitAndTheCloseBoxCloseTheProgramWhichThenOpensAgain() throws Exception {
		MainPanel batch = ServerToolTest.open(desktop, "Batch");
		ProgramManager pm = batch.pm;
		// invokeAndWait makes the exit finish before the checks. A null pm.component shows the
		// managers were let go.
		SwingUtilities.invokeAndWait(() -> batch.menu.executeMenu("fileExit"));
		assertTrue(!batch.isDisplayable() && pm.component == null);
		MainPanel again = ServerToolTest.open(desktop, "Batch");
		// The close box is simulated with WINDOW_CLOSING. The program must then be no longer
		// displayable, like after File > Exit.
		SwingUtilities.invokeAndWait(() -> again.dispatchEvent(new java.awt.event.WindowEvent(again, java.awt.event.WindowEvent.WINDOW_CLOSING)));
		assertTrue(!again.isDisplayable());
	}

	/** Selects the program's node of the label given and returns its card. */
	private static BaseCard show(MainPanel main, String label, String card) throws Exception {
		// Selects the first-level node whose label contains the given text. If several match, the
		// last one stays selected. The card is then found in pm.component under "card_" plus its
		// name.
		BaseTree tree = onEdt(() -> main.left.getActiveTreePanel().getTree());
		onEdt(() -> {
			Object root = tree.getModel().getRoot();
			for (int i = 0; i < tree.getModel().getChildCount(root); i++) {
				if (((BaseNode) tree.getModel().getChild(root, i)).getLabel().contains(label)) {
					tree.setSelectionPath(new javax.swing.tree.TreePath(new Object[] {root, tree.getModel().getChild(root, i)}));
				}
			}
			return null;
		});
		return waitFor(() -> (BaseCard) main.pm.component.get("card_" + card), card);
	}

	@Test(timeout = 180000)
	public void batchEditorChangesTheDlcpThatJobStartRuns() throws Exception {
		// Worked value: JobStart is given 10, and the test expects STOCK to rise by 10 * 2 = 20
		// when this statement runs with 10 bound to ?.
		String sql = "UPDATE SAMPLE_ITEM SET STOCK = STOCK + ? * 2";
		try {
			MainPanel main = openSampleBatch();
			ProgramManager pm = main.pm;
			// the update DLCP gets a new statement, File/Save writes the batch sub back
			onEdt(() -> {
				WedgeRecord dlcps = pm.data.getObject("BAT", "BAT_DLCP");
				// WedgeRecord is walked with firstObject and then nextObject, so the index only
				// counts the steps.
				for (int i = 0; i < dlcps.getSize(); i++) {
					WedgeDataRecord r = i == 0 ? dlcps.firstObject() : dlcps.nextObject();
					if ("RESTOCK".equals(r.getObject("PHYSICAL_NAME").getValue())) {
						r.getObject("DLCP_SQL").setValue(sql);
					}
				}
				return null;
			});
			SwingUtilities.invokeLater(() -> main.menu.executeMenu("fileSave"));
			// The wait ends early if any option pane appears. The next line then fails with that
			// pane's message instead of waiting for the timeout.
			waitFor(() -> sql.equals(one("SELECT DLCP_SQL FROM WEDGE_BAT_DLCP WHERE ID = '9063'")) || paneText() != null, "the DLCP saved");
			assertEquals(null, onEdt(() -> paneText()));
			int stock = Integer.parseInt(one("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = 'B001'"));
			// Runs SAMPLE.jcl with the argument 10 against the batch server's configuration, in
			// this JVM.
			JobStart.main(new String[] {"-conf=" + RunApServerTest.conf("RunBatchServer"), "SAMPLE.jcl", "10"});
			assertEquals(String.valueOf(stock + 20), one("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = 'B001'"));
		} finally {
			// The sample repository is reloaded even on failure, so later tests see the original
			// SAMPLE_BATCH.
			RunDBServerTest.runSql("db/sample_repository.sql");
		}
	}

	@Test(timeout = 180000)
	public void batchEditorAddsADlcpThatJobStartRuns() throws Exception {
		try {
			MainPanel main = openSampleBatch();
			ProgramManager pm = main.pm;
			BaseTablePanel dlcps = ((BaseCard) pm.component.get("card_SUB_MANAGER")).getTable(1);
			// a DLCP added with the DLCP table's add button, run third by the decision type RESTOCK_EXECUTE
			javax.swing.AbstractButton add = onEdt(() -> {
				// The add button is the button in the DLCP table panel whose tooltip is TCH0003.
				for (java.awt.Component c : jp.ne.melrodex.wedge.tool.client.application.ClientToolTest.all(dlcps)) {
					if (c instanceof javax.swing.AbstractButton && "TCH0003".equals(((javax.swing.AbstractButton) c).getToolTipText())) {
						return (javax.swing.AbstractButton) c;
					}
				}
				return null;
			});
			SwingUtilities.invokeLater(() -> add.doClick());
			// The click is queued on the event thread, and the added row shows as a third DLCP.
			waitFor(() -> pm.data.getObject("BAT", "BAT_DLCP").getSize() == 3, "the added DLCP");
			String dlcpId = onEdt(() -> {
				WedgeRecord rows = pm.data.getObject("BAT", "BAT_DLCP");
				WedgeDataRecord r = null;
				for (int i = 0; i < rows.getSize(); i++) {
					r = i == 0 ? rows.firstObject() : rows.nextObject();
					// The new row is the one with an empty PHYSICAL_NAME. If none matches, r is
					// the last row when the loop ends.
					if (r.getObject("PHYSICAL_NAME").getValue().length() == 0) {
						break;
					}
				}
				String[][] values = {{"PHYSICAL_NAME", "RESTOCK_ONE"}, {"LINE", "3"}, {"DLCP_SQL", "UPDATE SAMPLE_ITEM SET STOCK = STOCK + 1"},
						{"CONNECTION_DB", "app"}, {"COMM_ID_PNAME", "jp.ne.melrodex.wedge.run.server.dlcp.XM_ServerUpdateDlcp"}, {"REVISION", "1"}, {"DC_REVISION", "1"}};
				for (String[] v : values) {
					r.getObject(v[0]).setValue(v[1]);
				}
				// The ID returned is the new row's ID before saving. The decision row below refers
				// to it, and the save must renumber both together.
				return r.getObject("ID").getValue();
			});
			// node Decision types: the type selected, a row added to its DLCPs (the screen sets its type) names the new DLCP
			BaseCard types = show(main, "Decision types", "DECISION_TYPE_MANAGER");
			// SAMPLE_BATCH has a single decision type, and selecting it lists its two DLCP rows in
			// table 1.
			waitFor(() -> types.getFirstTable().getTable().getRowCount() == 1, "RESTOCK_EXECUTE listed");
			onEdt(() -> {
				types.getFirstTable().getTable().setRowSelectionInterval(0, 0);
				return null;
			});
			waitFor(() -> types.getTable(1).getTable().getRowCount() == 2, "its two DLCP rows");
			onEdt(() -> {
				((jp.ne.melrodex.wedge.tool.client.controler.AbstractTablePanelControler) types.getTable(1).pl)
						.menuClicked(jp.ne.melrodex.wedge.tool.client.MenuConstants.MENU_TABLE_ADD, null, null);
				WedgeDataRecord d = types.getTable(1).getTable().getSelectedRecord();
				assertEquals("9067", d.getObject("DECISION_TYPE_ID").getValue());
				d.getObject("LINE").setValue("3");
				d.getObject("ENABLE").setValue("1");
				d.getObject("DC_ID").setValue(dlcpId);
				return null;
			});
			SwingUtilities.invokeLater(() -> main.menu.executeMenu("fileSave"));
			// Waits until RESTOCK_ONE is saved, or ends early when an error pane appears.
			waitFor(() -> one("SELECT ID FROM WEDGE_BAT_DLCP WHERE PHYSICAL_NAME = 'RESTOCK_ONE'") != null || paneText() != null, "the DLCP saved");
			// new rows numbered from WEDGE_BAT_NUMBER_TABLE, the decision row follows its DLCP's new number
			String id = one("SELECT ID FROM WEDGE_BAT_DLCP WHERE PHYSICAL_NAME = 'RESTOCK_ONE' AND BATCH_SUB_ID = '9050'");
			assertTrue(id, id.matches("[0-9]+"));
			assertEquals("3", one("SELECT LINE FROM WEDGE_BAT_DECISION_DLCP WHERE DC_ID = ? AND CAST(ID AS VARCHAR) ~ '^[0-9]+$'", id));
			int stock = Integer.parseInt(one("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = 'B001'"));
			JobStart.main(new String[] {"-conf=" + RunApServerTest.conf("RunBatchServer"), "SAMPLE.jcl", "10"});
			// The test expects 11: the sample job's existing increase of 10 with the argument 10,
			// plus 1 from RESTOCK_ONE's STOCK + 1.
			assertEquals(String.valueOf(stock + 11), one("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = 'B001'"));
		} finally {
			RunDBServerTest.runSql("db/sample_repository.sql");
		}
	}

	@Test(timeout = 180000)
	public void batchEditorSavesANewDecisionTableWithItsTypeInOneGo() throws Exception {
		try {
			MainPanel main = openSampleBatch();
			ProgramManager pm = main.pm;
			BaseCard tables = show(main, "Decision tables", "DECISION_TABLE_MANAGER");
			// a new table, below it a new type (the screen sets its table ID), the type runs RESTOCK once more
			onEdt(() -> {
				((jp.ne.melrodex.wedge.tool.client.controler.AbstractTablePanelControler) tables.getFirstTable().pl)
						.menuClicked(jp.ne.melrodex.wedge.tool.client.MenuConstants.MENU_TABLE_ADD, null, null);
				// The add menu selects the new row, and that selection is what the next lines
				// change.
				WedgeDataRecord t = tables.getFirstTable().getTable().getSelectedRecord();
				t.getObject("LINE").setValue("2");
				t.getObject("PHYSICAL_NAME").setValue("TTB_TABLE");
				t.getObject("BATCH_TRAN_PROC").setValue("Def_DetailProc");
				((jp.ne.melrodex.wedge.tool.client.controler.AbstractTablePanelControler) tables.getTable(1).pl)
						.menuClicked(jp.ne.melrodex.wedge.tool.client.MenuConstants.MENU_TABLE_ADD, null, null);
				WedgeDataRecord d = tables.getTable(1).getTable().getSelectedRecord();
				// The type's BATCH_DTABLE_ID must already equal the unsaved table's ID. The save
				// then has to give both the same new number.
				assertEquals(t.getObject("ID").getValue(), d.getObject("BATCH_DTABLE_ID").getValue());
				d.getObject("LINE").setValue("1");
				d.getObject("PHYSICAL_NAME").setValue("TTB_TYPE");
				d.getObject("DECISION_EXECUTE_TYPE").setValue("2");
				// The decision-DLCP row is appended to the data directly, with an ID from
				// getDummyId, and points at DLCP 9063 for the new type.
				WedgeDataRecord x = pm.data.getObject("BAT", "BAT_DECISION_DLCP").append();
				String[][] values = {{"ID", pm.data.getDummyId()}, {"DECISION_TYPE_ID", d.getObject("ID").getValue()}, {"LINE", "1"}, {"ENABLE", "1"}, {"DC_ID", "9063"}};
				for (String[] v : values) {
					x.getObject(v[0]).setValue(v[1]);
				}
				return null;
			});
			SwingUtilities.invokeLater(() -> main.menu.executeMenu("fileSave"));
			waitFor(() -> one("SELECT ID FROM WEDGE_BAT_DECISION_TYPE WHERE PHYSICAL_NAME = 'TTB_TYPE'") != null || paneText() != null, "the type saved");
			String table = one("SELECT ID FROM WEDGE_BAT_DECISION_TABLE WHERE PHYSICAL_NAME = 'TTB_TABLE'");
			assertTrue(table, table.matches("[0-9]+"));
			// The saved type points to the table's saved numeric ID, not to the temporary one it
			// was given on screen.
			assertEquals(table, one("SELECT BATCH_DTABLE_ID FROM WEDGE_BAT_DECISION_TYPE WHERE PHYSICAL_NAME = 'TTB_TYPE'"));
			int stock = Integer.parseInt(one("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = 'B001'"));
			JobStart.main(new String[] {"-conf=" + RunApServerTest.conf("RunBatchServer"), "SAMPLE.jcl", "10"});
			// The test expects 20, the same as with the sample job alone, with the new type
			// running RESTOCK.
			assertEquals(String.valueOf(stock + 20), one("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = 'B001'"));
		} finally {
			RunDBServerTest.runSql("db/sample_repository.sql");
		}
	}

	@Test(timeout = 180000)
	public void batchEditorRefusesASubWithoutPhysicalNameAndADecisionDlcpRowNamingADlcpAndARule() throws Exception {
		MainPanel main = openSampleBatch();
		// the sub without its physical name: the omit check's message, nothing saved
		WedgeDataRecord sub = onEdt(() -> main.pm.data.getObject("BAT", "BAT_SUB").firstObject());
		onEdt(() -> {
			// An empty physical name is what the omit check refuses on save.
			sub.getObject("PHYSICAL_NAME").setValue("");
			return null;
		});
		SwingUtilities.invokeLater(() -> main.menu.executeMenu("fileSave"));
		expect("TCE0001");
		// Sub 9050 keeps its name in the database, showing the refused save wrote nothing.
		assertEquals("SAMPLE_BATCH", one("SELECT PHYSICAL_NAME FROM WEDGE_BAT_SUB WHERE ID = '9050'"));
		// named again, a decision-DLCP row naming a DLCP and a rule, saved from the sub's node, the decision cards never
		// shown: the check's message, nothing saved
		onEdt(() -> {
			sub.getObject("PHYSICAL_NAME").setValue("SAMPLE_BATCH");
			// The first decision-DLCP row names a rule (SRULE_ID 9063) besides its DLCP, a pair
			// the save refuses with TCE0033.
			main.pm.data.getObject("BAT", "BAT_DECISION_DLCP").firstObject().getObject("SRULE_ID").setValue("9063");
			return null;
		});
		SwingUtilities.invokeLater(() -> main.menu.executeMenu("fileSave"));
		expect("TCE0033");
		// one returns the count as a string, so "0" means no SAMPLE_BATCH decision-DLCP row with a
		// non-empty SRULE_ID was written. COALESCE makes a null SRULE_ID count as empty.
		assertEquals("0", one("SELECT COUNT(*) FROM WEDGE_BAT_DECISION_DLCP WHERE BATCH_PNAME = 'SAMPLE_BATCH' AND COALESCE(SRULE_ID, '') <> ''"));
	}
}
