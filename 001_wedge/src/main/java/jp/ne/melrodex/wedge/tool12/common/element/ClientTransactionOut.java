package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * クライアントトランザクションの出力レコード(CS_CTRAN_OUT_RECORD)。
 */
public class ClientTransactionOut extends IOElement {
}
