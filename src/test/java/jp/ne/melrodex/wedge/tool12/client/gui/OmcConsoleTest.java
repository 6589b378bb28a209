package jp.ne.melrodex.wedge.tool12.client.gui;

import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.onEdt;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import jp.ne.melrodex.wedge.tool12.Tool12Host;
import jp.ne.melrodex.wedge.tool12.client.command.action.omc.OmcGetListAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.omc.OmcHAddAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.omc.OmcHDeleteAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.omc.OmcSaveAction;
import jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.AbstractOmcFrame;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * The OMC console (launcher > OperationMC): a logic class is added on its tab, named in the
 * table, saved (the repository numbers it), found again in the reopened console and deleted.
 */
public class OmcConsoleTest {

	private static final String NAME = "T25_OMC_RULE";

	private static final String COUNT = "SELECT COUNT(*) FROM WEDGE_SYS_BUSINESSRULE_H WHERE PHYSICAL_NAME = ?";

	private static final String DETAIL = "SELECT COUNT(*) FROM WEDGE_SYS_BUSINESSRULE_D d JOIN WEDGE_SYS_BUSINESSRULE_H h ON d.HID = h.ID"
			+ " WHERE h.PHYSICAL_NAME = '" + NAME + "' AND d.CLASS_NAME = ?";

	private boolean copied = false;

	/**
	 * Rows named NAME are deleted after every test. The logic class test takes no snapshot, so
	 * this delete is its only removal.
	 */
	@After
	public void cleanUp() throws Exception {
		OmcConsoles.closeAll();
		OmcConsoles.execute("DELETE FROM WEDGE_SYS_BUSINESSRULE_H WHERE PHYSICAL_NAME = ?", NAME);
		if (copied) {
			Tool12Host.restore();
			copied = false;
		}
	}

	/** The header of tab I named NAME, as listed. */
	private static IElement header(AbstractOmcFrame omc, int i, String name) {
		for (IElement e : (ListElement) omc.getRootCard(i).getRootElement()) {
			if (name.equals(e.getPhysicalName().getValue())) {
				return e;
			}
		}
		return null;
	}

	/**
	 * A header added on tab I with the table's add action, named NAME, with one detail row whose
	 * column COLUMN is VALUE.
	 */
	private static void addWithDetail(AbstractOmcFrame omc, int i, String name, int column, String value) throws Exception {
		// Waits until the save action acts on tab I's card, so the rows are set on the shown tab.
		RootCard card = OmcConsoles.tab(omc, i, OmcSaveAction.class);
		ListElement list = (ListElement) card.getRootElement();
		// With the list chosen, the table shows the headers, and the added header is the last row.
		onEdt(() -> card.getPaneTree().setSelectListElementAt(list));
		OmcConsoles.addRow(card);
		OmcConsoles.set(card, list.size() - 1, 2, name);
		// the header chosen in the tree: the table shows its detail rows
		IElement header = list.get(list.size() - 1);
		onEdt(() -> card.getPaneTree().setSelectListElementAt(header));
		OmcConsoles.addRow(card);
		OmcConsoles.set(card, 0, 2, name + "_D");
		OmcConsoles.set(card, 0, column, value);
	}

