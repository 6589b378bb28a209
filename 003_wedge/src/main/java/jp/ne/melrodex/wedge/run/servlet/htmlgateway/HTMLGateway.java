/*
 * Serves HTTP requests by turning a frame name and an execution name, taken from the query or from
 * configured defaults, into a page. init and _init load the configuration, log files, optional
 * access-log and common-process plug-ins, a version check and a license check, and keep them in
 * static fields that every request reads. For each request, service calls _service. _service binds
 * request parameters onto items of an ItemManager and loads frame definitions, either from
 * repository files in exclusive mode or through a RepositoryGetter. It then runs an Execution and
 * writes an input-error page, an execution-error page or the execution's own response. If
 * initialization failed, servletStartFlag stays false and the next request runs _init again before
 * anything else.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.license.local.RequestLicenseForHtmlGateway;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.HTMLGatewayInitAccessLogRecordImpl;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.HTMLGatewayRequestAccessLogRecordImpl;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.HTMLGatewayResponseAccessLogRecordImpl;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.LogInterfaceConfig;
import jp.ne.melrodex.wedge.run.common.extension.commonprocess.CommonProcessInterfaceConfig;
import jp.ne.melrodex.wedge.run.common.extension.commonprocess.HTMLGatewayInitCommonProcessRecordImpl;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.logger.HTMLGatewayAccessLog;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.logger.HTMLGatewayAccessLogN;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.executer.HTMLGatewayCommonProcess;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;
import jp.ne.melrodex.wedge.version.WebtribeVersion;

/** Webtribe Run 用 Servlet Interface クラス
 * 当クラスは、 HTTP でアクセスされた画面内容 及び
 * 当ServletConfigにセットされているパラメータ値をもとに
 * 画面遷移を行う。
 */
public class HTMLGateway extends HttpServlet {

	/**
	 * Error log path copied from the configuration in _init; the same file is also set as
	 * wedgeLog's normal log file.
	 */
	public static String errLogFile = null;
	public static String debugLogFile = null;
	public static Date now = null;
	/**
	 * Loaded configuration shared by every instance; it stays null until _init has built it, which
	 * _service checks before using it.
	 */
	public static HTMLGatewayConf conf = null;
	/**
	 * Holds the conf init parameter; when that is null and the default relative file exists, _init
	 * puts the default path here instead.
	 */
	public static String confFilePath = null;
	/**
	 * Checked with File.exists, so it is resolved against the process working directory rather
	 * than the web application.
	 */
	private static final String defaultConfigFileName = "conf/HTMLGateway.wdg";
	private static final String defaultLogFileName = "logs/HTMLGateway.log";
	/**
	 * Starts as test and is replaced in _init by the configured mode, or by an empty string when
	 * none is set; only the exact value run stops debug output on the input-error page and in
	 * serverError.
	 */
	public static String executeMode = "test";
	public static WedgeLog2 wedgeLog = null;
	/**
	 * License client created in _init; its isZippedXML result decides whether exclusive repository
	 * mode may stay on.
	 */
	public static RequestLicenseForHtmlGateway requestLicense = null;
	//パラメータクエリ用変数
	private static String queryFrame = "WTFrame";
	/**
	 * The frame and execution parameter names can be replaced by non-empty configuration values in
	 * _init, while the trace parameter name never changes.
	 */
	private static String queryExecution = "WTExecution";
	private static String queryTrace = "trace";
	/**
	 * Set only after the license check succeeds; while false, each request runs _init again, and
	 * the generic error page reports an initialization failure instead of an internal error.
	 */
	private boolean servletStartFlag = false;
	/**
	 * Static copy of the config passed to init, handed to the manager and to the plug-in init
	 * records.
	 */
	public static ServletConfig servletConfig = null;

	// アクセスログ（interface/accesslog）の実装クラス
	private HTMLGatewayAccessLog accessLogger = null;

