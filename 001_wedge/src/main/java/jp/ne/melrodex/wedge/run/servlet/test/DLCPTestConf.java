/*
 * Reads the DLCPTest module of a Wedge configuration file into fields that callers then fetch
 * through getters. setProperties reads the execution mode, log path and registration exchanger. It
 * then walks every network/dbserver entry, resolves the server definition that entry refers to
 * into a URL and an exchanger, and stores both in two maps keyed by DB server name. The getters
 * only return what setProperties stored, so they give null before it has run.
 */
package jp.ne.melrodex.wedge.run.servlet.test;

import java.util.Enumeration;
import java.util.HashMap;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.library.ServerConf;
import jp.ne.melrodex.wedge.run.interfaces.DbServerObjectConfInterface;

/**
 * DLCPの実行に必要な設定情報を読み込むためのクラスです
 * 
 * 
 */
public class DLCPTestConf extends ServerConf implements DbServerObjectConfInterface {

	/** 参照するDBサーバ名 */
	protected static final String REF_REPOSITORY_SERVER_NAME = "Repository";

	/** 実行モード */
	protected String execMode = null;

	/** ログフォルダ名 */
	protected String logPath = null;

	/** サブルーチンサーバー・プロトコル */
	protected String runDbServerProtocol = null;

	/** サブルーチンサーバーＵＲＬ */
	protected String runDbServerUrl = null;

	/** DBサーバ名一覧 */
	protected ElementList dbServerList = null;

	/** DBサーバURL ※キーDBサーバ名 */
	protected HashMap dbServerProp = null;

	/** DBサーバ用Exchanger ※キーDBサーバ名 */
	protected HashMap dbServerExchanger = null;

	/** クライアント・受領するIdataの一覧保持用 Listクラス名 */
	protected String idataListClassName = null;

	/** 登録メソッド用Exchanger */
	protected String registryExchanger = null;

	/**
	 * コンストラクタです
	 * 
	 * @throws Exception
	 */
	public DLCPTestConf() throws Exception {

		// configFileName and moduleName are assigned after super(), so these values replace
		// whatever the base constructor left in the inherited fields.
		super();
		configFileName = "conf/DataControllerTest.wdg";
		moduleName = "DLCPTest";

	}

	/**
	 * 設定ファイルを読み込み、各プロパティへ設定します
	 * 
	 * @throws WedgeConfigException
	 * @throws WedgeConfigDefNotFoundException
	 * @throws WedgeConfigModuleNotDefException
	 * @see jp.ne.melrodex.wedge.common.library.AbstractWedgeConf#setProperties()
	 */
	protected void setProperties()
			throws WedgeConfigModuleNotDefException, WedgeConfigDefNotFoundException, WedgeConfigException {

		// 実行モードの取得
		execMode = configModule.moduleMatchProperty("execute", "mode", true);

		// ログフォルダ名の取得
		logPath = configModule.matchProperty("config/log", "path", true);

		// 登録メソッド用Exchangerの取得
		registryExchanger =
				configModule.moduleMatchProperty(
						"network/regist",
						"exchanger",
						true);

		// DBサーバURL・Exchanger用HashMapの作成
		dbServerProp = new HashMap();
		// Both maps are created anew on each call, so running setProperties again discards entries
		// from an earlier read rather than merging with them.
		dbServerExchanger = new HashMap();

		// DBサーバUrlの取得
		dbServerList = configModule.moduleMatch("network/dbserver", true);

		// Each dbserver element carries a local name and a refer value. The refer value selects a
		// config/network/server definition, whose url and exchanger are stored under the local
		// name; for example, an element with name Main and refer DB1 maps Main to DB1's url.
		Enumeration enumeration = dbServerList.elements();
		while (enumeration.hasMoreElements()) {
			Element element = (Element) enumeration.nextElement();

			String dbServerName = element.getProperty("name");
			String refer = element.getProperty("refer");

			String dbServerPath = configModule.matchProperty("config/network/server[@name=\"" + refer + "\"]", "url", true);

			String exchangerName =
					configModule.matchProperty(
							"config/network/server[@name=\"" + refer + "\"]",
							"exchanger",
							true);

			// The duplicate check runs after both lookups, so a repeated name fails the read with
			// a WedgeConfigException, and the maps keep the entries stored before that element.
			if (dbServerProp.get(dbServerName) != null) {
				throw new WedgeConfigException(WedgeMessage.getRunServerMessage("SC_DBSERVER_NAME_DUPLICATED"));
			}
			// The URL map and the exchanger map are always filled together, so they hold the same
			// set of server names.
			dbServerProp.put(dbServerName, dbServerPath);
			dbServerExchanger.put(dbServerName, exchangerName);
		}

		// Unlike the other lookups this one passes false. A null or empty result falls back to
		// java.util.ArrayList, so after this step the name is never null or empty.
		idataListClassName = configModule.moduleMatchProperty("wedgedef/resource/idata", "list", false);
		if (idataListClassName == null || idataListClassName.length() == 0) {
			idataListClassName = "java.util.ArrayList";
		}

		// トレースレベルの変更箇所の設定
		editTraceLevel();

		// 事前登録用DBサーバオブジェクトの格納先を初期化する
		dbServerBeforehand = new HashMap();
	}

