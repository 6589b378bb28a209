package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * コンポーネントのプロパティ(CS_PROPERTY)。
 */
public class Property extends RecordElement {
}
