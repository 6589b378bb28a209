package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * ルールやトランザクションなど、実行できる要素。
 */
public abstract class AbstractExecutable extends RecordElement {
}
