/*
 * Drives the SMC console from the launcher against the repository. A one-transaction batch is
 * loaded from text and stored, then listed, opened, changed and saved through SmcSaveAction, with
 * each confirmation answered from the test thread. A second save with a 257-character transaction
 * name must be refused, leaving the stored revision as it was. Then a file holding the same text
 * under another name goes through ImportSmc11's file chooser and message and is saved as well.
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
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool12.Tool12Host;
import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractFrameAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.smc.SmcSaveAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.smc.ImportSmc11;
import jp.ne.melrodex.wedge.tool12.client.cui.ImpExpLibrary;
import jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.SmcFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.IRootElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.Smc;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * From the launcher Desktop opens: the SMC console lists the batches, opens one (its transactions
 * in the tree), saves a changed transaction (SmcSaveAction) and brings a v11 file in (ImportSmc11)
 * and saves it.
 */
public class SmcConsoleTest {

	/**
	 * Name of the batch stored from SUB and removed in cleanUp.
	 */
	private static final String NAME = "T12B_SMC_GUI";

	/**
	 * Name of the batch the import brings in: SUB with NAME replaced by it.
	 */
	private static final String IMPORTED = "T12B_SMC_IMP";

	/**
	 * Import text with a batch record and one transaction TRAN1, so the opened batch must list
	 * exactly one transaction.
	 */
	private static final String SUB = "<record name=\"BAT_SUB\">\n"
			+ "<field name=\"ID\" value=\"-1\"/>\n"
			+ "<field name=\"PHYSICAL_NAME\" value=\"" + NAME + "\"/>\n"
			+ "<field name=\"LOGICAL_NAME\" value=\"gui test\"/>\n"
			+ "<field name=\"REVISION\" value=\"1\"/>\n"
			+ "</record>\n"
			+ "<record name=\"BAT_TRAN\">\n"
			+ "<field name=\"ID\" value=\"-2\"/>\n"
			+ "<field name=\"PHYSICAL_NAME\" value=\"TRAN1\"/>\n"
			+ "</record>\n";

