/*
 * An RMI server object that takes a client request string, passes it to a DB server in stages,
 * runs the defined server transaction and returns the result as XML. main loads ToolApServerConf
 * into the static config, builds the server object, and binds it under the registry URL. Building
 * the server copies log settings into statics and parses the servertran definitions into the
 * static parserOfDefServer. Each executeToolApServerMain call goes through _service: it parses the
 * request into a control record, gets a DB server connection, sends a start message, runs
 * TransactionExecuter, then ends the DB side and builds the response. The control record's status
 * field holds "1" for OK, "2" for error and "7" for a dialog request, and each failing stage sets
 * error and returns through responseOfError. config must be set before any constructor runs,
 * because init reads from it.
 */
package jp.ne.melrodex.wedge.tool.apserver.main;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Iterator;

import jp.ne.melrodex.wedge.common.datacontrol.ControlRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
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

/**
 * ツールAPサーバのメインクラス。<br>
 */
public class ToolApServerMain extends UnicastRemoteObject
implements  IToolApServer 
{

  /** ToolApServerの設定管理 */
  public static ToolApServerConf config = null;
  
  /** wedgedef/xml/servertranを解析し、保持するクラス */
  public static WedgeParserOfDefServer parserOfDefServer;
  
  /** サーバーログフォルダ */
  public static String logHome;
  
  private String timing = "";
  
  /** エラーログファイル */
  static String errLogFile = null;
  
  /** 更新履歴も含めるデバッグログファイル */
  static String updateHistoryLogFile = "logs/ToolApServer.histories.log";
  
  /** 動作ログ出力(ログファイル未設定の場合のみ) */
  private static final String defaultLogFileName = "logs/ToolApServer.log";
  
  /** データコントロールレコードのステータス項目キー名("status") */
  private static final String CR_STATUS = "status";
  
  /** データコントロールレコードのエラーメッセージ項目名("message") */
  private static final String CR_MSG = "message";
  
  /** データコントロールレコードの例外メッセージ項目名("exceptionmessage") */
  private static final String CR_EXPMSG = "exceptionmessage";
  
  /** データコントロールレコードの詳細メッセージ項目名("detailmessage") */
  private static final String CR_DTLMSG = "detailmessage";
  
  /** データコントロールレコードのエラー発生プログラム項目名("errorprogram") */
  private static final String CR_ERRPRG  = "errorprogram";
  
  /** サーバエラー */
  private static final String XERROR = "2";
  /** 正常終了 */
  private static final String XOK    = "1";
  /** ダイアログ表示要求 */
  private static final String XDIALOG = "7";
  
  /** 環境設定ファイル指定オプション名 */
  private static final String CONFIG_OPTION = "conf";
  
  /**
   * init records a failure here instead of throwing, so the object is still built; main checks
   * initError right after construction and rethrows initException.
   */
  public boolean initError = false;
  public Exception initException = null;
  
  /**
   * モジュール動作モード(開発用または稼動用)
   * モジュール動作で開発用か稼動用かを保持する
   * ログ取得するタイミングを切り替える為、staticで定義
   */
  private static String executeMode = null;
  

  
  
  /**
   * 標準のコンストラクタ
   * 
   * @param  String[] args 全引数
   * @exception Exception 初期化に失敗した場合
   */
  public ToolApServerMain(String[] args) throws Exception
  {
    // The no-argument UnicastRemoteObject constructor exports this object on an anonymous port.
    super();
    
    init(args);
  }
  
  
  public ToolApServerMain(String[] args, int port)throws Exception{
    // Exports on the port taken from network/rmi/port.
    super(port);
    init(args);
  }
  
  protected void init(String[] args)throws Exception{
    WebtribeLicenseInfo.showInformation();
    
    //モード設定
    executeMode = config.getExecuteMode();
    // These statics are shared by every instance and every request, and _service and the
    // transaction executer read them instead of going back to config.
    errLogFile = config.getErrorLogFileName();
    logHome = config.getLogPath();
    
    WedgeLog.setErrorLogFileName(config.getErrorLogFileName());
    WedgeLog.setWarningLogFileName(config.getWarningLogFileName());
    WedgeLog.setInformationLogFileName(config.getInformationLogFileName());
    
    System.out.println("executeMode:" + config.getExecuteMode());
    System.out.println("errorLog:" + config.getErrorLogFileName());
    System.out.println("warningLog:" + config.getWarningLogFileName());
    System.out.println("informationLog:" + config.getInformationLogFileName());
    System.out.println("logHome:" + config.getLogPath());
    
    // サーバトラン接続識別ファイルのパース
    try{
      // A parse failure is logged and stored, not propagated, so the constructor completes and
      // main decides what to do.
      parseServerTranfile();
    }catch(Exception ex){
      if(config!=null)WedgeLog.errorLog("Configuration file open error: "+ config.getConfigFileName(),ex);
      else WedgeLog.errorLog("Configuration file open error",ex);
      initError = true;
      initException = ex;
    }
    
  }
  
  
  /**
   * ToolApのサーバ処理のメイン処理<br>
   * ToolApServerMainをRMIでラップするメソッド。
   * 
   * @param  request クライアントからの要求データ
   * @param  clientIp クライアントのipアドレス
   * @param  webServerIp Webサーバのipアドレス
   * @return 処理結果のString。
   * @throws RemoteException RMIの例外
   */
  public String executeToolApServerMain(
          String request, String clientIp,String webServerIp) 
          throws RemoteException {
    String  result = null;
    
    try{
      // The shared WedgeLog target is reset to the error log at the start of each call, because
      // _service switches it to a per-client file while tracing.
      WedgeLog.setLogFileName(errLogFile);
      
      result = _service(request,clientIp,webServerIp);
    }catch(OutOfMemoryError ex) {
      // If _service threw, result is still null, so the generic error XML from ControlRecord is
      // returned instead of letting the Throwable reach the RMI layer.
      System.gc();
      WedgeLog.errorLog("Unknown error",ex);
      if( result==null ){
        result = ControlRecord.getErrorXml();
      }
    } catch(Throwable ex) {
      WedgeLog.errorLog("Unknown error",ex);
      if( result==null ){
        result = ControlRecord.getErrorXml();
      }
    }
    return(result);
  }
   
    /**
     * 送信データを解析し、データコントロールレコード、
     * 要求データ等に分割しDBサーバへ送信。
     * DBサーバとのやり取りをコントロールして、
     * レスポンスをまとめ、サーバ処理結果としてクライアントに返す。
     * 
     * @param  in_Data 要求データ。
     * @param  clientIp クライアントのipアドレス ログに対する付加情報
     * @param  webServerIp Webサーバのipアドレス  ログに対する付加情報
     * @return String 処理結果のString。
     * @throws Exception 予測不可能な例外が発生時
     */
    private String _service(String in_Data,String clientIp, String webServerIp) 
            throws Exception
    {
      /**
       * 要求をデータコントロールレコードと要求文字列に分ける
       */
      String                 errMsg  = null;
      String                 response    = null;
      String                 fromDbserver  = null;
      WedgeServerRecord      controlRecord   = null;
      WedgeServerDataRecord  ctlRecord       = null;
      WedgeIDBServerMain     conn = null;
      int                    tcount = 1;
      
      //ログファイル名を決定(LogHome/ToolApServer.ClientIp.log)
      String logfName = logHome + "ToolApServer." + toFileNamePart(clientIp) + ".log";
      
      // This parser holds the control record through every stage; it later receives the DB
      // server's record and is handed to TransactionExecuter and responseOfService.
      WedgeParserOfServerData parser = new WedgeParserOfServerData(null);
        
      try{
        if( !executeMode.equals("run")){        
          WedgeLog.setLogFileName(logfName);
          WedgeLog.informationLog("request from client=" + in_Data);
          WedgeLog.setLogFileName(errLogFile);
        }  
          
        //XMLデータのパース(XMLデータ->データコントロールレコード,要求XMLに分解)
        errMsg = "parseRequesterData error.";
        // errMsg is set before each step so that the catch block can report the stage that failed.
        ApServerLib2.parseRequesterData(in_Data,parser,parserOfDefServer);
        
        //データコントロールレコードのnullチェック
        errMsg = "Get ControlRecord error.";
        controlRecord = parser.getControlRecord();
        if( controlRecord==null ){
            WedgeLog.errorLog(errMsg);
            // At this point both ctlRecord and conn are still null, so responseOfError gets no
            // record and no connection.
            return(ApServerLib2.responseOfError(ctlRecord,conn));
        }
        ctlRecord = controlRecord.firstObject();
      }catch(Exception ex){
        
        // The parser may have built a control record before the failure, so it is read again; if
        // no first entry was reached, a template record from the definition parser is appended to
        // carry the error.
        controlRecord = parser.getControlRecord();
        
        if(controlRecord!=null)
        {
          if(ctlRecord==null ) 
          {
            ctlRecord = controlRecord.append(parserOfDefServer.getControlRecord());
          }
          ctlRecord.getObject(CR_STATUS).setValue(XERROR);
          ctlRecord.getObject(CR_MSG).setValue(errMsg);
          ctlRecord.getObject(CR_ERRPRG).setValue("_service()");
          
          WedgeLog.errorLog(ctlRecord,ex);
          WedgeLog.errorLog("request data=\n" + in_Data);
          return(ApServerLib2.responseOfError(ctlRecord,conn));
        }else{
          WedgeLog.errorLog("can't create controlRecord.");
          return(ApServerLib2.responseOfError(ctlRecord,conn));
        }
        
      }
      
      //上でcontrolRecord==nullチェックしているが一応nullチェック
      if(controlRecord==null){
        WedgeLog.errorLog("Input data parse error.");
        return(ApServerLib2.responseOfError(ctlRecord,conn));
      }
      
      //第1データコントロールレコード がない場合は＝＞XMLに不正なタグ
      if( ctlRecord==null ){
        // A request without a first control entry still proceeds, using a record copied in from
        // the definition template.
        ctlRecord = controlRecord.append(parserOfDefServer.getControlRecord());
        WedgeLog.warningLog("Make new controlRecord.(controlrecord not exist?)");
      }
      
      //正常受信を設定
      ctlRecord.getObject(CR_STATUS).setValue(XOK);
      // The record is marked OK on receipt; later stages overwrite the status if they fail.
      ctlRecord.getObject(CR_ERRPRG).setValue("_service");
      //IPアドレスを設定
      ctlRecord.getObject("clientpip").setValue(clientIp);
      ctlRecord.getObject("webserverip").setValue(webServerIp);
    
      /**
       * IDBServerのインスタンスを取得
       * DBServerとの通信で共通で使うので一度だけ呼ばれるようにする
       */
      try{
        errMsg = "Get DBServer error.";
        // The connection is obtained once and reused for the start message, the transaction and
        // the normal end.
        conn = ApServerLib2.getWedgeDBServer(config.getToolDbServerUrl(),ctlRecord);
        // A null connection is turned into an exception so the same catch sets the error status
        // and message.
        if( conn==null ) throw new RuntimeException("DB Server Not found.");
      }catch(Exception ex){
        //DBサーバエラーで正常終了ではない為
        ctlRecord.getObject(CR_STATUS).setValue(XERROR);
        ctlRecord.getObject(CR_MSG).setValue(errMsg);
        WedgeLog.errorLog(ctlRecord, ex);
        return(ApServerLib2.responseOfError(ctlRecord,conn));
      }
      
      /**
       * 要求送信および受信(サーバトラン開始)
       */
      
      try {
        errMsg = "Request connection to Db Server error.";
        // The start message wraps only the exported control record in server_data and
        // control_record tags; it is sent as UTF-8 bytes, and the reply is decoded as UTF-8.
        StringBuffer buff = new StringBuffer();
        buff.append("<server_data>\n");
        buff.append("<control_record>\n");
        buff.append(ctlRecord.Export());
        buff.append("</control_record>\n");
        buff.append("</server_data>\n");
        //接続、およびデータの送信、受信
        fromDbserver = new String(conn.executeStartDBServer(buff.toString().getBytes("UTF8")), "UTF8");
        
        //DBServerからの受信データのパース
        WedgeParserFromDBData        pFdata = new WedgeParserFromDBData(null);
        pFdata.Import(fromDbserver);
        
        //controlRecordの取得
        WedgeServerRecord      rCtlRecord = pFdata.getControlRecord();
        // The reply must contain a control record with a first entry; otherwise this stage fails
        // with an exception.
        if (rCtlRecord == null || rCtlRecord.firstObject() == null) {
          rCtlRecord = null;
          throw new Exception("controlrecord not exist in dbServer status.");
        }
        // From here the parser and ctlRecord carry the DB server's record, so its status drives
        // every later decision.
        parser.setControlRecord(rCtlRecord);
        
        ctlRecord = rCtlRecord.firstObject();

        // Any DB server status other than "1" ends the request with an error response.
        if(!ctlRecord.getObject(CR_STATUS).getValue().equals(XOK)){
          WedgeLog.warningLog(ctlRecord,"Db Server status is not OK.");
          return(ApServerLib2.responseOfError(ctlRecord,conn));
        }
      }catch(Exception ex){
        
        // If the failure came before the reply was parsed, ctlRecord is still the request's own
        // record, and that record receives the error.
        ctlRecord.getObject(CR_STATUS).setValue(XERROR);
        ctlRecord.getObject(CR_MSG).setValue(errMsg);
        ctlRecord.getObject(CR_EXPMSG).setValue(ex.getMessage());
        
        WedgeLog.errorLog(ctlRecord,errMsg);
        return(ApServerLib2.responseOfError(ctlRecord,conn));
      }
      
      /**
       * トランザクションを実行する
       */
      String work   = "";
      String output = "";
      try{
        timing = "\u30c8\u30e9\u30f3\u30b6\u30af\u30b7\u30e7\u30f3\u306e\u5b9f\u884c";
        String timeLookup = "execute transaction";
        
        // The executer gets the same error log, mode and per-client trace file as this request.
        TransactionExecuter executer = new TransactionExecuter();
        executer.setErrLogFile(errLogFile);
        executer.setExecuteMode(executeMode);
        executer.setTraceFile(logfName);
        
        executer.executeTran(ctlRecord, null, conn, parser);
        
        //エラー処理
        ctlRecord = parser.getControlRecord().firstObject();
        
        // Only "7" and "1" continue. For example, a status of "2" left by the transaction returns
        // an error response and skips the normal end.
        if(! (
            ctlRecord.getObject(CR_STATUS).getValue().equals(XDIALOG) ||
            ctlRecord.getObject(CR_STATUS).getValue().equals(XOK) 
            ))
        {
          return(ApServerLib2.responseOfError(ctlRecord,conn));
        }
      }catch(Exception ex){
        
        ctlRecord.getObject(CR_STATUS).setValue(XERROR);
        ctlRecord.getObject(CR_MSG).setValue("Execute transaction error.");
        ctlRecord.getObject(CR_EXPMSG).setValue(ex.getMessage());
        WedgeLog.errorLog(ctlRecord, ex);        
        return(ApServerLib2.responseOfError(ctlRecord,conn));
      }
      
      /**
       * トランザクションのエラーがない場合の後処理
       * DBの後処理を実行（トランザクション終了)し、
       * クライアントに返すレスポンスをまとめる
       */
      if( !ctlRecord.getObject(CR_STATUS).getValue().equals(XOK) ){
        // A status of "7" passes the check above and reaches here; it only causes a warning, and
        // the normal end still runs.
        WedgeLog.warningLog("Status is not OK! status must be OK!");
      }
      try{
        // A failed normal end does not return early: the status becomes error and the response is
        // still built from this record.
        ApServerLib2.dbServerNormalEnd(ctlRecord,conn);
      }catch(Exception ex){
        ctlRecord.getObject(CR_STATUS).setValue(XERROR);
        ctlRecord.getObject(CR_MSG).setValue("Db Server End(commit) failed.");
        ctlRecord.getObject(CR_EXPMSG).setValue(ex.getMessage());
        WedgeLog.errorLog(ctlRecord,ex);
      }
      
      //最終結果を設定
      response = ApServerLib2.responseOfService(ctlRecord,parser);
      
      // Mirrors the request trace, writing the response to the same per-client file.
      if( !executeMode.equals("run")){
        WedgeLog.setLogFileName(logfName);
        WedgeLog.informationLog("response to client=" + response);
        WedgeLog.setLogFileName(errLogFile);
      }
      return(response);
    }
    
    /**
    *
    * サーバプログラムのメイン関数。
    * オプション -conf で環境設定ファイルを指定できる。<BR>
    * また、rmi接続を行い、中間者として機能する。<BR><BR>
    * @param arg   引数配列
    * @exception なし
    */
    public static void main(String[] arg) {
  	// bindName stays null if startup fails before the registry URL is read; the unbind in the
  	// catch then fails and only prints a message.
  	String bindName = null;
  	
  	System.out.println("ToolApServerMain is initializing...");
  	
  	int port = -1;
	ArgList argument = null;
    
    // This log file is used until init replaces the per-level log names from the configuration.
    WedgeLog.setLogFileName(defaultLogFileName);
  	
  	
    try {
      	
      // config must be assigned before a server is constructed, because init reads every setting
      // from it.
      config = new ToolApServerConf();
      
      //環境ファイル(conf/ToolApServer.wdg)の取得
      argument = new ArgList();
      argument.getArgs(arg);
      // A non-empty conf option replaces the default configuration path before load reads the
      // file.
      if(argument.getProperty(CONFIG_OPTION)!=null  
          && argument.getProperty(CONFIG_OPTION).length() > 0){
        config.setConfigFileName(argument.getProperty(CONFIG_OPTION));
      }
      argument.terminate();
      argument = null;
      
      //環境設定値を取得
      config.load();
      
      ToolApServerMain server = null;
      //RMIのポート番号取り出し
      port = config.getRmiPort();
      
      // -1 means no port was configured, so the anonymous-port constructor is used.
      if( port == -1 ){
        server = new ToolApServerMain(arg);      
      }
      else{
        System.out.println("Assign rmi listening port:" + port);
        server = new ToolApServerMain(arg, port);
      }
      
      // Sends the stored parse failure to the catch below, which tries to unbind and exits.
      if( server.initError ){
        throw server.initException;
      }
      
      
      //RMI起動・設定
      bindName = config.getRegistryServerUrl();
      //Serverクラスのbind        
      System.out.print("  RMI binding...");
      
      // rebind replaces any object already bound under the same URL.
      Naming.rebind(config.getRegistryServerUrl(), server);
      System.out.println("bind to " + config.getRegistryServerUrl());
      
      /* ######### shutdownフック */
      Runtime.getRuntime().addShutdownHook(new Thread() {
        public void run() {
          WedgeLog.informationLog("Shutdown process started.");
        }
      });
      
      //起動完了メッセージを出力する
      System.out.println(WedgeMessage.getToolServerMessage("TSI0001"));
    }catch( Exception e ){
      
      // On any startup failure the server prints a message, tries to remove the binding, prints
      // the stack trace and exits with -1.
      System.out.println(WedgeMessage.getToolServerMessage("TSI0002"));

      try{
        Naming.unbind(bindName);
        System.out.println("RMI unbind.");
      }catch(Exception ex){
        System.out.println("RMI unbind failed.");
      }
      
      
      e.printStackTrace();
      
      System.exit(-1);
    }
  }
    
 /**
  * ファイル名の一部として使う文字列からパス区切り文字を取り除く
  */
 private static String toFileNamePart(String value){
   // A null value is returned as null. For example, "a/b\c" becomes "a_b_c", so an address cannot
   // add directories to the log path.
   if( value==null ) return(null);
   return(value.replace('/', '_').replace('\\', '_'));
 }

 /**
  * Creates a new definition parser, then for each servertran element reads the content at its url
  * and adds it under its name. Null or empty content stops loading with WedgeConfigException, and
  * every failure is logged and rethrown to init.
  */
 private void parseServerTranfile() throws Exception{
   try{
     //クラスの初期化
     parserOfDefServer = new WedgeParserOfDefServer(config);
     
     System.out.println("Loading Wedge def");
     
     Iterator  it = config.getWedgeXmlServerTranIterator();
     while( it.hasNext() ){
       Element     elem = (Element)it.next();
       String      name = elem.getProperty("name"); 
       String      url = elem.getProperty("url");
       System.out.println("  loading..." + name + " :" + url);
       String      value = WedgeLibrary.getStringFromUrl(url);
       
       if( value==null || value.equals("") ){
         throw new WedgeConfigException("File is not find or file is empty. - "
                                          + name + ":" + url);
       }
       parserOfDefServer.addXML(name, value);
     }
     
   }catch(Exception ex){
     WedgeLog.errorLog("parse serverTran failed.",ex);
     throw ex;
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
		// The exit runs on a separate thread after one second, so shutdown returns to the remote
		// caller first; an interrupt only prints its trace and the exit still happens.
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
}
