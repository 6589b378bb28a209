/*
 * Drives the Project program of the tool Desktop from start to end against the in-process
 * repository servers. clean deletes every row the test makes, before and after the test. The
 * helpers tree, show and select switch the tab, the card and the table row the way a user would,
 * each waiting until the panel has caught up. The test adds rows with DataToolTest.add, saves each
 * group and polls the database until it shows them. It then starts the runtime client with a
 * rewritten conf and logs in as the new user. At the end it reopens the program, reloads the
 * desktop from its list, and deletes the desktop and the menu.
 */
package jp.ne.melrodex.wedge.tool.client.application;

import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.acceptEvaluation;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.click;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.find;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.onEdt;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.waitFor;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.window;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;

import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.run.client.attestation.frame.LoginFrame;
import jp.ne.melrodex.wedge.run.client.main.WedgeMain;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost;
import jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.base.BaseNode;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;
import jp.ne.melrodex.wedge.tool.client.base.BaseTree;
import jp.ne.melrodex.wedge.tool.client.panel.MainPanel;

/**
 * The Project program opened from the tool's Desktop (user wedge): a user, a user class holding
 * it (one save), a desktop with a menu, a menu item and the user, a common menu and a toolbar
 * with its button (one save) are added and saved; the desktop opens
 * again from the list and is deleted. Between the save and the delete, the runtime client logs in as
 * the user and shows that desktop. Needs a display (Xvfb).
 */
public class ProjectToolTest {

	@BeforeClass
	public static void startServers() throws Exception {
		// Only the servers are started once per class; the Desktop is started inside the test.
		ServerToolTest.startServers();
	}

	/**
	 * Each detail table is cleared before its header, because its delete finds the header IDs by
	 * PHYSICAL_NAME; in the other order the subqueries would match nothing and leave the details
	 * behind.
	 */
	static void clean() throws Exception {
		try (Connection c = RepositoryServersInProcess.jdbc()) {
			// the users list is saved whole and numbered as numbers: rows of other tests with IDs
			// such as TR_U1 would stop the save (those tests insert their rows again themselves)
			c.createStatement().execute("DELETE FROM WEDGE_PMC_USER WHERE ID IS NULL OR ID !~ '^-?[0-9]+$'");
			// The desktop's menu bar, user class and user rows all hang on the header's ID through
			// HID.
			c.createStatement().execute("DELETE FROM WEDGE_PMC_DESKTOP_MENUBAR_D WHERE HID IN (SELECT ID FROM WEDGE_PMC_DESKTOP_MENUBAR_H WHERE PHYSICAL_NAME = 'TP_DESKTOP')");
			c.createStatement().execute("DELETE FROM WEDGE_PMC_DESKTOP_USER_CLASS WHERE HID IN (SELECT ID FROM WEDGE_PMC_DESKTOP_MENUBAR_H WHERE PHYSICAL_NAME = 'TP_DESKTOP')");
			c.createStatement().execute("DELETE FROM WEDGE_PMC_DESKTOP_USER WHERE HID IN (SELECT ID FROM WEDGE_PMC_DESKTOP_MENUBAR_H WHERE PHYSICAL_NAME = 'TP_DESKTOP')");
			c.createStatement().execute("DELETE FROM WEDGE_PMC_DESKTOP_MENUBAR_H WHERE PHYSICAL_NAME = 'TP_DESKTOP'");
			// The class's user links go before the class, and the user goes after every row that
			// links to it.
			c.createStatement().execute("DELETE FROM WEDGE_PMC_USER_CLASS_USER WHERE HID IN (SELECT ID FROM WEDGE_PMC_USER_CLASS WHERE PHYSICAL_NAME = 'TP_CLASS')");
			c.createStatement().execute("DELETE FROM WEDGE_PMC_USER_CLASS WHERE PHYSICAL_NAME = 'TP_CLASS'");
			c.createStatement().execute("DELETE FROM WEDGE_PMC_USER WHERE PHYSICAL_NAME = 'tp_user'");
			c.createStatement().execute("DELETE FROM WEDGE_PMC_MENU_D WHERE HID IN (SELECT ID FROM WEDGE_PMC_MENU_H WHERE PHYSICAL_NAME = 'TP_MENU')");
			c.createStatement().execute("DELETE FROM WEDGE_PMC_MENU_H WHERE PHYSICAL_NAME = 'TP_MENU'");
			c.createStatement().execute("DELETE FROM WEDGE_PMC_TOOLBAR_D WHERE HID IN (SELECT ID FROM WEDGE_PMC_TOOLBAR_H WHERE PHYSICAL_NAME = 'TP_BAR')");
			c.createStatement().execute("DELETE FROM WEDGE_PMC_TOOLBAR_H WHERE PHYSICAL_NAME = 'TP_BAR'");
		}
	}

