/*
 * Adds suite-level start and end notifications to the JUnit test result. They go only to
 * registered listeners that also implement IReportWriter; other listeners are skipped.
 */
package jp.ne.melrodex.wedge.pub.vfunit;

import java.util.Iterator;

import jp.ne.melrodex.wedge.pub.vfunit.reporter.IReportWriter;

import junit.framework.TestListener;
import junit.framework.TestResult;
import junit.framework.TestSuite;

/**
 * テスト結果オブジェクト
 * @see junit.textui.TestRunner
 */
public class VfUnitTestResult extends TestResult {

	/**
	 * 該当するテストの開始をレポートに通知する。
	 * @param suite TestSuiteオブジェクト
	 * @see junit.textui.ResultPrinter
	 * @see junit.framework.TestSuite
	 */
	public void startTestSuite(TestSuite suite) {
		// fListeners is the listener list kept by the JUnit base class, so registration order
		// decides the order in which writers are told.
		for (Iterator i = fListeners.iterator(); i.hasNext();) {
			TestListener l = (TestListener) i.next();
			if (l instanceof IReportWriter) {
				((IReportWriter) l).startTestSuite(suite);
			}
		}
	}

	/**
	 * 該当するテストをレポートに出力する。
	 * @param suite TestSuiteオブジェクト
	 * @see junit.textui.ResultPrinter
	 * @see junit.framework.TestSuite
	 */
	public void endTestSuite(TestSuite suite) {
		for (Iterator i = fListeners.iterator(); i.hasNext();) {
			TestListener l = (TestListener) i.next();
			if (l instanceof IReportWriter) {
				((IReportWriter) l).endTestSuite(suite);
			}
		}
	}
}
