/*
 * Drives the SAMC console from a freshly started launcher against the repository: a server sub
 * built from the SUB text is stored first, then listed, opened and saved, checked against a
 * blocking check error, and finally a second copy comes in through Import11 and is saved. Each
 * step polls with waitFor for windows and model state that appear asynchronously on the event
 * thread, and answers modal dialogs from the test thread. The cleanup undoes both the static GUI
 * mode and the stored subs, so the steps depend on that order and on running one test at a time.
 */
package jp.ne.melrodex.wedge.tool12.client.gui;

import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.find;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.onEdt;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import jp.ne.melrodex.wedge.tool12.Tool12Host;
import jp.ne.melrodex.wedge.tool12.client.command.action.samc.Import11;
import jp.ne.melrodex.wedge.tool12.client.command.action.samc.SamcSaveAction;
import jp.ne.melrodex.wedge.tool12.client.cui.ImpExpLibrary;
import jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.SamcFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.ServerSub;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * From the launcher Desktop opens: the SAMC console lists the repository's server subs, opens one
 * (its transactions in the tree) and saves it (SamcSaveAction: the revision goes up by one); a
 * check error (a name longer than its field) stops the next save; a v11 server sub file comes in
 * with Import11 and is saved.
 */
public class SamcConsoleTest {

	private static final String NAME = "T12B_SAMC_GUI";

	private static final String IMPORTED = "T12B_SAMC_IMP";

	/**
	 * One CS_SERVERSUB record at REVISION 1 with a single CS_STRAN child, so a save reads back as
	 * "2" and the transaction count is 1; NAME appears only once, so replacing it renames just the
	 * sub.
	 */
	private static final String SUB = "<record name=\"CS_SERVERSUB\">\n"
			+ "<field name=\"ID\" value=\"-1\"/>\n"
			+ "<field name=\"PHYSICAL_NAME\" value=\"" + NAME + "\"/>\n"
			+ "<field name=\"LOGICAL_NAME\" value=\"gui test\"/>\n"
			+ "<field name=\"REVISION\" value=\"1\"/>\n"
			+ "<field name=\"COMPILED\" value=\"0\"/>\n"
			+ "</record>\n"
			+ "<record name=\"CS_STRAN\">\n"
			+ "<field name=\"ID\" value=\"-2\"/>\n"
			+ "<field name=\"PHYSICAL_NAME\" value=\"TRAN1\"/>\n"
			+ "</record>\n";

