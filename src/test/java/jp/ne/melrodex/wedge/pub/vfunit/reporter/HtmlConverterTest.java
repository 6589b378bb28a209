/*
 * Checks the HTML outputs of the report tools. A fixed two-test runner report goes through the
 * table, tree and error-tree converters, and a sample test XML goes through the procedure writer.
 * Each converter is driven through the convert helper. The helper passes the input as a path
 * string and reads the written HTML back as UTF-8 text, which the assertions then search for
 * expected fragments.
 */
package jp.ne.melrodex.wedge.pub.vfunit.reporter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The report converters turn a runner report (one passed and one failed test) into HTML; the
 * procedure writer lists the steps of a test XML.
 */
public class HtmlConverterTest {

	/**
	 * One suite with two tests: okTest succeeds with one step, and ngTest fails with a failure
	 * message, its trace text and one failed step. With casesize 2, every count asserted below
	 * follows from these two tests.
	 */
	static final String REPORT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<vfunit-report casesize=\"2\" date=\"2026/12/12 10:00:00\" ip-address=\"127.0.0.1\">\n"
			+ "<system-properties></system-properties><vfunit-properties></vfunit-properties>\n"
			+ "<testsuite name=\"SwingDemo\" xmlfile=\"file:demo.xml\">\n"
			+ "<test name=\"okTest\" status=\"success\" time=\"5\">\n"
			+ "<process status=\"success\" time=\"1\">set txtName</process>\n"
			+ "</test>\n"
			+ "<test name=\"ngTest\" status=\"failure\" time=\"7\">\n"
			+ "<failure message=\"wrong name\">wrong name trace</failure>\n"
			+ "<process status=\"failure\" time=\"2\" message=\"wrong name\">check txtName</process>\n"
			+ "</test>\n"
			+ "</testsuite>\n"
			+ "<end date=\"2026/12/12 10:00:05\" />\n"
			+ "</vfunit-report>\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The converter takes the input as a file name string and writes to the given file. A fresh
	 * temporary file per call keeps the outputs of different converters apart.
	 */
	String convert(IReportConverter converter, String in) throws Exception {
		File out = tmp.newFile();
		converter.convert(in, out);
		return new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void convertsReportToTableAndTrees() throws Exception {
		File report = tmp.newFile("report.xml");
		Files.write(report.toPath(), REPORT.getBytes(StandardCharsets.UTF_8));

		// Counts traced from REPORT: 2 cases, 2 run, 0 errors, and ngTest as the 1 failure, so 1
		// success of 2 gives 50%.
		String table = convert(new HtmlConverter_Table(), report.getPath());
		// AllTests, RunTests, Errors, Failures, Success rate
		assertTrue(table, table.contains("<td class=\"numer\">2</td><td class=\"numer\">2</td><td class=\"numer\">0</td>"
				+ "<td class=\"numer\">1</td><td class=\"numer\">50%</td>"));
		assertTrue(table, table.contains("okTest") && table.contains("ngTest") && table.contains("check txtName"));

		String tree = convert(new HtmlConverter_Tree(), report.getPath());
		// The full tree lists the passing test together with its step text.
		assertTrue(tree, tree.contains("okTest") && tree.contains("set txtName") && tree.contains("ngTest"));

		String errors = convert(new HtmlConverter_TreeError(), report.getPath());
		assertTrue(errors, errors.contains("ngTest") && errors.contains("wrong name trace") && errors.contains("check txtName"));
		// The error tree keeps only the failed test, with its trace and step, and leaves out the
		// passing test and its step.
		assertFalse(errors, errors.contains("okTest") || errors.contains("set txtName"));
	}

	@Test
	public void successRateIsTruncatedAndFilePrefixRead() throws Exception {
		File report = tmp.newFile("report3.xml");
		// Raises casesize to 3 and appends a third, passing test inside the suite. The failure
		// count therefore stays 1 while the success rate changes.
		Files.write(report.toPath(), REPORT.replace("casesize=\"2\"", "casesize=\"3\"")
				.replace("</testsuite>", "<test name=\"okTest2\" status=\"success\" time=\"1\"></test>\n</testsuite>")
				.getBytes(StandardCharsets.UTF_8));
		// 2 of 3 cases pass: 66.7% is shown as 66%, read from a name with the "file:" prefix
		String table = convert(new HtmlConverter_Table(), "file:" + report.getAbsolutePath());
		assertTrue(table, table.contains("<td class=\"numer\">1</td><td class=\"numer\">66%</td>"));
	}

	@Test
	public void writesProcedureOfTestXml() throws Exception {
		// Reads the sample test XML relative to the working directory, so the test must run from
		// the project root.
		String html = convert(new ProcessWriter(), new File("samples/vfunit/SwingDemoTest.xml").getAbsolutePath());
		assertTrue(html, html.contains("<h2>SwingDemo</h2>"));
		assertTrue(html, html.contains("<th style=\"padding:1;\">2</th>"));
		// The set-text step on txtName is written as a sentence that quotes the value being set.
		assertTrue(html, html.contains("[txtName] に\"山田太郎\" の文字列を設定する。"));
		assertTrue(html, html.contains("[btnClose] を クリックする。"));
	}
}
