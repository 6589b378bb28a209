/*
 * Serves GET and POST requests by loading a frame and execution definition from a repository,
 * filling the request parameters into item data, running the execution and writing the rendered
 * page back. Initialization runs once under a lock and fills static fields: configuration, log,
 * license request, rule lists, access logger and common-process settings. Every request then reads
 * these fields. A request reads the frame and execution names, runs the optional pre-request hook,
 * sets up trace, reads the repository, decodes and checks parameters, calls the access-log and
 * common-process hooks, and runs the execution. It then writes an input-error page, a built-in
 * server-error page or the execution's own response. The two-argument entry catches any failure in
 * this path, logs it and prints an HTML page that shows the escaped stack trace.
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
import java.util.Properties;
import java.util.logging.Handler;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.common.library.WedgeVersion;
import jp.ne.melrodex.wedge.data.check.library.CheckLibraryCommonFactory;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.license.local.RequestLicenseForHtmlGateway;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.HTMLGatewayInitAccessLogRecordImpl;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.HTMLGatewayRequestAccessLogRecordImpl;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.HTMLGatewayResponseAccessLogRecordImpl;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.LogInterfaceConfig;
import jp.ne.melrodex.wedge.run.common.extension.commonprocess.CommonProcessInterfaceConfig;
import jp.ne.melrodex.wedge.run.common.extension.commonprocess.HTMLGatewayInitCommonProcessRecordImpl;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.logger.HTMLGatewayAccessLog;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.logger.HTMLGatewayAccessLogN;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.executer.HTMLGatewayCommonProcess;
import jp.ne.melrodex.wedge.run.library.ServerHandlerCreater;
import jp.ne.melrodex.wedge.run.library.UserConstant;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;
import jp.ne.melrodex.wedge.run.library.logger.record.ConfigLogRecord;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.data.Hdata;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.data.HdataManager;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.define.DefinitionExecution;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.define.DefinitionHtml;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.execution.Hexecution;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.library.HTMLGatewayLibrary;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.library.URLDecoder;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.log.HTMLGatewayAccessLogRecord;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.log.HTMLGatewayQueryGetLogRecord;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.log.HTMLGatewayTraceLogHandler;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.log.HexecutionLogRecord;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.multipart.MultipartReader;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.repository.RepositoryReader;
import jp.ne.melrodex.wedge.version.WebtribeVersion;

public class HTMLGateway extends HttpServlet {
    
	private static final long serialVersionUID = 3789625687861255261L;

    public static String errLogFile = null;
    
    public static Date now = null;
    
    /**
     * Configuration built and loaded in _init and read by every request. It stays null until an
     * initialization gets past its construction, which is why the request path checks it after
     * calling _init.
     */
    public static HTMLGatewayConf conf = null;

    /**
     * Taken from the servlet init parameter "conf". When that parameter is absent and the default
     * file exists, _init replaces it with that file's real path; otherwise it stays null and is
     * handed to the configuration as is.
     */
    public static String confFilePath = null;
	
    /**
     * Both defaults are relative to the web application root and are resolved to disk paths
     * through ServletContext.getRealPath.
     */
    private static final String defaultConfigFileName = "/WEB-INF/conf/HTMLGateway.wdg";
    private static final String defaultLogFileName = "/WEB-INF/logs/HTMLGateway.log";

    /**
     * Starts as "test" and is overwritten in _init with the configured value, or "" when that is
     * null. Only "test" allows trace mode and the explanatory text on the built-in input-error
     * page; any value other than "run" appends debug information to input-error pages.
     */
    public static String executeMode = "test"; 

    /**
     * Created in _init; init logs through it only when it is non-null, because a failure may
     * happen before it exists.
     */
    public static WedgeLog2 wedgeLog = null;
    
    /**
     * Holds the license start-up state; request handling reads its evaluation message and appends
     * it to input-error pages.
     */
    public static RequestLicenseForHtmlGateway requestLicense = null;
    
    private static final Properties configDefaultMacroProperty = new Properties();

    /**
     * FRAMEＨＴＭＬ名受取用変数名
     */
    public static String queryFrame = "WTFrame";

    /**
     * 実行名受取用変数名
     */
    public static String queryExecution = "WTExecution";
    
    /**
     * トレースモードパラメータ取得用変数名
     */
    public static String queryTrace = "trace"; 
    
    /**
     * Created only when the configuration names a constant file; otherwise it stays null.
     */
    public static UserConstant userConstant = null;
    public static ServletConfig servletConfig = null;
    
    /* サーブレットが初期化されたかを保持し、再初期化させない */
    private static boolean servletStartFlag = false;
    
    /* 開始・終了前ルール定義リスト */
    private static List startRuleList = null;
    /**
     * Each list stays null when its rule string is empty and is handed to every Hexecution as it
     * is.
     */
    private static List endRuleList = null;
    
    /**
     * アクセスログインタフェース実装
     */
    public static HTMLGatewayAccessLog accessLogger = null;

    /**
     * 前後処理インタフェース設定値
     */
    private static CommonProcessInterfaceConfig comProcConf = null;

	/**
	 * Guards the second check of servletStartFlag in _init, so only one thread runs the
	 * initialization body at a time; the first check outside the lock lets later calls return
	 * without locking.
	 */
	private static Object lockObj = new Object();
    /**
     * 初期化処理を実施します。
     * コンフィグでのオプションマクロ設定値も同時に取得します。
     */
    public void init(ServletConfig config) throws ServletException {
        // Stored before super.init so the static copy exists even if the rest of initialization
        // fails.
        servletConfig = config;
        super.init(config);
        try {
            confFilePath = config.getInitParameter("conf");
            // Exceptions are only printed and logged here, so the servlet still comes into
            // service. Because servletStartFlag stays false, each request calls _init again
            // through _service, and the error page reports HG_INIT_MISS until an attempt succeeds.
            _init(config);
        }
        catch (Exception e) {
            System.out.println(WedgeMessage.getHtmlGatewayMessage("HG_INIT_MISS"));
            System.out.print(WedgeLibrary.stackTraceToString(e));
			if (wedgeLog != null) {
				wedgeLog.errorLog(WedgeMessage.getHtmlGatewayMessage("HG_INIT_MISS"), e);
			}
        }
    }
    
    /**
     * Checks the flag twice, once before and once inside the lock. The flag is set only as the
     * last step, so a failure partway leaves it false, and the next call redoes every step,
     * creating a new log and configuration object.
     */
    public void _init(ServletConfig config) throws Exception {

		// 既に初期化が完了済みであるので、何もしない。
		if (servletStartFlag == true) {
			return;
		}
		
		synchronized (lockObj) {
			// 既に初期化が完了済みであるので、何もしない。
			if (servletStartFlag == true) {
				return;
			}

			ServletContext sContext = getServletContext();
	        // A new log object is built on every attempt; the handlers on its underlying logger
	        // are all removed so that only the ones added later in this method remain (the handler
	        // creator's and the trace handler).
	        wedgeLog = new WedgeLog2(".htmlgateway");
	        Handler handler[] = wedgeLog.getLogger().getHandlers();

	        for (int i = 0; i < handler.length ; i++) {
	            wedgeLog.removeHandler(handler[i]);
	        }
	        wedgeLog.setLogFileName(sContext.getRealPath(defaultLogFileName));

	        // The default file is used only when no init parameter was given and the file exists
	        // on disk; otherwise the path may remain null.
	        if (confFilePath == null) {
	            if (new File(sContext.getRealPath(defaultConfigFileName)).exists()) {
	                confFilePath = sContext.getRealPath(defaultConfigFileName);
	            }
	        }
	       
	        conf = new HTMLGatewayConf();
	        conf.setConfigFileName(confFilePath);
	        //パス設定
	        String servletPath = sContext.getRealPath("WEB-INF");
	        // For a real path "/app/WEB-INF" the macro value becomes "/app/WEB-INF/". It is set
	        // before conf.load() so the macro is already in place while the file is read.
	        configDefaultMacroProperty.put("@@ServletPath", servletPath + '/');
	        conf.setDefaultOptionalMacro(configDefaultMacroProperty);
	        //Conf読込
	        conf.load();

	        //Handler作成
	        new ServerHandlerCreater().setup(wedgeLog, conf);
	        //プロファイルログファイル名設定
	        wedgeLog.setProfileLogFileName(conf.getProfileLogFileName());
	        
	        //conf情報確認
	        String confRepositoryMode = conf.getRepositoryMode();
	        // Accepts the four modes in any letter case; any other value aborts initialization
	        // with CMN0001 before the version and license steps run.
	        if (!confRepositoryMode.equalsIgnoreCase("RTE") &&
	                !confRepositoryMode.equalsIgnoreCase("net") &&
	                !confRepositoryMode.equalsIgnoreCase("both") && 
	                !confRepositoryMode.equalsIgnoreCase("exclusive")){
	            throw new RuntimeException(WedgeMessage.getCommonMessage("CMN0001"));
	        }
	        
	        
	        // A null mode becomes "", which matches neither "test" nor "run" in the later checks.
	        executeMode = conf.getExecuteMode();
	        if (executeMode == null) {
	            executeMode = "";
	        }
	        // A null or empty configured name leaves the defaults "WTFrame" and "WTExecution" in
	        // place; the same rule applies to the execution name below.
	        if((conf.getQueryFrame() != null) && !(conf.getQueryFrame().equals(""))) {
	            queryFrame = conf.getQueryFrame();
	        }
	        if((conf.getQueryExecution() != null) && !(conf.getQueryExecution().equals(""))) {
	            queryExecution = conf.getQueryExecution();
	        }

	        //UserConstant
	        if((conf.getConstantFileName() != null) && (conf.getConstantFileName().length() != 0)){
	            userConstant = new UserConstant(conf, wedgeLog);
	            userConstant.getUserConstants(conf.getConstantFileName());
	        }
	        // Only a check result of 2 stops initialization; any other result continues. The
	        // message carries the repository version and the expected version.
	        if (WebtribeVersion.checkVersion(conf, wedgeLog) == 2){
	            //レポジトリバージョンアンマッチ
	            String errMessage = WedgeMessage.getHtmlGatewayMessage("HG_VERSION_UNMATCH", 
		                new Object[] {WebtribeVersion.db_repository, WedgeVersion.getRepositoryVersion()});
	            throw new Exception(errMessage);
	        }

	        // Result of the license start-up. It is tested only after the rule lists are built, so
	        // a false result still parses the rules before initialization is aborted.
	        boolean normal = false;
	        //Webtribe Licenseチェック
	        try {
	            requestLicense = new RequestLicenseForHtmlGateway(conf, wedgeLog);
	            normal = requestLicense.startUp();
	            // When the license does not report zipped XML and the mode is not "net", an error
	            // is logged and the configuration's mode is forced to "net". The local
	            // confRepositoryMode keeps the original value.
	            if ( ! requestLicense.isZippedXML() && ! confRepositoryMode.equalsIgnoreCase("net")) {
	                wedgeLog.errorLog(WedgeMessage.getCommonMessage("CMN0002",conf.getRepositoryMode()));
	                conf.setRepositoryMode("net");  
	            }
	            
	        }
	        catch(Throwable e) {
	            try {
	                wedgeLog.errorLog(WedgeMessage.getHtmlGatewayMessage("LICENSE_ERROR"), e);
	            }
	            catch (Throwable t) {
	                e.printStackTrace();
	                t.printStackTrace();
	            }
	            throw new Exception(WedgeMessage.getHtmlGatewayMessage("LICENSE_ERROR"));
	        }
	        //Idataインターフェース実装クラス名を設定
	        Hdata.setListClass(conf.getIdataListClassName());
	        
	        // チェックライブラリの初期化
	        CheckLibraryCommonFactory.initializeCheckLibrary(
	        	conf.getCheckLibraryClassName(),
	        	conf.getCheckMessageResource(),
	        	conf.getByteLengthCheckCharset(),
	        	wedgeLog
	        );

	        //実行開始前ルール定義設定
	        String rule = conf.getExecutionStartRule();
	        String[] ruleArray = null; 
	        if(rule != null && rule.length() != 0){
	            // Entries are split on commas without trimming, so "a,b" yields two rule
	            // definitions and "a, b" passes " b" with its leading space.
	            ruleArray = rule.split(",");
	            startRuleList = new ArrayList();
	            for(int i = 0; i < ruleArray.length; i++){
	                startRuleList.add(DefinitionExecution.createRuleDefine(ruleArray[i]));
	            }
	        }
	        rule = conf.getExecutionEndRule();
	        if(rule != null && rule.length() != 0){
	            ruleArray = rule.split(",");
	            endRuleList = new ArrayList();
	            for(int i = 0; i < ruleArray.length; i++){
	                endRuleList.add(DefinitionExecution.createRuleDefine(ruleArray[i]));
	            }
	        }

	        //フラグチェック
	        if ( !normal ){
	            throw new Exception(WedgeMessage.getHtmlGatewayMessage("LICENSE_ERROR"));
	        }
	        
	        //アクセスログインタフェースのインスタンスを生成
	        createAccessLogInterfaceImplementer();

	        //エラーがなく アクセスログインタフェースが設定されている場合
	        if (accessLogger != null) {
	            // Only loggers of the N variant receive the init callback; see accessLogOnInit.
	            accessLogOnInit(config);
	        }
	        
	        HTMLGatewayCommonProcess comProc = null;
	        //前後処理インターフェース設定情報を取得
	        comProcConf = conf.getCommonProcessIfConfig();
	        // This instance serves only the init hook and the summary log; each request creates
	        // its own instance in _service.
	        if (comProcConf != null) {
	            //前後処理インターフェースのインスタンス化
	           comProc = getCommonProcessImplementer(comProcConf);
	            //機能開始前処理
	            commonProcessOnInit(comProc, config, conf, "Exec common process on init");
	        }
	        
	        // Builds one configuration summary record that is written through the handlers set up
	        // above.
	        ConfigLogRecord logRecord = new ConfigLogRecord();
	        logRecord.message("EXECUTE MODE = " + executeMode);
	        logRecord.message("REPOSITORY MODE = " + conf.getRepositoryMode());
	        logRecord.message("INFORMATION ADD MODE = " + conf.getInformationAddMode());
	        // Only the exact lowercase value "rmi" is reported as RMI; null or any other value is
	        // reported as SERVLET. The application server line follows the same rule.
	        if(conf.getRepositoryServerProtocol() != null && conf.getRepositoryServerProtocol().equals("rmi")) {
	            logRecord.message("REPOSITORY SERVER ENGINE = RMI");
	        }
	        else {
	            logRecord.message("REPOSITORY SERVER ENGINE = SERVLET");
	        }
	        if(conf.getApplicationServerProtocol() != null && conf.getApplicationServerProtocol().equals("rmi")) {
	            logRecord.message("APPLICATION SERVER ENGINE = RMI");
	        }
	        else {
	            logRecord.message("APPLICATION SERVER ENGINE = SERVLET");
	        }
	        logRecord.message("URLDECODE_CHARACTER = " + conf.getUrlDecodeCharacter());
	        logRecord.message("HTMLREGISTER_URLDECODE_CHARACTER = " + conf.getHregDecodeCharacter());
	        logRecord.message("EXCHANGER_NAME = " + conf.getApplicationServerExchanger());
	        String sendMode = conf.getSendMode();
	        // "bytearray" is matched in any case; every other value, including null, is reported
	        // as "object".
	        if (sendMode != null && sendMode.equalsIgnoreCase("bytearray")) {
	            logRecord.message("SEND_MODE = " + sendMode);
	        }
	        else {
	            logRecord.message("SEND_MODE = object");    
	        }
	        if (accessLogger == null) {
	            logRecord.message("ACCESS_LOGGER = null");
	        }
	        else {
	            logRecord.message("ACCESS_LOGGER = " + accessLogger.getClass());
	        }
	        if (comProc == null) {
	            logRecord.message("COMMON_PROCESS = null");
	        }
	        else {
	        	logRecord.message("COMMON_PROCESS = " + comProc.getClass());
	        }
	        wedgeLog.writerHandlerInformations(logRecord);
	        wedgeLog.writeLog(logRecord);

			// The trace handler is attached after the summary record is written, so the summary
			// does not pass through it.
			wedgeLog.addHandler(new HTMLGatewayTraceLogHandler());
			wedgeLog.setTraceLogPattern(conf.getTraceLogPattern());
			// Trace files go under the trace path when one is set, else under the log path, with
			// "HTMLGateway/" appended directly. For "/logs/" the result is "/logs/HTMLGateway/",
			// so the configured path must end with a separator.
			if (conf.getTraceLogPath() != null && conf.getTraceLogPath().length() != 0) {
				wedgeLog.setServerSubTraceLogHome(conf.getTraceLogPath() + "HTMLGateway/");
			} else {
				wedgeLog.setServerSubTraceLogHome(conf.getLogPath() + "HTMLGateway/");
			}

	        //Initが完了
	        System.out.println(WedgeMessage.getHtmlGatewayMessage("HG_INIT_COMPLETION"));
	        // Set as the very last step, so only a fully completed initialization stops later
	        // calls from running it again.
	        servletStartFlag = true;
		}        
    }
    
    /**
     * GET and POST share the same handling; the request method makes no difference past this
     * point.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        _service(request, response);
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        _service(request, response);
    }

	/**
	 * Top-level request entry. A new manager carries the per-request state, and any Throwable from
	 * the request path ends in the HTML error page below instead of reaching the container.
	 */
	public void _service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		HTMLGatewayManager manager = new HTMLGatewayManager(request, response, getServletConfig());
		try {
			_service(request, response, manager);
		} catch (Throwable e) {
			//エラーメッセージの出力
			try {
				wedgeLog.errorLog(WedgeMessage.getHtmlGatewayMessage("HG_MISS"), e);

				// The inner catch also covers failures while writing this page; for example,
				// getWriter throws IllegalStateException when the output stream was already
				// obtained earlier in the request.
				response.setContentType(conf.getDefaultContentType());
				PrintWriter pw = response.getWriter();
				pw.println("<HTML>");
				pw.println("<BODY>");
				// The flag tells whether the request failed after a completed initialization
				// (HG_MISS) or while initialization was still failing (HG_INIT_MISS).
				if (servletStartFlag) {
					pw.println(WedgeMessage.getHtmlGatewayMessage("HG_MISS"));
				} else {
					pw.println(WedgeMessage.getHtmlGatewayMessage("HG_INIT_MISS"));
				}
				pw.println("<hr><pre>");
				// The stack trace is escaped so its angle brackets and quotes show as text inside
				// the pre block.
				pw.println(escapeHtml(WedgeLibrary.stackTraceToString(e)));
				pw.println("</pre><hr>");
				pw.println("</BODY>");
				pw.println("</HTML>");
			} catch (Throwable e2) {
				wedgeLog.errorLog(WedgeMessage.getHtmlGatewayMessage("HG_ERROR_PRINT_ERRMESSAGE"), e2);
			}
		}
	}

	/**
	 * Plain requests run with isTrace false, so trace mode then depends only on the trace
	 * parameter.
	 */
	public void _service(HttpServletRequest request, HttpServletResponse response, HTMLGatewayManager manager)
			throws Exception {
		_service(request, response, manager, false);
	}

	/**
	 * isTrace turns on trace mode the same way a "trace=ON" parameter does, and only when the
	 * execute mode is "test".
	 */
	public void _service(HttpServletRequest request, HttpServletResponse response, HTMLGatewayManager manager,
			boolean isTrace) throws Exception {

		CommonProcessExecuter comProc = null;
		try {
			// Called on every request. After a completed initialization it returns at once; until
			// then it retries the whole initialization.
			_init(getServletConfig());
			if (conf == null) {
				throw new Exception(WedgeMessage.getHtmlGatewayMessage("HG_CONFIG_NOT_FOUND"));
			}
			//各種変数
			manager.setIP(request.getRemoteAddr());
			manager.profileLog("Start   HTMLGateway");
			String frame = null;
			String exe = null;
			String contentType = null;
			//ENTYPE取得
			String enType = request.getContentType();

			// A multipart body is read once, up front, using the URL decode character as its
			// charset; afterwards the reader replaces request.getParameter for frame, execution
			// and trace values.
			MultipartReader multipartReader = null;
			if (enType != null && enType.startsWith("multipart/form-data")) {
				multipartReader = new MultipartReader();
				multipartReader.read(request, conf.getUrlDecodeCharacter());
				manager.setMultipartMode(true);
				manager.setMultipartReader(multipartReader);
			}
			//Queryから取得された実行ＨＴＭＬ名
			if (request.getContentLength() <= 0
					&& !request.getParameterNames().hasMoreElements()) {
				frame = conf.getDefaultFrame();
				exe = conf.getDefaultExecution();
				if (frame == null || frame.equals("")) {
					// The header page is turned into bytes with the platform default charset.
					response.getOutputStream().write(noContentLength(request).getBytes());
					response.getOutputStream().flush();
					response.getOutputStream().close();
					return;
				}
			} else {
				if (manager.isMultipartMode()) {
					frame = multipartReader.getTextValue(queryFrame);
					exe = multipartReader.getTextValue(queryExecution);
				} else {
					frame = request.getParameter(queryFrame);
					exe = request.getParameter(queryExecution);
				}
				if (frame == null || frame.equals("")) {
					frame = conf.getDefaultFrame();
					if (frame == null || frame.equals("")) {
						throw new RuntimeException(WedgeMessage.getHtmlGatewayMessage("HG_QUERYFRAME_NONE", queryFrame));
					}
				}
				if (exe == null || exe.equals("")) {
					exe = conf.getDefaultExecution();
					if (exe == null || exe.equals("")) {
						throw new RuntimeException(WedgeMessage.getHtmlGatewayMessage("HG_QUERYEXECUTION_NONE",
								queryExecution));
					}
				}
			}
			//実行ＨＴＭＬ名設定
			manager.setFrameName(frame);
			manager.setExeName(exe);
			// Both addresses on the control record are set to the remote address of the request.
			ControlRecord controlRecord = new ControlRecord();
			controlRecord.setIpAddress_P(request.getRemoteAddr());
			controlRecord.setIpAddress_G(request.getRemoteAddr());
			manager.setControlRecord(controlRecord);

			// The pre-request hook may change the frame and execution names through the manager,
			// so both are read back from the manager afterwards.
			if (comProcConf != null) {
				HTMLGatewayCommonProcess proc = getCommonProcessImplementer(comProcConf);
				proc.setManager(manager);
				comProc = new CommonProcessExecuter(comProcConf.getParam(), manager, proc);
				manager.setCommonProcessExecuter(comProc);
				comProc.commonProcessOnPreRequest();
				frame = manager.getFrameName();
				exe = manager.getExeName();
			}

			// The session may be null; several later steps branch on that.
			HttpSession session = HTMLGatewayLibrary.getSession(request);

			String userAgent = request.getHeader("user-agent");
			if (userAgent == null) {
				userAgent = "";
			}

			// Despite its name, this value holds the session id whenever a session exists, and
			// only otherwise the remote address; it becomes the user name of the repository
			// reader.
			String ipAddr = null;
			if (session == null) {
				ipAddr = request.getRemoteAddr();
			} else {
				ipAddr = session.getId();
			}
			String traceModeStr;
			if (manager.isMultipartMode()) {
				traceModeStr = multipartReader.getTextValue(queryTrace);
			} else {
				traceModeStr = request.getParameter(queryTrace);
			}
			boolean traceMode = false;
			// Trace mode is only possible in "test" mode, and the value must be exactly "ON", in
			// upper case. The execute mode normalized in init is used here.
			if (executeMode.equals("test")) {
				if (traceModeStr != null && traceModeStr.equals("ON")) {
					traceMode = true;
				} else if (isTrace) {
					traceMode = true;
				}

			}
			// The trace log is created on every request; its trace mode decides whether trace
			// records are written.
			HTMLGatewayTraceLog log = new HTMLGatewayTraceLog(wedgeLog, controlRecord, manager);
			log.setTraceMode(traceMode);
			manager.setTraceLog(log);
			controlRecord.setClientId("HTMLGateway");
			HdataManager itemManager = new HdataManager(manager);
			manager.setItemManager(itemManager);
			if (traceMode) {
				controlRecord.setTraceMode("ON");
				// Unless trace logs are configured to append, the trace log for this frame and
				// execution is cleared before this request writes to it.
				if (!conf.isTraceLogAppend()) {
					wedgeLog.clearTraceLog(controlRecord, frame, exe);
				}
			} else {
				controlRecord.setTraceMode("OFF");
			}

			// The access-start record is logged before the repository is read, so it is written
			// even when the frame cannot be loaded.
			manager.log(new HTMLGatewayAccessLogRecord(WedgeMessage.getHtmlGatewayMessage("HT_LOGMESSAGE_ACCESS_START"),
					manager, request, userAgent, frame, exe));

			manager.profileLog("Execute Get Repository Data");
			//フレーム取得
			RepositoryReader reader = new RepositoryReader(manager);
			reader.setUserName(ipAddr);
			manager.setReader(reader);
			// Loading the frame defines the items in itemManager; the parameter loop below only
			// fills parameters that match an item defined here.
			reader.getFrame(frame, exe, itemManager);
			if (conf.getProfileLogMode()) {
				manager.profileLog("Execute Create Query Parameter");
			}
			Hdata data;
			//フレーム名の格納
			data = itemManager.addItem("@FRAME", queryFrame);
			data.setItemType(1);
			data.setString(frame);
			//実行名の格納
			data = itemManager.addItem("@EXECUTION", queryExecution);
			data.setItemType(1);
			data.setString(exe);
			//HTMLGateWayのURIの格納
			data = itemManager.addItem("@HTMLGATEWAY", "HTMLGateway のURI");
			data.setItemType(1);
			// A configured servlet path overrides the request URI as the gateway address.
			if (conf.getServletPath() != null && conf.getServletPath().length() != 0) {
				data.setString(conf.getServletPath());
			} else {
				data.setString(request.getRequestURI());
			}
			//SessionIDの格納
			data = itemManager.addItem("@SESSIONID", "SessionID");
			data.setItemType(1);
			// Without a session, "@SESSIONID" is added but no value is set.
			if (session != null) {
				data.setString(session.getId());
			}
			// The two error items (type 11) collect the names and messages produced by input
			// checks; a non-zero size of the first one later marks the request as an input error.
			Hdata errItemId = itemManager.addItem("WedgeErrorItems", WedgeMessage.getHtmlGatewayMessage("HG_WEDGE_ERROR_ITEMS"));
			errItemId.setItemType(11);
			Hdata errMessageId = itemManager.addItem("WedgeErrorMessages",
				WedgeMessage.getHtmlGatewayMessage("HG_WEDGE_ERROR_MESSAGES"));
			errMessageId.setItemType(11);
			itemManager.setErrItem(errItemId, errMessageId);

			// Created only in trace mode; every later use is guarded by traceMode, so it is never
			// touched while null.
			HTMLGatewayQueryGetLogRecord getLogRecord = null;
			if (traceMode) {
				getLogRecord = new HTMLGatewayQueryGetLogRecord(WedgeMessage
					.getHtmlGatewayMessage("HT_LOGMESSAGE_QUERYGET_START"), manager);
			}

			// In multipart mode the reader fills the items itself, and the decode loop below is
			// skipped.
			if (manager.isMultipartMode()) {
				multipartReader.loadFormData(manager);
			} else {
				String[] hdataValues = null;
				//データ取得　
				String character = conf.getUrlDecodeCharacter();
				Enumeration namelist = request.getParameterNames();
				if (namelist != null) {
					Object decodeData = null;
					String decodeStr = null;
					boolean is8859encode = false;
					// Any non-empty decode charset turns on re-decoding. The container's value is
					// turned back into ISO-8859-1 bytes and decoded again: UTF-8 bytes E3 81 82
					// read as three Latin-1 characters become "あ" when the charset is UTF-8.
					if (conf.getUrlDecodeCharacter().length() != 0) {
						is8859encode = true;
					}
					while (namelist.hasMoreElements()) {
						String name = (String) namelist.nextElement();
						// Only parameters that match a defined item are stored. Others are
						// reported as misses in trace mode, except the frame, execution and trace
						// parameters themselves.
						Hdata hdata = (Hdata) itemManager.get(name);
						if (hdata != null) {
							hdataValues = request.getParameterValues(name);
							if (hdataValues != null) {
								if (traceMode) {
									getLogRecord.writeQueryDataGet(hdata, hdataValues, character);
								}
								// Every value of a repeated parameter is added in order, so an
								// item receives one entry per value.
								for (int index = 0; index < hdataValues.length; index++) {
									decodeData = null;
									if (is8859encode) {
										decodeStr = new String(hdataValues[index].getBytes("8859_1"),
												conf.getUrlDecodeCharacter());
										decodeData = (Object) decodeStr;
									} else {
										decodeData = (Object) hdataValues[index];
									}
									// With input formatting on, display formatting is removed
									// through the item's getUnFormat before the value is stored.
									if (conf.isInputFormat()) {
										decodeStr = hdata.getUnFormat((String) decodeData);
										decodeData = decodeStr;
									}
									if (hdata.getItemType() >= 11) {
										hdata.addObject(decodeData);
									} else {
										hdata.addObject(decodeData);
									}
									// The check runs after each value is added and appends any
									// failures to the two error items.
									if (hdata.isDefaultCheck()) {
										hdata.checkUseWedgeDataCheck(errItemId, errMessageId, false);
									}
								}
							}
							decodeStr = null;
						} else {
							if (!name.equals(queryFrame) && !name.equals(queryExecution) && !name.equals(queryTrace)) {
								if (traceMode) {
									getLogRecord.writeQueryDataGetMiss(name);
								}
							}
						}
						decodeData = null;
					}
					if (traceMode) {
						manager.log(getLogRecord);
					}
				}
				decodeStr = null;
			}
			// Stays 0 when the execution is skipped by the common-process hook.
			int execResult = 0;

			// The execution receives its physical name, the start and end rule lists from
			// initialization, and the manager before it runs.
			Hexecution hExec = new Hexecution();
			hExec.setPhysicalName(exe);

			//実行ルールを渡す
			hExec.setStartRules(startRuleList);
			hExec.setEndRules(endRuleList);

			// 実行クラスの設定
			manager.setExecution(hExec);
			
			hExec.setManager(manager);
			List accIfArgument = null;
			// The request-side argument list holds the items matching parameter names, looked up
			// through getByPName. It is built once here and reused for the common-process hook
			// below.
			if (accessLogger != null) {
				//ログ出力時に渡すＩ／Ｆデータ群を作成
				accIfArgument = new ArrayList();
				Enumeration nameList = request.getParameterNames();
				String key = null;
				while (nameList.hasMoreElements()) {
					key = (String) nameList.nextElement();
					data = itemManager.getByPName(key);
					if (data != null) {
						accIfArgument.add(data);
					} 
				}
				accessLogOnRequest(manager, controlRecord, accIfArgument);
			}
			boolean isSkipExecution = false;
			// The common-process hook gets the same request list; it is built here only when no
			// access logger built it already. The hook can ask for the execution to be skipped.
			if (comProc != null) {
				if (accIfArgument == null) {
					//前後処理インタフェース実行時に渡すＩ／Ｆデータ群を作成
					accIfArgument = new ArrayList();
					Enumeration nameList = request.getParameterNames();
					String key = null;
					while (nameList.hasMoreElements()) {
						key = (String) nameList.nextElement();
						data = itemManager.getByPName(key);
						if (data != null) {
							accIfArgument.add(data);
						} 
					}
				}
				comProc.commonProcessOnRequest(accIfArgument);
				if (comProc.getComProc().isSkipExecution()) {
					isSkipExecution = true;
				}
			}
			//入力チェックエラー有無チェック（9:入力チェックエラー）
			if (!isSkipExecution) {
				// Any collected input error sets status "9" and result 9 without running the
				// execution; otherwise the execution runs between start and end log records.
				if (errItemId.getSize() > 0) {
					controlRecord.setServerStatus(String.valueOf(9));
					execResult = 9;
				} else {
					manager.log(new HexecutionLogRecord(WedgeMessage.getHtmlGatewayMessage("HT_LOGMESSAGE_EXECUTION_START"),
							manager, hExec, "Start"));
					//実行
					manager.profileLog("Start   Execution");
					execResult = hExec.execute(exe);
					manager.profileLog("End     Execution");
					manager.log(new HexecutionLogRecord(WedgeMessage.getHtmlGatewayMessage("HT_LOGMESSAGE_EXECUTION_END"),
							manager, hExec, "End"));
				}
			}
			// When the manager's no-response flag is set, nothing is written here; the finally
			// block still runs the common-process final hook.
			if (manager.getNoResponseFlag()) {
				return;
			}
			if (comProc != null && comProc.getComProc().isSkipResponse()) {
				return;
			}
			// The branch is chosen by the status string on the control record, not by execResult,
			// so a "9" recorded there by any step leads to the input-error page.
			String servStatus = controlRecord.getServerStatus();
			if (servStatus != null && servStatus.equals(String.valueOf(9))) {
				log.writeLog(WedgeMessage.getHtmlGatewayMessage("HG_HAPPEN_CHECK_ERROR"));

				OutputStream out = null;
				DefinitionHtml defHtml = null;

				try {
					//InputErrorHtml格納
					//ＨＴＭＬ、ＭＩＭＥ、charset、ｅｎｃｏｄｅ設定
					String htmlPath = null;
					String html = null;
					String mime = null; // エラーレスポンス用
					String charset = null;
					// encodeは↑の文字列にまとめて持っているが、コード変換を行うには
					// |で区切る必要があります。
					boolean defaultHtml = false;
					//InputErrorHTMLsetting
					if (conf.getInputErrorHTML() != null && !conf.getInputErrorHTML().equals("")) {
						if (manager.getReader() == null) {
							manager.setReader(new RepositoryReader(manager));
						}
						// The input-error page is looked up by name and user agent; a null result
						// leaves html null, and the built-in page below is used.
						defHtml = reader.getHtml(conf.getInputErrorHTML(), userAgent);
						if (defHtml != null) {
							htmlPath = conf.getInputErrorHTML();
							html = defHtml.getSource();
							mime = defHtml.getMimeType();
							charset = defHtml.getCharset();
						}
					}
					// The built-in page is a template whose #IF, #LOOP and #= directives are
					// expanded later by ModifyHTML. It lists WedgeErrorItems next to
					// WedgeErrorMessages row by row, using the loop index $1.
					if (html == null) {
						StringBuffer sb = new StringBuffer(
							"<html><head><title>" + WedgeMessage.getHtmlGatewayMessage("HG_HAPPEN_ERROR") + "</title></head>\n");
						sb.append("<HEAD>\n").append("<TITLE>").append(WedgeMessage.getHtmlGatewayMessage("HG_INPUT_ERROR"))
								.append("</TITLE>\n").append("</HEAD>\n").append("<BODY BgColor=\"white\">\n");
						//error項目を全件表示します。
						sb.append("  #IF WedgeErrorItems.count() = \"Error!!\"#\n");
						sb.append("  #ELSE#\n");
						sb.append("          #IF WedgeErrorItems.count() = \"0\"#\n");
						sb.append("                  <FONT SIZE=1>\n");
						sb.append("                  ").append(WedgeMessage.getHtmlGatewayMessage("HG_HAPPEN_ERROR")).append("\n");
						sb.append("                  </font>\n");

						sb.append("          #ELSE#\n");
						sb.append("                  <FONT SIZE=+1>\n");
						sb.append("                  ").append(WedgeMessage.getHtmlGatewayMessage("HG_INPUT_ERROR2")).append(
								"\n");
						sb.append("                  </FONT>\n");
						sb.append("                  <P>\n").append("                  <TABLE BORDER=0>\n").append(
								"                  #LOOP 1 WedgeErrorItems#\n");
						sb.append("                 <TR>\n");
						sb.append("                  <TD>#=WedgeErrorItems.$1#</TD>\n");
						sb.append("                  <TD> -> </td>");
						sb.append("                  <TD>#=WedgeErrorMessages.$1#</TD>\n");
						sb.append("                  </TR>\n").append("                  #NEXT#\n").append(
								"                  </TABLE>\n");

						sb.append("          #ENDIF#\n");
						sb.append("  #ENDIF#\n");
						sb.append("<input type=\"button\" onClick=\"history.back()\" value=\"戻る\">" + "<br>\n");
						//テストモード時のみ説明メッセージを表示
						if (executeMode.equals("test")) {
							sb.append("<br>\n");
							sb.append("※ このエラー出力は、HTMLGateway.wdgの『inputerror』の項目を変更することで、");
							sb.append("任意のHTMLに変更することが出来ます。<br/>\n");
							sb.append("また チェッククラスを独自に作成することで、各アイテム毎のエラーメッセージを変更できます。<br/>\n");
							sb
									.append("( 『※』より後の説明メッセージは、HTMLGateway.wdgの『execute mode』をrunモードにすると、表示されなくなります。 )<br/>\n");
						}

						sb.append("</BODY>\n").append("</HTML>\n");
						html = sb.toString();
						sb.delete(0, sb.length());
						sb = null;
						// The built-in page always uses text/html with the default charset and is
						// marked as default so it is not URL-decoded.
						mime = "text/html";
						charset = conf.getDefaultCharset();
						htmlPath = "HTMLGatway";
						defaultHtml = true;
					}

					if (html != null) {
						// Only pages read from the repository are URL-decoded; the built-in
						// template is used as written.
						if (!defaultHtml) {
							html = URLDecoder.decode(html);
						}
						defHtml = null;

						//MIMEタイプチェック
						if (mime == null || mime.equalsIgnoreCase("")) {
							wedgeLog.errorLog(WedgeMessage.getHtmlGatewayMessage("HG_MIMETYPE_NONE"));
							mime = "text/html";
						}
						String encode = null;
						// The charset value may pack "encode|charset". For "MS932|Shift_JIS",
						// encode becomes "MS932" (used for getBytes) and charset becomes
						// "Shift_JIS" (sent in the header). Without "|" both take the same value;
						// when it is empty, both configured defaults apply.
						if (charset == null || charset.equals("")) {
							wedgeLog.errorLog(WedgeMessage.getHtmlGatewayMessage("HG_CHARSET_NONE"));
							charset = conf.getDefaultCharset();
							encode = conf.getDefaultEncode();
						} else {
							int workindex = charset.indexOf("|");
							if (workindex == -1) {
								encode = charset;
							} else {
								encode = charset.substring(0, workindex);
								charset = charset.substring(workindex + 1, charset.length());
							}
						}
						contentType = mime + ";" + " charset=" + charset;
						//データ出力
						//convert
						ModifyHTML mh = new ModifyHTML(htmlPath, userAgent, encode, manager);
						html = mh.execute(html);

						// LC承認値認証メッセージ付加
						if (!WebtribeLicenseInfo.isOpenDeveloper()) {
							String evalMessage = requestLicense.getEvaluationMessage();
							if (evalMessage != null) {
								String addEvalMessageMode = null;
								if (conf != null) {
									addEvalMessageMode = conf.getAddEvaluationMessageMode();
								}
								html = HTMLGatewayLibrary.addEvaluationMessage(html, evalMessage, addEvalMessageMode);
							}
						}

						// The page is encoded with the encode part, which can differ from the
						// charset named in the Content-Type header.
						byte[] outByte = html.getBytes(encode);

						html = null;
						response.setContentType(contentType);
						out = response.getOutputStream();
						out.write(outByte);
						// Debug information is appended whenever the mode is not "run", including
						// the "" mode, and is encoded with the default encode.
						if (!executeMode.equals("run")) {
							outByte = getDebugInfo(request, manager, conf.isInformationViewTraceButton()).getBytes(
									conf.getDefaultEncode());
							out.write(outByte);
						}
						out.flush();
						out.close();

						out = null;
						outByte = null;

					}
				} finally {
					out = null;
				}

				// An input error ends the request here; the execution's own response is never
				// built.
				return;
			} else if (execResult == 2) {
				//エラー時Ｈｔｍｌセッティング（2:サーバエラー）
				if (hExec.getErrorHtml() != null && !hExec.getErrorHtml().equals("")) {
					// Server error (result 2). When the execution names an error HTML and no
					// output HTML has been set, that page becomes the one to render. Otherwise,
					// when the execution produced no response bytes, the default error page or the
					// inline diagnostic page below is used.
					String outHtml = controlRecord.getOutputHtml();
					if (outHtml == null || outHtml.equals("")) {
						hExec.setHtml(hExec.getErrorHtml());
					}
				} else if (hExec.getResponse() == null) {
					String outHtml = controlRecord.getOutputHtml();
					if (outHtml == null || outHtml.equals("")) {
						// In "test" mode, or when no default error HTML is configured, an inline
						// diagnostic page is written directly; otherwise the default error HTML is
						// set and rendered through the normal response path.
						if (executeMode.equals("test") || conf.getDefaultErrorHTML() == null
								|| conf.getDefaultErrorHTML().equals("")) {
							//エラーレスポンスの生成
							response.setContentType(conf.getDefaultContentType());
							StringBuffer responseHTML = new StringBuffer();
							responseHTML.append("<html><head></head><body>\n");
							responseHTML.append("<h2>");
							responseHTML.append(WedgeMessage.getHtmlGatewayMessage("HG_HAPPEN_ERROR"));
							responseHTML.append("</h2>\n");
							// Every message is passed through String.valueOf and then escaped, so
							// a null value prints as "null" and markup characters in it show as
							// text.
							responseHTML.append(WedgeMessage.getHtmlGatewayMessage("HG_ERROR_MESSAGE"))
									.append(" = [").append(escapeHtml(String.valueOf(hExec.getErrorMessage())));
							responseHTML.append("\n");
							responseHTML.append("]<br><br>\n\n");
							responseHTML.append(WedgeMessage.getHtmlGatewayMessage("HG_SERVER_MESSAGE"))
									.append(" = [\n");
							responseHTML.append(escapeHtml(String.valueOf(controlRecord.getServerMessage())));
							responseHTML.append("\n");
							responseHTML.append("]<br><br>\n\n");
							responseHTML.append(WedgeMessage.getHtmlGatewayMessage("HG_DETAIL_MESSAGE"))
									.append(" = [\n");
							responseHTML.append(escapeHtml(String.valueOf(controlRecord.getDetailMessage())));
							responseHTML.append("\n");
							responseHTML.append("]<br><br>\n\n");
							responseHTML.append(WedgeMessage.getHtmlGatewayMessage("HG_EXCEPTION_MESSAGE"))
									.append("= [\n");
							responseHTML.append(escapeHtml(String.valueOf(controlRecord.getExceptionMessage())));
							responseHTML.append("\n");
							responseHTML.append("]<br><br>\n\n");
							responseHTML.append(WedgeMessage.getHtmlGatewayMessage("HG_DBERROR_CODE"))
									.append(" = [\n");
							responseHTML.append(escapeHtml(String.valueOf(controlRecord.getDbErrorCode())));
							responseHTML.append("\n");
							responseHTML.append("]<br><br>\n\n");
							responseHTML.append(WedgeMessage.getHtmlGatewayMessage("HG_DBERROR_MESSAGE"))
									.append(" = [");
							responseHTML.append(escapeHtml(String.valueOf(controlRecord.getDbErrorMessage())));
							responseHTML.append("\n");
							responseHTML.append("]<br><br>\n\n");
							responseHTML.append(WedgeMessage.getHtmlGatewayMessage("HG_ERROR_CLASS"))
									.append(" = [\n");
							responseHTML.append(escapeHtml(String.valueOf(controlRecord.getClassErrorName())));
							responseHTML.append("\n");
							responseHTML.append("]<br><br>\n\n");
							responseHTML.append("<pre>\n\n");
							responseHTML.append(escapeHtml(String.valueOf(hExec.getExceptionMessage())));
							responseHTML.append("\n");
							responseHTML.append("</pre>\n\n");
							// The diagnostic page always includes the trace restart controls and
							// full debug information, whatever the information add mode says.
							responseHTML.append(makeTraceModeExecuteButton(request, itemManager));
							responseHTML.append("\n");
							responseHTML.append(getDebugInfo(request, manager, true));
							responseHTML.append("\n");

							responseHTML.append("</body></html>\n");

							PrintWriter out = response.getWriter();
							out.print(responseHTML.toString());
							responseHTML.delete(0, responseHTML.length());
							response = null;
							return;
						}
						//通常エラーページ
						hExec.setHtml(conf.getDefaultErrorHTML());
					}
				}
			}
			//レスポンス
			//Content-Type設定
			String cType = conf.getDefaultContentType();
			manager.profileLog("Execute Create Html");
			
			// makeResponse renders whichever HTML the execution holds, including an error page set
			// above. The content type, rendered text and response bytes are read back from the
			// execution afterwards.
			hExec.makeResponse(userAgent);
			contentType = hExec.getContentType();
			String outHtml = hExec.getResponseHtml();
			byte[] out = hExec.getResponse();
			List resIfArgument = null;
			// The response-side list is copied from the execution's response item set, or stays
			// null when it has none. The same list is passed on to the access logger.
			if (comProc != null) {
				if (resIfArgument == null) {
					//前後処理インタフェース実行時に渡すＩ／Ｆデータ群を作成
					if (hExec.getResponseItemSet() != null) {
						resIfArgument = new ArrayList(hExec.getResponseItemSet());
					}
				}
				comProc.commonProcessOnResponse(resIfArgument, hExec, execResult);
			}
			if (accessLogger != null) {
				if (resIfArgument == null) {
					//ログ出力時に渡すＩ／Ｆデータ群を作成
					if (hExec.getResponseItemSet() != null) {
						resIfArgument = new ArrayList(hExec.getResponseItemSet());
					}
				}
				// The access logger receives both the request-side and response-side lists
				// together with the raw bytes and the rendered HTML.
				accessLogOnResponse(manager, controlRecord, execResult, out, outHtml, accIfArgument, resIfArgument);
			}
			//ログ
			manager.profileLog("Execute Response Browser");
			// Used when the execution reports no content type.
			if (contentType == null || contentType.equals("")) {
				contentType = "text/html; charset=Shift_JIS";
			}
			response.setContentType(contentType);
			OutputStream outputStream = null;
			try {
				outputStream = response.getOutputStream();
				outputStream.write(out);
				// When the manager asks for information to be added, debug information follows the
				// page body, encoded with the execution's charset or, failing that, the platform
				// default.
				if (manager.isInformationAdd()) {
					outHtml = getDebugInfo(request, manager, conf.isInformationViewTraceButton());
					if (hExec.getCharset() != null && !hExec.getCharset().equals("")) {
						outputStream.write(outHtml.getBytes(hExec.getCharset()));
					} else {
						outputStream.write(outHtml.getBytes());
					}
				}
				outputStream.flush();
			} catch (Throwable t) {
				wedgeLog.errorLog(WedgeMessage.getHtmlGatewayMessage("HG_ERROR_WHEN_BROWSER_RESPONSE"), t);
			} finally {
				try {
					outputStream.close();
				} catch (Throwable t) {
					wedgeLog.errorLog(WedgeMessage.getHtmlGatewayMessage("HG_ERROR_RESPONSE_STREAM_CLOSE"), t);
				}
				outputStream = null;
			}
		} finally {
			// The final hook runs on every exit after the hook object exists, including early
			// returns and exceptions.
			if (comProc != null) {
				comProc.commonProcessOnFinally();
			}
			manager.profileLog("End     HTMLGateway");
		}
	}
	    
    /**
     * 全角記号等をUnicode標準の文字に変換
     *
     * @param buff 変換対象の文字列
     * @return 変換後の文字列
     */
    public String kanjiConvertExecute(String buff) {
        // Replaces five characters one by one in a copied char array and returns a new string;
        // null input returns null, and other characters are copied unchanged.
        if (buff == null) {
            return null;
        }
        String result = null;
        char[] charData = buff.toCharArray();
        for (int i = 0; i < charData.length; i++) {
            switch (charData[i]) {
                case 0xff0d : //全角ハイフンマイナス
                    charData[i] = 0x2212; //マイナス記号
                    break;
                case 0x2225 : //平行記号
                    charData[i] = 0x2016; //二重縦線
                    break;
                
                //拡張文字対応
                case 0xffe0 :
                	// FULLWIDTH CENT SIGN becomes CENT SIGN; the next two cases map FULLWIDTH
                	// POUND SIGN to POUND SIGN and FULLWIDTH NOT SIGN to NOT SIGN.
                	charData[i] = 0x00a2;
                	break;
                case 0xffe1 :
                	charData[i] = 0x00a3;
                	break;
                case 0xffe2 :
                	charData[i] = 0x00ac;
                	break;
            }
        }
        result = new String(charData);
        return result;
    }

    /**
     * コンテントレンクスが０のケース
     */
    private String noContentLength(HttpServletRequest request) {
        // Builds a page stating that no frame was given, with one table row per request header;
        // names and values are escaped.
        StringBuffer buff = new StringBuffer();
        HttpSession sess = null;
        buff.append("<html><body>");
        buff.append("<h1>There is no specification of WedgeFrame.</h1>");
        buff.append("<table>");
        String dat = null;
        Enumeration emu = request.getHeaderNames();
        while (emu.hasMoreElements()) {
            dat = (String) emu.nextElement();
            buff.append("<tr>");
            buff.append("<td>").append(escapeHtml(dat)).append("</td>");
            dat = request.getHeader(dat);
            buff.append("<td>").append(escapeHtml(dat)).append("</td>");
            buff.append("</tr>");
            dat = null;
        }
        // A session row is added only when a session exists.
        sess = HTMLGatewayLibrary.getSession(request);
        if(sess != null){
        	buff.append("<tr><td>SessionId</td><td>").append(sess.getId()).append("</td></tr>");
        }
        buff.append("</table>");
        emu = null;
        return buff.toString();
    }
    
    /**
     * トレースモード用のPOST実行ボタンを製作メソッド
     *
     * @param request リクエスト
     * @return 実行ボタン
     */
    public String makeTraceModeExecuteButton(HttpServletRequest request, HdataManager itemManager) {
        // Defaults to the POST form variant.
        return makeTraceModeExecuteButton(request, itemManager, "POST");
    }

    /**
     * トレースモード用の実行ボタンを製作メソッド
     */
    public String makeTraceModeExecuteButton(HttpServletRequest request, HdataManager itemManager, String method){
        // Builds both a POST form with hidden fields and a query link, and returns the form for
        // "POST", the link for "GET", and both for any other value. For a single parameter a=1 the
        // link reads "...?a=1&trace=ON". Any exception, such as a missing "@HTMLGATEWAY" item,
        // yields "".
        String result = null;
        try{
            StringBuffer buff = new StringBuffer();
            StringBuffer linkBuff = new StringBuffer();
            // The form's method attribute is always POST, whatever method was asked for.
            buff.append("<form action = \"").append(itemManager.getByPName("@HTMLGATEWAY").getString()).append("\" method = \"POST\">\n");
            linkBuff.append("<a href=\"").append(itemManager.getByPName("@HTMLGATEWAY").getString()).append("?");
            Enumeration  namelist = request.getParameterNames();
            if(namelist != null){
                boolean is8859encode = false;
                if (conf.getUrlDecodeCharacter().length() != 0) {
                    is8859encode = true;
                }
                while (namelist.hasMoreElements()) {
                    String name = (String)namelist.nextElement();
                    String[] hdataValues = request.getParameterValues(name);
                    if(hdataValues != null){
                        for(int index = 0; index < hdataValues.length; index++){
                            String buffValue = null;
                            buffValue = hdataValues[index];
                            if (is8859encode) {
                                // Values are re-decoded the same way as in the request parameter
                                // loop, so the restarted request sends the text the user
                                // originally entered.
                                buffValue = new String(buffValue.getBytes("8859_1"), conf.getUrlDecodeCharacter());
                            }
                            buff.append("<input type=\"hidden\" name=\"").append(escapeHtml(name)).append("\" value=\"").append(escapeHtml(buffValue)).append("\">\n");
                            linkBuff.append(escapeHtml(name)).append("=").append(escapeHtml(buffValue)).append("&");
                        }
                    }
                }
            }
            namelist = null;
            // The extra trace=ON field makes the restarted request run in trace mode, which takes
            // effect only in "test" mode.
            buff.append("<Input Type=\"hidden\" name=\"trace\" value=\"ON\"><br>\n");
            buff.append("<Input Type=\"submit\" value=\"TraceMode Restart\">\n</form>");
            linkBuff.append("trace=ON").append("\">TraceMode Restart</a>");
            if(method.equalsIgnoreCase("POST")){
                result = buff.toString();
            }
            else if(method.equalsIgnoreCase("GET")){
                result = linkBuff.toString();
            }
            else{
                result = buff.toString() + "\n\n<br><br>\n\n" + linkBuff.toString();
            }
        }
        catch(Exception e){
            result = "";
        }
        return result;
    }
    
    /**
     * デバッグ情報出力表示メソッド
     *
     * @param request　Requestオブジェクト
     * @return　情報出力HTML
     */
    public String getDebugInfo(HttpServletRequest request, HTMLGatewayManager manager, boolean informationViewTraceButton){
        // Builds the debug block in this order: session, headers, query string, parameters, item
        // dump, optional restart controls and trace log. The wrapper div is visible only when the
        // information add mode is "show"; otherwise it is hidden with display:none.
        HdataManager itemManager = manager.getItemManager();
        StringBuffer result = new StringBuffer("");
        if (conf.getInformationAddMode().equals(
                "show")) {
            result.append("<div>\n");
        }
        else {
            result.append("<div style='display:none;'>\n");
        }
        try {
            result.append("<h1>Informations</h1>\n");
            String buff = null;
            HttpSession session = HTMLGatewayLibrary.getSession(request);
            result.append("<h2>SessionIniformation</h2>\n<div><ul>\n");
            // The session is first looked up through the library, and its details are then read
            // through request.getSession(true).
            if (session != null) {
                buff = request.getSession(true).getId();
                result.append("<li>id=" + buff + "</li>\n");
                result.append("<li>created=");
                result.append(WedgeLibrary
                        .getCurrentTimeByCurrentTimeMillis(request.getSession(true).getCreationTime()));
                result.append("</li>\n");
                result.append("<li>last accessed=");
                result.append(WedgeLibrary.getCurrentTimeByCurrentTimeMillis(request.getSession(true)
                        .getLastAccessedTime()));
                result.append("</li>\n");
            }
            else {
                result.append("<li> NoCreateSession</li>\n");
            }
            result.append("</ul></div>\n");

            result.append("<h2>HeaderInformation</h2>\n");
            Enumeration headerList = request.getHeaderNames();
            result.append("<div><table>\n");
            String header = null;
            while (headerList.hasMoreElements()) {
                header = (String) headerList.nextElement();
                buff = request.getHeader(header);
                result.append("<tr><td>");
                result.append(escapeHtml(header));
                result.append("</td><td>");
                result.append(escapeHtml(buff));
                result.append("</td></tr>\n");
            }
            result.append("</table></div>\n");
            buff = null;
            result.append("queryString = " + escapeHtml(request.getQueryString()) + "<br>\n");
            result.append("<h2>ParameterInformation</h2>\n");
            Enumeration namelist = request.getParameterNames();
            result.append("<div><table>\n");
            StringBuffer valueBuff = new StringBuffer();
            boolean is8859encode = false;
            if (conf.getUrlDecodeCharacter().length() != 0) {
                is8859encode = true;
            }

            // Each parameter becomes one row with its values bracketed: values x and y show as
            // "[x][y]", and a null value as "[]". The buffer is cleared after every row.
            while (namelist.hasMoreElements()) {
                String name = (String) namelist.nextElement();
                String[] hdataValues = request.getParameterValues(name);
                if (hdataValues != null) {
                    for (int index = 0; index < hdataValues.length; index++) {
                        if (hdataValues[index] != null) {
                            if (is8859encode) {

                                valueBuff.append("[").append(
                                        escapeHtml(new String(hdataValues[index].getBytes("8859_1"), conf
                                                .getUrlDecodeCharacter()))).append("]");
                            }
                            else {
                                valueBuff.append("[").append(escapeHtml(hdataValues[index])).append("]");
                            }
                        }
                        else {
                            valueBuff.append("[]");
                        }
                    }
                }
                result.append("<tr><td>");
                result.append(escapeHtml(name));
                result.append("</td><td>");
                result.append(valueBuff.toString());
                result.append("</td></tr>\n");
                valueBuff.delete(0, valueBuff.length());
            }
            namelist = null;
            result.append("</table>\n\n");
            result.append("\n\n</div>\n");
            result.append(itemManager.exportForDebug());
            result.append("\n\n");
            if (informationViewTraceButton) {
            	result.append(makeTraceModeExecuteButton(request, itemManager, "BOTH"));
            }
            result.append("\n\n");

            HTMLGatewayTraceLog traceLog = manager.getTraceLog();
            // The trace log is shown only in trace mode and when the configured value is exactly
            // "true"; its newlines become line breaks through brTagConvert.
            if (traceLog.getTraceMode() && conf.getInformationAddViewTrace().equals("true")) {
                result.append("<h2>HeaderInformation</h2>\n");
                result.append("<div><table><tr><td>");
                result.append(brTagConvert(traceLog.getTraceLog()));
                result.append("</td></tr></table></div>");
            }
        } catch (Exception e) {
            // An exception while building the block adds an encoded stack trace instead of
            // aborting; the finally step still closes the wrapper div.
            result.append(WedgeLibrary.stackTraceToEncodedString(e));
        } finally {
            result.append("</div>\n");
        }
        return result.toString();
    }
    
    /**
     * Joins the newline-separated tokens with "<br/>" and a newline, leaving the last token
     * without a break; for tokens a, b, c the result is "a<br/>\nb<br/>\nc". Null tokens before
     * the last become empty strings.
     */
    private String brTagConvert(String traceLog) {
        StringBuffer buf = new StringBuffer();
        String[] tmpStr = WedgeLibrary.strToken(traceLog, "\n");
        int loopCount = tmpStr.length - 1;
        for (int i = 0; i < loopCount; i++) {
        	if(tmpStr[i] == null){
        		tmpStr[i] = "";
        	}
            buf.append(tmpStr[i]).append("<br/>").append("\n");
        }
        buf.append(tmpStr[tmpStr.length - 1]);
        return buf.toString();
    }

    /**
     * HTMLの特殊文字をエスケープします。
     */
    private static String escapeHtml(String value) {
        // Replaces &, <, >, double quote and single quote with entities, so "<a href='x'>" becomes
        // "&lt;a href=&#39;x&#39;&gt;". Null returns null, which StringBuffer.append then prints
        // as "null".
        if (value == null) {
            return null;
        }
        StringBuffer buf = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&':
                    buf.append("&amp;");
                    break;
                case '<':
                    buf.append("&lt;");
                    break;
                case '>':
                    buf.append("&gt;");
                    break;
                case '"':
                    buf.append("&quot;");
                    break;
                case '\'':
                    buf.append("&#39;");
                    break;
                default:
                    buf.append(c);
                    break;
            }
        }
        return buf.toString();
    }
    
    
    /*---------------------------------------アクセスログＩ／Ｆ処理--------------------------------------------*/
    
    /**
     * 各種初期化後に実行されるアクセスログインタフェース実装クラスを実行します。
     * (アクセスログＩ／Ｆ)
     */
    protected void accessLogOnInit(ServletConfig config) throws Exception{
        // Only loggers of the N variant have an init callback; any other access logger is skipped
        // here.
        if(accessLogger instanceof HTMLGatewayAccessLogN == false){
            return;
        }
        // Exceptions from the callback propagate to _init and abort initialization, even though
        // accessLogger has already been set by then.
        LogInterfaceConfig LogIfConf = conf.getLogIfConfig();
        if(LogIfConf != null){
            HTMLGatewayInitAccessLogRecordImpl impl = new HTMLGatewayInitAccessLogRecordImpl(config, conf, getServletContext(), LogIfConf.getParam());
            ((HTMLGatewayAccessLogN)accessLogger).execOnInit(impl);
        }
    }

    /**
     * 認証前（リクエスト時）に実行されるアクセスログインタフェース実装クラスを実行します。
     * (アクセスログＩ／Ｆ)
     */
    private void accessLogOnRequest(HTMLGatewayManager manager, ControlRecord controlRecord,  List accIfArgument){
        // Failures in the request callback are logged with the control record and swallowed, so
        // the request continues to the execution.
        LogInterfaceConfig LogIfConf = conf.getLogIfConfig();
        if(LogIfConf != null){
            try{
                HTMLGatewayRequestAccessLogRecordImpl impl = new HTMLGatewayRequestAccessLogRecordImpl(manager, controlRecord, LogIfConf.getParam(), accIfArgument);
                accessLogger.execOnRequest(impl);
            }
            catch(Exception e){
                wedgeLog.errorLog(controlRecord, e);
            }
        }
    }

    /**
     * 装飾情報組込後（レスポンス時）に実行されるアクセスログインタフェース実装クラスを実行します。
     * (アクセスログＩ／Ｆ)
     */
    private void accessLogOnResponse(HTMLGatewayManager manager, ControlRecord controlRecord,  int execResult, 
            byte[] out, String outHtml, List accIfArgument, List resIfArgument){
        // Failures in the response callback are logged and swallowed in the same way, so the page
        // is still written.
        LogInterfaceConfig LogIfConf = conf.getLogIfConfig();
        if(LogIfConf != null){
            try{
                HTMLGatewayResponseAccessLogRecordImpl impl = new HTMLGatewayResponseAccessLogRecordImpl(manager, controlRecord, LogIfConf.getParam(),
                        execResult, out, outHtml, accIfArgument, resIfArgument);
                accessLogger.execOnResponse(impl);
            }
            catch(Exception e){
                wedgeLog.errorLog(controlRecord, e);
            }
        }
    }
    
    /**
     * インタフェース実装クラスのインスタンスを生成します。(アクセスログＩ／Ｆ)
     */
    public static void createAccessLogInterfaceImplementer() throws ClassNotFoundException, InstantiationException, IllegalAccessException{
        // The class named in the log interface config is created through its no-argument
        // constructor. When no config exists, accessLogger keeps whatever value it already had.
        LogInterfaceConfig LogIfConf = conf.getLogIfConfig();
        if(LogIfConf != null){     
            accessLogger = (HTMLGatewayAccessLog)Class.forName(LogIfConf.getClassName()).newInstance();
        }
    }
    
    
    /*---------------------------------------前後処理Ｉ／Ｆ処理--------------------------------------------*/
    
    /**
     * インタフェース実装クラスのインスタンスを生成します。(前後処理共通Ｉ／Ｆクラス)
     * @return HTMLGatewayCommonProcess インタフェース
     */
    protected HTMLGatewayCommonProcess getCommonProcessImplementer(CommonProcessInterfaceConfig CpIfConf) 
        throws ClassNotFoundException, InstantiationException, IllegalAccessException{
        // Each call creates a new instance, so init and every request get separate objects; a null
        // config returns null.
        HTMLGatewayCommonProcess processb = null;
        if(CpIfConf != null){    
            processb = (HTMLGatewayCommonProcess)Class.forName(CpIfConf.getClassName()).newInstance();
        }
        return processb;
    }
    
    /**
     * 各種初期化後に実行される前後処理インタフェース実装クラスを実行します。
     */
    protected void commonProcessOnInit(HTMLGatewayCommonProcess proc, ServletConfig config, HTMLGatewayConf conf,
        String message) throws Exception{
        // Builds the init record from the static comProcConf parameters rather than from the
        // passed configuration, so comProcConf must be set before this is called.
        HTMLGatewayInitCommonProcessRecordImpl iImpl = new HTMLGatewayInitCommonProcessRecordImpl(config, conf, comProcConf.getParam());
        proc.execOnInit(iImpl);
    }
	
}
