package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * 画面のコンポーネント(CS_COMPONENT)。
 */
public class Component extends RecordElement {
}
