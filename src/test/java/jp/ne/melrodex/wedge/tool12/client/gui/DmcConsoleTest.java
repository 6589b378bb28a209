/*
 * Each test works on the DataMC console opened from the launcher through the OmcConsoles helpers.
 * It loads the lists with OmcGetListAction, picks a tab's card and selects an element in the
 * card's tree so the card's table shows the rows to edit. It then sets cells and runs the add,
 * save or delete action, and checks the outcome with SQL counts on the repository tables. Before
 * changing anything each test takes a snapshot and sets copied. The cleanup closes every console
 * and restores the snapshot only when copied is set.
 */
package jp.ne.melrodex.wedge.tool12.client.gui;

import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.find;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.onEdt;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.waitFor;
import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess;
import jp.ne.melrodex.wedge.tool12.Tool12Host;
import jp.ne.melrodex.wedge.tool12.client.command.action.dmc.DmcHAddAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.dmc.DmcHDeleteAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.dmc.XrefDcAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.omc.OmcGetListAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.omc.OmcSaveAction;
import jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.AbstractOmcFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.pane.DetailTablePanel;
import jp.ne.melrodex.wedge.tool12.client.gui.pane.ToolBarPanel;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * The DMC console (launcher > DataMC): a data definition, a record and a table are added on their
 * tabs and saved (SAVE_DAT replaces every data definition: the stored ones are sent back with
 * their items); the reopened console lists them with the stored items and deletes them. The
 * repository tables are copied before and put back after.
 */
public class DmcConsoleTest {

	/**
	 * Physical names for the data definition, record and table tabs, indexes 0 to 2. TABLES holds,
	 * at the same index, the header table each one is stored in.
	 */
	private static final String[] NAMES = {"T25_DATA", "T25_RECORD", "T25_TABLE"};

	private static final String[] TABLES = {"WEDGE_DAT_DATA_H", "WEDGE_DAT_RECORD_H", "WEDGE_DAT_TABLE_H"};

	/**
	 * Set only once a snapshot exists, so a test that is skipped for lack of a display, or fails
	 * before its snapshot, restores nothing.
	 */
	private boolean copied = false;

	@After
	public void cleanUp() throws Exception {
		OmcConsoles.closeAll();
		if (copied) {
			Tool12Host.restore();
		}
	}

	/**
	 * Linear search of the card's root list by physical name. Returns the first match, or null
	 * when no element has that name.
	 */
	private static IElement header(RootCard card, String name) {
		for (IElement e : (ListElement) card.getRootElement()) {
			if (name.equals(e.getPhysicalName().getValue())) {
				return e;
			}
		}
		return null;
	}

	@Test(timeout = 180000)
	public void addsADataDefinitionRecordAndTable() throws Exception {
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		OmcConsoles.launcher();
		Tool12Host.snapshot();
		copied = true;
		// Counts every detail row whose HID is non-empty before any change. After the save the
		// count must be the same, which shows the stored items were written back and not lost.
		int items = OmcConsoles.count("SELECT COUNT(*) FROM WEDGE_DAT_DATA_D WHERE HID <> ?", "");

		AbstractOmcFrame dmc = OmcConsoles.open("DataMC");
		OmcConsoles.run(dmc, OmcGetListAction.class);
		// Tabs 0 to 2 each get one new header. The add appends it to the root list, and selecting
		// the list makes the table show the headers. Column 2 of the last row, the new header,
		// then takes its physical name.
		for (int i = 0; i < 3; i++) {
			RootCard card = OmcConsoles.tab(dmc, i, DmcHAddAction.class);
			ListElement list = (ListElement) card.getRootElement();
			OmcConsoles.run(dmc, DmcHAddAction.class);
			onEdt(() -> card.getPaneTree().setSelectListElementAt(list));
			OmcConsoles.set(card, list.size() - 1, 2, NAMES[i]);
		}
		OmcConsoles.run(dmc, OmcSaveAction.class);
		for (int i = 0; i < 3; i++) {
			// One stored row per name shows that each tab's header reached its own table.
			assertEquals(1, OmcConsoles.count("SELECT COUNT(*) FROM " + TABLES[i] + " WHERE PHYSICAL_NAME = ?", NAMES[i]));
		}
		assertEquals(items, OmcConsoles.count("SELECT COUNT(*) FROM WEDGE_DAT_DATA_D WHERE HID <> ?", ""));
		// A freshly opened console deletes headers read back from the repository, not the elements
		// just added.
		OmcConsoles.close(dmc);

		AbstractOmcFrame again = OmcConsoles.open("DataMC");
		OmcConsoles.run(again, OmcGetListAction.class);
		for (int i = 0; i < 3; i++) {
			RootCard card = OmcConsoles.tab(again, i, DmcHDeleteAction.class);
			IElement e = header(card, NAMES[i]);
			onEdt(() -> card.getPaneTree().setSelectListElementAt(e));
			// Each header is selected in the tree before its delete. Afterwards its row must be
			// gone from that tab's table.
			OmcConsoles.runConfirmed(again, DmcHDeleteAction.class);
			assertEquals(0, OmcConsoles.count("SELECT COUNT(*) FROM " + TABLES[i] + " WHERE PHYSICAL_NAME = ?", NAMES[i]));
		}
	}

