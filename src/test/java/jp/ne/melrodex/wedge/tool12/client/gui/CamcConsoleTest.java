package jp.ne.melrodex.wedge.tool12.client.gui;

import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.onEdt;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.StringReader;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import jp.ne.melrodex.wedge.tool12.Tool12Host;
import jp.ne.melrodex.wedge.tool12.client.cui.ImpExpLibrary;
import jp.ne.melrodex.wedge.tool12.client.command.action.TableRemoveAction;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTable;
import jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.CamcFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.pane.DetailTablePanel;
import jp.ne.melrodex.wedge.tool12.client.gui.pane.ToolBarPanel;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.Frame;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * From the launcher Desktop opens: the CAMC console lists the repository's frames (menu
 * リポジトリ, first item; second item: filtered by logical name) and opens one, its items in the frame's tree; an item's physical name is
 * edited in the table, undone and redone, removed by the table's remove action and undone, and saved (revision up); an empty physical name is
 * listed as an error and not saved.
 */
public class CamcConsoleTest {

	private static final String NAME = "T12A_CAMC_GUI";

	/**
	 * Revision 1, so the first save is expected to raise it to 2; the single item becomes row 0 of
	 * the card's table.
	 */
	private static final String FRAME = "<record name=\"CS_FRAME\">\n"
			+ "<field name=\"ID\" value=\"-1\"/>\n"
			+ "<field name=\"PHYSICAL_NAME\" value=\"" + NAME + "\"/>\n"
			+ "<field name=\"LOGICAL_NAME\" value=\"" + NAME + " logical\"/>\n"
			+ "<field name=\"FRAME_TYPE\" value=\"1\"/>\n"
			+ "<field name=\"REVISION\" value=\"1\"/>\n"
			+ "</record>\n"
			+ "<record name=\"CS_ITEM\">\n"
			+ "<field name=\"ID\" value=\"-2\"/>\n"
			+ "<field name=\"PHYSICAL_NAME\" value=\"item1\"/>\n"
			+ "<field name=\"ITEM_TYPE\" value=\"1\"/>\n"
			+ "</record>\n";

	private Frame saved = null;

