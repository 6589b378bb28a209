package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * フレームのプロパティ(CS_PROPERTY)。
 */
public class FrameProperty extends Property {
}
