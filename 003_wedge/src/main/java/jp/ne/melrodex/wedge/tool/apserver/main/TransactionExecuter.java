/*
 * Runs a parsed server transaction by walking its DLCP list in order and, for each one, running a
 * before-rule, then the DLCP itself, then an after-rule. The outcome is written into the control
 * record's status, message, exception-message and error-program fields. The error log, trace file
 * and execute mode are set through setters and copied into new rule and DLCP executers on each
 * call. Rule result "5" skips the rest of the current DLCP, "9" and "7" stop the loop, and any
 * other result except "1" marks an error. The return value is the final status field.
 */
package jp.ne.melrodex.wedge.tool.apserver.main;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeParsedDlcp;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeParsedServerTran;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeParserOfServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.common.server.WedgeLog;
import jp.ne.melrodex.wedge.tool.dbserver.main.WedgeIDBServerMain;

/**
 * 取引本体実行オブジェクト
 **/
public class TransactionExecuter {

  /**
   * Status values written to the status field: "1" means success and "2" means failure.
   */
  private static final String XOK = "1";
  private static final String XERROR = "2";
  /**
   * Field names looked up in the control record.
   */
  private static final String CR_STATUS = "status";
  private static final String CR_MSG = "message";
  private static final String CR_EXPMSG = "exceptionmessage";
  private static final String CR_ERRPRG = "errorprogram";

  private String errLogFile = null;
  /**
   * Holds the message for the step now running, so a failure in that step reports it.
   */
  String errorMessage = "";
  /**
   * Set only after the before-rule runs, so a before-rule failure message carries the previous
   * DLCP's name, or nothing on the first DLCP.
   */
  String target = "";
  String errorHint = "";
  
  /**
   * Compared with "run" when a before-rule returns "5", so it must be set before such a
   * transaction runs.
   */
  private String executeMode = null;
  public void setExecuteMode(String executemodex){executeMode = executemodex;}

/** TRACEファイル名 */
  private String traceFile = null;
  public void setTraceFile(String tracefilex){ traceFile = tracefilex; }

  /**
   * ERRORログファイル名
   * @param errlogx ERRORログファイル名
   */
  public void setErrLogFile(String errlogx){ errLogFile = errlogx;}