	/**
	 * Names, base classes and data classes: a name with a value and a base class with a class are
	 * added with the tables' add actions, a data class with the given add action, saved (the values
	 * keep to their new headers), listed again; the name is removed from the table and saved away.
	 * The name values already stored stay (the save sends them back).
	 */
	@Test(timeout = 180000)
	public void addsNamesBaseAndDataClassesWithTheirDetails() throws Exception {
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		OmcConsoles.launcher();
		Tool12Host.snapshot();
		copied = true;
		// Baseline count of values whose header exists. Binding "" makes it ID <> '', so rows with
		// an empty or NULL ID are left out.
		int values = OmcConsoles.count("SELECT COUNT(*) FROM WEDGE_SYS_NAME_D WHERE HID IN (SELECT ID FROM WEDGE_SYS_NAME_H) AND ID <> ?", "");

		AbstractOmcFrame omc = OmcConsoles.open("OperationMC");
		OmcConsoles.run(omc, OmcGetListAction.class);
		// Tab 0 holds names and tab 1 base classes; column 4 of the detail row is the value or the
		// class name.
		addWithDetail(omc, 0, "T25_NAME", 4, "9");
		addWithDetail(omc, 1, "T25_BASE", 4, "t25.Base");
		// Tab 4 holds data classes. These are added with the console menu's add action, not the
		// table toolbar's.
		RootCard datas = OmcConsoles.tab(omc, 4, OmcHAddAction.class);
		OmcConsoles.run(omc, OmcHAddAction.class);
		ListElement list = (ListElement) datas.getRootElement();
		onEdt(() -> datas.getPaneTree().setSelectListElementAt(list));
		OmcConsoles.set(datas, list.size() - 1, 2, "T25_DATA");
		OmcConsoles.set(datas, list.size() - 1, 4, "STRING");
		OmcConsoles.run(omc, OmcSaveAction.class);

		// Exactly one value is added, and it belongs to the new name.
		assertEquals(values + 1, OmcConsoles.count("SELECT COUNT(*) FROM WEDGE_SYS_NAME_D WHERE HID IN (SELECT ID FROM WEDGE_SYS_NAME_H) AND ID <> ?", ""));
		assertEquals(1, OmcConsoles.count("SELECT COUNT(*) FROM WEDGE_SYS_NAME_D d JOIN WEDGE_SYS_NAME_H h ON d.HID = h.ID WHERE h.PHYSICAL_NAME = 'T25_NAME' AND d.VALUE = ?", "9"));
		assertEquals(1, OmcConsoles.count("SELECT COUNT(*) FROM WEDGE_SYS_BASE_D d JOIN WEDGE_SYS_BASE_H h ON d.HID = h.ID WHERE h.PHYSICAL_NAME = 'T25_BASE' AND d.CLASS_NAME = ?", "t25.Base"));
		assertEquals(1, OmcConsoles.count("SELECT COUNT(*) FROM WEDGE_OMC_DATA WHERE PHYSICAL_NAME = 'T25_DATA' AND DATA_TYPE = ?", "STRING"));
		// listed again with the values under their name
		IElement name = header(omc, 0, "T25_NAME");
		// The first detail of the relisted name holds the value saved.
		assertEquals("9", ((ListElement) name.getChildAt("CHILD")).get(0).getAttribute("VALUE").getValue());

		RootCard names = OmcConsoles.tab(omc, 0, OmcSaveAction.class);
		ListElement all = (ListElement) names.getRootElement();
		onEdt(() -> names.getPaneTree().setSelectListElementAt(all));
		// The table shows the list, so the header's index in the list is its row.
		OmcConsoles.removeRow(names, all.indexOf(name));
		OmcConsoles.run(omc, OmcSaveAction.class);
		assertEquals(0, OmcConsoles.count("SELECT COUNT(*) FROM WEDGE_SYS_NAME_H WHERE PHYSICAL_NAME = ?", "T25_NAME"));
		// Deleting the name takes its value with it. The other values come back to the baseline
		// because the save sends them again.
		assertEquals(values, OmcConsoles.count("SELECT COUNT(*) FROM WEDGE_SYS_NAME_D WHERE HID IN (SELECT ID FROM WEDGE_SYS_NAME_H) AND ID <> ?", ""));
	}

	/** WOMC: the launcher's WebtribeOperationMC lists the stored names on its first tab. */
	@Test(timeout = 120000)
	public void webtribeConsoleListsTheNames() throws Exception {
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		OmcConsoles.launcher();
		AbstractOmcFrame womc = OmcConsoles.open("WebtribeOperationMC");
		assertTrue(onEdt(() -> womc.getTitle()).startsWith("Webtribe OperationManagementConsole"));
		OmcConsoles.run(womc, OmcGetListAction.class);
		// The first tab lists every stored name with a non-empty ID.
		assertEquals(OmcConsoles.count("SELECT COUNT(*) FROM WEDGE_SYS_NAME_H WHERE ID <> ?", ""),
				((ListElement) womc.getRootCard(0).getRootElement()).size());
	}

