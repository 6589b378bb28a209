/*
 * Loads one module's settings from a config file through ConfigModule and keeps the values derived
 * from them in fields. load() releases any earlier state, builds a new ConfigModule from the file
 * name and module name set beforehand, loads it, then calls setWedgeConfXmlPath() and then the
 * subclass's setProperties(). setWedgeConfXmlPath() reads the codebase, repository mode, RMI retry
 * settings, control server and definition folder paths, and the getters return those cached
 * fields. Several getters throw UnsupportedOperationException unless a subclass overrides them.
 * releaseObject() terminates the ConfigModule and clears part of the state; terminate() and
 * finalize() both reach it.
 */
package jp.ne.melrodex.wedge.common.library;

import java.net.MalformedURLException;
import java.net.URL;

import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;

/**
 * コンフィグデータ抽象クラス
 *
 */
public abstract class AbstractWedgeConf {

	/*********************
	 * config.xmlのタグ定義
	 */
	
	/**
	 * config/macro
	 */
	public static final String XPATH_MACRO = "config/macro";

	/**
	 * config/log
	 */
	public static final String XPATH_LOG = "config/log";
	
	/**
	 * network/url/html
	 */
	public static final String XPATH_URL_HTML = "config/network/url/html";

	/**
	 * execute
	 */
	public static final String REL_XPATH_EXECUTE = "execute";

	/**
	 * repositorycache
	 */
	public static final String REL_XPATH_REPOSITORYCACHE = "repositorycache";
	
	/**
	 * classload
	 */
	public static final String REL_XPATH_CLASSLOADMODE = "classload";
	
	/**
	 * repository
	 */
	public static final String REL_XPATH_REPOSITORY = "repository";
	
	/**
	 * タイムアウトチェック
	 */
	public static final String XPATH_COMMON_NETWORK_CONNECTION_TIMEOUT_CHECK = "config/network/connection/check/timeout";

	/**
	 * サーバ
	 */
	public static final String XPATH_COMMON_NETWORK_SERVER = "config/network/server";

	/**
	 * サーバ
	 */
	public static final String REL_XPATH_NETWORK_SERVER = "network/server";

	/**
	 * 登録サーバ
	 */
	public static final String REL_XPATH_REGISTRY_SERVER = "network/regist";
	
	/**
	 * RMI
	 */
	public static final String REL_XPATH_NETWORK_RMI = "network/rmi";
	
	/**
	 * DB Server
	 */
	public static final String REL_XPATH_DBSERVER = "network/dbserver";

	/**
	 * XML path
	 */
	public static final String REL_XPATH_WEDGEDEF_XML = "wedgedef/xml";

	/**
	 * XML path
	 */
	public static final String REL_XPATH_WEDGEDEF_XML_PATH = "wedgedef/xml/path";

	/**
	 * XML ZIPサブディレクトリ
	 */
	public static final String REL_XPATH_XML_ZIP_SUBDIR = "xmlzip/subdir";

	/**
	 * JDBC
	 */
	public static final String REL_XPATH_JDBC = "db/jdbc";

	/**
	 * DB Connection
	 */
	public static final String REL_XPATH_DB_CONNECTION = "db/connect";

	/**
	 * Repository path
	 */
	public static final String REL_XPATH_REPOSITORY_PATH = "repository/resource/subdir";

	/**
	 * 認証情報
	 */
	public static final String REL_XPATH_ATTESTATION = "wedgedef/resource/attestation";

	/**
	 * イメージリソース
	 */
	public static final String REL_XPATH_IMAGE = "wedgedef/resource/image";

	/**
	 * タブ動作の設定
	 */
	public static final String REL_XPATH_ENTERLIKETAB = "enterliketab";
	
	/**
	 * カスタマイズエラーチェック
	 */
	public static final String REL_XPATH_RULE = "rule";

	/**
	 * バッチコントロール
	 */
	public static final String REL_XPATH_BATCHCONTROL = "batchcontrol";

	/**
	 * Logファイル
	 */
	public static final String REL_XPATH_LOG = "log";

	/**
	 * 表示用フォント指定
	 */
	public static final String REL_XPATH_FONT = "setting/show/font";
	
	/**
	 * 状態保存
	 */
	public static final String REL_XPATH_DESKTOP_STATE = "setting/show/desktopstate";

