/*
 * Runs the client in a child JVM through Driver: the driver waits for StartFrame to show, clicks
 * its refresh button, prints the in and out item names, round-trips a user-object list through the
 * user objects tab, then halts. The first test writes a settings file into a temporary folder,
 * starts the servers and the child, and looks for the printed lines in that folder's out.txt. The
 * second test needs no display and works on CommonMemoryTableModel alone.
 */
package jp.ne.melrodex.wedge.pub.client.main.runner.pat1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jp.ne.melrodex.wedge.pub.vfunit.VfUnitTestRunnerTest;
import jp.ne.melrodex.wedge.pub.vfunit.finder.VfComponentFinder4Ver113Test;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.event.ClientToolKit;
import jp.ne.melrodex.wedge.run.client.event.ItemInterface;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost;
import jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess;

/**
 * StartFrame's refresh button (UpdateAction) with -startframe=SAMPLE_SUB: the screen definition is
 * read from the repository (loadRepository), the screen is built from it (createFrame) and the in and
 * out tabs list the screen's in/out record items. WedgeMain runs in a child JVM; needs a display.
 */
public class StartFrameRefreshTest {

	/**
	 * Main class of the child JVM; it starts the client with its own arguments and then works on
	 * the frame the client shows.
	 */
	public static class Driver {
		public static void main(String[] args) throws Exception {
			VfComponentFinder4Ver113Test.EvaluationAccepted.main(args);
			StartFrame start = null;
			// Polls every 200 ms until the frame runner registered with Managers exists and is
			// showing.
			while (start == null || !start.isShowing()) {
				Thread.sleep(200);
				start = (StartFrame) Managers.getInstance().getFrameRunner();
			}
			StartFrame runner = start;
			// the refresh button: the one with an icon and no text, left of the show button
			SwingUtilities.invokeAndWait(() -> refresh(runner.getContentPane()).doClick());
			// Gives the refresh a second before the records are read.
			Thread.sleep(1000);
			SwingUtilities.invokeAndWait(() -> {
				System.out.println("in: " + names(runner.getFrameInputRecord()));
				System.out.println("out: " + names(runner.getFrameOutputRecord()));
				// the user objects tab: a list saved with the comma list formatter and loaded back
				CommonMemoryTabPanel memory = find(runner.getContentPane(), CommonMemoryTabPanel.class);
				// Emptying the user objects first means the printed "k" holds only what this round
				// trip loads.
				ClientToolKit.getUserObjects().clear();
				find(memory, JComboBox.class).setSelectedIndex(2);
				memory.dataRefresh("k\ta,b,\n".getBytes());
				// The tab's save data is loaded back in, so "k\ta,b,\n" comes out as [a, b], with
				// no entry after the trailing comma.
				memory.dataRefresh(memory.getSaveData());
				System.out.println("k: " + ClientToolKit.getUserObjects().get("k"));
			});
			System.out.flush();
			// Ends the child JVM at once without running shutdown hooks; the flush before it makes
			// sure the printed lines are written out.
			Runtime.getRuntime().halt(0);
		}

		/**
		 * Joins the items' physical names with single spaces and trims the end, so two items give
		 * "SUB_FRAME SUB_CODE".
		 */
		static String names(List record) {
			StringBuffer buf = new StringBuffer();
			for (Object item : record) {
				buf.append(((ItemInterface) item).getPhysicalName()).append(' ');
			}
			return buf.toString().trim();
		}

		/**
		 * Depth-first search that returns the first component of the type in component order, or
		 * null when there is none.
		 */
		static <T> T find(Container c, Class<T> type) {
			for (Component child : c.getComponents()) {
				T found = type.isInstance(child) ? type.cast(child) : child instanceof Container ? find((Container) child, type) : null;
				if (found != null) {
					return found;
				}
			}
			return null;
		}

		/**
		 * Depth-first search for a JButton that has an icon and null or empty text; the first
		 * match in component order wins.
		 */
		static JButton refresh(Container c) {
			for (Component child : c.getComponents()) {
				if (child instanceof JButton && ((JButton) child).getIcon() != null && (((JButton) child).getText() == null || ((JButton) child).getText().length() == 0)) {
					return (JButton) child;
				}
				JButton found = child instanceof Container ? refresh((Container) child) : null;
				if (found != null) {
					return found;
				}
			}
			return null;
		}
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 150000)
	public void refreshListsTheScreensInAndOutItems() throws Exception {
		VfUnitTestRunnerTest.assumeDisplay();
		RepositoryServersInProcess.start();
		WebAppHost.start();
		WebAppHost.bind("ToolApServer", RepositoryServersInProcess.PORT);
		RepositoryServersInProcess.runSqlFile("db/runclient_seed.sql");
		// The sample settings with the test host's HTTP port in place of ":8080", another licence
		// port, and a framerunner element naming StartFrame added inside show so the client uses
		// StartFrame.
		String conf = new String(Files.readAllBytes(new File("conf/RunClientAttestation.wdg").toPath()), StandardCharsets.UTF_8)
				.replace("value=\":8080\"", "value=\":" + WebAppHost.HTTP_PORT + "\"").replace("port=\"54321\"", "port=\"49198\"")
				.replace("<show>", "<show><framerunner class=\"" + StartFrame.class.getName() + "\"/>");
		File dir = tmp.getRoot();
		Files.write(new File(dir, "RunClient.wdg").toPath(), conf.getBytes(StandardCharsets.UTF_8));
		// The child gets the written settings file and SAMPLE_SUB as its start frame.
		VfUnitTestRunnerTest.java(dir, Driver.class.getName(), "-conf=" + new File(dir, "RunClient.wdg").getAbsolutePath(),
				"-startframe=SAMPLE_SUB");
		String out = new String(Files.readAllBytes(new File(dir, "out.txt").toPath()), StandardCharsets.UTF_8);
		assertTrue(out, out.contains("in: SUB_FRAME SUB_CODE"));
		assertTrue(out, out.contains("out: SUB_NAME"));
		assertTrue(out, out.contains("k: [a, b]"));
	}

	/** The user objects tab: a key renamed to the name of another key is refused, both values stay. */
	@Test
	public void renamingAKeyToAnotherKeysNameKeepsBothValues() {
		// Two keys with values "1" and "2"; setInfo hands the model the map and the key order.
		Hashtable<Object, Object> objects = new Hashtable<Object, Object>();
		objects.put("a", "1");
		objects.put("b", "2");
		CommonMemoryTableModel model = new CommonMemoryTableModel(new JTable());
		model.setInfo(objects, new Vector<Object>(Arrays.asList("a", "b")));
		// Sets "b", the other key's name, at row 0 and column 1. Afterwards both values are
		// unchanged and the model's key list still matches its row count.
		model.setValueAt("b", 0, 1);
		assertEquals("1", objects.get("a"));
		assertEquals("2", objects.get("b"));
		assertEquals(model.getKeys().size(), model.getRowCount());
	}
}
