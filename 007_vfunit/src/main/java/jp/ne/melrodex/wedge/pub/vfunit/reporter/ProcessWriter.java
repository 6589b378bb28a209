/*
 * Renders a VfUnit test XML file as an HTML procedure manual, taking the input path and output
 * file from the command line. writeBody writes a heading with the source path and the current
 * time, loads the XML into a fresh TestSuite through VfUnitXmlSuite, and walks its top-level
 * entries. Each top-level TestSuite becomes an h2 heading followed by a table filled by
 * writeTestSuite. writeTestSuite recurses through nested suites and hands each TestCase to
 * writeTestCase. writeTestCase numbers rows from the shared testNo counter, so numbering runs on
 * across every table in the document.
 */
package jp.ne.melrodex.wedge.pub.vfunit.reporter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.ne.melrodex.wedge.pub.vfunit.VfUnitXmlSuite;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitProcess;
import jp.ne.melrodex.wedge.pub.vfunit.test.testcase.VfUnitXmlTest;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * VfUnit手順書 Writer。
 * VfUnit手順書用HTMLのファイル作成を行う。
 *
 * コマンドラインから実行する場合は、
 * 1つめの引数に入力XMLファイル、2つめの引数に出力HTMLファイル名を指定して下さい。
 */
public class ProcessWriter extends AbstractHtmlReportConverter {
	/**
	 * Running row number for test cases; reset in writeBody and advanced once per written
	 * TestCase.
	 */
	private int testNo = 0;

	/**
	 * 開始。
	 * コマンドラインから実行する場合は、
	 * 1つめの引数に入力XMLファイル、2つめの引数に出力HTMLファイル名を指定して下さい。
	 */
	public static void main(String[] args) {
		try {
			// Both the input and the output path are needed; with fewer than two arguments only a
			// usage message goes to standard error.
			if (args != null && args.length > 1) {
				ProcessWriter w = new ProcessWriter();
				w.convert(args[0], new File(args[1]));
			} else {
				System.err.println("1つめの引数には 変換元ファイル名、2つめの引数には 変換後のファイル名を指定して下さい。");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.pub.vfunit.reporter.AbstractHtmlReportConverter#getTitle()
	 */
	@Override
	public String getTitle() {
		return "VfUnit テスト操作 手順書";
	}

	/**
	 * 手順書の出力処理。
	 * 各 TestSuite の表題および手順を出力後、
	 * TestSuite下の個々のTestCaseの表題、手順、期待値を出力。
	 */
	@Override
	protected void writeBody() throws Exception {
		this.println("<h1>" + this.getTitle() + "</h1>");
		this.println("<p style=\"text-align:right\">");
		this.println("  TestXmlFile is " + getReadFilePath() + "<br />");
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		this.println("  " + format.format(new Date()));
		this.println("</p>");
		this.println("<hr />");
		
		// A fresh suite per call, so tests loaded by an earlier writeBody call are not listed
		// again.
		TestSuite suite = new TestSuite("ProcesWrite");

		// HTML 出力
		VfUnitXmlSuite.loadXml(suite, getReadFilePath());
		// Reset here, so a second writeBody call on the same instance numbers its rows from 1
		// again.
		this.testNo = 1;
		int cnt = suite.testCount();
		for (int i = 0; i < cnt; i++) {
			Test t = suite.testAt(i);
			// Only TestSuite entries at the top level get a heading and table; anything else is
			// only named on standard error.
			if(t instanceof TestSuite) {
				// 表題
				this.println("<h2>" + ((TestSuite)t).getName() + "</h2>");
				// Process text is printed as is, without escaping, so any markup it contains
				// reaches the HTML.
				if(t instanceof IReportTestCase) {
					this.println("<p>");
					this.print(((IReportTestCase)t).getProcessString());
					this.println("</p>");
				}

				this.print("<table>");
				writeTestSuite((TestSuite)t, true);
				this.print("</table>");
			} else {
				System.err.println(t.getClass().getName());
			}
			// Flushing after each suite keeps output already written on disk if a later suite
			// throws.
			this.writer.flush();
		}

		this.println("<hr />");
		this.writer.flush();
	}

	/**
	 * TestSuite 配下の個々のテストを出力。
	 * 子に TestSuite がある場合は、その TestSuite に対して再帰的に本メソッドを呼び出す。
	 * @param suite   TestSuite
	 * @param top     先頭階層の場合は true。
	 */
	@SuppressWarnings("unchecked")
	private void writeTestSuite(TestSuite suite, boolean top) {
		// The top-level suite already has its h2 heading, so only nested suites get a header row.
		if(!top) {
			this.println("<tr>");
			// The header cell spans 2 columns when there is process text to fill the third, and
			// all 3 otherwise, so every row is 3 cells wide like a test row.
			if(suite instanceof IReportTestCase) {
				this.println("<th colspan=\"2\" style=\"text-align:left;\">" + suite.getName() + "</th>");
				this.print("<td>");
				this.print(((IReportTestCase)suite).getProcessString());
				this.println("</td>");
			} else {
				this.println("<th colspan=\"3\" style=\"text-align:left;\">" + suite.getName() + "</th>");
			}
			this.println("</tr>");
		}

		int cnt = suite.testCount();
		for (int i = 0; i < cnt; i++) {
			Test t = suite.testAt(i);
			// Nested suites recurse with top set to false, so each level adds its own header row
			// before its tests.
			if(t instanceof TestSuite) {
				writeTestSuite((TestSuite)t, false);
			} else if(t instanceof TestCase) {
				// テストの出力
				writeTestCase((TestCase)t);
			} else {
				System.err.println(t.getClass().getName());
			}
			this.writer.flush();
		}
	}

	/**
	 * ひとつのテストを出力。
	 * VfUnitXmlTest の場合のみ配下の操作・確認処理も出力する。
	 */
	private void writeTestCase(TestCase t) {
		this.println("<tr>");
		// The number column shows testNo before it is incremented, so the first row is 1.
		this.println("<th style=\"padding:1;\">" + testNo + "</th>");
		this.testNo++;
		this.print("<td>");
		this.print(t.getName());
		this.println("</td>");
		this.println("<td>");
		// A VfUnitXmlTest lists each child process on its own line; other test cases only show
		// text when they implement IReportTestCase, and otherwise leave the cell empty.
		if(t instanceof VfUnitXmlTest) {
			ArrayList<IVfUnitProcess> list = ((VfUnitXmlTest)t).getChilds();
			int cnt = list.size();
			for(int j = 0 ; j < cnt; j++) {
				IVfUnitProcess p = list.get(j);
				this.println(p.getProcessString() + "<br />");
			}
		} else if(t instanceof IReportTestCase) {
			this.print(((IReportTestCase)t).getProcessString());
		}
		this.println("</td>");
		this.println("</tr>");
	}

	@Override
	public String getRootNodeName() {
		return "//vfunit";
	}

}
