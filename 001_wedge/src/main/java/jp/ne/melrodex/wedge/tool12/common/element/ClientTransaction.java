package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * クライアントトランザクション(CS_CTRAN)。
 */
public class ClientTransaction extends AbstractExecutable {
}
