package jp.ne.melrodex.wedge.run.lib.servlet;

import java.util.List;

import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.executer.HTMLGatewayCommonProcess;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionEndCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionStartCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayFinallyCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayInitCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayPreRequestCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayRequestCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayResponseCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionEndCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionStartCommonProcessRecord;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.DefinitionRule;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.DefinitionTran;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.Execution;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGatewayManager;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.Item;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.Rule;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.Transaction;

/**
 * <br>[Description] <br>
 * HTMLゲートウェイAP用共通処理の抽象クラス
 * 
 */
public abstract class AbstractCommonProcessForHTMLGateway implements HTMLGatewayCommonProcess {

  /** レスポンス出力時のスキップ有無 */
  private boolean skipResponse = false;

  /** 画面遷移時のスキップ有無 */
  private boolean skipExecution = false;

  /** トランザクション実行時のスキップ有無 */
  private boolean skipServerTransaction = false;

  /** 共通処理を行った際の処理ステータス */
  private int status = 0;
  
  /**
   * Must be set through setManager before any executeXxx, setFrameName, setHtml or item call; they
   * all dereference it.
   */
  private HTMLGatewayManager manager = null;
  

  /**
   * レスポンス出力処理のスキップ有無を設定する。<br>
   */
  public final void setSkipResponse(boolean bool) {
    this.skipResponse = bool;
  }

  /**
   * 画面遷移のスキップ有無を設定する。<br>
   */
  public final void setSkipExecution(boolean bool) {
    this.skipExecution = bool;
  }

  /**
   * トランザクションのスキップ有無を設定する。<br>
   */
  public final void setSkipServerTransaction(boolean bool) {
    this.skipServerTransaction = bool;
  }

  /**
   * レスポンス出力処理のスキップ有無を返す。<br>
   */
  public final boolean isSkipResponse() {
    return this.skipResponse;
  }

  /**
   * 画面遷移処理のスキップ有無を返す。<br>
   */
  public final boolean isSkipExecution() {
    return this.skipExecution;
  }

  /**
   * トランザクション処理のスキップ有無を返す。<br>
   */
  public final boolean isSkipServerTransaction() {
    return this.skipServerTransaction;
  }

  /**
   * 共通処理時のステータスを設定する。<br>
   */
  public final void setCommonProcessStatus(int status) {
    this.status = status;
  }

  public final int getCommonProcessStatus() {
    return this.status;
  }

  public final void setManager(HTMLGatewayManager manager) {
    this.manager = manager;
  }
  
  /**
   * HTMLゲートウェイの初期化時の処理<br>
   */
  public void execOnInit(HTMLGatewayInitCommonProcessRecord data) throws Exception {}

  /**
   * HTMLゲートウェイ画面遷移前の前処理<br>
   */
  public void execOnPreRequest(HTMLGatewayPreRequestCommonProcessRecord data) throws Exception {}

  /**
   * HTMLゲートウェイのリクエスト時の処理
   */
  public void execOnRequest(HTMLGatewayRequestCommonProcessRecord data) throws Exception {}

  /**
   * レスポンス出力時の処理
   */
  public void execOnResponse(HTMLGatewayResponseCommonProcessRecord data) throws Exception {}

  /**
   * 画面遷移実行の開始時の処理
   */
  public void execOnExecutionStart(HTMLGatewayExecutionStartCommonProcessRecord data) throws Exception {}
  

  /**
   * 画面遷移実行の終了時の処理
   */
  public void execOnExecutionEnd(HTMLGatewayExecutionEndCommonProcessRecord data) throws Exception {}

  /**
   * トランザクション開始時の処理
   */
  public void execOnTransactionStart(HTMLGatewayTransactionStartCommonProcessRecord data) throws Exception {}

  /**
   * トランザクション終了時の処理
   */
  public void execOnTransactionEnd(HTMLGatewayTransactionEndCommonProcessRecord data) throws Exception {}

  /**
   * 終了処理の開始時に呼び出される
   */
  public void execOnFinally(HTMLGatewayFinallyCommonProcessRecord data) throws Exception {}
  
  


