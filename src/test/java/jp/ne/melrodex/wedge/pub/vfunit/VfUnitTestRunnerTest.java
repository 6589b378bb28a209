/*
 * Runs VfUnitTestRunner as a separate program through java(), which the GUI tests in other
 * packages also use. Each test checks the exit code and the report written under the working
 * directory. sample gives absolute paths to the sample files, and assumeDisplay skips the
 * display-bound tests in a headless environment.
 */
package jp.ne.melrodex.wedge.pub.vfunit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.ne.melrodex.wedge.junit.samc.DbUnitLibraryTest;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * VfUnitTestRunner started as its own program (it ends with System.exit and jfcUnit sets a
 * security manager), on the SwingDemo sample of part 009 and the sample XMLs in samples/vfunit.
 * The Swing runs need a display (Xvfb in CI) and are skipped without one.
 */
public class VfUnitTestRunnerTest {

	static final String SWING_DEMO = "MAIN_CLASS=jp.ne.melrodex.wedge.pub.vfunit.sample.swing.SwingDemo";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Runs a main class in a new JVM with the test classpath in dir; returns the exit code. */
	public static int java(File dir, String mainClass, String... args) throws Exception {
		// The child uses this JVM's java binary and class path, so it sees the same classes as the
		// test.
		List<String> cmd = new ArrayList<String>(Arrays.asList(
				new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), mainClass));
		cmd.addAll(Arrays.asList(args));
		// Output and errors both go to out.txt in dir. dir is also the child's working directory,
		// so relative paths resolve there.
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
				.redirectOutput(new File(dir, "out.txt")).start();
		// After 90 seconds the child is killed and the call fails, with the command line in the
		// message.
		if (!p.waitFor(90, TimeUnit.SECONDS)) {
			p.destroyForcibly();
			throw new AssertionError("timed out: " + cmd);
		}
		return p.exitValue();
	}

	public static String sample(String name) {
		// The path is absolute because the child runs in another directory.
		return new File("samples/vfunit", name).getAbsolutePath();
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	public static void assumeDisplay() {
		// Assume marks the test as skipped, not failed, when there is no display.
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
	}

	@Test
	public void passingXmlExitsZeroAndWritesReport() throws Exception {
		assumeDisplay();
		File dir = tmp.getRoot();
		int rc = java(dir, VfUnitTestRunner.class.getName(), "XML_FILE_PATH=" + sample("SwingDemoTest.xml"), SWING_DEMO);
		assertEquals(read(new File(dir, "out.txt")), 0, rc);
		// With no REPORT_ arguments, the report is written to report/report.xml under the working
		// directory.
		String report = read(new File(dir, "report/report.xml"));
		assertTrue(report, report.contains("<test name=\"入力\" status=\"success\""));
		assertTrue(report, report.contains("<test name=\"画面終了キャンセル\" status=\"success\""));
		assertTrue(report, report.contains("[txtName] に\"山田太郎\" の文字列を設定する。"));
	}

	@Test
	public void failedAssertionExitsOne() throws Exception {
		assumeDisplay();
		File dir = tmp.getRoot();
		// REPORT_DIRECTORY and REPORT_FILE move the report to out/fail.xml; exit code 1 marks a
		// failed assertion.
		assertEquals(1, java(dir, VfUnitTestRunner.class.getName(), "XML_FILE_PATH=" + sample("SwingDemoFail.xml"), SWING_DEMO,
				"REPORT_DIRECTORY=out", "REPORT_FILE=fail.xml"));
		String report = read(new File(dir, "out/fail.xml"));
		assertTrue(report, report.contains("status=\"failure\""));
		// The comparison message is XML-escaped in the report, hence &lt; and &gt;.
		assertTrue(report, report.contains("expected:&lt;[鈴木一]郎&gt; but was:&lt;[山田太]郎&gt;"));
	}

	/** 017 testcase.TestDbUnitOperation, pointed at this machine by samples/vfunit/testcase/VfUnit.properties. */
	@Test
	public void dbTestCaseRunsAgainstThisMachineBySetting() throws Exception {
		assumeDisplay();
		DbUnitLibraryTest.createSampleDatabase();
		File dir = tmp.getRoot();
		// The test-case files are copied into the working directory so that the relative
		// XML_FILE_PATH and its properties file are found there.
		for (File f : new File("samples/vfunit/testcase").listFiles()) {
			Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
		}
		int rc = java(dir, VfUnitTestRunner.class.getName(), "XML_FILE_PATH=TestDbUnitOperation.xml", SWING_DEMO);
		assertEquals(read(new File(dir, "out.txt")), 0, rc);
		String part = read(new File(dir, "expectedDataDUpdatedPart.xml"));
		assertTrue(part, part.contains("<value>TestDbUnitOperation</value>"));
	}

	@Test
	public void missingMainClassExitsTwo() throws Exception {
		// Without MAIN_CLASS the runner exits with 2. This test needs no display, so it is not
		// skipped.
		assertEquals(2, java(tmp.getRoot(), VfUnitTestRunner.class.getName(), "XML_FILE_PATH=" + sample("SwingDemoTest.xml")));
	}
}
