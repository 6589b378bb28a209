/*
 * GUI integration tests of the tool's CS Client editor on the repository frame SAMPLE_MAIN. Each
 * test opens the tool's Desktop and CS Client, loads or creates a frame, and edits its definition
 * through the tree, the cards' tables, the menus or the designer window. It saves with File > Save
 * and checks the repository tables over SQL. Swing calls go through onEdt, and each asynchronous
 * outcome (loaded data, saved rows, dialogs) is polled with waitFor and a description. Menu
 * actions are queued with invokeLater so the test thread stays free to wait for modal dialogs.
 * Tests that change the repository delete their rows and rerun db/runclient_seed.sql in finally,
 * and one test also runs the runtime client to check that a saved client transaction executes.
 */
package jp.ne.melrodex.wedge.tool.client.application;

import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.onEdt;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.optionPane;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.waitFor;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.main.RunClientTest;
import jp.ne.melrodex.wedge.run.client.main.WedgeMain;
import jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.base.BaseNode;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;
import jp.ne.melrodex.wedge.tool.client.base.BaseTree;
import jp.ne.melrodex.wedge.tool.client.base.BaseTreeView;
import jp.ne.melrodex.wedge.tool.client.component.tree.DefaultTreeModel;
import jp.ne.melrodex.wedge.tool.client.panel.MainPanel;

/**
 * CS Client opened from the tool's Desktop on the sample frames of db/runclient_seed.sql: the tree
 * lists SAMPLE_MAIN, it opens, an item's logical name is changed and saved; a duplicate physical
 * name is refused by the save's check rule and nothing is saved. Needs a display (Xvfb).
 */
public class ClientToolTest {

	@BeforeClass
	public static void startServers() throws Exception {
		// The servers come up before the seed is loaded, because the seed is run through the
		// repository servers.
		ServerToolTest.startServers();
		RepositoryServersInProcess.runSqlFile("db/runclient_seed.sql");
	}

	@After
	public void closeWindows() throws Exception {
		// The tool's windows are closed after every test, and a TCS_FRAME frame left by a test
		// that stopped early is removed.
		new ServerToolTest().closeWindows();
		RepositoryServersInProcess.sql("DELETE FROM WEDGE_CS_FRAME WHERE PHYSICAL_NAME = 'TCS_FRAME'");
	}

	/** The tree's frame node with the physical name, or null. */
	static BaseNode node(BaseTree tree, String name) {
		// Only the root's direct children are searched, in order, by physical name, so a deeper
		// node is not found.
		Object root = tree.getModel().getRoot();
		for (int i = 0; i < tree.getModel().getChildCount(root); i++) {
			BaseNode n = (BaseNode) tree.getModel().getChild(root, i);
			if (name.equals(n.getPhysicalName())) {
				return n;
			}
		}
		return null;
	}

	/** The container's components, all levels down. */
	public static java.util.List<java.awt.Component> all(java.awt.Container root) {
		// Depth first, with each component listed before its children. The tests use it to find
		// design components, tables and buttons.
		java.util.List<java.awt.Component> found = new java.util.ArrayList<>();
		for (java.awt.Component c : root.getComponents()) {
			found.add(c);
			if (c instanceof java.awt.Container) {
				found.addAll(all((java.awt.Container) c));
			}
		}
		return found;
	}

	/** A column of the item row with the ID. */
	static String item(String id, String column) throws Exception {
		// The column name is joined into the SQL while the ID is bound; the query is limited to
		// SAMPLE_MAIN's items.
		try (Connection c = RepositoryServersInProcess.jdbc();
				PreparedStatement p = c.prepareStatement("SELECT " + column + " FROM WEDGE_CS_ITEM WHERE ID = ? AND FRAME_PNAME = 'SAMPLE_MAIN'")) {
			p.setString(1, id);
			try (ResultSet r = p.executeQuery()) {
				// Returns null when no item has the ID.
				return r.next() ? r.getString(1) : null;
			}
		}
	}

	@Test(timeout = 180000)
	public void opensSampleMainSavesAnItemAndRefusesADuplicateName() throws Exception {
		MainPanel main = ServerToolTest.open(ServerToolTest.startDesktop(), "CS Client");
		ProgramManager pm = main.pm;
		BaseTree tree = onEdt(() -> main.left.getActiveTreePanel().getTree());
		// waitFor polls until the supplier returns non-null and returns that value; this loop is
		// the same search as node().
		BaseNode frame = waitFor(() -> {
			Object root = tree.getModel().getRoot();
			for (int i = 0; i < tree.getModel().getChildCount(root); i++) {
				BaseNode n = (BaseNode) tree.getModel().getChild(root, i);
				if ("SAMPLE_MAIN".equals(n.getPhysicalName())) {
					return n;
				}
			}
			return null;
		}, "frame SAMPLE_MAIN in the tree");

		onEdt(() -> {
			// Selecting the first tree row brings up the frame list card.
			tree.setSelectionRow(0);
			return null;
		});
		BaseTablePanel list = waitFor(() -> ((BaseCard) pm.component.get("card_FRAME_LIST")).getFirstTable(), "frame list");
		// The double click loads SAMPLE_MAIN's definition into pm.data, and its components
		// arriving shows the load has finished.
		ServerToolTest.doubleClick(list, "PHYSICAL_NAME", "SAMPLE_MAIN");
		waitFor(() -> pm.data.getObject("CS", "CS_COMPONENT").getSize() > 0, "SAMPLE_MAIN's components loaded");
		// below the list, the open frame's client transactions: ITEM_LIST made for revision 2 of its server sub
		BaseTablePanel ctrans = ((BaseCard) pm.component.get("card_FRAME_LIST")).getTable(1);
		ServerToolTest.select(ctrans, "PHYSICAL_NAME", "ITEM_LIST");
		onEdt(() -> {
			// The value is set on the record itself, with no edit rule, and is then saved with the
			// frame.
			ctrans.getTable().getSelectedRecord().getObject("SERVERSUB_REVISION").setValue("2");
			return null;
		});
		onEdt(() -> {
			// Selecting the frame's node shows card_FRAME_MANAGER: table 0 lists its components
			// and table 1 the selected component's items.
			tree.setSelectionPath(new TreePath(new Object[] {tree.getModel().getRoot(), frame}));
			return null;
		});
		BaseCard card = (BaseCard) pm.component.get("card_FRAME_MANAGER");
		BaseTablePanel components = waitFor(() -> card.getTable(0).getTable().getRowCount() > 0 ? card.getTable(0) : null, "components shown");
		ServerToolTest.select(components, "PHYSICAL_NAME", "TXT_NAME");
		BaseTablePanel items = card.getTable(1);
		ServerToolTest.select(items, "PHYSICAL_NAME", "NAME");

		// an item's logical name changed and saved (with the client transaction's revision)
		onEdt(() -> {
			items.getTable().getSelectedRecord().getObject("LOGICAL_NAME").setValue("Name (tool)");
			return null;
		});
		// The save is queued on the event thread so this thread can poll the database.
		SwingUtilities.invokeLater(() -> main.menu.executeMenu("fileSave"));
		// 202 is the ID of the item NAME, as the check at the end of the test confirms.
		waitFor(() -> "Name (tool)".equals(item("202", "LOGICAL_NAME")), "the item saved");
		assertEquals(1, ServerToolTest.number("SELECT COUNT(*) FROM WEDGE_CS_CTRAN WHERE FRAME_PNAME = ? AND STRAN_PNAME = 'ITEM_LIST'"
				+ " AND SERVERSUB_REVISION = '2'", "SAMPLE_MAIN"));
		// The client transactions are set back to revision 1 in the repository before the second
		// half of the test.
		RepositoryServersInProcess.sql("UPDATE WEDGE_CS_CTRAN SET SERVERSUB_REVISION = '1' WHERE FRAME_PNAME = 'SAMPLE_MAIN'");

		// a physical name used twice is refused by the save's check rule, nothing is saved
		ServerToolTest.select(components, "PHYSICAL_NAME", "TXT_NAME");
		ServerToolTest.select(items, "PHYSICAL_NAME", "NAME");
		onEdt(() -> {
			// CODE is the physical name of another item, so the frame would hold it twice.
			items.getTable().getSelectedRecord().getObject("PHYSICAL_NAME").setValue("CODE");
			return null;
		});
		SwingUtilities.invokeLater(() -> main.menu.executeMenu("fileSave"));
		// The queued save stops on an option pane, and the test thread picks it up here.
		JOptionPane refused = optionPane("");
		assertEquals(JOptionPane.ERROR_MESSAGE, refused.getMessageType());
		onEdt(() -> {
			// Disposing of the dialog's window closes it without choosing an option.
			SwingUtilities.getWindowAncestor(refused).dispose();
			return null;
		});
		// Item 202 keeps the name NAME in the repository, so the refused save wrote nothing.
		assertEquals("NAME", item("202", "PHYSICAL_NAME"));
	}