	// 共通処理（interface/commonprocess）の設定
	private CommonProcessInterfaceConfig comProcConf = null;
	/** Servlet 初期化時処理
	 * ServletConfig の「conf」パラメータで指定された設定ファイルをもとに初期化を処理する。
	 * 処理時エラーが発生した場合は、SystemOutに出力する。
	 */
	public void init(ServletConfig servletConfig) throws ServletException {
		// The static field is assigned before _init runs, because _init and the plug-in init
		// records read it.
		this.servletConfig = servletConfig;
		super.init(servletConfig);
		try {
			// Exceptions from _init are only printed and not rethrown, so the container still puts
			// the servlet into service and the first request retries initialization through
			// servletStartFlag.
			confFilePath = servletConfig.getInitParameter("conf");
			_init();
		}catch(Exception e){
			System.out.println("\nError has occured while HTMLGatewayEngine initing.");
			System.out.print(WedgeLibrary.stackTraceToString(e));
		}
	}
	/**
	 * Builds the shared state in a fixed order: log, configuration, log file names, plug-ins,
	 * query names, version check, then license check. Any exception leaves servletStartFlag false,
	 * so a request-time call repeats the whole sequence from the start.
	 */
	public void _init() throws Exception{
		wedgeLog = new WedgeLog2();
		
		// Example: with no conf parameter and conf/HTMLGateway.wdg present in the working
		// directory, that file is loaded; if the file is absent, confFilePath stays null and is
		// passed to the configuration as it is.
		if (confFilePath == null && (new File(defaultConfigFileName).exists())){
			confFilePath = defaultConfigFileName;
		}
		conf = new HTMLGatewayConf();
		conf.setConfigFileName(confFilePath);
		conf.load();
		errLogFile = conf.getErrorLogFileName();
		wedgeLog.setLogFileName(errLogFile);
		wedgeLog.setErrorLogFileName(errLogFile);
		wedgeLog.setProfileLogFileName(conf.getProfileLogFileName());
		wedgeLog.setLogerFormat(conf.getLogFormatter());
		// アクセスログと共通処理の実装クラスを作り、初期化時の処理を呼ぶ
		LogInterfaceConfig logIfConf = conf.getLogIfConfig();
		if (logIfConf != null) {
			// The plug-in class is created reflectively through its no-argument constructor; only
			// implementations of the HTMLGatewayAccessLogN subtype receive the init callback,
			// while the others are used only per request.
			accessLogger = (HTMLGatewayAccessLog) Class.forName(logIfConf.getClassName()).newInstance();
			if (accessLogger instanceof HTMLGatewayAccessLogN) {
				((HTMLGatewayAccessLogN) accessLogger).execOnInit(
					new HTMLGatewayInitAccessLogRecordImpl(servletConfig, conf, getServletContext(), logIfConf.getParam()));
			}
		}
		// The common-process config is kept in a field because each request builds a fresh
		// instance from it through createCommonProcess; the instance made here receives only the
		// init callback and is then dropped.
		comProcConf = conf.getCommonProcessIfConfig();
		if (comProcConf != null) {
			createCommonProcess().execOnInit(new HTMLGatewayInitCommonProcessRecordImpl(servletConfig, conf, comProcConf.getParam()));
		}
		
		//デバッグログファイル名の取得
		debugLogFile = conf.getDebugLogFileName();
		// A missing mode becomes an empty string so that later equals calls on executeMode never
		// see null; an empty mode behaves like any mode other than run.
		executeMode = conf.getExecuteMode();
		if (executeMode == null){ executeMode = ""; }
		// Blank configured names keep the built-in defaults, so request parsing always has a
		// non-empty parameter name to look for.
		if (conf.getQueryFrame() != null && !conf.getQueryFrame().equals("")){
			queryFrame = conf.getQueryFrame();
		}
		if (conf.getQueryExecution() != null && !conf.getQueryExecution().equals("")){
			queryExecution = conf.getQueryExecution();
		}
		wedgeLog.setLogFileName(errLogFile);
		// Initialization stops here when the configuration does not match the module version,
		// before any license is requested.
		if (WebtribeVersion.checkVersion(conf) == false) {
			String msg = "リポジトリ Version と 当モジュールVersionが一致しません。 \n";
			msg += "DB Repository Version = "
			+ WebtribeVersion.db_repository
			+ "\n";
			msg += "Webtribe Repository Version = "
			+ "1.00"
			+ "\n";
			throw new Exception(msg);
		}
		boolean chkRes = false;
		try {
			// startUp decides the outcome: a false result becomes an exception below, while any
			// throwable from the check is logged and replaced by an exception with a fixed
			// message.
			requestLicense = new RequestLicenseForHtmlGateway(conf,wedgeLog);
			chkRes = requestLicense.startUp();
			//RepositoryModeによる処理の切り替え
			if (requestLicense.isZippedXML() == false && conf.isExclusive()) {
				wedgeLog.errorLog(
					"RepositoryMode = "
						+ "Exclusive"
						+ "で"
						+ "実行しようとしましたが、Runtimeライセンスが見つかりませんでした。");
				conf.setRepositoryMode("net");
			}
		} catch (Throwable t) {
			// If logging the failure also fails, both stack traces are printed to standard error
			// so neither failure is lost.
			try{
				wedgeLog.errorLog("ライセンスチェック時にエラーが発生しました",t);
			}catch(Throwable t7){
				t.printStackTrace();
				t7.printStackTrace();
			}
			throw
				new Exception("ライセンスチェック時にエラーが発生しました");
		}
		// The only place where servletStartFlag becomes true.
		if (chkRes) {
			servletStartFlag = true;
		} else {
			throw new Exception("ライセンスチェック違反です。");
		}
		// Printed only after a successful start, so these lines in standard output show the
		// effective modes.
		System.out.println("EXECUTE MODE = " + executeMode);
		System.out.println("REPOSITORY MODE = " + conf.getRepositoryMode());
		System.out.println("REPOSITORY CACHE MODE = " + conf.getRepositoryCacheMode());
		System.out.println("INFORMATION ADD MODE = " + conf.getInformationAddMode());
		// Any protocol other than rmi, including none at all, is reported as the servlet engine.
		if (conf.getRepositoryServerProtocol() != null
			&& conf.getRepositoryServerProtocol().equals("rmi")) {
			System.out.println("REPOSITORY SERVER ENGINE = RMI");
		} else {
			System.out.println("REPOSITORY SERVER ENGINE = SERVLET");
		}
		if (conf.getApplicationServerProtocol() != null &&
			conf.getApplicationServerProtocol().equals("rmi")){
			System.out.println("APPLICATION SERVER ENGINE = RMI");
		}else{
			System.out.println("APPLICATION SERVER ENGINE = SERVLET");
		}
		//エンコード文字コード情報出力
		System.out.println("URLDECODE_CHARACTER = " + conf.getUrlDecodeCharacter());
		System.out.println("HTMLREGISTER_URLDECODE_CHARACTER = " + conf.getHregDecodeCharacter());
		System.out.println("\nHTMLGatewayEngine has inited successfully.\n");
	}
	/** Serviceメソッド
	 * servletが呼び出された場合に通るメソッド
	 * Servletのentry point
	 *
	 * <p>
	 * <pre>
	 * 処理概要
	 *		_service を呼び出し、サービスの実行を行います。
	 *
	 * 処理例外
	 *		本メソッドが呼び出すメソッドが、例外を発生し
	 *		た場合、その内容を文字列に編集しブラウザにそ
	 *		の内容を返す。
	 * </pre>
	 *
	 * @param request サーバに渡されたリクエスト
	 * @param response サーバへのレスポンス
	 * @throws ServletException
	 * @throws IOException
	 */
	public void service(
		HttpServletRequest request,
		HttpServletResponse response)
		throws ServletException, IOException {
			
		// The manager is created per request outside _service so that the finally block can still
		// reach the common-process executer when _service throws partway through.
		HTMLGatewayManager manager = new HTMLGatewayManager();
		try {
			_service(request,response,manager);
		}catch(Throwable t){
			try{
				wedgeLog.errorLog(
					"HTMLGateway処理時にエラーが発生しました。",
					t);
				//出力
				response.setContentType("text/html; charset=Shift_JIS");
				// getWriter throws if the output stream was already taken for this response; that
				// case falls into the inner catch and is only logged.
				PrintWriter wr = response.getWriter();
				wr.println("<HTML>");
				wr.println("<BODY>");
				// The heading separates a failed start from a runtime error, and the stack trace
				// is escaped so that its text renders literally inside the pre block.
				if (servletStartFlag) {
					wr.println("HTMLGateway で内部エラーが発生しました。");
				} else {
					wr.println(
						"Servlet初期化時にエラーが発生しました。");
				}
				wr.println("<hr><pre>");
				wr.println(escapeHtml(WedgeLibrary.stackTraceToString(t)));
				wr.println("</pre><hr>");
				wr.println("</BODY>");
				wr.println("</HTML>");
			}catch(Throwable t2){
				wedgeLog.errorLog(
					"エラー情報をブラウザに返答できませんでした。",
					t2);
			}
		} finally {
			// 要求で作った共通処理の終了時の処理
			if (manager.getCommonProcessExecuter() != null) {
				// The finally hook runs once per request whether _service returned normally,
				// returned early or threw; a failure inside the hook is logged and not passed on.
				try {
					manager.getCommonProcessExecuter().commonProcessOnFinally();
				} catch (Exception e) {
					wedgeLog.errorLog("HTMLGateway common process on finally", e);
				}
			}
		}
	}

	/**
	 * Creates a new common-process instance reflectively from the configured class name; callers
	 * must make sure comProcConf is not null.
	 */
	private HTMLGatewayCommonProcess createCommonProcess() throws Exception {
		return (HTMLGatewayCommonProcess) Class.forName(comProcConf.getClassName()).newInstance();
	}

