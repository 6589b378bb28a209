package jp.ne.melrodex.wedge.tool12.common.element.attribute;

/**
 * 要素のコメント属性。
 */
public class Memo extends SimpleAttribute {
}
