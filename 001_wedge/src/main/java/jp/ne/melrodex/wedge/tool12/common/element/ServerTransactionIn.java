package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * サーバートランザクションの入力レコード(CS_STRAN_IN_RECORD)。
 */
public class ServerTransactionIn extends ServerIOElement {
}
