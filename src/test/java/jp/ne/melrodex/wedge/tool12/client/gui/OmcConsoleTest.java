package jp.ne.melrodex.wedge.tool12.client.gui;

import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.onEdt;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import jp.ne.melrodex.wedge.tool12.client.command.action.omc.OmcGetListAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.omc.OmcHAddAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.omc.OmcHDeleteAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.omc.OmcSaveAction;
import jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.AbstractOmcFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.pane.DetailTablePanel;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;

/**
 * The OMC console (launcher > OperationMC): a logic class is added on its tab, named in the
 * table, saved (the repository numbers it), found again in the reopened console and deleted.
 */
public class OmcConsoleTest {

	private static final String NAME = "T25_OMC_RULE";

	private static final String COUNT = "SELECT COUNT(*) FROM WEDGE_SYS_BUSINESSRULE_H WHERE PHYSICAL_NAME = ?";

	@After
	public void cleanUp() throws Exception {
		OmcConsoles.closeAll();
		OmcConsoles.execute("DELETE FROM WEDGE_SYS_BUSINESSRULE_H WHERE PHYSICAL_NAME = ?", NAME);
	}

	/** The logic class tab (4th) of the console, its list read. */
	private static RootCard rules(AbstractOmcFrame omc) throws Exception {
		OmcConsoles.run(omc, OmcGetListAction.class);
		onEdt(() -> {
			omc.getTabbedPane().setSelectedIndex(3);
			return null;
		});
		waitFor(() -> OmcConsoles.enabled(omc, OmcHAddAction.class), "add enabled on the logic class tab");
		return omc.getRootCard(3);
	}

	@Test(timeout = 180000)
	public void addsSavesReopensAndDeletesALogicClass() throws Exception {
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		OmcConsoles.launcher();
		OmcConsoles.execute("DELETE FROM WEDGE_SYS_BUSINESSRULE_H WHERE PHYSICAL_NAME = ?", NAME);

		AbstractOmcFrame omc = OmcConsoles.open("OperationMC");
		RootCard card = rules(omc);
		ListElement list = (ListElement) card.getRootElement();
		int before = list.size();
		OmcConsoles.run(omc, OmcHAddAction.class);
		assertEquals(before + 1, list.size());
		IElement added = list.get(before);
		assertTrue(Integer.parseInt(added.getId().getValue()) < 0);
		// the tree shows it, selected
		assertEquals(added, onEdt(() -> card.getPaneTree().getNowTreeElement()));
		// its physical name in the list's table (column 2: ID is column 1)
		onEdt(() -> {
			((DetailTablePanel) card.getPaneTable()).getTable().getTableModel().setValueAt(
					AttributeBuilder.getInstance().createPhysicalName(NAME), before, 2);
			return null;
		});
		assertEquals(NAME, added.getPhysicalName().getValue());
		OmcConsoles.run(omc, OmcSaveAction.class);
		assertEquals(1, OmcConsoles.count(COUNT, NAME));
		OmcConsoles.close(omc);

		// reopened: listed with the repository's ID, and deleted
		AbstractOmcFrame again = OmcConsoles.open("OperationMC");
		RootCard card2 = rules(again);
		IElement saved = null;
		for (IElement e : (ListElement) card2.getRootElement()) {
			if (NAME.equals(e.getPhysicalName().getValue())) {
				saved = e;
			}
		}
		assertTrue(Integer.parseInt(saved.getId().getValue()) > 0);
		IElement select = saved;
		onEdt(() -> {
			card2.setSelectedElement(select);
			return null;
		});
		waitFor(() -> OmcConsoles.enabled(again, OmcHDeleteAction.class), "delete enabled");
		OmcConsoles.runConfirmed(again, OmcHDeleteAction.class);
		assertEquals(0, OmcConsoles.count(COUNT, NAME));
	}
}
