/*
 * Writes a JUnit run as an XML report to report.xml in the configured report directory, then turns
 * it into HTML on close. The constructor opens the file and writes the root element's opening tag
 * followed by run-client constants, system properties and VfUnit properties. startTestSuite and
 * endTestSuite wrap each suite, while startTest resets the per-case state. addError and addFailure
 * buffer escaped entries in errorlist, and endTest writes one testcase element with its status,
 * elapsed time, buffered entries and process details. When the file cannot be opened, every write
 * goes to standard output instead, and close writes the closing root tag and runs both converters.
 */
package jp.ne.melrodex.wedge.pub.vfunit.reporter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import jp.ne.melrodex.wedge.pub.vfunit.IReportTestCase;
import jp.ne.melrodex.wedge.pub.vfunit.VfUnitConstants;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitProcess;
import jp.ne.melrodex.wedge.pub.vfunit.testcase.VfUnitTestSuite;
import jp.ne.melrodex.wedge.pub.vfunit.testcase.VfUnitXmlTestCase;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.library.UserConstant;

import junit.framework.AssertionFailedError;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * TestListenerインターフェース実装クラス。
 * 
 * XML形式でレポートファイルに出力。
 * 
 * さらに 指定したフォーマットに従い、フォーマット出力も行う。HTML形式では、TreeViewを展開する。
 */
public class ReportTestListener implements IReportWriter {

    // junitの出力先のファイルオブジェクトを定義する
    /** PrintWriterオブジェクト */
    private PrintWriter writer;
    /** テスト開始時間 */
    private long starttime = 0;

    /** Failureのフラグ */
    boolean isFailure;
    /** Errorのフラグ */
    boolean isError;
    /** ケースrun回数(デフォルトはゼロ) */
    int runCount = 0;
    /** 失敗(Failure)の数(デフォルトはゼロ) */
    int failureCount = 0;
    /** エラー(error)の数(デフォルトはゼロ) */
    int errorCount = 0;

    /** エラーリスト */
    ArrayList<String> errorlist = new ArrayList<String>();