	/** The tree's node of the definition's node name (ITEM, TABLE, CTRAN ...). */
	static BaseNode treeNode(BaseTree tree, String name) {
		Object root = tree.getModel().getRoot();
		for (int i = 0; i < tree.getModel().getChildCount(root); i++) {
			BaseNode n = (BaseNode) tree.getModel().getChild(root, i);
			// Matches the node's definition property name, such as ITEM or CTRAN, not a physical
			// name.
			if (name.equals(n.getDefinition().getProperty("name"))) {
				return n;
			}
		}
		return null;
	}

	/** The node selected in the tree; its card's first table. */
	static BaseTablePanel show(MainPanel main, BaseTree tree, String node, String card) throws Exception {
		onEdt(() -> {
			// The node is selected as a direct child of the root; the card is identified only by
			// the prefix card_ plus the given name.
			tree.setSelectionPath(new TreePath(new Object[] {tree.getModel().getRoot(), treeNode(tree, node)}));
			return null;
		});
		return waitFor(() -> {
			BaseCard c = (BaseCard) main.pm.component.get("card_" + card);
			// Polling stops once the card is showing, and its first table is returned.
			return c.isShowing() ? c.getFirstTable() : null;
		}, node + " shown");
	}

	/** A value typed into the selected row's cell as a user does: the column's after rules run. */
	static void type(BaseTablePanel panel, String field, String value) throws Exception {
		onEdt(() -> {
			javax.swing.JTable t = (javax.swing.JTable) panel.getTable();
			// getColumnIndex throws IllegalArgumentException when no column has that identifier.
			int column = t.getColumnModel().getColumnIndex(field);
			// Going through the cell editor rather than setting the record makes the column's
			// after rules run, as typing does; the editor is assumed to be a JTextField.
			t.editCellAt(t.getSelectedRow(), column);
			((javax.swing.JTextField) t.getEditorComponent()).setText(value);
			// stopCellEditing commits the text to the model, which is what starts the after rules.
			t.getCellEditor().stopCellEditing();
			return null;
		});
	}

	@Test(timeout = 240000)
	public void givesAButtonAClientTransactionThatTheRuntimeRuns() throws Exception {
		int stock = ServerToolTest.number("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = ?", "A001");
		// The server sub SAMPLE's current revision is read as an integer and turned back into text
		// for the new client transaction.
		String revision = String.valueOf(ServerToolTest.number("SELECT CAST(REVISION AS INTEGER) FROM WEDGE_CS_SERVERSUB WHERE PHYSICAL_NAME = ?", "SAMPLE"));
		try {
			MainPanel main = sampleMain();
			ProgramManager pm = main.pm;
			BaseTree tree = onEdt(() -> main.left.getActiveTreePanel().getTree());

			// Client transactions: a new one, named for SAMPLE/ORDER; the server transaction's in and out data become
			// the frame's items and the transaction's in/out rows (ServerTranSettedToCTRAN)
			BaseTablePanel ctrans = show(main, tree, "CTRAN", "CTRAN_MANAGER");
			// addRow returns the record of the new row, which is then filled on the event thread.
			WedgeDataRecord ctran = ServerToolTest.addRow(ctrans);
			onEdt(() -> {
				ctran.getObject("PHYSICAL_NAME").setValue("ORDER_A001");
				ctran.getObject("SERVERSUB_PNAME").setValue("SAMPLE");
				ctran.getObject("SERVERSUB_REVISION").setValue(revision);
				return null;
			});
			// Typing the server transaction's name starts the rule that fills the in and out rows.
			// The wait then expects 2 in rows and 6 out rows in card_CTRAN_IO.
			type(ctrans, "STRAN_PNAME", "ORDER");
			BaseCard io = (BaseCard) pm.component.get("card_CTRAN_IO");
			waitFor(() -> io.getTable(0).getTable().getRowCount() == 2 && io.getTable(1).getTable().getRowCount() == 6 ? true : null, "ORDER's 2 in and 6 out rows");
			// The new client transaction's ID, read after the rule ran, is what the button's
			// execution is pointed at below.
			String ctranId = onEdt(() -> ctran.getObject("ID").getValue());

			// File > Save: the new items have neither data nor component, CheckITEM refuses (TCE0044) and shows the first one
			saveSampleMain(main);
			dismiss(optionPane("TCE0044"));
			BaseCard itemCard = (BaseCard) pm.component.get("card_ITEM_MANAGER");
			// The refusal leaves the item card showing with ITEM_CD selected; any other card or
			// selection gives null and fails.
			assertEquals("ITEM_CD", onEdt(() -> itemCard.isShowing()
					? itemCard.getFirstTable().getTable().getSelectedRecord().getObject("PHYSICAL_NAME").getValue() : null));

			// the new items get their data and the inputs A001 and 2; the Server button's execution after a click names the transaction
			onEdt(() -> {
				jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord items = pm.data.getObject("CS", "CS_ITEM");
				for (int i = 0; i < items.getSize(); i++) {
					WedgeDataRecord item = items.getObject(i);
					// An item without data gets its own ID as its data ID, which satisfies the
					// check that refused the first save.
					if (item.getObject("DATA_D_ID").getValue().isEmpty()) {
						item.getObject("DATA_D_ID").setValue(item.getObject("ID").getValue());
					}
					String name = item.getObject("PHYSICAL_NAME").getValue();
					// ITEM_CD gets the default A001 and QTY gets 2, and every other item keeps its
					// default. The runtime sends these as the order's inputs.
					item.getObject("DEFAULT_VALUE").setValue("ITEM_CD".equals(name) ? "A001" : "QTY".equals(name) ? "2" : item.getObject("DEFAULT_VALUE").getValue());
				}
				return null;
			});
			BaseTablePanel items = show(main, tree, "ITEM", "ITEM_MANAGER");
			ServerToolTest.select(items, "PHYSICAL_NAME", "BTN_TRAN");
			BaseTablePanel after = ((BaseCard) pm.component.get("card_ITEM_AFTER")).getFirstTable();
			// BTN_TRAN has exactly one action after a click, on client transaction 951, which is
			// pointed at the new one.
			waitFor(() -> after.getTable().getRowCount() == 1 ? true : null, "the button's execution after a click");
			ServerToolTest.select(after, "CTRAN_ID", "951");
			onEdt(() -> {
				after.getTable().getSelectedRecord().getObject("CTRAN_ID").setValue(ctranId);
				return null;
			});
			saveSampleMain(main);
			// Timing '2' on item 204 (the button) must now join to the client transaction
			// ORDER_A001 of SAMPLE/ORDER.
			waitFor(() -> ServerToolTest.number("SELECT COUNT(*) FROM WEDGE_CS_EXECUTE_TIMING T, WEDGE_CS_CTRAN C WHERE T.FRAME_PNAME = ? AND T.ITEM_ID = '204'"
					+ " AND T.EXECUTE_TIMING = '2' AND C.ID = T.CTRAN_ID AND C.PHYSICAL_NAME = 'ORDER_A001' AND C.STRAN_PNAME = 'ORDER'", "SAMPLE_MAIN") == 1 ? true : null, "the execution saved");
			// Both in records must name items of the same frame; the item ID is cast to text to
			// compare with ITEM_ID.
			assertEquals(2, ServerToolTest.number("SELECT COUNT(*) FROM WEDGE_CS_CTRAN C, WEDGE_CS_CTRAN_IN_RECORD I, WEDGE_CS_ITEM T WHERE C.FRAME_PNAME = ?"
					+ " AND C.PHYSICAL_NAME = 'ORDER_A001' AND I.CTRAN_ID = C.ID AND T.FRAME_PNAME = C.FRAME_PNAME AND CAST(T.ID AS VARCHAR) = I.ITEM_ID", "SAMPLE_MAIN"));
			assertEquals(6, ServerToolTest.number("SELECT COUNT(*) FROM WEDGE_CS_CTRAN C, WEDGE_CS_CTRAN_OUT_RECORD O WHERE C.FRAME_PNAME = ?"
					+ " AND C.PHYSICAL_NAME = 'ORDER_A001' AND O.CTRAN_ID = C.ID", "SAMPLE_MAIN"));

			// the runtime client on SAMPLE_MAIN: the Server button orders 2 of A001
			Manager runtime = runtimeSampleMain();
			AbstractButton server = (AbstractButton) RunClientTest.component(runtime, "BTN_TRAN").getComponent();
			SwingUtilities.invokeLater(() -> server.doClick());
			// The stock drops by exactly the QTY default of 2 once the order has run on the
			// server.
			waitFor(() -> ServerToolTest.number("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = ?", "A001") == stock - 2 ? true : null, "2 of A001 ordered");
		} finally {
			// The stock is restored directly and the seed is rerun, whether or not the test
			// passed.
			RepositoryServersInProcess.sql("UPDATE SAMPLE_ITEM SET STOCK = " + stock + " WHERE ITEM_CD = 'A001'");
			RepositoryServersInProcess.runSqlFile("db/runclient_seed.sql");
		}
	}

