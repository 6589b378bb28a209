/*
 * Holds the HTMLGateway module settings as plain fields. The constructor sets the inherited file
 * and module names, setProperties reads each value out of configModule into the fields and fills
 * in defaults where a lookup yields null, and the getters hand the values to the rest of the
 * gateway. Server endpoints are resolved in two steps, from a role entry to a named server entry.
 * releaseObject, reached through terminate and finalize, clears the connection fields and then
 * calls the superclass. Before setProperties runs, every field still has its initializer value of
 * null or false.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;

/**
 * 
 * <p>HTMLGatewayモジュールの定義内容を管理します。</p>
 * 
 */
public class HTMLGatewayConf extends AbstractWedgeConf{
	/**
	 * 参照鯖設定用文字列識別子(リポジトリサーバ)
	 */
	protected static final String REF_REPOSITORY_SERVER_NAME      = "Repository";
	
	/**
	 * 参照鯖設定用文字列識別子(アプリケーションサーバ)
	 */
	protected static final String REF_APPLICATION_SERVER_NAME     = "Application";
	
	/**
	 * 文字列"true"
	 */
	public static final String STRING_TRUE          = "true";
	/**
	 * 文字列"false"
	 */
	public static final String STRING_FALSE         = "false";
	
	/**
	 * 文字列"hidden"
	 */
	public static final String STRING_HIDDEN        = "hidden";
	
	/**
	 * 文字列"show"
	 */
	public static final String STRING_SHOW          = "show";
	/**
	 * リポジトリの動作モード（net:マスタモード）
	 */
	public static final String STRING_REPOSITORY_MODE_NET = "net";
	
	/**
	 * リポジトリの動作モード（exclusive:スレーブモード）
	 */
	public static final String STRING_REPOSITORY_MODE_EXCLUSIVE = "exclusive";
	
	/**
	 * サーバエラーが発生した場合、次のTransactionを実行
	 */
	public static final String STRING_SERVERPARAM_NEXT = "next";

	/**
	 * サーバエラーが発生した場合、処理停止
	 */
	public static final String STRING_SERVERPARAM_STOP = "stop";
	
	/***************************************************************************************************************/
	// 対応するXMLのタグを定義
	// <execute mode="----"/>
	// <log type=ログタイプ file=ファイル名/>
	// <network>
	//     <server protocol=プロトコル refer=参照名
	//             name=サーバ名 url=URL/>

	/**
	 * 実行モードを示します。
	 */
	protected String execMode = null;
	/**
	 * リポジトリキャッシュの動作モードを示します。
	 */
	protected String repositoryCache = null;
	
	/**
	 * クラスローダ管理モードを示します。
	 */
	protected String classLoadMode = null;
	
	/**
	 * ルールの基点となるディレクトリを示します。
	 */
	protected String rulePath = null;
	
	/**
	 * コンパイル済みHAMC定義を展開したディレクトリを示します。<br>
	 */
	protected String xmlZipHamcPath = null;
	
	/**
	 * コンパイル済みHREG定義を展開したディレクトリを示します。<br>
	 */
    protected String xmlZipHregPath = null;
    
	/**
	 * ログの基点となるディレクトリを示します。
	 */
	protected String logPath = null;
	
	protected String traceLogPath = null;

	/**
	 * リポジトリに接続するためのプロトコルを示します。
	 */
	protected String repositoryServerProtocol = null;

	/**
	 * リポジトリに接続するためのURLを示します。
	 */
	protected String repositoryServerUrl = null;

	/**
	 * アプリケーションサーバに接続するためのプロトコルを示します。
	 */
	protected String applicationServerProtocol = null;
	
	/**
	 * アプリケーションサーバに接続するためのURLを示します。
	 */
	protected String applicationServerUrl = null;
	
	/**
	 * エラーログに出力するためのファイル名を示します。
	 */
	protected String errorLogFileName = null;
	
	/**
	 * ワーニングログに出力するためのファイル名を示します。
	 */
	protected String warningLogFileName = null;
	
	/**
	 * インフォメーションログに出力するためのファイル名を示します。
	 */
	protected String informationLogFileName = null;
	
	/**
	 * デバッグログに出力するためのファイル名を示します。
	 */
	protected String debugLogFileName = null;
	
	/**
	 * トレースログに出力するためのファイル名を示します。
	 */
	protected String traceLogFileName = null;

	/**
	 * Profile log file name. It is read only when the profile log mode is ON; otherwise it keeps
	 * its earlier value, which is null on a fresh instance.
	 */
	protected String profileLogFileName = null;
	
