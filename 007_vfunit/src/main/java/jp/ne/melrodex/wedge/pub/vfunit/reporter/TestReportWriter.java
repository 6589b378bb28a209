/*
 * Writes JUnit run results as a vfunit-report XML document to the given PrintWriter, falling back
 * to standard output when the writer is null. The constructor emits the header, the opening root
 * element and the system and VfUnit property lists. The run then calls startTestSuite and
 * endTestSuite in matching pairs around their tests, and startTest, addError or addFailure, and
 * endTest for each test. addError and addFailure buffer XML fragments in errorlist, and endTest
 * writes them inside the test's element together with its status and elapsed time. close writes
 * the end date and closes the root element, and only does so when a writer was given.
 */
package jp.ne.melrodex.wedge.pub.vfunit.reporter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import jp.ne.melrodex.wedge.pub.vfunit.VfUnitConstants;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitProcess;
import jp.ne.melrodex.wedge.pub.vfunit.test.testcase.VfUnitXmlTest;
import jp.ne.melrodex.wedge.pub.vfunit.test.testcase.VfUnitXmlTestCase;
import jp.ne.melrodex.wedge.pub.vfunit.test.testsuite.VfUnitTestSuite;

import junit.framework.AssertionFailedError;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 *  テスト結果ライター
 */
public class TestReportWriter implements IReportWriter {
	/**
	 * When null, every print goes to System.out, while flush and close do nothing.
	 */
	private PrintWriter writer = null;
	/**
	 * Start time of the current test in milliseconds; set by startTest and reset to 0 by endTest.
	 */
	private long starttime = 0;
	/**
	 * Per-test flags set by addFailure and addError and cleared by startTest; endTest reads them
	 * to pick the status.
	 */
	boolean isFailure;
	boolean isError;
	/**
	 * Totals accumulated over the writer's whole life; nothing here resets them.
	 */
	int runCount = 0;
	int failureCount = 0;
	int errorCount = 0;
	/**
	 * XML fragments for the current test's errors and failures, held until endTest writes them.
	 */
	ArrayList<String> errorlist = new ArrayList<String>();

