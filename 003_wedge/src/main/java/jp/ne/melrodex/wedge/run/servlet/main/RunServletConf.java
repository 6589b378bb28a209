/*
 * Holds the RunServlet settings, conf/RunServlet.wdg by default, which setProperties fills from
 * the module section. These are the execution mode, the protocol, URL and exchanger of the server
 * reached through the RunApServer lookup, the send mode, the IData list class, the client
 * exchanger and four log file names. Getters hand these to callers after loading. releaseObject
 * clears the mode, server address and log fields before the superclass release.
 */
package jp.ne.melrodex.wedge.run.servlet.main;

import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;

public class RunServletConf
		extends AbstractWedgeConf {

	// ----------------------------------------------------------
	// configファイル内で参照を解決
	// ----------------------------------------------------------
	protected static final String REF_RUN_AP_SERVER_NAME = "RunApServer";

	// ----------------------------------------------------------
	// configファイルからロードするパラメータ
	// ----------------------------------------------------------
	// 実行モード
	protected String execMode = null;

	// サーバープロトコル、URL
	protected String runApServerProtocol = null;
	protected String runApServerUrl = null;

	protected String errorLogFileName = null;
	protected String warningLogFileName = null;
	protected String informationLogFileName = null;
	protected String debugLogFileName = null;
	
	//----------------------------------------------------
	// コンストラクタ
	//----------------------------------------------------
	public RunServletConf()
			throws Exception{
		configFileName = "conf/RunServlet.wdg";
		moduleName = "RunServlet";
	}

	//----------------------------------------------------
	// 設定プロパティの設定
	//----------------------------------------------------
	protected void setProperties()
			throws WedgeConfigModuleNotDefException, WedgeConfigDefNotFoundException{
		try {
			// 実行モード
			execMode = configModule.moduleMatchProperty("execute", "mode", true);

			// 参照先サーバー名
			String runApServerName = 
					configModule.moduleMatchProperty("network/server", "name", REF_RUN_AP_SERVER_NAME, "refer", true);
			
			// Two-step lookup: the lookup keyed by RunApServer yields a server name, and that name
			// then selects a server element under config/network by its name attribute; for
			// example, name ap1 gives config/network/server[@name="ap1"].
			runApServerProtocol = 
					configModule.matchProperty("config/network/server[@name=\"" + runApServerName + "\"]", "protocol", true);
			runApServerUrl = 
					configModule.matchProperty("config/network/server[@name=\"" + runApServerName + "\"]", "url", true);					
			
			// 共通処理からのトランザクション呼び出し（TransactionCallForRunServlet）の exchanger と送信方式
			runApServerExchanger =
					configModule.matchProperty("config/network/server[@name=\"" + runApServerName + "\"]", "exchanger", false);
			// Uses the same RunApServer-keyed lookup as the server name, asking for sendmode
			// instead of refer.
			sendMode = configModule.moduleMatchProperty("network/server", "name", REF_RUN_AP_SERVER_NAME, "sendmode", false);
			idataListClassName = configModule.moduleMatchProperty("wedgedef/resource/idata", "list", false);
			// A missing or empty list setting falls back to java.util.ArrayList, so once
			// setProperties has passed this point getIdataListClassName never returns null or
			// empty.
			if ((idataListClassName == null) || (idataListClassName.length() == 0)) {
				idataListClassName = "java.util.ArrayList";
			}

			// クライアントとの送受信の exchanger（指定がなければ 1.0.0 形式の文字列）
			registExchanger = configModule.moduleMatchProperty("network/regist", "exchanger", false);

			// ログ出力先ファイル名
			errorLogFileName = 
				configModule.moduleMatchProperty("log[@type=\"error\"]", "file", true);
			// ログ出力先ファイル名
			warningLogFileName = 
					configModule.moduleMatchProperty("log[@type=\"warning\"]", "file", true);
			// ログ出力先ファイル名
			informationLogFileName = 
					configModule.moduleMatchProperty("log[@type=\"info\"]", "file", true);
			// ログ出力先ファイル名
			debugLogFileName = 
					configModule.moduleMatchProperty("log[@type=\"debug\"]", "file", true);
		}
		catch (Throwable tx) {
			// Java's precise rethrow lets this catch of Throwable stay within the declared config
			// exceptions plus unchecked ones.
			throw tx;
		}

		return;
	}

	//--------------------------------------------------
	// 各種プロパティ getXXX()
	//--------------------------------------------------

	// 動作モード取得
	public String getExecuteMode(){
		// Returns null before setProperties has run and again after releaseObject.
		return execMode;
	}
	
	// RunApServerプロトコル名
	public String getRunApServerServerProtocol(){
		return runApServerProtocol;
	}		
	
	// RunApServerURL名
	public String getRunApServerUrl(){
		return runApServerUrl;
	}	

	/** ApServer の exchanger、データ送信方式、IData の list 格納先クラス名 */
	protected String runApServerExchanger = null;
	protected String sendMode = null;
	protected String idataListClassName = null;

	public String getRunApServerExchanger(){
		return runApServerExchanger;
	}

	public String getSendMode(){
		return sendMode;
	}

	public String getIdataListClassName(){
		return idataListClassName;
	}

	/** クライアントとの送受信の exchanger のクラス名（network/regist@exchanger）。指定がなければ null */
	protected String registExchanger = null;

	public String getRegistExchanger(){
		return registExchanger;
	}

	// ログ出力先ファイル名
	public String getErrorLogFileName(){
		return errorLogFileName;
	}	
	// ログ出力先ファイル名
	public String getWarningLogFileName(){
		return warningLogFileName;
	}	
	// ログ出力先ファイル名
	public String getInformationLogFileName(){
		return informationLogFileName;
	}	
	// ログ出力先ファイル名
	public String getDebugLogFileName(){
		return debugLogFileName;
	}	

	//--------------------------------------------------
	//finalize
	//--------------------------------------------------
	protected void finalize()
			throws Throwable{
		// Cleanup runs through terminate before the superclass finalizer, so releaseObject is
		// reached both by explicit terminate calls and when the collector finalizes the object.
		terminate();
		super.finalize();

		return;
	}

	//--------------------------------------------------
	// 各種ターミネートメソッド
	//--------------------------------------------------
	public void terminate(){
		// すべての参照を解除
		releaseObject();

		return;
	}

	public void releaseObject(){
		// 各種プロパティ
		execMode = null;
		runApServerProtocol = null;
		runApServerUrl = null;
		errorLogFileName = null;
		warningLogFileName = null;
		informationLogFileName = null;
		debugLogFileName = null;
		super.releaseObject();
	}
}
