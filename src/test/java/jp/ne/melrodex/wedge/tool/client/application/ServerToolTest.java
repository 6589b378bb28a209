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
 * added and saved, then deleted and saved again. Needs a display (Xvfb).
 */
public class ServerToolTest {

	@BeforeClass
	public static void startServers() throws Exception {
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		WebAppHost.startApplicationServer();
		WebAppHost.bind("ToolApServer", RepositoryServersInProcess.PORT);
	}

	/** Desktop.main on a copy of conf/ToolClient.wdg, logged in as wedge past the evaluation dialog. */
	public static Desktop startDesktop() throws Exception {
		File dir = new File("target/tcs").getAbsoluteFile();
		dir.mkdirs();
		String text = new String(Files.readAllBytes(new File("conf/ToolClient.wdg").toPath()), StandardCharsets.UTF_8)
				.replace("value=\":8080\"", "value=\":" + WebAppHost.HTTP_PORT + "\"")
				.replace("port=\"54321\"", "port=\"44098\"")
				.replace("logs/ToolClient.loginid", new File(dir, "ToolClient.loginid").getPath());
		File conf = new File(dir, "ToolClient.wdg");
		Files.write(conf.toPath(), text.getBytes(StandardCharsets.UTF_8));
		new File(dir, "ToolClient.loginid").delete();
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
			waitFor(() -> !w.isShowing(), "evaluation dialog closed");
		}
	}

	/** Closes the windows a test left, so the next test finds its own. */
	@After
	public void closeWindows() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
			return null;
		});
	}

	/** The program window a menu item of the desktop opens. */
	static MainPanel open(Desktop desktop, String menuItem) throws Exception {
		JMenuItem item = onEdt(() -> find(desktop.getJMenuBar(), JMenuItem.class, menuItem));
		javax.swing.SwingUtilities.invokeLater(() -> item.doClick());
		return window(MainPanel.class);
	}

	/** Rows of CS_DLCP of server sub SAMPLE with the physical name. */
	static int count(String dlcp) throws Exception {
		return number("SELECT COUNT(*) FROM WEDGE_CS_DLCP WHERE SERVERSUB_PNAME = 'SAMPLE' AND PHYSICAL_NAME = ?", dlcp);
	}

	/** The first column of the query's first row. */
	static int number(String sql, String value) throws Exception {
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
			java.awt.Rectangle cell = t.getCellRect(t.getSelectedRow(), 0, true);
			t.dispatchEvent(new java.awt.event.MouseEvent(t, java.awt.event.MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					cell.x + 2, cell.y + 2, count, false, java.awt.event.MouseEvent.BUTTON1));
		});
	}

	@Test(timeout = 180000)
	public void opensSampleAddsAndDeletesADlcp() throws Exception {
		Desktop desktop = startDesktop();
		MainPanel main = open(desktop, "CS Server");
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
		BaseTablePanel list = waitFor(() -> ((BaseCard) pm.component.get("card_SERVERSUB_LIST")).getFirstTable(), "server sub list");
		doubleClick(list, "PHYSICAL_NAME", "SAMPLE");
		waitFor(() -> pm.data.getObject("CS", "CS_STRAN").getSize() == 3, "SAMPLE's transactions loaded");
		onEdt(() -> {
			tree.setSelectionPath(new TreePath(new Object[] {tree.getModel().getRoot(), sample}));
			return null;
		});
		BaseCard stranCard = (BaseCard) pm.component.get("card_STRAN_MANAGER");
		BaseTablePanel strans = waitFor(() -> stranCard.getTable(0).getTable().getRowCount() == 3 ? stranCard.getTable(0) : null, "transactions shown");
		select(strans, "PHYSICAL_NAME", "ORDER");
		// a double click on ORDER opens its test form (ORDER calls ITEM_LIST: after a save that raises the
		// sub's revision, its call entry names the old revision and the application server refuses it)
		doubleClick(strans, "PHYSICAL_NAME", "ORDER");
		TestFrame form = window(TestFrame.class);
		// run with item A001, quantity 2: the reply shows and the stock goes down by 2
		int stock = number("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = ?", "A001");
		javax.swing.JTable in = onEdt(() -> inputTable(form));
		onEdt(() -> {
			for (int i = 0; i < in.getRowCount(); i++) {
				Object name = in.getValueAt(i, 0);
				in.setValueAt("ITEM_CD".equals(name) ? "A001" : "QTY".equals(name) ? "2" : "", i, 3);
			}
			return null;
		});
		click(form, jp.ne.melrodex.wedge.common.library.WedgeMessage.getDebugToolMessage("DEL0021"));
		javax.swing.JTextArea reply = onEdt(() -> find(form, javax.swing.JTextArea.class, null));
		waitFor(() -> reply.getText().length() > 0 ? true : null, "the reply");
		System.out.println(reply.getText());
		assertEquals(stock - 2, number("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = ?", "A001"));
		onEdt(() -> {
			form.dispose();
			return null;
		});

		select(strans, "PHYSICAL_NAME", "ORDER");
		BaseTablePanel dlcps = stranCard.getTable(1);
		int before = waitFor(() -> dlcps.getTable().getRowCount() > 0 ? dlcps.getTable().getRowCount() : null, "ORDER's DLCPs shown");

		// a DLCP added to ORDER and saved lands in the repository
		onEdt(() -> {
			((AbstractTablePanelControler) dlcps.pl).menuClicked(MenuConstants.MENU_TABLE_ADD, null, null);
			WedgeDataRecord r = dlcps.getTable().getSelectedRecord();
			r.getObject("PHYSICAL_NAME").setValue("TCS_DLCP");
			r.getObject("DLCP_SQL").setValue("SELECT 1");
			return null;
		});
		assertEquals(before + 1, (int) onEdt(() -> dlcps.getTable().getRowCount()));
		javax.swing.SwingUtilities.invokeLater(() -> main.menu.executeMenu("fileSave"));
		waitFor(() -> count("TCS_DLCP") == 1, "the new DLCP saved");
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
			calls.getTable().getSelectedRecord().getObject("REVISION").setValue("3");
			calls.getTable().getSelectedRecord().getObject("SERVERSUB_REVISION").setValue("3");
			return null;
		});
		javax.swing.SwingUtilities.invokeLater(() -> main.menu.executeMenu("fileSave"));
		waitFor(() -> count("TCS_DLCP") == 0, "the DLCP deleted");
		assertEquals(1, count("UPDATE_STOCK"));

		// the saved sub is compiled (the save's SetCompiled rule), so the application server runs it:
		// ITEM_LIST (it calls no other transaction) from its test form
		assertEquals(1, number("SELECT COUNT(*) FROM WEDGE_CS_SERVERSUB WHERE PHYSICAL_NAME = ? AND COMPILED = '1'", "SAMPLE"));
		doubleClick(strans, "PHYSICAL_NAME", "ITEM_LIST");
		TestFrame listForm = window(TestFrame.class);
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
		doubleClick(strans, "PHYSICAL_NAME", "ORDER");
		TestFrame orderForm = window(TestFrame.class);
		javax.swing.JTable orderIn = onEdt(() -> inputTable(orderForm));
		onEdt(() -> {
			for (int i = 0; i < orderIn.getRowCount(); i++) {
				Object name = orderIn.getValueAt(i, 0);
				orderIn.setValueAt("ITEM_CD".equals(name) ? "A001" : "QTY".equals(name) ? "1" : "", i, 3);
			}
			return null;
		});
		click(orderForm, jp.ne.melrodex.wedge.common.library.WedgeMessage.getDebugToolMessage("DEL0021"));
		javax.swing.JTextArea ordered = onEdt(() -> find(orderForm, javax.swing.JTextArea.class, null));
		waitFor(() -> ordered.getText().length() > 0 ? true : null, "ORDER's reply");
		assertEquals(true, ordered.getText().startsWith(jp.ne.melrodex.wedge.common.library.WedgeMessage.getDebugToolMessage("DEI0008") + "1"));
	}

	@Test(timeout = 180000)
	public void createsSavesAndDeletesAServerSub() throws Exception {
		// the tool numbers server sub IDs and its new-sub rule parses them: other tests' rows with text IDs go first
		try (java.sql.Connection c = RepositoryServersInProcess.jdbc(); java.sql.Statement st = c.createStatement()) {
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

		// File > New on the list: a new server sub, named and saved, lands in the repository
		javax.swing.SwingUtilities.invokeLater(() -> main.menu.executeMenu("fileNew"));
		waitFor(() -> pm.data.getObject("CS", "CS_SERVERSUB").getSize() == 1 ? true : null, "the new server sub");
		onEdt(() -> {
			pm.data.getObject("CS", "CS_SERVERSUB").firstObject().getObject("PHYSICAL_NAME").setValue("TCS_SUB");
			return null;
		});
		javax.swing.SwingUtilities.invokeLater(() -> main.menu.executeMenu("fileSave"));
		waitFor(() -> number(subs, "TCS_SUB") == 1 ? true : null, "the new server sub saved");

		// File > Delete on its row of the list: its rows are gone
		onEdt(() -> {
			tree.setSelectionRow(0);
			return null;
		});
		BaseTablePanel list = ((BaseCard) pm.component.get("card_SERVERSUB_LIST")).getFirstTable();
		select(list, "PHYSICAL_NAME", "TCS_SUB");
		javax.swing.SwingUtilities.invokeLater(() -> main.menu.executeMenu("fileDelete"));
		waitFor(() -> number(subs, "TCS_SUB") == 0 ? true : null, "the server sub deleted");
		assertEquals(1, number(subs, "SAMPLE"));
	}
}