	/**
	 * テーブル線制御
	 */
	public static final String REL_XPATH_TABLE_LINE_CONTROL = "setting/show/tablelinecontrol";

	/**
	 * 項目値表示
	 */
	public static final String REL_XPATH_ITEM_LIST = "setting/debug/itemlist";

	/**
	 * コントロールレコード表示
	 */
	public static final String REL_XPATH_CONTROLRECORD_LIST = "setting/debug/controlrecordlist";

	/**
	 * エラーチェック全選択
	 */
	public static final String REL_XPATH_ERROR_ISSELECTALL = "setting/check/error/select";

	/**
	 * 属性定義
	 */
	public static final String ATTRIB_REFER = "refer";
	/**
	 * Attribute names passed to the ConfigModule lookups; ATTRIB_URL and ATTRIB_JDBC_URL are both
	 * "url", and ATTRIB_FILE and ATTRIB_LOG_FILE are both "file", so either constant of a pair
	 * matches the same attribute.
	 */
	public static final String ATTRIB_PATH = "path";
	public static final String ATTRIB_FILE = "file";
	public static final String ATTRIB_TYPE = "type";
	public static final String ATTRIB_PROTOCOL = "protocol";
	public static final String ATTRIB_URL = "url";
	public static final String ATTRIB_CODEBASE = "codebase";
	public static final String ATTRIB_MODE = "mode";
	public static final String ATTRIB_NAME = "name";
	public static final String ATTRIB_VALUE = "value";
	public static final String ATTRIB_JDBC_DRIVER = "driver";
	public static final String ATTRIB_JDBC_URL = "url";
	public static final String ATTRIB_JDBC_USER = "user";
	public static final String ATTRIB_JDBC_PASSWORD = "password";
	public static final String ATTRIB_LOG_FILE = "file";
	public static final String ATTRIB_DEBUG_INFO = "debug";
	public static final String ATTRIB_SIZE = "size";
	public static final String ATTRIB_MASK = "mask";
	public static final String ATTRIB_KEY = "key";
	public static final String ATTRIB_INTERVAL = "interval";
	public static final String ATTRIB_RETRY = "retry";

	/**
	 * コンフィグファイル名
	 */
	protected String configFileName = null;

	/**
	 * コンフィグモジュール名
	 */
	protected String moduleName = null;

	/**
	 * コンフィグデータ
	 */
	protected ConfigModule configModule = null;

	/**
	 * リポジトリモード(未設定時は net)
	 */
	protected String repositoryMode = null;

	/**
	 * 帳票XMLフォルダ
	 */
	protected String cardXmlPath = null;

	/**
	 * クライアントXMLフォルダ
	 */
	protected String clientXmlPath = null;

	/**
	 * データXMLフォルダ
	 */
	protected String dataXmlPath = null;

	/**
	 * ダイアログXMLフォルダ
	 */
	protected String dialogXmlPath = null;

	/**
	 * プログラムXMLフォルダ
	 */
	protected String programXmlPath = null;

	/**
	 * ルールXMLフォルダ
	 */
	protected String ruleXmlPath = null;

	/**
	 * サーバXMLフォルダ
	 */
	protected String serverXmlPath = null;

	/**
	 * SQLXMLフォルダ
	 */
	protected String sqlXmlPath = null;

	/**
	 * テーブルXMLフォルダ
	 */
	protected String tableXmlPath = null;

	/**
	 * トランXMLフォルダ
	 */
	protected String tranXmlPath = null;

	/**
	 * ツリーXMLフォルダ
	 */
	protected String treeXmlPath = null;

	/**
	 * コードベース(html/@codebase)
	 */
	protected URL codeBase = null;

	/**
	 * RMI接続最大リトライ数
	 */
	protected int rmiConnectionMaxRetry = 3;

	/**
	 * RMI接続リトライインターバル
	 */
	protected int rmiConnectionRetryInterval = 1000;

	/**
	 * コントロールサーバ
	 */
	protected static final String REF_CONTROL_SERVER_NAME = "ControlServer";

	/**
	 * コントロールサーバ
	 */
	protected String controlServerProtocol = null;

	/**
	 * コントロールサーバ
	 */
	protected String controlServerUrl = null;

	/**
	 * コントロールサーバ
	 */
	protected String controlServerIp = null;

