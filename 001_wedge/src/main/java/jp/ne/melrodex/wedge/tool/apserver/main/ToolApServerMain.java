/*
 * An RMI server runs a tool transaction for each client request. `main` loads the configuration
 * into the static `config`, builds one instance (whose `init` sets up logging and loads the server
 * definition XML into the shared `parserOfDefServer`), and binds it under the registry URL. Each
 * remote `executeToolApServerMain` call goes through `_service`. That method parses the request
 * into a control record and input tran records, then asks the DB server to start and adopts the
 * control record it returns. It then runs the transaction, commits through the DB server and
 * builds the response XML, with configured hookers called around these steps. `config` must be
 * assigned before the constructor runs, because `init` reads it directly.
 */
package jp.ne.melrodex.wedge.tool.apserver.main;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Iterator;

import jp.ne.melrodex.wedge.common.datacontrol.ControlRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigException;
import jp.ne.melrodex.wedge.common.library.ArgList;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeParserFromDBData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeParserOfDefServer;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeParserOfServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;
import jp.ne.melrodex.wedge.tool.common.server.WedgeLog;
import jp.ne.melrodex.wedge.tool.dbserver.main.WedgeIDBServerMain;
import jp.ne.melrodex.wedge.tool.interfaces.IToolApServerHooker;

/**
 * Wedge アプリケーションサーバ
 */
public class ToolApServerMain extends java.rmi.server.UnicastRemoteObject implements IToolApServer{

	/**
	 * Sole instance, created and bound to the registry by `main`.
	 */
	private static ToolApServerMain toolApServerMain = null;

	/**
	 * Assigned in `main` before construction; `init` dereferences it immediately.
	 */
	public static ToolApServerConf config = null;

	/**
	 * Built once in `parseServerTranfile` and shared by all requests: it parses incoming requests
	 * and supplies a default control record when a request lacks one.
	 */
	public static WedgeParserOfDefServer parserOfDefServer;
	/**
	 * Prepended with no separator added, so "logs/" yields "logs/ToolApServer.<key>.log".
	 */
	public static String logHome;
	private String timing = "";

	// エラーログファイル名はstaticで保持
	static String errLogFile = null;
	
	// 更新履歴ログファイル名
	static String updateHistoryLogFile = "logs/ToolApServer.histories.log";

	// defaultエラーログファイル名（初期化エラー時のみの出力）
	private static final String defaultLogFileName = "logs/ToolApServer.log";

	// 処理結果（エラー）
	private static final String XERROR = "2";

	// 処理結果（正常）
	private static final String XOK = "1";

	//DialogID
	private static final String XDIALOG = "7";

	// dataContainerの項目
	private static final String CR_STATUS = "status";
	/**
	 * These keys name items of the control record; `CR_ERRPRG` records the method that set the
	 * status.
	 */
	private static final String CR_MSG = "message";
	private static final String CR_EXPMSG = "exceptionmessage";
	private static final String CR_DTLMSG = "detailmessage";
	private static final String CR_ERRPRG = "errorprogram";

	// パラメータ
	private static final String CONFIG_OPTION = "conf";

	// 初期化エラー
	public boolean initError = false;
	/**
	 * Set together with `initError` when loading definitions fails; `main` rethrows it before
	 * binding.
	 */
	public Exception initException = null;

	// 運用モード
	private static String executeMode = null;

	/**
	 * コンストラクタ
	 */
 	public ToolApServerMain(String[] args) throws Exception {
		// The implicit `super()` exports the object on an anonymous port before `init` runs.
		init(args);
	}

	/**
	 * コンストラクタ（ポート番号指定）
	 */
 	public ToolApServerMain(String[] args, int port) throws Exception {
		// The object is exported on the given port before `init`; if `init` reports an error,
		// `main` exits the JVM.
		super(port);
		init(args);
	}

