/*
 * Runs the FrameRunner sample suite against the runtime client started with StartFrame, once for
 * each component finder. The client configuration is edited once, adding the ports and the frame
 * runner element. Each finder then gets its own temporary folder, holding a copy of that
 * configuration and the runner's output and report. EvaluationAccepted is again the main class so
 * the licence dialog is answered. The expected result is exit code 1 with the input data in the
 * report.
 */
package jp.ne.melrodex.wedge.pub.vfunit.test.testsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jp.ne.melrodex.wedge.pub.client.main.runner.pat1.StartFrame;
import jp.ne.melrodex.wedge.pub.vfunit.VfUnitTestRunner;
import jp.ne.melrodex.wedge.pub.vfunit.VfUnitTestRunnerTest;
import jp.ne.melrodex.wedge.pub.vfunit.finder.VfComponentFinder4Ver113;
import jp.ne.melrodex.wedge.pub.vfunit.finder.VfComponentFinder4Ver113Test;
import jp.ne.melrodex.wedge.pub.vfunit.finder.VfComponentFinder4Ver12;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost;
import jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess;

/**
 * samples/vfunit/client/FrameRunner.xml under the runner against WedgeMain (a child JVM) started with
 * the frame runner StartFrame: SAMPLE_SUB opens with the test's input record, the first test passes,
 * the second fails on purpose; with either component finder. Needs a display (Xvfb).
 */
public class FrameRunnerTestSuiteTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 300000)
	public void screenOpensWithTheTestDataAndTheReportHasThePassAndTheFailure() throws Exception {
		VfUnitTestRunnerTest.assumeDisplay();
		RepositoryServersInProcess.start();
		WebAppHost.start();
		WebAppHost.bind("ToolApServer", RepositoryServersInProcess.PORT);
		RepositoryServersInProcess.runSqlFile("db/runclient_seed.sql");
		// Besides the port edits, inserts the framerunner element right after the opening show tag
		// so that the client starts through StartFrame.
		String conf = new String(Files.readAllBytes(new File("conf/RunClientAttestation.wdg").toPath()), StandardCharsets.UTF_8)
				.replace("value=\":8080\"", "value=\":" + WebAppHost.HTTP_PORT + "\"").replace("port=\"54321\"", "port=\"49198\"")
				.replace("<show>", "<show><framerunner class=\"" + StartFrame.class.getName() + "\"/>");
		for (Class<?> finder : new Class<?>[] { VfComponentFinder4Ver113.class, VfComponentFinder4Ver12.class }) {
			// A separate folder per finder keeps the out.txt files and reports of the two runs
			// from overwriting each other.
			File dir = tmp.newFolder(finder.getSimpleName());
			File confCopy = new File(dir, "RunClient.wdg");
			Files.write(confCopy.toPath(), conf.getBytes(StandardCharsets.UTF_8));
			int rc = VfUnitTestRunnerTest.java(dir, VfUnitTestRunner.class.getName(),
					"XML_FILE_PATH=" + VfUnitTestRunnerTest.sample("client/FrameRunner.xml"),
					"MAIN_CLASS=" + VfComponentFinder4Ver113Test.EvaluationAccepted.class.getName(),
					"MAIN_ARGS=-conf=" + confCopy.getAbsolutePath(),
					"COMPONENT_FINDER_CLASS=" + finder.getName());
			String out = new String(Files.readAllBytes(new File(dir, "out.txt").toPath()), StandardCharsets.UTF_8);
			// Checks that the report exists before reading it, so a run that wrote no report fails
			// with the child's output instead of a file error.
			assertTrue(out, new File(dir, "report/report.xml").exists());
			String report = new String(Files.readAllBytes(new File(dir, "report/report.xml").toPath()), StandardCharsets.UTF_8);
			// Exit code 1 is expected because the second test fails on purpose. The output and the
			// report together form the failure message.
			assertEquals(out + report, 1, rc);
			assertTrue(report, report.contains("入力データ"));
			// The report must carry the input-data text and the value 99999, showing that the
			// screen opened with the test's record.
			assertTrue(report, report.contains("99999"));
		}
	}
}