	/**
	 * プロファイルログ出力Modeを示します。
	 */
	protected boolean profileLogMode = false;
	
	/**
	 * Frameタグが指定されていない場合に選択するフレーム名を示します。
	 */
	protected String defaultFrame = null;
	
	/**
	 * 実行タグが指定されていない場合に選択する実行名を示します。
	 */
	protected String defaultExecution = null;
	
	/**
	 * 既定のエラーHTMLレコード名を示します。
	 */
	protected String defaultErrorHTML = null;

	/**
	 * 入力エラーが発生した場合に返信するHTML名を示します。
	 */
	protected String inputErrorHTML = null;
	
	/**
	 * システム情報を表示するモードを示します。
	 */
	protected String informationAddMode = null;
	
	/**
	 * 実行ログを表示するモードを示します。
	 */
	protected String informationAddViewTrace = null;
	
	/**
	 * トランザクションエラーが発生した場合にGetItemタグを処理するモードを示します。
	 */
	protected String tranErrorGetItem = null;
	
	/**
	 * サーバパラメータエラー時の処理
	 */
	protected String serverparamProcess = null;
	
	/**
	 * URLデコードを行う文字コードを示します。
	 */
	protected String urlDecodeCharacter = null;
	
	/**
	 * HTMLRegisterで使用している文字コードでURLデコードを行う文字列を示します。
	 */
	protected String hregUrlDecodeCharacter = null;
	
	/**
	 * 漢字コード変換モードを示します。
	 */
	protected String kanjiConvertMode = null;

	/**
	 * アプリ起動引数用の実行フレーム名を示します。
	 */
	protected String queryFrame = null;

	/**
	 * アプリ起動引数用の実行実行名を示します。
	 */
	protected String queryExecution = null;

	/**
	 * セッションを自動作成するか
	 */
	protected boolean sessionAutoCreate = false;
	
	/**************************************************************************************************************/		
	// コンストラクタ
	/**
	 * HTMLGatewayモジュールの定義を管理するクラス
	 * 
	 *
	 */
	public HTMLGatewayConf() throws Exception{
		// Sets the inherited file and module names under which this module's definitions are
		// identified.
		configFileName = "conf/HTMLGateway.wdg";
		moduleName = "HTMLGateway";
	}
	
