package jp.ne.melrodex.wedge.tool12.client.gui;

import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.onEdt;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.waitFor;

import java.awt.Window;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess;
import jp.ne.melrodex.wedge.tool12.Tool12Host;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.AbstractOmcFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * What the OMC/PMC/DMC/HTML register console tests share: the launcher (Desktop, as the README
 * starts it), a console opened from its application menu, a menu action run, a confirmation
 * answered, and a look at the repository.
 */
final class OmcConsoles {

	/**
	 * Shared by every test. closeAll sets it to null so the next launcher() starts a new one.
	 */
	private static ConsoleRunnerImpl launcher = null;

	private OmcConsoles() {
	}

	/** The launcher, started once. */
	static synchronized ConsoleRunnerImpl launcher() throws Exception {
		// A launcher that was disposed or hidden is started again.
		if (launcher != null && launcher.isShowing()) {
			return launcher;
		}
		launcher = Tool12Host.startDesktop();
		return launcher;
	}

	/** Opens the console of the launcher's application menu item NAME. */
	static AbstractOmcFrame open(String name) throws Exception {
		ConsoleRunnerImpl l = launcher();
		onEdt(() -> {
			// Menu 1 is the application menu. Every item with that text is clicked, since the loop
			// does not stop at the first.
			JMenu consoles = l.getJMenuBar().getMenu(1);
			for (int i = 0; i < consoles.getItemCount(); i++) {
				if (consoles.getItem(i) != null && name.equals(consoles.getItem(i).getText())) {
					consoles.getItem(i).doClick();
				}
			}
			return null;
		});
		// Any showing console matches, so the previous console must be closed before another is
		// opened.
		return waitFor(() -> {
			for (Window s : Window.getWindows()) {
				if (s instanceof AbstractOmcFrame && s.isShowing()) {
					return (AbstractOmcFrame) s;
				}
			}
			return null;
		}, "console " + name);
	}

	/** Runs the console menu's action of class ACTION (on the event thread, waiting for it). */
	static void run(AbstractOmcFrame frame, Class<?> action) throws Exception {
		// invokeAndWait returns after the action has run, so it cannot be used for actions that
		// open a modal dialog.
		SwingUtilities.invokeAndWait(() -> item(frame, action).doClick());
	}

	/** Starts the console menu's action of class ACTION and answers its confirmation with yes. */
	static void runConfirmed(AbstractOmcFrame frame, Class<?> action) throws Exception {
		// invokeLater is used because the confirmation is modal and would block the caller until
		// answered.
		SwingUtilities.invokeLater(() -> item(frame, action).doClick());
		JOptionPane question = waitFor(() -> {
			for (Window s : Window.getWindows()) {
				// The confirmation is the showing dialog whose first content component is a
				// JOptionPane.
				if (s instanceof JDialog && s.isShowing() && ((JDialog) s).getContentPane().getComponent(0) instanceof JOptionPane) {
					return (JOptionPane) ((JDialog) s).getContentPane().getComponent(0);
				}
			}
			return null;
		}, "confirmation");
		onEdt(() -> {
			// Setting the option pane's value closes its dialog with a yes answer.
			question.setValue(Integer.valueOf(JOptionPane.YES_OPTION));
			return null;
		});
		waitFor(() -> !question.isShowing(), "confirmation closed");
		// An empty task on the event thread returns only after the action has finished the work
		// that follows the answer.
		onEdt(() -> null);
	}

	/** The console menu's action of class ACTION. */
	static javax.swing.Action action(AbstractOmcFrame frame, Class<?> action) {
		return item(frame, action).getAction();
	}

	/** Shows tab I of the console and waits until the menu's frame actions act on its card. */
	static jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard tab(AbstractOmcFrame frame, int i, Class<?> action) throws Exception {
		onEdt(() -> {
			frame.getTabbedPane().setSelectedIndex(i);
			return null;
		});
		// Switching tabs changes which card the frame actions act on. The wait holds until
		// ACTION's card is tab I's.
		waitFor(() -> ((jp.ne.melrodex.wedge.tool12.client.command.action.AbstractFrameAction) action(frame, action)).getCard() == frame.getRootCard(i),
				"tab " + i + " shown");
		return frame.getRootCard(i);
	}