	/**
	 * コントロールサーバ
	 */
	protected int controlServerPort;

	/**
	 * コンストラクタ
	 * @exception なし
	 */
	public AbstractWedgeConf() {
		// Nothing is read here, so until load() runs the fields hold their initial values: null
		// strings and codebase, retry 3, interval 1000 and port 0.
		super();
	}

	/**
	 * コンフィグファイルを設定する
	 * @param[in] configFileName コンフィグファイル名
	 * @exception なし
	 */
	public void setConfigFileName( String configFileName ) {
		// コンフィグファイル名の設定
		this.configFileName = configFileName; 
	}

	/**
	 * コンフィグファイルを返す
	 * @param なし
	 * @return configFileName コンフィグファイル名
	 * @exception なし
	 */
	public String getConfigFileName() {
		// Null until setConfigFileName is called; load() reads this field when it builds the
		// ConfigModule.
		return this.configFileName;
	}

	/**
	 * モジュール名を設定する
	 * @param[in] moduleName モジュール名
	 * @exception なし
	 */
	public void setModuleName( String moduleName ) {
		// モジュール名の設定
		this.moduleName = moduleName; 
	}

	/**
	 * モジュール名を返す
	 * @return moduleName モジュール名
	 * @exception なし
	 */
	public String getModuleName() {
		// Null until setModuleName is called; load() passes it to the ConfigModule, and the
		// module-relative lookups in setWedgeConfXmlPath depend on that module.
		return this.moduleName;
	}

	/**
	 * コンフィグモジュールをロードする
	 * @exception Exception
	 */
	public void load() throws Exception {

		// setConfigFileName and setModuleName must come before this call, because their values are
		// copied into the new ConfigModule here. releaseObject() runs first so a reload terminates
		// the previous module. setWedgeConfXmlPath() runs before setProperties(), so a subclass
		// can already use the codebase, mode and paths there.
		try {
			// Java オブジェクトの開放
			releaseObject();

			// Java オブジェクトの生成
			this.configModule = new ConfigModule();

			// コンフィグファイルの設定
			this.configModule.setConfigFileName( this.configFileName );

			// モジュール名の設定
			this.configModule.setModuleName( this.moduleName );

			// コンフィグデータファイルのロード
			this.configModule.load();

			// 定義ファイルの保存先の設定
			this.setWedgeConfXmlPath();

			// 各種プロパティの設定
			this.setProperties();

		} catch( Throwable ex ) {
			// The caught Throwable is rethrown unchanged, so callers see the original error. If a
			// step fails partway, the new configModule and any fields set before the failure stay
			// in place.
			throw ex;
		}
	}

	/**
	 * プロパティセット
	 * @exception WedgeConfigModuleNotDefException, WedgeConfigDefNotFoundException, WedgeConfigException
	 */
	protected abstract void setProperties() throws WedgeConfigModuleNotDefException, WedgeConfigDefNotFoundException, WedgeConfigException;