	@After
	public void cleanUp() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				// Closes the consoles and the launcher so a later test starts with no windows
				// open.
				if (w instanceof CamcFrame || w instanceof ConsoleRunnerImpl) {
					w.dispose();
				}
			}
			return null;
		});
		// a later tool12 warning of another test must not open a dialog
		if (Log.getLogger() != null) {
			Log.removeErrorDialogHandler();
		}
		// Puts the GUI policy back to off for later tests.
		StaticPolicy.setGui(false);
		// Set only once the test has loaded the frame; cleanup then removes one stored copy of
		// that name, if any.
		if (saved != null) {
			String id = ImpExpLibrary.Camc.getCamcId(NAME);
			if (id != null) {
				ImpExpLibrary.Camc.removeCamc(ImpExpLibrary.Camc.getCamc(id));
			}
		}
	}

	/**
	 * Depth-first search returning the first component of the type, or null when none is found.
	 */
	private static <T> T find(Container c, Class<T> type) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) {
				return type.cast(k);
			}
			if (k instanceof Container) {
				T t = find((Container) k, type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/**
	 * 180000 ms gives three minutes for launching, loading and saving.
	 */
	@Test(timeout = 180000)
	public void listsAndOpensAFrame() throws Exception {
		// Skips rather than fails when no display is available.
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		ConsoleRunnerImpl launcher = Tool12Host.startDesktop();
		// a frame of our own in the repository (none left from an interrupted run)
		for (String id; (id = ImpExpLibrary.Camc.getCamcId(NAME)) != null;) {
			ImpExpLibrary.Camc.removeCamc(ImpExpLibrary.Camc.getCamc(id));
		}
		saved = ImpExpLibrary.Camc.load(new BufferedReader(new StringReader(FRAME)));
		ImpExpLibrary.Camc.save(saved);

		// the console from the launcher's application menu
		onEdt(() -> {
			launcher.getJMenuBar().getMenu(1).getItem(0).doClick();
			return null;
		});
		CamcFrame camc = waitFor(() -> {
			for (Window s : Window.getWindows()) {
				if (s instanceof CamcFrame && s.isShowing()) {
					return (CamcFrame) s;
				}
			}
			return null;
		}, "CAMC console");
		// リポジトリ > frame list
		onEdt(() -> {
			JMenu repository = camc.getJMenuBar().getMenu(0);
			repository.getItem(0).doClick();
			return null;
		});
		Frame all = waitFor(() -> {
			ListElement frames = (ListElement) camc.getProgramManager().getModelRoot();
			if (frames == null) {
				return null;
			}
			for (IElement e : frames) {
				if (NAME.equals(e.getPhysicalName().getValue())) {
					return (Frame) e;
				}
			}
			return null;
		}, "frame list with " + NAME);

		// リポジトリ > filtered list, by logical name (second choice of the dialog): only our frame
		SwingUtilities.invokeLater(() -> camc.getJMenuBar().getMenu(0).getItem(1).doClick());
		JOptionPane filter = waitFor(() -> {
			for (Window s : Window.getWindows()) {
				if (s instanceof JDialog && s.isShowing()) {
					return find(s, JOptionPane.class);
				}
			}
			return null;
		}, "filter dialog");
		onEdt(() -> {
			find(filter, JComboBox.class).setSelectedIndex(1);
			find(filter, JTextField.class).setText(NAME + " logical");
			// Setting the option pane's value closes its dialog as if OK were pressed.
			filter.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
			return null;
		});
		Frame listed = waitFor(() -> {
			ListElement frames = (ListElement) camc.getProgramManager().getModelRoot();
			// The full list's first element is never the filtered one, so an identity change shows
			// the filtered list has replaced it.
			return frames != null && frames.get(0) != all ? (Frame) frames.get(0) : null;
		}, "filtered frame list");
		assertEquals(1, ((ListElement) camc.getProgramManager().getModelRoot()).size());
		assertEquals(NAME, listed.getPhysicalName().getValue());
		assertEquals(NAME, onEdt(() -> camc.getConsoleCard().getPaneTable().getElement() == listed.getParent()
				? NAME : null));

		// open it: the whole frame is read and shown on its own card
		onEdt(() -> {
			camc.getDetailInfo(listed);
			return null;
		});
		waitFor(() -> listed.getStatus() == 2, "frame read");
		RootCard card = (RootCard) onEdt(() -> camc.getConsoleCard().getChildCard(listed));
		assertNotNull(card);
		Integer items = waitFor(() -> {
			int n = ((ListElement) listed.getChildAt("ITEMS")).size();
			return n > 0 ? n : null;
		}, "items of the frame");
		assertEquals(Integer.valueOf(1), items);
		assertEquals(listed, onEdt(() -> card.getPaneTree().getElement()));
	
		// edit the item's physical name in the card's table (column 2: ID is column 1)
		onEdt(() -> {
			card.setSelectedPaneElementView(listed.getChildAt("ITEMS"));
			DetailTable table = ((DetailTablePanel) card.getPaneTable()).getTable();
			table.getTableModel().setValueAt(
					AttributeBuilder.getInstance().createPhysicalName("item2"), 0, 2);
			return null;
		});
		// Kept so the undo of the removal can be checked to put back this same object, not only an
		// equal name.
		IElement item = ((ListElement) listed.getChildAt("ITEMS")).get(0);
		assertEquals("item2", item.getPhysicalName().getValue());
		onEdt(() -> {
			card.getUndoManager().undo();
			return null;
		});
		assertEquals("item1", item.getPhysicalName().getValue());
		onEdt(() -> {
			card.getUndoManager().redo();
			return null;
		});
		assertEquals("item2", item.getPhysicalName().getValue());

		// the table's remove action (toolbar of the card's table, camc.List menuDelete) and its undo
		onEdt(() -> {
			DetailTablePanel pane = (DetailTablePanel) card.getPaneTable();
			pane.getTable().getSelectionModel().setSelectionInterval(0, 0);
			for (Component c : pane.getToolBarPanel().getComponents()) {
				// Every toolbar component is cast to ActionButton; any other component type would
				// throw here.
				for (Action a : ((ToolBarPanel.ActionButton) c).getActions()) {
					if (a instanceof TableRemoveAction) {
						a.actionPerformed(null);
					}
				}
			}
			return null;
		});
		assertEquals(0, ((ListElement) listed.getChildAt("ITEMS")).size());
		onEdt(() -> {
			card.getUndoManager().undo();
			return null;
		});
		assertEquals(item, ((ListElement) listed.getChildAt("ITEMS")).get(0));

		// save (menu リポジトリ, last item): the repository holds the change, revision 2
		onEdt(() -> {
			JMenu repository = camc.getJMenuBar().getMenu(0);
			repository.getItem(repository.getItemCount() - 1).doClick();
			return null;
		});
		// Read straight after the click returns, so this assumes the save finishes within the menu
		// action.
		Frame stored = ImpExpLibrary.Camc.getCamc(ImpExpLibrary.Camc.getCamcId(NAME));
		assertEquals("2", ((SimpleAttribute) stored.getAttribute("REVISION")).getValue());
		assertEquals("item2", ((ListElement) stored.getChildAt("ITEMS")).get(0).getPhysicalName().getValue());
		// Ends the copy fetched from the repository; it is separate from the frame open in the
		// console.
		stored.terminate();

		// an empty physical name: listed as an error (and a warning dialog), not saved
		onEdt(() -> {
			DetailTable table = ((DetailTablePanel) card.getPaneTable()).getTable();
			table.getTableModel().setValueAt(AttributeBuilder.getInstance().createPhysicalName(""), 0, 2);
			return null;
		});
		// invokeLater for the same reason: the refused save opens a modal warning, so the click
		// returns only after the dialog is disposed below.
		SwingUtilities.invokeLater(() -> {
			JMenu repository = camc.getJMenuBar().getMenu(0);
			repository.getItem(repository.getItemCount() - 1).doClick();
		});
		JDialog warning = waitFor(() -> {
			for (Window s : Window.getWindows()) {
				if (s instanceof JDialog && s.isShowing()) {
					return (JDialog) s;
				}
			}
			return null;
		}, "save refused");
		onEdt(() -> {
			warning.dispose();
			return null;
		});
		// Exactly one error, and it points at the item whose physical name was emptied.
		assertEquals(1, listed.getErrorList().getErrors().size());
		assertEquals(item, listed.getErrorList().getErrors().get(0).getElement());
		stored = ImpExpLibrary.Camc.getCamc(ImpExpLibrary.Camc.getCamcId(NAME));
		// The revision is still 2, so the refused save wrote nothing.
		assertEquals("2", ((SimpleAttribute) stored.getAttribute("REVISION")).getValue());
		stored.terminate();
	}
}
