package jp.ne.melrodex.wedge.tool12.client.gui;

import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.acceptEvaluation;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.click;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.find;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.onEdt;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.waitFor;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.window;
import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import jp.ne.melrodex.wedge.run.client.attestation.frame.LoginFrame;
import jp.ne.melrodex.wedge.run.client.main.WedgeMain;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost;
import jp.ne.melrodex.wedge.tool12.Tool12Host;
import jp.ne.melrodex.wedge.tool12.client.command.action.omc.OmcGetListAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.omc.OmcSaveAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.pmc.PmcHAddAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.pmc.PmcHDeleteAction;
import jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.AbstractOmcFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.pane.DetailTablePanel;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * The PMC console (launcher > ProjectMC): a user is added and saved; a desktop holding that user
 * with a menu bar (a menu and an item) and a menu set are added and saved; the runtime client logs in as the user and shows the
 * desktop with its menu; the reopened console deletes the three.
 */
public class PmcConsoleTest {

	private static final String USER = "t25_user";

	private static final String DESKTOP = "T25_DESKTOP";

	private static final String MENU = "T25_MENU";

	private boolean copied = false;

	@After
	public void cleanUp() throws Exception {
		// The snapshot is put back first, then the rows are deleted by name. The user test takes
		// no snapshot and relies on these deletes alone.
		if (copied) {
			Tool12Host.restore();
			copied = false;
		}
		OmcConsoles.closeAll();
		// Desktop users and menu bar rows are deleted before their desktop header.
		OmcConsoles.execute("DELETE FROM WEDGE_PMC_DESKTOP_USER WHERE DESKTOP_PNAME = ?", DESKTOP);
		OmcConsoles.execute("DELETE FROM WEDGE_PMC_DESKTOP_MENUBAR_D WHERE DESKTOP_PNAME = ?", DESKTOP);
		OmcConsoles.execute("DELETE FROM WEDGE_PMC_DESKTOP_MENUBAR_H WHERE PHYSICAL_NAME = ?", DESKTOP);
		OmcConsoles.execute("DELETE FROM WEDGE_PMC_MENU_H WHERE PHYSICAL_NAME = ?", MENU);
		OmcConsoles.execute("DELETE FROM WEDGE_PMC_USER WHERE PHYSICAL_NAME = ?", USER);
	}

	/** Adds a header on the card and selects its list again (the table shows the headers). */
	private static IElement add(AbstractOmcFrame pmc, RootCard card) throws Exception {
		// The added header is the last entry in the list. Choosing the list again makes the table
		// show the headers.
		ListElement list = (ListElement) card.getRootElement();
		OmcConsoles.run(pmc, PmcHAddAction.class);
		onEdt(() -> card.getPaneTree().setSelectListElementAt(list));
		return list.get(list.size() - 1);
	}

	private static IElement header(RootCard card, String name) {
		for (IElement e : (ListElement) card.getRootElement()) {
			if (name.equals(e.getPhysicalName().getValue())) {
				return e;
			}
		}
		return null;
	}

