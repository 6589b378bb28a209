package jp.ne.melrodex.wedge.run.servlet.main;

import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.LogInterfaceConfig;
import jp.ne.melrodex.wedge.run.common.extension.commonprocess.CommonProcessInterfaceConfig;

/**
 * サーブレット実行モードの設定クラス
 */
public class RunServletConf extends AbstractWedgeConf {
	// 参照名
	final protected static String REF_RUN_AP_SERVER_NAME = "RunApServer";

	/** 送信モード:バイト配列 */
	public static final String SEND_MODE_BYTE_ARRAY = "bytearray";

	/** 実行モード */
	protected String		   	execMode = null;

	/** サーバプロトコル */
	protected String		   	runApServerProtocol = null;

	/** サーバアクセス文字列 */
	protected String		   	runApServerUrl = null;

	/** データ交換方法 */
	protected String		   	runApServerExchanger = null;

	/** データ送信方式 */
	protected String		   	sendMode = null;

	/** IData の list 格納先クラス名 */
	protected String		   	idataListClassName = null;

	/** 再登録の exchanger 種別 */
	protected String		   	registExchanger = null;

	/**
	 * コンストラクタ
	 * @throws Exception
	 */
	public RunServletConf() throws Exception {
		super();

		configFileName = "conf/RunServlet.wdg";
		moduleName = "RunServlet";
	}

	/**
	 * 各種プロパティの取り込み
	 *
	 *@exception WedgeConfigModuleNotDefException Wedge設定モジュールが定義されていない場合に送出
	 *@exception WedgeConfigDefNotFoundException Wedge設定定義が見つからない場合に送出
	 */
	protected void setProperties()
		throws WedgeConfigModuleNotDefException, WedgeConfigDefNotFoundException
	{
		String refName = null;

		try {
			// 実行モードと RunApServer の属性値の取得
			execMode = configModule.moduleMatchProperty("execute",
				"mode", true);

			// The refer attribute of the server entry named RunApServer gives the name of another
			// server entry, so this lookup must run before the protocol, url and exchanger reads
			// that select by that name.
			refName = configModule.moduleMatchProperty("network/server",
				"name", REF_RUN_AP_SERVER_NAME, "refer", true);

			// All three reads select config/network/server by the name in refName, so protocol,
			// url and exchanger always come from the same entry.
			runApServerProtocol =
				configModule.matchProperty("config/network/server[@name=\"" + refName + "\"]",
				"protocol", true);

			runApServerUrl =
				configModule.matchProperty("config/network/server[@name=\"" + refName + "\"]",
				"url", true);

			runApServerExchanger =
				configModule.matchProperty("config/network/server[@name=\"" + refName + "\"]",
				"exchanger", true);

			// Unlike the reads above, this passes false, and nothing here sets a default, so the
			// result may be null or empty. A value of "bytearray" matches SEND_MODE_BYTE_ARRAY.
			sendMode =
				configModule.moduleMatchProperty("network/server",
				"name", REF_RUN_AP_SERVER_NAME, "sendmode", false);

			// 再登録の exchanger 種別
			registExchanger = configModule.moduleMatchProperty("network/regist", "exchanger", true);

			idataListClassName =
				configModule.moduleMatchProperty("wedgedef/resource/idata", "list", false);

			// An absent or empty list setting both fall back to java.util.ArrayList, so the getter
			// never returns null or an empty string.
			if ((idataListClassName == null) || (idataListClassName.length() == 0)) {
				// 未設定時の既定値
				idataListClassName = "java.util.ArrayList";
			}

		} catch(Throwable e) {
			// Java's precise rethrow lets this compile because the try block can only throw
			// unchecked exceptions or the two declared ones, which pass through unchanged.
			throw e;

		}
	}

	/***********************************************
	 * getter メソッド
	 ***********************************************/
	/**
	 * 実行モードの取得
	 * @return 実行モード
	 */
	public String getExecuteMode() {
		return(execMode);
	}

	/**
	 * ApServer の サーバプロトコルの取得
	 * @return サーバプロトコル
	 */
	public String getRunApServerServerProtocol() {
		return(runApServerProtocol);
	}

	/**
	 * ApServer の URL の取得
	 * @return URL
	 */
	public String getRunApServerUrl() {
		return(runApServerUrl);
	}

	/**
	 * ApServer の exchanger の取得
	 * @return exchanger 種別
	 */
	public String getRunApServerExchanger() {
		return(runApServerExchanger);
	}

	/**
	 * 再送登録パラメータの exchanger の取得
	 * @return exchanger 種別
	 */
	public String getRegistExchanger() {
		return(registExchanger);
	}

	/**
	 * ログIF 設定情報の取得
	 * @return ログIF 設定情報
	 */
	public LogInterfaceConfig getLogIfConfig() {
		return(logIfConfig);
	}

	/**
	 * 共通処理IF 設定情報の取得
	 * @return 共通処理IF 設定情報
	 */
	public CommonProcessInterfaceConfig getCommonProcessIfConfig() {
		return(comProcIfConfig);
	}

	/**
	 * ApServer サーバへのデータ送信方式の取得
	 * @return データ送信方式
	 */
	public String getSendMode() {
		return(sendMode);
	}

	/**
	 * IData の list 格納先クラスの取得
	 * @return list格納先クラス
	 */
	public String getIdataListClassName() {
		return(idataListClassName);
	}
}