	/**
	 * 初期化
	 * ・定義ファイルを読み込み
	 */
	protected void init(String[] args) throws Exception {

		WebtribeLicenseInfo.showInformation();

		// Kept static; any value other than "run" turns on per-client logging of requests and
		// responses in `_service`.
		executeMode = config.getExecuteMode();

		// ログファイル設定
		errLogFile = config.getErrorLogFileName();
		logHome = config.getLogPath();
		WedgeLog.setErrorLogFileName(config.getErrorLogFileName());
		WedgeLog.setWarningLogFileName(config.getWarningLogFileName());
		WedgeLog.setInformationLogFileName(config.getInformationLogFileName());

		System.out.println("executeMode:"+config.getExecuteMode());
		System.out.println("errorLog:"+config.getErrorLogFileName());
		System.out.println("warningLog:"+config.getWarningLogFileName());
		System.out.println("informationLog:"+config.getInformationLogFileName());
		System.out.println("logHome:"+config.getLogPath());

		// ログローテーション設定
       	if (config.getLogRotationLimit() != null) {
       		// These values are parsed with `Integer.parseInt`, outside the try below, so a
       		// non-numeric limit or count escapes the constructor to `main`'s catch.
       		WedgeLog.setMaxLogSize(Integer.parseInt(config.getLogRotationLimit()));
       	}
       	if (config.getLogRotationCount() != null) {
       		WedgeLog.setMaxLogCount(Integer.parseInt(config.getLogRotationCount()));
       	}
		
		// Definition loading errors are captured rather than thrown, so construction completes and
		// `main` decides to abort.
		try {
			parseServerTranfile();
		}catch(Exception e){
			if(config != null){
				WedgeLog.errorLog("Configuration file open error: " + config.getConfigFileName(),e);
			}else{
				WedgeLog.errorLog("Configuration file open error",e);
			}			
			initError = true;
			initException = e;
		}
	}

	/**
	 * main処理
	 * @param 				requestData 
	 * @param				clientIp クライアントＩＰ
	 * @param				webServerIp WedgeサーバＩＰ
	 */
	public String executeToolApServerMain(String requestData, String clientIp, String webServerIp) throws RemoteException {

 		// Stays null if `_service` throws, so the catch substitutes generic error XML.
 		String responseData = null;

	    try {
			// ログファイル名を本来のものに切り替える。
			WedgeLog.setLogFileName(errLogFile);

			responseData = _service(requestData, clientIp, webServerIp);

		} catch(Throwable e)  {
			// Catching `Throwable` includes `OutOfMemoryError`; a collection is requested before
			// the error is logged.
			if(e instanceof OutOfMemoryError) System.gc();

			WedgeLog.errorLog("Unknown error",e);

			// The caller receives error XML instead of an exception.
			if(responseData == null) responseData = ControlRecord.getErrorXml();
		}
			
		return responseData;
	}

