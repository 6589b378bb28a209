/*
 * Runs one server transaction as a decision table: ordered lists of executers are run phase by
 * phase, and each phase returns a status string ("1" normal, "2" error, "3" skipping, "4" input
 * parameter error, "5" cancel, "6" user error, "9" server suppression). Data get, condition set,
 * one chosen business list and the finally list run in that order, and each later phase runs only
 * while the status is still "1". A status of "2" then runs the error list. Each phase list has a
 * user-error Vector aligned by process position. The business list is a list of lists, chosen by
 * an index that comes from the shared control data. XM_Initialize must run before execute or the
 * getters, because it creates every list. The text-file, backup and break-key helpers all delegate
 * to the first process of the first business list.
 */
package jp.ne.melrodex.wedge.run.server.executer;

import java.util.Enumeration;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.batch.dlcp.XM_BreakKeyProc;
import jp.ne.melrodex.wedge.run.common.library.AbstractServerExecuter;
import jp.ne.melrodex.wedge.run.common.library.XI_TextFileIO;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.server.control.XM_ServerProfile;

/**
 * Phase lists and their user-error vectors are filled from outside through the getters.
 * executeMode and serverTranId are only stored and returned in this class. userErrorOmit defaults
 * to false.
 */
public class ServerDecisionTableExecuter extends AbstractServerExecuter {

  /** 実行モードが取引 */
  public static int EXECUTE_MODE_TRAN = 0;

  /** 実行モードが通信データ受信のみ */
  public static int EXECUTE_MODE_SERVERDATA = 9;

  /**
  * 実行モード 取引：0
  * 通信データ受信のみ：9
  */
  protected int executeMode;

  /**
  * 実行サーバー取引ID
  * 例)EN00000
  */
  protected String serverTranId;

  /** データ取得実行巡回オブジェクト */
  protected HashVector m_DataGetIterator;
  /** 状態セット実行巡回オブジェクト */
  protected HashVector m_CondisionSetIterator;
  /** 業務処理実行巡回オブジェクト */
  protected HashVector m_ExecuteIterator;
  /** 終了処理実行巡回オブジェクト */
  protected HashVector m_FinallyIterator;
  /** エラー処理実行巡回オブジェクト */
  protected HashVector m_ErrorIterator;


/**
* データ取得実行ユーザーエラー情報
*/
  protected Vector m_DataGetUserErrors;
/**
* 状態セット実行ユーザーエラー情報
*/
  protected Vector m_CondisionSetUserErrors;
/**
* 業務処理実行ユーザーエラー情報
*/
  protected Vector m_ExecuteUserErrors;
/**
* 終了処理実行ユーザーエラー情報
*/
  protected Vector m_FinallyUserErrors;
/**
* エラー処理実行ユーザーエラー情報
*/
  protected Vector m_ErrorUserErrors;

/**
* ユーザーエラー情報の未処理自動対応 true:ユーザーエラー状態のまま処理する false:致命的エラーとして処理
*/
  protected boolean userErrorOmit;


  /**
   *=====================================================================
   *機能 :コンストラクタ
   *
   *引数 :<b>String v_Name        </b>:論理名
   *      <b>ServerControlData lv_c</b>:サーバー共通領域
   *=====================================================================
   */
  public ServerDecisionTableExecuter(String v_Name, XM_ServerControlData lv_c) {
    // Only passes the logical name and shared control data up; no lists exist until XM_Initialize
    // runs, so the getters return null before then.
    super(v_Name, lv_c);
  }

  /**
   *=====================================================================
   *機能 : 初期化処理を行う.
   *
   *引数 :なし.
   *返却 :なし.
   *=====================================================================
   */
  public void XM_Initialize() {
    // The parent is initialized first, then the five phase lists and five user-error vectors are
    // created empty.
    super.XM_Initialize();

    m_DataGetIterator = new HashVector();
    m_CondisionSetIterator = new HashVector();
    m_ExecuteIterator = new HashVector();
    m_FinallyIterator = new HashVector();
    m_ErrorIterator = new HashVector();

    // For execute, m_ExecuteUserErrors must receive one inner Vector per business list at the same
    // index, because both execute and XM_Terminate read it with that index.
    m_DataGetUserErrors = new Vector();
    m_CondisionSetUserErrors = new Vector();
    m_ExecuteUserErrors = new Vector();
    m_FinallyUserErrors = new Vector();
    m_ErrorUserErrors = new Vector();

  }

