/*
 * Runs one server transaction and returns the output record exported as a string. It opens a
 * database connection through a start DLCP, runs each held decision table in order, then finishes
 * through the normal-end or abort-end DLCP. When control data item 7 is non-empty, connection ids
 * already in the control record are reused and no DLCPs are built, so the transaction neither
 * opens nor ends a connection. Status strings drive the flow: "1" is success, "2" marks a caught
 * exception, and "9" becomes "1". An optional access-log implementation, held in static fields, is
 * called before and after the work.
 */
package jp.ne.melrodex.wedge.run.server.control;

import java.util.ArrayList;
import java.util.List;

import jp.ne.melrodex.wedge.run.common.extension.accesslog.LogInterfaceConfig;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.RunApServerInitAccessLogRecordImpl;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.RunApServerRequestAccessLogRecordImpl;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.RunApServerResponseAccessLogRecordImpl;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_Dlcp;
import jp.ne.melrodex.wedge.run.common.library.XM_ObjectIterator;
import jp.ne.melrodex.wedge.run.common.library.XM_ObjectList;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerDecisionTable;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerExecute;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.logger.RunApServerAccessLog;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.logger.RunApServerAccessLogN;
import jp.ne.melrodex.wedge.run.server.dlcp.XM_ServerAbortEndDlcp;
import jp.ne.melrodex.wedge.run.server.dlcp.XM_ServerNormalEndDlcp;
import jp.ne.melrodex.wedge.run.server.dlcp.XM_ServerStartDlcp;
import jp.ne.melrodex.wedge.run.server.main.RunApServerConf;

/**
 * XM_ServerTran クラス
 */
public class XM_ServerTran extends XM_ServerExecute {

  protected String m_Name;
  protected XM_DataRecord m_InputTranRecord;            // トランザクション入力情報(＝初期データ)
  protected XM_DataRecord m_OutputTranRecord;           // トランザクション出力情報(＝処理後データ)
  /**
   * Holds the decision tables run by executeXM_Server; it is created by XM_Initialize, which must
   * run before any add, get or size call.
   */
  protected XM_ObjectIterator m_ObjectIterator;         // パレットオブジェクトコレクション

  /** アクセスログIF（interface/accesslog）の実装とそのパラメータ。指定がなければ null */
  static RunApServerAccessLog accessLogger = null;
  /**
   * Both fields are static, so one logger and its parameters are shared by every transaction in
   * the process; they are set by createAccessLogInterfaceImplementer.
   */
  static LogInterfaceConfig logIfConf = null;

  /**
   * 標準コンストラクタ
   * @param name
   */
  public XM_ServerTran(String name) {
    super(name);
  }

  /**
   * 非標準コンストラクタ
   * @param name
   * @param cdata
   */
  public XM_ServerTran(String name, XM_ServerControlData cdata) {
    super(name, cdata);
  }

  /**
   * オブジェクトの初期化
   * @param String
   * @return なし
   */
  public void XM_Initialize(String classname) {
    // The superclass is initialised first; the class name argument is not used here.
    super.XM_Initialize();
    m_ObjectIterator = (new XM_ObjectList()).getIterator();
  }

  /**
   * 終了処理
   */
  public void XM_Terminate() {
    // Cleanup lives in finalize, so explicit termination and the finalizer take the same steps.
    finalize();
  }

  /**
  * ファイナライズ
   */
  protected void finalize() {

    // The iterator is used without a null check, so termination requires XM_Initialize to have
    // run.
    m_ObjectIterator.XM_Terminate();
    m_ObjectIterator = null;

    if (m_InputTranRecord != null) {
      m_InputTranRecord.XM_Terminate();
      m_InputTranRecord = null;
    }
    if (m_OutputTranRecord != null) {
      m_OutputTranRecord.XM_Terminate();
      m_OutputTranRecord = null;
    }

    // The shared control data is terminated as well, so neither this transaction nor its DLCPs
    // should be used afterwards.
    m_ServerControlData.XM_Terminate();

    super.finalize();

  }

