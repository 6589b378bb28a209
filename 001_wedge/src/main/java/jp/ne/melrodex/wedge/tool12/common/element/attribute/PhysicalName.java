package jp.ne.melrodex.wedge.tool12.common.element.attribute;

/**
 * 要素の物理名属性。
 */
public class PhysicalName extends SimpleAttribute {
}
