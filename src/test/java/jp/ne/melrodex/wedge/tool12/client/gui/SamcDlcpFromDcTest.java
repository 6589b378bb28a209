/*
 * Drives the SAMC console end to end against the in-process repository. It writes a DMC DC with
 * one input and one output data straight into the DAT tables, stores an empty server sub and opens
 * it from the launcher. It then runs the DLCP table's add action through its DC chooser, its
 * yes/no question and its IO mapping dialog. The test thread starts actions with invokeLater and
 * finds each dialog by polling the open windows, while onEdt runs every read or change of Swing
 * state on the event thread. After a silent save it checks the stored sub and reads the CS tables
 * over JDBC.
 */
package jp.ne.melrodex.wedge.tool12.client.gui;

import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.find;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.onEdt;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess;
import jp.ne.melrodex.wedge.tool12.Tool12Host;
import jp.ne.melrodex.wedge.tool12.client.command.action.samc.SamcSaveAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.samc.table.TableAddFromDmcDc;
import jp.ne.melrodex.wedge.tool12.client.cui.ImpExpLibrary;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTable;
import jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.SamcFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.pane.DetailTablePanel;
import jp.ne.melrodex.wedge.tool12.client.gui.pane.ToolBarPanel;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.ServerSub;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * In the SAMC console a DLCP comes from a DMC DC (the DLCP table's add button, TableAddFromDmcDc:
 * the DC dialog, then the IO mapping dialog with new server data for the DC's input and output): the
 * DLCP gets its input and output, the sub the new data, and the save stores the DLCP, its input and
 * output rows and the data.
 */
public class SamcDlcpFromDcTest {

	/**
	 * Physical name of the server sub the test stores, lists, opens and finally removes.
	 */
	private static final String NAME = "T12B_SAMC_DC";

	/**
	 * One-record import text for the sub, read by ImpExpLibrary.Samc.load; it holds no server
	 * data, so any data the sub has after the mapping come from the DC's IO.
	 */
	private static final String SUB = "<record name=\"CS_SERVERSUB\">\n"
			+ "<field name=\"ID\" value=\"-1\"/>\n"
			+ "<field name=\"PHYSICAL_NAME\" value=\"" + NAME + "\"/>\n"
			+ "<field name=\"REVISION\" value=\"1\"/>\n"
			+ "<field name=\"COMPILED\" value=\"0\"/>\n"
			+ "</record>\n";

	/**
	 * Deletes the DMC rows by the fixed ids the test inserts, so rows left by an aborted run
	 * cannot clash with the inserts and none outlive the test.
	 */
	private static void removeDmcRows() throws Exception {
		RepositoryServersInProcess.sql("DELETE FROM WEDGE_DAT_DATA_D WHERE ID IN (?, ?)", "912201", "912202");
		RepositoryServersInProcess.sql("DELETE FROM WEDGE_DAT_TABLE_H WHERE ID = ?", "T12B_TB");
		RepositoryServersInProcess.sql("DELETE FROM WEDGE_DAT_DLCP_H WHERE ID = ?", "912203");
		RepositoryServersInProcess.sql("DELETE FROM WEDGE_DAT_DLCP_DATA_D WHERE HID = ?", "912203");
	}

	/**
	 * Runs after the test whether it passed or not: windows are disposed on the event thread
	 * first, then the static GUI mode is turned off and the stored sub and DMC rows are removed.
	 */
	@After
	public void cleanUp() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				// Every JDialog is disposed too, so a chooser or question still open after a
				// failure is not picked up by the window scans of a later test in the same JVM.
				if (w instanceof SamcFrame || w instanceof ConsoleRunnerImpl || w instanceof JDialog) {
					w.dispose();
				}
			}
			return null;
		});
		if (Log.getLogger() != null) {
			Log.removeErrorDialogHandler();
		}
		StaticPolicy.setGui(false);
		// The sub is removed only when a lookup by name finds its id, so cleanUp also passes when
		// the test failed before the save.
		String id = ImpExpLibrary.Samc.getSamcId(NAME);
		if (id != null) {
			ImpExpLibrary.Samc.removeSamc(ImpExpLibrary.Samc.getSamc(id));
		}
		removeDmcRows();
	}

	/**
	 * Depth-first walk that appends to OUT every descendant of ROOT that is an instance of TYPE,
	 * nested containers included, in component order.
	 */
	private static <C extends Component> void all(Container root, Class<C> type, List<C> out) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				out.add(type.cast(c));
			}
			if (c instanceof Container) {
				all((Container) c, type, out);
			}
		}
	}

	/**
	 * Polls the open windows for a showing JDialog holding at least one DetailTable; NOT is
	 * skipped because a dialog found earlier can still be showing when the next one opens.
	 */
	private static JDialog dialogWithTables(JDialog not) throws Exception {
		return waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && w != not) {
					List<DetailTable> tables = new ArrayList<>();
					all((Container) w, DetailTable.class, tables);
					if (!tables.isEmpty()) {
						return (JDialog) w;
					}
				}
			}
			return null;
		}, "dialog with tables");
	}

	@Test(timeout = 180000)
	public void dlcpWithIoFromADmcDc() throws Exception {
		// Skips, rather than fails, on a headless JVM.
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		Tool12Host.start();
		// a DMC DC with one input and one output data (DAT_DLCP_DATA_D TYPE 1 / 2)
		removeDmcRows();
		RepositoryServersInProcess.sql("INSERT INTO WEDGE_DAT_DATA_D (ID, HID, PHYSICAL_NAME, LOGICAL_NAME) VALUES (?, ?, ?, ?)", "912201", "T12B_H", "CODE", "code");
		RepositoryServersInProcess.sql("INSERT INTO WEDGE_DAT_DATA_D (ID, HID, PHYSICAL_NAME, LOGICAL_NAME) VALUES (?, ?, ?, ?)", "912202", "T12B_H", "NAME", "name");
		RepositoryServersInProcess.sql("INSERT INTO WEDGE_DAT_TABLE_H (ID, PHYSICAL_NAME, CONNECTION_DB) VALUES (?, ?, ?)", "T12B_TB", "T12B_TABLE", "1");
		RepositoryServersInProcess.sql("INSERT INTO WEDGE_DAT_DLCP_H (ID, PHYSICAL_NAME, LOGICAL_NAME, TABLE_H_ID) VALUES (?, ?, ?, ?)", "912203", "T12B_DC", "dc", "T12B_TB");
		RepositoryServersInProcess.sql("INSERT INTO WEDGE_DAT_DLCP_DATA_D (ID, HID, LINE, TYPE, DATA_D_ID) VALUES (?, ?, ?, ?, ?)", "T12B_X1", "912203", "1", "1", "912201");
		RepositoryServersInProcess.sql("INSERT INTO WEDGE_DAT_DLCP_DATA_D (ID, HID, LINE, TYPE, DATA_D_ID) VALUES (?, ?, ?, ?, ?)", "T12B_X2", "912203", "1", "2", "912202");

		ConsoleRunnerImpl launcher = Tool12Host.startDesktop();
		// The sub is stored before the console lists, so the list read below already holds it.
		ImpExpLibrary.Samc.save(ImpExpLibrary.Samc.load(new BufferedReader(new StringReader(SUB))));
		onEdt(() -> {
			JMenu apps = launcher.getJMenuBar().getMenu(1);
			for (int i = 0; i < apps.getItemCount(); i++) {
				JMenuItem item = apps.getItem(i);
				// Every item whose text contains ServerAMC is clicked; String.valueOf turns a null
				// text into "null" instead of throwing.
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
		onEdt(() -> {
			// The first item of the console's first menu fills the program manager's model root,
			// which the next wait scans for the sub.
			samc.getJMenuBar().getMenu(0).getItem(0).doClick();
			return null;
		});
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
		onEdt(() -> {
			samc.getDetailInfo(listed);
			return null;
		});
		// Waits until the listed element's status is 2; its child lists are only read after that.
		waitFor(() -> listed.getStatus() == 2, "server sub read");
		RootCard card = (RootCard) onEdt(() -> samc.getConsoleCard().getChildCard(listed));
		// the add button of the DLCP node's table (view policy samc.Dlcps)
		onEdt(() -> card.setSelectedPaneElementView(listed.getChildAt("CHILD_DC")));
		DetailTablePanel pane = (DetailTablePanel) card.getPaneTable();
		Action add = onEdt(() -> {
			for (Component c : pane.getToolBarPanel().getComponents()) {
				// Each toolbar component is cast to ToolBarPanel.ActionButton; the first
				// TableAddFromDmcDc among their actions is returned, null when there is none.
				for (Action a : ((ToolBarPanel.ActionButton) c).getActions()) {
					if (a instanceof TableAddFromDmcDc) {
						return a;
					}
				}
			}
			return null;
		});
		assertNotNull("add on the DLCP table's toolbar", add);
		// The action opens dialogs, so it is queued on the event thread and this thread goes on to
		// find and answer them.
		SwingUtilities.invokeLater(() -> add.actionPerformed(new ActionEvent(pane.getTable(), ActionEvent.ACTION_PERFORMED, "")));
		// the DC dialog: our DC chosen, OK
		JDialog dcDialog = dialogWithTables(null);
		onEdt(() -> {
			List<DetailTable> tables = new ArrayList<>();
			all(dcDialog.getContentPane(), DetailTable.class, tables);
			// chosen once, from the table that lists it (the table of chosen ones is empty yet)
			choose: for (DetailTable t : tables) {
				ListElement l = (ListElement) t.getElement();
				for (int i = 0; l != null && i < l.size(); i++) {
					// The DC is matched by the physical name it was inserted with.
					if ("T12B_DC".equals(l.get(i).getPhysicalName().getValue())) {
						t.getSelectionModel().setSelectionInterval(i, i);
						t.getActionMap().get("SELECT").actionPerformed(null);
						break choose;
					}
				}
			}
			// The dialog's default button confirms the choice.
			dcDialog.getRootPane().getDefaultButton().doClick();
			return null;
		});
		// make its IO: yes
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
		}, "IO question");
		onEdt(() -> {
			// Setting the option pane's value answers the question and closes its dialog.
			yes.setValue(Integer.valueOf(JOptionPane.YES_OPTION));
			return null;
		});
		// the IO mapping dialog: each row a new server data (type 1, its data form), OK
		JDialog io = dialogWithTables(dcDialog);
		onEdt(() -> {
			List<DetailTable> tables = new ArrayList<>();
			all(io.getContentPane(), DetailTable.class, tables);
			for (DetailTable t : tables) {
				ListElement l = (ListElement) t.getElement();
				for (int i = 0; i < l.size(); i++) {
					l.get(i).setAttribute("IOMAPPING_TYPE", AttributeBuilder.getInstance().createNameMasterAttribute("ONOFF", "1"));
					l.get(i).setAttribute("ITEMTYPE", AttributeBuilder.getInstance().createNameMasterAttribute("ITEM_TYPE", "1"));
				}
			}
			io.getRootPane().getDefaultButton().doClick();
			return null;
		});
		IElement dlcp = waitFor(() -> {
			ListElement l = (ListElement) listed.getChildAt("CHILD_DC");
			// The wait ends only once the first DLCP also has input rows, since the IO comes after
			// the DLCP itself.
			return l.size() > 0 && ((ListElement) l.get(0).getChildAt("CHILD_IN")).size() > 0 ? l.get(0) : null;
		}, "DLCP with its IO");
		assertEquals("T12B_DC", dlcp.getPhysicalName().getValue());
		assertEquals(1, ((ListElement) dlcp.getChildAt("CHILD_OUT")).size());
		// One new server data per mapped row: one input and one output row give 2, as the sub
		// started with none.
		assertEquals(2, ((ListElement) listed.getChildAt("SERVERDATAS")).size());

		// A silent save run on this thread: no confirmation is answered, and the stored sub is
		// read right after actionPerformed returns, with no wait.
		SamcSaveAction save = new SamcSaveAction();
		save.setSilent(true);
		save.setProgramManager(samc.getProgramManager());
		save.setCard(card);
		save.setServerSub(listed);
		save.actionPerformed(null);
		ServerSub stored = ImpExpLibrary.Samc.getSamc(ImpExpLibrary.Samc.getSamcId(NAME));
		assertEquals("T12B_DC", ((ListElement) stored.getChildAt("CHILD_DC")).get(0).getPhysicalName().getValue());
		assertEquals(2, ((ListElement) stored.getChildAt("SERVERDATAS")).size());
		// the DLCP's new input and output rows are stored under its id
		String dlcpId = ((ListElement) stored.getChildAt("CHILD_DC")).get(0).getId().getValue();
		assertEquals(1, rows("WEDGE_CS_DLCP_IN_RECORD", dlcpId));
		assertEquals(1, rows("WEDGE_CS_DLCP_OUT_RECORD", dlcpId));
		// the DLCP keeps its DMC DC (DLCP_ID): stored, and read again
		assertEquals("912203", ((ListElement) stored.getChildAt("CHILD_DC")).get(0).getAttribute("DLCP_ID").getValue());
		try (Connection c = RepositoryServersInProcess.jdbc();
				PreparedStatement s = c.prepareStatement("SELECT DLCP_ID FROM WEDGE_CS_DLCP WHERE ID = ?")) {
			s.setString(1, dlcpId);
			try (ResultSet r = s.executeQuery()) {
				r.next();
				assertEquals("912203", r.getString(1));
			}
		}
		// the new server data name their data definitions (DATA_D_ID)
		try (Connection c = RepositoryServersInProcess.jdbc();
				PreparedStatement s = c.prepareStatement("SELECT STRING_AGG(DATA_D_ID, ',' ORDER BY DATA_D_ID) FROM WEDGE_CS_SERVERDATA WHERE SERVERSUB_PNAME = ?")) {
			s.setString(1, NAME);
			try (ResultSet r = s.executeQuery()) {
				r.next();
				// Both DATA_D ids inserted above, ordered inside STRING_AGG, so the order in which
				// the rows were saved does not matter.
				assertEquals("912201,912202", r.getString(1));
			}
		}
	}

	/**
	 * Counts the rows of TABLE under DLCP_ID whose SERVERDATA_PNAME is not empty, that is, rows
	 * mapped to a server data; the table name is spliced into the SQL text while the id is bound.
	 */
	private static int rows(String table, String dlcpId) throws Exception {
		try (Connection c = RepositoryServersInProcess.jdbc();
				PreparedStatement s = c.prepareStatement("SELECT COUNT(*) FROM " + table + " WHERE DLCP_ID = ? AND SERVERDATA_PNAME <> ''")) {
			s.setString(1, dlcpId);
			try (ResultSet r = s.executeQuery()) {
				r.next();
				return r.getInt(1);
			}
		}
	}
}