  /**
   * クラス名の取得
   * @return String
   */
  public String getXM_ClassName() {
    return "XM_ServerTran";
  }

  /**
   * トランザクション実行
   * @return  String
   * @exception  Exception     例外
   * @exception  Throwable     エラー
   */
  public String executeXM_Server() throws Exception, Throwable {

    // The superclass step runs first; the pre-execution trace then shows only the input record.
    super.executeXM_Server();

    XM_ServerTraceLog.XM_traceIOLog(this, "処理前 情報");

    String status = "1";            /* DlcpのReturn Status */

    XM_ServerStartDlcp startdlcp = null;
    XM_ServerNormalEndDlcp normalenddlcp = null;
    XM_ServerAbortEndDlcp abortenddlcp = null;

    // A non-empty item 7 means connection ids were handed down. They are registered and all three
    // DLCPs stay null, which makes every controlDbTransaction call below return "1" without doing
    // anything.
    if( (getXM_ControlData(7) != null && !getXM_ControlData(7).equals("")) ) {
      setConnectionId();
    } else {

      startdlcp = getXM_StartDlcp(); /* DB接続要求 */
      normalenddlcp = getXM_NormalEndDlcp();
      abortenddlcp = getXM_AbortEndDlcp();

    }

    XM_ServerProfile.XM_Profile(getXM_ControlRecord(), " Get DBConnectionId End");
    // subTran is true exactly when no start DLCP was built, that is, on the inherited-connection
    // path; the request log runs before the connection is opened.
    if (accessLogger != null) accessLogOnRequest(startdlcp == null);

    try {

      /********************************/
      /*  トランザクション処理開始    */
      /********************************/
      /* DB接続 */
      
      getXM_ControlRecord().XM_setDetailMsg(this, "XM_ServerTran XM_ServerStartDlcp 開始");
      // Exceptions from the start DLCP are already turned into "2" inside controlDbTransaction, so
      // they never reach the catch blocks below.
      status = controlDbTransactionStart( startdlcp );
      if ( !status.equals("1")){

        // Because the finally block returns, its value replaces this one. A failed start therefore
        // still runs the abort-end step, the response access log and a second post-execution
        // trace.
        String rtnstr = m_OutputTranRecord.XM_ExportTransaction();
        XM_ServerTraceLog.XM_traceIOLog(this, status, "##### DB の接続 失敗 #####");
        getXM_ControlRecord().XM_setDetailMsg(this, "##### DB の接続 失敗 #####");

        return rtnstr;

      }

      XM_ServerProfile.XM_Profile(getXM_ControlRecord(), " DB Connection End And Decision Start");


      /* 処理実行 */
      getXM_ControlRecord().XM_setDetailMsg(this, "XM_ServerTran 実行 DecisionTable 処理開始");
      // Tables run by row number. The loop stops at the first null row or the first status other
      // than "1", and that status is carried into the finally block; with no tables, status stays
      // "1".
      int cnt = getXM_ManagerSize();
      XM_ServerDecisionTable decisiontable;
      for (int i = 0; i < cnt; i++) {
        decisiontable = (XM_ServerDecisionTable)getXM_RowObject(i);
        if (decisiontable == null) {
          break;
        }
        status = decisiontable.executeXM_Server();
        if (!status.equals("1")) {
          break;
        }
      }
      
    /* Exception(DB接続以外) */
    } catch (Exception e1) {
      // Exceptions from the decision tables are logged and become "2" instead of propagating,
      // which routes the finally block to abort-end.
      status = "2";

      /* ログ出力 */
      getWedgeLog().errorLog(this.getXM_ControlRecordVector(), e1);

    /* Error(JVM内部エラー) */
    } catch (Throwable e2) {
      status = "2";

      // ログ出力 
      getWedgeLog().errorLog(this.getXM_ControlRecordVector(), e2);

    /* トランザクション処理終了共通コード  */
    } finally {

      // Item 15 first receives the raw status, for example "2" after an exception, before the
      // adjustment below.
      getXM_ControlRecord().setXM_ControlData(15, status);

      /* 業務エラー(9)は正常終了として扱う */
      if (status.equals("9")) {
        status = "1";
        getXM_ControlRecord().setXM_ControlData(15, "1");
      }

     // On success the normal-end DLCP runs, and if it fails, its status replaces item 15 and the
     // abort-end DLCP runs too; any other status goes straight to abort-end. For example, tables
     // return "1" and normal end returns "2", so item 15 becomes "2", abort-end runs and "2" is
     // traced.
     if (status.equals("1")){
       status = controlDbTransactionEnd( normalenddlcp );
       if (!status.equals("1")) {
         getXM_ControlRecord().setXM_ControlData(15, status);
         controlDbTransactionEnd( abortenddlcp );
       }

     } else {
       controlDbTransactionEnd( abortenddlcp );

     }

      // The response log runs after both end steps, so it sees the final output record.
      if (accessLogger != null) accessLogOnResponse(startdlcp == null);

      String rtnstr = m_OutputTranRecord.XM_ExportTransaction();

      XM_ServerTraceLog.XM_traceIOLog(this, status, "処理後 情報");

      // Returning here discards any exception still pending from the try block, so nothing raised
      // after the try begins escapes unless the finally block itself throws.
      return rtnstr;

    }

  }