	/** Adds a header on tab I named NAME, chooses it in the tree (the table shows its rows) and adds a row. */
	private static IElement addWithRow(AbstractOmcFrame dmc, int i, String name) throws Exception {
		RootCard card = OmcConsoles.tab(dmc, i, DmcHAddAction.class);
		ListElement list = (ListElement) card.getRootElement();
		OmcConsoles.run(dmc, DmcHAddAction.class);
		// The add appends, so the new header is the list's last element.
		IElement e = list.get(list.size() - 1);
		// The list is selected first, so the table shows the headers and the name lands on the new
		// header's row. Then the header itself is selected, so the table shows its detail rows,
		// where addRow adds one.
		onEdt(() -> card.getPaneTree().setSelectListElementAt(list));
		OmcConsoles.set(card, list.size() - 1, 2, name);
		onEdt(() -> card.getPaneTree().setSelectListElementAt(e));
		OmcConsoles.addRow(card);
		return e;
	}

	/**
	 * A data definition with an item, a record whose row refers to that item and a table referring
	 * to the record, all new, are saved: the rows keep to their new headers and the references to
	 * the new IDs. A stored definition's item is then renamed and saved.
	 */
	@Test(timeout = 180000)
	public void savesDetailRowsAndTheTablesRecord() throws Exception {
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		OmcConsoles.launcher();
		Tool12Host.snapshot();
		copied = true;
		AbstractOmcFrame dmc = OmcConsoles.open("DataMC");
		OmcConsoles.run(dmc, OmcGetListAction.class);
		IElement data = addWithRow(dmc, 0, NAMES[0]);
		// After addWithRow, tab 0's table shows the new definition's rows, so row 0, column 2 is
		// the new item's physical name.
		OmcConsoles.set(dmc.getRootCard(0), 0, 2, "T25_ITEM");
		// The item's ID as held before the save. The record's new row refers to the item by it.
		String item = ((ListElement) data.getChildAt("CHILD")).get(0).getId().getValue();
		IElement record = addWithRow(dmc, 1, NAMES[1]);
		// Column 2 of the record's detail row takes the referenced item's ID.
		OmcConsoles.set(dmc.getRootCard(1), 0, 2, item);
		RootCard tables = OmcConsoles.tab(dmc, 2, DmcHAddAction.class);
		ListElement list = (ListElement) tables.getRootElement();
		OmcConsoles.run(dmc, DmcHAddAction.class);
		onEdt(() -> tables.getPaneTree().setSelectListElementAt(list));
		OmcConsoles.set(tables, list.size() - 1, 2, NAMES[2]);
		// Column 6 of the table's header row takes the new record's ID, the link the join below
		// follows through RECORD_H_ID.
		OmcConsoles.set(tables, list.size() - 1, 6, record.getId().getValue());
		OmcConsoles.run(dmc, OmcSaveAction.class);

		// The join runs from data header to item, record row (DATA_D_ID compared as text), record
		// header and table header. A count of 1 shows every link survived the save.
		String join = "SELECT COUNT(*) FROM WEDGE_DAT_DATA_H h JOIN WEDGE_DAT_DATA_D d ON d.HID = h.ID"
				+ " JOIN WEDGE_DAT_RECORD_D rd ON rd.DATA_D_ID = CAST(d.ID AS VARCHAR) JOIN WEDGE_DAT_RECORD_H rh ON rd.HID = rh.ID"
				+ " JOIN WEDGE_DAT_TABLE_H t ON t.RECORD_H_ID = rh.ID WHERE h.PHYSICAL_NAME = 'T25_DATA' AND d.PHYSICAL_NAME = ?";
		assertEquals(1, OmcConsoles.count(join, "T25_ITEM"));
		// the stored definition's item renamed
		RootCard datas = OmcConsoles.tab(dmc, 0, DmcHAddAction.class);
		IElement stored = header(datas, NAMES[0]);
		onEdt(() -> datas.getPaneTree().setSelectListElementAt(stored));
		// The stored definition's row 0 is its item, renamed here. The same join must find it
		// under the new name, so the rename kept the links.
		OmcConsoles.set(datas, 0, 2, "T25_ITEM2");
		OmcConsoles.run(dmc, OmcSaveAction.class);
		assertEquals(1, OmcConsoles.count(join, "T25_ITEM2"));
	}

