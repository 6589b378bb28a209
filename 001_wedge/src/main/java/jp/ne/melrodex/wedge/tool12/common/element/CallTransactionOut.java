package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * 呼び出しトランザクションの出力レコード(CS_CALL_STRAN_OUT_RECORD)。
 */
public class CallTransactionOut extends ServerIOElement {
}