  /**
   *=====================================================================
   *機能 : 終了処理を行う.
   *
   *引数 :なし.
   *返却 :なし.
   *=====================================================================
   */
  public void XM_Terminate() {
    // The parent is terminated before the lists here are released.
    super.XM_Terminate();

    try {

      m_DataGetIterator.finalize();
      m_DataGetIterator = null;

      m_CondisionSetIterator.finalize();
      m_CondisionSetIterator = null;

      // Walks m_ExecuteUserErrors in step with the business lists, clearing the inner Vector at
      // each list's index. Any exception in this try is swallowed, and the finally block still
      // clears and drops the five user-error vectors.
      int tempUserErrorVectorNum = 0;
      for (Enumeration objs = m_ExecuteIterator.elements(); objs.hasMoreElements(); ) {
        ((HashVector)objs.nextElement()).finalize();
        Vector nowExecuteUserErrorVector = (Vector)m_ExecuteUserErrors.get(tempUserErrorVectorNum++);
        nowExecuteUserErrorVector.clear();
        nowExecuteUserErrorVector = null;
      }

      // The outer business list is finalized only after each inner list has been finalized.
      m_ExecuteIterator.finalize();
      m_ExecuteIterator = null;

      m_FinallyIterator.finalize();
      m_FinallyIterator = null;

   } catch (Throwable e) {
  } finally {
      // Runs even when a release step above failed, so all five user-error vectors always end
      // cleared and null.
      m_DataGetUserErrors.clear();
      m_CondisionSetUserErrors.clear();
      m_ExecuteUserErrors.clear();
      m_FinallyUserErrors.clear();
      m_ErrorUserErrors.clear();

      m_DataGetUserErrors = null;
      m_CondisionSetUserErrors = null;
      m_ExecuteUserErrors = null;
      m_FinallyUserErrors = null;
      m_ErrorUserErrors = null;
    }
  }

  /**
   *=====================================================================
   *機能 : 処理名(クラス名)を返す.
   *
   * @param なし
   * @return String 処理名(クラス名)
   *=====================================================================
   */
  public String getXM_ClassName() {
  // Returns a fixed processing name, not the Java class name.
  return "XM_ServerDecisionTable";
  }