	@Test(timeout = 240000)
	public void addsAUserWithADesktopAndAMenuTheRuntimeShowsIt() throws Exception {
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		OmcConsoles.launcher();
		// Clears rows left by an interrupted run. copied is false here, so nothing is restored.
		cleanUp();
		// the users list is saved whole and numbered: rows of other tests with IDs that are no numbers go
		OmcConsoles.execute("DELETE FROM WEDGE_PMC_USER WHERE ID IS NULL OR ID !~ ?", "^-?[0-9]+$");

		AbstractOmcFrame pmc = OmcConsoles.open("ProjectMC");
		OmcConsoles.run(pmc, OmcGetListAction.class);
		// Tab 1 holds users; column 2 is the name and column 4 the password.
		RootCard users = OmcConsoles.tab(pmc, 1, PmcHAddAction.class);
		IElement user = add(pmc, users);
		int row = ((ListElement) users.getRootElement()).indexOf(user);
		OmcConsoles.set(users, row, 2, USER);
		OmcConsoles.set(users, row, 4, "t25_pass");
		OmcConsoles.run(pmc, OmcSaveAction.class);
		// Read after the save, so this is the user's repository ID and not the negative ID of an
		// unsaved header.
		String userId = header(pmc.getRootCard(1), USER).getId().getValue();

		// a desktop with the user (its users list, a row added by the table's add action)
		RootCard desktops = OmcConsoles.tab(pmc, 2, PmcHAddAction.class);
		IElement desktop = add(pmc, desktops);
		row = ((ListElement) desktops.getRootElement()).indexOf(desktop);
		OmcConsoles.set(desktops, row, 2, DESKTOP);
		OmcConsoles.set(desktops, row, 4, "T25 desktop");
		ListElement desktopUsers = (ListElement) desktop.getChildAt("CHILD_USER");
		// With the desktop's users list chosen, the table's add action adds a user row to it.
		onEdt(() -> desktops.getPaneTree().setSelectListElementAt(desktopUsers));
		OmcConsoles.addRow(desktops);
		assertEquals(1, desktopUsers.size());
		// the table shows the users list's own columns (row number, ID, user ID)
		assertEquals(Integer.valueOf(3), onEdt(() -> ((DetailTablePanel) desktops.getPaneTable()).getTable().getColumnCount()));
		// Column 2 of the users list is the user ID.
		OmcConsoles.set(desktops, 0, 2, userId);
		// its menu bar: a menu and an item opening SAMPLE_MAIN
		ListElement bar = (ListElement) desktop.getChildAt("CHILD");
		onEdt(() -> desktops.getPaneTree().setSelectListElementAt(bar));
		OmcConsoles.addRow(desktops);
		OmcConsoles.addRow(desktops);
		// Columns 2 to 5 of the two menu bar rows. Row 1 is a menu with no target. Row 2 is an
		// item opening SAMPLE_MAIN, under the first row's ID.
		String[][] rows = {{"1", "T25 menu", "", ""}, {"2", "T25 main", "SAMPLE_MAIN", bar.get(0).getId().getValue()}};
		for (int r = 0; r < 2; r++) {
			for (int c = 0; c < 4; c++) {
				OmcConsoles.set(desktops, r, c + 2, rows[r][c]);
			}
		}
		// a menu set
		RootCard menus = OmcConsoles.tab(pmc, 4, PmcHAddAction.class);
		IElement menu = add(pmc, menus);
		OmcConsoles.set(menus, ((ListElement) menus.getRootElement()).indexOf(menu), 2, MENU);
		OmcConsoles.run(pmc, OmcSaveAction.class);
		// The desktop user row is stored with the user's name, not the user's ID.
		assertEquals(1, OmcConsoles.count("SELECT COUNT(*) FROM WEDGE_PMC_DESKTOP_USER WHERE DESKTOP_PNAME = ? AND USER_PNAME = '" + USER + "'", DESKTOP));
		assertEquals(1, OmcConsoles.count("SELECT COUNT(*) FROM WEDGE_PMC_MENU_H WHERE PHYSICAL_NAME = ?", MENU));
		OmcConsoles.close(pmc);

		// the runtime client logs in as the user and shows the desktop
		WebAppHost.startApplicationServer();
		// A copy of the client config in which the ":8080" value takes the test server's HTTP port
		// and port 54321 becomes 44098.
		String text = new String(Files.readAllBytes(new File("conf/RunClient.wdg").toPath()), StandardCharsets.UTF_8)
				.replace("value=\":8080\"", "value=\":" + WebAppHost.HTTP_PORT + "\"").replace("port=\"54321\"", "port=\"44098\"");
		File conf = new File("target/tpmc/RunClient.wdg").getAbsoluteFile();
		conf.getParentFile().mkdirs();
		Files.write(conf.toPath(), text.getBytes(StandardCharsets.UTF_8));
		// A daemon thread, so a client that stays open does not keep the JVM running.
		Thread client = new Thread(() -> new WedgeMain(new String[] {"-conf=" + conf.getPath()}), "t25-client");
		client.setDaemon(true);
		client.start();
		LoginFrame login = window(LoginFrame.class);
		onEdt(() -> {
			find(login, JTextField.class, null).setText(USER);
			find(login, JPasswordField.class, null).setText("t25_pass");
			return null;
		});
		click(login, "OK");
		acceptEvaluation();
		jp.ne.melrodex.wedge.run.client.main.Desktop runtime = window(jp.ne.melrodex.wedge.run.client.main.Desktop.class);
		assertEquals("T25 desktop", onEdt(() -> runtime.getTitle()));
		assertEquals(DESKTOP, runtime.getManagers().controlRecord.get(31));
		waitFor(() -> find(runtime.getJMenuBar(), JMenuItem.class, "T25 main"), "runtime menu item");
		onEdt(() -> {
			runtime.dispose();
			return null;
		});

		// reopened: the three are listed, the desktop opened, and deleted
		AbstractOmcFrame again = OmcConsoles.open("ProjectMC");
		OmcConsoles.run(again, OmcGetListAction.class);
		// the desktop chosen is read with its menu bar and users
		RootCard opened = OmcConsoles.tab(again, 2, PmcHDeleteAction.class);
		IElement stored = header(opened, DESKTOP);
		onEdt(() -> opened.getPaneTree().setSelectListElementAt(stored));
		// Both menu bar rows are read back with the desktop.
		assertEquals(2, ((ListElement) stored.getChildAt("CHILD")).size());
		assertEquals(USER, ((ListElement) stored.getChildAt("CHILD_USER")).get(0).getAttribute("USER_PNAME").getValue());
		// Each pair is {tab, index into names}: users on tab 1, desktops on tab 2, menu sets on
		// tab 4.
		int[][] tabs = {{1, 0}, {2, 1}, {4, 2}};
		String[] names = {USER, DESKTOP, MENU};
		for (int[] t : tabs) {
			RootCard card = OmcConsoles.tab(again, t[0], PmcHDeleteAction.class);
			IElement e = header(card, names[t[1]]);
			onEdt(() -> card.getPaneTree().setSelectListElementAt(e));
			// Each delete asks for confirmation, which is answered yes.
			OmcConsoles.runConfirmed(again, PmcHDeleteAction.class);
		}
		assertEquals(0, OmcConsoles.count("SELECT COUNT(*) FROM WEDGE_PMC_USER WHERE PHYSICAL_NAME = ?", USER));
		assertEquals(0, OmcConsoles.count("SELECT COUNT(*) FROM WEDGE_PMC_DESKTOP_MENUBAR_H WHERE PHYSICAL_NAME = ?", DESKTOP));
		assertEquals(0, OmcConsoles.count("SELECT COUNT(*) FROM WEDGE_PMC_DESKTOP_USER WHERE DESKTOP_PNAME = ?", DESKTOP));
		assertEquals(0, OmcConsoles.count("SELECT COUNT(*) FROM WEDGE_PMC_DESKTOP_MENUBAR_D WHERE DESKTOP_PNAME = ?", DESKTOP));
		assertEquals(0, OmcConsoles.count("SELECT COUNT(*) FROM WEDGE_PMC_MENU_H WHERE PHYSICAL_NAME = ?", MENU));
	}

