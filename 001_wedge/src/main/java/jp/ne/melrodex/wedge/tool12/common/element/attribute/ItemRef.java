package jp.ne.melrodex.wedge.tool12.common.element.attribute;

/**
 * Item を参照する属性。
 */
public class ItemRef extends ReferenceAttribute {
}