  /**
   *=====================================================================
   *機能 : サーバー取引を実行する.
   *
   * @param なし
   * @return String ステータス
   * @exception Exception,Throwable
   *=====================================================================
   */
  public String execute() throws Exception,Throwable {
  // Starts as "1" so that the first phase runs. It is also stored as the server status before
  // anything executes.
  String r_Status = "1";

  // List type 0 is set while the parent runs. Types 1 to 5 then mark data get, condition set,
  // business, finally and error in the shared control data while that phase runs.
  m_ServerControlData.setExecutingProcessListType(0);
  super.execute();

  String[] msg = new String[1];
  msg[0] = "DCT_EXECUTE_MAIN";
  XM_ServerTraceLog.XM_traceIOLog( this , msg );

  try {

    /** 最新のステータスをサーバ報コントロールに設定する */
    m_ServerControlData.getControlRecord().setServerStatus( r_Status );

    /** データ取得 */
    msg[0] = "DCT_EXECUTE_GETDATE";
    m_ServerControlData.setExecutingProcessListType(1);
    // The returned status decides whether the next phase runs; anything other than "1" skips
    // condition set, business and finally.
    r_Status = executeList( m_DataGetIterator , msg , m_DataGetUserErrors );

    if( r_Status.equals("1") == true ) {
    /** 状態セット */
      msg[0] = "DCT_EXECUTE_SETCASE";
      m_ServerControlData.setExecutingProcessListType(2);
      r_Status = executeList( m_CondisionSetIterator , msg , m_CondisionSetUserErrors );
    }

    if( r_Status.equals("1") == true ) {

      // Index of the business list to run, taken from the execute parameter and defaulting to 0. A
      // non-numeric parameter is ignored and leaves 0. The parameter is always reset to ""
      // afterwards, so it applies to a single execute call. Example: parameter "2" with three
      // lists runs the third list.
      int lv_count = 0;
      if ( m_ServerControlData.getExecuteParameter().equals("") == false ) {
        try {
          lv_count = Integer.valueOf(m_ServerControlData.getExecuteParameter()) ;
        } catch ( Exception e ) {

        } finally {
          m_ServerControlData.setExecuteParameter("");
        }
      }
    //業務処理
      int lv_hi_count = m_ExecuteIterator.size() ;


    // With no business lists the phase is skipped and the status stays "1".
    if ( lv_hi_count > 0 ) {

       // The index must be below the list count. With 2 lists and parameter "2", an exception
       // carrying "2" and "2" is thrown and caught below as status "2". A negative parameter
       // passes this check, but get then throws and is caught the same way.
       if ( lv_hi_count <= lv_count ) {

      String arg[]=new String[2];
      arg[0]=Integer.toString(lv_hi_count);
      arg[1]=Integer.toString(lv_count);
      throw new Exception(WedgeMessage.getRunServerMessage("DCT_EXECUTE_OVER",arg));
         }

        // The trace message for this phase carries the selected index as its second element.
        HashVector lv_HV = (HashVector)m_ExecuteIterator.get(lv_count);
        String arg_msg[] = new String[2];
        arg_msg[0] = "DCT_EXECUTE_EXECUTE";
        arg_msg[1] = Integer.toString(lv_count) ;
        m_ServerControlData.setExecutingProcessListType(3);
        // The user-error Vector at the same index holds one entry per position in the selected
        // list.
        r_Status = executeList(lv_HV , arg_msg, (Vector)m_ExecuteUserErrors.get(lv_count)) ;
        lv_HV = null;
    }

  }

  // If the business phase stopped on "4" or "9", the finally list does not run.
  if( r_Status.equals("1") == true ) {
    //終了処理
      msg[0] = "DCT_EXECUTE_FINALY";
      m_ServerControlData.setExecutingProcessListType(4);
      r_Status = executeList( m_FinallyIterator , msg , m_FinallyUserErrors );
  }

  // Input parameter error is reported as a normal end, so it neither triggers the error list nor
  // stays visible to the caller.
  if( r_Status.equals("4") == true ) { //4:入力パラメータエラー
    r_Status = "1";
  }

  } catch (Exception e) {
    /** 処理プロセスリストで補足していない例外をこの時点で引き取る */
    /** 例：サーバー制御レコード内容チェックエラー発生時 */
    this.getControlRecord().setOriginalPLStatus(null);
    // Any exception not handled inside a phase lands here. The three PL statuses are cleared, the
    // status becomes "2" so the finally block runs the error list, and the exception is logged.
    this.getControlRecord().setAppPLStatus(null);
    this.getControlRecord().setPLStatus(null);
    r_Status = "2";
    this.getWedgeLog().errorLog(this.getControlRecord(), e);
  } catch (Throwable e ) {
    /** 処理プロセスリストで補足していない例外をこの時点で引き取る ( OutOfMemory など)  */
    /** 例：サーバー制御レコード内容チェックエラー発生時 */
      this.getControlRecord().setOriginalPLStatus(null);
      // Same handling for non-Exception throwables such as errors.
      this.getControlRecord().setAppPLStatus(null);
      this.getControlRecord().setPLStatus(null);
    r_Status = "2" ;
    this.getWedgeLog().errorLog(this.getControlRecord(), e);
  } finally {

  /** 異常時:エラー処理 */
  try {
      // The status is stored in the control record before the error phase. The method returns
      // whatever the control record holds at the end, so the error list can change the reported
      // status.
      m_ServerControlData.getControlRecord().setServerStatus( r_Status );

    // Only "2" runs the error list; other non-normal statuses such as "3", "6", a user-error
    // replacement or "9" are returned without it.
    if( r_Status.equals("2") == true ) { /** 2:エラー終了 */
      try {
        msg[0] = "DCT_EXECUTE_ERROR";
        m_ServerControlData.setExecutingProcessListType(5);
        // The error list's own status is ignored here.
        executeList( m_ErrorIterator , msg, m_ErrorUserErrors );

      } finally {
        // The list type returns to 0 even when the error list throws.
        m_ServerControlData.setExecutingProcessListType(0);
      }
    }

  } catch (Exception e) {
     // A failure while storing the status or running the error list forces "2". Once the parent
     // execute returns, every exception is caught, and failures are reported through the status
     // only.
     this.getControlRecord().setOriginalPLStatus(null);
     this.getControlRecord().setAppPLStatus(null);
     this.getControlRecord().setPLStatus(null);
   m_ServerControlData.getControlRecord().setServerStatus( "2" ); /** 2:エラー終了 */
    this.getWedgeLog().errorLog(this.getControlRecord(), e);

  } catch (Throwable e ) {
        this.getControlRecord().setOriginalPLStatus(null);
        this.getControlRecord().setAppPLStatus(null);
        this.getControlRecord().setPLStatus(null);
   m_ServerControlData.getControlRecord().setServerStatus( "2" ); /** 2:エラー終了 */
    this.getWedgeLog().errorLog(this.getControlRecord(), e);
  }
  }

  /** ステータスを返す */
  return m_ServerControlData.getControlRecord().getServerStatus();

  }


