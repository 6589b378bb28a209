/*
 * Holds the database server's settings. setProperties copies values out of configModule into
 * fields, converting numbers and resolving names as it goes, and the getters hand them out.
 * XM_DBServerMain creates one instance, optionally replaces the file name, and calls load before
 * it reads the log settings. releaseObject, also reached through terminate and finalize, clears
 * most fields and then calls the base class release.
 */
package jp.ne.melrodex.wedge.run.db.main;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;

/**
 * RunDB 関係の定義情報を管理
 *
 */
public class RunDBServerConf extends AbstractWedgeConf {

	//		//< Configuration File XPath
	private static final String REL_XPATH_CONNECTION_CHECK = "db/connection/check";
	/**
	 * Attribute names read from REL_XPATH_CONNECTION_CHECK elements, which are told apart by their
	 * type attribute: unuse, alive or querytimeout.
	 */
	private static final String ATTRIB_INTERVAL = "interval";
	private static final String ATTRIB_FILE = "file";
	private static final String ATTRIB_TIMEOUT = "timeout";
	/**
	 * The text at this path must be the name of a java.sql.Connection constant; setProperties
	 * resolves it by reflection.
	 */
	private static final String REL_XPATH_ISOLATION = "db/jdbc/@isolation";
	private static final String REL_XPATH_JDBC = "db/jdbc";
	private static final String REL_XPATH_CONVERT = "db/data/convert";

	//	//> Configurations
	protected String		execMode = null;

	//		//> [network] Communication -----------------------------------------
	protected String registryServerProtocol = null;
	protected String registryServerUrl = null;

	//		//> [db] communication ----------------------------------------------
	protected String jdbcDriver = null;
	protected String jdbcUrl = null;
	/**
	 * dbUserSet and dbPassSet are filled in step from the same db/connect elements, so
	 * getJdbcUser()[i] and getJdbcPass()[i] belong to the same entry.
	 */
	protected Vector dbUserSet = null;
	protected Vector dbPassSet = null;
	/**
	 * -1 is left when the isolation text is empty; a failed lookup of the element instead gives
	 * TRANSACTION_READ_COMMITTED.
	 */
	private int isolationLevel = -1;


	//	//> [log] logger settings
	protected String logPath = null;
	protected String errorLogFileName = null;
	protected String warningLogFileName = null;
	protected String informationLogFileName = null;
	protected String debugLogFileName = null;
	protected String profileLogFileName = null;
	protected boolean profileLogMode = false;

	//		//> JDBC connection check
	protected int usingCheckConnectionInterval = 30000;
	protected int usingCheckConnectionTimeout = 0;
	protected String connectionCheckClassName = null;
	/**
	 * Stored in milliseconds: the configured alive interval is multiplied by 1000, so 5 becomes
	 * 5000. Stays 0 when not configured.
	 */
	protected int connectionCheckInterval = 0;
	protected int queryTimeout = -1;			// クエリ実行時のタイムアウト(秒)。-1 は指定なし
	protected String connectionCheckSql = null;

	/**
	 * One entry per db/data/convert element, in element order.
	 */
	protected String[]	dbDataConvertPackages = null;	// 変換クラスパッケージ

	//> Testing
	protected boolean testLogMode = false;
	protected String testLogFileName = null;

	//		//> [rmi] RMIサーバーとして利用するポート番号
	protected int rmiPort = -1;


	/**
	 * Sets the default file and module name; XM_DBServerMain may replace the file name through
	 * setConfigFileName before load.
	 */
	public RunDBServerConf() throws Exception {
		super();
		configFileName	= "conf/RunDBServer.wdg";
		moduleName		= "RunDBServer";
	}

