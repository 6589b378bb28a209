package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * 呼び出しトランザクションの入力レコード(CS_CALL_STRAN_IN_RECORD)。
 */
public class CallTransactionIn extends ServerIOElement {
}
