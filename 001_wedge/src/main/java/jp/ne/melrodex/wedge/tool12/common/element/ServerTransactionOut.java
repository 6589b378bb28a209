package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * サーバートランザクションの出力レコード(CS_STRAN_OUT_RECORD)。
 */
public class ServerTransactionOut extends ServerIOElement {
}
