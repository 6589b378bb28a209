package jp.ne.melrodex.wedge.tool12.client.command.action.samc.test;

import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.find;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.onEdt;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.waitFor;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.window;
import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.db.main.RunDBServerTest;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost;
import jp.ne.melrodex.wedge.tool12.Tool12Host;
import jp.ne.melrodex.wedge.tool12.client.gui.ConsoleRunnerImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.Tool12RuntimeTest;
import jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.SamcFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.pane.DetailTablePanel;
import jp.ne.melrodex.wedge.tool12.client.gui.pane.ToolBarPanel;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.ServerSub;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * In the SAMC console, SAMPLE opened (GetServerSubAction: status 2, in sync with the repository),
 * the transaction table's toolbar (view policy samc.Trans) runs ORDER's test (TestServerTransaction):
 * test data from a .stran file, the execute button, the reply and A001's stock down by 2.
 */
public class TestServerTransactionMenuTest {

	@After
	public void cleanUp() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof SamcFrame || w instanceof ConsoleRunnerImpl || w instanceof TestFrame) {
					w.dispose();
				}
			}
			return null;
		});
		if (Log.getLogger() != null) {
			Log.removeErrorDialogHandler();
		}
		StaticPolicy.setGui(false);
	}

	@Test(timeout = 180000)
	public void orderFromTheTransactionTable() throws Exception {
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		WebAppHost.startApplicationServer();
		RunDBServerTest.runSql("db/sample_repository.sql");
		ServerSub sample = (ServerSub) Tool12RuntimeTest.open("ServerAMC", SamcFrame.class, "SAMPLE");
		SamcFrame samc = window(SamcFrame.class);
		waitFor(() -> sample.getStatus() == 2 && ((ListElement) sample.getChildAt("CHILD_TRANS")).size() > 0, "SAMPLE read");
		RootCard card = (RootCard) onEdt(() -> samc.getConsoleCard().getChildCard(sample));
		ListElement trans = (ListElement) sample.getChildAt("CHILD_TRANS");

		// the tree's transaction node puts the list in the table with its policy's toolbar
		DetailTablePanel pane = waitFor(() -> {
			JTree tree = find(card, JTree.class, null);
			DetailTablePanel p = find(card, DetailTablePanel.class, null);
			for (int i = 0; i < tree.getRowCount() && p.getElement() != trans; i++) {
				tree.setSelectionRow(i);
			}
			return p.getElement() == trans ? p : null;
		}, "transaction table");
		ToolBarPanel.ActionButton button = onEdt(() -> find(pane, ToolBarPanel.ActionButton.class, null));
		TestServerTransaction test = (TestServerTransaction) button.getActions()[0];
		onEdt(() -> {
			for (int i = 0; i < trans.size(); i++) {
				if ("ORDER".equals(trans.get(i).getPhysicalName().getValue())) {
					pane.getTable().setRowSelectionInterval(i, i);
				}
			}
			return null;
		});
		// the test window is modal: it is opened off this thread
		SwingUtilities.invokeLater(button::doClick);
		TestFrame frame = window(TestFrame.class);

		File file = new File(Tool12Host.HOME, "ORDER_MENU.stran");
		Files.write(file.toPath(), "[physical name]\nORDER\n[input]\nA001\n2\n[output]\n".getBytes(StandardCharsets.UTF_8));
		int before = EngineServerTransactionExecuterTest.stock(null);
		try {
			onEdt(() -> {
				frame.load(file);
				frame.executeButton.doClick();
				return null;
			});
			assertEquals("Pencil", ((XM_Data) test.getOutTestData().get(0)).getString());
			assertEquals(String.valueOf(before - 2), ((XM_Data) test.getOutTestData().get(2)).getString());
			assertEquals("1", test.getResultControlRecord().getServerStatus());
			assertEquals(before - 2, EngineServerTransactionExecuterTest.stock(null));
		} finally {
			EngineServerTransactionExecuterTest.stock(before);
		}
	}
}
