/*
 * Drives the HTML application console end to end from the launcher on a real display: a record set
 * is stored in the repository, the console is opened from the launcher menu, and the record set is
 * listed and read into its card. One execution is then changed and saved, an over-long name is
 * refused, and a v11 file is imported and saved. Each step that opens a modal dialog is posted to
 * the event thread, and the test thread polls for the dialog and answers it. cleanUp resets static
 * GUI mode and deletes both stored applications, so later tests in the same JVM start clean.
 */
package jp.ne.melrodex.wedge.tool12.client.gui;

import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.find;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.onEdt;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
import jp.ne.melrodex.wedge.tool12.client.command.action.hamc.HamcSaveAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.hamc.ImportHamc11;
import jp.ne.melrodex.wedge.tool12.client.cui.ImpExpLibrary;
import jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.HamcFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.ElementBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.Hamc;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * From the launcher Desktop opens: the HAMC console lists the HTML applications, opens one (its
 * executions in the tree), saves a changed execution (HamcSaveAction) and brings a v11 file in
 * (ImportHamc11) and saves it.
 */
public class HamcConsoleTest {

	private static final String NAME = "T12B_HAMC_GUI";

	private static final String IMPORTED = "T12B_HAMC_IMP";

	/**
	 * Holds one application header named NAME at revision 1 and one execution EXE1. This is why
	 * the test later expects exactly one execution and revision "2" after a single save.
	 */
	private static final String SUB = "<record name=\"CS_FRAME\">\n"
			+ "<field name=\"ID\" value=\"-1\"/>\n"
			+ "<field name=\"PHYSICAL_NAME\" value=\"" + NAME + "\"/>\n"
			+ "<field name=\"LOGICAL_NAME\" value=\"gui test\"/>\n"
			+ "<field name=\"REVISION\" value=\"1\"/>\n"
			+ "<field name=\"HTML_PNAME\" value=\"T12B_PAGE\"/>\n"
			+ "</record>\n"
			+ "<record name=\"CS_EXECUTION_H\">\n"
			+ "<field name=\"ID\" value=\"-2\"/>\n"
			+ "<field name=\"PHYSICAL_NAME\" value=\"EXE1\"/>\n"
			+ "</record>\n";

	@After
	public void cleanUp() throws Exception {
		// Disposes every console and launcher window still open, including those left by a failed
		// run, before the repository rows are removed.
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof HamcFrame || w instanceof ConsoleRunnerImpl) {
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
		// getHamcId returns null for a name that was never stored, so the cleanup also runs when
		// the test stopped early or was skipped.
		for (String name : new String[] {NAME, IMPORTED}) {
			String id = ImpExpLibrary.Hamc.getHamcId(name);
			if (id != null) {
				ImpExpLibrary.Hamc.removeHamc(ImpExpLibrary.Hamc.getHamc(id));
			}
		}
	}