	/** Shows the tree of the tab label (Users, User classes, Desktops, ...). */
	static void tree(MainPanel main, String label) throws Exception {
		onEdt(() -> {
			JTabbedPane tabs = find(main.left, JTabbedPane.class, null);
			// Each tab whose title contains the label is selected in turn, so with several matches
			// the last one wins, and with none the selection stays as it was.
			for (int i = 0; i < tabs.getTabCount(); i++) {
				if (tabs.getTitleAt(i).contains(label)) {
					tabs.setSelectedIndex(i);
				}
			}
			return null;
		});
	}

	/** Selects the tree node of the label (the root or one of its children) and waits for its card. */
	static BaseCard show(MainPanel main, String label, String card) throws Exception {
		// The card is taken from the component map under card_ plus the name, and the wait ends
		// when the program's active card is that same object.
		BaseCard shown = (BaseCard) main.pm.component.get("card_" + card);
		waitFor(() -> {
			BaseTree tree = main.left.getActiveTreePanel().getTree();
			BaseNode root = (BaseNode) tree.getModel().getRoot();
			TreePath path = new TreePath(root);
			// The last root child whose label contains the text is chosen; if none matches, the
			// path stays at the root.
			for (int i = 0; i < tree.getModel().getChildCount(root); i++) {
				BaseNode n = (BaseNode) tree.getModel().getChild(root, i);
				if (n.getLabel().contains(label)) {
					path = new TreePath(new Object[] {root, n});
				}
			}
			// The selection is cleared and set again only while the card is not active, so each
			// retry re-fires the selection and a card already shown is left alone.
			if (main.pm.getActiveCard() != shown) {
				tree.clearSelection();
				tree.setSelectionPath(path);
			}
			return main.pm.getActiveCard() == shown;
		}, card + " shown");
		return shown;
	}

	/** Selects the row of the physical name in the table. */
	static void select(BaseTablePanel table, String name) throws Exception {
		// waitFor retries until the table is filled, and the first row with that PHYSICAL_NAME is
		// selected.
		waitFor(() -> {
			for (int i = 0; i < table.getTable().getRowCount(); i++) {
				if (name.equals(table.getTable().getRecord(i).getObject("PHYSICAL_NAME").getValue())) {
					table.getTable().setRowSelectionInterval(i, i);
					return true;
				}
			}
			return false;
		}, name + " listed");
	}

