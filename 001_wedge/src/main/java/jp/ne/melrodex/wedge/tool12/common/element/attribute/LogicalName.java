package jp.ne.melrodex.wedge.tool12.common.element.attribute;

/**
 * 要素の論理名属性。
 */
public class LogicalName extends SimpleAttribute {
}