	/**
	 * コンストラクタ。XML出力オプション付きとしてコンストラクタを用意。
	 *
	 * @param suite
	 * @param out   XML出力ストリーム
	 */
	public TestReportWriter(TestSuite suite, PrintWriter out) {
		super();
		writer = out;
		// The root element opened here stays open until close writes its closing tag.
		println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		print("<vfunit-report casesize=\"" + suite.countTestCases() + "\"");
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		print(" date=\"" + format.format(new Date()) + "\"");
		// If the local address cannot be resolved, the ip-address attribute is left out and the
		// header is still written.
		try {
			print(" ip-address=\"" + InetAddress.getLocalHost().getHostAddress() + "\"");
		} catch (Exception ex) {
		}
		println(">");
		writeSystemProperties();
		writeVfUnitProperties();
		this.flush();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.pub.vfunit.reporter.IReportWriter#addError(junit.framework.Test, java.lang.Throwable)
	 */
	@Override
	public void addError(Test test, Throwable t) {
		// The message is escaped for the attribute and the stack trace for the element text; the
		// three entries form one balanced element.
		this.errorlist.add("<error message=\"" + getXmlFormat(t.getMessage()) + "\">");
		this.errorlist.add(getThrowableString(t));
		this.errorlist.add("</error>");
		isError = true;
		errorCount++;
	}

	public void addFailure(Test test, AssertionFailedError t) {
		this.errorlist.add("<failure message=\"" + getXmlFormat(t.getMessage()) + "\">");
		this.errorlist.add(getThrowableString(t));
		this.errorlist.add("</failure>");
		isFailure = true;
		failureCount++;
	}
	public void startTestSuite(TestSuite suite) {
		// The element name chosen here must match the one endTestSuite picks for the same suite,
		// or the XML is unbalanced.
		if(suite instanceof VfUnitXmlTestCase) {
			print("<testcase name=\"");
		} else {
			print("<testsuite name=\"");
		}
		print(getXmlFormat(suite.getName()));
		print("\"");
		// The xmlfile attribute is only written for VfUnitTestSuite instances that report a
		// non-null file name.
		if(suite instanceof VfUnitTestSuite) {
			String xmlfile = ((VfUnitTestSuite)suite).getXmlFileName();
			if(xmlfile != null) {
				print(" xmlfile=\"");
				print(getXmlFormat(xmlfile));
				print("\"");
			}
		}
		print(">");
		if(suite instanceof IReportTestCase) {
			print(((IReportTestCase)suite).getProcessString());
		}
		println();
	}

	public void endTestSuite(TestSuite suite) {
		if(suite instanceof VfUnitXmlTestCase) {
			println("</testcase>");
		} else {
			println("</testsuite>");
		}
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.pub.vfunit.reporter.IReportWriter#startTest(junit.framework.Test)
	 */
	@Override
	public void startTest(Test test) {
		// Only TestCase instances reset the per-test state; starting any other Test leaves the
		// flags, timer and buffer as they were.
		if(test instanceof TestCase) {
			isFailure = false;
			isError = false;
			runCount++;
			starttime = System.currentTimeMillis();
			this.errorlist.clear();
		}
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.pub.vfunit.reporter.IReportWriter#endTest(junit.framework.Test)
	 */
	@Override
	public void endTest(Test test) {
		// Precondition: test must be a TestCase, since its name is read through that cast further
		// down.
		if(test instanceof VfUnitXmlTest) {
			print("<test");
		} else {
			print("<testcase");
		}
		print(" name=\"" + getXmlFormat(((TestCase)test).getName()) + "\"");
		// Error takes precedence over failure, so a test that had both is reported with status
		// error.
		if(isError) {
			print(" status=\"error\"");
		} else if(isFailure) {
			print(" status=\"failure\"");
		} else {
			print(" status=\"success\"");
		}
		// Because starttime is reset to 0 below, an endTest with no startTest before it reports
		// milliseconds since the epoch as its time.
		print(" time=\"" + (System.currentTimeMillis() - starttime) + "\"");
		println(">");
		int size = errorlist.size();
		for(int i = 0 ; i < size; i++) {
			println(errorlist.get(i));
		}
		// Clearing the buffer here as well keeps one test's errors from being printed again under
		// the next test.
		errorlist.clear();
		starttime = 0L;

		// Child processes report the status, time and thrown message that were recorded on each of
		// them during the run.
		if(test instanceof VfUnitXmlTest) {
			ArrayList<IVfUnitProcess> list = ((VfUnitXmlTest)test).getChilds();
			int cnt = list.size();
			for(int i = 0 ; i < cnt; i++) {
				IVfUnitProcess p = list.get(i);
				print("<process");
				print(" status=\"" + p.getStatus() + "\"");
				print(" time=\"" + p.getTime() + "\"");
				if(p.getThrown() != null) {
					print(" message=\"" + getXmlFormat(p.getThrown().getMessage()) + "\"");
				}
				print(">");
				print(p.getProcessString());
				println("</process>");
			}
		} else if(test instanceof IReportTestCase) {
			// In this branch the process text is escaped; the VfUnitXmlTest branch above prints
			// child process text as is.
			print("<process>");
			print(getXmlFormat(((IReportTestCase)test).getProcessString()));
			println("</process>");
		}
		if(test instanceof VfUnitXmlTest) {
			println("</test>");
		} else {
			println("</testcase>");
		}
		this.flush();
	}
	/**
	 * A Throwable during iteration writes its escaped stack trace inside the element, and the
	 * finally block still closes it.
	 */
	private void writeSystemProperties() {
		println("<system-properties>");
		try {
			for(Iterator itr = System.getProperties().keySet().iterator(); itr.hasNext(); ) {
				String key = (String)itr.next();
				// Property keys are written into the attribute unescaped; only the values pass
				// through getXmlFormat.
				print("<property name=\"" + key + "\">");

				print(getXmlFormat(System.getProperty(key)));

				println("</property>");
			}
		} catch (Throwable ex2) {
			println(getThrowableString(ex2));
		} finally {
			println("</system-properties>");
		}
	}

	private void writeVfUnitProperties() {
		println("<vfunit-properties>");

		try {
			for(Iterator itr = VfUnitConstants.getInstance().getProperties().keySet().iterator(); itr.hasNext(); ) {
				String key = (String)itr.next();

				print("<property name=\"" + key + "\">");

				print(getXmlFormat(VfUnitConstants.getInstance().getProperties().getProperty(key)));

				println("</property>");
			}
		} catch (Throwable ex2) {
			println(getThrowableString(ex2));
		} finally {
			println("</vfunit-properties>");
		}
	}

	/**
	 * Together with the two println methods, this sends output to the given writer or to
	 * System.out when there is none.
	 */
	private void print(String txt) {
		if(this.writer != null) {
			this.writer.print(txt);
		} else {
			System.out.print(txt);
		}
	}
	private void println(String txt) {
		if(this.writer != null) {
			this.writer.println(txt);
		} else {
			System.out.println(txt);
		}
	}
	private void println() {
		if(this.writer != null) {
			this.writer.println();
		} else {
			System.out.println();
		}
	}

	/**
	 * Without a writer nothing is written, so output on standard output never gets the end element
	 * or the closing root tag.
	 */
	public void close() {
		if(writer != null) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			println("<end date=\"" + format.format(new Date()) + "\" />");
			println("</vfunit-report>");
			writer.close();
		}
	}

	public void flush() {
		if(this.writer != null) {
			this.writer.flush();
		}
	}

	/**
	 * 渡された文字列をXMLに書き込んでよい文字列に変換する。<br>
	 * 具体的には&,<,>を変換する。<br>
	 * CDATA[]で囲むことも考慮してダブルクォーテーションは変換しない。
	 *
	 * @param  info    変換したい文字列
	 * @return  変換後の文字列
	 */
	 private String getXmlFormat(String info) {
		 // A null input becomes an empty string, so a missing exception message yields message="".
		 if(info == null) {
			 return "";
		 }
		 //情報の置換
		 String infon = info.replaceAll("&","&amp;");
		 // The ampersand was replaced first, so the ampersands these replacements produce are not
		 // escaped a second time.
		 infon = infon.replaceAll("<","&lt;");
		 infon = infon.replaceAll(">","&gt;");
		 // In a replaceAll replacement a backslash escapes the next character, so this replacement
		 // yields a plain double quote again.
		 infon = infon.replaceAll("\"", "\\\"");
		 return infon;
	 }

	/**
	 * 発生したスローアブルの情報を文字列にして返す。<br>
	 * @param  t   例外
	 * @return  情報
	 */
	private String getThrowableString(Throwable t){
		// The stack trace is printed into a string buffer and then escaped, so it can be placed
		// directly inside an element.
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		t.printStackTrace(pw);
		pw.close();
		return getXmlFormat(sw.toString());
	}

}