	/**
	 * サービスリクエスト時処理
     * @param 	requestData クライアントから渡されたデータ
     * @return	レスポンスデータ
     */
	private String _service(String requestData, String clientIp, String webServerIp) throws Exception {
		// インターセプター作成
		IToolApServerHooker[] toolApServerHookers = createHookers();
		// インターセプター：セットアップ
		fireHookerSetup(toolApServerHookers);

		// コンテナとパーサの初期化
		// ＤＢサーバインターフェース
		WedgeIDBServerMain dbServer = null;
		// ユーザイベーションフラグ
		Object evtInteractive=null;
		// 待避用コントロールレコード
		WedgeServerDataRecord saveDcrd = null;
		// エラー制御番号
		int errorRecovery = 1;
		// 各処理ステップにおけるエラーメッセージ
		String errorMessageInStep = null;
		// 代理実行の時は各クライアントごとにログを分けるため、分ける
		String sendKey = (clientIp == null) ? null : clientIp.replace('/', '_').replace('\\', '_');
		String logFile = logHome+"ToolApServer."+sendKey+".log";
		// ＤＢサーバ結果取り出しパーサ
		WedgeParserOfServerData parserOfServerData = new WedgeParserOfServerData(null);

		WedgeServerDataRecord dcrd = null;
		WedgeServerRecord cr;
		try{
			// The raw request goes to the per-client file, then logging returns to the error log.
			if(!executeMode.equals("run")){
				// ログファイル名をテスト用に切り替え
				WedgeLog.setLogFileName(logFile);
				WedgeLog.informationLog("request from client="+requestData);
				// ログファイル名を本来のものに切り替える。
				WedgeLog.setLogFileName(errLogFile);
			}

			// エラー処理用
			errorMessageInStep = "parseRequesterData error.";

			// クライアントから渡されたデータをパースしてコントロールレコードとインプットトランレコードに格納
			ApServerLib2.parseRequesterData(requestData, parserOfServerData, parserOfDefServer);

			// エラー処理用
			errorMessageInStep = "Get ControlRecord error.";

			// コントロールレコードの取り出し
			cr = parserOfServerData.getControlRecord();

			// The parse finished but produced no control record, so the request gets a generic
			// error response.
			if(cr == null){
				WedgeLog.errorLog(errorMessageInStep);
				return ApServerLib2.responseOfError(null, dbServer);
			}
			// The control record's first data record carries status, messages and connection data
			// for the whole request.
			dcrd = cr.firstObject();
			
		}catch(Exception e){
			// `errorMessageInStep` holds the label of the step that threw, which is reported to
			// the client below.
			e.printStackTrace();

			// コントロールレコードの取り出し
			cr = parserOfServerData.getControlRecord();

			// When the parse failed before a data record existed, the definition's default control
			// record is appended so an error status can still be returned.
			if(cr != null){
				if(dcrd == null){
					// コントロールレコードが無い場合には追加
					dcrd = cr.append(parserOfDefServer.getControlRecord());
				}
				// エラーメッセージセット
				dcrd.getObject(CR_STATUS).setValue(XERROR);
				dcrd.getObject(CR_MSG).setValue(errorMessageInStep);
				// The literal is the same key as `CR_ERRPRG`.
				dcrd.getObject("errorprogram").setValue("_service()");

				// エラーログ出力
				WedgeLog.errorLog(dcrd,e);
				WedgeLog.errorLog("request data=\n"+requestData);

				//レスポンス用Xmlを作成して返す
				return ApServerLib2.responseOfError(dcrd, dbServer);
			}else{
				WedgeLog.errorLog("can't create controlRecord.",e);
			}
			//レスポンス用Xmlを作成して返す
			return ApServerLib2.responseOfError(null, dbServer);
		}

		// コントロールレコードが無い場合
        if(cr == null){
            WedgeLog.errorLog("Input data parse error.");
            return ApServerLib2.responseOfError(null, dbServer);
        }

        // An empty control record is padded with the default definition record, and processing
        // continues.
        if(dcrd == null){
        	// コントロールレコードが取り出せない場合には追加
        	dcrd = cr.append(parserOfDefServer.getControlRecord());
        	WedgeLog.warningLog("Make new controlRecord.(controlrecord not exist?)");
        }

        // 結果をＯＫにセット
		dcrd.getObject(CR_STATUS).setValue(XOK);
		dcrd.getObject(CR_ERRPRG).setValue("_service");

		// クライアントIPの記憶
		dcrd.getObject("clientpip").setValue(clientIp);
		dcrd.getObject("webserverip").setValue(webServerIp);

		// ＤＢのコネクションをセット
		try{
			// エラー処理用
			errorMessageInStep = "Get DBServer error.";

			// DBサーバ登録確認
			dbServer = ApServerLib2.getWedgeDBServer(config.getToolDbServerUrl(),dcrd);

			// A null lookup is turned into an exception so it shares the catch path and its
			// message.
			if(dbServer == null){
				throw new RuntimeException("DB Server Not found.");
			}
		}catch(Exception e){
			dcrd.getObject(CR_STATUS).setValue(XERROR);
			dcrd.getObject(CR_MSG).setValue(errorMessageInStep);

			// エラーログ出力
			WedgeLog.errorLog(dcrd,e);

			//レスポンス用Xmlを作成して返す
			return ApServerLib2.responseOfError(dcrd, dbServer);
		}

		//DBの接続
		try{
			// エラー処理用
			errorMessageInStep = "Request connection to Db Server error.";

	        // The control record is exported inside server_data/control_record, sent as UTF-8
	        // bytes, and the reply is decoded as UTF-8.
	        StringBuffer buf = new StringBuffer();
	        buf.append("<server_data>\n<control_record>\n");
	        buf.append(dcrd.Export());
	        buf.append("</control_record>\n</server_data>\n");

	        String retval = new String(dbServer.executeStartDBServer(buf.toString().getBytes("UTF8")),"UTF8");

			WedgeParserFromDBData parserFromDb = null;
			parserFromDb = new WedgeParserFromDBData(null);
			parserFromDb.Import(retval);

            // The DB server's control record replaces the request's in `parserOfServerData`, so
            // later steps and the response see its status.
            cr = parserFromDb.getControlRecord();

            if (cr == null || cr.firstObject() == null){
				cr = null;
				throw new Exception("controlrecord not exist in dbServer status.");
            }
			parserOfServerData.setControlRecord(cr);
			dcrd = cr.firstObject();
			// ステータスチェック
			if(!dcrd.getObject(CR_STATUS).getValue().equals(XOK)) {
				WedgeLog.warningLog(dcrd,"Db Server status is not OK.");
				//レスポンス用Xmlを作成して返す
				return ApServerLib2.responseOfError(dcrd, dbServer);
			}
		}catch(Exception e){
			// If the failure came before reassignment, this still updates the request-side record.
			dcrd.getObject(CR_STATUS).setValue(XERROR);
			dcrd.getObject(CR_MSG).setValue(errorMessageInStep);
			dcrd.getObject(CR_EXPMSG).setValue(e.getMessage());

			// エラーログ出力
			WedgeLog.errorLog(dcrd,e);

			//レスポンス用Xmlを作成して返す
			return ApServerLib2.responseOfError(dcrd, dbServer);
		}

		// インターセプター起動
		fireHookerExecuteBefore(toolApServerHookers, dcrd, parserOfServerData.getInputTranRecord());

		//トランザクションの実行
		try{
			String recordID = "";
			String localErrMsg = "";

			String processTitle = null;
			processTitle = "トランザクションの実行";
			timing = processTitle;

			String mode = "execute transaction";

	        // A fresh executer per request receives the error log, mode and per-client trace file.
	        TransactionExecuter executer = new TransactionExecuter();

			executer.setErrLogFile(errLogFile);

			executer.setExecuteMode(executeMode);
			executer.setTraceFile(logFile);

			// トランザクション実行
			executer.executeTran(dcrd,null,dbServer,parserOfServerData);

	        // The record is re-read from the parser so its status is whatever the executer left
	        // there.
	        dcrd = parserOfServerData.getControlRecord().firstObject();

	        // Status "7" (dialog) or "1" continues to commit; any other status returns an error
	        // response without committing.
	        if(dcrd.getObject(CR_STATUS).getValue().equals(XDIALOG) || dcrd.getObject(CR_STATUS).getValue().equals(XOK) ) {

	        } else {
	        	return ApServerLib2.responseOfError(dcrd, dbServer);
	        }

		}catch(Exception e){
			dcrd.getObject(CR_STATUS).setValue(XERROR);
			dcrd.getObject(CR_MSG).setValue("Execute transaction error.");
			dcrd.getObject(CR_EXPMSG).setValue(e.getMessage());
			WedgeLog.errorLog(dcrd,e);
			return ApServerLib2.responseOfError(dcrd, dbServer);

		}

		// ステータスチェック
		if(!dcrd.getObject(CR_STATUS).getValue().equals(XOK)) {
			// A dialog status "7" reaches here, only triggers this warning, and still proceeds to
			// commit.
			WedgeLog.warningLog("Status is not OK! status must be OK!");
		}

		// ＤＢＳｅｒｖｅｒのコミットを実施する（最初にリクエストを発行したＤＢサーバにすべてコミットを実施する）
		try{
			// ＤＢサーバのコミット＆クローズ
			ApServerLib2.dbServerNormalEnd(dcrd, dbServer);
		} catch(Exception e){
			// A commit failure marks the record as an error but does not return; the response is
			// still built from it.
			dcrd.getObject(CR_STATUS).setValue(XERROR);
			dcrd.getObject(CR_MSG).setValue("Db Server End(commit) failed.");
			dcrd.getObject(CR_EXPMSG).setValue(e.getMessage());

			// エラーログ出力
			WedgeLog.errorLog(dcrd,e);
		}


		// レスポンス用Xmlを作成しクライアントに返す
		String retval = null;
		// The response is built after the commit attempt, so it reflects any commit failure
		// status.
		retval = ApServerLib2.responseOfService(dcrd, parserOfServerData);

		// インターセプター起動
		fireHookerExecuteAfter(toolApServerHookers, dcrd, parserOfServerData.getInputTranRecord(), parserOfServerData.getOutputTranRecord());

		if(!executeMode.equals("run")){
			// ログファイル名をテスト用に切り替え
			WedgeLog.setLogFileName(logFile);
			WedgeLog.informationLog("response to client="+retval);
			// ログファイル名を本来のものに切り替える。
			WedgeLog.setLogFileName(errLogFile);
		}

		// `tearDown` is reached only on this path; the earlier returns in this method leave it
		// uncalled.
		fireHookerTearDown(toolApServerHookers);

  		return retval;
	}