  /**
   * DBへの接続処理を実行する
   * 
   * @return  DBへ接続出来たときは「1」を返す。
   */
  private String controlDbTransactionStart(XM_Dlcp dlcp)
  {
    return controlDbTransaction(dlcp);
  }

  /**
   * DBを切断処理を実行する
   * 
   * @return  DBを切断できたときは「1」を返す。
   */
  private String controlDbTransactionEnd(XM_Dlcp dlcp)
  {
    String status = "1";

    status = controlDbTransaction(dlcp);
    
    // Items 6 to 8 are cleared only when a DLCP was supplied, so on the inherited-connection path
    // they are left in the control record.
    if (dlcp != null) {
      this.setXM_ControlData(6, "");
      this.setXM_ControlData(7, "");
      this.setXM_ControlData(8, "");
    }
  
    return status;
  }

  /**
   * DBに対する接続・切断処理を実行する
   * 
   * @return  DBへ接続・切断できたときは「1」を返す。
   */
 
  private String controlDbTransaction(XM_Dlcp dlcp) {
    
    String status = "1";
    
    // A null DLCP yields "1", otherwise the DLCP's own status; exceptions and errors are logged
    // and yield "2".
    try {
      if (dlcp != null){
        status = dlcp.executeXM_Server();
      } else {
        status = "1";
      }
    /* Exception(DB接続以外) */
    } catch (Exception e1) {
      status = "2";

      /* ログ出力 */
      getWedgeLog().errorLog(this.getXM_ControlRecordVector(), e1);

      return status;
    /* Error(JVM内部エラー) */
    } catch (Throwable e2) {
      status = "2";

      /* ログ出力 */
      getWedgeLog().errorLog(this.getXM_ControlRecordVector(), e2);

      return status;
    /* 共通処理 */
    } finally {
      // The return in finally makes the method always return status, and no exception leaves it.
      return status;
    }
   
  }

  /**
   * Rows 7 and 8 of the control record are read as parallel lists. Value i of row 7 is paired with
   * value i of row 8 and registered on the control data, so two values in each row give two pairs.
   * Failures are only logged, and execution continues with whatever pairs were already set.
   */
  private void setConnectionId() {
    
    try {
      
      XM_Data connecNum = (XM_Data)getXM_ControlRecord().getXM_RowObject(7);
      XM_Data connectId = (XM_Data)getXM_ControlRecord().getXM_RowObject(8);
      
      for (int i = 0; i < connecNum.getXM_RowSize(); i++) {
        m_ServerControlData.setConnectionId(connecNum.getValue(i), connectId.getValue(i));
      }
      
    } catch (Exception e1) {
      /* ログ出力 */
      getWedgeLog().errorLog(this.getXM_ControlRecordVector(), e1);

    /* Error(JVM内部エラー) */
    } catch (Throwable e2) {

      /* ログ出力 */
      getWedgeLog().errorLog(this.getXM_ControlRecordVector(), e2);

    }
    
  }

