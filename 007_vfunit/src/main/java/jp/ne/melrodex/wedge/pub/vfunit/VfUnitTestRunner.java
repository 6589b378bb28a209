/*
 * Command-line entry point. It stores "key=value" arguments as shared settings, builds the
 * XML-defined suite and runs it with the JUnit text runner. It then ends the JVM with 0 when every
 * test passes, 1 on any failure or error, and 2 when building or running the suite throws.
 */
package jp.ne.melrodex.wedge.pub.vfunit;

import junit.framework.TestResult;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * JUnitテスト実行用クラス
 * @see junit.textui.TestRunner
 */
public class VfUnitTestRunner extends TestRunner {

	private TestResult	result;
	private TestSuite suite;

	/**
	 * メイン処理
	 * @param args 引数
	 */
	public static void main(String[] args) {
		new VfUnitTestRunner(args);
	}

	/**
	 * コンストラクタ
	 * @param args 引数
	 */
	public VfUnitTestRunner(String[] args) {

		try {
			Runtime.getRuntime().addShutdownHook(new Thread(){
				public void run() {
					if (result != null) {
						result.stop();
					}
				}
			});
			result = start(getTestSuite(args));
			if(!result.wasSuccessful())
				System.exit(1);
			System.exit(0);
		} catch(Exception e) {
			System.exit(2);
		}
	}

	/**
	 * TestSuite を取得する
	 * @param args 引数
	 * @return VfUnitXmlSuite TestSuite
	 */
	protected TestSuite getTestSuite(String args[]) {

		// パラメータで指定された情報を設定 (key=value 形式)
		for (String arg : args) {
			// Splits at the first "=", so "MAIN_ARGS=a=b" gives key MAIN_ARGS and value "a=b".
			// Arguments with no "=" or starting with it are ignored. XML_FILE_PATH values go to
			// the file list, so several can be given.
			int pos = arg.indexOf("=");
			if (pos > 0) {
				String key = arg.substring(0, pos);
				String val = arg.substring(pos + 1, arg.length());
				if (key.equals(VfUnitConstants.XML_FILE_PATH)) {
					VfUnitConstants.getInstance().addXmlFile(val);
				} else {
					VfUnitConstants.getInstance().putProperty(key, val);
				}
			}
		}

		// Must come after the loop, because suite() reads the settings just stored.
		suite = (TestSuite)VfUnitXmlSuite.suite();
		return suite;
	}

	public TestResult start(TestSuite test) throws Exception {

		try {
			// false tells doRun not to wait for input after the run.
			return doRun(test, false);

		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Could not create and run test suite: " + e);
		}
	}
}
