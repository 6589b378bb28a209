/*
 * Reads the SamcService module of a Wedge configuration file into four string fields that
 * CallApServer reads after loading. setProperties takes the refer value of the network/server
 * entry matched by the name RunApServer. It uses that value to select the config/network/server
 * definition that supplies the protocol and url. The registration exchanger and Idata list class
 * come from the module's own entries.
 */
package jp.ne.melrodex.wedge.run.ws.ap;

import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;

public class CallApServerConf extends AbstractWedgeConf {
	/** 参照するサブルーチンサーバ名 */
	protected static final String REF_RUN_AP_SERVER_NAME = "RunApServer";

	/** サブルーチンサーバー・プロトコル */
	protected String runApServerProtocol = null;

	/** サブルーチンサーバーＵＲＬ */
	protected String runApServerUrl = null;

	/** 登録用Exchanger */
	protected String exchanger = null;

	/** クライアント・受領するIdataの一覧保持用 Listクラス名 */
	protected String list = null;

	/**
	 * コンストラクタです
	 * 
	 * @throws Exception
	 */
	public CallApServerConf() throws Exception {

		// The file and module names are assigned after super(), so they replace the base
		// constructor's values; CallApServer later overrides the file name through
		// setConfigFileName.
		super();
		configFileName = "conf/SamcService.wdg";
		moduleName = "SamcService";

	}

	/**
	 * 設定ファイルを読み込み、各プロパティへ設定します
	 * 
	 * @throws WedgeConfigDefNotFoundException
	 * @throws WedgeConfigModuleNotDefException
	 * @see jp.ne.melrodex.wedge.common.library.AbstractWedgeConf#setProperties()
	 */
	protected void setProperties() throws WedgeConfigModuleNotDefException, WedgeConfigDefNotFoundException {

		// 参照するサブルーチンサーバ名の取得
		String serverName = configModule.moduleMatchProperty("network/server", "name", REF_RUN_AP_SERVER_NAME,
				"refer", true);

		// 実行サーバープロトコルの取得
		runApServerProtocol = configModule.matchProperty("config/network/server[@name=\"" + serverName + "\"]",
				"protocol", true);

		// 実行サーバーURLの取得
		runApServerUrl = configModule.matchProperty("config/network/server[@name=\"" + serverName + "\"]",
				"url", true);

		// 登録用Exchangerの取得
		exchanger = configModule.moduleMatchProperty("network/regist",
				"exchanger", true);

		// Idata用のリスト名の取得
		list = configModule.moduleMatchProperty("wedgedef/resource/idata", "list", true);
	}

	/**
	 * サブルーチンサーバのプロトコルを取得します
	 * 
	 * @return String サブルーチンサーバのプロトコル
	 */
	public String getRunApServerServerProtocol() {

		return runApServerProtocol;
	}

	/**
	 * サブルーチンサーバＵＲＬを取得します
	 * 
	 * @return String サブルーチンサーバＵＲＬ
	 */
	public String getRunApServerUrl() {
		// Both protocol and url come from the one server definition chosen by RunApServer's refer
		// value; CallApServer passes this URL straight to Naming.lookup.
		return runApServerUrl;
	}

	/**
	 * 登録用Exchangerクラス名を取得します
	 * 
	 * @return String 登録用Exchangerクラス名
	 */
	public String getExchanger() {
		return exchanger;
	}

	/**
	 * セッションに保持するIdata用リストクラス名を取得します
	 * 
	 * @return String セッションに保持するIdata用リストクラス名
	 */
	public String getList() {
		// Read as required with no ArrayList fallback, unlike DLCPTestConf; CallApServer hands the
		// value straight to Class.forName.
		return list;
	}

}