	/**
	 * The SQL mapper tab lists a table's DLCP under its TYPE (1 insert), the IO mapper tab a DLCP of
	 * TYPE 10; the given delete removes them.
	 */
	@Test(timeout = 120000)
	public void listsAndDeletesSqlAndIoMappers() throws Exception {
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		OmcConsoles.launcher();
		Tool12Host.snapshot();
		copied = true;
		// Fixture rows with explicit IDs, with both DLCPs pointing at the table through
		// TABLE_H_ID.
		OmcConsoles.execute("INSERT INTO WEDGE_DAT_TABLE_H (ID, PHYSICAL_NAME) VALUES ('990251', ?)", "T25_MAPPED");
		OmcConsoles.execute("INSERT INTO WEDGE_DAT_DLCP_H (ID, PHYSICAL_NAME, TYPE, TABLE_H_ID) VALUES ('990252', ?, '1', '990251')", "T25_INS");
		OmcConsoles.execute("INSERT INTO WEDGE_DAT_DLCP_H (ID, PHYSICAL_NAME, TYPE, TABLE_H_ID) VALUES ('990253', ?, '10', '990251')", "T25_IO");
		AbstractOmcFrame dmc = OmcConsoles.open("DataMC");
		OmcConsoles.run(dmc, OmcGetListAction.class);
		RootCard mappers = OmcConsoles.tab(dmc, 3, DmcHDeleteAction.class);
		IElement table = header(mappers, "T25_MAPPED");
		// On the SQL mapper tab, tab 3, a table's insert DLCPs sit in its CHILD_INSERT list. The
		// first one is expected to be the TYPE 1 fixture.
		IElement dlcp = ((ListElement) table.getChildAt("CHILD_INSERT")).get(0);
		assertEquals("T25_INS", dlcp.getPhysicalName().getValue());
		onEdt(() -> mappers.getPaneTree().setSelectListElementAt(dlcp));
		OmcConsoles.runConfirmed(dmc, DmcHDeleteAction.class);
		assertEquals(0, OmcConsoles.count("SELECT COUNT(*) FROM WEDGE_DAT_DLCP_H WHERE PHYSICAL_NAME = ?", "T25_INS"));

		RootCard io = OmcConsoles.tab(dmc, 4, DmcHDeleteAction.class);
		IElement ioDlcp = header(io, "T25_IO");
		assertEquals(null, header(io, "T25_INS"));
		onEdt(() -> io.getPaneTree().setSelectListElementAt(ioDlcp));
		OmcConsoles.runConfirmed(dmc, DmcHDeleteAction.class);
		assertEquals(0, OmcConsoles.count("SELECT COUNT(*) FROM WEDGE_DAT_DLCP_H WHERE PHYSICAL_NAME = ?", "T25_IO"));
	}