	/**
	 * 起動時メインメソッド
	 *
	 * 設定を読み込み、サーバを初期化してRMIに登録する。
	 *
	 */
	public static void main(String args[]){

		String bindUrl = null;

		System.out.println("ToolApServerMain is initializing...");
		int rmiPort = -1;
		
		// Startup errors go to this default file until `init` installs the configured names.
		WedgeLog.setLogFileName(defaultLogFileName);
		
		try{
			
			config = new ToolApServerConf();
			
			ArgList argList = new ArgList();
			argList.getArgs(args);
			// A non-empty "conf" argument overrides the configuration file name before loading.
			if(argList.getProperty(CONFIG_OPTION) != null && argList.getProperty(CONFIG_OPTION).length() > 0){				

				config.setConfigFileName(argList.getProperty(CONFIG_OPTION));
			}
			// configファイル読み込み
			config.load();
						
			// RMI接続ポート番号取得（-1の場合はdefault）
			rmiPort = config.getRmiPort();

			// -1 means no port was configured, so RMI picks one.
			if(rmiPort == -1){
				toolApServerMain = new ToolApServerMain(args);
			}else{
				System.out.println("Assign rmi listening port:"+rmiPort);
				toolApServerMain = new ToolApServerMain(args, rmiPort);
			}

			// 初期化中に発生した例外をスローする。
			if(toolApServerMain.initError) throw toolApServerMain.initException;

			bindUrl = config.getRegistryServerUrl();

			System.out.print("  RMI binding...");
			// `rebind` replaces any existing binding at the same URL.
			java.rmi.Naming.rebind(config.getRegistryServerUrl(), toolApServerMain);
			System.out.println("bind to "+config.getRegistryServerUrl());

			// Runs on any JVM exit, including the one triggered by `shutdown()`.
			Runtime.getRuntime().addShutdownHook(new Thread() {
                public void run(){
                    WedgeLog.informationLog(WedgeMessage.getToolServerMessage("TSI0003"));
                }
			});
			
            System.out.println(WedgeMessage.getToolServerMessage("TSI0001")); 
		}catch(Exception e){
			System.out.println(WedgeMessage.getToolServerMessage("TSI0002"));
			
			e.printStackTrace();
			WedgeLog.errorLog(WedgeMessage.getToolServerMessage("TSI0002"),e);

			try{
				// If the failure came before the URL was read, `bindUrl` is null; the unbind then
				// fails and is logged.
				java.rmi.Naming.unbind(bindUrl);
				System.out.println("RMI unbind.");
			} catch(Exception ex){
				System.out.println("RMI unbind failed.");
				ex.printStackTrace();
				WedgeLog.errorLog("RMI unbind failed.",ex);
			}
			e.printStackTrace();
			// The process exits with -1 so a startup failure is visible to the launcher.
			System.exit(-1);
		}
	}

