package jp.ne.melrodex.wedge.tool12.common.element.attribute;

/**
 * OMCのクライアントのベースルール(外部要素)を参照する属性。
 */
public class ClientBaseRuleRef extends ExternalReferenceAttribute {
}
