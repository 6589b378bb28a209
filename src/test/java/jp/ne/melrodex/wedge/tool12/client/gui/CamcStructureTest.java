/*
 * Drives the CAMC structure window from start to finish. A frame is opened through
 * CamcConsoleEditTest's helpers, and the structure window is opened with the console menu's
 * StructureAction. Two nodes are then made through the tree's context menu with create, and each
 * is confirmed by the tree's row count. The frame is saved, and the stored rows are checked with
 * one SQL join and by reading the frame back from the repository.
 */
package jp.ne.melrodex.wedge.tool12.client.gui;

import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.find;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.onEdt;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.waitFor;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.window;
import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import jp.ne.melrodex.wedge.tool12.client.command.action.camc.CamcSaveAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.camc.structure.MyFrame;
import jp.ne.melrodex.wedge.tool12.client.command.action.camc.structure.StructureAction;
import jp.ne.melrodex.wedge.tool12.client.cui.ImpExpLibrary;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.CamcFrame;
import jp.ne.melrodex.wedge.tool12.common.element.Frame;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * The CAMC console's structure window (menu 編集 > 構造): a try-catch business rule made on the frame's node runs
 * on the frame's load, a process block made on the rule is its input; saved as the runtime client reads them.
 */
public class CamcStructureTest {

	@After
	public void cleanUp() throws Exception {
		// Structure windows left open, even by a failed run, are disposed on the event thread.
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof MyFrame) {
					w.dispose();
				}
			}
			return null;
		});
		// The rest of the cleanup is delegated to CamcConsoleEditTest's own cleanUp, so both tests
		// share it.
		new CamcConsoleEditTest().cleanUp();
	}

	/** Right click on the tree's row, the popup's entry NAME, its dialog answered with PNAME. */
	private static void create(JTree tree, int row, String name, String pname) throws Exception {
		onEdt(() -> {
			Rectangle r = tree.getRowBounds(row);
			// The press is marked as a popup trigger with button 3 and lands five pixels inside
			// the row's bounds, so the tree takes it as a right click on that row.
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
			return null;
		});
		// The open popup is the first element of the menu selection path, and waitFor retries
		// until an item labelled NAME is found in it.
		JMenuItem item = waitFor(() -> find((JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0], JMenuItem.class, name), name);
		// The click runs later on the event thread because it opens a modal input dialog, and
		// clicking inside onEdt would block until that dialog closed. Clearing the selection path
		// first closes the popup.
		SwingUtilities.invokeLater(() -> {
			MenuSelectionManager.defaultManager().clearSelectedPath();
			item.doClick();
		});
		JOptionPane pane = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					// The first showing dialog is taken to be the input dialog.
					return find((Container) w, JOptionPane.class, null);
				}
			}
			return null;
		}, "input dialog");
		onEdt(() -> {
			// Every text field in the same parent as the first one found gets PNAME.
			for (Component c : ((Container) find(pane, JTextField.class, null).getParent()).getComponents()) {
				if (c instanceof JTextField) {
					((JTextField) c).setText(pname);
				}
			}
			// Setting the option pane's value to OK closes its dialog as if OK had been pressed.
			pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
			return null;
		});
	}

	@Test(timeout = 180000)
	public void createsARuleAndAProcessBlock() throws Exception {
		String name = CamcConsoleEditTest.NAME;
		Object[] open = CamcConsoleEditTest.open(CamcConsoleEditTest.frame(name));
		Frame frame = (Frame) open[1];
		CamcConsoleEditTest.menu((CamcFrame) open[0], 1, StructureAction.class);
		JTree tree = find(window(MyFrame.class), JTree.class, null);
		create(tree, 0, "TCH0075", "TRY1");
		// Row 0 is the frame's node. The rule becomes row 1, which is where the second create
		// right-clicks.
		waitFor(() -> tree.getRowCount() == 2 ? true : null, "rule node");
		create(tree, 1, "camc.structure.StructureTree.008", "PB1");
		waitFor(() -> tree.getRowCount() == 3 ? true : null, "process block node");
		// The new process block is also held in the frame's PROCESSBLOCK list, as its one entry.
		assertEquals(1, ((ListElement) frame.getChildAt("PROCESSBLOCK")).size());

		// Saved through menu 0's CamcSaveAction, like the console test's save.
		CamcConsoleEditTest.menu((CamcFrame) open[0], 0, CamcSaveAction.class);
		// the rule's class and the timing's enable as the runtime client reads them
		String sql = "SELECT r.PHYSICAL_NAME || '/' || i.PHYSICAL_NAME || '/' || i.ITEM_TYPE || '/' || r.BASECLASS_PNAME || '/' || e.ENABLE FROM WEDGE_CS_EXECUTE_TIMING e"
				+ " JOIN WEDGE_CS_CRULE r ON e.CRULE_ID = r.ID JOIN WEDGE_CS_CRULE_IN_RECORD c ON c.CRULE_ID = CAST(r.ID AS VARCHAR)"
				+ " JOIN WEDGE_CS_ITEM i ON c.ITEM_ID = CAST(i.ID AS VARCHAR) WHERE e.EXECUTE_TIMING = '5' AND e.FRAME_PNAME = '" + name
				+ "' AND i.FRAME_PNAME = '" + name + "'";
		// waitFor polls the query until it returns a row, so a save that finishes later still
		// passes. The expected value is rule name, block name, item type, base class and enable,
		// joined by slashes.
		assertEquals("TRY1/PB1/99/jp.ne.melrodex.wedge.rule.client.control.StructureTryCatch/1", waitFor(() -> Tool12RuntimeTest.one(sql), "saved rows"));
		// read again, the rule runs on the frame's load
		Frame stored = ImpExpLibrary.Camc.getCamc(ImpExpLibrary.Camc.getCamcId(name));
		// Reading the frame back from the repository shows the load timing was stored and not only
		// held in memory. The copy is terminated afterwards.
		assertEquals(1, ((ListElement) stored.getChildAt("ONLOADS")).size());
		stored.terminate();
	}
}