	/**
	 * Disposes the console and launcher windows, then removes both batches by name, each only when
	 * a lookup finds its id.
	 */
	@After
	public void cleanUp() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof SmcFrame || w instanceof ConsoleRunnerImpl) {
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
		for (String name : new String[] {NAME, IMPORTED}) {
			String id = ImpExpLibrary.SmcLib.getSmcId(name);
			if (id != null) {
				ImpExpLibrary.SmcLib.removeSmc(ImpExpLibrary.SmcLib.getSmc(id));
			}
		}
	}

	@Test(timeout = 180000)
	public void listsOpensSavesAndImportsABatch() throws Exception {
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		ConsoleRunnerImpl launcher = Tool12Host.startDesktop();
		ImpExpLibrary.SmcLib.save(ImpExpLibrary.SmcLib.load(new BufferedReader(new StringReader(SUB))));

		// the SAMC console from the launcher's application menu
		onEdt(() -> {
			JMenu apps = launcher.getJMenuBar().getMenu(1);
			for (int i = 0; i < apps.getItemCount(); i++) {
				JMenuItem item = apps.getItem(i);
				// Clicks each application item whose text contains SequenceMC, the entry that
				// opens the SmcFrame waited for next.
				if (item != null && String.valueOf(item.getText()).contains("SequenceMC")) {
					item.doClick();
				}
			}
			return null;
		});
		SmcFrame smc = waitFor(() -> {
			for (Window s : Window.getWindows()) {
				if (s instanceof SmcFrame && s.isShowing()) {
					return (SmcFrame) s;
				}
			}
			return null;
		}, "SAMC console");
		// リポジトリ > server sub list
		onEdt(() -> {
			smc.getJMenuBar().getMenu(0).getItem(0).doClick();
			return null;
		});
		Smc listed = waitFor(() -> {
			ListElement subs = (ListElement) smc.getProgramManager().getModelRoot();
			if (subs == null) {
				return null;
			}
			for (IElement e : subs) {
				if (NAME.equals(e.getPhysicalName().getValue())) {
					return (Smc) e;
				}
			}
			return null;
		}, "batch list with " + NAME);

		// open it: the whole server sub is read and shown on its own card
		onEdt(() -> {
			smc.getDetailInfo(listed);
			return null;
		});
		waitFor(() -> listed.getStatus() == 2, "batch read");
		// Returns null while the batch has no transactions, so the count asserted next is taken
		// only once it is nonzero.
		Integer trans = waitFor(() -> {
			int n = ((ListElement) listed.getChildAt("CHILD_TRANS")).size();
			return n > 0 ? n : null;
		}, "transactions of the batch");
		assertEquals(Integer.valueOf(1), trans);
		RootCard card = (RootCard) onEdt(() -> smc.getConsoleCard().getChildCard(listed));
		assertNotNull(card);

		// change a row and save it with the console's save (its confirmation answered yes)
		IElement row = ((ListElement) listed.getChildAt("CHILD_TRANS")).get(0);
		// The change runs on the event thread, as the card shows this row.
		onEdt(() -> {
			row.setAttribute("LOGICAL_NAME", AttributeBuilder.getInstance().createLogicalName("changed"));
			return null;
		});
		SmcSaveAction save = new SmcSaveAction();
		save.setProgramManager(smc.getProgramManager());
		save.setCard(card);
		// Queued on the event thread because the save shows a confirmation, which is answered from
		// here.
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
			confirm.setValue(Integer.valueOf(JOptionPane.YES_OPTION));
			return null;
		});
		// SUB stores revision 1, so revision 2 marks the first save done; the repository is polled
		// until then.
		Smc read = waitFor(() -> {
			Smc r = ImpExpLibrary.SmcLib.getSmc(ImpExpLibrary.SmcLib.getSmcId(NAME));
			return "2".equals(((SimpleAttribute) r.getAttribute("REVISION")).getValue()) ? r : null;
		}, "saved with revision 2");
		assertEquals("changed", ((ListElement) read.getChildAt("CHILD_TRANS")).get(0).getLogicalName().getValue());

		// a name longer than its field is a check error: listed in the task panel, the save stops with
		// its message, the stored batch stays at revision 2
		onEdt(() -> {
			// String.format with %0257d turns 0 into 257 zero digits, a name of 257 characters.
			row.setAttribute("PHYSICAL_NAME", AttributeBuilder.getInstance().createPhysicalName(String.format("%0257d", 0)));
			return null;
		});
		// A fresh action instance for the refused save.
		SmcSaveAction refused = new SmcSaveAction();
		refused.setProgramManager(smc.getProgramManager());
		refused.setCard(card);
		assertRefused(refused, card, listed);
		// The refused save left the stored batch at revision 2.
		assertEquals("2", ((SimpleAttribute) ImpExpLibrary.SmcLib.getSmc(ImpExpLibrary.SmcLib.getSmcId(NAME)).getAttribute("REVISION")).getValue());
		onEdt(() -> {
			// The valid name is put back on the row.
			row.setAttribute("PHYSICAL_NAME", AttributeBuilder.getInstance().createPhysicalName("TRAN1"));
			return null;
		});

		// a v11 file imported into the console (ImportSmc11) and saved
		File file = new File(Tool12Host.HOME, IMPORTED + ".xml");
		// SUB with NAME replaced by IMPORTED; TRAN1 stays, so the imported batch also has one
		// transaction.
		Files.write(file.toPath(), SUB.replace(NAME, IMPORTED).getBytes(StandardCharsets.UTF_8));
		ImportSmc11 imp = new ImportSmc11();
		imp.setProgramManager(smc.getProgramManager());
		// Queued on the event thread since the import shows a file chooser, driven from this
		// thread.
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
			chooser.setSelectedFile(file);
			// approveSelection accepts the file set just above, as the chooser's open button
			// would.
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
			// The import ends with a message, dismissed with OK.
			done.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
			return null;
		});
		// Polls the console's list until the imported batch is in it.
		Smc imported = waitFor(() -> {
			for (IElement e : (ListElement) smc.getProgramManager().getModelRoot()) {
				if (IMPORTED.equals(e.getPhysicalName().getValue())) {
					return (Smc) e;
				}
			}
			return null;
		}, "imported element in the list");
		SmcSaveAction saveImported = new SmcSaveAction();
		saveImported.setProgramManager(smc.getProgramManager());
		// The card of the imported batch, looked up on the event thread.
		saveImported.setCard((RootCard) onEdt(() -> smc.getConsoleCard().getChildCard(imported)));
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
		Smc stored = waitFor(() -> {
			String id = ImpExpLibrary.SmcLib.getSmcId(IMPORTED);
			// getSmcId gives null until the save has stored the batch, and the wait goes on while
			// it does.
			return id == null ? null : ImpExpLibrary.SmcLib.getSmc(id);
		}, "imported one stored");
		assertEquals(1, ((ListElement) stored.getChildAt("CHILD_TRANS")).size());
	}

	/** The save (its confirmation answered yes) is refused: the check's message in the card's task panel and the warning's dialog. */
	static void assertRefused(AbstractFrameAction save, RootCard card, IRootElement doc) throws Exception {
		// The save runs on the event thread; two option panes follow, the confirmation and then
		// the warning, so the second is looked up with the first excluded.
		SwingUtilities.invokeLater(() -> save.actionPerformed(null));
		JOptionPane confirm = showing(null);
		onEdt(() -> {
			confirm.setValue(Integer.valueOf(JOptionPane.YES_OPTION));
			return null;
		});
		JOptionPane message = showing(confirm);
		String shown = String.valueOf(message.getMessage());
		// The warning's text must contain the TC12E010 message.
		assertEquals(shown, true, shown.contains(WedgeMessage.getToolClientMessage("TC12E010")));
		onEdt(() -> {
			message.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
			return null;
		});
		// The document's first error must end with TCE0006 filled with 257, the length of the name
		// set by the test, and 256.
		String error = doc.getErrorList().getErrors().get(0).getMessage();
		assertEquals(error, true, error.endsWith(WedgeMessage.getToolClientMessage("TCE0006", new Object[] {"257", "256"})));
		// The task panel's first table shows the same text in row 0, column 2.
		assertEquals(error, onEdt(() -> find(card.getTaskPanel(), JTable.class, null).getValueAt(0, 2)));
	}

	/** A showing option pane other than NOT. */
	static JOptionPane showing(JOptionPane not) throws Exception {
		// A null NOT accepts any pane; only panes inside a showing JDialog are looked at.
		return waitFor(() -> {
			for (Window w : Window.getWindows()) {
				JOptionPane p = w instanceof JDialog && w.isShowing() ? find((Container) w, JOptionPane.class, null) : null;
				if (p != null && p != not) {
					return p;
				}
			}
			return null;
		}, "option pane");
	}
}