	/**
	 * Runs after each test, even a failed one, so windows and subs left by an interrupted run do
	 * not leak into the next test.
	 */
	@After
	public void cleanUp() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof SamcFrame || w instanceof ConsoleRunnerImpl) {
					w.dispose();
				}
			}
			return null;
		});
		// the tool12 classes keep their mode in statics: later tests in this JVM get no dialogs
		if (Log.getLogger() != null) {
			Log.removeErrorDialogHandler();
		}
		StaticPolicy.setGui(false);
		// getSamcId returns null when no sub of that name is stored, so cleanup also works when
		// the test stopped before saving or importing.
		for (String name : new String[] {NAME, IMPORTED}) {
			String id = ImpExpLibrary.Samc.getSamcId(name);
			if (id != null) {
				ImpExpLibrary.Samc.removeSamc(ImpExpLibrary.Samc.getSamc(id));
			}
		}
	}

	@Test(timeout = 180000)
	public void listsOpensAndSavesAServerSub() throws Exception {
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		// Started directly rather than through OmcConsoles, so this test owns its own launcher
		// window, which cleanUp disposes.
		ConsoleRunnerImpl launcher = Tool12Host.startDesktop();
		// Seeds the repository before the console opens, so the first listing already contains
		// NAME.
		ImpExpLibrary.Samc.save(ImpExpLibrary.Samc.load(new BufferedReader(new StringReader(SUB))));

		// the SAMC console from the launcher's application menu
		onEdt(() -> {
			JMenu apps = launcher.getJMenuBar().getMenu(1);
			for (int i = 0; i < apps.getItemCount(); i++) {
				JMenuItem item = apps.getItem(i);
				// String.valueOf turns a null item text into "null" instead of throwing, and every
				// item whose text contains the name is clicked.
				if (item != null && String.valueOf(item.getText()).contains("ServerAMC")) {
					item.doClick();
				}
			}
			return null;
		});
		SamcFrame samc = waitFor(() -> {
			for (Window s : Window.getWindows()) {
				if (s instanceof SamcFrame && s.isShowing()) {
					return (SamcFrame) s;
				}
			}
			return null;
		}, "SAMC console");
		// リポジトリ > server sub list
		onEdt(() -> {
			samc.getJMenuBar().getMenu(0).getItem(0).doClick();
			return null;
		});
		// The model root stays null until the list request has finished, so null is returned and
		// waitFor polls again.
		ServerSub listed = waitFor(() -> {
			ListElement subs = (ListElement) samc.getProgramManager().getModelRoot();
			if (subs == null) {
				return null;
			}
			for (IElement e : subs) {
				if (NAME.equals(e.getPhysicalName().getValue())) {
					return (ServerSub) e;
				}
			}
			return null;
		}, "server sub list with " + NAME);

		// open it: the whole server sub is read and shown on its own card
		onEdt(() -> {
			samc.getDetailInfo(listed);
			return null;
		});
		waitFor(() -> listed.getStatus() == 2, "server sub read");
		// Mapping an empty list to null keeps waitFor polling until the transactions have been
		// read in.
		Integer trans = waitFor(() -> {
			int n = ((ListElement) listed.getChildAt("CHILD_TRANS")).size();
			return n > 0 ? n : null;
		}, "transactions of the server sub");
		assertEquals(Integer.valueOf(1), trans);
		RootCard card = (RootCard) onEdt(() -> samc.getConsoleCard().getChildCard(listed));
		assertNotNull(card);

		// save it as the console's save does, without its confirmation dialog
		SamcSaveAction save = new SamcSaveAction();
		// The next step reads the repository immediately, so the test relies on actionPerformed
		// finishing the save before it returns.
		save.setSilent(true);
		save.setProgramManager(samc.getProgramManager());
		save.setCard(card);
		save.setServerSub(listed);
		save.actionPerformed(null);
		ServerSub read = ImpExpLibrary.Samc.getSamc(ImpExpLibrary.Samc.getSamcId(NAME));
		assertEquals("2", ((SimpleAttribute) read.getAttribute("REVISION")).getValue());

		// a name longer than its field (256) is a check error: the save stops, the stored sub stays
		StringBuilder tooLong = new StringBuilder();
		// 257 characters is one more than the field's 256, just enough to fail the check.
		for (int i = 0; i < 257; i++) {
			tooLong.append('X');
		}
		IElement tran = ((ListElement) listed.getChildAt("CHILD_TRANS")).get(0);
		tran.setAttribute("PHYSICAL_NAME", AttributeBuilder.getInstance().createPhysicalName(tooLong.toString()));
		SamcSaveAction refused = new SamcSaveAction();
		refused.setSilent(true);
		refused.setProgramManager(samc.getProgramManager());
		refused.setCard(card);
		refused.setServerSub(listed);
		// invokeLater rather than invokeAndWait, because the refusal opens a modal dialog.
		// Blocking on the event thread would leave the test thread unable to find and answer it.
		SwingUtilities.invokeLater(() -> refused.actionPerformed(null));
		// the refusal is shown in a message dialog
		JOptionPane message = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					JOptionPane p = find((Container) w, JOptionPane.class, null);
					if (p != null) {
						return p;
					}
				}
			}
			return null;
		}, "check error message");
		onEdt(() -> {
			// Setting the value of the pane shown by a JOptionPane dialog closes the dialog, as
			// pressing OK would.
			message.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
			return null;
		});
		// The error list holds the check failure, and the revision is still "2", so nothing was
		// written.
		assertTrue(listed.getErrorList().getErrors().size() > 0);
		read = ImpExpLibrary.Samc.getSamc(ImpExpLibrary.Samc.getSamcId(NAME));
		assertEquals("2", ((SimpleAttribute) read.getAttribute("REVISION")).getValue());

		// a v11 server sub file imported into the console (Import11) and saved
		File file = new File(Tool12Host.HOME, IMPORTED + ".xml");
		// The file holds the same records with the physical name switched to IMPORTED, so its sub
		// does not collide with NAME.
		Files.write(file.toPath(), SUB.replace(NAME, IMPORTED).getBytes(StandardCharsets.UTF_8));
		Import11 imp = new Import11();
		imp.setProgramManager(samc.getProgramManager());
		// Queued for the same reason as the refused save: the file chooser is modal.
		SwingUtilities.invokeLater(() -> imp.actionPerformed(null));
		JFileChooser chooser = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					JFileChooser c = find((Container) w, JFileChooser.class, null);
					if (c != null) {
						return c;
					}
				}
			}
			return null;
		}, "file chooser");
		onEdt(() -> {
			// approveSelection acts as pressing the chooser's approve button with the file already
			// selected.
			chooser.setSelectedFile(file);
			chooser.approveSelection();
			return null;
		});
		// The import reports through a second modal message, which must be closed before the list
		// is polled.
		JOptionPane done = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					JOptionPane p = find((Container) w, JOptionPane.class, null);
					if (p != null) {
						return p;
					}
				}
			}
			return null;
		}, "import message");
		onEdt(() -> {
			done.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
			return null;
		});
		ServerSub imported = waitFor(() -> {
			for (IElement e : (ListElement) samc.getProgramManager().getModelRoot()) {
				if (IMPORTED.equals(e.getPhysicalName().getValue())) {
					return (ServerSub) e;
				}
			}
			return null;
		}, "imported server sub in the list");
		// The import has already built a card for the new sub, and the save needs it just as it
		// did for the opened sub.
		RootCard importedCard = (RootCard) onEdt(() -> samc.getConsoleCard().getChildCard(imported));
		SamcSaveAction saveImported = new SamcSaveAction();
		saveImported.setSilent(true);
		saveImported.setProgramManager(samc.getProgramManager());
		saveImported.setCard(importedCard);
		saveImported.setServerSub(imported);
		saveImported.actionPerformed(null);
		// One stored transaction shows that the CS_STRAN record in the file came through the
		// import and the save.
		ServerSub stored = ImpExpLibrary.Samc.getSamc(ImpExpLibrary.Samc.getSamcId(IMPORTED));
		assertEquals(1, ((ListElement) stored.getChildAt("CHILD_TRANS")).size());
	}
}