	/**************************************************************************************************************/		
	// 公開メソッド
	protected void setProperties() throws WedgeConfigModuleNotDefException,WedgeConfigDefNotFoundException {
		// Scratch holders. bk is reused for the repository mode and for both server references,
		// and serverElement for both server lookups.
		Element serverElement = null;	
		String bk = null;
		
		try {
			// <execute mode="----"/>
			execMode = configModule.moduleMatchProperty("execute","mode",true);
	
			// <repositorycache mode="----"/>
			repositoryCache = configModule.moduleMatchProperty("repositorycache","mode",true);

			// <repository mode="----"/> 未指定時はマスタモードで動作
			bk = configModule.moduleMatchProperty("repository","mode",false);
			
			// Only the exact, case-sensitive value exclusive selects exclusive mode. A missing
			// value, net, or anything else, such as Exclusive, falls back to net.
			if (bk != null && bk.equals(STRING_REPOSITORY_MODE_EXCLUSIVE) ) {
				// Stores the constant object itself rather than the string read from the file, so
				// isExclusive can compare by reference.
				repositoryMode = STRING_REPOSITORY_MODE_EXCLUSIVE;
			}else{
				repositoryMode = STRING_REPOSITORY_MODE_NET;
			}
			
			//<xmlzip>
			//   <subdir type="HAMC" path=""/>
			//   <subdir type="HREG" path=""/>
			xmlZipHamcPath = configModule.moduleMatchProperty("xmlzip/subdir","type","HAMC","path",false);
			// Both subdirectories come from the same xmlzip/subdir list and are picked by their
			// type attribute. A missing entry leaves that path null.
			xmlZipHregPath = configModule.moduleMatchProperty("xmlzip/subdir","type","HREG","path",false);

			// <classload mode="----"/>
			classLoadMode = configModule.moduleMatchProperty("classload","mode",false);
			
			// <rule path="---"/>
			rulePath = configModule.moduleMatchProperty("rule","path",false);
	
			// <network> --- </network>
			// リポジトリの参照名割当文字列を取得
			bk = configModule.moduleMatchProperty("network/server","name",REF_REPOSITORY_SERVER_NAME,"refer",true);
			
			// Two-step lookup: the server entry named Repository only carries a refer value, and
			// the server whose name equals that value supplies protocol and url. For example,
			// name=Repository refer=r1 leads to config/network/server[@name="r1"]. The refer value
			// is spliced into the expression between double quotes.
			serverElement = configModule.matchElement("config/network/server[@name=\"" + bk + "\"]",true);
			// リポジトリのプロトコル文字列,URL文字列を取得する。 
			repositoryServerProtocol = serverElement.getProperty("protocol");
			repositoryServerUrl = serverElement.getProperty("url");

	
			// アプリケーションサーバの参照名割当文字列を取得
			bk = configModule.moduleMatchProperty("network/server","name",REF_APPLICATION_SERVER_NAME,"refer",true);
			// Same two-step lookup for the Application role. Both roles may refer to the same
			// server entry, in which case they get the same protocol and url.
			serverElement = configModule.matchElement("config/network/server[@name=\"" + bk + "\"]",true);
			// アプリケーションサーバのプロトコル文字列,URL文字列を取得する。 
			applicationServerProtocol = serverElement.getProperty("protocol");
			applicationServerUrl = serverElement.getProperty("url");
	
			// <log type="error" file="error.log"/>
			errorLogFileName = configModule.moduleMatchProperty("log[@type=\"error\"]","file",true);
	
			// <log type="warning" file="warning.log"/>
			warningLogFileName = configModule.moduleMatchProperty("log[@type=\"warning\"]","file",true);
	
			// <log type="info" file="info.log"/>
			informationLogFileName = configModule.moduleMatchProperty("log[@type=\"info\"]","file",true);
			debugLogFileName = configModule.moduleMatchProperty("log[@type=\"info\"]","file",true);
	
			// <log path="---"/>, <log type="trace" path="---"/>
			logPath = configModule.matchProperty("config/log", "path", true);
			// logPath is looked up with matchProperty on the full config/log path and is required.
			// The trace path goes through moduleMatchProperty and may be absent.
			traceLogPath = configModule.moduleMatchProperty("log[@type=\"trace\"]", "path", false);
			
			// <frame>
			defaultFrame  = configModule.moduleMatchProperty("frame","default",false);
			
			// <execution>
			defaultExecution  = configModule.moduleMatchProperty("execution","default",false);

			// <errorhtml>
			defaultErrorHTML  = configModule.moduleMatchProperty("errorhtml","default",false);

			// <inputerror /> 未指定時null
			inputErrorHTML = configModule.moduleMatchProperty("inputerror","default",false);
			
			// <informationadd mode="hidden">
			informationAddMode  = configModule.moduleMatchProperty("informationadd","mode",false);
			// Both attributes come from the same informationadd element. Either can be null, and
			// no default is applied here.
			informationAddViewTrace  = configModule.moduleMatchProperty("informationadd","viewtrace",false);
			
			// <transactionerror>
			tranErrorGetItem = configModule.moduleMatchProperty("transactionerror/getitem","mode",false);
			// <transactionerror><serverparam process="stop"/></transactionerror>
			serverparamProcess = configModule.moduleMatchProperty("transactionerror/serverparam","process",false);
			
			// A missing serverparam process defaults to stop, so getServerparamProcess never
			// returns null once this method has completed. Any configured string is kept as given,
			// without checking it against next or stop.
			if(serverparamProcess == null){
				serverparamProcess = STRING_SERVERPARAM_STOP;
			}
			
			// <requestparameter>
			urlDecodeCharacter = configModule.moduleMatchProperty("requestparameter/decode","character",false);
			// JISAutoDetect is used when no request decode charset is configured; a configured
			// name is kept unchanged.
			if(urlDecodeCharacter == null){
				urlDecodeCharacter = "JISAutoDetect";
			}
			
			// <htmlregister>
			hregUrlDecodeCharacter = configModule.moduleMatchProperty("htmlregister/decode","character",false);
			// SJIS is the fallback when htmlregister/decode has no character attribute.
			if(hregUrlDecodeCharacter == null){
				hregUrlDecodeCharacter = "SJIS";
			}
			// Static assignment: the HTMLRegister decode charset becomes shared state in
			// URLDecoder, so whichever instance ran setProperties last decides it for everyone.
			URLDecoder.enc = hregUrlDecodeCharacter;
			
			// <log type="profile" mode="ON" file="---"/>
			String profileMode = null;
			profileMode = configModule.moduleMatchProperty("log[@type=\"profile\"]","mode",false);
			// Only ON, in any letter case, enables profiling. When it is not ON, the profile file
			// name is not read at all.
			if(profileMode != null && profileMode.length()>0 && profileMode.equalsIgnoreCase("ON") ){
				profileLogMode = true;
				profileLogFileName = configModule.moduleMatchProperty("log[@type=\"profile\"]","file",false);
			}
			
			// <kanjiconvert mode="---"/>
			kanjiConvertMode = configModule.moduleMatchProperty("kanjiconvert","mode",false);
	
			// <queryframe name="---">
			queryFrame = configModule.moduleMatchProperty("queryframe","name",false);
			
			// <queryexecution name="---">
			queryExecution = configModule.moduleMatchProperty("queryexecution","name",false);

			{
				// Session auto-creation defaults to true. A null value or true in any case gives
				// true; any other value, for example no, gives false.
				String strF = configModule.moduleMatchProperty("session", "create",false);
				if(strF == null){
					sessionAutoCreate = true;
				}else if(strF.equalsIgnoreCase(HTMLGatewayConf.STRING_TRUE)){
					sessionAutoCreate = true;
				}else{
					sessionAutoCreate = false;	
				}			
			}

			{
				// Unlike session/create, a missing usehtml attribute means false here; only true
				// in any case enables it.
				String strTTSSP = configModule.moduleMatchProperty("transactionerror/returnserverparam","usehtml",false);
				if(strTTSSP == null){
					returnServerParameterLikeHtml = false;
				}else if(strTTSSP.equalsIgnoreCase(HTMLGatewayConf.STRING_TRUE)){
					returnServerParameterLikeHtml = true;
				}else{
					returnServerParameterLikeHtml = false;	
				}	
			}
	
		}finally{
			serverElement = null;
			bk = null;
		}
	}
	
	
	// getメソッド
	/**
	 * 実行モードを示します。
	 */
	public String getExecuteMode(){
		return execMode;
	}
	
