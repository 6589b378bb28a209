/*
 * Base class for business rules that can run on either client or server. It defines the return
 * codes of execute and of getIOParameter, where the I/O error codes reuse the inherited IO_ERROR
 * constants, and it sets rule type 3 in its constructor. Six log-level methods map onto three
 * inherited writers: trace and debug go to the trace log, info and warn to the normal log, and
 * error and fatal to the error log.
 */
package jp.ne.melrodex.wedge.rule.base;

/**
 * クライアント、サーバーのどちらでも実行できるビジネスルールの基底クラス。<br>
 * ログ出力、ダイアログ出力は実行タイプによってAbstractBusinessRuleが振り分ける。
 */
public abstract class AbstractCommon extends AbstractBase {

  // execute()の戻り値
  public static final int RULE_RET_OK = 1;
  public static final int RULE_RET_ERROR = 2;
  // 確認で中断した（キャンセル）
  public static final int RULE_RET_NO_MATCH = 4;

  // getIOParameter()の戻り値
  public static final int RULE_IO_OK = 1;
  /**
   * These are aliases of the inherited IO_ERROR values, so each pair of names compares equal.
   */
  public static final int RULE_IO_IN_COUNT_ERROR = IO_ERROR_IN;
  public static final int RULE_IO_OUT_COUNT_ERROR = IO_ERROR_OUT;
  public static final int RULE_IO_VALIDATE_ERROR = IO_ERROR_PARAMETER;

  // 画面のあるクライアント（EXE）で実行中を表す実行タイプ
  public static final int CONDITIONTYPE_EXE = 1;

  public AbstractCommon() {
    setThisRuleType();
  }

  /**
   * ルールの種類を自身に設定する
   */
  protected void setThisRuleType() {
    setRuleType(3);
  }

  public void logTrace(String message) {
    writeTraceLog(message);
  }

  public void logDebug(String message) {
    // Debug has no log of its own and shares the trace log.
    writeTraceLog(message);
  }

  public void logInfo(String message) {
    writeLog(message);
  }

  public void logWarn(String message) {
    // Warnings are not kept apart; they go to the same log as info.
    writeLog(message);
  }

  public void logError(String message) {
    writeErrorLog(message);
  }

  public void logFatal(String message) {
    writeErrorLog(message);
  }
}