  /**
   * 単一トランザクションを実行する。
   * 現在のItemリストは保持される。<br>
   * 共通処理は実行されない。<br>
   * <br><br>
   * The current Item List will be kept.<br>
   * 
   * 
   * @param transactionName
   *        Logical name of server transaction.
   * @param physicalTransactionName
   *        Physical name of server transaction.
   * @param inputList
   *        Input list
   * @param outputList
   *        Output list
   * @param hasServerOutput
   *        Indication as to whether server output is present.
   * @return
   *        Server transaction return code
   *        
   * @exception Exception Generic exception class
   * 
   * @see jp.ne.melrodex.wedge.run.servlet.htmlgateway.Transaction
   */
  public final int executeTransaction(String transactionName,
                                      String physicalTransactionName, 
                                      List inputList,
                                      List outputList, 
                                      boolean hasServerOutput) throws Exception {
    
    // Runs outside the regular screen flow, so the rule number is -1 and the next-screen and exec
    // names are empty; the caller's Item list is not replaced.
    Transaction transactionExecution = new Transaction();
    String execName = "";
    String nextScreenSBN = "";
    DefinitionTran tran = new DefinitionTran();
    // The lists are copied into fresh records, so later changes to the caller's lists do not reach
    // the transaction once it is built.
    tran.getInRecord().addAll(inputList);
    tran.getOutRecord().addAll(outputList);


    // Server output is passed as the flag string "1" or "0". No revision is sent (the built
    // transaction sends its revision to the server, which checks it against the repository's).
    tran.serversubName = transactionName;
    tran.stranName = physicalTransactionName;
    tran.defaultCheck = hasServerOutput ? "1" : "0";
    tran.logicalName = nextScreenSBN;
    tran.physicalName = execName;
    transactionExecution.initialize(manager, tran);
    // Common processing is turned off so this call does not re-enter the hooks of this class and
    // recurse.
    transactionExecution.setExecuteCommonProcess(false);

    manager.profileLog("Start   Transaction " + transactionExecution.getPhysicalName());

    int transactionExecutionReturnCode1 = transactionExecution.execute();

    manager.profileLog("End     Transaction " + transactionExecution.getPhysicalName());


    // サーバーパラメータをHTMLとして扱う設定の場合は出力HTMLにする
    String serverOutCopy = manager.getControlRecord().getServerParameter();
    // Uses the server parameter only when it is non-empty and the configuration treats it as
    // HTML; it then replaces any output HTML already set.
    if ( serverOutCopy!= null && !serverOutCopy.equals("") && manager.getConf().isServerParameterLikeHtml()) {
      setHtml(serverOutCopy);
    }

    // The return code comes straight from the transaction; the HTML steps above do not change it.
    return transactionExecutionReturnCode1;
  }
  

  /**
   * 単一利用構文ルール(ロジッククラス)を実行する。
   * 現在のItemリストは保持される。<br>
   * <br><br>
   * The current Item List will be kept.<br>
   * 
   * 
   * @param logicName
   *        Logical name of logic class.
   * @param className
   *        Physical name of logic class.
   * @param inputList
   *        Input list
   * @param outputList
   *        Output list
   *        
   * @return
   *        Rule return code
   *        
   * @exception Exception Generic exception class
   * 
   * @see jp.ne.melrodex.wedge.run.servlet.htmlgateway.Rule
   */
  public final int executeLogicClass(String logicName, String className, List inputList, List outputList) throws Exception{

    // As with executeTransaction, rule number -1 and empty names mark a call outside the screen
    // flow.
    Rule execution = new Rule();
    int    ruleNumber = -1;
    DefinitionRule rule = new DefinitionRule();
    rule.getInRecord().addAll(inputList);
    rule.getOutRecord().addAll(outputList);

    rule.id = ruleNumber + "";
    rule.logicalName = logicName;
    rule.physicalName = className;
    rule.baseClass = className;
    execution.initialize(manager, rule);

    // Start and end log records surround the rule; the end record carries the return code as text,
    // e.g. "0".
    manager.getTraceLog().writeRuleLog("Start", execution);

    manager.profileLog("Start   Rule " + execution.getPname());
    int ruleExecutionReturnCode = execution.execute();
    manager.profileLog("End     Rule " + execution.getPname());

    manager.getTraceLog().writeRuleLog("End", execution, Integer.toString(ruleExecutionReturnCode));
          
    return ruleExecutionReturnCode;
  }


  
  /**
   * メッセージ更新フレーム名を設定する。<br>
   * このメソッドは現在値を上書きします。<br>
   * 
   * <br><br>
   * Sets a message update frame.<br>
   * This method overwrites a current value.<br>
   * 
   * @param value
   *        Output frame name
   */
  public final void setFrameName(String value){
    manager.setFrameName(value);
  }

  public final void setExecutionName(String value){
      manager.setExeName(value);
  }

  /**
   * Sets the execution HTML (the built gateway's control record is a copy; the page is the
   * execution's), skipping it when there is no execution.
   */
  public final void setHtml(String value){
    Execution execution = manager.getExecution();
    if(execution != null){
      execution.setHtml(value);
    }
  }

  /**
   * Only the execution holds error HTML; if there is no execution the value is dropped.
   */
  public final void setErrorHtml(String value){
    Execution execution = manager.getExecution();
    if(execution != null){
      execution.setErrorHtml(value);
    }
  }

  public final DataInterface createTemporaryItem(boolean isArray){
    
    // The counter is per instance and only grows; names already in use are skipped, e.g. if TMP-1
    // exists the next free one is TMP-2.
    tempCnt++;
    String tempName = "TMP-" + tempCnt;
    while(manager.getItemManager().getByPName(tempName)!=null){
      tempCnt++;
      tempName = "TMP-" + tempCnt;
    }
    // Temporary items are never registered with the item manager, so the same name can come back
    // free on a later call.
    return createItem(tempName, tempName, isArray, true);
  }

  public final DataInterface createItem(String logicalName, String physicalName, boolean isArr, boolean isTemp){

    Item data = new Item();
    data.setLogicalName(logicalName);
    data.setPhysicalName(physicalName);
    if(isArr){
      // Item type 11 marks an array item and 1 a single item.
      data.setItemType(11);
    }
    else{
      data.setItemType(1);
    }
    // Only non-temporary items are added, keyed by physical name; a duplicate name goes to the
    // item manager as it is.
    if(!isTemp){
      manager.getItemManager().add(physicalName, data);
    }
    return data;
  }

  private int tempCnt = 0;

  
}