	/**
	 * リポジトリキャッシュの動作モードを示します。
	 */
	public String getRepositoryCacheMode(){
		return repositoryCache;
	}
	
	/**
	 * ログ出力を行うファイル名を示します。
	 */
	public String getLog(){
		// Returns the debug log file name, the same field that getDebugLogFileName returns.
		return debugLogFileName;
	}
	
	/**
	 * リポジトリに接続するためのプロトコルを示します。
	 */
	public String getRepositoryServerProtocol(){
		return repositoryServerProtocol;
	}
	
	/**
	 * リポジトリに接続するためのURLを示します。
	 */
	public String getRepositoryServerUrl(){
		return repositoryServerUrl;
	}
	
	/**
	 * リポジトリに接続するためのパス文字列を示します。
	 */
	public String getRepositoryServletPath(){
		// Returns the same url value as getRepositoryServerUrl; no separate servlet path is
		// stored.
		return repositoryServerUrl;
	}
	
	/**
	 * アプリケーションサーバに接続するためのプロトコルを示します。
	 */
	public String getApplicationServerProtocol(){
		return applicationServerProtocol;
	}
	
	/**
	 * アプリケーションサーバに接続するためのURLを示します。
	 */
	public String getApplicationServerUrl(){
		return applicationServerUrl;
	}
	
	/**
	 * ファイナライズ
	 */
	protected void finalize() throws Throwable {
		// Runs terminate before the superclass finalizer, so the settings are cleared when the
		// object is collected.
		terminate();
		super.finalize();
	}
	
	/**
	 * 終了処理
	 */
	public void terminate() {
		releaseObject();
	}

	/**
	 * クラスロードモードを示します。
	 */
	public String getClassLoadMode(){
		return classLoadMode;
	}

	/**
	 * ルールのパスを示します。
	 * @return ルールの基点
	 */
	public String getRulePath(){
		return rulePath;
	}
	
	/**
	 * オブジェクト（設定情報）を解放します。
	 */
	public void releaseObject(){
		// Only the mode, cache and server connection fields are cleared here. The log, frame and
		// other settings keep their values until setProperties assigns them again.
		execMode = null;
		repositoryCache = null;
		repositoryServerProtocol	= null;
		repositoryServerUrl 		= null;
		applicationServerProtocol 	= null;
		applicationServerUrl 		= null;
		super.releaseObject();
	}
	
	/**
	 * ログの基点を取得する
	 * @return logPath ログの基点
	 */
	public String getLogPath() {
		return logPath;
	}
	
	/**
	 * ログの基点を設定する
	 * @param logPath ログの基点
	 */
	public void setLogPath(String logPath) {
		// Overrides the configured log path; a later setProperties call replaces it again from the
		// file.
		this.logPath = logPath;
	}
	
	public String getTraceLogPath() {
		return traceLogPath;
	}
	
	/**
	 * エラーログファイル名を取得する。
	 */
	public String getErrorLogFileName(){
		return errorLogFileName;
	}
	