	@Test(timeout = 180000)
	public void loadsAndSavesAClientRuleATablesColumnsTheOrderAndALayout() throws Exception {
		try {
			MainPanel main = sampleMain();
			ProgramManager pm = main.pm;
			BaseTree tree = onEdt(() -> main.left.getActiveTreePanel().getTree());

			// Client rules: COPY_CODE with its in item CODE and out item NAME; its parameter changed
			BaseTablePanel rules = show(main, tree, "CRULE", "CRULE_MANAGER");
			ServerToolTest.select(rules, "PHYSICAL_NAME", "COPY_CODE");
			BaseCard ruleIo = (BaseCard) pm.component.get("card_CRULE_IO");
			// COPY_CODE shows one in row, and its first out row names item 202.
			waitFor(() -> ruleIo.getTable(0).getTable().getRowCount() == 1 && "202".equals(ruleIo.getTable(1).getTable().getRecord(0).getObject("ITEM_ID").getValue())
					? true : null, "COPY_CODE's in and out items");
			onEdt(() -> {
				rules.getTable().getSelectedRecord().getObject("PARAM").setValue("tool");
				return null;
			});

			// Tables: TBL_LIST's columns (items of its component to choose from, MakeItemForTableD), one made wider
			BaseTablePanel tables = show(main, tree, "TABLE", "TABLE_MANAGER");
			ServerToolTest.select(tables, "PHYSICAL_NAME", "TBL_LIST");
			// Selecting TBL_LIST builds the work list of items its columns can use, and two are
			// expected.
			waitFor(() -> pm.data.getObject("CS_WORK", "ITEM_TABLE_D").getSize() == 2 ? true : null, "the table's items to choose from");
			BaseTablePanel columns = ((BaseCard) pm.component.get("card_TABLE_D_MANAGER")).getFirstTable();
			// The column 150 wide is the one the save later shows as item 206 at 180.
			ServerToolTest.select(columns, "COLUMNWIDTH", "150");
			onEdt(() -> {
				columns.getTable().getSelectedRecord().getObject("COLUMNWIDTH").setValue("180");
				return null;
			});
			// a new table of the component, run the rule COPY_CODE on a row click
			WedgeDataRecord table = ServerToolTest.addRow(tables);
			onEdt(() -> {
				table.getObject("PHYSICAL_NAME").setValue("TBL_NEW");
				// 108 is the component the new table belongs to; the click row that follows is
				// added under it.
				table.getObject("COMPONENT_ID").setValue("108");
				return null;
			});
			WedgeDataRecord click = ServerToolTest.addRow(((BaseCard) pm.component.get("card_TABLE_CLICK")).getFirstTable());
			onEdt(() -> {
				// Rule 901 is COPY_CODE, as the later CRULE_OUT_RECORD check shows; it runs on any
				// click because ONLY_VALUE_CHANGED is 0.
				click.getObject("CRULE_ID").setValue("901");
				click.getObject("ENABLE").setValue("1");
				click.getObject("ONLY_VALUE_CHANGED").setValue("0");
				return null;
			});

			// Order: TXT_CODE, then TXT_NAME (each one's next and previous are set on the save, OrderAutoSet)
			BaseTablePanel order = show(main, tree, "ORDER", "ORDER_MANAGER");
			// 102 is TXT_CODE and 104 is TXT_NAME; the rows are added in that order.
			for (String component : new String[] {"102", "104"}) {
				WedgeDataRecord row = ServerToolTest.addRow(order);
				onEdt(() -> {
					row.getObject("COMPONENT_ID").setValue(component);
					return null;
				});
			}

			// Layouts: TXT_NAME moved
			BaseTablePanel layouts = show(main, tree, "LAYOUT", "LAYOUT_MANAGER");
			ServerToolTest.select(layouts, "COMPONENT_ID", "104");
			onEdt(() -> {
				layouts.getTable().getSelectedRecord().getObject("X_POS").setValue("150");
				return null;
			});

			saveSampleMain(main);
			waitFor(() -> ServerToolTest.number("SELECT COUNT(*) FROM WEDGE_CS_CRULE WHERE FRAME_PNAME = ? AND PHYSICAL_NAME = 'COPY_CODE' AND PARAM = 'tool'", "SAMPLE_MAIN") == 1
					? true : null, "the rule saved");
			assertEquals(1, ServerToolTest.number("SELECT COUNT(*) FROM WEDGE_CS_CRULE_OUT_RECORD WHERE FRAME_PNAME = ? AND CRULE_ID = '901' AND ITEM_ID = '202'", "SAMPLE_MAIN"));
			assertEquals(1, ServerToolTest.number("SELECT COUNT(*) FROM WEDGE_CS_TABLE_D WHERE FRAME_PNAME = ? AND ITEM_ID = '206' AND COLUMN_WIDTH = '180'", "SAMPLE_MAIN"));
			// With two components, each one's next and previous are both the other. For example,
			// 102 has next 104 and previous 104, and 104 has next 102 and previous 102, so two
			// rows match.
			assertEquals(2, ServerToolTest.number("SELECT COUNT(*) FROM WEDGE_CS_ORDER WHERE FRAME_PNAME = ? AND NEXT_COMPONENT_ID = PREVIOUS_COMPONENT_ID"
					+ " AND COMPONENT_ID IN ('102', '104') AND NEXT_COMPONENT_ID IN ('102', '104') AND NEXT_COMPONENT_ID <> COMPONENT_ID", "SAMPLE_MAIN"));
			assertEquals(1, ServerToolTest.number("SELECT COUNT(*) FROM WEDGE_CS_LAYOUT WHERE FRAME_PNAME = ? AND COMPONENT_ID = '104' AND X = '150'", "SAMPLE_MAIN"));
			// Timing '3' links rule 901 to the header row of TBL_NEW, whose ID is cast to text to
			// compare with TABLE_ID.
			assertEquals(1, ServerToolTest.number("SELECT COUNT(*) FROM WEDGE_CS_EXECUTE_TIMING T, WEDGE_CS_TABLE_H H WHERE T.FRAME_PNAME = ? AND T.EXECUTE_TIMING = '3'"
					+ " AND T.CRULE_ID = 901 AND H.FRAME_PNAME = T.FRAME_PNAME AND H.PHYSICAL_NAME = 'TBL_NEW' AND T.TABLE_ID = CAST(H.ID AS VARCHAR)", "SAMPLE_MAIN"));
			// the frame's card stays shown: the save's refresh of the other cards does not bring them to the front
			waitFor(() -> ((BaseCard) pm.component.get("card_FRAME_MANAGER")).isShowing() ? true : null, "the frame's card shown");
		} finally {
			// The saved order rows are deleted first, then the seed restores the rest.
			RepositoryServersInProcess.sql("DELETE FROM WEDGE_CS_ORDER WHERE FRAME_PNAME = 'SAMPLE_MAIN'");
			RepositoryServersInProcess.runSqlFile("db/runclient_seed.sql");
		}
	}

