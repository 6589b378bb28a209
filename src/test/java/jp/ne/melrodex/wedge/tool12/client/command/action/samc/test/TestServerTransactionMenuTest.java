package jp.ne.melrodex.wedge.tool12.client.command.action.samc.test;

import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.find;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.onEdt;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.waitFor;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.window;
import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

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
 * test data from a .stran file, the execute button, the reply and A001's stock down by 2; the DLCP
 * table's toolbar (view policy samc.Dlcps) runs a DLCP made from a DMC DC (TestDLCP) through the
 * DLCPTest servlet: the rows of SELECT_ITEM for the code typed in come back.
 */
public class TestServerTransactionMenuTest {

	/**
	 * Every window a test opened is disposed and the GUI policy is reset, so the next test finds
	 * no console left open.
	 */
	@After
	public void cleanUp() throws Exception {
		// The windows are disposed on the event thread, as Swing requires.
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

	/** Opens SAMPLE, shows the list of the tree node `child` and starts the test of its row `name` from the table's toolbar. */
	private static AbstractTestBase startTest(String child, String name) throws Exception {
		// Without a display the test is skipped, not failed.
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		ServerSub sample = (ServerSub) Tool12RuntimeTest.open("ServerAMC", SamcFrame.class, "SAMPLE");
		SamcFrame samc = window(SamcFrame.class);
		// The sub must be read and `child` must have rows before its node is selected; earlier,
		// the table could show an empty list.
		waitFor(() -> sample.getStatus() == 2 && ((ListElement) sample.getChildAt(child)).size() > 0, "SAMPLE read");
		RootCard card = (RootCard) onEdt(() -> samc.getConsoleCard().getChildCard(sample));
		ListElement list = (ListElement) sample.getChildAt(child);

		// the tree's node puts the list in the table with its policy's toolbar
		DetailTablePanel pane = waitFor(() -> {
			JTree tree = find(card, JTree.class, null);
			DetailTablePanel p = find(card, DetailTablePanel.class, null);
			// Tree rows are selected one by one until the table shows `child`'s list; waitFor
			// repeats the search while the tree is still filling.
			for (int i = 0; i < tree.getRowCount() && p.getElement() != list; i++) {
				tree.setSelectionRow(i);
			}
			return p.getElement() == list ? p : null;
		}, child + " table");
		onEdt(() -> {
			for (int i = 0; i < list.size(); i++) {
				// Rows are matched by physical name; when none matches, no row is selected.
				if (name.equals(list.get(i).getPhysicalName().getValue())) {
					pane.getTable().setRowSelectionInterval(i, i);
				}
			}
			return null;
		});
		ToolBarPanel.ActionButton button = onEdt(() -> {
			for (Component c : pane.getToolBarPanel().getComponents()) {
				// Every toolbar component is cast to ActionButton; any other component there would
				// throw ClassCastException.
				if (((ToolBarPanel.ActionButton) c).getActions()[0] instanceof AbstractTestBase) {
					return (ToolBarPanel.ActionButton) c;
				}
			}
			return null;
		});
		// the test window is modal: it is opened off this thread
		SwingUtilities.invokeLater(button::doClick);
		// The action itself is returned so the caller can read its test data and result after the
		// run.
		return (AbstractTestBase) button.getActions()[0];
	}

	@Test(timeout = 180000)
	public void orderFromTheTransactionTable() throws Exception {
		WebAppHost.startApplicationServer();
		RunDBServerTest.runSql("db/sample_repository.sql");
		TestServerTransaction test = (TestServerTransaction) startTest("CHILD_TRANS", "ORDER");
		TestFrame frame = window(TestFrame.class);

		File file = new File(Tool12Host.HOME, "ORDER_MENU.stran");
		// Two [input] lines: A001 is the item code and 2 the quantity.
		Files.write(file.toPath(), "[physical name]\nORDER\n[input]\nA001\n2\n[output]\n".getBytes(StandardCharsets.UTF_8));
		int before = EngineServerTransactionExecuterTest.stock(null);
		try {
			// The load and the click run in one event-thread call, and the asserts read the result
			// right after it.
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
			// The stock is restored even when an assert fails; it shares the A001 row with
			// EngineServerTransactionExecuterTest.
			EngineServerTransactionExecuterTest.stock(before);
		}
	}

	@Test(timeout = 180000)
	public void selectItemFromTheDlcpTable() throws Exception {
		WebAppHost.startApplicationServer();
		// SELECT_ITEM made from a DMC DC (its DLCP_ID set): TestDLCP is enabled on it
		RunDBServerTest.runSql("db/sample_repository.sql");
		// The row is changed after runSql, on the same test database the script loaded.
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/test", "postgres", "");
				PreparedStatement st = c.prepareStatement("UPDATE WEDGE_CS_DLCP SET DLCP_ID = ? WHERE ID = ?")) {
			st.setString(1, "9901");
			st.setString(2, "9025");
			st.executeUpdate();
		}
		TestDLCP test = (TestDLCP) startTest("CHILD_DC", "SELECT_ITEM");
		TestFrame frame = window(TestFrame.class);

		File file = new File(Tool12Host.HOME, "SELECT_ITEM.dlcp");
		Files.write(file.toPath(), "[physical name]\nSELECT_ITEM\n[input]\nA001\n[output]\n".getBytes(StandardCharsets.UTF_8));
		onEdt(() -> {
			frame.load(file);
			frame.executeButton.doClick();
			return null;
		});
		assertEquals("Pencil", ((XM_Data) test.getOutTestData().get(0)).getString());
		// The third output is the stock, compared with the table as it is now, since this test
		// does not change it.
		assertEquals(String.valueOf(EngineServerTransactionExecuterTest.stock(null)), ((XM_Data) test.getOutTestData().get(2)).getString());
	}
}