  /**
   *=====================================================================
   *機能 : 処理リストを実行する。
   *
   *引数 :１．<b>HashVector</b> 実行オブジェクトの巡回リスト。
   *返却 :<b>String</b> ステータス
   *
   *        1:正常終了, 2:エラー終了,3:スキップ中 ,4:入力ﾊﾟﾗﾒｰﾀｴﾗｰ
   *       5:CANCEL    ,6:USERERROR
   *=====================================================================
   */
  private String executeList(HashVector processList , String[] msg , Vector userErrorsList )
    throws Exception, Throwable
  {
          // lv_skip_clear is how many following processes to skip after a "3", lv_skip_count
          // counts those skipped so far, and lv_skipNum_no is the position used to look up
          // userErrorsList.
          AbstractServerExecuter jissekio = null;
    String r_Status = "1";
    int lv_skip_count = 0;
    int lv_skip_clear  = 0;
    int lv_skipNum_no = 0;
  boolean lv_isUserError = false;

  Enumeration bases = null;
  try {

    // The phase trace line is written only for a non-empty list.
    if( processList.size() > 0 ) {
        XM_ServerTraceLog.XM_traceIOLog( this , msg );
    }

    bases = processList.elements();
    while ( bases.hasMoreElements() ) {

      lv_isUserError = false;
      jissekio = (AbstractServerExecuter)bases.nextElement();
      // Skip example: a process returns "3" with skip number 2. The next two processes are passed
      // over (count 1, then 2). The third satisfies 2 > 2 as false and runs. Skipped positions
      // count as "1", so a list ending in skips returns "1".
      if ( lv_skip_clear > lv_skip_count ) {
        r_Status = "1";
      lv_skip_count++;
    } else {
        lv_skip_count = 0  ;
        lv_skip_clear = 0 ;
        // The skip number is reset to 1 before each run, so a process that returns "3" without
        // setting it skips exactly one following process.
        m_ServerControlData.setSkipNumber( 1 ) ;

        XM_ServerProfile.XM_Profile(m_ServerControlData, jissekio, " Start ");

        /** 実行 */
      r_Status = jissekio.execute();
        // For a rule executer with a server error process, a nonzero result from that process ends
        // the list at once as the status (2 gives "2"). A zero result continues with the original
        // status.
        if ( !r_Status.equals("1") ) {
          if (jissekio instanceof ServerRuleExecuter) {
            ServerRuleExecuter instanceofRuleExecuter = (ServerRuleExecuter)jissekio;
            if (instanceofRuleExecuter.isInstaceofServerErrorProc() == true) {
              int lv_result = instanceofRuleExecuter.executeServerErrorProc();
              if (lv_result != 0) {
                return String.valueOf(lv_result);
              }
            } //サーバーエラー処理があれば起動
          } //業務呼び出しか
        }
    // A "6" looks up the string at this process's position. A non-empty string replaces the status
    // and is traced. An empty string throws when userErrorOmit is false, and keeps "6" when it is
    // true. userErrorsList must have an entry at every position that can return "6".
    if(r_Status.equals("6")) {//USERERROR
            String tmpstr = (String)userErrorsList.get(lv_skipNum_no);
            if(tmpstr.equals("") == false) {//セットされたユーザーエラー状態を返却
              XM_ServerTraceLog.XM_traceIOLogForCahngeStatus(this.getControlRecord() , r_Status , tmpstr);
              r_Status = tmpstr;
            } else if (isUserErrorOmit() == false) {//ユーザーエラー未処理自動処理なし → 致命的エラーとして処理
                throw new Exception(WedgeMessage.getRunServerMessage("DCT_EMPTY_USERERROR_SETTING",
                   new Object[]{getXM_PhysicalName(), jissekio.getXM_PhysicalName()}));
            }
            // Marks this process so that its PL status below becomes "6" instead of "2".
            lv_isUserError = true;
    }

        XM_ServerProfile.XM_Profile(m_ServerControlData, jissekio, " End   ");

        // "5" becomes normal and stops the list. "4" and "9" stop the list and are returned as
        // they are. "3" sets up skipping. Any other status records error details in the control
        // record and stops the list.
        if (!r_Status.equals("1")) { // 1:正常時以外は集計
          if (r_Status.equals("5")) {
            r_Status = "1"; // 5 Cancel 型の時、１に戻す
            break;
          } else if (r_Status.equals("4")) {
            break;
          } else if(r_Status.equals("9")) {//サーバー抑止
            break;
          } else if (r_Status.equals("3") == false) { // 3:スキップ時以外

            // The PL statuses depend on the process type: rule executers get "6" or "2",
            // DcExecuter gets "DC_ERROR", and other types leave them unchanged while still getting
            // the message and names below.
            if (jissekio instanceof ServerRuleExecuter) {
                if (lv_isUserError == true) {
                  this.getControlRecord().setOriginalPLStatus("6"); // USERERROR
                  this.getControlRecord().setAppPLStatus("6");
                } else {
                  this.getControlRecord().setOriginalPLStatus("2"); // アプリ
                  this.getControlRecord().setAppPLStatus("2");
                }

              this.getControlRecord().setPLStatus(r_Status);
            } else if (jissekio instanceof DcExecuter) {
                this.getControlRecord().setOriginalPLStatus("DC_ERROR");
                this.getControlRecord().setAppPLStatus("DC_ERROR");

                this.getControlRecord().setPLStatus(r_Status);
            }

          // For rule executers the reported class is that of the wrapped rule, not the executer.
          String className = jissekio.getClass().getName();
          if (jissekio instanceof ServerRuleExecuter) {
          className = ((ServerRuleExecuter)jissekio).getRule().getClass().getName();
          }

          String[] errMsgs = new String[2];
          errMsgs[0] = jissekio.getMsg();
          errMsgs[1] = r_Status;
          // The message combines the process's own message text with the status that stopped the
          // list.
          this.getControlRecord().setServerMessage(WedgeMessage.getRunServerMessage("DCT_ERROR_STATUS",errMsgs));
          this.getControlRecord().setPhysicalErrorName(this.getControlRecord().getServerSubName());
          this.getControlRecord().setLogicalErrorName(this.getControlRecord().getServerTran());
          this.getControlRecord().setClassErrorName(className);

            /** スキップ時以外はここから抜ける */
            break;
          }


          // After a "3", reads how many following processes the skipping process asked to pass
          // over.
          lv_skip_clear  = m_ServerControlData.getSkipNumber() ;
          lv_skip_count = 0 ;

          /** スキップガイド発出 */
          String arg[]=new String[4];
          arg[0] = "DCT_SKIP_GUIDE";
          arg[1] = msg[0];
          arg[2] = jissekio.getClass().getName();
          arg[3] = Integer.toString(lv_skip_clear);
          XM_ServerTraceLog.XM_traceIOLog( m_ServerControlData.getControlRecord() , arg );
        }
      }
        // Advances for every element, skipped ones included, so the position stays aligned with
        // userErrorsList.
        lv_skipNum_no++;
      }

    } catch (Exception e) {
    // Adds the phase name and the class of the process being run to the detail message, then
    // rethrows for execute to handle.
    this.getControlRecord().XM_setDetailMsg(this ,WedgeMessage.getRunServerMessage( msg[0] ) + " Execute Name = " + jissekio.getClass().getName() 	);
      throw e;
    } catch (Throwable e) {
    this.getControlRecord().XM_setDetailMsg(this ,WedgeMessage.getRunServerMessage( msg[0] ) + " Execute Name = " + jissekio.getClass().getName() 	);
      throw e;
    }


  return r_Status;
  }

/**
   *=====================================================================
   *機能 : ファイルOpen
   *
   * @param なし
   * @return String ステータス
   * @exception Exception
   *=====================================================================
   */
  public String executeXM_TextFileOpen() throws Exception {
  // Opens the file through the first process of the first business list, cast to XI_TextFileIO. A
  // null or empty business list gives "1", and failure gives "2". Because of the return in the
  // finally block, anything thrown is discarded and the method always returns normally.
  String r_Status      = "1";
  HashVector tmpList            = null;
  XI_TextFileIO tmpExecuter     = null;

  if (m_ExecuteIterator == null)  {
    return r_Status;
  }

  int lv_iterator_count = 0;

  try {

    if (m_ExecuteIterator.size() != 0) {
      tmpList = (HashVector)m_ExecuteIterator.get(lv_iterator_count);
      tmpExecuter = (XI_TextFileIO)tmpList.get(0);
      r_Status = tmpExecuter.openXM_File();
    }

  } catch (Exception e) {
    this.getControlRecord().XM_setDetailMsg(this, "text file open abnormal end");
    r_Status = "2";
    return r_Status;
  } finally {
      if (tmpList != null) tmpList = null;
      if (tmpExecuter != null) tmpExecuter = null;
      return r_Status;
    }
  }

/**
   *=====================================================================
   *機能 : ファイルClose
   *
   * @param なし
   * @return String ステータス
   * @exception Exception
   *=====================================================================
   */
  public String executeXM_TextFileClose() throws Exception {
  String r_Status      = "1";
  HashVector tmpList             = null;
  XI_TextFileIO tmpExecuter      = null;

  if (m_ExecuteIterator == null)  {
    return r_Status;
  }

  int lv_iterator_count = 0;

  try {

    if (m_ExecuteIterator.size() != 0) {
      tmpList = (HashVector)m_ExecuteIterator.get(lv_iterator_count);
      tmpExecuter = (XI_TextFileIO)tmpList.get(0);
      r_Status = tmpExecuter.closeXM_File();
    }

  } catch (Exception e) {
    this.getControlRecord().XM_setDetailMsg(this, "text file close abnormal end");
    r_Status = "2";
    return r_Status;
  } finally {
      if (tmpList != null) tmpList = null;
      if (tmpExecuter != null) tmpExecuter = null;
      return r_Status;
    }
  }

/**
   *=====================================================================
   *機能 : INPUTファイルの第一読み込み
   *
   * @param なし
   * @return String ステータス
   * @exception Exception
   *=====================================================================
   */
  public String executeXM_TextFileFirstRead() throws Exception {
  // Same delegation for the first read, except that a null business list returns "EOF" and a
  // failure is also written to the error log.
  String r_Status       = "1";
  HashVector tmpList             = null;
  XI_TextFileIO tmpExecuter      = null;

  if (m_ExecuteIterator == null)  {
    return "EOF";
  }

  int lv_iterator_count = 0;

  try {

    if (m_ExecuteIterator.size() != 0) {
      tmpList = (HashVector)m_ExecuteIterator.get(lv_iterator_count);
      tmpExecuter = (XI_TextFileIO)tmpList.get(0);

      r_Status = tmpExecuter.readXM_First();
    }

  } catch (Exception e) {
    this.getControlRecord().XM_setDetailMsg(this, "input file first read abnormal end");
    r_Status = "2";
    this.getWedgeLog().errorLog(this.getControlRecord(), e);
    return r_Status;
  } finally {
      if (tmpList != null) tmpList = null;
      if (tmpExecuter != null) tmpExecuter = null;
      return r_Status;
    }
  }

/**
   *=====================================================================
   *機能 : INPUTファイルの読み込み
   *
   * @param なし
   * @return String ステータス
   * @exception Exception
   *=====================================================================
   */
  public String executeXM_TextFileNextRead() throws Exception {
  // Next read through the same first process. A null or empty business list returns "1", and
  // failure returns "2" with a detail message.
  String r_Status       = "1";
  HashVector tmpList             = null;
  XI_TextFileIO tmpExecuter      = null;

  if (m_ExecuteIterator == null)  {
    return r_Status;
  }

  int lv_iterator_count = 0;

  try {

    if (m_ExecuteIterator.size() != 0) {
      tmpList = (HashVector)m_ExecuteIterator.get(lv_iterator_count);
      tmpExecuter = (XI_TextFileIO)tmpList.get(0);

      r_Status = tmpExecuter.readXM_Next();
    }

  } catch (Exception e) {
    this.getControlRecord().XM_setDetailMsg(this, "input file next read abnormal end");
    r_Status = "2";
    return r_Status;
  } finally {
      if (tmpList != null) tmpList = null;
      if (tmpExecuter != null) tmpExecuter = null;
      return r_Status;
    }
  }


/**
   *=====================================================================
   *機能 : INPUTファイルの状態をエクスポートする
   *
   * @param なし
   * @return String バックアップデータ状態
   * @exception なし
   *=====================================================================
   */
  public String getXM_BackUpData() {

  // Exports the input record of the first process of the first business list, which must be a
  // DcExecuter. Any failure, including uninitialized lists, returns null, because r_Data is set
  // only after a successful export.
  String r_Data            = null;
  HashVector tmpList             = null;
  DcExecuter tmpExecuter         = null;
  XM_DataRecord tmpRecord        = null;

  try {

    tmpList = (HashVector)m_ExecuteIterator.get(0);
    tmpExecuter = (DcExecuter)tmpList.get(0);
    tmpRecord = tmpExecuter.getInputRecord();

    r_Data = tmpRecord.XM_Export();

  } catch (Exception e) {
    this.getControlRecord().XM_setDetailMsg(this, "input file get back up data abnormal end");
    return r_Data;
  } finally {
      if (tmpList != null) tmpList = null;
      if (tmpExecuter != null) tmpExecuter = null;
      if (tmpRecord != null) tmpRecord = null;
      return r_Data;
    }
  }

/**
   *=====================================================================
   *機能 : INPUTファイルの状態に復旧をさせる
   *
   * @param String 状態
   * @return なし
   * @exception なし
   *=====================================================================
   */
  public void setXM_BackUpData(String p_Set) {

  // Imports a string from getXM_BackUpData into the same input record to restore its state.
  // Failures are only written to the detail message and never thrown.
  HashVector tmpList             = null;
  DcExecuter tmpExecuter         = null;
  XM_DataRecord tmpRecord        = null;

  try {

    tmpList = (HashVector)m_ExecuteIterator.get(0);
    tmpExecuter = (DcExecuter)tmpList.get(0);
    tmpRecord = tmpExecuter.getInputRecord();

    tmpRecord.XM_Import(p_Set);

  } catch (Exception e) {
    this.getControlRecord().XM_setDetailMsg(this, "input file set back up data abnormal end");
  } finally {
      if (tmpList != null) tmpList = null;
      if (tmpExecuter != null) tmpExecuter = null;
      if (tmpRecord != null) tmpRecord = null;
    }
  }