	@Test(timeout = 180000)
	public void movesARowDownAndDeletesTheRowsOfTheOrder() throws Exception {
		MainPanel main = sampleMain();
		BaseTree tree = onEdt(() -> main.left.getActiveTreePanel().getTree());
		// Order: TXT_CODE, then TXT_NAME; TXT_CODE moved one row down (the table's row move, moveRow)
		BaseTablePanel order = show(main, tree, "ORDER", "ORDER_MANAGER");
		WedgeDataRecord code = ServerToolTest.addRow(order);
		// Rows are added in order, so code is row 0 and name is row 1.
		WedgeDataRecord name = ServerToolTest.addRow(order);
		onEdt(() -> {
			code.getObject("COMPONENT_ID").setValue("102");
			name.getObject("COMPONENT_ID").setValue("104");
			return null;
		});
		assertEquals(code, onEdt(() -> order.getTable().getRecord(0)));
		onEdt(() -> {
			// moveRow(0, 1) moves row 0 below row 1; the checks then show both the table and the
			// CS_ORDER data in the new order.
			order.getTable().moveRow(0, 1);
			return null;
		});
		assertEquals(name, onEdt(() -> order.getTable().getRecord(0)));
		assertEquals(code, onEdt(() -> order.getTable().getRecord(1)));
		assertEquals(name, onEdt(() -> main.pm.data.getObject("CS", "CS_ORDER").firstObject()));

		// both rows deleted with the table's delete: the order has no first row left
		onEdt(() -> {
			for (int i = 0; i < 2; i++) {
				// Row 0 is selected before each delete, because deleteRow acts on the selection.
				order.getTable().setRowSelectionInterval(0, 0);
				order.getTable().deleteRow();
			}
			return null;
		});
		assertEquals(0, (int) onEdt(() -> order.getTable().getRowCount()));
		assertNull(onEdt(() -> main.pm.data.getObject("CS", "CS_ORDER").firstObject()));
	}

	/** Whether the tree's selected row lies in the part of the tree its scroll pane shows. */
	static boolean selectionShown(JTree tree) {
		java.awt.Rectangle row = tree.getPathBounds(tree.getSelectionPath());
		// getPathBounds returns null when the path's row is not shown, for instance under a
		// collapsed parent, and that counts as not visible.
		return row != null && tree.getVisibleRect().contains(row);
	}

	@Test(timeout = 180000)
	public void selectingANodeByItsIdScrollsItIntoView() throws Exception {
		MainPanel main = ServerToolTest.open(ServerToolTest.startDesktop(), "CS Client");
		BaseTree tree = onEdt(() -> main.left.getActiveTreePanel().getTree());
		BaseNode sub = waitFor(() -> node(tree, "SAMPLE_SUB"), "frame SAMPLE_SUB in the tree");
		// the window made so low that the tree shows its first two rows only
		onEdt(() -> {
			// A height of 100 leaves room for only the first rows of the tree.
			main.setSize(main.getWidth(), 100);
			main.validate();
			return null;
		});
		TreePath path = new TreePath(new Object[] {tree.getModel().getRoot(), sub});
		// Checks the precondition that SAMPLE_SUB is out of view before selecting it, so the
		// scroll check below means something.
		assertFalse(onEdt(() -> tree.getVisibleRect().contains(tree.getPathBounds(path))));
		onEdt(() -> {
			// Selecting by ID must both select the node and scroll it into view.
			main.left.getActiveTreePanel().setSelectedNode(sub.getId());
			return null;
		});
		assertEquals(path, onEdt(() -> tree.getSelectionPath()));
		assertTrue(onEdt(() -> selectionShown(tree)));

		// a tree view on the same model, in a scroll pane as low
		BaseTreeView view = onEdt(() -> new BaseTreeView() {
			{
				// The view shares the tool tree's model, so the same node and path exist in it;
				// the empty lifecycle methods are all it needs here.
				model = (DefaultTreeModel) tree.getModel();
				setModel(model);
			}

			public void initialize(ProgramManager pm) {
			}

			public void activate() {
			}

			public void terminate() {
			}
		});
		onEdt(() -> {
			JScrollPane scroll = new JScrollPane(view);
			// The scroll pane is in no window, so its size and layout are set by hand before
			// selecting, making the viewport 40 pixels high.
			scroll.setSize(200, 40);
			scroll.doLayout();
			scroll.getViewport().doLayout();
			view.setSelectedNode(sub.getId());
			return null;
		});
		assertEquals(path, onEdt(() -> view.getSelectionPath()));
		assertTrue(onEdt(() -> selectionShown(view)));
	}

	/** Desktop, CS Client, SAMPLE_MAIN opened. */
	private static MainPanel sampleMain() throws Exception {
		MainPanel main = ServerToolTest.open(ServerToolTest.startDesktop(), "CS Client");
		BaseTree tree = onEdt(() -> main.left.getActiveTreePanel().getTree());
		waitFor(() -> node(tree, "SAMPLE_MAIN"), "frame SAMPLE_MAIN in the tree");
		onEdt(() -> {
			tree.setSelectionRow(0);
			return null;
		});
		BaseTablePanel list = waitFor(() -> ((BaseCard) main.pm.component.get("card_FRAME_LIST")).getFirstTable(), "frame list");
		ServerToolTest.doubleClick(list, "PHYSICAL_NAME", "SAMPLE_MAIN");
		// The components arriving in pm.data shows that SAMPLE_MAIN's definition has finished
		// loading.
		waitFor(() -> main.pm.data.getObject("CS", "CS_COMPONENT").getSize() > 0, "SAMPLE_MAIN's components loaded");
		return main;
	}