	/**
	 * 定義ファイルの保存先を設定
	 * @return なし
	 * @exception WedgeConfigModuleNotDefException, WedgeConfigDefNotFoundException
	 */
	protected void setWedgeConfXmlPath() throws WedgeConfigModuleNotDefException, WedgeConfigDefNotFoundException {

		// 変数の宣言
		String matchCodeBase = null;
		String matchMode = null;
		String matchRetry = null;
		String matchInterval = null;
		String matchName = null;
		String matchPort = null;

		// codeBaseを取得
		matchCodeBase = this.configModule.matchProperty( this.XPATH_URL_HTML, this.ATTRIB_CODEBASE, true );
		// The codebase is read from config/network/url/html@codebase and parsed as a URL, then
		// handed to WedgeLibrary's static setCodeBase.
		try {
			// インスタンスの生成
			this.codeBase = new URL( matchCodeBase );

			// codeBaseベースの設定
			WedgeLibrary.setCodeBase( this.codeBase );
		} catch( MalformedURLException ex ) {
				// A value that is not a valid URL becomes WedgeConfigModuleNotDefException with
				// the parse error as cause. For example, "abc" gives
				// "java.net.MalformedURLException:no protocol: abc(CodeBase=abc)".
				throw new WedgeConfigModuleNotDefException( ex, ex.getClass().getName() + ":" + ex.getMessage() + "(CodeBase=" + matchCodeBase + ")" );
		}

		// リポジトリMODEの確認
		matchMode = this.configModule.moduleMatchProperty( REL_XPATH_REPOSITORY, ATTRIB_MODE, false );
		// 確認
		if( matchMode == null || matchMode.length() == 0 ) {
			// NET(端末)
			matchMode = "net";
		}
		// A missing or empty repository@mode falls back to "net". The result is never null or
		// empty right after load, though setRepositoryMode can change it later.
		this.repositoryMode = matchMode;

		// rmi接続の@retryを取得
		matchRetry = this.configModule.matchProperty( this.XPATH_COMMON_NETWORK_CONNECTION_TIMEOUT_CHECK, this.ATTRIB_PROTOCOL, "rmi", this.ATTRIB_RETRY, false );
		// The retry attribute is taken from the timeout check element whose protocol is "rmi". A
		// null or empty value keeps the current count, 3 on a first load. The number is not
		// range-checked, so "0" or "-1" are stored as given.
		if( matchRetry != null ) {
			if( matchRetry.length() > 0 ) {
				try {
					this.rmiConnectionMaxRetry = Integer.parseInt( matchRetry );
				} catch( NumberFormatException ex ) {
					// A non-numeric value is reported as a new NumberFormatException that names
					// the path and quotes the value, e.g. "... value of retry is [x]"; the parse
					// exception is not attached as a cause.
					throw new NumberFormatException( this.XPATH_COMMON_NETWORK_CONNECTION_TIMEOUT_CHECK + " attrib=protocol value=rmi, value of retry is [" + matchRetry + "]" );
				}
			}
		}

		// rmi接続の@intervalを取得
		matchInterval = this.configModule.matchProperty( this.XPATH_COMMON_NETWORK_CONNECTION_TIMEOUT_CHECK, this.ATTRIB_PROTOCOL, "rmi", this.ATTRIB_INTERVAL, false );
		// Works the same way as the retry above for the interval attribute, with a default of 1000
		// on a first load. The value is stored without any unit conversion.
		if( matchInterval != null ) {
			if( matchInterval.length() > 0 ) {
				try {
					this.rmiConnectionRetryInterval = Integer.parseInt( matchInterval );
				} catch( NumberFormatException ex ) {
					throw new NumberFormatException( this.XPATH_COMMON_NETWORK_CONNECTION_TIMEOUT_CHECK + " attrib=protocol value=rmi, value of interval is [" + matchInterval + "]" );
				}
			}
		}

		// network/server
		matchName = this.configModule.moduleMatchProperty( this.REL_XPATH_NETWORK_SERVER, this.ATTRIB_NAME, this.REF_CONTROL_SERVER_NAME, this.ATTRIB_REFER, false );
		// Two steps find the control server. First, the module's network/server element with name
		// "ControlServer" gives its refer attribute. That value then selects the shared server
		// entry; for example refer="srv1" produces config/network/server[@name="srv1"]. A null or
		// empty refer skips the whole block, and the control server fields keep what they held
		// before.
		if( matchName != null ){
			if( matchName.length() > 0 ){
				this.controlServerProtocol = this.configModule.matchProperty(
						this.XPATH_COMMON_NETWORK_SERVER + "[@" + this.ATTRIB_NAME + "=\"" + matchName + "\"]",
						this.ATTRIB_PROTOCOL, true );
				// Only the exact, case-sensitive strings "http" and "https" lead to reading a url.
				// Any other protocol reads ip and port instead, so for each load only one of the
				// two field groups is set.
				if( this.controlServerProtocol.equals( "http" ) || this.controlServerProtocol.equals( "https" ) ){
					this.controlServerUrl = this.configModule.matchProperty(
							this.XPATH_COMMON_NETWORK_SERVER + "[@" + this.ATTRIB_NAME + "=\"" + matchName + "\"]",
							this.ATTRIB_URL, true );
				} else {
					this.controlServerIp = this.configModule.matchProperty(
							this.XPATH_COMMON_NETWORK_SERVER + "[@" + this.ATTRIB_NAME + "=\"" + matchName + "\"]",
							"ip", true );
					matchPort = this.configModule.matchProperty(
							this.XPATH_COMMON_NETWORK_SERVER + "[@" + this.ATTRIB_NAME + "=\"" + matchName + "\"]",
							"port", true );
					try {
						this.controlServerPort = Integer.parseInt( matchPort );
					} catch( NumberFormatException ex ) {
						// A port that is not a number is reported with the server path and the
						// quoted value, e.g. "[abc]". The message says attrib=protocol even though
						// the value came from port.
						throw new NumberFormatException( this.XPATH_COMMON_NETWORK_SERVER + " attrib=protocol value of port is [" + matchPort + "]" );
					}
				}
			}
		}

		// wedgedef:cardxml
		this.cardXmlPath = this.configModule.moduleMatchProperty( this.REL_XPATH_WEDGEDEF_XML_PATH, this.ATTRIB_NAME, "cardxml", this.ATTRIB_VALUE, false );

		// wedgedef:clientxml
		this.clientXmlPath = this.configModule.moduleMatchProperty( this.REL_XPATH_WEDGEDEF_XML_PATH, this.ATTRIB_NAME, "clientxml", this.ATTRIB_VALUE, false );

		// wedgedef:dataxml
		this.dataXmlPath = this.configModule.moduleMatchProperty( this.REL_XPATH_WEDGEDEF_XML_PATH, this.ATTRIB_NAME, "dataxml", this.ATTRIB_VALUE, false );

		// wedgedef:dialogxml
		this.dialogXmlPath = this.configModule.moduleMatchProperty( this.REL_XPATH_WEDGEDEF_XML_PATH, this.ATTRIB_NAME, "dialogxml", this.ATTRIB_VALUE, false );

		// wedgedef:programxml
		this.programXmlPath	= this.configModule.moduleMatchProperty( this.REL_XPATH_WEDGEDEF_XML_PATH, this.ATTRIB_NAME, "programxml", this.ATTRIB_VALUE, false );

		// wedgedef:rulexml
		this.ruleXmlPath = this.configModule.moduleMatchProperty( this.REL_XPATH_WEDGEDEF_XML_PATH, this.ATTRIB_NAME, "rulexml", this.ATTRIB_VALUE, false );

		// wedgedef:serverxml
		this.serverXmlPath = this.configModule.moduleMatchProperty( this.REL_XPATH_WEDGEDEF_XML_PATH, this.ATTRIB_NAME, "serverxml", this.ATTRIB_VALUE, false );

		// wedgedef:sqlxml
		this.sqlXmlPath	= this.configModule.moduleMatchProperty( this.REL_XPATH_WEDGEDEF_XML_PATH, this.ATTRIB_NAME, "sqlxml", this.ATTRIB_VALUE, false );

		// wedgedef:tablexml
		this.tableXmlPath = this.configModule.moduleMatchProperty( this.REL_XPATH_WEDGEDEF_XML_PATH, this.ATTRIB_NAME, "tablexml", this.ATTRIB_VALUE, false );

		// wedgedef:tranxml
		this.tranXmlPath = this.configModule.moduleMatchProperty( this.REL_XPATH_WEDGEDEF_XML_PATH, this.ATTRIB_NAME, "tranxml", this.ATTRIB_VALUE, false );

		// wedgedef:treexml
		this.treeXmlPath = this.configModule.moduleMatchProperty( this.REL_XPATH_WEDGEDEF_XML_PATH, this.ATTRIB_NAME, "treexml", this.ATTRIB_VALUE, false );
	}

