/*
 * Reads the runtime server settings from the configuration module inherited from AbstractWedgeConf
 * into plain fields and hands them out through getters. setProperties fills in several groups of
 * values: the execution, repository cache, class load and revision check modes; the registry and
 * repository server addresses; a name-to-URL map of database servers; the RMI port; and the log
 * file names. The getters only return what it stored, so until it has run they give null, or -1
 * for the port. releaseObject, which terminate and finalize also reach, nulls most of the fields
 * and clears the database map, then hands over to the superclass.
 */
package jp.ne.melrodex.wedge.run.common.library;

import java.util.Enumeration;
import java.util.Properties;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;

public class ServerConf extends AbstractWedgeConf {
	/**
	 * Value of the name attribute that picks the network/server entry whose refer attribute names
	 * the repository slave server.
	 */
	protected static final String REF_REPOSITORY_SERVER_NAME = "Repository";
	/**
	 * Relative path searched under the module for the revision check mode. When it yields no
	 * value, getRevisionCheckMode answers "true".
	 */
	protected static final String REL_XPATH_REVISIONCHECKMODE = "revisioncheck";

	//初期値は無効値を設定
	protected String execMode = null;
	protected String repositoryCache = null;
	protected String revisionCheck = null;
	protected String logPath = null;

	//ロード ＆ 登録サーバ
	protected String registryServerProtocol = null;
	protected String registryServerUrl = null;

	//リポジトリスレーブサーバ
	protected String repositoryServerProtocol = null;
	protected String repositoryServerUrl = null;

	//RUNDB Server
	protected String runDbServerProtocol = null;
	protected String runDbServerUrl = null;
	/**
	 * Raw network/dbserver elements. dbServerProp holds the result of resolving each one.
	 */
	protected ElementList dbServerList = null;
	/**
	 * Maps each dbserver name to the url of the server entry it refers to. It is built fresh on
	 * each setProperties call.
	 */
	protected Properties dbServerProp = null;

	//ログ系設定
	protected String errorLogFileName = null;
	protected String warningLogFileName = null;
	protected String informationLogFileName = null;
	protected String debugLogFileName = null;

	protected String repositoryServerRefStr = null;

	protected String classLoadMode = null;
	protected String rulePath = null;
	protected String xmlZipServerPath = null;
	protected String profileLogFileName = null;
	protected boolean profileLogMode = false;

	/**
	 * Stays -1 when network/rmi gives no port or an empty string.
	 */
	protected int rmiPort = -1;

	/**
	 * コンストラクタです。
	 * @throws Exception
	 */
	public ServerConf() throws Exception {
	}