 /**
  * ブレークキープロセス
  *
  * @param なし
  * @return String ステータス
  *
  * @exception Exception,Throwable
  */
  public String executeXM_BreakKeyProc() throws Exception,Throwable {

  // Returns the key value from the break-key process at the first position of the first business
  // list. An empty business list or an Exception gives null (an Exception is also logged). Other
  // throwables propagate.
  String r_Status  = null;

  HashVector           tmpList         = null;
  XM_BreakKeyProc      tmpBreakKey     = null;
  String[]             msg             = new String[1];

  try {

    // The detail message is set before the list is accessed, so a failure still leaves this
    // context in the control record.
    this.getControlRecord().XM_setDetailMsg(this, "Get ExecuteIterator getXM_RowObject ( ExecuteCount = [" + 0 + "] )");

    if( m_ExecuteIterator.size() > 0 ) {
      tmpList = (HashVector)m_ExecuteIterator.get( 0 );
      this.getControlRecord().XM_setDetailMsg(this, "Get ExecuteIterator tempIterator( ExecuteCount = [" + 0 + "] )");

      msg[0] = "DCT_BRKKEY_START";
      XM_ServerTraceLog.XM_traceIOLog( this , msg );

      tmpBreakKey          = (XM_BreakKeyProc)tmpList.get(0);
      tmpBreakKey.execute();
      r_Status  = tmpBreakKey.getKeyValue();

      msg[0] = "DCT_BRKKEY_END";
      XM_ServerTraceLog.XM_traceIOLog( this , msg );
    }

  } catch(Exception e) {
    this.getWedgeLog().errorLog(this.getControlRecord(), e);
    return null;
  } finally {
    if (tmpList != null) tmpList = null;
    if (tmpBreakKey != null) tmpBreakKey = null;
  }

  return r_Status;

  }


