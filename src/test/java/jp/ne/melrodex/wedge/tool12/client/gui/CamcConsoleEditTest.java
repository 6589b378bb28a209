package jp.ne.melrodex.wedge.tool12.client.gui;

import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.find;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.onEdt;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.waitFor;
import static jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess.call;
import static jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import jp.ne.melrodex.wedge.tool12.Tool12Host;
import jp.ne.melrodex.wedge.tool12.client.command.action.CopyFromClipboad;
import jp.ne.melrodex.wedge.tool12.client.command.action.ExportTableToClipboad;
import jp.ne.melrodex.wedge.tool12.client.command.action.TableAddFromTransaction;
import jp.ne.melrodex.wedge.tool12.client.command.action.TableJumpAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.TableSortAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.WriteClipboad;
import jp.ne.melrodex.wedge.tool12.client.command.action.camc.CamcDeleteAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.camc.imp.ImportFrameVer11;
import jp.ne.melrodex.wedge.tool12.client.command.action.camc.table.IoAddFromText;
import jp.ne.melrodex.wedge.tool12.client.command.action.camc.table.ItemConsolidating;
import jp.ne.melrodex.wedge.tool12.client.cui.ImpExpLibrary;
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
import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * The CAMC console's editing actions from Desktop's start: the open frame's tree names its lists
 * and the frame list stays; an IO row from text (CHILD_IN, camc.IO's IoAddFromText); copy and
 * paste of a cell (menu 編集); sort from the header and from the toolbar's menu; delete a frame.
 */
public class CamcConsoleEditTest {

	/**
	 * This name is also removed in cleanUp and before every open, so earlier runs leave no frame
	 * behind.
	 */
	static final String NAME = "T12A_CAMC_EDIT";

	/**
	 * The new IDs are negative (frame -1, items -2 and -3), so the save numbers them; item1/nameA
	 * comes before item2/nameB.
	 */
	static String frame(String name) {
		return "<record name=\"CS_FRAME\">\n<field name=\"ID\" value=\"-1\"/>\n<field name=\"PHYSICAL_NAME\" value=\"" + name
				+ "\"/>\n<field name=\"LOGICAL_NAME\" value=\"" + name + "\"/>\n<field name=\"FRAME_TYPE\" value=\"1\"/>\n"
				+ "<field name=\"REVISION\" value=\"1\"/>\n</record>\n" + item(-2, "item1", "nameA") + item(-3, "item2", "nameB");
	}

	private static String item(int id, String pname, String lname) {
		return "<record name=\"CS_ITEM\">\n<field name=\"ID\" value=\"" + id + "\"/>\n<field name=\"PHYSICAL_NAME\" value=\"" + pname
				+ "\"/>\n<field name=\"LOGICAL_NAME\" value=\"" + lname + "\"/>\n<field name=\"ITEM_TYPE\" value=\"1\"/>\n</record>\n";
	}

	/**
	 * Dialogs are disposed along with the consoles, so a dialog left open by a failed test does
	 * not answer the next test's waits.
	 */
	@After
	public void cleanUp() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof CamcFrame || w instanceof ConsoleRunnerImpl || w instanceof JDialog) {
					w.dispose();
				}
			}
			return null;
		});
		if (Log.getLogger() != null) {
			Log.removeErrorDialogHandler();
		}
		StaticPolicy.setGui(false);
		remove(NAME);
	}

	/**
	 * The loop runs while the name still has an ID, so every frame with that name is removed.
	 */
	private static void remove(String name) throws Exception {
		for (String id; (id = ImpExpLibrary.Camc.getCamcId(name)) != null;) {
			ImpExpLibrary.Camc.removeCamc(ImpExpLibrary.Camc.getCamc(id));
		}
	}

	/** Runs the action of the table's toolbar of that class (later, so its dialogs can be answered). */
	private static void toolbar(DetailTablePanel pane, Class<?> type) throws Exception {
		// The first action of that class on any button is used, including actions under a button's
		// menu.
		Action action = onEdt(() -> {
			for (java.awt.Component c : pane.getToolBarPanel().getComponents()) {
				for (Action a : ((ToolBarPanel.ActionButton) c).getActions()) {
					if (type.isInstance(a)) {
						return a;
					}
				}
			}
			return null;
		});
		assertNotNull(type.getSimpleName() + " on the toolbar", action);
		// The action runs later because it may open a modal dialog, which would block the caller;
		// answer() then closes it.
		SwingUtilities.invokeLater(() -> action.actionPerformed(new ActionEvent(pane.getTable(), ActionEvent.ACTION_PERFORMED, "")));
	}

	/** Answers the next option dialog with VALUE. */
	private static void answer(int value) throws Exception {
		// Any showing dialog that holds a JOptionPane is taken as the next one to answer.
		JOptionPane pane = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && find((Container) w, JOptionPane.class, null) != null) {
					return find((Container) w, JOptionPane.class, null);
				}
			}
			return null;
		}, "option dialog");
		onEdt(() -> {
			// Setting the value closes the dialog the pane is shown in, and the waiting call
			// returns that value.
			pane.setValue(Integer.valueOf(value));
			return null;
		});
		// The wait until the dialog closes keeps the next answer from finding the same dialog.
		waitFor(() -> !pane.isShowing(), "option dialog closed");
	}

	/**
	 * Every item of that menu whose action is of that type is run, later, so a modal dialog does
	 * not block the caller.
	 */
	static void menu(CamcFrame camc, int menu, Class<?> type) throws Exception {
		SwingUtilities.invokeLater(() -> {
			JMenu m = camc.getJMenuBar().getMenu(menu);
			for (int i = 0; i < m.getItemCount(); i++) {
				JMenuItem item = m.getItem(i);
				if (item != null && type.isInstance(item.getAction())) {
					item.getAction().actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, ""));
				}
			}
		});
	}

	/** A mouse click on the cell. */
	private static void click(DetailTable table, int row, int column) throws Exception {
		click(table, onEdt(() -> table.getCellRect(row, column, true)));
	}

	/** A mouse click in the middle of R of component C (after a move there). */
	private static void click(java.awt.Component c, java.awt.Rectangle r) throws Exception {
		java.awt.Point at = onEdt(() -> {
			java.awt.Point p = c.getLocationOnScreen();
			return new java.awt.Point(p.x + r.x + r.width / 2, p.y + r.y + r.height / 2);
		});
		java.awt.Robot robot = new java.awt.Robot();
		// The pointer moves there in two steps, so the component sees it arrive before the press.
		robot.mouseMove(at.x - 1, at.y);
		robot.mouseMove(at.x, at.y);
		robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
	}

	/** The CAMC console (from Desktop's start) with the frame of RECORDS (named NAME) saved, listed and open. */
	static Object[] open(String records) throws Exception {
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		ConsoleRunnerImpl launcher = Tool12Host.startDesktop();
		// Removing first leaves only the frame saved next under NAME.
		remove(NAME);
		ImpExpLibrary.Camc.save(ImpExpLibrary.Camc.load(new BufferedReader(new StringReader(records))));

		onEdt(() -> {
			// Desktop's menu 1, item 0, opens the CAMC console looked for next.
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
		onEdt(() -> {
			// The console's menu 0, item 0, fills the frame list that is searched below.
			camc.getJMenuBar().getMenu(0).getItem(0).doClick();
			return null;
		});
		Frame frame = waitFor(() -> {
			ListElement frames = (ListElement) camc.getProgramManager().getModelRoot();
			for (int i = 0; frames != null && i < frames.size(); i++) {
				if (NAME.equals(frames.get(i).getPhysicalName().getValue())) {
					return (Frame) frames.get(i);
				}
			}
			return null;
		}, "frame list with " + NAME);
		onEdt(() -> {
			// getDetailInfo reads the frame; status 2 with items means it has been read.
			camc.getDetailInfo(frame);
			return null;
		});
		waitFor(() -> frame.getStatus() == 2 && ((ListElement) frame.getChildAt("ITEMS")).size() > 0, "frame read");
		RootCard card = (RootCard) onEdt(() -> camc.getConsoleCard().getChildCard(frame));
		// Returns [console, frame, card] in this order; the tests cast by index.
		return new Object[] {camc, frame, card};
	}

	@Test(timeout = 180000)
	public void editsInTheConsole() throws Exception {
		Object[] open = open(frame(NAME));
		CamcFrame camc = (CamcFrame) open[0];
		Frame frame = (Frame) open[1];
		RootCard card = (RootCard) open[2];
		DetailTablePanel pane = (DetailTablePanel) card.getPaneTable();
		DetailTable table = pane.getTable();
		// the tree names the frame's lists (camc.Frame); the console still lists the frames
		waitFor(() -> card.getPaneTree().getTree().getRowCount() > 1 ? true : null, "tree rows");
		assertEquals("アイテム", onEdt(() -> card.getPaneTree().getTree().getPathForRow(1).getLastPathComponent().toString()));
		assertSame(camc.getProgramManager().getModelRoot(), camc.getConsoleCard().getPaneTable().getElement());
		ListElement items = (ListElement) frame.getChildAt("ITEMS");
		IElement item2 = items.get(1);

		// CHILD_IN: an IO row from the text "nameB" (the clipboard's text, confirmed) refers to item2
		onEdt(() -> card.setSelectedPaneElementView(frame.getChildAt("CHILD_IN")));
		// The text is put on the clipboard before the action, which reads it.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("nameB"), null);
		toolbar(pane, IoAddFromText.class);
		answer(JOptionPane.YES_OPTION);
		ListElement in = (ListElement) frame.getChildAt("CHILD_IN");
		waitFor(() -> in.size() == 1 ? true : null, "IO row from text");
		// The IO row refers to item2, whose logical name is nameB.
		assertSame(item2, in.get(0).getAttribute("ITEM").getValue());
		// the row's jump (toolbar その他) shows the items with item2 selected
		onEdt(() -> {
			// Row 0, column 1 is selected as the jump's source.
			table.changeSelection(0, 1, false, false);
			return null;
		});
		toolbar(pane, TableJumpAction.class);
		waitFor(() -> table.getElement() == items && table.getSelectedElement() == item2 ? true : null, "jumped to item2");

		// ITEMS: copy item1's physical name (menu 編集) and paste it onto item2's
		onEdt(() -> card.setSelectedPaneElementView(items));
		// a click on item1's physical name: the table's pane gets the focus (the clipboard actions work on it)
		click(table, 0, 2);
		waitFor(() -> camc.getFocusBorderListener().getFocusPane() == pane ? true : null, "table pane focused");
		// the click opened the cell's editor: the copy settles it and copies the cell
		waitFor(() -> table.isEditing() ? true : null, "cell editor open");
		menu(camc, 1, WriteClipboad.class);
		// The pause lets the copy reach the clipboard before the selection moves.
		Thread.sleep(500);
		onEdt(() -> {
			table.changeSelection(1, 2, false, false);
			return null;
		});
		menu(camc, 1, CopyFromClipboad.class);
		waitFor(() -> "item1".equals(item2.getPhysicalName().getValue()) ? true : null, "pasted name");

		// menu 編集 > table as TSV: the rows selected, as the cells show them
		onEdt(() -> {
			table.getSelectionModel().setSelectionInterval(0, 1);
			return null;
		});
		menu(camc, 1, ExportTableToClipboad.class);
		String tsv = waitFor(() -> {
			String text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
			return text.contains("nameB") ? text : null;
		}, "rows as TSV");
		// The rows are joined with the platform's line separator; two lines means two selected
		// rows and no header.
		String[] lines = tsv.split(System.lineSeparator());
		assertEquals(2, lines.length);
		// Splitting with -1 keeps trailing empty fields, so empty cells still count.
		assertEquals(table.getColumnCount() - 1, lines[0].split("\t", -1).length);
		// The values are checked by presence, not by column position.
		assertTrue(lines[1], Arrays.asList(lines[1].split("\t")).containsAll(Arrays.asList("item1", "nameB")));
	}

	@Test(timeout = 180000)
	public void sortsByAColumnHeader() throws Exception {
		Object[] open = open(frame(NAME));
		ListElement items = (ListElement) ((Frame) open[1]).getChildAt("ITEMS");
		RootCard card = (RootCard) open[2];
		DetailTable table = ((DetailTablePanel) card.getPaneTable()).getTable();
		onEdt(() -> card.setSelectedPaneElementView(items));
		IElement item1 = items.get(0);
		// a click on the logical names' header, confirmed: ascending (nameA, nameB); again: descending; undo
		for (int i = 0; i < 2; i++) {
			// Column 3 holds the logical names; the first click sorts ascending (nameA, nameB, no
			// change), the second descending, moving item1 to index 1.
			click(table.getTableHeader(), onEdt(() -> table.getTableHeader().getHeaderRect(3)));
			answer(JOptionPane.OK_OPTION);
		}
		waitFor(() -> items.get(1) == item1 ? true : null, "sorted descending");
		onEdt(() -> {
			// One undo reverses the last sort, bringing item1 back to index 0.
			card.getUndoManager().undo();
			return null;
		});
		assertSame(item1, items.get(0));
	}

	@Test(timeout = 180000)
	public void sortsTheSelectedColumnFromTheToolbarMenu() throws Exception {
		// item1/nameA, item2/nameB, item0/nameC: by physical name item0 comes first, by logical name last
		Object[] open = open(frame(NAME) + item(-4, "item0", "nameC"));
		ListElement items = (ListElement) ((Frame) open[1]).getChildAt("ITEMS");
		RootCard card = (RootCard) open[2];
		DetailTablePanel pane = (DetailTablePanel) card.getPaneTable();
		onEdt(() -> card.setSelectedPaneElementView(items));
		IElement item0 = items.get(2);
		// a cell of the physical names selected, その他 > sort: ascending by that column
		onEdt(() -> {
			pane.getTable().changeSelection(0, 2, false, false);
			return null;
		});
		toolbar(pane, TableSortAction.class);
		// By physical name item0 < item1 < item2, so item2 ends at index 2.
		waitFor(() -> items.get(0) == item0 ? true : null, "sorted by the physical names");
		assertEquals("item2", items.get(2).getPhysicalName().getValue());
	}

	@Test(timeout = 180000)
	public void pastesCopiedRowsOntoTheSelectedRow() throws Exception {
		// item1/nameA, item2/nameB, item0/nameC: item1's row (copied as rows) pasted onto item0's
		Object[] open = open(frame(NAME) + item(-4, "item0", "nameC"));
		CamcFrame camc = (CamcFrame) open[0];
		ListElement items = (ListElement) ((Frame) open[1]).getChildAt("ITEMS");
		RootCard card = (RootCard) open[2];
		DetailTable table = ((DetailTablePanel) card.getPaneTable()).getTable();
		onEdt(() -> card.setSelectedPaneElementView(items));
		IElement item1 = items.get(0);
		IElement item0 = items.get(2);
		onEdt(() -> {
			// Item0's row is selected and item1's row is pasted onto it: item0 takes nameA, and
			// item1 keeps it.
			table.changeSelection(2, 1, false, false);
			CopyFromClipboad.pasteElements(table, new IElement[] {item1}, camc.getProgramManager(), card.getUndoManager());
			return null;
		});
		assertEquals("nameA", item0.getLogicalName().getValue());
		assertEquals("nameA", item1.getLogicalName().getValue());
	}

	@Test(timeout = 180000)
	public void deletesTheShownFrame() throws Exception {
		Object[] open = open(frame(NAME));
		CamcFrame camc = (CamcFrame) open[0];
		Frame frame = (Frame) open[1];
		String read = record("PROGRAM_NAME", "PROGRAM_NAME", NAME);
		String named = "<field name=\"PHYSICAL_NAME\" value=\"" + NAME + "\"/>";
		// The frame is confirmed present before the delete, so the later false check shows the
		// delete removed it.
		assertTrue(call("WEDGE_XM_CLIENT", "SELECT_XM_CLIENT", read).contains(named));
		// menu リポジトリ > delete, yes: the frame's tab and list row go, and its rows in the repository
		menu(camc, 0, CamcDeleteAction.class);
		answer(JOptionPane.YES_OPTION);
		ListElement frames = (ListElement) camc.getProgramManager().getModelRoot();
		waitFor(() -> frames.indexOf(frame) < 0 ? true : null, "frame gone from the list");
		assertNull(onEdt(() -> camc.getConsoleCard().getChildCard(frame)));
		assertNull(ImpExpLibrary.Camc.getCamcId(NAME));
		// The count comes back as text.
		assertEquals("0", Tool12RuntimeTest.one("SELECT COUNT(*) FROM WEDGE_CS_ITEM WHERE FRAME_PNAME = '" + NAME + "'"));
		// what the runtime client reads to open it no longer holds the frame
		assertFalse(call("WEDGE_XM_CLIENT", "SELECT_XM_CLIENT", read).contains(named));
	}

	@Test(timeout = 180000)
	public void consolidatesDuplicateItems() throws Exception {
		// item1 twice (same physical name and type; the duplicate's logical name nameA2), item2
		Object[] open = open(frame(NAME) + item(-4, "item1", "nameA2"));
		Frame frame = (Frame) open[1];
		RootCard card = (RootCard) open[2];
		DetailTablePanel pane = (DetailTablePanel) card.getPaneTable();
		ListElement items = (ListElement) frame.getChildAt("ITEMS");
		assertEquals(3, items.size());
		IElement master = items.get(0);
		// an IO row refers to the duplicate (IoAddFromText with its logical name)
		onEdt(() -> card.setSelectedPaneElementView(frame.getChildAt("CHILD_IN")));
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("nameA2"), null);
		toolbar(pane, IoAddFromText.class);
		answer(JOptionPane.YES_OPTION);
		ListElement in = (ListElement) frame.getChildAt("CHILD_IN");
		waitFor(() -> in.size() == 1 ? true : null, "IO row from text");

		// saved as it is: the duplicate physical name is listed as an error and the save stops
		CamcFrame camc = (CamcFrame) open[0];
		// The save is the last item of menu 0; it is run later because the refusal is a modal
		// dialog.
		SwingUtilities.invokeLater(() -> {
			JMenu repository = camc.getJMenuBar().getMenu(0);
			repository.getItem(repository.getItemCount() - 1).doClick();
		});
		JDialog refused = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				// The first showing dialog is taken as the refusal.
				if (w instanceof JDialog && w.isShowing()) {
					return (JDialog) w;
				}
			}
			return null;
		}, "save refused");
		onEdt(() -> {
			refused.dispose();
			return null;
		});
		assertEquals(1, frame.getErrorList().getErrors().size());
		// The error is on the duplicate at index 2, not on the first item1.
		assertSame(items.get(2), frame.getErrorList().getErrors().get(0).getElement());

		onEdt(() -> card.setSelectedPaneElementView(items));
		toolbar(pane, ItemConsolidating.class);
		// ItemConsolidating shows two dialogs: a question (yes), then a message (OK).
		answer(JOptionPane.YES_OPTION);
		answer(JOptionPane.OK_OPTION);
		assertEquals(2, items.size());
		// The first of the duplicates is kept and the duplicate is removed.
		assertSame(master, items.get(0));
		assertEquals("item2", items.get(1).getPhysicalName().getValue());
		// the IO row now refers to the item kept
		assertSame(master, in.get(0).getAttribute("ITEM").getValue());
		// saved now: the repository holds the two items
		onEdt(() -> {
			JMenu repository = camc.getJMenuBar().getMenu(0);
			repository.getItem(repository.getItemCount() - 1).doClick();
			return null;
		});
		Frame stored = ImpExpLibrary.Camc.getCamc(ImpExpLibrary.Camc.getCamcId(NAME));
		assertEquals(2, ((ListElement) stored.getChildAt("ITEMS")).size());
		stored.terminate();
	}

	private static final String SUB = "T12A_CAMC_SUB";

	/** A server sub with transaction TR1, whose input is the server data D_IN. */
	private static String sub() {
		// The IDs are negative so the save numbers them; the input row refers to TR1 by ID -13 and
		// to D_IN by name.
		return "<record name=\"CS_SERVERSUB\">\n<field name=\"ID\" value=\"-11\"/>\n<field name=\"PHYSICAL_NAME\" value=\"" + SUB
				+ "\"/>\n<field name=\"REVISION\" value=\"1\"/>\n</record>\n"
				+ "<record name=\"CS_SERVERDATA\">\n<field name=\"ID\" value=\"-12\"/>\n<field name=\"PHYSICAL_NAME\" value=\"D_IN\"/>\n"
				+ "<field name=\"LOGICAL_NAME\" value=\"in data\"/>\n<field name=\"ITEM_TYPE\" value=\"1\"/>\n</record>\n"
				+ "<record name=\"CS_STRAN\">\n<field name=\"ID\" value=\"-13\"/>\n<field name=\"PHYSICAL_NAME\" value=\"TR1\"/>\n</record>\n"
				+ "<record name=\"CS_STRAN_IN_RECORD\">\n<field name=\"ID\" value=\"-14\"/>\n<field name=\"SERVERTRANSACTION_ID\" value=\"-13\"/>\n"
				+ "<field name=\"LINE\" value=\"1\"/>\n<field name=\"SERVERDATA_PNAME\" value=\"D_IN\"/>\n</record>\n";
	}

	private static void removeSub() throws Exception {
		for (String id; (id = ImpExpLibrary.Samc.getSamcId(SUB)) != null;) {
			ImpExpLibrary.Samc.removeSamc(ImpExpLibrary.Samc.getSamc(id));
		}
	}

	/** The showing dialog (other than NOT) that holds a DetailTable. */
	private static JDialog dialogWithTable(Window not) throws Exception {
		// The dialog passed in is skipped, so the second dialog is found while the first is still
		// showing.
		return waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w != not && w.isShowing() && find((Container) w, DetailTable.class, null) != null) {
					return (JDialog) w;
				}
			}
			return null;
		}, "dialog with a table");
	}

	@Test(timeout = 180000)
	public void addsTransactionAndItsIo() throws Exception {
		Object[] open = open(frame(NAME));
		Frame frame = (Frame) open[1];
		RootCard card = (RootCard) open[2];
		DetailTablePanel pane = (DetailTablePanel) card.getPaneTable();
		// A sub left by an earlier run is removed before this one is saved.
		removeSub();
		ImpExpLibrary.Samc.save(ImpExpLibrary.Samc.load(new BufferedReader(new StringReader(sub()))));
		try {
			ListElement trans = (ListElement) frame.getChildAt("TRANS");
			onEdt(() -> card.setSelectedPaneElementView(trans));
			toolbar(pane, TableAddFromTransaction.class);
			// the repository's server transactions: TR1 of the sub chosen, OK
			JDialog choose = dialogWithTable(null);
			onEdt(() -> {
				// The chooser's table is in the split pane's top component.
				DetailTable t = ((DetailTablePanel) find(choose, JSplitPane.class, null).getTopComponent()).getTable();
				ListElement l = (ListElement) t.getElement();
				for (int i = 0; i < l.size(); i++) {
					if (SUB.equals(l.get(i).getAttribute("SERVERSUB_PNAME").getValue()) && "TR1".equals(l.get(i).getAttribute("STRAN_PNAME").getValue())) {
						t.getSelectionModel().setSelectionInterval(i, i);
						// The SELECT action marks the row as chosen, and the default button then
						// confirms.
						t.getActionMap().get("SELECT").actionPerformed(null);
					}
				}
				choose.getRootPane().getDefaultButton().doClick();
				return null;
			});
			// create its IO: yes; the mapping dialog: D_IN a new item (区分 1), OK
			answer(JOptionPane.YES_OPTION);
			// The mapping dialog is looked for apart from the chooser, which may still be showing.
			JDialog io = dialogWithTable(choose);
			onEdt(() -> {
				DetailTable in = (DetailTable) ((JScrollPane) find(io, JSplitPane.class, null).getLeftComponent()).getViewport().getView();
				ListElement l = (ListElement) in.getElement();
				assertEquals(1, l.size());
				l.get(0).setAttribute("IOMAPPING_TYPE", AttributeBuilder.getInstance().createNameMasterAttribute("ONOFF", "1"));
				io.getRootPane().getDefaultButton().doClick();
				return null;
			});
			ListElement items = (ListElement) frame.getChildAt("ITEMS");
			// The two items of frame() plus D_IN make three.
			waitFor(() -> items.size() == 3 ? true : null, "item from the transaction's input");
			assertEquals(1, trans.size());
			assertEquals("TR1", trans.get(0).getPhysicalName().getValue());
			ListElement in = (ListElement) trans.get(0).getChildAt("CHILD_IN");
			assertEquals(1, in.size());
			assertSame(items.get(2), in.get(0).getAttribute("ITEM").getValue());
			assertEquals("D_IN", items.get(2).getPhysicalName().getValue());

			// saved (menu リポジトリ, last item) as the runtime client reads it: the server transaction's names, its input row on item D_IN
			onEdt(() -> {
				JMenu repository = ((CamcFrame) open[0]).getJMenuBar().getMenu(0);
				repository.getItem(repository.getItemCount() - 1).doClick();
				return null;
			});
			assertEquals(SUB + "/TR1", Tool12RuntimeTest.one("SELECT SERVERSUB_PNAME || '/' || STRAN_PNAME FROM WEDGE_CS_CTRAN WHERE FRAME_PNAME = '" + NAME + "'"));
			// The references are compared as text with the numeric IDs, hence the casts; both
			// sides are limited to NAME's rows.
			assertEquals("D_IN", Tool12RuntimeTest.one("SELECT i.PHYSICAL_NAME FROM WEDGE_CS_CTRAN_IN_RECORD r JOIN WEDGE_CS_ITEM i ON r.ITEM_ID = CAST(i.ID AS VARCHAR)"
					+ " JOIN WEDGE_CS_CTRAN t ON r.CTRAN_ID = CAST(t.ID AS VARCHAR) WHERE t.FRAME_PNAME = '" + NAME + "' AND r.FRAME_PNAME = '" + NAME + "'"));
			// read again, the row is under its transaction
			Frame stored = ImpExpLibrary.Camc.getCamc(ImpExpLibrary.Camc.getCamcId(NAME));
			IElement storedIn = ((ListElement) ((ListElement) stored.getChildAt("TRANS")).get(0).getChildAt("CHILD_IN")).get(0);
			assertEquals("D_IN", ((IElement) storedIn.getAttribute("ITEM").getValue()).getPhysicalName().getValue());
			stored.terminate();
		} finally {
			// The sub is removed even on failure; the frame goes in cleanUp.
			removeSub();
		}
	}

	@Test(timeout = 180000)
	public void pointsAnItemsTimingAtAnotherTransaction() throws Exception {
		// item1's after-timing (EXECUTE_TIMING 2) runs TR_A; TR_B is another transaction of the frame
		String tran = "<record name=\"CS_CTRAN\">\n<field name=\"ID\" value=\"%d\"/>\n<field name=\"PHYSICAL_NAME\" value=\"%s\"/>\n</record>\n";
		// TR_A is -5 and TR_B is -6; the timing's ITEM_ID -2 is item1, and its CTRAN_ID -5 is
		// TR_A.
		Object[] open = open(frame(NAME) + String.format(tran, -5, "TR_A") + String.format(tran, -6, "TR_B")
				+ "<record name=\"CS_EXECUTE_TIMING\">\n<field name=\"ID\" value=\"-7\"/>\n<field name=\"ITEM_ID\" value=\"-2\"/>\n"
				+ "<field name=\"EXECUTE_TIMING\" value=\"2\"/>\n<field name=\"TYPE\" value=\"2\"/>\n<field name=\"CRULE_ID\" value=\"0\"/>\n"
				+ "<field name=\"CTRAN_ID\" value=\"-5\"/>\n<field name=\"ENABLE\" value=\"1\"/>\n<field name=\"LINE\" value=\"1\"/>\n</record>\n");
		Frame frame = (Frame) open[1];
		RootCard card = (RootCard) open[2];
		ListElement trans = (ListElement) frame.getChildAt("TRANS");
		// read, the timing hangs under item1 and refers to TR_A
		ListElement afters = (ListElement) ((ListElement) frame.getChildAt("ITEMS")).get(0).getChildAt("CHILD_AFTERS");
		assertEquals(1, afters.size());
		// trans.get(0) is TR_A, the first transaction read.
		assertSame(trans.get(0), afters.get(0).getAttribute("EXECUTABLE").getValue());
		// its table (camc.Timings): the cell's editor offers the frame's rules and transactions; TR_B chosen
		onEdt(() -> card.setSelectedPaneElementView(afters));
		DetailTable table = ((DetailTablePanel) card.getPaneTable()).getTable();
		onEdt(() -> {
			// Column 4 holds the executable; index 2 of the editor's list is TR_B, as the next
			// assert checks.
			table.editCellAt(0, 4);
			((javax.swing.JComboBox) table.getEditorComponent()).setSelectedIndex(2);
			// stopCellEditing commits the choice to the row.
			return table.getCellEditor().stopCellEditing();
		});
		assertSame(trans.get(1), afters.get(0).getAttribute("EXECUTABLE").getValue());
		// saved (menu リポジトリ, last item): the row names TR_B as the runtime client reads it
		onEdt(() -> {
			JMenu repository = ((CamcFrame) open[0]).getJMenuBar().getMenu(0);
			repository.getItem(repository.getItemCount() - 1).doClick();
			return null;
		});
		// The expected string is TYPE 2, CRULE_ID 0 and the transaction TR_B, joined with slashes.
		assertEquals("2/0/TR_B", Tool12RuntimeTest.one("SELECT e.TYPE || '/' || e.CRULE_ID || '/' || t.PHYSICAL_NAME FROM WEDGE_CS_EXECUTE_TIMING e"
				+ " JOIN WEDGE_CS_CTRAN t ON e.CTRAN_ID = CAST(t.ID AS VARCHAR) WHERE e.FRAME_PNAME = '" + NAME + "' AND t.FRAME_PNAME = '" + NAME + "'"));
	}

	@Test(timeout = 180000)
	public void keepsAClickTimingOnATableNewInTheSave() throws Exception {
		// a new table (-8) and its click timing (EXECUTE_TIMING 3, TABLE_ID -8) saved together: the server's numbering gives both the table's id
		Object[] open = open(frame(NAME) + "<record name=\"CS_TABLE_H\">\n<field name=\"ID\" value=\"-8\"/>\n<field name=\"PHYSICAL_NAME\" value=\"TBL\"/>\n</record>\n"
				+ "<record name=\"CS_EXECUTE_TIMING\">\n<field name=\"ID\" value=\"-9\"/>\n<field name=\"TABLE_ID\" value=\"-8\"/>\n"
				+ "<field name=\"EXECUTE_TIMING\" value=\"3\"/>\n<field name=\"LINE\" value=\"1\"/>\n</record>\n");
		// open() has already saved the records, so the repository can be queried at once.
		assertEquals("TBL", Tool12RuntimeTest.one("SELECT t.PHYSICAL_NAME FROM WEDGE_CS_EXECUTE_TIMING e JOIN WEDGE_CS_TABLE_H t ON e.TABLE_ID = CAST(t.ID AS VARCHAR)"
				+ " WHERE e.FRAME_PNAME = '" + NAME + "' AND t.FRAME_PNAME = '" + NAME + "'"));
		// read in the console, the timing is the table's click
		IElement table = ((ListElement) ((Frame) open[1]).getChildAt("TABLES")).get(0);
		assertEquals(1, ((ListElement) table.getChildAt("CHILD_CLICKS")).size());
	}

	@Test(timeout = 180000)
	public void importsV11File() throws Exception {
		Object[] open = open(frame(NAME));
		CamcFrame camc = (CamcFrame) open[0];
		// A frame with the import's name left by an earlier run is removed first.
		remove(NAME + "_V11");
		File file = new File(Tool12Host.HOME, NAME + "_V11.xml");
		Files.write(file.toPath(), frame(NAME + "_V11").getBytes(StandardCharsets.UTF_8));
		try {
			// menu リポジトリ > v11 import: the file chosen; the frame is listed and open, then saved
			menu(camc, 0, ImportFrameVer11.class);
			JFileChooser chooser = waitFor(() -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && find((Container) w, JFileChooser.class, null) != null) {
						return find((Container) w, JFileChooser.class, null);
					}
				}
				return null;
			}, "file chooser");
			onEdt(() -> {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
				return null;
			});
			// The import shows one message after the file is read; it is answered with OK.
			answer(JOptionPane.OK_OPTION);
			Frame imported = waitFor(() -> {
				ListElement frames = (ListElement) camc.getProgramManager().getModelRoot();
				for (int i = 0; i < frames.size(); i++) {
					if ((NAME + "_V11").equals(frames.get(i).getPhysicalName().getValue())) {
						return (Frame) frames.get(i);
					}
				}
				return null;
			}, "imported frame listed");
			assertEquals(2, ((ListElement) imported.getChildAt("ITEMS")).size());
			onEdt(() -> {
				JMenu repository = camc.getJMenuBar().getMenu(0);
				repository.getItem(repository.getItemCount() - 1).doClick();
				return null;
			});
			Frame stored = ImpExpLibrary.Camc.getCamc(ImpExpLibrary.Camc.getCamcId(NAME + "_V11"));
			assertEquals(2, ((ListElement) stored.getChildAt("ITEMS")).size());
			stored.terminate();

		} finally {
			// The imported frame and its file are removed even on failure.
			remove(NAME + "_V11");
			file.delete();
		}
	}
}