	/**
	 * コードベースを返す
	 * @return コードベース
	 * @exception なし
	 */
	public URL getCodeBase() {
		// Null before load() and after a failed URL parse, because the field is only assigned when
		// the URL parses.
		return this.codeBase;
	}

	/**
	 * RMIのコネクトリトライ回数を返す
	 * @return integer RMIのコネクトリトライ回数
	 * @exception なし
	 */
	public int getRmiConnectionMaxRetry() {
		// The value from the config, or 3 when none was given.
		return this.rmiConnectionMaxRetry;
	}

	/**
	 * RMIのコネクトリトライ間隔を返す
	 * @return integer RMIのコネクトリトライ間隔
	 * @exception なし
	 */
	public int getRmiConnectionRetryInterval() {
		// The value from the config, or 1000 when none was given.
		return this.rmiConnectionRetryInterval;
	}

	/**
	 * リポジトリモードを返す
	 * @return リポジトリモード
	 * @exception なし
	 */
	public String getRepositoryMode() {
		return this.repositoryMode;
	}

	/**
	 * リポジトリモードを設定する
	 * @param[in] repositoryMode リポジトリモード
	 * @exception なし
	 */
	public void setRepositoryMode( String repositoryMode ) {
		// Overrides the mode read by load(); the next load() sets it again from the config.
		this.repositoryMode = repositoryMode;
	}