	/** A header added on tab I of the console, named NAME, then chosen in the tree (the table shows its rows). */
	private static IElement addChosen(AbstractOmcFrame pmc, int i, String name) throws Exception {
		RootCard card = OmcConsoles.tab(pmc, i, PmcHAddAction.class);
		IElement e = add(pmc, card);
		OmcConsoles.set(card, ((ListElement) card.getRootElement()).indexOf(e), 2, name);
		onEdt(() -> card.getPaneTree().setSelectListElementAt(e));
		return e;
	}

	/**
	 * A user class with a user and a toolbar set with a button (their rows in the header's table)
	 * and a desktop whose menu bar is shown and toolbar not are saved; the desktop opened again
	 * shows the flags it was saved with.
	 */
	@Test(timeout = 180000)
	public void savesUserClassesToolbarSetsAndTheDesktopFlags() throws Exception {
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		OmcConsoles.launcher();
		Tool12Host.snapshot();
		copied = true;
		AbstractOmcFrame pmc = OmcConsoles.open("ProjectMC");
		OmcConsoles.run(pmc, OmcGetListAction.class);
		addChosen(pmc, 0, "T25_UCLASS");
		OmcConsoles.addRow(pmc.getRootCard(0));
		// Column 1 of the user class's detail row is the user ID, saved as USER_ID.
		OmcConsoles.set(pmc.getRootCard(0), 0, 1, "7");
		addChosen(pmc, 3, "T25_TOOLBAR");
		OmcConsoles.addRow(pmc.getRootCard(3));
		// Column 3 is the button text and column 5 its tooltip.
		OmcConsoles.set(pmc.getRootCard(3), 0, 3, "T25 button");
		OmcConsoles.set(pmc.getRootCard(3), 0, 5, "t25 tip");
		RootCard desktops = OmcConsoles.tab(pmc, 2, PmcHAddAction.class);
		IElement desktop = add(pmc, desktops);
		int row = ((ListElement) desktops.getRootElement()).indexOf(desktop);
		OmcConsoles.set(desktops, row, 2, DESKTOP);
		// Columns 8 and 9 are saved as MENU and TOOLBAR. The menu flag is read back as
		// MENU_VISIBLE.
		OmcConsoles.set(desktops, row, 8, "true");
		OmcConsoles.set(desktops, row, 9, "false");
		OmcConsoles.run(pmc, OmcSaveAction.class);

		assertEquals(1, OmcConsoles.count("SELECT COUNT(*) FROM WEDGE_PMC_USER_CLASS_USER d JOIN WEDGE_PMC_USER_CLASS h ON d.HID = h.ID WHERE h.PHYSICAL_NAME = 'T25_UCLASS' AND d.USER_ID = ?", "7"));
		assertEquals(1, OmcConsoles.count("SELECT COUNT(*) FROM WEDGE_PMC_TOOLBAR_D d JOIN WEDGE_PMC_TOOLBAR_H h ON d.HID = h.ID WHERE h.PHYSICAL_NAME = 'T25_TOOLBAR' AND d.TOOLTIP = ?", "t25 tip"));
		assertEquals(1, OmcConsoles.count("SELECT COUNT(*) FROM WEDGE_PMC_DESKTOP_MENUBAR_H WHERE MENU = 'true' AND TOOLBAR = 'false' AND PHYSICAL_NAME = ?", DESKTOP));
		RootCard opened = OmcConsoles.tab(pmc, 2, PmcHDeleteAction.class);
		IElement stored = header(opened, DESKTOP);
		onEdt(() -> opened.getPaneTree().setSelectListElementAt(stored));
		assertEquals("true", stored.getAttribute("MENU_VISIBLE").getValue());
		assertEquals("T25 button", ((ListElement) header(pmc.getRootCard(3), "T25_TOOLBAR").getChildAt("CHILD")).get(0).getAttribute("TEXT").getValue());
	}
}
