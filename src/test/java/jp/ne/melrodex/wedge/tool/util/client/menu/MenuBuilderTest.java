/*
 * Drives the MenuBuilder window through Swing. choose() clicks a File menu item and approves the
 * JFileChooser dialog it opens, while onEdt, click and waitFor from the run client tests do work
 * on the event thread and wait for conditions. One test opens a copy of the shipped user file and
 * checks its single row. It then adds and encodes a second user, saves to a new file and parses
 * the saved XML to check each user's pwd property. The other test saves a user whose values hold
 * an ampersand and quotes and checks the file still parses. Both tests skip when no display is
 * present.
 */
package jp.ne.melrodex.wedge.tool.util.client.menu;

import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.click;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.find;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.onEdt;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.waitFor;
import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.Parser;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;

/**
 * MenuBuilder opens a copy of conf/user.wdg through its File menu, a user is added and encoded in
 * the table, and the saved file holds both users the way LoginServlet looks them up. Needs a
 * display (Xvfb).
 */
public class MenuBuilderTest {

	/** File > item, then the file chooser it opens approves file. */
	private static void choose(MenuBuilder builder, String item, File file) throws Exception {
		// Finds the item on the event thread, then clicks it later through invokeLater, since a
		// direct doClick would block on the chooser's modal dialog until it closed.
		JMenuItem menuItem = onEdt(() -> find(builder.getJMenuBar(), JMenuItem.class, item));
		SwingUtilities.invokeLater(menuItem::doClick);
		// Scans every window for a showing dialog that holds a file chooser, returning null until
		// one appears.
		JFileChooser chooser = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					return find((JDialog) w, JFileChooser.class, null);
				}
			}
			return null;
		}, "file chooser of " + item);
		// Selecting and approving on the event thread closes the dialog as if its button were
		// pressed, so the menu action goes on with this file.
		onEdt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
			return null;
		});
	}

	@Test(timeout = 60000)
	public void opensAddsEncodesAndSavesUserFile() throws Exception {
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		File dir = new File("target/tdesk").getAbsoluteFile();
		dir.mkdirs();
		File users = new File(dir, "user.wdg");
		// Works on a copy so the Open and Save steps never touch conf/user.wdg; REPLACE_EXISTING
		// lets a rerun overwrite the previous copy.
		Files.copy(new File("conf/user.wdg").toPath(), users.toPath(), StandardCopyOption.REPLACE_EXISTING);
		File saved = new File(dir, "saved-user.wdg");
		// Deleting the old output lets the length check further down wait for this run's save
		// rather than pass on an old file.
		saved.delete();
		MenuBuilder builder = onEdt(() -> {
			MenuBuilder b = new MenuBuilder();
			b.setVisible(true);
			return b;
		});

		choose(builder, "Open", users);
		JTable table = onEdt(() -> find(builder.getContentPane(), JTable.class, null));
		waitFor(() -> table.getRowCount() == 1, "user row");
		assertEquals("wedge", onEdt(() -> table.getValueAt(0, 0)));
		// Column 2 holds the encoded password, compared with WedgeLibrary.getPassword of the plain
		// text.
		assertEquals(WedgeLibrary.getPassword("wedge"), onEdt(() -> table.getValueAt(0, 2)));
		assertEquals("default", onEdt(() -> table.getValueAt(0, 3)));

		click(builder, "Add");
		waitFor(() -> table.getRowCount() == 2, "added row");
		onEdt(() -> {
			table.setValueAt("guest", 1, 0);
			table.setValueAt("secret", 1, 1);
			// Column 2 is left empty here; Encode fills it from the plain password in column 1.
			table.setValueAt("default", 1, 3);
			return null;
		});
		click(builder, "Encode");
		// The encoded form of secret must show up in column 2 of the new row before the save.
		waitFor(() -> WedgeLibrary.getPassword("secret").equals(table.getValueAt(1, 2)), "encoded password");

		choose(builder, "Save", saved);
		waitFor(() -> saved.length() > 0, "saved file");
		Element root = new Parser().parseFromFile(saved.getPath());
		// Both the added and the original user must be found by id in the saved file, each with
		// its encoded pwd.
		assertEquals(WedgeLibrary.getPassword("secret"), root.match("/tool/users/user[@id=\"guest\"]").first().getProperty("pwd"));
		assertEquals(WedgeLibrary.getPassword("wedge"), root.match("/tool/users/user[@id=\"wedge\"]").first().getProperty("pwd"));
		onEdt(() -> {
			builder.dispose();
			return null;
		});
	}

	@Test(timeout = 60000)
	public void savedFileWithAQuoteOrAmpersandInAValueOpensAgain() throws Exception {
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		File saved = new File("target/tdesk/quoted-user.wdg").getAbsoluteFile();
		saved.getParentFile().mkdirs();
		saved.delete();
		MenuBuilder builder = onEdt(() -> {
			MenuBuilder b = new MenuBuilder();
			b.setVisible(true);
			return b;
		});
		// This window opens no file first, so Add gives row 0.
		JTable table = onEdt(() -> find(builder.getContentPane(), JTable.class, null));
		click(builder, "Add");
		waitFor(() -> table.getRowCount() == 1, "added row");
		onEdt(() -> {
			// The ampersand and the quotes must be written escaped, or parsing the saved file
			// further down fails.
			table.setValueAt("R&D", 0, 0);
			table.setValueAt("secret", 0, 1);
			table.setValueAt("the \"main\" desk", 0, 3);
			return null;
		});
		click(builder, "Encode");
		waitFor(() -> WedgeLibrary.getPassword("secret").equals(table.getValueAt(0, 2)), "encoded password");

		choose(builder, "Save", saved);
		waitFor(() -> saved.length() > 0, "saved file");
		Element root = new Parser().parseFromFile(saved.getPath());
		assertEquals(WedgeLibrary.getPassword("secret"), root.match("/tool/users/user[@id=\"R&D\"]").first().getProperty("pwd"));
		onEdt(() -> {
			builder.dispose();
			return null;
		});
	}
}
