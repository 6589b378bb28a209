/*
 * Loads the RunDB server settings from conf/RunDBServer.wdg (module RunDBServer) into fields and
 * exposes them through getters. setProperties reads each value through the inherited configModule
 * and fills in defaults for optional values that are absent. It converts some values: the
 * alive-check interval goes from seconds to milliseconds, isolation names become JDBC constants,
 * and negative require timeouts become zero. It raises WedgeConfigException for bad numbers,
 * unknown isolation names, bad AutoCommit text or check classes that cannot be loaded. The getters
 * only return what setProperties stored, so their results depend on it having run.
 */
package jp.ne.melrodex.wedge.run.db.main;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.LogInterfaceConfig;

/**
 * RunDB ビジネスロジックサーバの設定情報を保持します。<br>
 *
 */
public class RunDBServerConf extends AbstractWedgeConf{

    /**
     * Attribute holding a file name, read both for the test log and for the profile log.
     */
    private static final String ATTRIB_FILE = "file";
    /**
     * コネクション有効性チェックの設定項目関連部分のＸＰＡＴＨを保持します。<br>
     */
    private static final String REL_XPATH_CONNECTION_CHECK = "db/connection/check";
    /**
     * コネクション有効性チェックのタイムアウトのアトリビュート名を保持します。<br>
     */
    private static final String ATTRIB_TIMEOUT = "timeout";
    /**
     * APのDTO定義クラスをDCで使えるようにする為のクラス（アダプタクラス）を生成する機能のsetup相対Xpathを保持します。
     */
    private static final String REL_XPATH_CONVERT = "db/data/convert";
    /**
     * Path of the elements whose name and alias attributes fill dcMappingTable.
     */
    private static final String REL_XPATH_DC_MAPPING = "db/dc/mapping";

    /**
     * Interval attribute shared by the "unuse" and "alive" check elements, which setProperties
     * reads in different units.
     */
    private static final String ATTRIB_INTERVAL = "interval";

    // ------------------------------------------------------------
	// * private static final String
    // ------------------------------------------------------------
    private static final String REL_XPATH_ISOLATION = "db/jdbc/@isolation";
    /**
     * This path and REL_XPATH_ISOLATION end in an attribute step, so setProperties fetches them
     * with moduleMatch and reads the matched node's text instead of using moduleMatchProperty.
     */
    private static final String REL_XPATH_AUTOCOMMIT = "db/jdbc/@AutoCommit";

    /**
     * Shared by the driver and url lookups.
     */
    private static final String REL_XPATH_JDBC = "db/jdbc";

    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // *++++++++++++++     P r o p e r t i e s     ++++++++++++++
    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    /** 実行モードを保持します */
    protected String execMode = null;

    /** ＲＭＩレジストリサーバ担当クラスを保持します */
    protected String registryServerProtocol = null;
    /**
     * ＲＭＩレジストレーションサーバへのＵＲＬを保持します
     */
    protected String registryServerUrl = null;
    /** JDBCドライバクラス名を保持します */
    protected String jdbcDriver = null;
    /** JDBC接続URLを保持します */
    protected String jdbcUrl = null;
    /** JDBC接続ユーザ名を保持します */
    protected Vector dbUserSet = null;
    /** JDBC接続パスワードを保持します */
    protected Vector dbPassSet = null;
    /** DB分離レベルの値 */
    private int isolationLevel = -1;
    /** Autocommitの設定値 */
    private String autoCommit = null;
    /** 実行ログ置き場パスを保持します */
    protected String logPath;
    /** プロファイルログの出力ファイル名を保持します */
    protected String profileLogFileName;
    /** プロファイルログ出力をするかどうかを保持します */
    protected boolean profileLogMode;
    /** コネクションの有効性をチェックするインターバル（ミリ秒）を保持します */
    protected int usingCheckConnectionInterval = 30000;

    /**
     * WSから依頼来てからDBのコネクションをゲットするまでのタイムアウトの許容時間を設定します。<br>
     */
    protected long requireConnectionTimeoutMillisec = 0;

