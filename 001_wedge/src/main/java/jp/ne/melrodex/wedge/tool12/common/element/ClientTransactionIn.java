package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * クライアントトランザクションの入力レコード(CS_CTRAN_IN_RECORD)。
 */
public class ClientTransactionIn extends IOElement {
}