	protected void setProperties() throws WedgeConfigException
	{
		ElementList elemList = null;
		Iterator iterator = null;

		try {
			this.execMode = configModule.moduleMatchProperty("execute", "mode", true);


			// testlog
			String tmp = null;
			// The test log mode is read only when a file name is set. new Boolean(tmp) is true
			// only for "true" in any case, so "yes" leaves the mode off.
			testLogFileName = configModule.moduleMatchProperty("testlog", "file", false);
			if (testLogFileName != null && testLogFileName.length() > 0) {
				tmp = configModule.moduleMatchProperty("testlog", "mode", false);
				if (tmp != null && tmp.length() > 0) {
					testLogMode = new Boolean(tmp).booleanValue();
				}
			}


			//		registory server name (ie. rmi://localhost/RunServer)
			registryServerProtocol = configModule.moduleMatchProperty("network/regist", "protocol", false);
			registryServerUrl = configModule.moduleMatchProperty("network/regist", "url", true);

			//			DB information
			jdbcDriver = configModule.moduleMatchProperty(REL_XPATH_JDBC, "driver", true);
			jdbcUrl = configModule.moduleMatchProperty(REL_XPATH_JDBC, "url", true);

			// Existing vectors are cleared rather than kept, so a repeated call does not append
			// users and passwords after the earlier ones.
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

			//> connection setting
			ElementList connectList = configModule.moduleMatch("db/connect", true);

			for (iterator = connectList.iterator(); iterator.hasNext(); ) {
				Element element = (Element)iterator.next();
				dbUserSet.add(element.getProperty("user"));
				dbPassSet.add(element.getProperty("password"));
			}

			connectList.clear();

			//> 分離レベル指定
			try {
				String value = null;
				value = ((Element)configModule.moduleMatch(REL_XPATH_ISOLATION, false).firstElement()).getText();
				if (value.length() != 0) {
					Field f;
					try {
						f = Connection.class.getField(value);
					}
					catch (NoSuchFieldException nsfe) {
						throw new WedgeConfigModuleNotDefException("未定義の遮断レベルが指定されました。(" + value + ")\r\n" + nsfe.toString());
					}
					try {
						// The field is static, so the object passed to getInt is ignored.
						isolationLevel = f.getInt(Connection.class);
					}
					catch (IllegalAccessException iace) {
						throw new WedgeConfigModuleNotDefException("java.sql.Connection クラスへのアクセスに失敗しました。\r\n" + iace.toString());
					}
				}
				else {
					isolationLevel = -1;	// だみーセット
				}
			}
			catch (NoSuchElementException nsee) {
				this.isolationLevel = Connection.TRANSACTION_READ_COMMITTED;
			}

			String interval = null;
			// A malformed number here is not wrapped: the NumberFormatException passes through the
			// Throwable handler below and is rethrown as is.
			interval = configModule.moduleMatchProperty(REL_XPATH_CONNECTION_CHECK + "[@type=\"unuse\"]", ATTRIB_INTERVAL, false);
			if (interval != null)
				this.usingCheckConnectionInterval = Integer.parseInt(interval);

			interval = configModule.moduleMatchProperty(REL_XPATH_CONNECTION_CHECK + "[@type=\"unuse\"]", ATTRIB_TIMEOUT, false);
			if (interval != null)
				this.usingCheckConnectionTimeout = Integer.parseInt(interval);

			// Connection Alive Check
			connectionCheckClassName = configModule.moduleMatchProperty(REL_XPATH_CONNECTION_CHECK + "[@type=\"alive\"]", "class", false);
			if (connectionCheckClassName != null) {
				if (connectionCheckClassName.length() == 0) {
					connectionCheckClassName = null;
				} else {
					try {
						Class.forName(this.connectionCheckClassName);
					} catch (ClassNotFoundException ce) {
						throw new WedgeConfigException(ce, "JDBC connection check class not found:" + connectionCheckClassName);
					}
				}
			}

			// Malformed intervals are wrapped in WedgeConfigException, naming the path and the bad
			// text.
			interval = configModule.moduleMatchProperty(REL_XPATH_CONNECTION_CHECK + "[@type=\"alive\"]", ATTRIB_INTERVAL, false);
			if (interval != null && interval.length() > 0) {
				try {
					connectionCheckInterval = Integer.parseInt(interval);
					connectionCheckInterval *= 1000;
				} catch (NumberFormatException ne) {
					throw new WedgeConfigException(ne, "Illegal number format in " + REL_XPATH_CONNECTION_CHECK + "[@type=\"alive\"], interval:" + interval);
				}
			}
			// Empty SQL becomes null, in the same way as an empty class name.
			connectionCheckSql = configModule.moduleMatchProperty(REL_XPATH_CONNECTION_CHECK + "[@type=\"alive\"]", "sql", false);
			if (connectionCheckSql != null && connectionCheckSql.length() == 0)
				connectionCheckSql = null;
			// クエリ実行時タイムアウト（秒、DC が使う）
			interval = configModule.moduleMatchProperty(REL_XPATH_CONNECTION_CHECK + "[@type=\"querytimeout\"]", ATTRIB_TIMEOUT, false);
			// Left at -1 when the attribute is absent or empty. The value is kept in seconds,
			// unlike the alive interval.
			if (interval != null && interval.length() > 0) {
				try {
					queryTimeout = Integer.parseInt(interval);
				} catch (NumberFormatException ne) {
					throw new WedgeConfigException(ne, "Illegal number format in " + REL_XPATH_CONNECTION_CHECK + "[@type=\"querytimeout\"], timeout:" + interval);
				}
			}

			/**
			 * [rmi] RMIポート
			 */
			interval = configModule.moduleMatchProperty("network/rmi", "port", false);
			// A non-numeric port is rejected with WedgeConfigException; an absent one leaves
			// rmiPort at -1.
			if (interval != null && interval.length() > 0) {
				try {
					rmiPort = Integer.parseInt(interval);
				} catch (NumberFormatException ne) {
					throw new WedgeConfigException(ne, "Illegal number format in network/rmi/port:" + interval);
				}
			}

			// Convert class list
			elemList = configModule.moduleMatch(REL_XPATH_CONVERT, false);
			dbDataConvertPackages = new String[elemList.size()];
			int cnt = 0;
			// cnt advances in the loop update together with the iterator, so each element's
			// package lands at its own index.
			for (iterator = elemList.iterator(); iterator.hasNext(); cnt++) {
				Element element = (Element)iterator.next();
				dbDataConvertPackages[cnt] =  element.getProperty("package");
			}

			//		//> [log] logger settings
			this.logPath = configModule.matchProperty("config/log", "path", true);

			//	Error log file
			errorLogFileName = configModule.moduleMatchProperty("log[@type=\"error\"]", "file", true);
			//	Warning log file
			warningLogFileName = configModule.moduleMatchProperty("log[@type=\"warning\"]", "file", true);
			//	Information log file
			informationLogFileName = configModule.moduleMatchProperty("log[@type=\"info\"]", "file", true);
			//	Debug log file
			debugLogFileName = configModule.moduleMatchProperty("log[@type=\"debug\"]", "file", true);

			// Only "ON", in any case, turns profiling on, and only then is the profile file looked
			// up as required; otherwise profileLogFileName stays null.
			String mode = configModule.moduleMatchProperty("log[@type=\"profile\"]", "mode", false);
			if (mode != null && mode.length() > 0) {
				if (mode.equalsIgnoreCase("ON")) {
					profileLogMode = true;
					profileLogFileName = configModule.moduleMatchProperty("log[@type=\"profile\"]", "file", true);
				}
			}

		}
		catch (Throwable t) {
			// On any failure, elemList is cleared before the throwable is rethrown; the same
			// cleanup runs after a successful pass.
			if (elemList != null) {
				elemList.clear();
				elemList = null;
			}

			throw t;
		}

		if (elemList != null) {
			elemList.clear();
			elemList = null;
		}
	}