  /**
   * 取引オブジェクトの実行.
   * <li> DLCPの実行
   * @param cr 処理結果レコード＆エラー時のパラメータ設定用
   * @param alf 未使用
   * @param dbserver DBサーバ
   * @param parser 取引情報パーサー
   * @return OKなら"1"
   */
  public String executeTran(WedgeServerDataRecord cr, WedgeApServerLogFile alf, WedgeIDBServerMain dbserver, WedgeParserOfServerData parser) throws Exception {
    // The log file argument is not used here.
    return executeTran(cr, dbserver, parser);
  }
  public String executeTran(WedgeServerDataRecord cr, WedgeIDBServerMain dbserver, WedgeParserOfServerData parser) throws Exception {

    // New executers are built on each call with the current settings, so changing a setter later
    // does not affect a call already in progress.
    RuleExecuter rl = new RuleExecuter();
    rl.setErrLogFile(errLogFile);
    rl.setExecuteMode(executeMode);
    rl.setTraceFile(traceFile);
    DlcpExecuter dl = new DlcpExecuter();
    dl.setErrLogFile(errLogFile);
    dl.setExecuteMode(executeMode);
    dl.setTraceFile(traceFile);
    String result = "";
    WedgeObjectIterator dlcpcollection = null;
    
    // Status starts as OK, so a transaction with zero DLCPs returns "1" even though result stays
    // empty.
    cr.getObject(CR_ERRPRG).setValue("TransactionExecuter");
    cr.getObject(CR_STATUS).setValue(XOK);

    errorMessage = "DLCP オブジェクトイテレータの取得に失敗しました。";
    WedgeParsedServerTran pst = null;
    try {
      pst = parser.getParsedServerTran();
      dlcpcollection = pst.getDefDocument();
      if(pst == null) {
    	  System.out.println("parsedServerTran == null");
      }
    }
    catch(Exception e134){
      cr.getObject(CR_STATUS).setValue(XERROR);
      cr.getObject(CR_MSG).setValue(errorMessage);
      cr.getObject(CR_EXPMSG).setValue(e134.getMessage());
      WedgeLog.errorLog(cr, e134);
      return XERROR;
    }
    int dlcpcount;

    errorMessage = "DLCP サイズの取得に失敗しました。";
    try {
      dlcpcount = dlcpcollection.size();
    }
    catch(Exception e135){
      cr.getObject(CR_STATUS).setValue(XERROR);
      cr.getObject(CR_MSG).setValue(errorMessage);
      WedgeLog.errorLog(cr, e135);
      return XERROR;
    }
    for(int i = 0; i < dlcpcount ;i++){  errorMessage = "DLCP オブジェクトの取得に失敗しました。";
      WedgeParsedDlcp mydlcp = null;
      try {
        mydlcp = (WedgeParsedDlcp)dlcpcollection.getObject(i);
      }
      catch(Exception e136){
            cr.getObject(CR_STATUS).setValue(XERROR);
            cr.getObject(CR_MSG).setValue(errorMessage);
        WedgeLog.errorLog(cr, e136);
            return XERROR;
      }
      errorMessage = "前処理ビジネスルールの実行";
      try {
        result = rl.executeRule(cr, mydlcp.getBeforeRule(),parser,mydlcp);
      }
      catch(Exception e124) {
        cr.getObject( CR_STATUS ).setValue( XERROR );
        cr.getObject( CR_MSG ).setValue( errorMessage );
        cr.getObject( CR_EXPMSG ).setValue( e124.getMessage());
        WedgeLog.errorLog(cr, e124);
        return XERROR;
      }

      // "5" cancels only this DLCP: its DLCP run and after-rule are skipped and the status is
      // forced to OK.
      if( result.equals( "5" )){ 
        cr.getObject( CR_STATUS ).setValue( XOK );
        /* run以外の実行モードではキャンセルをトレースファイルに記録 */
        if (!executeMode.equals("run")) {
          // The log target is switched to the trace file for one entry and then back to the error
          // log.
          WedgeLog.setLogFileName(traceFile);
          WedgeLog.informationLog("dlcp canceled..."+mydlcp.getName());
          WedgeLog.setLogFileName(errLogFile);
        }
        continue;
      }
      // "9" ends the whole transaction as OK, while "7" ends it and leaves the status as it
      // already was.
      if( result.equals( "9" )){ 
        cr.getObject( CR_STATUS ).setValue( XOK ); 
        break;
      }
      if( result.equals( "7" )){ 
            break;
      }
      // Any result other than "1", "5", "7" or "9" is an error, and the loop stops without running
      // this DLCP.
      if( !result.equals( "1" )){
        cr.getObject( CR_STATUS ).setValue( XERROR );
        cr.getObject( CR_MSG ).setValue( errorMessage + ": " + target );
        WedgeLog.errorLog(cr, "BeforeRule status is not OK.");
        break; 
      }

      errorMessage = "DLCP の実行に失敗しました。";
      target = mydlcp.getName();
      try {
        result  = dl.executeDlcp(cr, dbserver, mydlcp, parser);
        // From here cr points to the parser's first control record, so later writes go to that
        // record rather than necessarily to the caller's object.
        cr      = parser.getControlRecord().firstObject();
      }
      catch (Exception e125){
        cr.getObject( CR_STATUS ).setValue( XERROR );
        cr.getObject( CR_MSG ).setValue(errorMessage + ": " + target);
        cr.getObject( CR_EXPMSG ).setValue( e125.getMessage() );
        WedgeLog.errorLog(cr, e125);
        return XERROR;
      }

      if( !result.equals( XOK )){ 
        cr.getObject( CR_STATUS ).setValue( XERROR );
        cr.getObject( CR_MSG ).setValue(errorMessage + ": " + target);
        break; 
      }

      errorMessage = "後処理ビジネスルールの実行に失敗しました。";
      try {
        result = rl.executeRule(cr, mydlcp.getAfterRule(), parser, mydlcp);
      }
      catch(Exception e126) {
        cr.getObject( CR_STATUS ).setValue( XERROR );
        cr.getObject( CR_MSG ).setValue( errorMessage );
        cr.getObject( CR_EXPMSG ).setValue( e126.getMessage());
        WedgeLog.errorLog(cr, e126);
        return XERROR;
      }

      if( result.equals( "5" )){ 
        cr.getObject( CR_STATUS ).setValue( XOK );
        continue;
      }
      if( result.equals( "9" )){ 
        cr.getObject( CR_STATUS ).setValue( XOK ); 
        break; 
      }
      if( result.equals( "7" )){ 
        break;
      }
      if( !result.equals( XOK )){
            cr.getObject( CR_STATUS ).setValue( XERROR );
            cr.getObject( CR_MSG ).setValue(   errorMessage + ": " + target);
            break; 
      }
    }
        // The status is set to OK only when the last step returned "1"; for example, a loop ended
        // by a failed DLCP leaves result unequal to "1" and the status at "2".
        if(result.equals(XOK)) cr.getObject(CR_STATUS).setValue(XOK);
        rl = null;
        dl = null;
        return cr.getObject(CR_STATUS).getValue();
  }
}
