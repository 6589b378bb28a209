package jp.ne.melrodex.wedge.tool12.common.element.attribute;

/**
 * Component を参照する属性。
 */
public class ComponentRef extends ReferenceAttribute {
}
