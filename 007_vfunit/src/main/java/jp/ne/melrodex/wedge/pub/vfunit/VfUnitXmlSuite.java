/*
 * Builds the root test suite from XML files and starts the application under test in the same JVM.
 * suite first merges settings from VfUnit.properties and from system properties prefixed
 * "VfUnit.". It then loads the XML path set as a property, followed by each listed path, and
 * finally calls the configured main class. Directories are walked into nested suites, and each
 * file's test elements are handed to TestFactory. Failures are rethrown as unchecked exceptions.
 */
package jp.ne.melrodex.wedge.pub.vfunit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Properties;

import jp.ne.melrodex.wedge.pub.vfunit.test.TestFactory;
import jp.ne.melrodex.wedge.pub.vfunit.test.testsuite.VfUnitRootSuite;
import jp.ne.melrodex.wedge.pub.vfunit.test.testsuite.VfUnitTestSuite;
import jp.ne.melrodex.wedge.pub.vfunit.util.FileUtil;
import jp.ne.melrodex.wedge.pub.vfunit.util.NodeUtil;

import junit.extensions.xml.XMLException;
import junit.framework.Test;
import junit.framework.TestSuite;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * XMLファイルからTestSuiteを作成するクラス
 */
public class VfUnitXmlSuite {

	private static final String PROPERTY_PATH = "VfUnit.properties";

	/**
	 * ファイルに定义された Test を suite
	 * @return Test オブジェクト
	 */
	public static Test suite() {

		// 定义ファイルを読み込む
		VfUnitConstants.getInstance().loadProperties(PROPERTY_PATH);

		// システムパラメータを読み込む
		loadSystemProperty();

		// TestSuiteを作成する
		VfUnitRootSuite suite = new VfUnitRootSuite("VFテスト");
		
		System.out.println("JavaVersion:" + System.getProperty("java.version"));

		// XMLを読み込む
		String xmlFile = VfUnitConstants.getInstance().getProperty(VfUnitConstants.XML_FILE_PATH);
		// At this point, file values have overwritten same-named command-line settings, and system
		// properties have overwritten both.
		if (xmlFile != null && xmlFile.length() != 0) {
			loadXml(suite, xmlFile);
		}
		for (String xmlFilePath : VfUnitConstants.getInstance().getXmlFiles()) {
			loadXml(suite, xmlFilePath);
		}

		// MainClassを起動する
		try {
			String mainArgString = VfUnitConstants.getInstance().getProperty(VfUnitConstants.MAIN_ARGS);

			//引数を渡す
			String mainargs[] = new String[0];
			if (mainArgString != null && mainArgString.length() != 0) {
				// Splits on single spaces with no quoting: "-a 1" gives ["-a","1"], and two spaces
				// in a row give an empty argument between them.
				mainargs = mainArgString.split(" ");
			}

			String className = VfUnitConstants.getInstance().getProperty(VfUnitConstants.MAIN_CLASS);
			if (className == null || className.length() == 0) {
				throw new RuntimeException("JavaMainクラスの指定がありません。");
			}

			Class clazz = Class.forName(className);

			Method method = clazz.getMethod("main", new Class[] {String[].class});
			// main is static, so the receiver is null. The call runs on this thread, so suite
			// returns only after the application's main returns.
			method.invoke(null, new Object[] {mainargs});
		} catch (Exception e) {
			e.printStackTrace();
			// This also covers a missing MAIN_CLASS, because that throw is inside this try.
			throw new RuntimeException("画面起動に失敗しました。\n" + e.getMessage(), e);
		}

		return suite;
	}

	/**
	 * システムパラメータを読み込む
	 */
	public static void loadSystemProperty() {

		// システムパラメータを取得
		Properties p = System.getProperties();
		Enumeration e = p.keys();
		while (e.hasMoreElements()) {

			// VfUnitで始まるプロパティを取り込む
			String key = (String) e.nextElement();
			if (key.startsWith("VfUnit.")) {
				// 7 is the length of "VfUnit.", so "VfUnit.IS_ERROR_STOP" is stored as
				// IS_ERROR_STOP.
				String newKey = key.substring(7);
				String value = p.getProperty(key);
				System.out.println("Read from SystemProperty. [key=" + newKey + ", value=" + value +"]");
				VfUnitConstants.getInstance().getProperties().put(newKey, value);
			}
		}
	}

	/**
	 * XMLファイルを読み込む
	 * @param suite VfUnitTestSuite オブジェクト
	 * @param pathName XMLファイルパス
	 */
	public static void loadXml(TestSuite suite, String pathName) {

		// 指定されたパスはディレクトリか?
		File dir = FileUtil.getFileObject(pathName);
		if (dir != null && dir.isDirectory()) {
			// 配下のファイルを再帰的に読み込む (CVSは除く)
			String[] listNames = dir.list();

			// Each directory becomes its own suite, named by its path and nested under the
			// caller's suite, so the suite tree mirrors the folder tree.
			VfUnitTestSuite tempSuite = new VfUnitTestSuite(dir.getPath());
			suite.addTest(tempSuite);

			for (int i = 0 ; i < listNames.length; i++) {
				if (!listNames[i].equalsIgnoreCase("CVS")) {
					loadXml(tempSuite,  new File(dir, listNames[i]).getPath());
				}
			}
		} else {
			// Anything that is not an existing directory is read as a single XML file.
			loadXml(suite, FileUtil.getInputSource(pathName));
		}
	}

	/**
	 * XMLファイルを読み込む
	 * @param suite VfUnitTestSuite オブジェクト
	 * @param in InputSource オブジェクト
	 */
	public static void loadXml(TestSuite suite, InputSource in) {

		Document doc = null;
		try {
			doc = NodeUtil.getDocument(in, true);
		} catch (SAXParseException e1) {
			e1.printStackTrace();
			// Syntax errors and other read failures get different messages; both include the
			// source's system id.
			throw new XMLException("XML解析に失敗しました。- " + in.getSystemId(), e1, null, null);
		} catch (Exception e1) {
			e1.printStackTrace();
			throw new XMLException("XML読込に失敗しました。- " + in.getSystemId(), e1, null, null);
		}

		try {
			// Selects every element child of any vfunit element, and each one is handed to
			// TestFactory to add to the suite.
			NodeList nList = NodeUtil.getNodeList(doc, "//vfunit/*");
			int len = nList.getLength();
			for (int i = 0 ; i < len; i++) {
				Node n = nList.item(i);

				// TestSuiteタグを追加
				Test test = TestFactory.getInstance().addTest(suite, n);
				// Only suites returned by the factory record which XML file they came from.
				if (test instanceof VfUnitTestSuite) {
					((VfUnitTestSuite)test).setXmlFileName(in.getSystemId());
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			throw new RuntimeException("XML解析中にエラーが発生しました。\n" + e1.getMessage(), e1);
		}
	}
}