	public String getExecuteMode() {
		return execMode;
	}

	/**
	 * テストログ開始/終了
	 * @return if true then testlog will output.
	 */
	public boolean getTestLogMode() {
		return testLogMode;
	}

	/**
	 * テストログファイル名
	 * @return Test log file name.
	 */
	public String getTestLogFileName() {
		return testLogFileName;
	}


	public String getRegistryServerProtocol() {
		return registryServerProtocol;
	}

	public String getRegistryServerUrl() {
		return registryServerUrl;
	}

	public int getRmiPort() {
		return rmiPort;
	}

	public String getJdbcDriver() {
		return jdbcDriver;
	}

	public String getJdbcUrl() {
		return jdbcUrl;
	}


	public String[] getJdbcUser() {
		// A new array is built on each call, so callers can change it without touching the stored
		// vector.
		return (String[])dbUserSet.toArray(new String[0]);
	}

	public String[] getJdbcPass() {
		return (String[])dbPassSet.toArray(new String[0]);
	}

	/**
	 *  非使用状態を保ち続けることによるネットワークエラーチェック行う間隔（ミリ秒）取得
	 * @return 間隔
	 */
	public int getUsingCheckConnectionInterval() {
		return usingCheckConnectionInterval;
	}

	/**
	 * 利用後、非使用状態を移行までのタイムアウト時間（ミリ秒）取得
	 * @return タイムアウト時間
	 */
	public int getUsingCheckConnectionTimeout() {
		return usingCheckConnectionTimeout;
	}