	/**
	 * 実行モードを取得します
	 * 
	 * @return String 実行モード
	 */
	public String getExecuteMode() {
		return execMode;
	}

	/**
	 * ログフォルダ名を取得します
	 * 
	 * @return String ログフォルダ名
	 */
	public String getLogPath() {

		return logPath;
	}

	/**
	 * サブルーチンサーバのプロトコルを取得します
	 * 
	 * @return String サブルーチンサーバのプロトコル
	 */
	public String getRunDbServerProtocol() {

		return runDbServerProtocol;
	}

	/**
	 * サブルーチンサーバＵＲＬを取得します
	 * 
	 * @return String サブルーチンサーバＵＲＬ
	 */
	public String getRunDbServerUrl() {
		return runDbServerUrl;
	}

	/**
	 * DBサーバＵＲＬを取得します
	 * 
	 * @return String DBサーバＵＲＬ
	 */
	public String getRunDBServerUrl(String serverName) {
		// Needs setProperties to have run, because dbServerProp is null before then; a server name
		// that was not configured yields null.
		return (String) dbServerProp.get(serverName);
	}

	/**
	 * DBサーバのExchangerを取得します
	 * 
	 * @return String DBサーバのExchangerクラス名
	 */
	public String getRunDBServerExchanger(String serverName) {
		return (String) dbServerExchanger.get(serverName);
	}

	/**
	 * DBサーバコンテナを取得します
	 * 
	 * @return HashMap DBサーバコンテナの一覧
	 */
	public java.util.HashMap runDBServerProperties() {
		// The live map is returned, not a copy, so changes made by the caller also change what
		// getRunDBServerUrl returns.
		return dbServerProp;
	}

	/**
	 * DBサーバのExchangerコンテナを取得します
	 * 
	 * @return HashMap DBサーバのExchangerコンテナの一覧 Key：DBサーバ名 Value：使用Exchanger
	 */
	public java.util.HashMap getRunDBServerExchangerProperties() {
		return dbServerExchanger;
	}

	/**
	 * セッションに保持するIdataのListクラス名を取得する
	 * 
	 * @return クラス名
	 */
	public String getIdataListClassName() {
		return idataListClassName;
	}

	/**
	 * セッションに保持するIdataのListクラス名を設定する
	 * 
	 * @param idataListClassName
	 */
	public void setIdataListClassName(String idataListClassName) {
		// Any value is stored as given, including null or empty, because the ArrayList fallback
		// applies only inside setProperties.
		this.idataListClassName = idataListClassName;
	}

	/**
	 * 登録メソッド用Exchangerを取得する
	 * 
	 * @return 登録メソッド用Exchangerのクラス名
	 */
	public String getRegistryExchanger() {
		return registryExchanger;
	}

	/**
	 * 登録メソッド用Exchangerを設定する
	 * 
	 * @param registryExchanger
	 */
	public void setRegistryExchanger(String registryExchanger) {
		this.registryExchanger = registryExchanger;
	}
}
