package jp.ne.melrodex.wedge.tool12.common.element.attribute;

/**
 * 要素のID属性。
 */
public class Id extends SimpleAttribute {
}
