/*
 * Hook contract for the HTML gateway, with one method per stage: init, pre-request, request,
 * response, execution start and end, transaction start and end, and finally. Each hook receives a
 * record type for its own stage and may throw. An implementation also holds state that the caller
 * can read back: three skip flags, an int status taken from the codes below, and a
 * HTMLGatewayManager injected through setManager.
 */
package jp.ne.melrodex.wedge.run.interfaces.commonprocess.executer;

import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionEndCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionStartCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayFinallyCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayInitCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayPreRequestCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayRequestCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayResponseCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionEndCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionStartCommonProcessRecord;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGatewayManager;

/**
 * 製造者用共通処理実行用インターフェース
 */
public interface HTMLGatewayCommonProcess {

    // フラグ定義
    public static final int OK = 1;             // 処理成功の通知
    /**
     * ERROR marks a failed step; compare the status against these constants, never against raw
     * numbers.
     */
    public static final int ERROR = 2;          // 処理失敗の通知
    public static final int SKIP = 3;           // 処理のスキップの通知
    public static final int CANCEL = 4;         // 処理のキャンセルの通知
    public static final int USERERROR = 6;      // ユーザが発生させる例外の通知
    /**
     * The codes skip 5, 7 and 8, so treat them as separate values, not as a range.
     */
    public static final int INPUT_ERROR = 9;    // 処理の入力エラーの通知

    /**
     * Init takes its own record type, apart from the per-request records used by the hooks below.
     */
    public void execOnInit(HTMLGatewayInitCommonProcessRecord rec) throws Exception;
    public void execOnPreRequest(HTMLGatewayPreRequestCommonProcessRecord rec) throws Exception;
    public void execOnRequest(HTMLGatewayRequestCommonProcessRecord rec) throws Exception;
    public void execOnResponse(HTMLGatewayResponseCommonProcessRecord rec) throws Exception;
    public void execOnExecutionStart(HTMLGatewayExecutionStartCommonProcessRecord rec) throws Exception;
    public void execOnExecutionEnd(HTMLGatewayExecutionEndCommonProcessRecord rec) throws Exception;
    public void execOnTransactionStart(HTMLGatewayTransactionStartCommonProcessRecord rec) throws Exception;
    public void execOnTransactionEnd(HTMLGatewayTransactionEndCommonProcessRecord rec) throws Exception;
    public void execOnFinally(HTMLGatewayFinallyCommonProcessRecord rec) throws Exception;

    /**
     * Each skip flag is a setter/getter pair, so a hook can set one and the caller can read it
     * back after the hook returns.
     */
    public void setSkipResponse(boolean skipResponse);
    public void setSkipExecution(boolean skipExecution);
    public void setSkipServerTransaction(boolean skipServerTransaction);
    public boolean isSkipResponse();
    public boolean isSkipExecution();
    public boolean isSkipServerTransaction();
    /**
     * Meant to hold one of the constants above, but the type is a plain int, so nothing stops
     * other values.
     */
    public void setCommonProcessStatus(int commonProcessStatus);
    public int getCommonProcessStatus();

    /**
     * Injects the manager; the interface has no getter for it.
     */
    public void setManager(HTMLGatewayManager manager);

}
