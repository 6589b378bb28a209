/*
 * Receives a client request as text, hands it to an application server found over RMI, and writes
 * that server's reply back to the client. The request text comes either from a configured
 * exchanger class, which converts it to the 1.0.0 text form, or straight from the UTF-8 request
 * body. When configured, an access-log implementation and a common-process implementation are
 * called on init, on request and on response, and the common process is also called in a finally
 * step. Messages are fields separated by 0x1F, each value ending in 0x1E; the first fields form
 * the control record and later non-empty fields are item data. On failure, an XM_ControlRecord
 * built from the current message is filled with the client address, host and error location,
 * logged, and written back as the reply.
 */
package jp.ne.melrodex.wedge.run.servlet.main;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.ne.melrodex.wedge.run.common.exchanger.data.SendObject;
import jp.ne.melrodex.wedge.run.common.exchanger.defaults.DefaultIexchanger;
import jp.ne.melrodex.wedge.run.common.refer.ReferToHttpServletRequest;
import jp.ne.melrodex.wedge.run.common.refer.ReferToHttpServletResponse;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.run.interfaces.ExchangerInterface;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.LogInterfaceConfig;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.RunServletInitAccessLogRecordImpl;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.RunServletRequestAccessLogRecordImpl;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.RunServletResponseAccessLogRecordImpl;
import jp.ne.melrodex.wedge.run.common.extension.commonprocess.CommonProcessInterfaceConfig;
import jp.ne.melrodex.wedge.run.common.extension.commonprocess.RunServletFinallyCommonProcessRecordImpl;
import jp.ne.melrodex.wedge.run.common.extension.commonprocess.RunServletInitCommonProcessRecordImpl;
import jp.ne.melrodex.wedge.run.common.extension.commonprocess.RunServletRequestCommonProcessRecordImpl;
import jp.ne.melrodex.wedge.run.common.extension.commonprocess.RunServletResponseCommonProcessRecordImpl;
import jp.ne.melrodex.wedge.run.common.library.XI_ServerMain;
import jp.ne.melrodex.wedge.run.common.library.XM_ControlRecord;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.data.Idata;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.logger.RunServletAccessLog;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.logger.RunServletAccessLogN;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.executer.RunServletCommonProcess;
import jp.ne.melrodex.wedge.run.library.ServletTransaction;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;

/**
 * <p>Title: XM_MainServlet</p>
 * <p>Description: ホストとのデータ交換主制御</p>
 *
 * <pre>
 * 処理の概要
   　１．変数定義とXI_SMainを使用するための環境の設定
   　２．クライアント（ＰＣ側）と通信する為のＩＯストリームのセットアップ
   　３．クライアント(PC側)からのデータの取得
   　４．XM_ServerMain_i.javaに組み込まれているメインSubProgramのコール
   　５．クライアント（ＰＣ側）への結果返りの出力
 * </pre>
 */