	// 要求パラメータの名前の項目（要求の順）
	private static List requestItems(HttpServletRequest request, ItemManager itemManager) {
		// Keeps only parameters whose names resolve to an item, in the order the container lists
		// the names; unknown names are dropped.
		List items = new ArrayList();
		for (Enumeration names = request.getParameterNames(); names.hasMoreElements();) {
			Object item = itemManager.get(names.nextElement());
			if (item != null) {
				items.add(item);
			}
		}
		return items;
	}
	/**
	 * Normal entry with debugFlag false; the four-argument form with debugFlag true forces tracing
	 * on in test mode regardless of the trace parameter.
	 */
	public void _service(
		HttpServletRequest request,
		HttpServletResponse response,
		HTMLGatewayManager manager) throws Exception{
			_service(request,response,manager,false);

	}
	/**
	 * Runs one request from start to end: resolve the frame and execution names, set up tracing
	 * and items, load definitions, bind parameters, call the plug-ins, execute, render, then
	 * release the repository objects. Several branches return early and skip the release steps at
	 * the end.
	 */
	public void _service(
		HttpServletRequest request,
		HttpServletResponse response,
		HTMLGatewayManager manager,
		boolean debugFlag)
		throws Exception {
			// Retries initialization lazily; if it fails again, the exception reaches the error
			// page built in service.
			if (servletStartFlag == false) {
				_init();
			}
			//コンフィグファイル生成エラー
			if (conf == null) {
				throw new Exception("HTMLGateway ConfigFile Not Found");
			}
			String strExeName = null;
			String strFrameName = null;
			RepositoryGetter repositoryGetter = null;
			WedgeDataManager repositoryFrame = null;
			RepositoryFileReader reader = null;
			//フレーム名・実行名の取得
			if (request.getContentLength() <= 0
				&& !request.getParameterNames().hasMoreElements()) {
				//パラメータ指定なしの場合は、コンフィグファイルのデフォルト値を使用
				strFrameName = conf.getDefaultFrame();
				strExeName = conf.getDefaultExecution();
				// With no body, no parameters and no default frame, a page listing the request
				// headers is written and the request ends without touching the repository.
				if (strFrameName == null || strFrameName.equals("")) {
					response.getOutputStream().write(noContentLength(request).getBytes());
					response.getOutputStream().flush();
					response.getOutputStream().close();
					return;
				}
			} else {
				// When parameters exist, each missing name falls back to its configured default,
				// and both names must end up non-empty; for example, WTFrame=F1 with no
				// WTExecution and no default execution throws the execution-not-found error.
				strFrameName = request.getParameter(queryFrame);
				strExeName = request.getParameter(queryExecution);
				if (strFrameName == null) {
					strFrameName = conf.getDefaultFrame();
				}
				if (strExeName == null) {
					strExeName = conf.getDefaultExecution();
				}
				if (strFrameName == null || strFrameName.equals("")) {
					throw new RuntimeException(
						"QueryParameter (" + queryFrame + ") is not found.");
				}
				if (strExeName == null || strExeName.equals("")) {
					throw new RuntimeException(
						"QueryParameter (" + queryExecution + ") is not found.");
				}
			}
			// Creates a session if none exists, so every request that gets this far has a session
			// id for logging and repository access.
			HttpSession session = request.getSession(true);
			request.getParameter("html");
			String strUserAgent = request.getHeader("user-agent");
			// A missing user agent becomes an empty string for the logs and for the
			// user-agent-based HTML lookup.
			if (strUserAgent == null) {
				strUserAgent = "";
			}
			String strSessionID = session.getId();
			//TraceFlag取得
			String traceFlag = request.getParameter(queryTrace);
	
			// Tracing is on only in test mode, either by trace=ON (case-sensitive) or by
			// debugFlag; outside test mode the trace parameter is ignored.
			boolean trace = false;
			//テストモードの場合のみトレースを有効にする
			if ("test".equals(conf.getExecuteMode())) {
				if (traceFlag != null && traceFlag.equals("ON")) {
					trace = true;
				} else if (debugFlag) { //再表示の場合は、内部フラグでクエリ項目に関係なく強制的にON
					trace = true;
				}
			}
			String userID = "";
			HTMLGatewayTraceLog traceLog = new HTMLGatewayTraceLog(wedgeLog);
			traceLog.setTraceMode(trace);
	
			manager.initialize(request, response, servletConfig, traceLog);
			// The item manager is built from the initialized manager and registered back on it, so
			// later code can reach items through either object.
			ItemManager itemManager = new ItemManager(manager);
			manager.setItemManager(itemManager);
			//イベントトレースログ用配列
			String[] wk_workTexts = new String[39];
			// The 39-slot array is shared with the trace log: slot 9 holds the frame and execution
			// names joined with no separator, slot 2 the client address, and slot 14 the trace
			// state, which is also stored as control value 14.
			wk_workTexts[9] = strFrameName + strExeName;
			wk_workTexts[2] = request.getRemoteAddr();
			if (trace){
				wk_workTexts[14] = "ON";
			}else{
				wk_workTexts[14] = "OFF";
			}
			itemManager.setControlValue(14,wk_workTexts[14]);
			//イベントログ用配列をログオブジェクトに登録
			traceLog.setVector(wk_workTexts);
			//トレースログ出力先の設定
			if(conf.getTraceLogPath() == null || conf.getTraceLogPath().length() == 0){
				// Trace logs go to an HTMLGateway subdirectory of the trace log path, or of the
				// general log path when no trace path is set; the paths are joined by plain
				// concatenation, so the configured path must end with a separator.
				wedgeLog.setServerSubTraceLogHome(conf.getLogPath() + "HTMLGateway/");
			}else{
				wedgeLog.setServerSubTraceLogHome(conf.getTraceLogPath() + "HTMLGateway/");
			}
			//アクセスログ出力
			traceLog.writeAccessLog(strFrameName, strExeName, strSessionID, strUserAgent, request);
	
			String clientip = wk_workTexts[2];
			//Profile Log
			manager.setFrameName(strFrameName);
			manager.setExeName(strExeName);
			manager.setIP(clientip);
			manager.profileLog("Start   HTMLGateway");
			manager.profileLog("Execute Get Repository Data");
			WedgeRecord repositoryFramesystem = null;
			WedgeRecord repositoryItemsystem = null;
			WedgeRecord repositoryExesystem = null;
	
			//リポジトリファイルの読み出しを処理する
			manager.setExclusive(conf.isExclusive());
			// Exclusive mode first tries the repository files; if the frame is not found there,
			// the flag is cleared and the getter path below takes over.
			if(manager.isExclusive()){
				reader = new RepositoryFileReader(manager);
				manager.setReader(reader);
				if(!reader.getFrame(strFrameName, strExeName, itemManager)){
					manager.setExclusive(false);
				}
			}
	
			// Both the frame record and the execution record must be present; a missing one raises
			// an error naming the parameter and value, for example Repository data is not
			// found.(WTFrame=F1).
			if(!manager.isExclusive()){
				//Repository実体取得
				repositoryGetter = new RepositoryGetter(strSessionID,userID);
				repositoryGetter.initialize();
				repositoryFrame = repositoryGetter.getFrame(strFrameName);
				manager.setFrameDataManager(repositoryFrame);
	
				repositoryFramesystem = repositoryFrame.getObject("HTMLGATEWAY","FRAME");
				repositoryItemsystem = repositoryFrame.getObject("HTMLGATEWAY","ITEM");
				repositoryExesystem = repositoryFrame.getObject("HTMLGATEWAY", "EXECUTION_H");
	
				if (repositoryFramesystem.firstObject() == null) {
					throw new RuntimeException(
						"Repository data is not found."
							+ "("
							+ queryFrame
							+ "="
							+ strFrameName
							+ ")");
				}
				if (repositoryExesystem.firstObject() == null) {
					throw new RuntimeException(
						"Repository data is not found."
							+ "("
							+ queryExecution
							+ "="
							+ strExeName
							+ ")");
				}
				// Items are built from the repository item records only on this path, because in
				// exclusive mode reader.getFrame was handed itemManager directly; clearing the
				// flag makes the later steps use repositoryFrame.
				itemManager.initialize(repositoryItemsystem);
				manager.setExclusive(false);
			}
			
			if (conf.getProfileLogMode())
				manager.profileLog("Execute Create Query Parameter");
	
			//フレームパラメータ名の格納
			itemManager.addItem("@WEDGEFRAME", queryFrame).setItemType(
				DataInterface.TYPE_TEXT);
			//実行パラメータ名の格納
			itemManager.addItem("@WEDGEEXECUTION", queryExecution)
				.setItemType(
				DataInterface.TYPE_TEXT);
			//URIの格納
			Item uriItem = itemManager.addItem("@HTMLGATEWAY", "HTMLGateway のURI");
			// These built-in items expose the servlet URI and the session id to pages;
			// makeTraceModeExecuteButton reads the URI back from the @HTMLGATEWAY item.
			uriItem.setItemType(DataInterface.TYPE_TEXT);
			uriItem.setValue(request.getRequestURI());
	
			//セッションIDの格納
			Item sessionId = itemManager.addItem("@SESSIONID", "SessionID");
			sessionId.setItemType(DataInterface.TYPE_TEXT);
			sessionId.setValue(session.getId());
			//エラー項目⇒値用領域
			Item errorItems =
				itemManager.addItem("WedgeErrorItems", "チェックエラー項目");
			// Column-type items gather one entry per failed check; the built-in error template
			// prints the item names and messages side by side by loop index.
			errorItems.setItemType(DataInterface.TYPE_COLUMN);
			Item message =
				itemManager.addItem("WedgeErrorMessages", "チェックエラーメッセージ");
			message.setItemType(DataInterface.TYPE_COLUMN);
	
			String encoding = conf.getUrlDecodeCharacter();
			Enumeration keysEnu = request.getParameterNames();
	
			if (keysEnu != null) {
				// An empty decode character setting turns off re-decoding; otherwise each value is
				// turned back into its ISO-8859-1 bytes, which recovers the raw bytes the
				// container decoded, and is decoded again with the configured charset.
				boolean decodeFlag = (conf.getUrlDecodeCharacter().length() != 0);
				String key = null;
				Item keyItem = null;
				String[] values = null;
				String tempValue = null;
				while (keysEnu.hasMoreElements()) {
					key = (String) keysEnu.nextElement();
					keyItem =  (Item) itemManager.get(key);
					if (keyItem != null) {
						//キーをもとにリクエストの値を取得
						values = request.getParameterValues(key);
						if (values != null){
							//Debugログ出力
							traceLog.writeQueryDataGet(keyItem,values,encoding);
							for (int i = 0; i < values.length; i++) {
								//文字コードデコード処理
								if(decodeFlag){
									tempValue = new String(values[i].getBytes("8859_1"),encoding);
								}else{
									tempValue = values[i];
								}
								//値格納
								if (keyItem.getItemType() >= 11) {
									// Item types 11 and above collect every value of a repeated
									// parameter through addValue; lower types use setValue, so for
									// a=1&a=2 the value 2 remains.
									keyItem.addValue(tempValue);
								} else {
									keyItem.setValue(tempValue);
								}
								//入力値チェック
								if (keyItem.getDefaultCheck()) {
									// When the item's default check is on, each value is checked
									// right after it is stored, and failures are added to the two
									// error items.
									keyItem.checkUseWedgeDataCheck(errorItems, message);
								}
							}
						}
						values = null;
						keyItem = null;
					} else if (
						!key.equals(queryFrame)
							&& !key.equals(queryExecution)
							&& !key.equals(queryTrace)) {
							//Debugログ出力
							traceLog.writeQueryDataGetMiss(key);
					}
					key = null;
				}
				// Unmatched names other than the frame, execution and trace parameters were logged
				// as misses above; this closes the parameter section of the trace.
				traceLog.writeQueryDataGetEnd();
				key = null;
				values = null;
				keysEnu = null; //Enumration
			}
			// アクセスログと共通処理へ要求（要求パラメータの項目）を渡す
			List inRecord = requestItems(request, itemManager);
			// The access log receives the bound items before execution; its failures are only
			// logged, so logging cannot stop the request.
			if (accessLogger != null) {
				try {
					accessLogger.execOnRequest(new HTMLGatewayRequestAccessLogRecordImpl(manager, manager.getControlRecord(),
						conf.getLogIfConfig().getParam(), inRecord));
				} catch (Exception e) {
					wedgeLog.errorLog("HTMLGateway access log on request", e);
				}
			}
			CommonProcessExecuter comProc = null;
			// A fresh plug-in instance is registered on the manager before any of its hooks run,
			// so the finally block in service can call commonProcessOnFinally even if a later step
			// throws.
			if (comProcConf != null) {
				HTMLGatewayCommonProcess commonProcess = createCommonProcess();
				commonProcess.setManager(manager);
				comProc = new CommonProcessExecuter(comProcConf.getParam(), manager, commonProcess);
				manager.setCommonProcessExecuter(comProc);
				comProc.commonProcessOnPreRequest();
				comProc.commonProcessOnRequest(inRecord);
			}
			//実行結果
			int errorFlags = 0;
			//実行オブジェクト生成
			Execution execution = new Execution();
			// In exclusive mode the execution gets no repository frame and works from the items
			// alone.
			if(manager.isExclusive()){
				execution.initialize(itemManager);
			}else{
				execution.initialize(itemManager, repositoryFrame);
			}
			manager.setExecution(execution);
			execution.setManager(manager);
			// Any check error sets control value 15 to 9 and skips execution entirely; otherwise
			// execution runs unless the common process asked to skip it.
			if (errorItems.getSize() > 0) {
				//入力チェックエラー
				itemManager.setControlValue(15, String.valueOf(9));
				errorFlags = 9;
			}else if (comProc == null || !comProc.isSkipExecution()) {
				traceLog.writeExecutionLog("Start",strExeName,execution);
				manager.profileLog("Start   Execution");
				if (comProc != null) {
					comProc.commonProcessOnExecutionStart();
				}
				errorFlags = execution.execute(strExeName);
				if (comProc != null) {
					comProc.commonProcessOnExecutionEnd(errorFlags);
				}
				manager.profileLog("End     Execution");
				traceLog.writeExecutionLog("End",strExeName,execution);
				// When the execution has already written its own reply, the method returns before
				// rendering, the plug-in response hooks and the resource release.
				if(manager.getNoResponseFlag()){
					return;
				}
			}
			//ブラウザ送信処理
			String errorCheck = itemManager.getControlValue(15);
			// Control value 15 equal to 9 can also be set by the execution itself, not only by the
			// input checks above; in both cases the input-error page is rendered.
			boolean checkError =
				errorCheck != null
					&& errorCheck
						.equals(String.valueOf(9));
			if (checkError) {
				traceLog.writeLog("チェックエラー発生");
				String html = null;
				WedgeDataRecord errorRecord = null;
				// Looks up the configured input-error HTML first in the repository files
				// (exclusive mode only), then through the repository getter, and falls back to a
				// built-in template.
				try {
					String input_error_html = null;
					String mime_type = null;
					String char_set = null;
					boolean defaultHtml = false;
					execution.getErrorHtml();
					if (conf.getInputErrorHTML() != null
						&& !conf.getInputErrorHTML().equals("")) {
						boolean searchError = false;
						if(conf.isExclusive()){
							if(manager.getReader() == null){
								manager.setReader(new RepositoryFileReader(manager));
							}
							// The definition is chosen by HTML name together with the user agent.
							DefinitionHtml def = reader.getHtml(conf.getInputErrorHTML(), strUserAgent);
							if(def != null){
								input_error_html = conf.getInputErrorHTML();
								html = def.getSource();
								mime_type = def.getMimeType();
								char_set = def.getCharset();
								searchError = true;
							}
						}
						if(!searchError){
							// A getter exists only if the non-exclusive path ran, so one is
							// created here when needed.
							if (repositoryGetter == null) {
								repositoryGetter =
									new RepositoryGetter(strSessionID, userID);
								repositoryGetter.initialize();
							}
							errorRecord =
								repositoryGetter.getHtml(
									conf.getInputErrorHTML(),
									strUserAgent);
							if (errorRecord != null) {
								html = errorRecord.getObject("SOURCE").getValue();
								input_error_html = errorRecord.getObject("HTML_PNAME").getValue();
								mime_type = errorRecord.getObject("MIME_TYPE").getValue();
								char_set = errorRecord.getObject("CHARSET").getValue();
							}
						}
					}
					// The built-in template uses the #IF, #LOOP and #= markers that
					// modifyHtml.execute expands against itemManager, just as it does for
					// repository HTML.
					if (html == null) {
						//入力エラー画面が取得できない場合は、組み込みのエラー画面を使用
						StringBuffer errMessage = new StringBuffer();
						errMessage.append(
							"<html><head><title>エラーが発生しました</title></head>\n");
						errMessage.append("<HEAD>\n");
						errMessage.append("<TITLE>入力エラー</TITLE>\n");
						errMessage.append("</HEAD>\n");
						errMessage.append("<BODY BgColor=\"white\">\n");
						errMessage
							.append("  #IF WedgeErrorItems.count() = \"Error!!\"#\n");
						errMessage.append("  #ELSE#\n");
						errMessage
							.append(
								"          #IF WedgeErrorItems.count() = \"0\"#\n");
						errMessage.append("                  <FONT SIZE=1>\n");
						errMessage.append("                  処理エラーが発生しました。\n");
						errMessage.append("                  </font>\n");
						errMessage.append("          #ELSE#\n");
						errMessage.append("                  <FONT SIZE=+1>\n");
						errMessage.append("                  入力値が誤りです。\n");
						errMessage.append("                  </FONT>\n");
						errMessage.append("                  <P>\n");
						errMessage.append("                  <TABLE BORDER=0>\n");
						errMessage.append(
							"                  #LOOP 1 WedgeErrorItems#\n");
						errMessage.append("                 <TR>\n");
						errMessage.append(
							"                  <TD>#=WedgeErrorItems.$1#</TD>\n");
						errMessage.append(
							"                  <TD> -> </td>");
						errMessage.append(
							"                  <TD>#=WedgeErrorMessages.$1#</TD>\n");
						errMessage.append("                  </TR>\n");
						errMessage.append("                  #NEXT#\n");
						errMessage.append("                  </TABLE>\n");
						errMessage.append("          #ENDIF#\n");
						errMessage.append("  #ENDIF#\n");
						errMessage
							.append(
								"<input type=\"button\" onClick=\"history.back()\" value=\"戻る\">\n");
						errMessage.append("</BODY>\n");
						errMessage.append("</HTML>\n");
						html = errMessage.toString();
						mime_type = "text/html";
						char_set = "SJIS";
						input_error_html = "HTMLGatway";
						defaultHtml = true;
					}
					String str = null;
					ModifyHTML modifyHtml = new ModifyHTML(input_error_html);
					if (html != null) {
						String contentType = null;
						String source = null;
						String charset = null;
						//組み込みのエラー画面以外はURLデコードする
						if (defaultHtml) {
							source = html;
						} else {
							source = URLDecoder.decode(html);
						}
						if(mime_type == null || mime_type.equalsIgnoreCase("")){
							wedgeLog.errorLog("出力予定のmimetypeが見つかりません");
							mime_type = "text/html";
						}
						// Example: for char_set SJIS|UTF-8, charset becomes SJIS and char_set
						// becomes UTF-8; with no pipe, both keep the same value.
						if(char_set != null && !char_set.equals("")){
							//文字コードが２重に指定された場合⇒No.1:デバッグ情報文字コード、No.2:結果文字コード
							int unionIdx = char_set.indexOf("|");
							if(unionIdx == -1){
								charset = char_set;
							}else{
								charset = char_set.substring(0,unionIdx);
								char_set = char_set.substring(unionIdx + 1,char_set.length());
							}
						}else{
							//Log
							wedgeLog.errorLog("出力予定のcharsetが見つかりません");
							char_set = "SJIS";
							charset = char_set;
						}
						contentType = mime_type + "; charset=" + char_set;
						// The expanded page is encoded with the result charset, so an unsupported
						// charset name throws here and reaches the catch below.
						byte[] responseData = modifyHtml.execute(source, itemManager).getBytes(char_set);
						response.setContentType(contentType);
						OutputStream os = response.getOutputStream();
						os.write(responseData);
						// Debug info is written after the page unless the mode is exactly run.
						if(!executeMode.equals("run")){
							str = getDebugInfo(request,itemManager);
							os.write(str.getBytes(charset));
						}
						os.flush();
						os.close();
						html = null;
						responseData = null;
						os = null;
					}
				} catch (Throwable t) {
					// The error record is terminated on both success and failure; on failure the
					// throwable is rethrown to service.
					if (errorRecord != null) {
						errorRecord.Terminate();
						errorRecord = null;
					}
					html = null;
					throw t;
				}
				if (errorRecord != null) {
					errorRecord.Terminate();
					errorRecord = null;
				}
				html = null;
				// This branch ends the request early, so manager.terminate runs here and the
				// release steps at the end of the method are skipped.
				manager.terminate();
				return;
			}
	
			// For result 2, an error HTML provided by the execution replaces the page unless
			// control value 38 is set. With no such HTML and no response, test mode or a missing
			// default error page produces an inline diagnostic page; otherwise the configured
			// default error page is used.
			if (errorFlags == 2) {
				if(execution.getErrorHtml() != null && !execution.getErrorHtml().equals("")){
					String status = itemManager.getControlValue(38);
					if(status == null || status.equals("")){
						execution.setHtml(execution.getErrorHtml());
					}
				}else if(execution.getResponse() == null) {
					String status = itemManager.getControlValue(38);
					if(status == null || status.equals("")){
						if( "test".equals(conf.getExecuteMode()) ||
								conf.getDefaultErrorHTML() == null ||
								conf.getDefaultErrorHTML().equals("")){
							// Each printed value is escaped, and the page ends with the trace-mode
							// restart form and the debug info.
							response.setContentType("text/html; charset=Shift_JIS");
							PrintWriter wr = response.getWriter();
							wr.println("<html><head></head><body>");
							wr.println("<h2>エラーが発生しました</h2>");
							wr.println("エラーメッセージ = [" + escapeHtml(execution.getErrorMessage()));
							wr.println("]<br><br>\n");
							wr.println("サーバーメッセージ = [");
							wr.println(escapeHtml(itemManager.getControlValue(16)));
							wr.println("]<br><br>\n");
							wr.println("詳細メッセージ = [");
							wr.println(escapeHtml(itemManager.getControlValue(17)));
							wr.println("]<br><br>\n");
							wr.println("例外メッセージ = [");
							wr.println(escapeHtml(itemManager.getControlValue(18)));
							wr.println("]<br><br>\n");
							wr.println("ＤＢエラーコード = [");
							wr.println(escapeHtml(itemManager.getControlValue(19)));
							wr.println("]<br><br>\n");
							wr.println("ＤＢエラーメッセージ = [");
							wr.println(escapeHtml(itemManager.getControlValue(21)));
							wr.println("]<br><br>\n");
							wr.println("エラークラス = [");
							wr.println(escapeHtml(itemManager.getControlValue(28)));
							wr.println("]<br><br>\n");
							wr.println("<pre>\n");
							wr.println(escapeHtml(execution.getExceptionMessage()));
							wr.println("</pre>\n");
							//トレースモード再送ボタン
							wr.println(makeTraceModeExecuteButton(request,itemManager));
							wr.println(getDebugInfo(request,itemManager));
							wr.println("</body></html>");
							manager.terminate();
							return;
						}
						//デフォルトエラー画面をセット
						execution.setHtml(conf.getDefaultErrorHTML());
					}
				}
			}
			String contentType = "text/html; charset=Shift_JIS";
			itemManager.getControlValue(38);
			manager.profileLog("Execute Create Html");
			// The repository getter is null when the exclusive path succeeded; makeResponse
			// receives it together with the user agent.
			execution.makeResponse(repositoryGetter, strUserAgent);
			contentType = execution.getContentType();
			byte[] responseData = execution.getResponse();
			// 共通処理とアクセスログへ応答（実行後の画面の項目と応答）を渡す
			List outRecord = new ArrayList(itemManager);
			// outRecord is a copy of the items after execution; if the common process asks to skip
			// the response, nothing is written and the access-log response hook is not called.
			if (comProc != null) {
				comProc.commonProcessOnResponse(outRecord, execution, errorFlags);
				if (comProc.isSkipResponse()) {
					return;
				}
			}
			if (accessLogger != null) {
				try {
					accessLogger.execOnResponse(new HTMLGatewayResponseAccessLogRecordImpl(manager, manager.getControlRecord(),
						conf.getLogIfConfig().getParam(), errorFlags, responseData, null, inRecord, outRecord));
				} catch (Exception e) {
					wedgeLog.errorLog("HTMLGateway access log on response", e);
				}
			}
			manager.profileLog("Execute Response Browser");
			// Falls back to Shift_JIS HTML when the execution gives no content type.
			if (contentType == null || contentType.equals(""))
				contentType = "text/html; charset=Shift_JIS";
			response.setContentType(contentType);
	
			OutputStream os = null;
			try {
				os = response.getOutputStream();
				os.write(responseData);
				// Debug info is added only for informationAddMode true, show or hidden; it is
				// encoded with the execution charset, or with the platform default when none is
				// set.
				if(conf.informationAddMode != null &&
					(conf.informationAddMode.equals("true") ||
					conf.informationAddMode.equals("show") ||
					conf.informationAddMode.equals("hidden"))){
					String tmp = getDebugInfo(request,itemManager);
					if(execution.getCharset() == null || execution.getCharset().equals("")){
						os.write(tmp.getBytes());
					}else{
						os.write(tmp.getBytes(execution.getCharset()));
					}
				}
				os.flush();
			}catch(Throwable t){
				wedgeLog.errorLog("ブラウザに情報を返答時、エラーが発生しました。",t);
			}finally{
				// Write failures are only logged so that close and the cleanup below still run.
				try{
					os.close();
				}catch(Throwable t){
					wedgeLog.errorLog("ブラウザへのStreamをCloseできませんでした。",t);
				}finally{
					os = null;
				}
			}
			manager.profileLog("End     HTMLGateway");
			// Releases the manager and then, in turn, the getter, the frame record, the error
			// items and the execution; these steps run only when the request reaches this point.
			manager.terminate();
			responseData = null;
			contentType = null;
	
			for (int i = 0; i < wk_workTexts.length; i++) {
				wk_workTexts[i] = null;
			}
			wk_workTexts = null;
	
			strExeName = null;
			strFrameName = null;
	
			if (repositoryGetter != null)
			{
				repositoryGetter.terminate();
				repositoryGetter = null;
			}
			if (repositoryFrame != null) {
				repositoryFrame.Terminate();
				repositoryFrame = null;
			}
	
			if (errorItems != null) {
				errorItems.terminate();	
				errorItems = null;
			}
			if (message != null) {
				message.terminate();
				message = null;
			}
			if (execution != null) {
				execution.terminate();
				execution = null;
			}
		}
	private void terminate(){
	}
	/**
	 * Wraps the message in a centered red paragraph under an empty heading; the message is
	 * inserted exactly as given.
	 */
	private String serverDialog(String msg) {
		StringBuffer buf = new StringBuffer();
		buf.append("<html><body><h1></h1><hr>");
		buf.append("<p style='text-align:center;'><span style='color:red;'>");
		buf.append(msg);
		buf.append("</span></p>");
		buf.append("</body></html>");
		return buf.toString();
	}
	/**
	 * Builds a table with the frame, the transaction and the item manager's control values, and
	 * adds the item dump unless the mode is run.
	 */
	private String serverError(String frame, String transaction,ItemManager itemManager) {
		StringBuffer buf = new StringBuffer();
		buf.append("<html><body><h1>");
		buf.append("Server error occured.");
		buf.append("</h1><hr>");
		buf.append("<table>");

		buf.append("<tr>").append("<td>").append("Frame").append("</td>").append("<td>").append(
			frame);
		buf.append("</td>").append("</tr>");

		buf.append("<tr>").append("<td>").append("Transaction").append("</td>").append("<td>").append(
			transaction);
		buf.append("</td>").append("</tr>");
		buf.append(itemManager.exportControlValueForErrorMessage());
		buf.append("</table>");
		if (!executeMode.equals("run")) {
			buf.append(itemManager.exportForDebug());
		}
		buf.append("</body></html>");

		return buf.toString();
	}
	/**
	 * Lists every request header with its name and value escaped, plus the session id, creating a
	 * session if none exists.
	 */
	private String noContentLength(HttpServletRequest req) {
		StringBuffer buf = new StringBuffer();
		String attribute = null;
		String tmp = null;
		buf.append("<html><body>");
		buf.append("<h1>");
		buf.append("There is no specification of WedgeFrame.");
		buf.append("</h1>");
		buf.append("<table>");
		Enumeration enu = req.getHeaderNames();
		while (enu.hasMoreElements()) {
			attribute = (String) enu.nextElement();
			buf.append("<tr>");
			buf.append("<td>").append(escapeHtml(attribute)).append("</td>");
			tmp = req.getHeader(attribute);
			buf.append("<td>").append(escapeHtml(tmp)).append("</td>");
			buf.append("</tr>");
			tmp = null;
			attribute = null;
		}
		buf
			.append("<tr><td>SessionId</td><td>")
			.append(req.getSession(true).getId())
			.append("</td></tr>");
		buf.append("</table>");
		attribute = null;
		tmp = null;
		return buf.toString();
	}
	/**
	 * Uses the POST form variant by default.
	 */
	public String makeTraceModeExecuteButton(HttpServletRequest req,ItemManager itemManager){
		return makeTraceModeExecuteButton(req,itemManager,"POST");
	}
	/* デバッグ時トレースモード再送機能
	 * トレースモードで再実行するためのフォーム・リンクを生成し返す。
	 */
	public String makeTraceModeExecuteButton(HttpServletRequest req,ItemManager itemManager,String type){
		// The form posts every parameter value back as a hidden field, and the link carries them
		// as escaped name=value pairs followed by trace=ON; for a=1 the link ends with
		// ?a=1&trace=ON. Type POST returns the form, GET the link, and any other value both; any
		// exception gives an empty string.
		String ret = null;
		StringBuffer getBuf = null;
		try{
			StringBuffer buf = new StringBuffer();
			getBuf = new StringBuffer();
			buf.append("<form action = \"" + escapeHtml(itemManager.getByPName("@HTMLGATEWAY").getValue()) + "\" method = \"POST\">\n");
			getBuf.append("<a href=\"" + escapeHtml(itemManager.getByPName("@HTMLGATEWAY").getValue()) + "?");
			Enumeration enu = req.getParameterNames();
			if(enu != null){
				String key = null;
				String[] values = null;
				String disPlayValue = null;
				boolean decodeFlag = (conf.getUrlDecodeCharacter().length() != 0);
				while(enu.hasMoreElements()){
					key = (String)enu.nextElement();
					values = req.getParameterValues(key);
					if(values != null){
						for(int i=0;i<values.length;i++){
							disPlayValue = values[i];
							if(decodeFlag){
								// Values get the same charset re-decoding as during parameter
								// binding before they are written into the form and the link.
								disPlayValue = new String(disPlayValue.getBytes("8859_1"),conf.getUrlDecodeCharacter());
							}
							buf.append("<input type=\"hidden\" name=\"" + escapeHtml(key) + "\" value=\"" + escapeHtml(disPlayValue) + "\">\n");
							getBuf.append(escapeHtml(key) + "=" + escapeHtml(disPlayValue) + "&");
						}
					}
					values = null;
					key = null;
					disPlayValue = null;
				}
			}
			enu = null;
			// trace=ON is added after the copied parameters, so a trace value already in the
			// request is sent as well.
			buf.append("<Input Type=\"hidden\" name=\"trace\" value=\"ON\"><br>\n");
			buf.append("<Input Type=\"submit\" value=\"TraceMode Restart\">\n</form>");
			getBuf.append("trace=ON\">TraceMode Restart</a>");
			if(type.equalsIgnoreCase("POST")){
				ret = buf.toString();
			}else if(type.equalsIgnoreCase("GET")){
				ret = getBuf.toString();
			}else{
				ret = buf.toString() + "\n\n<br><br>\n\n" + getBuf.toString();
			}
		}catch(Exception e){
			ret = "";
		}
		return ret;
	}
	/** デバッグ用情報生成
	 *
	 *<pre>
	 *処理概要
	 *  セッション、ヘッダ、パラメータ、項目値などのデバッグ用情報を HTML で生成し返す。
	 *
	 *処理例外
	 *  例外発生時はスタックトレースを情報に付加して返す。
	 *</pre>
	 *
	 * @param request ServletReqest オブジェクト
	 * @param itemManager									ItemManagerによる解析後データ
	 * @return													デバッグ情報の文字列
	 */
	public String getDebugInfo(HttpServletRequest request,ItemManager itemManager){
		// Only mode show makes the block visible; any other mode, including hidden and true, puts
		// it in a hidden div that remains in the page source.
		StringBuffer buf = new StringBuffer("");
		if(conf.getInformationAddMode().equals("show")){
			buf.append("<div>\n");
		}else{
			buf.append("<div style='display:none;'>\n");
		}
		Enumeration enu = null;
		try{
			buf.append("<h1>Informations</h1>\n");
			buf.append("<h2>SessionIniformation</h2>\n<div><ul>\n");
			buf.append("<li>id=").append(request.getSession(true).getId()).append("</li>\n");
			buf.append("<li>created=");
			buf.append(WedgeLibrary.getCurrentTimeByCurrentTimeMillis(request.getSession(true).getCreationTime()));
			buf.append("</li>\n");
			buf.append("<li>last accessed=");
			buf.append(WedgeLibrary.getCurrentTimeByCurrentTimeMillis(request.getSession(true).getLastAccessedTime()));
			buf.append("</li>\n");
			buf.append("</ul></div>\n");
			buf.append("<h2>HeaderInformation</h2>\n");
			enu = request.getHeaderNames();
			String key = null;
			String value = null;
			buf.append("<div><table>\n");
			while(enu.hasMoreElements()){
				key = (String)enu.nextElement();
				value = request.getHeader(key);
				buf.append("<tr><td>");
				buf.append(escapeHtml(key));
				buf.append("</td><td>");
				buf.append(escapeHtml(value));
				buf.append("</td></tr>\n");
				key = null;
				value = null;
			}
			buf.append("</table></div>\n");
			buf.append("queryString = ").append(escapeHtml(request.getQueryString())).append("<br>\n");
			buf.append("<h2>ParameterInformation</h2>\n");
			enu = request.getParameterNames();
			buf.append("<div><table>\n");
			StringBuffer tmpBuf = new StringBuffer();
			String[] values = null;
			// With decoding on, the values are shown re-decoded and joined without brackets;
			// otherwise each value is bracketed, for example [1][2] for a=1&a=2.
			boolean decodeFlag = (conf.getUrlDecodeCharacter().length() != 0);
			while(enu.hasMoreElements()){
				key = (String)enu.nextElement();
				values = request.getParameterValues(key);
				if(values != null){
					for(int i=0;i<values.length;i++){
						if(values[i] != null){
							if(decodeFlag){
								tmpBuf.append(escapeHtml(new String(values[i].getBytes("8859_1"),conf.getUrlDecodeCharacter())));
							}else{
								tmpBuf.append("[" + escapeHtml(values[i]) + "]");
							}
						}else{
							tmpBuf.append("[]");
						}
					}
				}
				buf.append("<tr><td>");
				buf.append(escapeHtml(key));
				buf.append("</td><td>");
				buf.append(tmpBuf.toString());
				buf.append("</td></tr>\n");
				// tmpBuf is reused for every parameter, so it must be cleared after each row.
				tmpBuf.delete(0,tmpBuf.length());
				key = null;
				values = null;
			}
			key = null;
			values = null;
			buf.append("</table>\n\n");
			buf.append("\n\n</div>\n");
			buf.append(itemManager.exportForDebug());
			buf.append("\n\n");
			buf.append(makeTraceModeExecuteButton(request,itemManager,"BOTH"));
			buf.append("\n\n");
			HTMLGatewayTraceLog traceLog = itemManager.getManager().getTraceLog();
			// Trace text is added only when this request traced and the configuration allows
			// viewing it, with its newlines turned into br tags.
			if(traceLog.getTraceMode() && conf.getInformationAddViewTrace().equals("true")){
				buf.append("<h2>HeaderInformation</h2>\n");
				buf.append("<div><table><tr><td>");
				buf.append(brTagConvert(traceLog.getTraceLog()));
				buf.append("</td></tr></table></div>");
			}
		}catch(Exception e){
			// A failure partway through keeps what was already built and appends the encoded stack
			// trace; the finally block always closes the outer div and returns, so callers always
			// get a string.
			buf.append(WedgeLibrary.stackTraceToEncodedString(e));
		}finally{
			enu = null;
			buf.append("</div>\n");
			return buf.toString();
		}
	}
	/**
	 * Splits on newlines and joins the pieces with br tags, treating null pieces as empty and
	 * leaving the last line without br; for a, newline, b the result is a<br/>, a newline, then b.
	 */
	private String brTagConvert(String value){
		StringBuffer retBuf = new StringBuffer();
		String[] lines = WedgeLibrary.strToken(value,"\n");
		for(int i=0;i<(lines.length - 1);i++){
			if(lines[i] == null){
				lines[i] = "";
			}
			retBuf.append(lines[i]);
			retBuf.append("<br/>");
			retBuf.append("\n");
		}
		retBuf.append(lines[lines.length - 1]);
		return retBuf.toString();
	}
	/** HTML の特殊文字をエスケープする。null の場合は null を返す。 */
	private static String escapeHtml(String value){
		if(value == null){
			return null;
		}
		// Each of the characters < > & " ' becomes an entity, so the text can sit in element
		// content or in quoted attributes without ending them; for example, a<b becomes a&lt;b.
		StringBuffer retBuf = new StringBuffer(value.length());
		for(int i=0;i<value.length();i++){
			char ch = value.charAt(i);
			switch(ch){
				case '<':
					retBuf.append("&lt;");
					break;
				case '>':
					retBuf.append("&gt;");
					break;
				case '&':
					retBuf.append("&amp;");
					break;
				case '"':
					retBuf.append("&quot;");
					break;
				case '\'':
					retBuf.append("&#39;");
					break;
				default :
					retBuf.append(ch);
					break;
			}
		}
		return retBuf.toString();
	}
	/**
	 * Walks the repository item records and, for those with DATA_TYPE 1, runs kanjiConvertExecute
	 * on the matching item's values: every value for item types 11 and above, the single value
	 * otherwise. The loop stops at atEnd or at a null next record, and an empty record set returns
	 * at once.
	 */
	public void itemKanjiConvert(ItemManager itemManager,WedgeRecord repositoryItem){
		//リポジトリレコード取得
		Item item = null;
		String pName = null;
		WedgeDataRecord repositoryRecord = repositoryItem.firstObject();
		if(repositoryRecord == null){
			return;
		}
		do{
			if(repositoryRecord.getObject("DATA_TYPE").getValue().equals(String.valueOf(1))){
				//object取得
				pName = repositoryRecord.getObject("PHYSICAL_NAME").getValue();
				item = itemManager.getByPName(pName);
				//ItemTypeループ処理
				if(item.getItemType() >= 11){
					for(int i=0;i<item.getSize();i++){
						item.setValue(kanjiConvertExecute(item.getValue(i)),i);
					}
				}else{
					item.setValue(kanjiConvertExecute(item.getValue()));
				}
				pName = null;
				item = null;
			}
		}while(!repositoryItem.atEnd() && (repositoryRecord = repositoryItem.nextObject()) != null);
		item = null;
		pName = null;
	}
	public String kanjiConvertExecute(String org){
		if(org == null){
			return null;
		}
		// Works on a copied char array and replaces each character on its own; for example, U+FF0D
		// in the input becomes U+2212 in the result, and every other character is unchanged.
		char[] retCh = org.toCharArray();
		//Windows系の文字を JIS系の文字に置換
		for(int j=0;j<retCh.length;j++){
			switch(retCh[j]){
				case '\u2225':
					retCh[j] = '\u2016';
					break;
				case '\uff0d':
					retCh[j] = '\u2212';
					break;
				case '\uffe0':
					retCh[j] = '\u00a2';
					break;
				case '\uffe1':
					retCh[j] = '\u00a3';
					break;
				case '\uffe2':
					retCh[j] = '\u00ac';
					break;
				default :
					//処理不要
					break;
			}
		}
		return new String(retCh);
	}
}