	/**
	 * プロパティを設定します。
	 *
	 * @throws WedgeConfigModuleNotDefException
	 * @throws WedgeConfigDefNotFoundException
	 * @throws WedgeConfigException
	 */
	protected void setProperties() throws WedgeConfigModuleNotDefException, WedgeConfigDefNotFoundException, WedgeConfigException {

		// The lookups run top to bottom, and the first exception stops the rest. Fields after the
		// failing lookup keep whatever they held before.
		String portStr = null;
		Element ngElem = null;
		try {
			//設定ファイルからのプロパティのセットアップ
			this.execMode = this.configModule.moduleMatchProperty( "execute", "mode", true);
			this.repositoryCache = this.configModule.moduleMatchProperty( "repositorycache", "mode", true);
			this.classLoadMode = this.configModule.moduleMatchProperty( "classload", "mode", false);

			{
				//document指定なし rootを起点とするアトリビュートの取得
				this.revisionCheck = this.configModule.moduleMatchProperty( REL_XPATH_REVISIONCHECKMODE, "mode", false);
			}

			// Uses matchProperty on the absolute path config/log, not a path relative to the
			// module like the lookups around it.
			this.logPath = this.configModule.matchProperty("config/log", "path", true);

			//ロードサーバの設定取得
			this.registryServerProtocol = this.configModule.moduleMatchProperty("network/regist", "protocol", false);
			// Protocol and url of the registry server both come from the same network/regist
			// element.
			this.registryServerUrl = this.configModule.moduleMatchProperty("network/regist", "url", true);

			//設定されたサーバ名（リポジトリスレーブサーバ)の参照
			this.repositoryServerRefStr = this.configModule.moduleMatchProperty("network/server", "name", REF_REPOSITORY_SERVER_NAME, "refer", true);
			//リポジトリスレーブサーバの設定取得
			ngElem = this.configModule.matchElement( "config/network/server[@name=\"" + this.repositoryServerRefStr + "\"]", true);
			// This is a two-step lookup. For example, if network/server[name="Repository"] has
			// refer="Slave1", the element config/network/server[@name="Slave1"] supplies the
			// protocol and url read here.
			this.repositoryServerProtocol = ngElem.getProperty("protocol");
			this.repositoryServerUrl = ngElem.getProperty("url");

			this.rulePath = this.configModule.moduleMatchProperty("rule", "path", false);

			//xmlzipサーブレット設定
			this.xmlZipServerPath = this.configModule.moduleMatchProperty("xmlzip/subdir", "type", "SAMC", "path", false);

			//RUNDB Serverの設定一覧読み取り
			dbServerProp = new Properties();
			// For each dbserver, the url is taken from the server entry named by its refer
			// attribute. For example, name="main" with refer="DB1" stores main -> the url of
			// server[@name="DB1"].
			this.dbServerList = this.configModule.moduleMatch("network/dbserver", true);
			for ( Enumeration e = dbServerList.elements(); e.hasMoreElements();) {
				Element ele = (Element)e.nextElement();
				String dbName = ele.getProperty("name");
				String referURL = ele.getProperty("refer");
				String protocolAndHost = this.configModule.matchProperty("config/network/server[@name=\"" + referURL +"\"]", "url" , true);
				// A second dbserver with a name already in the map aborts setProperties with a
				// WedgeConfigException instead of overwriting the first entry.
				if (dbServerProp.getProperty(dbName) != null) {
					throw new WedgeConfigException("dbserver name duplicated");
				}
				dbServerProp.put(dbName, protocolAndHost);
			}

			portStr = this.configModule.moduleMatchProperty("network/rmi", "port", false);
			// "1099" sets rmiPort to 1099. "abc" throws a WedgeConfigException that wraps the
			// NumberFormatException and quotes the bad text. A null or empty value leaves -1.
			if (portStr != null && portStr.length() > 0) {
				try {
					this.rmiPort = Integer.parseInt(portStr);
				} catch (NumberFormatException nex) {
					throw new WedgeConfigException(nex, "Illegal number format in network/rmi/port:" + portStr);
				}
			}

			//ログ設定
			//エラーログ
			this.errorLogFileName = this.configModule.moduleMatchProperty("log[@type=\"error\"]", "file", true);
			//ワーニングログ
			this.warningLogFileName = this.configModule.moduleMatchProperty("log[@type=\"warning\"]", "file", true);
			//インフォメーションログ
			this.informationLogFileName = this.configModule.moduleMatchProperty("log[@type=\"info\"]", "file", true);
			//デバッグログ
			this.debugLogFileName = this.configModule.moduleMatchProperty("log[@type=\"debug\"]", "file", true);
			//profileログ
			String profileLogModeStr = this.configModule.moduleMatchProperty("log[@type=\"profile\"]", "mode", false);
			// Only a mode of "ON" in any letter case ("on", "On") turns profiling on and reads the
			// profile file name. Any other value leaves profileLogMode false and the file name
			// null.
			if (profileLogModeStr != null && profileLogModeStr.length() > 0) {
				if (profileLogModeStr.equalsIgnoreCase("ON")) {
					this.profileLogMode = true;
					this.profileLogFileName = this.configModule.moduleMatchProperty("log[@type=\"profile\"]", "file", true);
				}
			}
		} finally {
			portStr = null;
			ngElem = null;
		}
	}

	/**
	 * 実行モードを取得します。
	 * @return
	 */
	public String getExecuteMode() {
		return this.execMode;
	}

	/**
	 * リポジトリキャッシュのモードを取得します。
	 * @return
	 */
	public String getRepositoryCacheMode() {
		return this.repositoryCache;
	}

	/**
	 * リビジョンチェックモードを取得します。
	 * @return 未設定の場合は"true"
	 */
	public String getRevisionCheckMode() {
		// A missing revision check setting is reported as the string "true", so callers never see
		// null here.
		if (this.revisionCheck == null) {
			return "true"; //初期値
		}
		return this.revisionCheck;
	}

	/**
	 * クラスロードモードを取得します。
	 * @return
	 */
	public String getClassLoadMode(){
		return this.classLoadMode;
	}
	
	/**
	 * ログを保持するディレクトリを取得します。
	 * @return
	 */
	public String getLogPath() {
		return this.logPath;
	}