  /**
   *  コンテナにオブジェクトを追加する
   *
   *  @param Object  コレクションに挿入するオブジェクト
   */
  public void addXM_Object(Object obj) {
    // Inserts relative to the iterator's current position; executeXM_Server later reads the
    // objects back by row number.
    m_ObjectIterator.insertAfter(obj);
  }

  /**
   *  コンテナにオブジェクトを追加する
   *
   *  @param  Object  コレクションに挿入するオブジェクト
   */
  public void addXM_Object(Object obj, int index) {

    /* 現在は使用なし */

  }

  /**
   *   コンテナからオブジェクトを取得する
   *
   *  @param  String  オブジェクトのラベル
   *  @return Object  オブジェクト
   */
  public Object getXM_Object(String label) {
    return m_ObjectIterator.getXM_Object(label);
  }

  /**
   *  コンテナからオブジェクトを取得する
   *
   *  @param  int     コンテナの添え字
   *  @return Object  オブジェクト
   */
  public Object getXM_RowObject(int RowNumber) {
    return m_ObjectIterator.getXM_RowObject(RowNumber);
  }

  /**
   * 先頭行へ移動する
   *
   * @return オブジェクト(先頭)
   */
  public Object firstXM_Object() {
    return m_ObjectIterator.firstXM_Object();
  }

  /**
   * 次行へ移動する
   *
   * @return オブジェクト(次)
   */
  public Object nextXM_Object() {
    return m_ObjectIterator.nextXM_Object();
  }

  /**
   *  コンテナ内の要素数を返す
   *
   *  @return  int  コレクションの現在数
   */
  public int getXM_ManagerSize() {
    // This count is the loop bound for the decision tables in executeXM_Server.
    return m_ObjectIterator.size();
  }

  /**
   * 引数のDataRecordオブジェクトを、ムーブメニュルールの入力データとして設定する
   *
   *  @param datarecord 入力データ
   */
  public void setInputTranRecord(XM_DataRecord datarecord) {
    // The reference is stored as given, and finalize terminates it along with this transaction.
    m_InputTranRecord = datarecord;
  }

  /**
   * 入力データを取得する
   *
   *  @return    入力データ
   */
  public XM_DataRecord getInputTranRecord() {
    return m_InputTranRecord;
  }

  /**
   * 引数のDataRecordオブジェクトを、ムーブメニュルールの出力データ(処理後のデータ)として設定する
   *
   *  @param datarecord  出力データ
   */
  public void setOutputTranRecord(XM_DataRecord datarecord) {
    m_OutputTranRecord = datarecord;
  }

  /**
   * 出力データを取得する
   *
   *  @return  出力データ
   */
  public XM_DataRecord getOutputTranRecord() {
    return m_OutputTranRecord;
  }

  /**
   * StartDlcpを生成して返す
   * @return StartDlcp
   */
  public XM_ServerStartDlcp getXM_StartDlcp() {

      // Each call builds a new DLCP around a new data record wrapping this transaction's control
      // record. That one record serves as both input and output, and the control data object is
      // shared with the transaction.
      XM_ServerStartDlcp startdlcp = new XM_ServerStartDlcp();
      XM_DataRecord datarecord = new XM_DataRecord( m_ServerControlData.getXM_ControlRecord() );

      startdlcp.XM_Initialize();
      startdlcp.setXM_ClassName( "StartDlcp" );
      startdlcp.setXM_Label( "StartDlcp" );
      startdlcp.setXM_PhysicalName( "StartDlcp" );
      startdlcp.setInputRecord( datarecord );
      startdlcp.setOutputRecord( datarecord );  // Reuse same data.
      startdlcp.setXM_ServerControlData(m_ServerControlData);

      return startdlcp;
  }
  