  /**
   *=====================================================================
   *機能 : データ取得実行巡回オブジェクトを取得.
   *
   *引数 :なし.
   *返却 :HashVector 処理イテレータ
   *=====================================================================
   */
  public HashVector getXM_DataGetIterator() {
    // Returns the live list, not a copy; callers add data-get processes to it directly.
    return m_DataGetIterator;
  }

  /**
   *=====================================================================
   *機能 : 状態セット実行巡回オブジェクトを取得.
   *
   *引数 :なし.
   *返却 :HashVector 処理イテレータ
   *=====================================================================
   */
  public HashVector getXM_CondisionSetIterator() {
    return m_CondisionSetIterator;
  }

  /**
   *=====================================================================
   *機能 : 業務処理実行巡回オブジェクトを取得.
   *
   *引数 :なし.
   *返却 :HashVector 処理イテレータ
   *=====================================================================
   */
  public HashVector getXM_ExecuteIterator() {
    // Each entry must itself be a HashVector of processes, because execute and the file helpers
    // cast entries to HashVector.
    return m_ExecuteIterator;
  }

  /**
   *=====================================================================
   *機能 : 終了処理実行巡回オブジェクトを取得.
   *
   *引数 :なし.
   *返却 :HashVector 処理イテレータ
   *=====================================================================
   */
  public HashVector getXM_FinallyIterator() {
    return m_FinallyIterator;
  }

