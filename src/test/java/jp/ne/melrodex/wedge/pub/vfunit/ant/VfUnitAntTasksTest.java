/*
 * Runs the sample build file through ant in a child JVM, then checks ant's console output and the
 * HTML report converted from the runner's report.
 */
package jp.ne.melrodex.wedge.pub.vfunit.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jp.ne.melrodex.wedge.pub.vfunit.VfUnitTestRunnerTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * samples/vfunit/build.xml through ant: VfUnitRunnerTag runs the SwingDemo XML (needs a display),
 * ReportConvertTag turns its report into HTML.
 */
public class VfUnitAntTasksTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	int ant(File reportDir, String xml) throws Exception {
		// Ant's own Main runs in the temporary folder. The properties give the build the test XML,
		// the report directory and this JVM's class path, so the build's tasks can load the
		// project classes.
		return VfUnitTestRunnerTest.java(tmp.getRoot(), "org.apache.tools.ant.Main",
				"-f", new File("samples/vfunit/build.xml").getAbsolutePath(),
				"-Dxml=" + VfUnitTestRunnerTest.sample(xml),
				"-Dreport.dir=" + reportDir.getAbsolutePath(),
				"-Dextra.classpath=" + System.getProperty("java.class.path"));
	}

	@Test
	public void runsTestsAndConvertsReport() throws Exception {
		VfUnitTestRunnerTest.assumeDisplay();
		File reportDir = new File(tmp.getRoot(), "report");
		int rc = ant(reportDir, "SwingDemoTest.xml");
		String out = new String(Files.readAllBytes(new File(tmp.getRoot(), "out.txt").toPath()), StandardCharsets.UTF_8);
		assertEquals(out, 0, rc);
		assertTrue(out, out.contains("BUILD SUCCESSFUL"));
		String html = new String(Files.readAllBytes(new File(reportDir, "html/report.html").toPath()), StandardCharsets.UTF_8);
		// The converted page must name the test and show 100%.
		assertTrue(html, html.contains("画面終了キャンセル") && html.contains("100%"));
	}
}