    /**
     * 未使用のコネクションをチェックしてコネクション破棄する際にコネクションがDBとつながっていた場合にある程度コネクションを利用状態に設定できるのでそれをタイムアウトするパラメータを設定します。<br>
     */
    protected int usingCheckConnectionTimeout = 0;
    /** 未使用のコネクションをDBで死活確認する方法 */
    protected String connectionCheckClassName = null;
    /** 死活確認する時間間隔(ミリ秒) */
    protected int connectionCheckInterval = 0;
    /** 死活確認を行うＳＱＬ文 */
    protected String connectionCheckSql = null;
    /** DB郡の定義クラスからデータを取り出す処理を作るパッケージ名を保持します */
    protected String[] dbDataConvertPackages = null;
    /**
     * DCコンポーネント名とクラス名のマッピング定義を保持します。<br>
     */
    protected HashMap dcMappingTable = null;
    /** テストログモードを保持します */
    protected boolean testLogMode = false;
    /** テストログファイル名を保持します */
    protected String testLogFileName = null;
    /** レジストリサーバのRMIポートを保持します */
    protected int rmiPort = -1;
    /**
     * idataListClassName<br>
     */
    protected String idataListClassName = null;
    /**
     * RMIデータ交換用エクスチェンジャ<br>
     */
    protected String exchangerClassName = null;
    /** ＤＢ接続時のクエリ実行時のタイムアウトの時間を保持します */
    protected int queryTimeout = -1;
    
    /**
     * TRACEログのログパターンを保持します。
     */
    protected String traceLogPattern;

    /**
     * コンストラクタ.<br>
     * コンフィグファイル(RunDBServer.wdg)とモジュール名を設定してインスタンスを初期化します。<br>
     *
     * @throws Exception 例外発生時にスロー
     */
    public RunDBServerConf() throws Exception {
        super();

        // configFileName and moduleName are inherited from AbstractWedgeConf and are assigned only
        // after super() returns.
        configFileName = "conf/RunDBServer.wdg";
        moduleName = "RunDBServer";
    }