    /**
     * コンストラクタ.
     * 
     * @param test テスト
     */
    public ReportTestListener(final VfUnitTestSuite test) {
        // Creates the report directory, including parents, when it is absent, so that
        // FileOutputStream can create report.xml inside it.
        File reportDir = new File(VfUnitConstants.getInstance().getReportDirectory());
        if (!reportDir.exists()) {
            reportDir.mkdirs();
        }
        File reportFile = new File(reportDir, "report.xml");

        // 指定したファイルに出力する。
        try {
            // Autoflush is off, so output stays buffered until flush or close is called; the inner
            // catch falls back to the platform default encoding.
            try {
                this.writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
                        reportFile), "UTF-8")), false);
            } catch (UnsupportedEncodingException e) {
                this.writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(reportFile))),
                        false);
            }
        } catch (FileNotFoundException e1) {
            // When the file cannot be opened, writer stays null and the print and println helpers
            // send the whole report to System.out instead.
            e1.printStackTrace();
        }

        this.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        // casesize is the suite's countTestCases total, counted before any test runs.
        this.print("<vfunit-report casesize=\"" + test.countTestCases() + "\"");

        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        this.print(" date=\"" + format.format(new Date()) + "\"");

        // If the local host address cannot be resolved, the exception is ignored and the
        // ip-address attribute is simply left out.
        try {
            this.print(" ip-address=\"" + InetAddress.getLocalHost().getHostAddress() + "\"");
        } catch (Exception e) {
        }
        // The root element stays open here; close writes the matching end tag.
        this.println(">");

        // RunClient定数を出力。
        this.writeRunClientConstants();

        this.writeSystemProperties();

        this.writeVfUnitProperties();
    }

    /**
     * Test Suiteの中のテストケースが終了したタイミングで呼び出される。
     * 
     * @see junit.framework.TestListener#endTest(junit.framework.Test)
     */
    public void endTest(final Test test) {

        // Only TestCase instances are written; suites reaching the listener are skipped here
        // because startTestSuite and endTestSuite handle them.
        if (test instanceof TestCase) {
            this.print("<testcase name=\"" + this.getXmlFormat(((TestCase) test).getName()) + "\"");
            // Error takes precedence over failure, so a case that recorded both is reported with
            // status error.
            if (this.isError) {
                this.print(" status=\"error\"");
            } else if (this.isFailure) {
                this.print(" status=\"failure\"");
            } else {
                this.print(" status=\"success\"");
            }

            // Elapsed milliseconds since startTest set starttime; for example, a start at 1000 and
            // an end at 1250 gives time="250".
            this.print(" time=\"" + (System.currentTimeMillis() - this.starttime) + "\"");
            this.println(">");

            // Entries were already escaped in addError and addFailure, so they are written
            // verbatim.
            int size = this.errorlist.size();
            for (int i = 0; i < size; i++) {
                this.println(this.errorlist.get(i));
            }
            // Cleared so that this case's errors are not repeated under the next testcase element.
            this.errorlist.clear();
            this.starttime = 0;

            // テストケースの場合は、ケース内部の処理を出力する。
            if (test instanceof VfUnitXmlTestCase) {
                // Each child process becomes one process element; its message is escaped, but
                // getProcessString is written as-is, so any markup it holds becomes part of the
                // report.
                ArrayList childs = ((VfUnitXmlTestCase) test).getChilds();
                size = childs.size();
                for (int i = 0; i < size; i++) {
                    IVfUnitProcess p = (IVfUnitProcess) childs.get(i);
                    this.print("<process");
                    this.print(" status=\"" + p.getStatus() + "\"");
                    this.print(" time=\"" + p.getTime() + "\"");
                    if (p.getThrown() != null) {
                        this.print(" message=\"" + getXmlFormat(p.getThrown().getMessage()) + "\"");
                    }
                    this.print(">");
                    this.print(p.getProcessString());
                    this.println("</process>");
                }
            } else if (test instanceof IReportTestCase) {
                // 自動作成テストケースの場合
                this.print("<process>");
                this.print(this.getXmlFormat(((IReportTestCase) test).getProcessString()));
                this.println("</process>");
            }

            this.println("</testcase>");
        }

    }

    /**
     * テストスイートを開始する。
     * @param ts テストスイート
     */
    public void startTestSuite(TestSuite ts) {
        this.print("<testsuite name=\"");
        this.print(getXmlFormat(ts.getName()));
        this.print("\"");

        // The xmlfile attribute is added only for a VfUnitTestSuite whose XML file name is not
        // null.
        if (ts instanceof VfUnitTestSuite) {
            VfUnitTestSuite suite = (VfUnitTestSuite) ts;
            String xmlFileName = suite.getXmlFileName();
            if (xmlFileName != null) {
                this.print(" xmlfile=\"");
                this.print(getXmlFormat(xmlFileName));
                this.print("\"");
            }
        }
        this.println(">");
    }

    /**
     * テストスイートを終了する。
     * @param ts テストスイート
     */
    public void endTestSuite(TestSuite ts) {
        // Must be paired with an earlier startTestSuite call to keep the testsuite elements
        // balanced.
        this.println("</testsuite>");
    }

    /**
     * Test SuiteのTestCaseが開始されたタイミングで呼び出される。
     * 
     * @see junit.framework.TestListener#startTest(junit.framework.Test)
     */
    public void startTest(final Test test) {
        // Per-case state is reset only for TestCase instances, matching the filter in endTest.
        if (test instanceof TestCase) {
            this.isFailure = false;
            this.isError = false;
            this.runCount++;
            this.starttime = System.currentTimeMillis();
            this.errorlist.clear();
        }
    }

    /**
     * エラーを記録する。
     * 
     * @see junit.framework.TestListener#addError(junit.framework.Test, java.lang.Throwable)
     */
    public void addError(Test arg0, Throwable e) {
        // Each error adds three entries: the opening tag with the escaped message (empty when the
        // message is null), the escaped stack trace, and the closing tag.
        this.errorlist.add("<error message=\"" + this.getXmlFormat(e.getMessage()) + "\">");
        this.errorlist.add(this.getThrowableString(e));
        this.errorlist.add("</error>");

        this.isError = true;
        this.errorCount++;
    }

    /**
     * 失敗を記録する。
     * 
     * @see junit.framework.TestListener#addFailure(junit.framework.Test,
     *      junit.framework.AssertionFailedError)
     */
    public void addFailure(Test arg0, AssertionFailedError e) {
        this.errorlist.add("<failure message=\"" + this.getXmlFormat(e.getMessage()) + "\">");
        this.errorlist.add(this.getThrowableString(e));
        this.errorlist.add("</failure>");

        // failureCount and errorCount accumulate over the whole run; nothing in this class resets
        // them.
        this.isFailure = true;
        this.failureCount++;
    }

    /**
     * システムのPropertiesを出力する。
     */
    private void writeSystemProperties() {

        this.println("<system-properties>");
        try {
            // Each key is cast to String; any exception thrown while writing is printed as an
            // escaped stack trace inside the element, and the finally block still closes it.
            Iterator it = System.getProperties().keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                String value = System.getProperty(key);
                this.print("<property name=\"" + key + "\">");
                this.print(this.getXmlFormat(value));
                this.println("</property>");
            }
        } catch (Throwable e) {
            this.println(this.getThrowableString(e));
        } finally {
            this.println("</system-properties>");
        }
    }

    /**
     * VfUnitのPropertiesを出力する。
     */
    private void writeVfUnitProperties() {

        this.println("<vfunit-properties>");
        try {
            // The properties are fetched again from the singleton for every key lookup.
            Iterator it = VfUnitConstants.getInstance().getProperties().keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                String value = VfUnitConstants.getInstance().getProperties().getProperty(key);
                this.print("<property name=\"" + key + "\">");
                this.print(this.getXmlFormat(value));
                this.println("</property>");
            }
        } catch (Throwable e) {
            this.println(this.getThrowableString(e));
        } finally {
            this.println("</vfunit-properties>");
        }
    }

    /**
     * ユーザ定数を取得する。
     * 
     * @return UserConstant
     */
    private UserConstant getUserConstant() {
        // The constants are looked up afresh on each call through the Managers singleton.
        return Managers.getInstance().getUserConstant();
    }

    /**
     * RunClientを出力する。
     */
    public void writeRunClientConstants() {
        this.println("<runclient-constants>");
        try {
            // Keys and values are converted with toString and then escaped; a null value throws,
            // and the Throwable handler writes that stack trace into the element.
            Iterator it = getUserConstant().getConstantDatas().keySet().iterator();
            while (it.hasNext()) {
                Object key = it.next();

                this.print("<property name=\"" + this.getXmlFormat(key.toString()) + "\">");

                this.print(this.getXmlFormat(getUserConstant().getConstantDatas().get(key).toString()));
                this.println("</property>");
            }
        } catch (Throwable e) {
            this.println(this.getThrowableString(e));
        } finally {
            this.println("</runclient-constants>");
        }
    }

    /**
     * Both write helpers fall back to standard output when the report file could not be opened.
     */
    private void print(String s) {
        if (this.writer != null) {
            this.writer.print(s);
        } else {
            System.out.print(s);
        }
    }

    private void println(String s) {
        if (this.writer != null) {
            this.writer.println(s);
        } else {
            System.out.println(s);
        }
    }

    /**
     * このクラスを閉じる。(出力処理を終了させる)
     * 
     * @see jp.ne.melrodex.wedge.pub.vfunit.reporter.IReportWriter#close()
     */
    public void close() {
        // The end element and the closing root tag are written only when the file was opened, and
        // the file is closed before conversion so that it is complete on disk.
        if (this.writer != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            this.println("<end date=\"" + format.format(new Date()) + "\" />");
            this.println("</vfunit-report>");
            this.writer.close();
        }

        // Conversion runs on the report.xml path even when the writer was null.
        this.transformHtml(new File(VfUnitConstants.getInstance().getReportDirectory(), "report.xml"));

    }

    /**
     * (おまけ)すぐにLogを出すように設定。
     * 
     * @see jp.ne.melrodex.wedge.pub.vfunit.reporter.IReportWriter#flush()
     */
    public void flush() {
        // Pushes buffered output to the file, since the writer was created without autoflush.
        if (this.writer != null) {
            this.writer.flush();
        }
    }

    /**
     * HTMLに変換する
     * 
     * @param file ファイル
     */
    private void transformHtml(final File file) {

        try {
            // The converter class is named in configuration, loaded by reflection and built with
            // its no-argument constructor; it must implement IReportConverter.
            IReportConverter c = (IReportConverter) Class.forName(VfUnitConstants.getInstance().getReportConverterClass()).newInstance();
            c.convert(file.getAbsolutePath(), new File(VfUnitConstants.getInstance().getReportDirectory()));
        } catch (Exception e) {
            // A failure here is only printed to stderr, so the second conversion below still runs.
            System.err.println("HTML出力時にエラーが発生しました。-" + file.getAbsolutePath());
            e.printStackTrace();
        }

        try {
            // Separately converts the configured test XML file into an HTML procedure document in
            // the same report directory.
            ProcessWriter writer = new ProcessWriter();
            writer.convert(VfUnitConstants.getInstance().getXmlFilePath(), new File(VfUnitConstants.getInstance()
                    .getReportDirectory()));
        } catch (Exception e) {
            System.err.println("手順書HTML出力時にエラーが発生しました。-" + VfUnitConstants.getInstance().getXmlFilePath());
            e.printStackTrace();
        }
    }

    /**
     * Character & < > all change into XML format.
     * 
     * @param s String.
     * @return String.
     */
    private String getXmlFormat(final String s) {
        // Null becomes an empty string; the & is replaced first so that entities added afterwards
        // are not escaped twice: "a<b" becomes "a&lt;b", while "&lt;" becomes "&amp;lt;".
        if (s == null) {
            return "";
        }
        return s.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "&quot;");
    }

    /**
     * 例外から、文字列を取得する。
     * 
     * @param e throwable
     * @return 例外文字列
     */
    private String getThrowableString(final Throwable e) {
        // Prints the full stack trace into a string buffer, then escapes it so that it can be
        // placed inside an element.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        pw.close();
        return this.getXmlFormat(sw.toString());
    }
}