	@Test(timeout = 240000)
	public void addsUserClassDesktopReopensAndDeletes() throws Exception {
		// clean runs first so rows left by a failed run do not clash with the names added here.
		clean();
		Desktop desktop = ServerToolTest.startDesktop();
		MainPanel main = DataToolTest.open(desktop, "Project");

		// a user
		tree(main, "Users");
		BaseCard users = show(main, "Users", "USER");
		DataToolTest.add(users.getTable(0), "PHYSICAL_NAME", "tp_user", "LOGICAL_NAME", "Project test user", "PASSWORD", "tp_pass");
		DataToolTest.save(main);
		// DataToolTest.id is polled until the saved user has its ID, which the class below takes
		// as USER_ID.
		String user = waitFor(() -> DataToolTest.id("WEDGE_PMC_USER", "tp_user"), "user saved");

		// a user class holding the user
		tree(main, "User classes");
		BaseCard classes = show(main, "User classes", "USER_CLASS");
		DataToolTest.add(classes.getTable(0), "PHYSICAL_NAME", "TP_CLASS", "LOGICAL_NAME", "Project test class");
		// The class's second table holds its users, linked by the ID the save gave the user, not
		// by its name.
		DataToolTest.add(classes.getTable(1), "USER_ID", user);
		DataToolTest.save(main);
		// The join to the header counts only TP_CLASS's link to this user.
		waitFor(() -> DataToolTest.count("SELECT COUNT(*) FROM WEDGE_PMC_USER_CLASS_USER U, WEDGE_PMC_USER_CLASS C WHERE U.HID = C.ID AND C.PHYSICAL_NAME = 'TP_CLASS' AND U.USER_ID = '" + user + "'") == 1, "class user saved");

		// a desktop with the user, the user class, a menu and an item opening SAMPLE_MAIN
		tree(main, "Desktops");
		BaseCard head = show(main, "Desktop and its users", "DESKTOP_MENUBAR_H");
		DataToolTest.add(head.getTable(0), "PHYSICAL_NAME", "TP_DESKTOP", "LOGICAL_NAME", "Project test desktop", "TITLE", "Project test desktop",
				"WIDTH", "600", "HEIGHT", "120", "MENU", "true", "TOOLBAR", "true");
		// The desktop's user is linked by physical name, not by ID.
		DataToolTest.add(head.getTable(1), "USER_PNAME", "tp_user");
		BaseCard bar = show(main, "Menu bar", "DESKTOP_MENUBAR_D");
		// The ID of the TYPE 1 menu row is read before the save and put in MENUBAR_D_ID of the
		// TYPE 2 item. The wait below checks that the stored item's PARENT_ID is the stored menu
		// row's ID.
		WedgeDataRecord menu = DataToolTest.add(bar.getTable(0), "TYPE", "1", "TEXT", "Project");
		DataToolTest.add(bar.getTable(0), "TYPE", "2", "TEXT", "Main screen", "FRAME_PHYSICAL_NAME", "SAMPLE_MAIN",
				"MENUBAR_D_ID", menu.getObject("ID").getValue(), "IMAGE_PATH", "images/main.gif");
		// The header, the menu bar and the user class sit on three cards, and all three are saved
		// together.
		DataToolTest.add(show(main, "User classes of the desktop", "DESKTOP_USER_CLASS").getTable(0), "CLASS", "TP_CLASS");
		DataToolTest.save(main);
		waitFor(() -> DataToolTest.count("SELECT COUNT(*) FROM WEDGE_PMC_DESKTOP_MENUBAR_D I, WEDGE_PMC_DESKTOP_MENUBAR_D M WHERE I.DESKTOP_PNAME = 'TP_DESKTOP'"
				+ " AND I.PHYSICAL_NAME = 'SAMPLE_MAIN' AND I.PARENT_ID = M.ID AND M.TYPE = '1' AND M.DESKTOP_PNAME = 'TP_DESKTOP'") == 1, "desktop saved");
		assertEquals(1, DataToolTest.count("SELECT COUNT(*) FROM WEDGE_PMC_DESKTOP_USER WHERE USER_PNAME = 'tp_user' AND DESKTOP_PNAME = 'TP_DESKTOP'"));
		assertEquals(1, DataToolTest.count("SELECT COUNT(*) FROM WEDGE_PMC_DESKTOP_USER_CLASS C, WEDGE_PMC_DESKTOP_MENUBAR_H H WHERE C.HID = H.ID AND H.PHYSICAL_NAME = 'TP_DESKTOP' AND C.CLASS = 'TP_CLASS'"));

		// a common menu with a menu and an item, and a toolbar with a button
		tree(main, "Menus");
		BaseCard common = show(main, "Menu", "MENU");
		DataToolTest.add(common.getTable(0), "PHYSICAL_NAME", "TP_MENU", "LOGICAL_NAME", "Project test menu");
		// As with the menu bar, the Open item points at the Edit row through MENU_D_ID, and the
		// wait joins the two rows by that link.
		WedgeDataRecord edit = DataToolTest.add(common.getTable(1), "TYPE", "1", "TEXT", "Edit");
		DataToolTest.add(common.getTable(1), "TYPE", "2", "TEXT", "Open", "FRAME_PNAME", "SAMPLE_SUB", "MENU_D_ID", edit.getObject("ID").getValue());
		DataToolTest.save(main);
		waitFor(() -> DataToolTest.count("SELECT COUNT(*) FROM WEDGE_PMC_MENU_D I, WEDGE_PMC_MENU_D M, WEDGE_PMC_MENU_H H WHERE H.PHYSICAL_NAME = 'TP_MENU'"
				+ " AND I.HID = H.ID AND M.HID = H.ID AND I.MENU_D_ID = M.ID AND I.TEXT = 'Open'") == 1, "menu saved");
		tree(main, "Toolbars");
		BaseCard bars = show(main, "Toolbars", "TOOLBAR");
		DataToolTest.add(bars.getTable(0), "PHYSICAL_NAME", "TP_BAR", "LOGICAL_NAME", "Project test toolbar");
		// The toolbar gets a single TYPE 2 button opening SAMPLE_MAIN, checked by its text once
		// saved.
		DataToolTest.add(bars.getTable(1), "TYPE", "2", "TEXT", "Main", "FRAME_PNAME", "SAMPLE_MAIN");
		DataToolTest.save(main);
		waitFor(() -> DataToolTest.count("SELECT COUNT(*) FROM WEDGE_PMC_TOOLBAR_D D, WEDGE_PMC_TOOLBAR_H H WHERE D.HID = H.ID AND H.PHYSICAL_NAME = 'TP_BAR' AND D.TEXT = 'Main'") == 1, "toolbar button saved");

		// the runtime client logs in as the new user and shows the new desktop
		String text = new String(Files.readAllBytes(new File("conf/RunClient.wdg").toPath()), StandardCharsets.UTF_8)
				.replace("value=\":8080\"", "value=\":" + WebAppHost.HTTP_PORT + "\"").replace("port=\"54321\"", "port=\"44098\"");
		// The rewritten conf goes under target/tprj; its replacements point it at the test host's
		// HTTP port and swap the port attribute.
		File conf = new File("target/tprj/RunClient.wdg").getAbsoluteFile();
		conf.getParentFile().mkdirs();
		Files.write(conf.toPath(), text.getBytes(StandardCharsets.UTF_8));
		// The runtime client is built on a daemon thread so the test thread can drive its login
		// frame.
		Thread client = new Thread(() -> new WedgeMain(new String[] {"-conf=" + conf.getPath()}), "prj-client");
		client.setDaemon(true);
		client.start();
		LoginFrame login = window(LoginFrame.class);
		onEdt(() -> {
			find(login, JTextField.class, null).setText("tp_user");
			find(login, JPasswordField.class, null).setText("tp_pass");
			return null;
		});
		click(login, "OK");
		// acceptEvaluation gets past the evaluation dialog before the runtime Desktop is awaited.
		acceptEvaluation();
		// The runtime's Desktop is a different class from the tool's, hence the full name.
		jp.ne.melrodex.wedge.run.client.main.Desktop runtime = window(jp.ne.melrodex.wedge.run.client.main.Desktop.class);
		assertEquals("Project test desktop", onEdt(() -> runtime.getTitle()));
		assertEquals("TP_DESKTOP", runtime.getManagers().controlRecord.get(31));
		// The menu item is awaited because the menu bar can fill after the window shows.
		waitFor(() -> find(runtime.getJMenuBar(), JMenuItem.class, "Main screen"), "runtime menu item");
		onEdt(() -> {
			runtime.dispose();
			return null;
		});

		// closed and opened again, the desktop opens from the list with its menu bar; deleted, it is gone
		onEdt(() -> {
			// The first program window is closed so the reopened one must load the desktop from
			// the database.
			main.dispose();
			return null;
		});
		MainPanel again = DataToolTest.open(desktop, "Project");
		tree(again, "Desktops");
		// list is kept and used again after the other cards have been shown, to select the row for
		// the delete.
		BaseTablePanel list = show(again, "Desktops", "DESKTOP_LIST").getTable(0);
		select(list, "TP_DESKTOP");
		onEdt(() -> {
			// rowWClicked is called with the selected record to load that desktop into its cards.
			list.pl.rowWClicked(list.getTable().getSelectedRecord());
			return null;
		});
		BaseCard reopened = show(again, "Menu bar", "DESKTOP_MENUBAR_D");
		// Two rows are expected: the Project menu and its Main screen item.
		waitFor(() -> reopened.getTable(0).getTable().getRowCount() == 2, "menu bar loaded");
		assertEquals("TP_CLASS", show(again, "User classes of the desktop", "DESKTOP_USER_CLASS").getTable(0).getTable().getRecord(0).getObject("CLASS").getValue());
		show(again, "Desktops", "DESKTOP_LIST");
		select(list, "TP_DESKTOP");
		onEdt(() -> {
			// executeMenu is queued with invokeLater from the event thread, so onEdt returns
			// before the delete runs; the wait below sees its result.
			javax.swing.SwingUtilities.invokeLater(() -> again.menu.executeMenu("fileDelete"));
			return null;
		});
		waitFor(() -> DataToolTest.id("WEDGE_PMC_DESKTOP_MENUBAR_H", "TP_DESKTOP") == null, "desktop deleted");
		// Deleting the header removes its details too: no class link and no menu bar rows for
		// TP_DESKTOP remain.
		assertEquals(0, DataToolTest.count("SELECT COUNT(*) FROM WEDGE_PMC_DESKTOP_USER_CLASS WHERE CLASS = 'TP_CLASS'"));
		assertEquals(0, DataToolTest.count("SELECT COUNT(*) FROM WEDGE_PMC_DESKTOP_MENUBAR_D WHERE DESKTOP_PNAME = 'TP_DESKTOP'"));
		tree(again, "Menus");
		BaseTablePanel menus = show(again, "Menus", "MENU_LIST").getTable(0);
		// The common menu is deleted the same way, from its own list.
		select(menus, "TP_MENU");
		onEdt(() -> {
			javax.swing.SwingUtilities.invokeLater(() -> again.menu.executeMenu("fileDelete"));
			return null;
		});
		waitFor(() -> DataToolTest.id("WEDGE_PMC_MENU_H", "TP_MENU") == null, "menu deleted");
		desktop.logout();
		onEdt(() -> {
			again.dispose();
			desktop.dispose();
			return null;
		});
		// clean runs again so the user, class and toolbar this test left do not stay for other
		// tests.
		clean();
	}
}