    /* (非 Javadoc)
     * @see jp.ne.melrodex.wedge.common.library.AbstractWedgeConf#setProperties()
     */
    protected void setProperties() throws WedgeConfigException {
        String chr = null;
        // list is declared outside the try so that the finally block can clear any list still held
        // if a lookup throws.
        ElementList list = null;
        ElementList jdbcIsolationElements = null;
        ElementList jdbcAutoCommitElements = null;
        Element e = null;
        String requireTimeout = null;
        String rmiPortStr = null;
        String interval = null;
        String timeout = null;
        String queryTimeOut = null;
        

        try{
			// -------------------------
			// 実行モード設定
			// -------------------------
			execMode = configModule.moduleMatchProperty("execute" , "mode", true);

			// -------------------------
			// テストログファイル設定
			// -------------------------
			testLogFileName = configModule.moduleMatchProperty("testlog" , ATTRIB_FILE, false);
			// The mode is read only when a test log file name is given; otherwise testLogMode
			// keeps its false default.
			if(testLogFileName != null && testLogFileName.length() > 0){
				chr = configModule.moduleMatchProperty("testlog" , "mode", false);
				// An absent attribute gives null or an empty string, and either leaves the mode
				// false.
				if(chr != null && chr.length() > 0){
					// Boolean(String) yields true only for "true" ignoring case, so values such as
					// "yes" or "1" give false.
					testLogMode = (new Boolean(chr)).booleanValue();
				}
			}

			// -------------------------
			// ＲＭＩレジストリサーバ設定
			// -------------------------
			registryServerProtocol = configModule.moduleMatchProperty("network/regist", "protocol", false);
			registryServerUrl = configModule.moduleMatchProperty("network/regist" , "url", true);

			// ---------------------
			// JDBCコネクション設定
			// ---------------------
			jdbcDriver = configModule.moduleMatchProperty(REL_XPATH_JDBC , "driver", true);
			jdbcUrl = configModule.moduleMatchProperty(REL_XPATH_JDBC , "url", true);

			// Reusing and clearing the Vectors keeps a second call from appending to the users and
			// passwords loaded earlier.
			if (dbUserSet != null) {
				dbUserSet.clear();
			} else {
				dbUserSet = new Vector();
			}

			if (dbPassSet != null) {
				dbPassSet.clear();
			} else {
				dbPassSet = new Vector();
			}

			list = configModule.moduleMatch("db/connect", true);
			// Each db/connect element adds one user and one password together, so index n of
			// getJdbcUser and index n of getJdbcPass describe the same account.
			for (Iterator i = list.iterator(); i.hasNext();) {
				e = (Element) i.next();
				dbUserSet.add(e.getProperty("user"));
				dbPassSet.add(e.getProperty("password"));
				e = null;
			}
			list.clear();
			list = null;

			try {
				jdbcIsolationElements = configModule.moduleMatch(REL_XPATH_ISOLATION, false);
				// If no isolation attribute matches and firstElement throws
				// NoSuchElementException, the outer catch picks READ_COMMITTED; an attribute that
				// is present but empty gives -1 instead.
				chr = ((Element) jdbcIsolationElements.firstElement()).getText();
				if (chr.length() == 0) {
					isolationLevel = -1;
				} else {
					Field isolationField = null;
					try {
						// The text must name a public field of java.sql.Connection; for example,
						// "TRANSACTION_SERIALIZABLE" resolves to the constant 8, which becomes
						// isolationLevel. Any other name raises WedgeConfigModuleNotDefException.
						isolationField = Connection.class.getField(chr);
					} catch (NoSuchFieldException nsfe) {
						throw new WedgeConfigModuleNotDefException(WedgeMessage.getRunDBMessage(
								"XDCF_UNDEF_ISOLATION", new String[] { chr, nsfe.toString() }));
					}
					try {
						// The Connection constants are static fields, so the object passed to
						// getInt is ignored by the reflective read.
						int val = isolationField.getInt(Connection.class);
						isolationLevel = val;
					} catch (IllegalAccessException iae) {
						throw new WedgeConfigModuleNotDefException(WedgeMessage.getRunDBMessage(
								"XDCF_ERR_CONN_ACCESS", iae.toString()));
					}
				}
			} catch (NoSuchElementException nsee) {
				// 分離レベル未指定時はREAD_COMMITTEDとする
				isolationLevel = Connection.TRANSACTION_READ_COMMITTED;
			}

			jdbcAutoCommitElements = configModule.moduleMatch(REL_XPATH_AUTOCOMMIT, false);
			// AutoCommit is kept as raw text. When absent, autoCommit stays null, and empty text
			// is stored unchecked. Any value other than true or false, in any case, is rejected.
			if (jdbcAutoCommitElements.size() > 0) {
				autoCommit = ((Element) jdbcAutoCommitElements.firstElement()).getText();

				// XML仕様True,Falseの部分も考慮しTRUE,FALSEも有効にする。
				if (autoCommit != null && autoCommit.length() != 0) {
					if ((!autoCommit.equalsIgnoreCase("TRUE")) && (!autoCommit.equalsIgnoreCase("FALSE"))) {
						// 設定ファイル不正のエラーとする
						throw new WedgeConfigException(WedgeMessage.getRunDBMessage("XCF_ILLEGAL_CONFIG_FORMAT",
								new String[] { "AutoCommit", autoCommit }));
					}
				}
			}

			// ------------------------
			// 未使用コネクションチェック間隔・タイムアウト設定（Ｍｉｌｌｉ秒）
			// ------------------------
			if ((interval = configModule.moduleMatchProperty(
					REL_XPATH_CONNECTION_CHECK + "[@type=\"unuse\"]", ATTRIB_INTERVAL, false)) != null) {
				// Taken as milliseconds with no range check and no catch, so a non-numeric value
				// leaves this method as NumberFormatException; when absent, the 30000 default
				// stays.
				usingCheckConnectionInterval = Integer.parseInt(interval);
			}
			if ((timeout = configModule.moduleMatchProperty(
					REL_XPATH_CONNECTION_CHECK + "[@type=\"unuse\"]", ATTRIB_TIMEOUT, false)) != null) {
				// Parsed under the same rules as the unuse interval; when absent, it stays 0.
				usingCheckConnectionTimeout = Integer.parseInt(timeout);
			}

			connectionCheckClassName = configModule.moduleMatchProperty(
					REL_XPATH_CONNECTION_CHECK + "[@type=\"alive\"]", "class", false);
			// An empty class name is normalized to null, so callers of getConnectionCheckClassName
			// need to test only for null.
			if (connectionCheckClassName != null) {
				if (connectionCheckClassName.length() == 0) {
					connectionCheckClassName = null;
				} else {
					try {
						// Class.forName both checks that the class can be loaded and initializes
						// it; a missing class fails the whole configuration load.
						Class.forName(connectionCheckClassName);
					} catch (ClassNotFoundException cnfe) {
						throw new WedgeConfigException(cnfe, WedgeMessage.getRunDBMessage(
								"XCF_JDBC_CONNECTION_CHECK_CLASS_NOT_FOUND", connectionCheckClassName));
					}
				}
			}

			// ------------------------
			// コネクション有効性チェック間隔設定（Ｍｉｌｌｉ秒）
			// ------------------------
			chr = configModule.moduleMatchProperty(REL_XPATH_CONNECTION_CHECK + "[@type=\"alive\"]",
					ATTRIB_INTERVAL, false);
			if (chr != null) {
				if (chr.length() > 0) {
					try {
						connectionCheckInterval = Integer.parseInt(chr);
						// The alive interval is configured in seconds, so "30" becomes 30000
						// milliseconds; when absent or empty it stays 0.
						connectionCheckInterval *= 1000; // Convert mills
					} catch (NumberFormatException nfe) {
						String[] args = new String[] { REL_XPATH_CONNECTION_CHECK + "[@type=\"alive\"], " + ATTRIB_INTERVAL,
								chr };
						throw new WedgeConfigException(nfe, WedgeMessage.getRunDBMessage("XCF_ILLEGAL_NUMBER_FORMAT",
								args));
					}
				}
			}

			// ------------------------
			// 疎通チェックＳＱＬ文設定
			// ------------------------
			connectionCheckSql = configModule.moduleMatchProperty(
					REL_XPATH_CONNECTION_CHECK + "[@type=\"alive\"]", "sql", false);
			// Empty SQL is normalized to null, the same way as the check class name.
			if (connectionCheckSql != null) {
				if (connectionCheckSql.length() == 0) {
					connectionCheckSql = null;
				}
			}

			// ------------------------
			// DB未接続時接続許容タイムアウト設定
			// ------------------------
			requireTimeout = configModule.moduleMatchProperty("db/connection/require", ATTRIB_TIMEOUT, false);
			// Unlike the other numeric settings, empty text is not skipped here, so an empty
			// timeout attribute fails parsing and raises WedgeConfigException.
			if (requireTimeout != null) {
				try {
					requireConnectionTimeoutMillisec = Long.parseLong(requireTimeout);
				} catch (NumberFormatException e2) {
					String[] args = new String[] { "db/connection/require, " + ATTRIB_TIMEOUT, requireTimeout };
					throw new WedgeConfigException(e2, WedgeMessage.getRunDBMessage("XCF_ILLEGAL_NUMBER_FORMAT", args));
				}

				// Negative values are clamped, so "-500" is stored as 0; an absent attribute also
				// leaves 0.
				if (requireConnectionTimeoutMillisec < 0) {
					requireConnectionTimeoutMillisec = 0;
				}
			}

			// ------------------------
			// クエリ実行時タイムアウト
			// ------------------------
			queryTimeOut = configModule.moduleMatchProperty("db/connection/check[@type=\"querytimeout\"]",
					ATTRIB_TIMEOUT, false);
			// When absent or empty, queryTimeout stays at -1; the getter documents the unit as
			// seconds.
			if (queryTimeOut != null) {
				if (queryTimeOut.length() > 0) {
					try {
						queryTimeout = Integer.parseInt(queryTimeOut);
					} catch (NumberFormatException nfe) {
						String[] args = new String[] { "db/connection/check[@type=\"querytimeout\"], "
								+ ATTRIB_TIMEOUT, queryTimeOut };
						throw new WedgeConfigException(nfe, WedgeMessage.getRunDBMessage("XCF_ILLEGAL_NUMBER_FORMAT",
								args));
					}
				}
			}

			// ------------------------
			// RMIのポート番号の設定
			// ------------------------
			rmiPortStr = this.configModule.moduleMatchProperty("network/rmi", "port", false);
			// When absent or empty, rmiPort stays at -1.
			if (rmiPortStr != null) {
				if (rmiPortStr.length() > 0) {
					try {
						rmiPort = (new Integer(rmiPortStr)).intValue();
					} catch (NumberFormatException nfe) {
						throw new WedgeConfigException(nfe, WedgeMessage.getRunDBMessage("XCF_ILLEGAL_NUMBER_FORMAT",
								"network/rmi" + rmiPortStr));
					}
				}
			}

			list = configModule.moduleMatch(REL_XPATH_CONVERT, false);
			// The array is sized from the match count and filled in match order, so no matches
			// give a zero-length array rather than null.
			dbDataConvertPackages = new String[list.size()];
			int i = 0;
			for (Iterator i1 = list.iterator(); i1.hasNext();) {
				e = (Element) i1.next();
				dbDataConvertPackages[i] = e.getProperty("package");
				i++;
			}
			list.clear();
			list = null;

			list = configModule.moduleMatch(REL_XPATH_DC_MAPPING, false);
			dcMappingTable = new HashMap();
			for (Iterator dmi = list.iterator(); dmi.hasNext();) {
				e = (Element) dmi.next();
				String name = e.getProperty("name");
				String alias = e.getProperty("alias");
				// HashMap keeps one value per key, so a repeated name overwrites the earlier
				// alias.
				dcMappingTable.put(name, alias);
				name = null;
				alias = null;
				e = null;
			}
			list = null;

			idataListClassName = configModule.moduleMatchProperty("wedgedef/resource/idata", "list", true);

			exchangerClassName = configModule.moduleMatchProperty("network/regist", "exchanger", false);

			// Uses matchProperty, unlike every other setting in this method, which goes through
			// moduleMatchProperty or moduleMatch.
			logPath = this.configModule.matchProperty("config/log", "path", true);

			chr = this.configModule.moduleMatchProperty("log[@type=\"profile\"]", "mode", false);
			// Only "ON", in any case, enables the profile log, and only then is the file name
			// read; otherwise profileLogFileName stays null.
			if (chr != null && chr.length() > 0 && chr.equalsIgnoreCase("ON")) {
				profileLogMode = true;
				profileLogFileName = this.configModule
						.moduleMatchProperty("log[@type=\"profile\"]", ATTRIB_FILE, true);
			}

			traceLogPattern = this.configModule.moduleMatchProperty("log[@type=\"trace\"]", "pattern", false);
		}finally{
			// On normal completion list is already null; if a lookup throws midway, the list still
			// held is cleared here.
			if(list != null){
				list.clear();
				list = null;
			}
		}
    }
    // ||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||
    // ||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||
    // <BO> attribute value retriever --------------------------------
    // ||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||
    // ||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||

