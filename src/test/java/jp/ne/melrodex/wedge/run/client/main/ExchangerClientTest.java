/*
 * Tests the exchanger setting of the runtime client in two ways. The first test copies the
 * RunClientAttestation settings, adds an exchanger attribute after the RunServlet address, starts
 * the client from that copy on its own thread, finds the SAMPLE_MAIN screen the copy opened,
 * clicks BTN_TRAN and checks the table the reply fills. The second test calls Ver100Iexchanger
 * directly: createObject builds a reply, and parseIdataRecord spreads it over item objects.
 */
package jp.ne.melrodex.wedge.run.client.main;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.common.exchanger.defaults.Ver100Iexchanger;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.data.Idata;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The runtime client whose settings name the exchanger Ver100Iexchanger for the application
 * server (network/server@exchanger) sends the transaction of the sample screen through it to
 * RunServlet and shows the same reply: the three items in the table.
 */
public class ExchangerClientTest {

	@BeforeClass
	public static void startServers() throws Exception {
		RunClientTest.startServers();
	}

	@Test(timeout = 120000)
	public void transactionThroughVer100ExchangerFillsTheTable() throws Exception {
		// The match includes the closing quote, so the exchanger attribute is added inside the
		// same tag, right after the servlet address.
		String text = new String(Files.readAllBytes(RunClientTest.conf("RunClientAttestation").toPath()), StandardCharsets.UTF_8)
				.replace("/wedge/RunServlet\"", "/wedge/RunServlet\" exchanger=\"jp.ne.melrodex.wedge.run.common.exchanger.defaults.Ver100Iexchanger\"");
		File conf = new File("target/exconf/RunClientAttestation.wdg").getAbsoluteFile();
		conf.getParentFile().mkdirs();
		Files.write(conf.toPath(), text.getBytes(StandardCharsets.UTF_8));
		Thread main = new Thread(() -> new WedgeMain(new String[] {"-conf=" + conf.getPath()}), "exchanger-client");
		// As a daemon, this thread does not keep the JVM alive once the tests are done.
		main.setDaemon(true);
		main.start();
		RunClientTest.acceptEvaluation();
		Manager sample = RunClientTest.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				Manager m = w instanceof Desktop && w.isShowing() ? ((Desktop) w).getManagers().getManager("SAMPLE_MAIN") : null;
				// Matching the settings file name picks this client's screen rather than one left
				// open by other client tests in the same JVM.
				if (m != null && m.getFrame() != null && ((Window) m.getFrame()).isShowing()
						&& conf.getPath().equals(m.managers.config.getConfigFileName())) {
					return m;
				}
			}
			return null;
		}, "auto start screen");
		AbstractButton server = (AbstractButton) RunClientTest.component(sample, "BTN_TRAN").getComponent();
		RunClientTest.focus(server);
		// The click is posted to the event thread and not waited on, so the test thread can poll
		// the table while the transaction runs.
		SwingUtilities.invokeLater(() -> server.doClick());
		JTable table = (JTable) RunClientTest.component(sample, "TBL_LIST");
		// Polls for the third row, because the reply lands some time after the click.
		RunClientTest.waitFor(() -> table.getRowCount() == 3, "the items of the sample in the table");
		assertEquals("A001", String.valueOf(RunClientTest.onEdt(() -> table.getValueAt(0, 1))));
		assertEquals("Notebook", String.valueOf(RunClientTest.onEdt(() -> table.getValueAt(2, 2))));
		// closed, so the other client tests of this JVM find their own desktop
		RunClientTest.onEdt(() -> {
			((Window) sample.getFrame()).dispose();
			for (Window w : Window.getWindows()) {
				if (w instanceof Desktop && ((Desktop) w).getManagers() == sample.managers) w.dispose();
			}
			return null;
		});
	}

	/** A reply holding fewer item records than the items (here one of three) empties every item past them. */
	@Test
	public void replyWithFewerRecordsEmptiesTheRemainingItems() throws Exception {
		Ver100Iexchanger exchanger = new Ver100Iexchanger();
		Idata a = new Idata();
		a.addString("A001");
		Idata b = new Idata();
		b.addString("Pencil");
		Idata c = new Idata();
		c.addString("100");
		List<Idata> items = Arrays.asList(a, b, c);
		Idata only = new Idata();
		only.addString("B001");
		// One reply record, "B001", for three items: a takes B001, and b and c are left with size
		// 0 instead of keeping Pencil and 100.
		exchanger.parseIdataRecord(exchanger.createObject(Arrays.asList(only), new ControlRecord()), items, false);
		assertEquals("B001", a.getString());
		assertEquals(0, b.getSize());
		assertEquals(0, c.getSize());
	}
}
