/*
 * Runs one DB update step on the server and reports "1" for success or "2" for failure.
 * executeXM_Server first lets an optional parameter rule rewrite the connect DB name and the SQL,
 * then calls _executeXM_Server inside a retry loop that catches connection failures, and writes
 * the output record only when that returns "1". The DB work itself is the protected
 * _executeXM_Server, which returns "1" here. The output write goes to the first object registered
 * with setOutputDlcp, which must be an XM_Dlcp that also implements XI_TextFileIO.
 */
package jp.ne.melrodex.wedge.run.common.library;

import java.rmi.ConnectException;

import jp.ne.melrodex.wedge.common.library.Sleep;

/**
 * サーバー側 処理で DB 更新で使用されるクラスです。<br>
 */
public class XM_Dlcp extends XM_ServerExecute {

  /**
   * 入力レコード、出力レコード
   */
  protected XM_DataRecord   m_InputRecord;
  /**
   * Only the output record is used in this class, as the data written by executeOutputFileWrite;
   * both records are terminated in finalize.
   */
  protected XM_DataRecord   m_OutputRecord;

  /**
   * DB 更新に使用する SQL
   */
  protected String          m_DlcpSQL;
  /**
   * 接続先 DB 名
   */
  protected String          m_ConnectDB;

  /**
   * DB 更新で使用される SQL の構文を設定する。
   */
  protected XM_ServerRule   m_SetParamRule;

  /**
   * It holds the output targets added by setOutputDlcp; only the first one is ever written to.
   */
  protected XM_ObjectIterator    m_OutputDlcpIterator;

  //==========================================
  // constructor
  //==========================================

  /**
   * コンストラクタ
   * @param nameString String data
   */
  public XM_Dlcp(String nameString ) {
    super(nameString);
    m_msg="DC";
  }

  /**
   * コンストラクタ
   * @param nameString String data
   * @param controlData XM_ServerControlData data
   */
  public XM_Dlcp(String nameString, XM_ServerControlData controlData ) {
    super(nameString, controlData);
    m_msg="DC";
  }

  //==========================================
  // Method matrix
  //==========================================
  /**
   * object 生成
   */
  public void XM_Initialize() {
    super.XM_Initialize();
    // Initialization resets the parameter rule to null, so setParamRule has to be called after
    // XM_Initialize for the rule to run.
    m_SetParamRule = null;
    m_OutputDlcpIterator = new XM_ObjectList().getIterator();
  }

  /**
   * XM_Terminate
   */
  public void XM_Terminate() {
    finalize();
  }

  /**
   * 終了処理
   */
  protected void finalize() {
    super.finalize();

    // The iterator is cleared before the reference is dropped, which requires XM_Initialize to
    // have run first.
    m_OutputDlcpIterator.clear();
    m_OutputDlcpIterator=null;

    if (m_InputRecord != null) {
      m_InputRecord.XM_Terminate();
      m_InputRecord = null;
    }
    if (m_OutputRecord != null) {
      m_OutputRecord.XM_Terminate();
      m_OutputRecord = null;
    }

    if (m_DlcpSQL != null) {
      m_DlcpSQL  = null;
    }
    if (m_OutputDlcpIterator != null) {
      m_OutputDlcpIterator  = null;
    }

    m_SetParamRule = null;
  }

  /**
   * クラス名取得
   * @return String XM_Dlcp
   */
  public String getXM_ClassName() {
    return "XM_Dlcp";
  }

  /**
   * execute
   */
  public String executeXM_Server() throws Exception, Throwable {
    String resultString = "1";
    try {
      // Io log start
      XM_ServerTraceLog.XM_traceIOLog(this, "Data Controler 実行開始 DBobjct = [" + m_ConnectDB + "]");

      if ( m_SetParamRule != null) {
        m_SetParamRule.setConnectDB(m_ConnectDB);
        m_SetParamRule.setRuleSQL(m_DlcpSQL);
        // execute type 4: the rule runs as the DC's parameter rule
        m_SetParamRule.getRule().setExecuteType(4);
        // The rule receives the current DB name and SQL and may change them; both are read back
        // and replace this step's values.
        m_SetParamRule.executeXM_Server();
        m_ConnectDB = m_SetParamRule.getConnectDB();
        m_DlcpSQL = m_SetParamRule.getRuleSQL();
      }
      if (resultString.equals("1")) {
        // ==============================================
        // DBへ接続
        resultString = _executeXM_Server_try();

        if (resultString.equals("1")) {
          resultString = executeOutputFileWrite();
        }

        // ==============================================
      }
    }
    catch (Throwable tw) {
      // Any failure, in the rule, the DB step or the output write, is logged and reported as "2".
      resultString = "2";
      XM_ServerTraceLog.XM_traceIOLog(this, resultString, "Data Controler 終了 [" + m_ConnectDB + "]");
      return resultString;
    }
    XM_ServerTraceLog.XM_traceIOLog(this, resultString, "Data Controler 終了 [" + m_ConnectDB + "]");

    return resultString;
  }