	/**
	 * 接続チェックに利用するクラス名称取得
	 * @return クラス名称
	 */
	public String getConnectionCheckClassName() {
		return connectionCheckClassName;
	}

	/**
	 * 接続チェックを行う際の間隔
	 * @return interval
	 */
	public int getConnectionCheckInterval() {
		return connectionCheckInterval;
	}

	/**
	 * 接続チェックで利用するSQL文
	 * @return SQL文
	 */
	public String getConnectionCheckSql() {
		return connectionCheckSql;
	}

	/** ＤＢ接続時のクエリ実行時のタイムアウトの時間(秒)。指定がなければ -1 */
	public int getQueryTimeout() {
		return queryTimeout;
	}

	public String[] getDBDataConvertPackages() {
		// Returns the stored array itself, not a copy.
		return dbDataConvertPackages;
	}

	public int getDBIsolationLevel() {
		return isolationLevel;
	}

	public String getLogPath() {
		return logPath;
	}

	public String getErrorLogFileName() {
		return this.errorLogFileName;
	}

	public String getWarningLogFileName() {
		return this.warningLogFileName;
	}

	public String getInformationLogFileName() {
		return this.informationLogFileName;
	}

	public String getDebugLogFileName() {
		return this.debugLogFileName;
	}
	/**
	 * プロファイルログを書き出すかを取得する
	 */
	public boolean getProfileLogMode() {
		return this.profileLogMode;
	}
	/**
	 * プロファイルログのファイル名を取得する
	 * @return ファイル名
	 */
	public String getProfileLogFileName() {
		return this.profileLogFileName;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
	protected void finalize() throws Throwable {
		// Releases the fields before the base finalize runs.
		terminate();
		super.finalize();
	}

	/**
	 * 利用中のオブジェクトを解放
	 */
	public void terminate()
	{
		this.releaseObject();
	}

	/**
	 * Clears the vectors before dropping them and calls super.releaseObject last; the numeric
	 * settings keep their values.
	 */
	public void releaseObject()
	{
	 	this.execMode = null;

		this.registryServerProtocol = null;
		this.registryServerUrl = null;

		this.jdbcDriver = null;

		if (dbUserSet != null) {
			dbUserSet.clear();
			dbUserSet = null;
		}
		if (dbPassSet != null) {
			dbPassSet.clear();
			dbPassSet = null;
		}

		this.dbDataConvertPackages = null;

		this.logPath = null;
		this.errorLogFileName = null;
		this.warningLogFileName = null;
		this.informationLogFileName = null;
		this.debugLogFileName = null;

		super.releaseObject();
	}
}