	/** Sets the attribute of column COLUMN (1: the first policy column) of ROW in the card's table. */
	static void set(jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard card, int row, int column, String value) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTable table
					= ((jp.ne.melrodex.wedge.tool12.client.gui.pane.DetailTablePanel) card.getPaneTable()).getTable();
			// Columns are counted from 1, so COLUMN - 1 indexes the policy's list attributes. Only
			// PHYSICAL_NAME gets a physical-name attribute; every other column gets a simple
			// attribute.
			table.getTableModel().setValueAt("PHYSICAL_NAME".equals(table.getViewPolicy().getListAttribute(column - 1))
					? jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder.getInstance().createPhysicalName(value)
					: jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder.getInstance().createSimpleAttribute(value), row, column);
		});
	}

	/** Adds a row to the list the card's table shows, with the table's add action (its toolbar). */
	static void addRow(jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard card) throws Exception {
		tableAction(card, jp.ne.melrodex.wedge.tool12.client.command.action.TableAddAction.class);
	}

	/** Removes ROW of the card's table with the table's remove action (its toolbar). */
	static void removeRow(jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard card, int row) throws Exception {
		// The remove action works on the selected row, so ROW is selected first.
		SwingUtilities.invokeAndWait(() -> ((jp.ne.melrodex.wedge.tool12.client.gui.pane.DetailTablePanel) card.getPaneTable())
				.getTable().setRowSelectionInterval(row, row));
		tableAction(card, jp.ne.melrodex.wedge.tool12.client.command.action.TableRemoveAction.class);
	}

	/** Runs the action of class ACTION of the card table's toolbar. */
	static void tableAction(jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard card, Class<?> action) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (java.awt.Component c : ((jp.ne.melrodex.wedge.tool12.client.gui.pane.DetailTablePanel) card.getPaneTable()).getToolBarPanel().getComponents()) {
				// Every toolbar component is cast to an ActionButton. Every matching action is
				// run, with a null event.
				for (javax.swing.Action a : ((jp.ne.melrodex.wedge.tool12.client.gui.pane.ToolBarPanel.ActionButton) c).getActions()) {
					if (action.isInstance(a)) {
						a.actionPerformed(null);
					}
				}
			}
		});
	}

	/** Whether the console menu's action of class ACTION is enabled. */
	static boolean enabled(AbstractOmcFrame frame, Class<?> action) {
		return item(frame, action).isEnabled();
	}

	private static JMenuItem item(AbstractOmcFrame frame, Class<?> action) {
		for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++) {
			JMenu menu = frame.getJMenuBar().getMenu(m);
			for (int i = 0; i < menu.getItemCount(); i++) {
				if (menu.getItem(i) != null && action.isInstance(menu.getItem(i).getAction())) {
					return menu.getItem(i);
				}
			}
		}
		// An action missing from the menus fails the test instead of returning null.
		throw new AssertionError("no menu item " + action.getName());
	}

	/** Closes the console. */
	static void close(AbstractOmcFrame frame) throws Exception {
		onEdt(() -> {
			frame.frameClose(null);
			return null;
		});
	}

	/** Closes the launcher and what the tests left open. */
	static void closeAll() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof AbstractOmcFrame || w instanceof ConsoleRunnerImpl) {
					w.dispose();
				}
			}
			return null;
		});
		launcher = null;
		if (Log.getLogger() != null) {
			Log.removeErrorDialogHandler();
		}
		StaticPolicy.setGui(false);
	}

	/** The number of rows SQL (one parameter: VALUE) counts. */
	static int count(String sql, String value) throws Exception {
		// A new connection for each call. COUNT returns one row, so next() is not checked.
		try (Connection c = RepositoryServersInProcess.jdbc(); PreparedStatement st = c.prepareStatement(sql)) {
			st.setString(1, value);
			try (ResultSet r = st.executeQuery()) {
				r.next();
				return r.getInt(1);
			}
		}
	}

	/** Runs SQL with the one parameter VALUE (test rows left by an interrupted run). */
	static void execute(String sql, String value) throws Exception {
		// The number of rows affected is not checked, so deleting nothing passes.
		try (Connection c = RepositoryServersInProcess.jdbc(); PreparedStatement st = c.prepareStatement(sql)) {
			st.setString(1, value);
			st.executeUpdate();
		}
	}
}