  /**
   * DB接続完了まで行う処理.
   * @throws ConnectException
   * @return String 処理結果
   */
  protected String _executeXM_Server_try() throws  ConnectException {
    int             connectionRetry = 0;
    String          resultString = "";
    Sleep           _sleep = null;
    int             _maxRetry = 1;
    int             _sleepInterval = 0;
    try {
      // Total attempts are the configured retry count plus one: a configured 2 gives 3 calls to
      // _executeXM_Server.
      _maxRetry = getServerConf().getRmiConnectionMaxRetry() + 1;
      _sleepInterval = getServerConf().getRmiConnectionRetryInterval();
    }
    catch (Throwable tw) {
      // If the server configuration cannot be read, there is a single attempt with no wait.
      _maxRetry = 1;    // リトライ無し時の最大処理回数を設定
      _sleepInterval = 0;      // リトライ無し時の待ち時間を設定
    }

    while( connectionRetry < _maxRetry) {

      try {
        resultString = _executeXM_Server();
        break;        // 正常に接続出来た場合は、抜ける。
      }
      catch (ConnectException connect) {

        // DB接続エラーリトライ時ログ出力
        connectionRetry++;
        getWedgeLog().informationLog("DB接続　リトライ　=" + Integer.toString(connectionRetry));
        // On the last failed attempt the detail message and error log are written and the result
        // becomes "2"; the sleep below still runs once before the loop ends.
        if ( connectionRetry >= _maxRetry) {
          getXM_ControlRecord().XM_setDetailMsg(this,  " 接続DB に 失敗しました。");
          getWedgeLog().errorLog(getXM_ControlRecordVector(), connect);
          resultString = "2";
        }
        if ( _sleep == null) {
          // One Sleep object is created on the first failure and reused for every later wait.
          _sleep = new Sleep(_sleepInterval);
        }
        _sleep.sleep();
      }

    }
    _sleep = null;
    return resultString;
  }

  /**
   * DB 処理本体。既定では正常終了を返す。
   * @return String 処理結果
   * @throws ConnectException
   */
  protected String _executeXM_Server() throws  ConnectException {
    // Protected so that a subclass can supply the DB work; only a ConnectException thrown from it
    // triggers a retry.
    String resultString = "1";
    return resultString;
  }



  /**
   * 出力先 Dlcp へ出力レコードをファイル書込みする。
   */
  public String executeOutputFileWrite() {
    String resultString = "1";
    // With no output target registered, the write is skipped and counts as success.
    if ( m_OutputDlcpIterator == null) {
      return resultString;
    }
    if ( m_OutputDlcpIterator.size() == 0) {
      return resultString;
    }
    XM_ServerExecute serverExecute = null;
    XI_TextFileIO     fileIO = null;
    try {
      // Only the first registered target is used; it gets this step's parameters before writing
      // m_OutputRecord.
      serverExecute = (XM_Dlcp)m_OutputDlcpIterator.firstXM_Object();
      serverExecute.setParam(getParam());
      fileIO = (XI_TextFileIO)serverExecute;
      resultString = fileIO.writeXM_File(m_OutputRecord);

      if ( resultString.equals ( "2")) {
        resultString = "2";
      }
    }
    catch ( Exception e) {
      // Exceptions, including a target of the wrong class, give "2"; any other Throwable keeps the
      // result as it stood when thrown.
      resultString = "2";
    }
    catch ( Throwable tw) {
      // その他の異常時は、その時点の結果を返す
    }
    finally {
      serverExecute = null;
      fileIO = null;
    }
    return resultString;
  }

  /**
   * 入力レコード設定
   * @return void
   * @param argDataRecord XM_DataRecord
   */
  public void setInputRecord(XM_DataRecord argDataRecord ) {
    m_InputRecord = argDataRecord;
  }

  /**
   * 入力レコード取得
   * @return XM_DataRecord
   */
  public XM_DataRecord getInputRecord() {
    return m_InputRecord;
  }

  /**
   * 出力レコード設定
   * @return void
   * @param argDataRecord XM_DataRecord
   */
  public void setOutputRecord(XM_DataRecord argDataRecord ) {
    m_OutputRecord = argDataRecord;
  }

  /**
   * 出力レコード取得
   * @return XM_DataRecord
   */
  public XM_DataRecord getOutputRecord() {
    return m_OutputRecord;
  }

  /**
   * DB 更新に使用する SQL
   * @param argDlcpSQL String
   */
  public void setDlcpSql(String argDlcpSQL ) {
    m_DlcpSQL = argDlcpSQL;
  }

  public String getDlcpSql() {
    return m_DlcpSQL;
  }

  public void setConnectDB(String argDBName) {
    m_ConnectDB = argDBName;
  }

  public String getConnectDB() {
    return m_ConnectDB;
  }

  /**
   * DB 更新で使用される SQL の構文を設定する。
   */
  public void setParamRule( XM_ServerRule argServerRule ) {
    m_SetParamRule = argServerRule;
  }

  /**
   * DB 更新で使用される SQL の構文を取得する。
   */
  public XM_ServerRule getParamRule( ) {
    return m_SetParamRule;
  }

  /**
   * 出力先 Dlcp を追加する。
   * @param outback Object
   */
  public void setOutputDlcp(Object outback) {
    if ( outback != null) {
      // A null target is ignored; others are inserted after the iterator's current position.
      m_OutputDlcpIterator.insertAfter(outback);
    }
  }
  /**
   * 出力先 Dlcp の Iterator を取得する。
   */
  public Object getOutputDlcp() {
    // The iterator itself is returned, typed as Object.
    return m_OutputDlcpIterator;
  }
}