	/**
	 * 帳票定義格納フォルダを返す
	 * @return xmlFilePath 帳票定義格納フォルダのパス
	 * @exception なし
	 */
	public String getWedgeConfXmlCardPath() {
		// This folder and the ones returned by the getters below all come from wedgedef/xml/path
		// entries matched by name, such as "cardxml". The value is null if the entry is absent,
		// and null again after releaseObject().
		return this.cardXmlPath;
	}

	/**
	 * クライアント定義格納フォルダを返す
	 * @return xmlFilePath クライアント定義格納フォルダのパス
	 * @exception なし
	 */
	public String getWedgeConfXmlClientPath() {
		return this.clientXmlPath;
	}

	/**
	 * データ変換ルール定義格納フォルダを返す
	 * @return xmlFilePath データ変換ルール定義格納フォルダのパス
	 * @exception なし
	 */
	public String getWedgeConfXmlDataPath() {
		return this.dataXmlPath;
	}

	/**
	 * ダイアログ定義格納フォルダを返す
	 * @return xmlFilePath ダイアログ定義格納フォルダのパス
	 * @exception なし
	 */
	public String getWedgeConfXmlDialogPath() {
		return this.dialogXmlPath;
	}

	/**
	 * プログラムルール定義格納フォルダを返す
	 * @return xmlFilePath プログラムルール定義格納フォルダのパス
	 * @exception なし
	 */
	public String getWedgeConfXmlProgramPath() {
		return this.programXmlPath;
	}

	/**
	 * 業務チェックルール定義格納フォルダを返す
	 * @return xmlFilePath 業務チェックルール定義格納フォルダのパス
	 * @exception なし
	 */
	public String getWedgeConfXmlRulePath() {
		return this.ruleXmlPath;
	}

	/**
	 * サーバ定義格納フォルダを返す
	 * @return xmlFilePath サーバ定義格納フォルダのパス
	 * @exception なし
	 */
	public String getWedgeConfXmlServerPath() {
		return this.serverXmlPath;
	}

	/**
	 * ＤＢ定義格納フォルダを返す
	 * @return xmlFilePath ＤＢ定義格納フォルダのパス
	 * @exception なし
	 */
	public String getWedgeConfXmlSqlPath() {
		return this.sqlXmlPath;
	}

	/**
	 * テーブル定義格納フォルダを返す
	 * @return xmlFilePath テーブル定義格納フォルダのパス
	 * @exception なし
	 */
	public String getWedgeConfXmlTablePath() {
		return this.tableXmlPath;
	}

	/**
	 * トランザクション定義格納フォルダを返す
	 * @return xmlFilePath トランザクション定義格納フォルダのパス
	 * @exception なし
	 */
	public String getWedgeConfXmlTranPath() {
		return this.tranXmlPath;
	}

	/**
	 * ツリー定義格納フォルダを返す
	 * @return xmlFilePath ツリー定義格納フォルダのパス
	 * @exception なし
	 */
	public String getWedgeConfXmlTreePath() {
		return this.treeXmlPath;
	}

	/**
	 * リポジトリ配布サーブレットパス
	 * @return リポジトリ配布サーブレットパス
	 * @exception UnsupportedOperationException
	 */
	public String getRepositoryServletPath(){
		// The base class gives no value; callers get UnsupportedOperationException unless a
		// subclass overrides this.
		throw new java.lang.UnsupportedOperationException();
	}

	/**
	 * リポジトリ配布サーバプロトコル
	 * @return リポジトリ配布サーバプロトコル
	 * @exception UnsupportedOperationException
	 */
	public String getRepositoryServerProtocol(){
		// Like getRepositoryServletPath, this throws here unless a subclass overrides it.
		throw new java.lang.UnsupportedOperationException();
	}

	/**
	 * コントロールサーバプロトコル
	 * @return コントロールサーバプロトコル
	 * @exception なし
	 */
	public String getControlServerProtocol(){
		// Null until a load finds a ControlServer refer. This value decides whether the URL or the
		// IP and port are filled.
		return this.controlServerProtocol;
	}