	/**
	 *	設定ファイルから指定されたＸｍｌファイルを読み込む。
	 */
	private void parseServerTranfile() throws Exception {
		try{
			parserOfDefServer = new WedgeParserOfDefServer(config);

			System.out.println("Loading Wedge def");

			// wedgeXmlTranDefsをロードしていく（ファイルの連結:import的な処理）
			Iterator it = config.getWedgeXmlServerTranIterator();
			// Each definition element names a source by "name" and "url"; its text is fetched and
			// added under that name, and null or empty content aborts loading.
			while(it.hasNext()){
				Element xmlElement = (Element)it.next();
				String xmlName = xmlElement.getProperty("name");
				String url = xmlElement.getProperty("url");
				System.out.println("  loading..."+xmlName+" :"+url);
				String xml = WedgeLibrary.getStringFromUrl(url);

				if(xml == null || xml.equals("")) throw new WedgeConfigException("File is not find or file is empty. - "+xmlName+":"+url);

				parserOfDefServer.addXML(xmlName,xml);
			}
			System.out.println("Loading Wedge def end.");

		}catch(Exception e){
			// Logged here and rethrown; `init` logs it again and records it.
			WedgeLog.errorLog("parse serverTran failed.",e);
			throw e;
		}
	}


	/**
	 * インターフェースメソッド
	 * 生存確認用
	 */
	public void alive() throws RemoteException {
	}