	/**
	 * ロードサーバーのプロトコルを取得します。
	 * @return
	 */
	public String getRegistryServerProtocol() {
		return this.registryServerProtocol;
	}

	/**
	 * サーブレットパスを取得します。
	 */
	public String getRepositoryServletPath() {
		// Returns the same field as getRepositoryServerUrl.
		return repositoryServerUrl;
	}

	/**
	 * ロードサーバーのURLを取得します。
	 * @return
	 */
	public String getRegistryServerUrl() {
		return this.registryServerUrl;
	}


	/**
	 * リポジトリスレーブサーバーのプロトコルを取得します。
	 * @return
	 */
	public String getRepositoryServerProtocol() {
		return this.repositoryServerProtocol;
	}

	/**
	 * リポジトリスレーブサーバーのURLを取得します。
	 * @return
	 */
	public String getRepositoryServerUrl() {
		return this.repositoryServerUrl;
	}

	/**
	 * ルール集のパスを取得します。
	 * @return
	 */
	public String getRulePath() {
		return this.rulePath;
	}

	/**
	 * RUNDB Serverのプロトコルを取得します。
	 * @return
	 */
	public String getRunDbServerProtocol() {
		return this.runDbServerProtocol;
	}

	/**
	 * RUNDB Serverのアドレスを取得します。
	 * @return
	 */
	public String getRunDbServerUrl() {
		return this.runDbServerUrl;
	}

	/**
	 * RUNDB Serverの名前からURLを取得します。
	 * @return
	 */
	public String getRunDBServerUrl(String dbServerName) {
		// Looks the name up in the map built by setProperties and returns null for an unknown
		// name. Once releaseObject has run, dbServerProp is null.
		return dbServerProp.getProperty(dbServerName);
	}

	/**
	 * ＤＢサーバのＵＲＬが一覧で帰って来ます。
	 * @return
	 */
	public Properties runDBServerProperties() {
		// Returns the map itself, not a copy, so a caller's changes affect later getRunDBServerUrl
		// lookups.
		return dbServerProp;
	}

	/**
	 * RMIのポート番号を取得します。
	 * @return
	 */
	public int getRmiPort() {
		return this.rmiPort;
	}

	/**
	 * エラーログファイル名を取得します。
	 * @return
	 */
	public String getErrorLogFileName() {
		return this.errorLogFileName;
	}

	/**
	 * 警告ログファイルを取得します。
	 * @return
	 */
	public String getWarningLogFileName() {
		return this.warningLogFileName;
	}

	/**
	 * 情報ログファイル名を取得します。
	 * @return
	 */
	public String getInformationLogFileName(){
		return this.informationLogFileName;
	}

	/**
	 * デバッグログファイル名を取得します。
	 * @return
	 */
	public String getDebugLogFileName() {
		return this.debugLogFileName;
	}

	/**
	 * XmlZipServerPathを取得します。
	 * @return
	 */
	public String getXmlZipServerPath() {
		return this.xmlZipServerPath;
	}

	/**
	 * プロファイルログの出力モードを取得します。
	 * @return
	 */
	public boolean getProfileLogMode() {
		return this.profileLogMode;
	}

	/**
	 * プロファイルログファイル名を取得します。
	 * @return
	 */
	public String getProfileLogFileName() {
		return this.profileLogFileName;
	}

	/**
	 * ガーベッジコレクタ
	 * @throws Throwable
	 */
	protected void finalize() throws Throwable {
		terminate();
		super.finalize();
	}

	/**
	 * 終了処理です。<br>
	 *　インスタンスを破棄します。
	 */
	public void terminate() {
		// Delegates wholly to releaseObject, so terminate and finalize release the same fields.
		releaseObject();
	}

	/**
	 * インスタンスを破棄します。
	 */
	public void releaseObject() {
	    this.execMode = null;
	    this.registryServerProtocol = null;
	    this.registryServerUrl = null;
	    this.repositoryServerProtocol = null;
	    this.repositoryServerUrl = null;
	    this.runDbServerProtocol = null;
	    this.runDbServerUrl = null;
	    this.rulePath = null;

	    // Clears the map before dropping the reference, so any caller still holding it through
	    // runDBServerProperties also sees it empty.
	    if (this.dbServerProp != null) {
	        this.dbServerProp.clear();
	        this.dbServerProp = null;
	    }
		this.errorLogFileName = null;
		this.warningLogFileName = null;
		this.informationLogFileName = null;
		this.debugLogFileName = null;

		// The superclass release runs after this class's own fields are cleared.
		super.releaseObject();
	}

}