	/** The SQL mapper tab lists the design-document sample's DC INS_ORDER (db/dyndoc_sample.sql) under its table's INSERT. */
	@Test(timeout = 120000)
	public void listsTheSampleDcUnderItsTable() throws Exception {
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		OmcConsoles.launcher();
		Tool12Host.snapshot();
		copied = true;
		RepositoryServersInProcess.runSqlFile("db/dyndoc_sample.sql");
		AbstractOmcFrame dmc = OmcConsoles.open("DataMC");
		OmcConsoles.run(dmc, OmcGetListAction.class);
		// DOC_ORDER is looked up on tab 3. Its CHILD_INSERT list must hold exactly one DC, the
		// sample's insert.
		IElement table = header(OmcConsoles.tab(dmc, 3, DmcHDeleteAction.class), "DOC_ORDER");
		ListElement inserts = (ListElement) table.getChildAt("CHILD_INSERT");
		assertEquals(1, inserts.size());
		assertEquals("INS_ORDER", inserts.get(0).getPhysicalName().getValue());
	}

	/**
	 * A save (with a new data definition, a change in each mapper tab) keeps every DC, stored and
	 * in no tab, with its IDs, rows, SQL type and free SQL, and the SAMC and SMC DLCPs' links to it,
	 * and every table key with its item; the changes are stored, the new definition is numbered
	 * above the IDs kept.
	 */
	@Test(timeout = 180000)
	public void keepsDcsAndTableKeysOnASave() throws Exception {
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		OmcConsoles.launcher();
		Tool12Host.snapshot();
		copied = true;
		// Each entry pairs an INSERT that has one placeholder with the value bound to it. The IDs
		// chain the rows: item 990402 sits under header 990401. Key 990404 is on table 990403, and
		// its row points at the item. DLCPs 990406 and 990408 have rows pointing at the item, and
		// the last two rows link to 990406 and 990408.
		String[][] rows = {
				{"INSERT INTO WEDGE_DAT_DATA_H (ID, PHYSICAL_NAME) VALUES ('990401', ?)", "T40_DATA"},
				{"INSERT INTO WEDGE_DAT_DATA_D (ID, HID, LINE, PHYSICAL_NAME) VALUES (990402, '990401', '1', ?)", "T40_ITEM"},
				{"INSERT INTO WEDGE_DAT_TABLE_H (ID, PHYSICAL_NAME) VALUES ('990403', ?)", "T40_TABLE"},
				{"INSERT INTO WEDGE_DAT_TABLE_KEY_H (ID, HID, LINE, CLASS, PHYSICAL_NAME) VALUES ('990404', '990403', '1', '1', ?)", "T40_PK"},
				{"INSERT INTO WEDGE_DAT_TABLE_KEY_D (ID, HID, LINE, DATA_D_ID) VALUES ('990405', ?, '1', '990402')", "990404"},
				{"INSERT INTO WEDGE_DAT_DLCP_H (ID, PHYSICAL_NAME, TYPE, TABLE_H_ID, SQL_TYPE, FREE_SQL)"
						+ " VALUES (990406, ?, '1', '990403', 'フリー入力', 'INSERT INTO T40_TABLE SELECT 1')", "T40_INS"},
				{"INSERT INTO WEDGE_DAT_DLCP_D (ID, HID, LINE, TYPE, DATA_D_ID) VALUES ('990407', ?, '1', '1', '990402')", "990406"},
				{"INSERT INTO WEDGE_DAT_DLCP_H (ID, PHYSICAL_NAME, TYPE) VALUES (990408, ?, '10')", "T40_IO"},
				{"INSERT INTO WEDGE_DAT_DLCP_DATA_D (ID, HID, LINE, TYPE, DATA_D_ID) VALUES ('990409', ?, '1', '1', '990402')", "990408"},
				{"INSERT INTO WEDGE_DAT_DLCP_H (ID, PHYSICAL_NAME, SQL_TYPE, FREE_SQL) VALUES (990410, ?, 'フリー入力', 'SELECT 1')", "T40_FREE"},
				{"INSERT INTO WEDGE_CS_DLCP (ID, PHYSICAL_NAME, DLCP_ID) VALUES ('990411', ?, '990406')", "T40_SAMC"},
				{"INSERT INTO WEDGE_BAT_DLCP (ID, PHYSICAL_NAME, DLCP_ID) VALUES ('990412', ?, '990408')", "T40_SMC"}};
		for (String[] row : rows) {
			OmcConsoles.execute(row[0], row[1]);
		}
		AbstractOmcFrame dmc = OmcConsoles.open("DataMC");
		OmcConsoles.run(dmc, OmcGetListAction.class);
		// One change per kind of tab: a new definition on tab 0, a free SQL edit on tab 3 and a
		// logical name on tab 4.
		RootCard datas = OmcConsoles.tab(dmc, 0, DmcHAddAction.class);
		ListElement list = (ListElement) datas.getRootElement();
		OmcConsoles.run(dmc, DmcHAddAction.class);
		onEdt(() -> datas.getPaneTree().setSelectListElementAt(list));
		OmcConsoles.set(datas, list.size() - 1, 2, "T40_NEW");
		RootCard mappers = OmcConsoles.tab(dmc, 3, DmcHDeleteAction.class);
		ListElement inserts = (ListElement) header(mappers, "T40_TABLE").getChildAt("CHILD_INSERT");
		onEdt(() -> mappers.getPaneTree().setSelectListElementAt(inserts));
		// Row 0 of the table's insert list, column 5, replaces the DC's free SQL. The kept check
		// below expects this new text.
		OmcConsoles.set(mappers, 0, 5, "INSERT INTO T40_TABLE SELECT 2");
		RootCard io = OmcConsoles.tab(dmc, 4, DmcHDeleteAction.class);
		// The IO DLCP's row is found by its index in the root list, and its column 3 takes the
		// logical name the kept check looks for.
		OmcConsoles.set(io, ((ListElement) io.getRootElement()).indexOf(header(io, "T40_IO")), 3, "T40 io");
		System.gc();
		System.runFinalization();
		OmcConsoles.run(dmc, OmcSaveAction.class);

		// Each entry is a FROM/WHERE tail with one placeholder and its value, and each must match
		// exactly one row; the tail doubles as the failure message. The fixed IDs show that stored
		// rows kept their IDs, and the last entry needs the new definition's ID above 990410.
		String[][] kept = {
				{"WEDGE_DAT_DATA_D WHERE ID = 990402 AND HID = '990401' AND PHYSICAL_NAME = ?", "T40_ITEM"},
				{"WEDGE_DAT_TABLE_KEY_H WHERE ID = '990404' AND HID = '990403' AND PHYSICAL_NAME = ?", "T40_PK"},
				{"WEDGE_DAT_TABLE_KEY_D WHERE ID = '990405' AND DATA_D_ID = '990402' AND HID = ?", "990404"},
				{"WEDGE_DAT_DLCP_H WHERE ID = 990406 AND TABLE_H_ID = '990403' AND SQL_TYPE = 'フリー入力'"
						+ " AND FREE_SQL = 'INSERT INTO T40_TABLE SELECT 2' AND PHYSICAL_NAME = ?", "T40_INS"},
				{"WEDGE_DAT_DLCP_D WHERE ID = '990407' AND DATA_D_ID = '990402' AND HID = ?", "990406"},
				{"WEDGE_DAT_DLCP_H WHERE ID = 990408 AND TYPE = '10' AND LOGICAL_NAME = 'T40 io' AND PHYSICAL_NAME = ?", "T40_IO"},
				{"WEDGE_DAT_DLCP_DATA_D WHERE ID = '990409' AND DATA_D_ID = '990402' AND HID = ?", "990408"},
				{"WEDGE_DAT_DLCP_H WHERE ID = 990410 AND SQL_TYPE = 'フリー入力' AND FREE_SQL = 'SELECT 1' AND PHYSICAL_NAME = ?", "T40_FREE"},
				{"WEDGE_CS_DLCP c JOIN WEDGE_DAT_DLCP_H h ON c.DLCP_ID = CAST(h.ID AS VARCHAR) WHERE h.PHYSICAL_NAME = ?", "T40_INS"},
				{"WEDGE_BAT_DLCP b JOIN WEDGE_DAT_DLCP_H h ON b.DLCP_ID = CAST(h.ID AS VARCHAR) WHERE h.PHYSICAL_NAME = ?", "T40_IO"},
				{"WEDGE_DAT_DATA_H WHERE CAST(ID AS INTEGER) > 990410 AND PHYSICAL_NAME = ?", "T40_NEW"}};
		for (String[] row : kept) {
			assertEquals(row[0], 1, OmcConsoles.count("SELECT COUNT(*) FROM " + row[0], row[1]));
		}
	}

