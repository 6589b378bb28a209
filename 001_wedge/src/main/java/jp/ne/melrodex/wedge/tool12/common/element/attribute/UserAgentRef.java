package jp.ne.melrodex.wedge.tool12.common.element.attribute;

/**
 * 外部要素 UserAgent を参照する属性。
 */
public class UserAgentRef extends ExternalReferenceAttribute {
}