	/**
	 * 1秒後にサーバを終了する
	 */
	public void shutdown() throws RemoteException {
		// Exiting on a separate thread after one second lets this remote call return to the caller
		// first.
		new Thread(){
        	public void run(){
				try{
					this.sleep(1000);
				}catch(InterruptedException e){
					e.printStackTrace();
				}

				System.exit(0);
			}
		}.start();
	}

    //**************************************************************************
    // ★フックメソッド群
    //**************************************************************************

    /**
     * フッカーをそれぞれ作成する
     * @return IToolApServerHooker[]
     */
    private IToolApServerHooker[] createHookers() throws ClassNotFoundException, InstantiationException,IllegalAccessException {

    	// Each configured element's "class" attribute names a class that is instantiated
    	// reflectively and given its element as settings.
    	ElementList ohs = config.getHookers();

    	IToolApServerHooker[] hookers = null;
       	if(ohs != null && ohs.size() > 0){
       		int maxHooker = ohs.size();
  			hookers = new IToolApServerHooker[maxHooker];

       		if(maxHooker > 0){
				for (int e = 0; e < maxHooker; e++) {
					Element oh = (Element) ohs.get(e);
					String className = oh.getProperty("class");

		    		WedgeLog.traceLog("setup Hooker: "+className);

					// The reflection exceptions propagate out of `_service` and become generic
					// error XML in `executeToolApServerMain`.
					hookers[e] = (IToolApServerHooker) Class.forName(className).newInstance();
					hookers[e].setHookerSetting(oh);
				}
       		}
		}

       	// Returns null when no hookers are configured; every fire method checks for null.
       	return hookers;
    }

    /**
     * フッカークラス群のsetupメソッドをコールする
     */
    private void fireHookerSetup(IToolApServerHooker[] hookers) {

       	if(hookers != null && hookers.length > 0){
    		int maxHooker = hookers.length;

       		if(maxHooker > 0){
       			// Hookers are called from the last configured to the first, as in every fire
       			// method here.
       			for(int e = maxHooker; 0 < e; e--){
       				hookers[e-1].setup();
       			}
       		}
       	}
    }

    /**
     * フッカークラス群のtearDownメソッドをコールする
     */
    private void fireHookerTearDown(IToolApServerHooker[] hookers) {

       	if(hookers != null && hookers.length > 0){
    		int maxHooker = hookers.length;

       		if(maxHooker > 0){
       			for(int e = maxHooker; 0 < e; e--){
       				hookers[e-1].tearDown();
       			}
       		}
       	}
    }

    /**
     * フッカークラス群のexecuteBeforeメソッドを発行させます
     */
    private void fireHookerExecuteBefore(IToolApServerHooker[] hookers, WedgeServerDataRecord dcrd, WedgeObjectIterator wit){

    	// 実行
       	if(hookers != null && hookers.length > 0){
    		int maxHooker = hookers.length;

       		if(maxHooker > 0){
       			for(int e = maxHooker; 0 < e; e--){
       				// `wit` is the input tran record iterator taken from the request parser.
       				hookers[e-1].executeBefore(dcrd, wit);
       			}
       		}
       	}
    }

    /**
     * フッカークラス群のexecuteAfterメソッドを発行させます
     */
    private void fireHookerExecuteAfter(IToolApServerHooker[] hookers, WedgeServerDataRecord dcrd, WedgeObjectIterator inputTran, WedgeObjectIterator outputTran){

    	// 実行
       	if(hookers != null && hookers.length > 0){
    		int maxHooker = hookers.length;

       		if(maxHooker > 0){
       			for(int e = maxHooker; 0 < e; e--){
       				// These hooks get both input and output tran records, after the response XML
       				// has been built.
       				hookers[e-1].executeAfter(dcrd, inputTran, outputTran);
       			}
       		}
       	}
    }

}
