/*
 * Holds one shared set of run settings: a Properties table, a list of XML test paths and one
 * report writer. The first getInstance call creates it and loads the classpath defaults. After
 * that, loadProperties, addProperties, putProperty and direct puts through getProperties overwrite
 * entries key by key, so whichever call writes a key last wins. The typed getters read the table
 * on every call, so a later change is seen by the next read.
 */
package jp.ne.melrodex.wedge.pub.vfunit;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import jp.ne.melrodex.wedge.pub.vfunit.reporter.IReportWriter;
import jp.ne.melrodex.wedge.pub.vfunit.util.FileUtil;

public class VfUnitConstants {


	/** XMLファイルパスキー名 */
	public static String XML_FILE_PATH = "XML_FILE_PATH";

	/** JavaMainのクラスキー名*/
	public static String MAIN_CLASS = "MAIN_CLASS";

	/** JavaMainのメインメソッド引数 */
	public static String MAIN_ARGS = "MAIN_ARGS";

	/** エラー発生時に処理を停止するか？ */
	public static String IS_ERROR_STOP = "IS_ERROR_STOP";

	/** コンポーネント取得处理を指定する */
	public static String COMPONENT_FINDER_CLASS = "COMPONENT_FINDER_CLASS";

	/** テストヘルパークラス */
	public static String TEST_HELPER_CLASS = "TEST_HELPER_CLASS";

	/** User定义Process要素クラスパス */
	public static String USER_PROCESS_TAG_PATH = "USER_PROCESS_TAG_PATH";

	/** UserTest要素クラスパス */
	public static String USER_TEST_TAG_PATH = "USER_TEST_TAG_PATH";

	/** レポートライター */
	public static String REPORT_WRITER_CLASS = "REPORT_WRITER_CLASS";

	/** レポートを作成するフォルダ */
	public static String REPORT_DIRECTORY = "REPORT_DIRECTORY";

	/** レポートを出力するか */
	public static String REPORT_IS_ENABLE = "REPORT_IS_ENABLE";

	/** レポートを作成するファイル */
	public static String REPORT_FILE = "REPORT_FILE";

	/** コンポーネント区切り開始文字列 */
	public static String DELIMIT_COMPONENT_START = "DELIMIT_COMPONENT_START";

	/** コンポーネント区切り終了文字列 */
	public static String DELIMIT_COMPONENT_END = "DELIMIT_COMPONENT_END";

	/** コンポーネント項目区切り開始文字列 */
	public static String DELIMIT_ITEM_START = "DELIMIT_ITEM_START";

	/** コンポーネント項目区切り終了文字列 */
	public static String DELIMIT_ITEM_END = "DELIMIT_ITEM_END";

	/** コンポーネント項目値区切り開始文字列 */
	public static String DELIMIT_ITEM_VALUE_START = "DELIMIT_ITEM_VALUE_START";

	/** コンポーネント項目値区切り終了文字列 */
	public static String DELIMIT_ITEM_VALUE_END = "DELIMIT_ITEM_VALUE_END";

	/** コンポーネント名検索タイプ */
	public static String VF_COMPONENT_FIND_NAME_TYPE = "VF_COMPONENT_FIND_NAME_TYPE";

	/** 項目名検索タイプ */
	public static String VF_ITEM_FIND_NAME_TYPE = "VF_ITEM_FIND_NAME_TYPE";

	/** プロセス実行後スリープ時間 */
	public static String PROCESS_WAIT_TIME = "PROCESS_WAIT_TIME";

	/** レポート変換クラス */
	public static String REPORT_CONVERTER_CLASS = "REPORT_CONVERTER_CLASS";

	/** 設定情報 */
	private Properties prop = new Properties();

	/** 実行対象XMLファイル */
	private ArrayList<String> xmlFiles = new ArrayList<String>();

	/** レポート出力処理 */
	private IReportWriter reportWriter;

	/** singleton */
	private static VfUnitConstants singleton;

