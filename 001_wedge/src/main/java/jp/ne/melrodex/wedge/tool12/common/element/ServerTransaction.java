package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * サーバートランザクション(CS_STRAN)。
 */
public class ServerTransaction extends RecordElement {
}