	/** The logic class tab (4th) of the console, its list read. */
	private static RootCard rules(AbstractOmcFrame omc) throws Exception {
		OmcConsoles.run(omc, OmcGetListAction.class);
		onEdt(() -> {
			// Index 3 is the fourth tab.
			omc.getTabbedPane().setSelectedIndex(3);
			return null;
		});
		// The tab switch is not seen at once, so the test waits until the add action is enabled
		// there.
		waitFor(() -> OmcConsoles.enabled(omc, OmcHAddAction.class), "add enabled on the logic class tab");
		return omc.getRootCard(3);
	}

	/** A logic class added with the given add action, with a class in its detail table, saved, reopened and deleted with its class. */
	@Test(timeout = 180000)
	public void addsSavesReopensAndDeletesALogicClass() throws Exception {
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		OmcConsoles.launcher();
		// Leftover rows from an interrupted run would otherwise be found when the console is
		// reopened.
		OmcConsoles.execute("DELETE FROM WEDGE_SYS_BUSINESSRULE_H WHERE PHYSICAL_NAME = ?", NAME);

		AbstractOmcFrame omc = OmcConsoles.open("OperationMC");
		RootCard card = rules(omc);
		ListElement list = (ListElement) card.getRootElement();
		int before = list.size();
		OmcConsoles.run(omc, OmcHAddAction.class);
		assertEquals(before + 1, list.size());
		IElement added = list.get(before);
		// An unsaved header carries a negative ID. After the save, the reopened list shows the
		// repository's positive ID.
		assertTrue(Integer.parseInt(added.getId().getValue()) < 0);
		// the tree shows it, selected
		assertEquals(added, onEdt(() -> card.getPaneTree().getNowTreeElement()));
		// its physical name in the list's table (column 2: ID is column 1)
		onEdt(() -> card.getPaneTree().setSelectListElementAt(list));
		// Row "before" is the added header, because the list has grown by exactly one.
		OmcConsoles.set(card, before, 2, NAME);
		assertEquals(NAME, added.getPhysicalName().getValue());
		// a class of the logic class, in its detail table
		onEdt(() -> card.getPaneTree().setSelectListElementAt(added));
		OmcConsoles.addRow(card);
		OmcConsoles.set(card, 0, 4, "t25.Rule");
		OmcConsoles.run(omc, OmcSaveAction.class);
		assertEquals(1, OmcConsoles.count(COUNT, NAME));
		assertEquals(1, OmcConsoles.count(DETAIL, "t25.Rule"));
		OmcConsoles.close(omc);

		// reopened: listed with the repository's ID, and deleted
		AbstractOmcFrame again = OmcConsoles.open("OperationMC");
		RootCard card2 = rules(again);
		// Stays null if the name is not listed. With duplicates, the last match is kept.
		IElement saved = null;
		for (IElement e : (ListElement) card2.getRootElement()) {
			if (NAME.equals(e.getPhysicalName().getValue())) {
				saved = e;
			}
		}
		assertTrue(Integer.parseInt(saved.getId().getValue()) > 0);
		assertEquals("t25.Rule", ((ListElement) saved.getChildAt("CHILD")).get(0).getAttribute("CLASS_NAME").getValue());
		// An effectively final copy, for use in the lambda.
		IElement select = saved;
		onEdt(() -> {
			card2.setSelectedElement(select);
			return null;
		});
		// Delete is enabled only once the selection has reached the card.
		waitFor(() -> OmcConsoles.enabled(again, OmcHDeleteAction.class), "delete enabled");
		OmcConsoles.runConfirmed(again, OmcHDeleteAction.class);
		assertEquals(0, OmcConsoles.count(COUNT, NAME));
		// Deleting the header also removes its detail rows.
		assertEquals(0, OmcConsoles.count(DETAIL, "t25.Rule"));
	}
}