  /**
   * NormalEndDlcpを生成して返す
   * @return NormalEndDlcp
   */
  public XM_ServerNormalEndDlcp getXM_NormalEndDlcp() {
    
      // Built the same way as the start DLCP, differing only in type and names.
      XM_ServerNormalEndDlcp normalenddlcp = new XM_ServerNormalEndDlcp();
      XM_DataRecord datarecord = new XM_DataRecord( m_ServerControlData.getXM_ControlRecord() );

      normalenddlcp.XM_Initialize();
      normalenddlcp.setXM_ClassName( "NormalEndDlcp" );
      normalenddlcp.setXM_Label( "NormalEndDlcp" );
      normalenddlcp.setXM_PhysicalName( "NormalEndDlcp" );
      normalenddlcp.setInputRecord( datarecord );
      normalenddlcp.setOutputRecord( datarecord );  // Reuse same data.
      normalenddlcp.setXM_ServerControlData(m_ServerControlData);

      return normalenddlcp;
  }
  
  /**
   * AbortEndを生成して返す
   * @return AbortEnd
   */
  public XM_ServerAbortEndDlcp getXM_AbortEndDlcp() {
    
      // Built the same way as the start DLCP, differing only in type and names.
      XM_ServerAbortEndDlcp abortenddlcp = new XM_ServerAbortEndDlcp();
      XM_DataRecord datarecord = new XM_DataRecord( m_ServerControlData.getXM_ControlRecord() );

      abortenddlcp.XM_Initialize();
      abortenddlcp.setXM_ClassName( "AbortEnd" );
      abortenddlcp.setXM_Label( "AbortEnd" );
      abortenddlcp.setXM_PhysicalName( "AbortEnd" );
      abortenddlcp.setInputRecord( datarecord );
      abortenddlcp.setOutputRecord( datarecord );  // Reuse same data.
      abortenddlcp.setXM_ServerControlData(m_ServerControlData);

      return abortenddlcp;
  }

  /**
   * 設定のアクセスログIFの実装クラスを作り、初期化時の処理を呼ぶ（RunApServer の起動時）。
   */
  public static void createAccessLogInterfaceImplementer(RunApServerConf conf) throws Exception {
    // Reflection needs a class with a public no-argument constructor, and a missing class or a
    // wrong type throws out of this method. With no config the logger stays null, and every later
    // access-log call is skipped.
    logIfConf = conf.getLogIfConfig();
    accessLogger = logIfConf == null ? null : (RunApServerAccessLog) Class.forName(logIfConf.getClassName()).newInstance();
    // Only RunApServerAccessLogN implementations receive the init call; a null logger fails
    // instanceof, so logIfConf is never read when it is null.
    if (accessLogger instanceof RunApServerAccessLogN) {
      ((RunApServerAccessLogN) accessLogger).execOnInit(new RunApServerInitAccessLogRecordImpl(conf, logIfConf.getParam()));
    }
  }

  // アクセスログの失敗はログに書くだけで、トランザクションは続ける（subTran: 接続を受け継いだサブトランザクション）
  private void accessLogOnRequest(boolean subTran) {
    // Only Exception is caught here; input items are passed as a list, which is empty when no
    // input record is set.
    try {
      accessLogger.execOnRequest(new RunApServerRequestAccessLogRecordImpl(m_ServerControlData, getXM_ControlRecord().toControlRecord(), subTran,
          logIfConf.getParam(), items(m_InputTranRecord)));
    } catch (Exception e) {
      getWedgeLog().errorLog(this.getXM_ControlRecordVector(), e);
    }
  }

  private void accessLogOnResponse(boolean subTran) {
    try {
      accessLogger.execOnResponse(new RunApServerResponseAccessLogRecordImpl(m_ServerControlData, getXM_ControlRecord().toControlRecord(), subTran,
          logIfConf.getParam(), items(m_InputTranRecord), items(m_OutputTranRecord)));
    } catch (Exception e) {
      getWedgeLog().errorLog(this.getXM_ControlRecordVector(), e);
    }
  }

  /** 入出力レコードの項目（XM_Data）の一覧。レコードがなければ空 */
  private static List items(XM_DataRecord record) {
    // Returns a new empty list for a null record, so loggers never receive null.
    return record == null ? new ArrayList() : record.getXM_Items();
  }
}