public class XM_MainServlet
    extends HttpServlet {
  // ＳＶＬにログを出力するクラス
  public static WedgeLog2 WedgeLog = new WedgeLog2();

  // 一時ログファイルのファイル名
  private static final String tempLogFileName = "RunServlet.log";

  // 設定情報を保有、オペレーションを行うクラス
  public static RunServletConf runServletConf = null;

  // エラーOBJ
  private XM_ControlRecord errXM_ControlRecord = null;

  public static String errLogFile = null;

  // アクセスログ（interface/accesslog）の実装クラス
  private RunServletAccessLog accessLogger = null;

  // 共通処理（interface/commonprocess）の設定
  private CommonProcessInterfaceConfig comProcConf = null;

  // クライアントとの送受信の交換クラス名（設定はサーブレットごと、runServletConf は共有なのでここに持つ）
  private String registExchangerName = null;

  /**
   * スーパークラスのメソッドをオーバーライド。
   * このサーブレットの初期化処理を行う。
   * @param servletConfig 初期化情報
   */
  public void init(ServletConfig servletConfig) throws ServletException {

    //superのｉｎｉｔ
    super.init(servletConfig);

    String errMsg = null;

    // Any failure here is only logged, so init never throws and the servlet still serves requests
    // with whatever state runServletConf reached before the failure.
    try {

      // 一時ログファイルの名前を設定
      WedgeLog.setLogFileName(tempLogFileName);

      // 設定ファイルの初期化
      runServletConf = new RunServletConf();

      // 設定ファイルのファイル名(デフォルト)
      String confFile = runServletConf.getConfigFileName();
      // The "conf" init parameter replaces the default file name only when it is present and
      // non-empty; an empty value keeps the default.
      if (servletConfig.getInitParameter("conf") != null &&
          servletConfig.getInitParameter("conf").length() > 0) {
        confFile = servletConfig.getInitParameter("conf");
      }
      // The name must be set before load(), which reads the file it names.
      runServletConf.setConfigFileName(confFile);
      log("Configuration file=" + confFile);

      // 設定ファイルの内容を読み込む
      runServletConf.load();
      registExchangerName = runServletConf.getRegistExchanger();
      // Log file names and format come from the loaded configuration; before this point only the
      // temporary file name set above is configured on WedgeLog.
      WedgeLog.setErrorLogFileName(runServletConf.getErrorLogFileName());
      WedgeLog.setWarningLogFileName(runServletConf.getWarningLogFileName());
      WedgeLog.setInformationLogFileName(runServletConf.
                                         getInformationLogFileName());
      WedgeLog.setLogerFormat(runServletConf.getLogFormatter());

      // アクセスログと共通処理の実装クラスを作り、初期化時の処理を呼ぶ
      this.accessLogger = getAccessLogInterfaceImplementer(runServletConf);
      // accessLogOnInit dereferences accessLogger, so it runs only when a logging class is
      // configured.
      if (this.accessLogger != null) {
        accessLogOnInit(servletConfig, runServletConf);
      }
      comProcConf = runServletConf.getCommonProcessIfConfig();
      if (comProcConf != null) {
        // This common-process instance is used only for the init callback; each request creates
        // its own instance, so state kept in instance fields is not carried from init to requests.
        commonProcessOnInit(getCommonProcessImplementer(comProcConf), servletConfig, runServletConf);
      }
    }
    catch (Throwable throwable) {
      errMsg = "[Error] Configuration file load error:" + throwable.toString();
      log(errMsg);
      //ログファイルを設定
      WedgeLog.errorLog("[Error] Configuration file load error", throwable);
      throwable.printStackTrace();
    }
  }

  /**
   * スーパークラスのメソッドをオーバーライド。
   * サーブレット稼動停止の際の処理を行う。
   */
  /**
   * 設定を読み込んでかえす（読み込み済みならそれをかえす）。共通処理からのトランザクション呼び出し
   * （TransactionCallForRunServlet）が使う。
   */
  public static RunServletConf getRunServletConf(ServletContext sc, String configName, String servletPath) throws Exception {
    // Loads only when no configuration exists yet; once init or an earlier call has set
    // runServletConf, the configName and servletPath arguments are ignored and the existing object
    // is returned.
    if (XM_MainServlet.runServletConf == null) {
      Properties p = new Properties();
      XM_MainServlet.runServletConf = new RunServletConf();
      XM_MainServlet.runServletConf.setConfigFileName(configName);
      if (sc != null) {
        sc.log("Configuration file=" + configName);
      }
      // Without an explicit path the WEB-INF real path is used; the macro value gets a trailing
      // slash, so "/app/WEB-INF" becomes "/app/WEB-INF/".
      if (servletPath == null && sc != null) {
        servletPath = sc.getRealPath("WEB-INF");
      }
      if (servletPath != null) {
        p.put("@@ServletPath", servletPath + '/');
      }
      XM_MainServlet.runServletConf.setDefaultOptionalMacro(p);
      XM_MainServlet.runServletConf.load();
    }
    return XM_MainServlet.runServletConf;
  }

  /**
   * Only the superclass's destroy runs; no access-log or common-process callback is made on
   * shutdown.
   */
  public void destroy() {
    super.destroy();
  }

  /**
   * スーパークラスのメソッドをオーバーライド。
   * クライアントと通信。
   */
  public void service(HttpServletRequest req, HttpServletResponse res) throws
      ServletException, IOException {

    // Exceptions from _service stop here, after _service has logged them and, in its finally
    // block, tried to write an error record to the client, so the container sees a normal return.
    try {
      _service(req, res);
    }
    catch (Exception exception) {}
    catch (Throwable throwable) {}
  }

  public void _service(HttpServletRequest req, HttpServletResponse
                       res) throws Exception, Throwable {
    DataInputStream dataInputStream = null;
    DataOutputStream dataOutputStrem = null;

    // Cleared at the start of each request so getControlRecord imports this request's message
    // instead of reusing an earlier record.
    errXM_ControlRecord = null;

    RunServletManager manager = null;
    SendObject dataIn = null;
    RunServletCommonProcess comProc = null;

    String requestMessage = "";
    String errorPlace = "";
    byte[] bytes;

    //クライアントアドレスを取得
    String strRemoteAddr = req.getRemoteAddr();
    String strRemoteHost = req.getRemoteHost();

    //サービス対応でエラーが起こったらfalse
    boolean svcFinishFlag = true;

    //  接続しているクライアントのＩＰアドレスの設定
    String ipAddress[] = new String[2];
    // Index 0 holds the client address and index 1 this host's address; the array is passed as is
    // to executeXM_ServerMain.
    ipAddress[0] = strRemoteAddr;

    // ＳＶＬが走っているホストのＩＰアドレスの設定
    ipAddress[1] = InetAddress.getLocalHost().getHostAddress();

    try {
      //　クライアントからのデータ取得
      svcFinishFlag = true;
      errorPlace = "XM_MainServlet service get data from client";

      // 設定（network/regist@exchanger）の交換クラスがあれば、それで受け取って 1.0.0 形式にする
      ExchangerInterface registExchanger = registExchangerName == null ? null
          : (ExchangerInterface) Class.forName(registExchangerName).newInstance();
      // A new exchanger instance is created for each request; the same instance also writes the
      // reply further down, so reading and writing use one exchanger.
      if (registExchanger != null) {
        registExchanger.setManager(new RunServletManager(getServletContext()));
        requestMessage = ServletTransaction.toText(registExchanger, registExchanger.readInputStream(new ReferToHttpServletRequest(req)));
      } else {
      // Without an exchanger the raw body is read in 8192-byte chunks until read returns 0 or -1;
      // a 20000-byte body is read as 8192, 8192 and 3616 bytes, then -1 ends the loop.
      byte[] buffer = new byte[8192];
      ByteArrayOutputStream receivedData = new ByteArrayOutputStream();
      dataInputStream = new DataInputStream(req.getInputStream());

      // データの読み込み。データの受信が完了するまで読み込みを反復する。
      int intTempdata = 0;
      for (intTempdata = dataInputStream.read(buffer, 0, buffer.length);
           intTempdata > 0; ) {
        receivedData.write(buffer, 0, intTempdata);
        intTempdata = dataInputStream.read(buffer, 0, buffer.length);
      }

      byte[] data = receivedData.toByteArray();
      // The collected bytes are decoded as UTF-8 as a whole, so a multi-byte character split
      // across two chunks is still decoded correctly.
      requestMessage = new String(data, 0, data.length, "UTF8");

      dataInputStream.close();
      }

      // アクセスログと共通処理へ要求を渡す（1.0.0 形式の要求を SendObject にして）
      if (accessLogger != null || comProcConf != null) {
        manager = new RunServletManager(getServletContext());
        dataIn = toSendObject(requestMessage);
      }
      if (accessLogger != null) {
        accessLogOnRequest(manager, req, dataIn);
      }
      if (comProcConf != null) {
        comProc = getCommonProcessImplementer(comProcConf);
        commonProcessOnRequest(comProc, manager, req, dataIn);
      }
      // 共通処理が取引を飛ばすときは、要求の制御レコードを正常終了(1)にして返す
      if (comProc != null && comProc.isSkipTransaction()) {
        // Field 15 becomes "1" plus its terminator, the array is cut to the control-record length
        // so all item data is dropped, and a trailing separator is added; a request with fewer
        // than 16 fields throws here and takes the Exception path below.
        String[] fields = requestMessage.split("\u001f", -1);
        fields[15] = "1\u001e";
        requestMessage = String.join("\u001f", java.util.Arrays.copyOf(fields, ServletTransaction.CONTROL_INDEX.length)) + "\u001f";
      } else {

      XI_ServerMain xm_server = null;
      try {
        errorPlace = this.getClass().getName() + " Connect RunApServer:" +
            runServletConf.getRunApServerUrl() +
            "\n XM_MainServlet service Remote Object Lookup Exception";
        // errorPlace is set before the lookup so any failure message carries the configured server
        // URL.
        xm_server = this.getXM_APServer(errorPlace);

        if (xm_server == null) {
          throw new Exception(errorPlace);
        }
      }
      catch (Exception exception) {
        //例外処理Exception
        // 制御レコードの呼び出し
        WedgeLog.errorLog(this.getControlRecord(requestMessage, strRemoteAddr,
                                                strRemoteHost, errorPlace).
                          getVector(), exception);
        //エラーをクライアントへ返す。
        this.putXM_ErrorMessage(res,
                                this.getControlRecord(requestMessage,
                                                      strRemoteAddr,
                                                      strRemoteHost,
                                                      errorPlace));
        // Returning here leaves svcFinishFlag true, so the finally block sends no second error
        // record, though it still runs the common-process finally callback.
        return;
      }
      catch (Throwable throwable) {
        //例外処理Throwable
        // 制御レコードの呼び出し
        WedgeLog.errorLog(this.getControlRecord(requestMessage, strRemoteAddr,
                                                strRemoteHost, errorPlace).
                          getVector(), throwable);
        //エラーをクライアントへ返す。
        this.putXM_ErrorMessage(res,
                                this.getControlRecord(requestMessage,
                                                      strRemoteAddr,
                                                      strRemoteHost,
                                                      errorPlace));
        return;
      }

      // The reply replaces requestMessage, so the response callbacks, the output and any later
      // error record all work on the reply text.
      errorPlace = "XM_MainServlet service executeXM_ServerMain \n";

      // XM_ServerMainのメインプログラムの呼出し
      // 結果は受信データの変数に格納する。
      requestMessage = xm_server.executeXM_ServerMain(requestMessage, ipAddress);
      }

      // 共通処理とアクセスログへ応答を渡す
      if (comProc != null) {
        // The common process may overwrite fields 15 and 38 of the reply before it is logged and
        // sent.
        requestMessage = commonProcessOnResponse(comProc, manager, req, res, dataIn, requestMessage);
      }
      if (accessLogger != null) {
        // The access log receives the reply after any common-process change, parsed again into its
        // own SendObject.
        accessLogOnResponse(manager, req, res, dataIn, toSendObject(requestMessage));
      }

      errorPlace = "XM_MainServlet service put data to client \n";
      if (registExchanger != null) {
        registExchanger.writeOutputStream(ServletTransaction.toExchangeObject(registExchanger, requestMessage), new ReferToHttpServletResponse(res));
      } else {
      // The content length is the UTF-8 byte count, not the character count; a reply of one
      // Japanese character such as "あ" is sent as 3 bytes.
      bytes = requestMessage.getBytes("UTF8");
      res.setContentType("application/octed-stream");
      res.setContentLength(bytes.length);

      dataOutputStrem = new DataOutputStream(res.getOutputStream());
      dataOutputStrem.write(bytes);
      dataOutputStrem.flush();
      dataOutputStrem.close();
      }
    }
    catch (IOException ioexception) {
      // Each catch clears svcFinishFlag, appends its own label to the current errorPlace, logs,
      // and rethrows; the finally block runs before the exception leaves and sends the error
      // record.
      svcFinishFlag = false;
      errorPlace = errorPlace + " XM_MainServlet service IOException";
      WedgeLog.errorLog(this.getControlRecord(requestMessage, strRemoteAddr,
          strRemoteHost, errorPlace).getVector(), ioexception);
      throw ioexception;
    }
    catch (Exception exception1) {
      svcFinishFlag = false;
      errorPlace = errorPlace + " XM_MainServlet service Exception";
      //例外処理
      WedgeLog.errorLog(this.getControlRecord(requestMessage, strRemoteAddr,
          strRemoteHost, errorPlace).getVector(), exception1);
      throw exception1;
    }
    catch (Throwable throwable1) {
      svcFinishFlag = false;
      errorPlace = errorPlace + " XM_MainServlet service Throwable";
      //例外処理
      WedgeLog.errorLog(this.getControlRecord(requestMessage, strRemoteAddr,
          strRemoteHost, errorPlace).getVector(), throwable1);
      throw throwable1;
    }
    finally {

      // The error record sent here is built from requestMessage, which by now may be the server
      // reply; if writing it throws, that exception replaces the rethrown one and the later
      // finally steps do not run.
      if (svcFinishFlag == false) {
        errorPlace = "XM_MainServlet\u306b\u3066\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002 \u8a73\u7d30\u306f\uff4cog\u3092\u53c2\u7167\u3057\u3066\u304f\u3060\u3055\u3044\u3002 \n" +
            errorPlace;
        //エラーをクライアントへ返す。
        this.putXM_ErrorMessage(res,
                                this.getControlRecord(requestMessage,
            strRemoteAddr, strRemoteHost,
            errorPlace));
      }

      // The finally callback runs on success, on a skipped transaction and on errors, but only
      // when a common-process instance was created for this request.
      if (comProc != null) {
        commonProcessOnFinally(comProc, runServletConf);
      }

      // Terminates the record and clears the field so the next request starts without it.
      if (errXM_ControlRecord != null) {
        errXM_ControlRecord.XM_Terminate();
        errXM_ControlRecord = null;
      }
    }
  }

  /**
   * エラー発生時、エラーをクライアントへ返す。
   * @param res HttpServletResponse
   */
  public void putXM_ErrorMessage(HttpServletResponse res,
                                 XM_ControlRecord errXM_ControlRecord) throws
      Exception {
    DataOutputStream dataOutputStrem = null;
    byte[] bytes;
    String blank = "";

    try {
      // The record is exported as text and sent with the same content type and UTF-8 encoding as a
      // normal reply.
      bytes = errXM_ControlRecord.XM_ExportTransaction().getBytes("UTF8");
      res.setContentType("application/octed-stream");
      res.setContentLength(bytes.length);
      dataOutputStrem = new DataOutputStream(res.getOutputStream());
      dataOutputStrem.write(bytes);

      dataOutputStrem.flush();
      dataOutputStrem.close();
    }
    catch (Exception exception) {
      // Field 17 is overwritten with this method's location before logging, and the exception is
      // rethrown to the caller.
      errXM_ControlRecord.setXM_ControlData(17,
                                            "XM_MainServlet putXM_ErrorMessage Exception ");
      WedgeLog.errorLog(errXM_ControlRecord.getVector(), exception);
      throw exception;
    }
  }

  /**
   * 設定ファイルから取得したＲｅｍｏｔｅＯｂｊｅｃｔのＵＲＬに接続し、
   * リモートオブジェクトを取得する。
   * @param myErrorPlace 正常に処理が終了するまで地点を格納する変数
   * @return Remote-Object変数
   */
  public XI_ServerMain getXM_APServer(String myErrorPlace) throws Exception,
      Throwable {
    XI_ServerMain xm_server = null;
    String msg = null;
    // The remote object is looked up again on every call; each of the three lookup exceptions is
    // rethrown unchanged.
    try {

      //　処理地点の設定
      myErrorPlace = "XM_MainServlet getXM_APServer Get  ApServer IP Address ";

      // 設定ファイルから取得したＲｅｍｏｔｅ－objectのＵＲＬに接続
      myErrorPlace = this.getClass().getName() + " Connect RunApServer:" +
          runServletConf.getRunApServerUrl();
      // myErrorPlace is a local copy of the argument, so the locations assigned above never reach
      // the caller's errorPlace.
      xm_server = (XI_ServerMain) Naming.lookup(runServletConf.
                                                getRunApServerUrl());
    }
    catch (NotBoundException notBoundException) {
      msg = "Exception: Remote Object Registry Not Found \n" + myErrorPlace;
      throw notBoundException;
    }
    catch (RemoteException remoteException) {
      msg = "Exception: Remote Object Create Miss \n" + myErrorPlace;
      throw remoteException;
    }
    catch (MalformedURLException malformedURLException) {
      msg = "Exception: APServer URL miss \n" + myErrorPlace;
      throw malformedURLException;
    }
    return (xm_server);
  }

  /**
   * クライアントの受信データから受信内容のコントロールレコードを作成
   * @param clientRequest String クライアントからの受信データストリング
   * @param strRemoteAddr String リクエストのRemoteAddr
   * @param strRemoteHost String リクエストのRemoteHost
   * @param myErrorPlace String エラーが発生した場所
   * @return XM_ControlRecord コントロールレコード
   */
  public XM_ControlRecord getControlRecord(String clientRequest,
                                           String strRemoteAddr,
                                           String strRemoteHost,
                                           String myErrorPlace) throws
      Exception, Throwable {
    XM_ControlRecord xm_controlRecord = null;

    //エラーOBJが無い場合、制御レコードを生成する。
    if (errXM_ControlRecord == null) {
      xm_controlRecord = new XM_ControlRecord(WedgeLog);
      xm_controlRecord.XM_Import(clientRequest);
    }
    else {
      xm_controlRecord = errXM_ControlRecord;
    }

    //クライアントIPアドレス
    xm_controlRecord.setXM_ControlData(2, strRemoteAddr);

    //クライアントホスト
    xm_controlRecord.setXM_ControlData(3, strRemoteHost);

    //サービス対応区分( 1:eWedge_XM, 2:Servlet, 3:OFFICE, 4:etc.        )
    xm_controlRecord.setXM_ControlData(15, "2");

    //エラーメッセージ
    xm_controlRecord.setXM_ControlData(17, myErrorPlace);
    // The error location is written both to field 17 and to field 38.
    xm_controlRecord.setXM_ControlData(38, myErrorPlace);
    return (xm_controlRecord);
  }

  /**
   * 1.0.0 形式の文字列（XM_ControlRecord の並びの制御レコードの後に項目データ）を、
   * 制御レコード（ControlRecord）と項目データ（Idata）の SendObject にする。
   */
  protected SendObject toSendObject(String data) throws Exception {
    // The -1 limit keeps trailing empty strings, so every field position lines up with its
    // control-record index.
    String[] records = data.split("\u001f", -1);
    ControlRecord ctrlRec = new ControlRecord();
    List idatas = new ArrayList();
    for (int i = 0; i < records.length; i++) {
      // 値はそれぞれ 0x1E で終わる
      String[] values = records[i].split("\u001e", -1);
      // Control fields keep only the text before their first 0x1E.
      if (i < ServletTransaction.CONTROL_INDEX.length) {
        ServletTransaction.setControlValue(ctrlRec, i, values[0]);
      } else if (records[i].length() > 0) {
        Idata idata = new Idata();
        idata.setItemType(DataInterface.TYPE_COLUMN);
        for (int j = 0; j < values.length - 1; j++) idata.addString(values[j]);
        idatas.add(idata);
      }
    }
    return (SendObject) new DefaultIexchanger().createObject(idatas, ctrlRec, null);
  }

  /**
   * Builds the ControlRecord given to the log and common-process records from the control values
   * held in the SendObject.
   */
  private static ControlRecord controlRecord(SendObject sendObject) {
    ControlRecord ctrlRec = new ControlRecord();
    ctrlRec.setAllValue(sendObject.getControlRecordVector());
    return ctrlRec;
  }

  protected RunServletAccessLog getAccessLogInterfaceImplementer(RunServletConf conf) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
    LogInterfaceConfig config = conf.getLogIfConfig();
    // Returns null when no log configuration exists; otherwise the named class is loaded and
    // created through its no-argument constructor.
    return config == null ? null : (RunServletAccessLog) Class.forName(config.getClassName()).newInstance();
  }

  protected void accessLogOnInit(ServletConfig sconf, RunServletConf conf) throws Exception {
    // Only RunServletAccessLogN implementations receive an init callback; others get nothing here.
    if (accessLogger instanceof RunServletAccessLogN) {
      ((RunServletAccessLogN) accessLogger).execOnInit(new RunServletInitAccessLogRecordImpl(sconf, conf,
          getServletContext(), conf.getLogIfConfig().getParam()));
    }
  }

  // アクセスログの失敗はログに書くだけで、要求の処理は続ける
  protected void accessLogOnRequest(RunServletManager manager, HttpServletRequest request, SendObject dataIn) {
    try {
      // The request record is built from the parsed request text and the configured log
      // parameters.
      accessLogger.execOnRequest(new RunServletRequestAccessLogRecordImpl(manager, controlRecord(dataIn),
          request, getServletContext(), runServletConf.getLogIfConfig().getParam(), dataIn));
    } catch (Exception e) {
      WedgeLog.errorLog("RunServlet access log on request", e);
    }
  }

  protected void accessLogOnResponse(RunServletManager manager, HttpServletRequest request,
      HttpServletResponse response, SendObject dataIn, SendObject dataOut) {
    try {
      // The control record passed here comes from the reply, while dataIn is still the request.
      accessLogger.execOnResponse(new RunServletResponseAccessLogRecordImpl(manager, controlRecord(dataOut),
          request, response, getServletContext(), runServletConf.getLogIfConfig().getParam(), dataIn, dataOut));
    } catch (Exception e) {
      WedgeLog.errorLog("RunServlet access log on response", e);
    }
  }

  protected RunServletCommonProcess getCommonProcessImplementer(CommonProcessInterfaceConfig config) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
    // A new instance is created on every call, with no caching.
    return (RunServletCommonProcess) Class.forName(config.getClassName()).newInstance();
  }

  protected void commonProcessOnInit(RunServletCommonProcess commonProcess, ServletConfig sconf, RunServletConf conf) throws Exception {
    // comProcConf must already be set, since its parameters are read here.
    commonProcess.execOnInit(new RunServletInitCommonProcessRecordImpl(sconf, conf, getServletContext(), comProcConf.getParam()));
  }

  protected void commonProcessOnFinally(RunServletCommonProcess commonProcess, RunServletConf conf) throws Exception {
    commonProcess.execOnFinally(new RunServletFinallyCommonProcessRecordImpl(conf, getServletContext(), comProcConf.getParam()));
  }

  protected void commonProcessOnRequest(RunServletCommonProcess commonProcess, RunServletManager manager,
      HttpServletRequest request, SendObject dataIn) throws Exception {
    // One DefaultIexchanger instance is passed for both exchanger arguments.
    DefaultIexchanger exchanger = new DefaultIexchanger();
    commonProcess.execOnRequest(new RunServletRequestCommonProcessRecordImpl(manager, exchanger, exchanger,
        controlRecord(dataIn), request, getServletContext(), comProcConf.getParam(), dataIn, runServletConf));
  }

  /**
   * 応答時の共通処理を呼び、共通処理が指定したサーバステータス（制御レコード 15）とサーバパラメータ（同 38）を応答に入れてかえす。
   */
  protected String commonProcessOnResponse(RunServletCommonProcess commonProcess, RunServletManager manager,
      HttpServletRequest request, HttpServletResponse response, SendObject dataIn, String reply) throws Exception {
    // The reply is parsed so the callback sees its control record and item data.
    SendObject dataOut = toSendObject(reply);
    DefaultIexchanger exchanger = new DefaultIexchanger();
    commonProcess.execOnResponse(new RunServletResponseCommonProcessRecordImpl(manager, exchanger, exchanger,
        controlRecord(dataOut), request, response, getServletContext(), comProcConf.getParam(), dataIn, dataOut, runServletConf));
    String[] fields = reply.split("\u001f", -1);
    // Fields 15 and 38 change only when the common process marked them as set; the reply must then
    // have at least 16 or 39 fields, or this throws.
    if (commonProcess.isSetServerStatus()) fields[15] = commonProcess.getServerStatus() + "\u001e";
    if (commonProcess.isSetServerParameter()) fields[38] = commonProcess.getServerParameter() + "\u001e";
    // Unlike the skip path, the fields are joined without cutting or adding a separator, so item
    // data and any trailing separator stay as they were.
    return String.join("\u001f", fields);
  }
}