	/** The runtime client WedgeMain without login (SAMPLE_MAIN starts by itself): its SAMPLE_MAIN. */
	private static Manager runtimeSampleMain() throws Exception {
		// A copy of the RunClientAttestation settings made by RunClientTest.
		String conf = RunClientTest.conf("RunClientAttestation").getPath();
		Thread client = new Thread(() -> new WedgeMain(new String[] {"-conf=" + conf}), "tcs-client");
		// The client runs on a daemon thread, so it does not keep the JVM alive after the tests.
		client.setDaemon(true);
		client.start();
		RunClientTest.acceptEvaluation();
		return waitFor(() -> {
			// Polls every window for a showing runtime Desktop whose SAMPLE_MAIN manager has a
			// frame that is also showing.
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				if (w instanceof jp.ne.melrodex.wedge.run.client.main.Desktop && w.isShowing()) {
					Manager m = ((jp.ne.melrodex.wedge.run.client.main.Desktop) w).getManagers().getManager("SAMPLE_MAIN");
					if (m != null && m.getFrame() != null && ((java.awt.Window) m.getFrame()).isShowing()) {
						return m;
					}
				}
			}
			return null;
		}, "the runtime's SAMPLE_MAIN");
	}

	@Test(timeout = 180000)
	public void createsSavesAndDeletesAFrame() throws Exception {
		// This count query is used for both the save check and the delete check.
		String frames = "SELECT COUNT(*) FROM WEDGE_CS_FRAME WHERE PHYSICAL_NAME = ?";
		MainPanel main = ServerToolTest.open(ServerToolTest.startDesktop(), "CS Client");
		ProgramManager pm = main.pm;
		BaseTree tree = onEdt(() -> main.left.getActiveTreePanel().getTree());
		waitFor(() -> node(tree, "SAMPLE_MAIN"), "frame SAMPLE_MAIN in the tree");
		onEdt(() -> {
			tree.setSelectionRow(0);
			return null;
		});
		waitFor(() -> ((BaseCard) pm.component.get("card_FRAME_LIST")).getFirstTable(), "frame list");

		// File > New on the list: a new frame node (negative ID), selected, with its frame row to name
		SwingUtilities.invokeLater(() -> main.menu.executeMenu("fileNew"));
		// File > New makes one frame in the loaded data, and its node is selected with an ID
		// starting with "-".
		waitFor(() -> pm.data.getObject("CS", "CS_FRAME").getSize() == 1 ? true : null, "the new frame");
		BaseNode created = waitFor(() -> main.left.getActiveTreePanel().getLastSelectedNode().getId().startsWith("-")
				? main.left.getActiveTreePanel().getLastSelectedNode() : null, "the new frame's node selected");
		onEdt(() -> {
			pm.data.getObject("CS", "CS_FRAME").firstObject().getObject("PHYSICAL_NAME").setValue("TCS_FRAME");
			pm.data.getObject("CS", "CS_FRAME").firstObject().getObject("FRAME_TYPE").setValue("1");
			return null;
		});

		// File > Save: the frame gets a number and is compiled; the tree's node shows it
		SwingUtilities.invokeLater(() -> main.menu.executeMenu("fileSave"));
		waitFor(() -> ServerToolTest.number(frames, "TCS_FRAME") == 1 ? true : null, "the new frame saved");
		// After the save the frame is compiled at revision 1, and its ID (matched with
		// PostgreSQL's ~ regex) is all digits, no longer negative.
		assertEquals(1, ServerToolTest.number(
				"SELECT COUNT(*) FROM WEDGE_CS_FRAME WHERE PHYSICAL_NAME = ? AND COMPILED = '1' AND REVISION = '1' AND CAST(ID AS VARCHAR) ~ '^[0-9]+$'", "TCS_FRAME"));
		// The same node object is updated in place with the saved name and numeric ID.
		waitFor(() -> "TCS_FRAME".equals(created.getPhysicalName()) && !created.getId().startsWith("-") ? true : null, "the node shows the saved frame");

		// File > Delete on its row of the list: its rows and its node are gone
		onEdt(() -> {
			// Returning to the first row shows the list again, so File > Delete acts on the
			// selected list row.
			tree.setSelectionRow(0);
			return null;
		});
		BaseTablePanel list = waitFor(() -> ((BaseCard) pm.component.get("card_FRAME_LIST")).getFirstTable(), "frame list");
		ServerToolTest.select(list, "PHYSICAL_NAME", "TCS_FRAME");
		SwingUtilities.invokeLater(() -> main.menu.executeMenu("fileDelete"));
		waitFor(() -> ServerToolTest.number(frames, "TCS_FRAME") == 0 ? true : null, "the frame deleted");
		waitFor(() -> node(tree, "TCS_FRAME") == null ? true : null, "its node gone");
		// Deleting TCS_FRAME leaves the seed's SAMPLE_MAIN in place.
		assertEquals(1, ServerToolTest.number(frames, "SAMPLE_MAIN"));
	}

	@Test(timeout = 180000)
	public void loadsAndSavesTheButtonGroups() throws Exception {
		insertGroup("104");
		try {
			MainPanel main = sampleMainWithGroups();
			ProgramManager pm = main.pm;
			BaseTree tree = onEdt(() -> main.left.getActiveTreePanel().getTree());
			// the group's component is chosen from the frame's button-group components (rule MakeComponentForGroupD)
			assertEquals("104", onEdt(() -> pm.data.getObject("CS_WORK", "COMPONENT_GROUP_D").getSize() == 1
					? pm.data.getObject("CS_WORK", "COMPONENT_GROUP_D").getObject(0).getObject("ID").getValue() : null));

			// the frame's node "Button groups": the group, and below it its component, whose value is changed
			onEdt(() -> {
				Object root = tree.getModel().getRoot();
				// The root's last child is taken as the frame's Button groups node.
				tree.setSelectionPath(new TreePath(new Object[] {root, tree.getModel().getChild(root, tree.getModel().getChildCount(root) - 1)}));
				return null;
			});
			BaseCard groups = (BaseCard) pm.component.get("card_GROUP_H_MANAGER");
			BaseTablePanel heads = waitFor(() -> groups.getTable(0).getTable().getRowCount() > 0 ? groups.getTable(0) : null, "the group shown");
			ServerToolTest.select(heads, "PHYSICAL_NAME", "GRP_NAME");
			// Table 1 of the group card lists the group's components, and the row for 104 gets
			// value 2.
			ServerToolTest.select(groups.getTable(1), "COMPONENT_ID", "104");
			onEdt(() -> {
				groups.getTable(1).getTable().getSelectedRecord().getObject("VALUE").setValue("2");
				return null;
			});

			// the frame's node, File > Save: the group is saved with the frame, renumbered, its component row under it
			saveSampleMain(main);
			// Header and detail are joined on HID, so the save must keep the detail under its
			// renumbered header.
			waitFor(() -> ServerToolTest.number("SELECT COUNT(*) FROM WEDGE_CS_GROUP_H H, WEDGE_CS_GROUP_D D WHERE H.FRAME_PNAME = ? AND H.PHYSICAL_NAME = 'GRP_NAME'"
					+ " AND D.HID = H.ID AND D.COMPONENT_ID = '104' AND D.VALUE = '2' AND D.FRAME_PNAME = H.FRAME_PNAME", "SAMPLE_MAIN") == 1 ? true : null, "the group saved");
		} finally {
			deleteGroups();
		}
	}

	@Test(timeout = 180000)
	public void refusesAButtonGroupMistake() throws Exception {
		// The group row names 102 (TXT_CODE) while 104 is the radio button, so the save meets two
		// mistakes in turn.
		insertGroup("102");
		try {
			MainPanel main = sampleMainWithGroups();
			// TXT_NAME is a button-group component in no group: CheckCOMPONENT refuses, its row shown
			saveSampleMain(main);
			dismiss(optionPane("TCE0057"));
			// The first refusal, TCE0057, makes the component card active with row 104 selected.
			assertEquals("104", onEdt(() -> main.pm.getActiveCard() == main.pm.component.get("card_COMPONENT_MANAGER")
					? main.pm.getActiveCard().getFirstTable().getTable().getSelectedRecord().getObject("ID").getValue() : null));
			// the group names TXT_CODE, a text field: CheckGROUP refuses, nothing is saved
			onEdt(() -> {
				((jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord) main.pm.data.getObject("CS", "CS_COMPONENT")
						.getObject_mask(new String[] {"ID"}, new String[] {"104"}).firstObject()).getObject("BASECLASS_TYPE").setValue("");
				return null;
			});
			saveSampleMain(main);
			dismiss(optionPane("TCE0055"));
			// The second refusal makes the group card active, and the repository still holds
			// detail 9161 on 102.
			assertEquals(main.pm.component.get("card_GROUP_H_MANAGER"), onEdt(() -> main.pm.getActiveCard()));
			assertEquals(1, ServerToolTest.number("SELECT COUNT(*) FROM WEDGE_CS_GROUP_D WHERE ID = ? AND COMPONENT_ID = '102'", "9161"));
		} finally {
			deleteGroups();
		}
	}

	@Test(timeout = 180000)
	public void dropsTheGroupRowsOfAComponentDeletedInTheDesigner() throws Exception {
		setPropertyNames();
		insertGroup("104");
		try {
			MainPanel main = designerOnSampleMain();
			jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DesignerMainFrame designer =
					window(jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DesignerMainFrame.class);
			// TXT_NAME (a radio button of the group) selected and Component > Delete; the designer closed, File > Save
			jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DFrame design = window(jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DFrame.class);
			onEdt(() -> {
				for (java.awt.Component c : all(design)) {
					// The design component whose record names TXT_NAME is selected in the
					// designer.
					if (c instanceof jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DComponent && "TXT_NAME".equals(
							((jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DComponent) c).getComponentRecord().getObject("PHYSICAL_NAME").getValue())) {
						designer.setSelectedNode((jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DComponent) c);
					}
				}
				// Menu 0, item 1 is Component > Delete, acting on the selection.
				designer.getJMenuBar().getMenu(0).getItem(1).doClick();
				return null;
			});
			onEdt(() -> {
				// A WINDOW_CLOSING event closes the designer as a user would and returns to the
				// tool window.
				designer.dispatchEvent(new java.awt.event.WindowEvent(designer, java.awt.event.WindowEvent.WINDOW_CLOSING));
				return null;
			});
			waitFor(() -> main.isShowing() ? true : null, "the tool window back");
			SwingUtilities.invokeLater(() -> main.menu.executeMenu("fileSave"));
			// its item NAME stays and names the component no more there: CheckITEM refuses (TCE0046); the item left without one
			dismiss(optionPane("TCE0046"));
			onEdt(() -> {
				((WedgeDataRecord) main.pm.data.getObject("CS", "CS_ITEM").getObject_mask(new String[] {"ID"}, new String[] {"202"}).firstObject())
						.getObject("COMPONENT_ID").setValue("");
				return null;
			});
			SwingUtilities.invokeLater(() -> main.menu.executeMenu("fileSave"));
			// the component and its group row are gone, the group stays
			waitFor(() -> ServerToolTest.number("SELECT COUNT(*) FROM WEDGE_CS_COMPONENT WHERE FRAME_PNAME = ? AND PHYSICAL_NAME = 'TXT_NAME'", "SAMPLE_MAIN") == 0 ? true : null, "the frame saved");
			// No group detail is left for SAMPLE_MAIN, while the header (checked next) remains.
			assertEquals(0, ServerToolTest.number("SELECT COUNT(*) FROM WEDGE_CS_GROUP_D WHERE FRAME_PNAME = ?", "SAMPLE_MAIN"));
			assertEquals(1, ServerToolTest.number("SELECT COUNT(*) FROM WEDGE_CS_GROUP_H WHERE FRAME_PNAME = ?", "SAMPLE_MAIN"));
		} finally {
			deleteGroups();
			resetPropertyNames();
		}
	}

	/** A group of SAMPLE_MAIN with one row for the component; TXT_NAME (104) made a radio button. */
	private static void insertGroup(String component) throws Exception {
		// Component 104, TXT_NAME, becomes a radio button. Header 9160 belongs to item 202, and
		// detail 9161 puts the given component in the group with value 1.
		RepositoryServersInProcess.sql("UPDATE WEDGE_CS_COMPONENT SET BASECLASS_TYPE = 'COMPONENT_BUTTONGROUP', BASECLASS_PNAME = 'RadioButton' WHERE ID = 104");
		RepositoryServersInProcess.sql("INSERT INTO WEDGE_CS_GROUP_H (ID, ITEM_ID, TEXT, PHYSICAL_NAME, LINE, FRAME_PNAME, FRAME_ID) VALUES ('9160', '202', 'Group', 'GRP_NAME', '1', 'SAMPLE_MAIN', '100')");
		RepositoryServersInProcess.sql("INSERT INTO WEDGE_CS_GROUP_D (ID, HID, COMPONENT_ID, VALUE, LINE, FRAME_PNAME, FRAME_ID) VALUES ('9161', '9160', '" + component + "', '1', '1', 'SAMPLE_MAIN', '100')");
	}

	private static void deleteGroups() throws Exception {
		// Details go first, then headers, then the seed is rerun.
		RepositoryServersInProcess.sql("DELETE FROM WEDGE_CS_GROUP_D WHERE FRAME_PNAME = 'SAMPLE_MAIN'");
		RepositoryServersInProcess.sql("DELETE FROM WEDGE_CS_GROUP_H WHERE FRAME_PNAME = 'SAMPLE_MAIN'");
		RepositoryServersInProcess.runSqlFile("db/runclient_seed.sql");
	}

	/** Desktop, CS Client, SAMPLE_MAIN opened with its groups. */
	private static MainPanel sampleMainWithGroups() throws Exception {
		MainPanel main = sampleMain();
		waitFor(() -> main.pm.data.getObject("CS", "CS_GROUP_D").getSize() == 1 ? true : null, "SAMPLE_MAIN's group loaded");
		return main;
	}

	/** SAMPLE_MAIN's node selected, File > Save. */
	private static void saveSampleMain(MainPanel main) throws Exception {
		BaseTree tree = onEdt(() -> main.left.getActiveTreePanel().getTree());
		onEdt(() -> {
			tree.setSelectionPath(new TreePath(new Object[] {tree.getModel().getRoot(), node(tree, "SAMPLE_MAIN")}));
			return null;
		});
		SwingUtilities.invokeLater(() -> main.menu.executeMenu("fileSave"));
	}

	private static void dismiss(JOptionPane pane) throws Exception {
		onEdt(() -> {
			SwingUtilities.getWindowAncestor(pane).dispose();
			return null;
		});
	}

	@Test(timeout = 180000)
	public void opensTheDesignerOnAFrame() throws Exception {
		setPropertyNames();
		try {
			openTheDesignerOnSampleMain();
		} finally {
			resetPropertyNames();
		}
	}

	@Test(timeout = 180000)
	public void addsAComponentInTheDesigner() throws Exception {
		setPropertyNames();
		// The base components are loaded so the Component > New dialog has candidates.
		RepositoryServersInProcess.runSqlFile("db/cs_base_component.sql");
		try {
			MainPanel main = designerOnSampleMain();
			jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DesignerMainFrame designer =
					window(jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DesignerMainFrame.class);
			// Component > New on the design window's root: the dialog lists the base components, a click takes Label
			onEdt(() -> {
				// The first row of the designer tree is the design window's root, where the new
				// component goes.
				designer.getTree().setSelectionRow(0);
				return null;
			});
			SwingUtilities.invokeLater(designer.getJMenuBar().getMenu(0).getItem(0)::doClick);
			jp.ne.melrodex.wedge.tool.client.dialog.DialogMainPanel dialog = window(jp.ne.melrodex.wedge.tool.client.dialog.DialogMainPanel.class);
			BaseTablePanel candidates = dialog.getMainRightPanel().getCard("dialog_card").getTable(0);
			// A single click on Label chooses it and closes the dialog.
			ServerToolTest.clickRow(candidates, "PHYSICAL_NAME", "Label", 1);
			waitFor(() -> dialog.isShowing() ? null : true, "the dialog closed");
			// Three COMPONENT_LABEL components in the loaded data, the new one included, show that
			// it was added.
			waitFor(() -> main.pm.data.getObject("CS", "CS_COMPONENT").getObject_mask(new String[] {"BASECLASS_TYPE"}, new String[] {"COMPONENT_LABEL"}).size() == 3 ? true : null, "the new label");

			// the designer closed, File > Save: the label is a component of SAMPLE_MAIN with its runtime class and its layout
			onEdt(() -> {
				designer.dispatchEvent(new java.awt.event.WindowEvent(designer, java.awt.event.WindowEvent.WINDOW_CLOSING));
				return null;
			});
			waitFor(() -> main.isShowing() ? true : null, "the tool window back");
			SwingUtilities.invokeLater(() -> main.menu.executeMenu("fileSave"));
			// The new label is saved with the runtime class DefaultLabel and a layout row whose
			// parent is 0.
			waitFor(() -> ServerToolTest.number("SELECT COUNT(*) FROM WEDGE_CS_COMPONENT C, WEDGE_CS_LAYOUT L WHERE C.FRAME_PNAME = ?"
					+ " AND C.PHYSICAL_NAME LIKE 'Label%' AND C.CLASS_NAME = 'jp.ne.melrodex.wedge.run.client.component.label.DefaultLabel'"
					+ " AND L.COMPONENT_ID = CAST(C.ID AS VARCHAR) AND L.FRAME_PNAME = C.FRAME_PNAME AND L.PARENT_COMPONENT_ID = '0'", "SAMPLE_MAIN") == 1 ? true : null, "the label saved");
			String runtime = RepositoryServersInProcess.call("WEDGE_XM_CLIENT", "SELECT_XM_CLIENT",
					RepositoryServersInProcess.record("PROGRAM_NAME", "PROGRAM_NAME", "SAMPLE_MAIN"));
			org.junit.Assert.assertTrue(runtime, runtime.contains("<field name=\"TEXT\" value=\"label\"/>"));
		} finally {
			resetPropertyNames();
		}
	}

	/** The designer's property list: the name master COMPONENT_PROPERTY; {@link #resetPropertyNames()} takes it away and puts the seed back. */
	private static void setPropertyNames() throws Exception {
		// 40 = enabled, as the runtime's PropertyCreater reads it
		RepositoryServersInProcess.sql("INSERT INTO WEDGE_SYS_NAME_H (ID, PHYSICAL_NAME, LOGICAL_NAME) VALUES ('9150', 'COMPONENT_PROPERTY', 'Component property')");
		RepositoryServersInProcess.sql("INSERT INTO WEDGE_SYS_NAME_D (ID, HID, LINE, PHYSICAL_NAME, VALUE) VALUES ('9151', '9150', '1', 'Enabled', '40')");
	}

	private static void resetPropertyNames() throws Exception {
		// The detail row goes before its header, then the seed is rerun.
		RepositoryServersInProcess.sql("DELETE FROM WEDGE_SYS_NAME_D WHERE HID = '9150'");
		RepositoryServersInProcess.sql("DELETE FROM WEDGE_SYS_NAME_H WHERE ID = '9150'");
		RepositoryServersInProcess.runSqlFile("db/runclient_seed.sql");
	}

	/** Desktop, CS Client, SAMPLE_MAIN opened and a double click on its frame row: the designer opens. */
	private static MainPanel designerOnSampleMain() throws Exception {
		MainPanel main = ServerToolTest.open(ServerToolTest.startDesktop(), "CS Client");
		ProgramManager pm = main.pm;
		BaseTree tree = onEdt(() -> main.left.getActiveTreePanel().getTree());
		BaseNode frame = waitFor(() -> node(tree, "SAMPLE_MAIN"), "frame SAMPLE_MAIN in the tree");
		onEdt(() -> {
			tree.setSelectionRow(0);
			return null;
		});
		BaseTablePanel list = waitFor(() -> ((BaseCard) pm.component.get("card_FRAME_LIST")).getFirstTable(), "frame list");
		ServerToolTest.doubleClick(list, "PHYSICAL_NAME", "SAMPLE_MAIN");
		// The wait is on layouts, which the design window draws from.
		waitFor(() -> pm.data.getObject("CS", "CS_LAYOUT").getSize() > 0, "SAMPLE_MAIN's layouts loaded");
		onEdt(() -> {
			tree.setSelectionPath(new TreePath(new Object[] {tree.getModel().getRoot(), frame}));
			return null;
		});
		BaseCard card = (BaseCard) pm.component.get("card_FRAME_MANAGER");
		// Table 2 of the frame card shows the frame's own row, and a double click there opens the
		// designer.
		BaseTablePanel frames = waitFor(() -> card.getTable(2).getTable().getRowCount() > 0 ? card.getTable(2) : null, "the frame row shown");
		// a double click on the frame row opens the designer: its component tree and the frame's design window
		ServerToolTest.doubleClick(frames, "PHYSICAL_NAME", "SAMPLE_MAIN");
		return main;
	}

	private void openTheDesignerOnSampleMain() throws Exception {
		MainPanel main = designerOnSampleMain();
		jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DesignerMainFrame designer =
				window(jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DesignerMainFrame.class);
		jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DFrame design =
				window(jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DFrame.class);
		// The design window's title is the frame's title from the repository.
		assertEquals("Sample main screen", design.getTitle());
		assertEquals(true, designer.isShowing());

		// TXT_NAME moved in the Layout tab and disabled in the Property tab; the designer closed, File > Save:
		// the runtime's columns X/PARENT_COMPONENT_ID hold the move, the property row its frame
		onEdt(() -> {
			for (java.awt.Component c : all(design)) {
				if (c instanceof jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DComponent && "TXT_NAME".equals(
						((jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DComponent) c).getComponentRecord().getObject("PHYSICAL_NAME").getValue())) {
					designer.setSelectedNode((jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DComponent) c);
				}
			}
			// In every table of the designer, row 3 of the layout model becomes 150, which the
			// save stores as X. Row 0 of each other table becomes false, which is saved as
			// property 40.
			for (java.awt.Component c : all(designer)) {
				if (c instanceof javax.swing.JTable) {
					javax.swing.JTable t = (javax.swing.JTable) c;
					t.getModel().setValueAt(t.getModel() instanceof jp.ne.melrodex.wedge.tool.client.rule.cs.preview.table.LayoutTableModel ? "150" : "false",
							t.getModel() instanceof jp.ne.melrodex.wedge.tool.client.rule.cs.preview.table.LayoutTableModel ? 3 : 0, 1);
				}
			}
			designer.dispatchEvent(new java.awt.event.WindowEvent(designer, java.awt.event.WindowEvent.WINDOW_CLOSING));
			return null;
		});
		waitFor(() -> main.isShowing() ? true : null, "the tool window back");
		SwingUtilities.invokeLater(() -> main.menu.executeMenu("fileSave"));
		// X holds the move, while Y stays 54 and the parent stays 0.
		waitFor(() -> ServerToolTest.number("SELECT COUNT(*) FROM WEDGE_CS_LAYOUT WHERE FRAME_PNAME = ? AND COMPONENT_ID = '104'"
				+ " AND X = '150' AND Y = '54' AND PARENT_COMPONENT_ID = '0'", "SAMPLE_MAIN") == 1 ? true : null, "the move saved in X");
		assertEquals(1, ServerToolTest.number("SELECT COUNT(*) FROM WEDGE_CS_PROPERTY WHERE FRAME_PNAME = ? AND COMPONENT_ID = '104'"
				+ " AND PROPERTY = '40' AND VALUE = 'false' AND FRAME_ID = '100'", "SAMPLE_MAIN"));
		// what the runtime client reads of the frame (its repository transaction) has the new position
		String runtime = RepositoryServersInProcess.call("WEDGE_XM_CLIENT", "SELECT_XM_CLIENT",
				RepositoryServersInProcess.record("PROGRAM_NAME", "PROGRAM_NAME", "SAMPLE_MAIN"));
		// The runtime client's repository transaction, SELECT_XM_CLIENT, must return the saved X.
		org.junit.Assert.assertTrue(runtime, runtime.contains("<field name=\"X\" value=\"150\"/>"));
	}

	@Test(timeout = 180000)
	public void convertsASwingFrameSourceIntoANewFrame() throws Exception {
		java.io.File source = new java.io.File("target/tcs/SampleFrame.java").getAbsoluteFile();
		source.getParentFile().mkdirs();
		// A Swing frame with a null layout, a size of 400 by 300, a title, and three components
		// placed with setBounds.
		java.nio.file.Files.write(source.toPath(), ("package sample;\n\nimport java.awt.*;\nimport javax.swing.*;\n\n"
				+ "public class SampleFrame extends JFrame {\n  JPanel contentPane;\n  JLabel lblCode = new JLabel();\n"
				+ "  JTextField txtCode = new JTextField();\n  JButton btnOk = new JButton();\n\n"
				+ "  public SampleFrame() {\n    try {\n      jbInit();\n    } catch (Exception e) {\n      e.printStackTrace();\n    }\n  }\n\n"
				+ "  private void jbInit() throws Exception {\n    contentPane = (JPanel) this.getContentPane();\n    contentPane.setLayout(null);\n"
				+ "    this.setSize(new Dimension(400, 300));\n    this.setTitle(\"Sample frame\");\n"
				+ "    lblCode.setText(\"Code\");\n    lblCode.setBounds(new Rectangle(10, 10, 80, 22));\n"
				+ "    txtCode.setToolTipText(\"Item code\");\n    txtCode.setBounds(new Rectangle(100, 10, 120, 22));\n"
				+ "    btnOk.setText(\"OK\");\n    btnOk.setBounds(new Rectangle(100, 50, 80, 25));\n"
				+ "    contentPane.add(lblCode, null);\n    contentPane.add(txtCode, null);\n    contentPane.add(btnOk, null);\n  }\n}\n")
				.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		MainPanel main = ServerToolTest.open(ServerToolTest.startDesktop(), "CS Client");
		ProgramManager pm = main.pm;
		BaseTree tree = onEdt(() -> main.left.getActiveTreePanel().getTree());
		waitFor(() -> node(tree, "SAMPLE_MAIN"), "frame SAMPLE_MAIN in the tree");
		onEdt(() -> {
			tree.setSelectionRow(0);
			return null;
		});
		waitFor(() -> ((BaseCard) pm.component.get("card_FRAME_LIST")).getFirstTable(), "frame list");
		try {
			// a new frame (File > New), named; its components card's Apply button converts the chosen source
			SwingUtilities.invokeLater(() -> main.menu.executeMenu("fileNew"));
			waitFor(() -> pm.data.getObject("CS", "CS_FRAME").getSize() == 1 ? true : null, "the new frame");
			onEdt(() -> {
				pm.data.getObject("CS", "CS_FRAME").firstObject().getObject("PHYSICAL_NAME").setValue("TCS_FRAME");
				pm.data.getObject("CS", "CS_FRAME").firstObject().getObject("FRAME_TYPE").setValue("1");
				return null;
			});
			BaseCard card = (BaseCard) pm.component.get("card_FRAME_MANAGER");
			BaseTablePanel components = waitFor(() -> card.isShowing() ? card.getTable(0) : null, "the new frame's card");
			javax.swing.AbstractButton apply = onEdt(() -> {
				for (java.awt.Component c : all(components)) {
					// The Apply button is found by its tooltip key TCH0013.
					if (c instanceof javax.swing.AbstractButton && "TCH0013".equals(((javax.swing.AbstractButton) c).getToolTipText())) {
						return (javax.swing.AbstractButton) c;
					}
				}
				return null;
			});
			SwingUtilities.invokeLater(() -> apply.doClick());
			// Picks the source file in the file chooser that Apply opens.
			jp.ne.melrodex.wedge.tool.client.application.tool.ToolProgramsTest.choose(source);
			// One component for each of the source's three fields.
			waitFor(() -> pm.data.getObject("CS", "CS_COMPONENT").getSize() == 3 ? true : null, "the source's components");
			assertEquals("Sample frame", onEdt(() -> pm.data.getObject("CS", "CS_FRAME").firstObject().getObject("TITLE").getValue()));

			// File > Save: the frame's rows in the repository
			SwingUtilities.invokeLater(() -> main.menu.executeMenu("fileSave"));
			waitFor(() -> ServerToolTest.number("SELECT COUNT(*) FROM WEDGE_CS_FRAME WHERE PHYSICAL_NAME = ?", "TCS_FRAME") == 1 ? true : null, "the frame saved");
			// Title and width come from setTitle and setSize in the source.
			assertEquals(1, ServerToolTest.number("SELECT COUNT(*) FROM WEDGE_CS_FRAME WHERE PHYSICAL_NAME = ? AND TITLE = 'Sample frame' AND WIDTH = '400'", "TCS_FRAME"));
			assertEquals(1, ServerToolTest.number("SELECT COUNT(*) FROM WEDGE_CS_COMPONENT WHERE FRAME_PNAME = ? AND PHYSICAL_NAME = 'txtCode'"
					+ " AND CLASS_NAME = 'jp.ne.melrodex.wedge.run.client.component.text.DefaultTextField' AND TOOLTIP = 'Item code'", "TCS_FRAME"));
			// btnOk's layout keeps 100 and 50 from its setBounds.
			assertEquals(1, ServerToolTest.number("SELECT COUNT(*) FROM WEDGE_CS_LAYOUT L, WEDGE_CS_COMPONENT C WHERE L.FRAME_PNAME = ?"
					+ " AND C.FRAME_PNAME = L.FRAME_PNAME AND CAST(C.ID AS VARCHAR) = L.COMPONENT_ID AND C.PHYSICAL_NAME = 'btnOk' AND L.X = '100' AND L.Y = '50'", "TCS_FRAME"));
		} finally {
			// Only the layout and component rows are removed here; @After deletes the TCS_FRAME
			// frame row.
			for (String table : new String[] {"WEDGE_CS_LAYOUT", "WEDGE_CS_COMPONENT"}) {
				RepositoryServersInProcess.sql("DELETE FROM " + table + " WHERE FRAME_PNAME = 'TCS_FRAME'");
			}
		}
	}
}