    /**
     * 実行モードを取得します。
     * 
     * @return 実行モード
     */
    public String getExecuteMode() {
        return execMode;
    }
    
    /**
     * テストログモードを取得します
     * @return テストログモード
     */
    public boolean getTestLogMode(){
    	return testLogMode;
    }
    
    /**
     * テストログファイル名を取得します
     * @return テストログファイル名
     */
    public String getTestLogFileName(){
    	return testLogFileName;
    }

    /**
     * RMIレジストリサーバ担当クラスを取得します。
     * 
     * @return RMIレジストリサーバ担当クラス
     */
    public String getRegistryServerProtocol() {
        return registryServerProtocol;
    }

    /**
     * RMIレジストリサーバへのＵＲＬを取得します。
     *
     * @return RMIレジストレーションサーバへのＵＲＬ文字列
     */
    public String getRegistryServerUrl() {
        return registryServerUrl;
    }

    /**
     * ＲＭＩレジストリポート番号を取得します。<br>
     *
     * @return RMIポート番号
     */
    public int getRmiPort() {
        return rmiPort;
    }

    /**
     * DBコネクション接続ＪＤＢＣドライバを取得します。
     * 
     * @return ＪＤＢＣドライバクラス名
     */
    public String getJdbcDriver() {
        return jdbcDriver;
    }