	/**
	 * コンストラクタ
	 */
	private VfUnitConstants() {

		// A missing or unreadable default resource is only printed. The table then starts empty
		// and getProperty returns null for unset keys.
		try {
			// デフォルトのPropertiesを設定
			prop.load(VfUnitConstants.class.getResourceAsStream("/DefaultVfUnit.properties"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 指定したプロパティ情報を読み込む
	 * @param path 読み込むプロパティファイル
	 */
	public void loadProperties(String path) {

		// FileUtil resolves the path. When it yields no stream, nothing is loaded and no error is
		// raised. Any read failure is rethrown with the path in its message, so a malformed file
		// stops the run.
		try {
			InputStream is = FileUtil.getInputStream(path);
			if (is != null) {
				Properties p = new Properties();
				p.load(is);
				addProperties(p);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(path + " のファイル読込に失敗しました。", e);
		}
	}

	/**
	 * インスタンス取得
	 * @return VfUnitConstants インスタンス
	 */
	public static VfUnitConstants getInstance() {

		// Created lazily on the first call and never reset, so every caller in the JVM shares this
		// one instance.
		if (singleton == null) {
			singleton = new VfUnitConstants();
		}
		return singleton;
	}

	/**
	 * PROPERTIES を追加する
	 * @param properties "key-value"形式で定义するプロパティ
	 */
	public void addProperties(Properties properties) {

		if (properties == null) {
			return;
		}

		// Entries are copied one by one over the table: keys in the argument replace earlier
		// values and other keys are kept. Only the argument's own keys are enumerated, so defaults
		// chained inside it are not copied.
		Enumeration e = properties.keys();
		while (e.hasMoreElements()) {
			Object key = e.nextElement();
			prop.put(key, properties.get(key));
		}
	}

	/**
	 * XML_FILE_PATH を設定する
	 * @param xmlFilePath XML_FILE_PATH
	 */
	public void addXmlFile(String xmlFilePath) {

		// Duplicates are kept. getXmlFiles returns this same list object, so callers see later
		// additions.
		xmlFiles.add(xmlFilePath);
	}

	/**
	 * XML_FILE_PATH を取得する
	 * @return xmlFiles XML_FILE_PATH
	 */
	public ArrayList<String> getXmlFiles() {

		return xmlFiles;
	}

	/** getter プロパティ */
	public Properties getProperties() {

		return prop;
	}

	/**
	 * プロパティ情報を取得する
	 * @param key プロパティのキー
	 * @return プロパティの値
	 */
	public String getProperty(String key) {

		return prop.getProperty(key);
	}

	/**
	 * プロパティを追加する
	 * @param key プロパティのキー
	 * @param value プロパティの値
	 */
	public void putProperty(Object key, Object value) {

		prop.put(key, value);
	}

	/** getter レポートライター */
	public IReportWriter getReportWriter() {

		return reportWriter;
	}

	/** setter レポートライター */
	public void setReportWriter(IReportWriter reportWriter) {

		this.reportWriter = reportWriter;
	}

	/**
	 * 登録されているレポートライターを取得する
	 * @return レポートライターのリスト (未登録なら空)
	 */
	public List<IReportWriter> getReportWriters() {

		// Builds a new list on each call, holding at most the one writer set by setReportWriter,
		// and empty when none was set.
		List<IReportWriter> list = new ArrayList<IReportWriter>();
		if (reportWriter != null) {
			list.add(reportWriter);
		}
		return list;
	}

	/**
	 * XML_FILE_PATH を取得する (プロパティが無ければ引数で指定された最初のファイル)
	 * @return XMLファイルパス
	 */
	public String getXmlFilePath() {

		// The property takes priority over the list. With XML_FILE_PATH unset or "" and files
		// ["a.xml","b.xml"] added, the result is "a.xml"; with neither, it is null.
		String path = prop.getProperty(XML_FILE_PATH);
		if ((path == null || path.length() == 0) && !xmlFiles.isEmpty()) {
			path = xmlFiles.get(0);
		}
		return path;
	}

	/** getter IS_ERROR_STOP */
	public boolean isErrorStop() {

		// Only a case-insensitive "true" enables it; a missing key, "yes" or "1" all give false.
		return "true".equalsIgnoreCase(prop.getProperty(IS_ERROR_STOP));
	}

	/** getter REPORT_DIRECTORY */
	public String getReportDirectory() {

		return prop.getProperty(REPORT_DIRECTORY);
	}

	/** getter REPORT_CONVERTER_CLASS */
	public String getReportConverterClass() {

		return prop.getProperty(REPORT_CONVERTER_CLASS);
	}

	/** getter VF_COMPONENT_FIND_NAME_TYPE */
	public String getVfComponentFindNameType() {

		return prop.getProperty(VF_COMPONENT_FIND_NAME_TYPE);
	}

	/** getter VF_ITEM_FIND_NAME_TYPE */
	public String getVfItemFindNameType() {

		return prop.getProperty(VF_ITEM_FIND_NAME_TYPE);
	}

	/**
	 * プロパティに指定した プロセス実行後スリープ時間を取得する
	 * @return プロセス実行後スリープ時間
	 */
	public long getProcessWaitTime() {

		// An unset key gives null, and Long.parseLong(null) throws NumberFormatException. So both
		// an unset and a non-numeric value print a trace and fall back to 0, while "1500" gives
		// 1500.
		String time = prop.getProperty(PROCESS_WAIT_TIME);
		try {
			return Long.parseLong(time);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return 0;
	}
}