  /**
   *=====================================================================
   *機能 : エラー処理実行巡回オブジェクトを取得.
   *
   *引数 :なし.
   *返却 :HashVector 処理イテレータ
   *=====================================================================
   */
  public HashVector getXM_ErrorIterator() {
    return m_ErrorIterator;
  }
/**
* データ取得実行ユーザーエラー情報を取得.
*/
  public Vector getDataGetUserErrors() {
      return m_DataGetUserErrors;
  }

/**
* 状態セット実行ユーザーエラー情報を取得.
*/
  public Vector getCondisionSetUserErrors() {
      return m_CondisionSetUserErrors;
  }
/**
* 業務処理実行ユーザーエラー情報を取得.
*/
  public Vector getExecuteUserErrors() {
      // Holds one inner Vector per business list, and each inner Vector holds one String per
      // process position, read when that process returns "6".
      return m_ExecuteUserErrors;
  }
/**
* 終了処理実行ユーザーエラー情報を取得.
*/
  public Vector getFinallyUserErrors() {
      return m_FinallyUserErrors;
  }
/**
* エラー処理実行ユーザーエラー情報を取得.
*/
  public Vector getErrorUserErrors() {
      return m_ErrorUserErrors;
  }
/**
*  実行モード 取引：0 通信データ受信のみ：9 を取得する
*  @return int 実行モード
*/
public int getExecuteMode() {
    return executeMode;
  }

/**
*  実行サーバー取引ID（例)EN00000を取得する
*  @return String 実行サーバー取引ID
*/
  public String getServerTranId() {
    return serverTranId;
  }

/**
*  実行モード 取引：0 通信データ受信のみ：9 を設定する
*  @param int 実行モード
*/
  public void setExecuteMode(int executeMode) {
    this.executeMode = executeMode;
  }

/**
*  実行サーバー取引ID 例)EN00000を設定する
*  @param String サーバー取引ID(例)EN00000
*/
  public void setServerTranId(String serverTranId) {
    this.serverTranId = serverTranId;
  }

/**
* ユーザーエラー状態の自動対応モード取得
* @return boolean ユーザーエラー状態の自動対応モード true:ユーザーエラー状態のまま処理する false:致命的エラーとして処理
*/
  public boolean isUserErrorOmit() {
      // False makes an empty user-error string abort the list with an exception; true keeps status
      // "6".
      return userErrorOmit;
  }

/**
* ユーザーエラー状態の自動対応モード設定
* @param boolean ユーザーエラー状態の自動対応モード true:ユーザーエラー状態のまま処理する false:致命的エラーとして処理
*/
  public void setUserErrorOmit(boolean userErrorOmit) {
      this.userErrorOmit = userErrorOmit;
  }

}