	/**
	 * ワーニングログファイル名を取得する。
	 */
	public String getWarningLogFileName(){
		return warningLogFileName;
	}
	
	/**
	 * インフォメーションログファイル名を取得する。
	 */
	public String getInformationLogFileName(){
		return informationLogFileName;
	}
	
	/**
	 * デバッグログファイル名を取得する。
	 */
	public String getDebugLogFileName(){
		return debugLogFileName;
	}
	
	/**
	 * 既定のフレーム名を取得する。
	 */
	public String getDefaultFrame(){
		return defaultFrame;
	}
	
	/**
	 * HTML定義に実行名が無い場合実行する基本サービスを返却する。
	 */
	public String getDefaultExecution(){
		return defaultExecution;
	}

	/**
	 * HTML定義に異常レコード名が無い場合の異常HTMLレコード名を返却する。
	 */
	public String getDefaultErrorHTML(){
		return defaultErrorHTML;
	}
	/**
	 * 入力エラー時に表示するHTML名を示します。
	 * @return 入力エラー時HTML名
	 */
	public String getInputErrorHTML(){
		return inputErrorHTML;
	}

	/**
	 * システム情報を表示するモードを取得する
	 * @return systemInfoMode システム情報表示モード
	 */
	public String getInformationAddMode(){
		return informationAddMode;
	}

	/**
	 * 実行トレースを表示するモードを取得する
	 * @return traceViewMode 実行トレース表示モード
	 */
	public String getInformationAddViewTrace(){
		return informationAddViewTrace;
	}
	
	/**
	 * <transactionerror>
	 * 		<getitem mode=[ true, false ] default="false"
	 * </transactionerror>
	 **/
	public String getTranErrorItemGet() {
		return tranErrorGetItem;
	}
	
	/**
	 * Returns the configured serverparam process, or stop when none was set.
	 */
	public String getServerparamProcess(){
		return serverparamProcess;
	}

	/**
	 * URLデコード時に参照する文字定義情報を返却する。
	 * @return 文字
	 */
	public String getUrlDecodeCharacter(){
		return urlDecodeCharacter;
	}
	
	/**
	 * HTMLRegisterをURLデコード時に参照する文字定義情報を返却する。
	 * @return 文字
	 */
	public String getHregDecodeCharacter() {
		return hregUrlDecodeCharacter;
	}
	
	/**
	 * 漢字コード変換モードを返却する。
	 * @return 文字
	 */
	public String getKanjiConvertMode() {
		return kanjiConvertMode;
	}
	
	/**
	 * アプリ起動引数用の実行フレーム名を取得する。
	 */
	public String getQueryFrame(){
		return queryFrame;
	}
	
	/**
	 * アプリ起動引数用の実行実行名を取得する。
	 */
	public String getQueryExecution(){
		return queryExecution;
	}
	
	/**
	 * リポジトリの動作モードを示します。
	 * @return net: マスタモード, exclusive: スレーブモード
	 */
	public String getIntRepositoryMode(){
		// Returns net or exclusive once setProperties has run.
		return repositoryMode;
	}
	
	/**
	 * リポジトリがスレーブモードか否かを示す。
	 * @return マスタモードの場合:false, スレーブモードの場合: true
	 */
	public boolean isExclusive(){
		// Reference comparison suffices because setProperties stores one of the two constant
		// objects, never the string read from the file.
		if(repositoryMode == STRING_REPOSITORY_MODE_EXCLUSIVE){
			return true;
		}
		return false;
	}
	/**
	 * コンパイル済みHAMC定義を展開したディレクトリを示します。
	 */
	public String getXmlZipHamcPath() {
		return xmlZipHamcPath;
	}

	/**
	 * コンパイル済みHREG定義を展開したディレクトリを示します。
	 */
	public String getXmlZipHregPath() {
		return xmlZipHregPath;
	}
	
	/**
	 * True only when the profile log mode was ON. HTMLGatewayManager.profileLog checks this before
	 * every profile write.
	 */
	public boolean getProfileLogMode(){
		return profileLogMode;
	}
	
	public String getProfileLogFileName(){
		return profileLogFileName;
	}


	/**
	 * True unless session create is set to a value other than true.
	 */
	public boolean isSessionAutoCreate(){return sessionAutoCreate;}

	/** サーバーパラメータを HTML として扱うか（transactionerror/returnserverparam@usehtml） */
	protected boolean returnServerParameterLikeHtml = false;
	/**
	 * False unless transactionerror/returnserverparam usehtml is true in any case.
	 */
	public boolean isServerParameterLikeHtml() { return returnServerParameterLikeHtml; }
}
