/*
 * Holds per-request state that a servlet common-process subclass sets and the servlet reads:
 * whether to skip the transaction, a server status (ok or error) and a server parameter. The
 * status and the parameter each carry their own "is set" flag, so a reader can tell an explicit
 * value from the default. The execOnInit, execOnRequest, execOnResponse and execOnFinally hooks
 * are empty, so a subclass overrides only those it needs. The class also builds a
 * TransactionCallForRunServlet from a record's exchanger and configuration, and can create an
 * exchanger by reflection from the configured class name.
 */
package jp.ne.melrodex.wedge.run.lib.servlet;

import jp.ne.melrodex.wedge.run.interfaces.EngineManagerInterface;
import jp.ne.melrodex.wedge.run.interfaces.ExchangerInterface;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.executer.RunServletCommonProcess;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.RunServletFinallyCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.RunServletInitCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.RunServletRequestCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.RunServletResponseCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.base.RunServletCommonProcessRecord;
import jp.ne.melrodex.wedge.run.servlet.main.RunServletConf;

/**
 * サーブレットトランザクション用共通処理の抽象クラス
 * 
 */
public abstract class AbstractCommonProcessForRunServlet implements RunServletCommonProcess {

  /**
   * コンストラクタ
   * 
   */
  public AbstractCommonProcessForRunServlet() {
    super();
  }

  /** サーバーステータスが正常かどうかの情報 */
  private boolean isServerStatusOk = true;

  /** 共通処理でサーバーステータス情報を生成したかどうかの情報 */
  private boolean isSetServerStatus = false;

  /** 共通処理で生成したサーバーパラメータ情報 */
  private String serverParameter = null;

  private boolean isSetserverParameter = false;

  /** スキップ処理 */
  private boolean transactionSkip = false;



  public boolean isSkipTransaction() {
    return transactionSkip;
  }



  /**
   * Besides setting the skip flag, stores serverParameter through setServerParameterOnError, which
   * also marks the status as set and as error; for example, setSkipTransaction(true, "x") leaves
   * getServerStatus() returning "2".
   */
  protected void setSkipTransaction(boolean skip, String serverParameter) {
    this.setSkipTransaction(skip);
    setServerParameterOnError(serverParameter);
  }



  protected void setSkipTransaction(boolean skip) {
    transactionSkip = skip;
  }



  /**
   * サーブレット初期化時にサーブレットからこのメソッドがコールされます。<br>
   */
  public void execOnInit(RunServletInitCommonProcessRecord data) throws Exception {}

  /**
   * 画面からの入力要求受取処理<br>
   */
  public void execOnRequest(RunServletRequestCommonProcessRecord data) throws Exception {}

  /**
   * サーバートランザクション応答送信処理<br>
   */
  public void execOnResponse(RunServletResponseCommonProcessRecord data) throws Exception {};

  /**
   * サーブレット終了時にサーブレットからこのメソッドがコールされます。<br>
   */
  public void execOnFinally(RunServletFinallyCommonProcessRecord data) throws Exception {}

  protected final void setServerStatusIsOk() {
    this.isServerStatusOk = true;
    isSetServerStatus = true;
  }

  protected final void setServerStatusIsError() {
    this.isServerStatusOk = false;
    isSetServerStatus = true;
  }

  /**
   * Resets only the "set" flag; the last ok or error value stays, and getServerStatus still
   * reports it.
   */
  protected final void clearServerStatus() {
    isSetServerStatus = false;
  }

  public final boolean isSetServerStatus() {
    return this.isSetServerStatus;
  }

  /**
   * Returns "1" while the status is ok, which is its initial value, and "2" after
   * setServerStatusIsError; it does not look at isSetServerStatus, so callers check that flag
   * first.
   */
  public final String getServerStatus() {
    if (isServerStatusOk) return "1";
    else return "2";

  }

  protected final void setServerParameter(String value) {
    serverParameter = value;
    isSetserverParameter = true;
  }

  /**
   * Resets only the flag; getServerParameter still returns the previous value.
   */
  protected final void clearServerparameter() {
    isSetserverParameter = false;
  }

  public boolean isSetServerParameter() {
    return this.isSetserverParameter;
  }

  public String getServerParameter() {
    return this.serverParameter;
  }

  protected void setServerParameterOnError(String serverOut) {
    this.setServerParameter(serverOut);
    this.setServerStatusIsError();
  }



  /**
   * レコードのエクスチェンジャーと設定からトランザクション呼び出しのインスタンスを生成する。
   */
  public TransactionCallForRunServlet getTransactionCallInstance(RunServletCommonProcessRecord data) 
                      throws ClassNotFoundException, InstantiationException, IllegalAccessException {
    // The record supplies both the exchanger and the configuration; the constructor then applies
    // the configuration's URL, list class name and send mode.
    return new TransactionCallForRunServlet(data.getExchanger(), data.getRunServletConfig());
  }

  



  /**
   * 設定に指定されたクラスからエクスチェンジャーを生成する。
   */
  protected ExchangerInterface createExchanger(RunServletConf conf, EngineManagerInterface emi) 
                                      throws ClassNotFoundException, InstantiationException, IllegalAccessException {

    /** dataExchangerの取得 */
    ExchangerInterface exchanger = (ExchangerInterface) 
                          Class.forName(conf.getRunApServerExchanger()).newInstance();
    // The engine manager is attached before the exchanger is returned; getExchangerInstance in
    // TransactionCallForRunServlet builds an exchanger the same way but sets no manager.
    exchanger.setManager(emi);
    exchanger.setExecInfo(3, 1, 101, 201);
    return exchanger;
  }

}
