package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * サーバーIOのマッピング。
 */
public class ServerIOMapping extends RecordElement {
}
