/*
 * Runs the runtime client under VfUnitTestRunner in a child JVM and checks that the common checks
 * of both test-case APIs pass on its screen. The repository servers and the engine servlet are
 * started in this JVM and the client seed is loaded. A copy of the client configuration is pointed
 * at the in-process HTTP port. The runner then starts EvaluationAccepted as its main class, which
 * answers the licence dialog for the client. The test expects exit code 0 and a testsuite entry
 * for each API in the written report.
 */
package jp.ne.melrodex.wedge.pub.vfunit.finder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jp.ne.melrodex.wedge.license.net.LicenseDialog;
import jp.ne.melrodex.wedge.pub.vfunit.VfUnitTestRunner;
import jp.ne.melrodex.wedge.pub.vfunit.VfUnitTestRunnerTest;
import jp.ne.melrodex.wedge.run.client.main.WedgeMain;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost;
import jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess;

/**
 * The test-case bases of both APIs (017 testcase.CommonCheck, 008 camc.testcase.CommonCheck) under the
 * runner against the runtime client WedgeMain (a child JVM) showing VF_UNIT_SAMPLE of
 * db/vfunit_client_seed.sql, found through VfComponentFinder4Ver113. The repository servers and the
 * engine servlet run in this JVM. Needs a display (Xvfb).
 */
public class VfComponentFinder4Ver113Test {

	/**
	 * The runner's MAIN_CLASS: WedgeMain, with a thread that acts as the user on the evaluation
	 * dialog shown without a licence (checks its confirmation box, then OK).
	 */
	public static class EvaluationAccepted {
		/**
		 * Starts the dialog-answering thread before WedgeMain.main so the thread is already
		 * polling when the client shows its dialog.
		 */
		public static void main(String[] args) throws Exception {
			Thread user = new Thread(() -> {
				// Polls at most 600 times, 100 ms apart, so it gives up after about a minute. It
				// keeps answering any showing dialog on later polls.
				for (int i = 0; i < 600; i++) {
					try {
						Thread.sleep(100);
						// Runs on the event thread because it reads and clicks Swing components.
						SwingUtilities.invokeAndWait(() -> {
							for (Window w : Window.getWindows()) {
								if (w instanceof LicenseDialog && w.isShowing()) {
									find(w, JCheckBox.class, null).setSelected(true);
									// Ticks the confirmation box before clicking OK, because OK is
									// pressed only after the box is set.
									find(w, AbstractButton.class, "OK").doClick();
								}
							}
						});
					} catch (Exception e) {
						// Any failure ends the polling thread for good. This covers an interrupt,
						// and also an exception thrown on the event thread, which reaches here
						// wrapped by invokeAndWait, for example when find returns null.
						return;
					}
				}
			});
			// As a daemon, the thread does not keep the JVM alive once the client's own threads
			// end.
			user.setDaemon(true);
			user.start();
			WedgeMain.main(args);
		}

		/**
		 * Depth-first search in component order that returns the first match, or null. A null text
		 * matches any component of the type. A non-null text casts the child to AbstractButton, so
		 * callers pass text only together with a button type.
		 */
		static <C extends Component> C find(Container c, Class<C> type, String text) {
			for (Component child : c.getComponents()) {
				if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
					return type.cast(child);
				}
				if (child instanceof Container) {
					C found = find((Container) child, type, text);
					if (found != null) {
						return found;
					}
				}
			}
			return null;
		}
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 150000)
	public void commonChecksOfBothApisPassOnTheRuntimeClientScreen() throws Exception {
		VfUnitTestRunnerTest.assumeDisplay();
		RepositoryServersInProcess.start();
		WebAppHost.start();
		// Binds the ToolApServer name to the in-process repository port; the seed SQL is run only
		// after the servers are up.
		WebAppHost.bind("ToolApServer", RepositoryServersInProcess.PORT);
		RepositoryServersInProcess.runSqlFile("db/vfunit_client_seed.sql");
		File dir = tmp.getRoot();
		String conf = new String(Files.readAllBytes(new File("conf/VfUnitClient.wdg").toPath()), StandardCharsets.UTF_8);
		File confCopy = new File(dir, "VfUnitClient.wdg");
		// Points the ":8080" address at the in-process HTTP port and replaces port 54321 with
		// 49198. The edited text goes to a copy in the temporary folder, so the shared conf file
		// is left unchanged.
		Files.write(confCopy.toPath(), conf.replace("value=\":8080\"", "value=\":" + WebAppHost.HTTP_PORT + "\"")
				.replace("port=\"54321\"", "port=\"49198\"").getBytes(StandardCharsets.UTF_8));

		// Every setting reaches the runner as a KEY=value argument. MAIN_ARGS passes the edited
		// configuration to the client, and COMPONENT_FINDER_CLASS selects the finder under test.
		int rc = VfUnitTestRunnerTest.java(dir, VfUnitTestRunner.class.getName(),
				"XML_FILE_PATH=" + VfUnitTestRunnerTest.sample("client/CommonCheck.xml"),
				"MAIN_CLASS=" + EvaluationAccepted.class.getName(),
				"MAIN_ARGS=-conf=" + confCopy.getAbsolutePath(),
				"COMPONENT_FINDER_CLASS=" + VfComponentFinder4Ver113.class.getName());
		// The child's output from out.txt serves as the message of the exit-code check, so a
		// failing run shows its log.
		String out = new String(Files.readAllBytes(new File(dir, "out.txt").toPath()), StandardCharsets.UTF_8);
		assertEquals(out, 0, rc);
		String report = new String(Files.readAllBytes(new File(dir, "report/report.xml").toPath()), StandardCharsets.UTF_8);
		// Each API's CommonCheck must appear as its own testsuite in the report: the short name
		// for one and the fully qualified sample class for the other.
		assertTrue(report, report.contains("<testsuite name=\"testcase.CommonCheck\">"));
		assertTrue(report, report.contains("<testsuite name=\"jp.ne.melrodex.wedge.pub.vfunit.sample.camc.testcase.CommonCheck\">"));
	}
}