	/**
	 * コントロールサーバURL
	 * @return コントロールサーバURL
	 * @exception なし
	 */
	public String getControlServerUrl(){
		// Set only for http or https. After a later load that picks another protocol, this still
		// holds the earlier URL.
		return this.controlServerUrl;
	}

	/**
	 * コントロールサーバIP
	 * @return コントロールサーバIP
	 * @exception なし
	 */
	public String getControlServerIp(){
		// Set only for protocols other than http and https, and cleared by releaseObject().
		return this.controlServerIp;
	}

	/**
	 * コントロールサーバPort
	 * @return コントロールサーバPort
	 * @exception なし
	 */
	public int getControlServerPort(){
		// 0 when never set. releaseObject() does not reset it, so it keeps the last parsed port.
		return this.controlServerPort;
	}

	/**
	 * ZIP化パス（共通）
	 * @return ZIP化パス（共通）
	 */
	public String getXmlZipCommonPath(){
		// Each of the ZIP path getters from here on throws UnsupportedOperationException in this
		// class.
		throw new java.lang.UnsupportedOperationException();
	}

	/**
	 * ZIP化パス（サーバ）
	 * @return ZIP化パス（サーバ）
	 */
	public String getXmlZipServerPath(){
		throw new java.lang.UnsupportedOperationException();
	}

	/**
	 * ZIP化パス（端末）
	 * @return ZIP化パス（端末）
	 */
	public String getXmlZipClientPath(){
		throw new java.lang.UnsupportedOperationException();
	}

	/**
	 * ZIP化パス（バッチ）
	 * @return ZIP化パス（バッチ）
	 */
	public String getXmlZipBatchPath(){
		throw new java.lang.UnsupportedOperationException();
	}

	/**
	 * ZIP化パス（html）
	 * @return ZIP化パス（html）
	 */
	public String getXmlZipHtmlPath(){
		throw new java.lang.UnsupportedOperationException();
	}

	/**
	 * ZIP化パス
	 * @return ZIP化パス
	 */
	public String getXmlZipHregPath(){
		throw new java.lang.UnsupportedOperationException();
	}
	/**
	 * ZIP化パス（pmcuser）
	 * @return ZIP化パス
	 */
	public String getXmlZipPmcUserPath(){
		throw new java.lang.UnsupportedOperationException();
	}
	/**
	 * ZIP化パス（pmcdesktop）
	 * @return ZIP化パス
	 */
	public String getXmlZipPmcDesktopPath(){
		throw new java.lang.UnsupportedOperationException();
	}
	/**
	 * ZIP化パス（foma）
	 * @return ZIP化パス
	 */
	public String getXmlZipFomaPath(){
		throw new java.lang.UnsupportedOperationException();
	}

	/**
	 * 終端処理
	 * @param なし
	 * @return なし
	 * @exception なし
	 */
	protected void finalize() throws Throwable {
		// 終端処理
		terminate();
		// Releases the ConfigModule when the object is collected, then continues with Object's
		// finalize. When this runs is up to the garbage collector, so callers that need a prompt
		// release call terminate() themselves.
		super.finalize();
	}

	/**
	 * 終端処理
	 * @param なし
	 * @return なし
	 * @exception なし
	 */
	public void terminate() {
		// 終端処理
		releaseObject();
	}

	/**
	 * member変数のクリア
	 * @param なし
	 * @return なし
	 * @exception なし
	 */
	public void releaseObject() {
		
		// Java オブジェクトの開放
		if( this.configModule != null ) {
			// 終端処理
			this.configModule.terminate();
			// Java オブジェクトの開放
			this.configModule = null;
		}

		// Only the control server IP and the definition folder paths are cleared. The codebase,
		// repository mode, retry and interval values, control server protocol, URL and port keep
		// their values until a later load overwrites them.
		this.controlServerIp = null;
		this.cardXmlPath = null;
		this.clientXmlPath = null;
		this.dataXmlPath = null;
		this.dialogXmlPath = null;
		this.programXmlPath = null;
		this.ruleXmlPath = null;
		this.serverXmlPath = null;
		this.sqlXmlPath = null;
		this.tableXmlPath = null;
		this.tranXmlPath = null;
		this.treeXmlPath = null;
	}
}