    /**
     * DBコネクション接続ＵＲＬを取得します。
     * 
     * @return ＪＤＢＣ接続ＵＲＬ文字列
     */
    public String getJdbcUrl() {
        return jdbcUrl;
    }

    /**
     * DBコネクション接続ユーザを取得します。<br>
     * 
     * @return DBユーザ名
     */
    public String[] getJdbcUser() {
        String[] chrArray = new String[0];
        // toArray with a zero-length array returns a new String[] sized to the current entry
        // count, in load order.
        return (String[]) dbUserSet.toArray(chrArray);
    }

    /**
     * DBコネクション接続パスワードを取得します。
     * 
     * @return DBパスワード
     */
    public String[] getJdbcPass() {
        String[] chrArray = new String[0];
        return (String[]) dbPassSet.toArray(chrArray);
    }

    /**
     * コネクションの有効性をチェックするインターバル（ミリ秒）を取得します。<br>
     * @return コネクションの有効性をチェックするインターバル（ミリ秒）
     */
	public int getUsingCheckConnectionInterval() {
		return usingCheckConnectionInterval;
	}
	public int getUsingCheckConnectionTimeout() {
		return usingCheckConnectionTimeout;
	}
	public String getConnectionCheckClassName() {
		return connectionCheckClassName;
	}