	/**
	 * The IO mapper tab's table offers the DC cross-reference (XrefDcAction, view policy dmc.IoDlcps):
	 * on the DC chosen in the table its button's dialog lists the SAMC DLCP that uses the DC; OK
	 * leaves the table as it was.
	 */
	@Test(timeout = 120000)
	public void crossReferencesTheDcChosenInItsTable() throws Exception {
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		OmcConsoles.launcher();
		Tool12Host.snapshot();
		copied = true;
		// A TYPE 10 DLCP, a server sub, and a DLCP row that uses the first through DLCP_ID and
		// names the sub by SERVERSUB_PNAME.
		OmcConsoles.execute("INSERT INTO WEDGE_DAT_DLCP_H (ID, PHYSICAL_NAME, TYPE) VALUES ('990361', ?, '10')", "T36_IO");
		OmcConsoles.execute("INSERT INTO WEDGE_CS_SERVERSUB (ID, PHYSICAL_NAME) VALUES ('990362', ?)", "T36_SUB");
		OmcConsoles.execute("INSERT INTO WEDGE_CS_DLCP (ID, PHYSICAL_NAME, SERVERSUB_PNAME, DLCP_ID) VALUES ('990363', ?, 'T36_SUB', '990361')", "T36_DLCP");
		AbstractOmcFrame dmc = OmcConsoles.open("DataMC");
		OmcConsoles.run(dmc, OmcGetListAction.class);
		RootCard io = OmcConsoles.tab(dmc, 4, DmcHDeleteAction.class);
		ListElement list = (ListElement) io.getRootElement();
		// The root list's size before the dialog, compared again once it has closed.
		int size = list.size();
		DetailTablePanel pane = (DetailTablePanel) io.getPaneTable();
		// The DC's table row is taken to be its index in the root list, so the table rows must
		// follow the list's order.
		int row = list.indexOf(header(io, "T36_IO"));
		onEdt(() -> {
			pane.getTable().setRowSelectionInterval(row, row);
			return null;
		});
		// Picks the first toolbar button whose first action is an XrefDcAction. Every toolbar
		// component is cast to ActionButton.
		ToolBarPanel.ActionButton button = onEdt(() -> {
			for (Component c : pane.getToolBarPanel().getComponents()) {
				if (((ToolBarPanel.ActionButton) c).getActions()[0] instanceof XrefDcAction) {
					return (ToolBarPanel.ActionButton) c;
				}
			}
			return null;
		});
		// the dialog is modal: it is opened off this thread
		SwingUtilities.invokeLater(button::doClick);
		// Only a showing dialog that contains a DetailTablePanel counts, which tells the
		// cross-reference dialog apart from any other dialog.
		JDialog dialog = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && find((JDialog) w, DetailTablePanel.class, null) != null) {
					return (JDialog) w;
				}
			}
			return null;
		}, "cross-reference dialog");
		ListElement refs = onEdt(() -> (ListElement) find(dialog, DetailTablePanel.class, null).getElement());
		assertEquals(1, refs.size());
		// The one reference row holds the sub's name in AMC_PNAME and the using DLCP's name as its
		// physical name.
		assertEquals("T36_SUB", refs.get(0).getAttribute("AMC_PNAME").getValue());
		assertEquals("T36_DLCP", refs.get(0).getPhysicalName().getValue());

		onEdt(() -> {
			find(dialog, JButton.class, "OK").doClick();
			return null;
		});
		waitFor(() -> !dialog.isShowing(), "dialog closed");
		// An empty task on the event thread returns only after the events queued by the close have
		// run, so the size is read after them.
		onEdt(() -> null);
		assertEquals(size, list.size());
	}
}