	@Test(timeout = 180000)
	public void listsOpensSavesAndImportsAnHtmlApplication() throws Exception {
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		ConsoleRunnerImpl launcher = Tool12Host.startDesktop();
		// An empty Hamc element is filled from SUB and stored before the console opens, so that
		// the console's list request can find NAME.
		ImpExpLibrary.Hamc.save(ImpExpLibrary.Hamc.load((Hamc) ElementBuilder.getInstance().createElement(Hamc.class), new BufferedReader(new StringReader(SUB))));

		// the SAMC console from the launcher's application menu
		onEdt(() -> {
			// The application menu is the launcher's second menu. String.valueOf turns a null item
			// text into "null", so separators and untitled items are skipped without failing.
			JMenu apps = launcher.getJMenuBar().getMenu(1);
			for (int i = 0; i < apps.getItemCount(); i++) {
				JMenuItem item = apps.getItem(i);
				if (item != null && String.valueOf(item.getText()).contains("HtmlAMC")) {
					item.doClick();
				}
			}
			return null;
		});
		HamcFrame hamc = waitFor(() -> {
			for (Window s : Window.getWindows()) {
				if (s instanceof HamcFrame && s.isShowing()) {
					return (HamcFrame) s;
				}
			}
			return null;
		}, "SAMC console");
		// リポジトリ > server sub list
		onEdt(() -> {
			// The first item of the first menu asks the server for the list; the model root stays
			// null until the list arrives, so the next wait polls for it.
			hamc.getJMenuBar().getMenu(0).getItem(0).doClick();
			return null;
		});
		Hamc listed = waitFor(() -> {
			ListElement subs = (ListElement) hamc.getProgramManager().getModelRoot();
			if (subs == null) {
				return null;
			}
			for (IElement e : subs) {
				if (NAME.equals(e.getPhysicalName().getValue())) {
					return (Hamc) e;
				}
			}
			return null;
		}, "HTML application list with " + NAME);

		// open it: the whole server sub is read and shown on its own card
		onEdt(() -> {
			// Asks the console to read the whole record set. The wait below treats status 2 as the
			// point where the read has finished.
			hamc.getDetailInfo(listed);
			return null;
		});
		waitFor(() -> listed.getStatus() == 2, "HTML application read");
		// A null return keeps waitFor polling, so the size is returned only once at least one
		// execution has loaded. SUB has one, so 1 is expected.
		Integer trans = waitFor(() -> {
			int n = ((ListElement) listed.getChildAt("EXECUTIONS")).size();
			return n > 0 ? n : null;
		}, "executions of the HTML application");
		assertEquals(Integer.valueOf(1), trans);
		RootCard card = (RootCard) onEdt(() -> hamc.getConsoleCard().getChildCard(listed));
		assertNotNull(card);

		// change a row and save it with the console's save (its confirmation answered yes)
		IElement row = ((ListElement) listed.getChildAt("EXECUTIONS")).get(0);
		onEdt(() -> {
			row.setAttribute("LOGICAL_NAME", AttributeBuilder.getInstance().createLogicalName("changed"));
			return null;
		});
		HamcSaveAction save = new HamcSaveAction();
		save.setProgramManager(hamc.getProgramManager());
		save.setCard(card);
		// invokeLater returns at once, so this thread is not held while the modal confirmation is
		// showing and can go on to look for it.
		SwingUtilities.invokeLater(() -> save.actionPerformed(null));
		JOptionPane confirm = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					JOptionPane p = find((Container) w, JOptionPane.class, null);
					if (p != null) {
						return p;
					}
				}
			}
			return null;
		}, "save confirmation");
		onEdt(() -> {
			// Setting the option pane's value closes its dialog with that answer, as a YES click
			// would.
			confirm.setValue(Integer.valueOf(JOptionPane.YES_OPTION));
			return null;
		});
		// The stored revision goes from "1" to "2" when the save succeeds. Polling on it waits for
		// the save to reach the repository before the changed logical name is checked.
		Hamc read = waitFor(() -> {
			Hamc r = ImpExpLibrary.Hamc.getHamc(ImpExpLibrary.Hamc.getHamcId(NAME));
			return "2".equals(((SimpleAttribute) r.getAttribute("REVISION")).getValue()) ? r : null;
		}, "saved with revision 2");
		assertEquals("changed", ((ListElement) read.getChildAt("EXECUTIONS")).get(0).getLogicalName().getValue());

		// a check error (a name longer than its field) stops the save with its message
		onEdt(() -> {
			// %0257d formats 0 as a string of 257 zeros.
			row.setAttribute("PHYSICAL_NAME", AttributeBuilder.getInstance().createPhysicalName(String.format("%0257d", 0)));
			return null;
		});
		HamcSaveAction refused = new HamcSaveAction();
		refused.setProgramManager(hamc.getProgramManager());
		refused.setCard(card);
		SmcConsoleTest.assertRefused(refused, card, listed);
		// The revision is still "2", which shows the refused save wrote nothing.
		assertEquals("2", ((SimpleAttribute) ImpExpLibrary.Hamc.getHamc(ImpExpLibrary.Hamc.getHamcId(NAME)).getAttribute("REVISION")).getValue());

		// a v11 file imported into the console (ImportHamc11) and saved
		File file = new File(Tool12Host.HOME, IMPORTED + ".xml");
		// The file is SUB with the physical name swapped to IMPORTED, so it does not clash with
		// the application already stored.
		Files.write(file.toPath(), SUB.replace(NAME, IMPORTED).getBytes(StandardCharsets.UTF_8));
		ImportHamc11 imp = new ImportHamc11();
		imp.setProgramManager(hamc.getProgramManager());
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
			// approveSelection closes the chooser as if Open were pressed, letting ImportHamc11 go
			// on with the chosen file.
			chooser.setSelectedFile(file);
			chooser.approveSelection();
			return null;
		});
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
		// Polls the console's list until the import has added IMPORTED. At this point it is only
		// in the console and not yet in the repository.
		Hamc imported = waitFor(() -> {
			for (IElement e : (ListElement) hamc.getProgramManager().getModelRoot()) {
				if (IMPORTED.equals(e.getPhysicalName().getValue())) {
					return (Hamc) e;
				}
			}
			return null;
		}, "imported element in the list");
		HamcSaveAction saveImported = new HamcSaveAction();
		saveImported.setProgramManager(hamc.getProgramManager());
		saveImported.setCard((RootCard) onEdt(() -> hamc.getConsoleCard().getChildCard(imported)));
		SwingUtilities.invokeLater(() -> saveImported.actionPerformed(null));
		JOptionPane yes = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					JOptionPane p = find((Container) w, JOptionPane.class, null);
					if (p != null) {
						return p;
					}
				}
			}
			return null;
		}, "save confirmation of the imported one");
		onEdt(() -> {
			yes.setValue(Integer.valueOf(JOptionPane.YES_OPTION));
			return null;
		});
		// getHamcId stays null until the save of the imported application reaches the repository.
		Hamc stored = waitFor(() -> {
			String id = ImpExpLibrary.Hamc.getHamcId(IMPORTED);
			return id == null ? null : ImpExpLibrary.Hamc.getHamc(id);
		}, "imported one stored");
		// The single execution from the file survives import and save.
		assertEquals(1, ((ListElement) stored.getChildAt("EXECUTIONS")).size());
	}
}