	public int getConnectionCheckInterval() {
		// Already converted to milliseconds by setProperties.
		return connectionCheckInterval;
	}

	public String getConnectionCheckSql() {
		return connectionCheckSql;
	}

    /**
     * DBから取得したデータを変換するFWパッケージを取得します.<br>
     * 
     * @return DB取得データ変換パッケージ配列
     */
    public String[] getDBDataConvertPackages() {
        return dbDataConvertPackages;
    }

    /**
     * DCコンポーネント名とクラス名のマッピングテーブルを取得します.<br>
     * @return DCコンポーネント名とクラス名のマッピングテーブル(キー:DC名、テーブル値:クラス名)
     */
    public Map getDcMappingTable(){
    	// Returns the HashMap built by setProperties itself, not a copy, so changes made by a
    	// caller show in this configuration.
    	return dcMappingTable;
    }

    /**
     * 分離レベルを取得します. <br>
     * @return 分離レベル
     */
    public int getDBIsolationLevel(){
        // Returns -1 when the attribute was empty and Connection.TRANSACTION_READ_COMMITTED when
        // it was absent.
        return isolationLevel;
    }

    /*
     * Autocommitの設定値を取得します。 
     * @return AutoCommitの設定値を返す（true or false)
     */
    public String getAutoCommit(){
        // Returns the raw text, which may be null or empty, that setProperties checked against
        // true and false.
        return autoCommit;
    }

    /**
     * 
     * Wedge Serverのログ出力を行うディレクトリ名を取得します。<br>
     * @return ログ出力ディレクトリ名
     */
	public String getLogPath() {
		return logPath;
	}
    /**
     * プロファイルログを出力するかを取得します。<br>
     * @return プロファイルログ
     */
	public boolean getProfileLogMode() {
		return profileLogMode;
	}
    /**
     * プロファイルログを出力するファイル名を取得します。<br>
     * @return ファイル名を取得する
     */
	public String getProfileLogFileName() {
		return profileLogFileName;
	}

	/**
	 * @return Returns the idataListClassName.
	 */
	public String getIdataListClassName() {
		return idataListClassName;
	}

	/**
	 * @return Returns the exchangerClassName.
	 */
	public String getExchangerClassName() {
		return exchangerClassName;
	}

	/**
	 * @return Returns the logIfConfig.
	 */
    public LogInterfaceConfig getLogIfConfig() {
		// logIfConfig is inherited and is not assigned anywhere in this class.
		return logIfConfig;
	}

    /**
	 * @return Returns the traceLogPattern.
	 */
	public String getTraceLogPattern() {
		return traceLogPattern;
	}

	/**
     * コネクションRequire時の待ち許容ミリ秒を取得します。<br>
     * @return コネクションRequire時の待ち許容ミリ秒
     */
    public long getRequireConnectionTimeoutMillisec(){
        // Never negative, because setProperties clamps negative values to 0.
        return requireConnectionTimeoutMillisec;
    }

	/**
	 * ＤＢ接続時のクエリ実行時のタイムアウトの時間を取得する。
	 * 
	 * @return クエリ実行時のタイムアウト(秒)
	 */
	public int getQueryTimeout(){
		return queryTimeout;
	}

}
