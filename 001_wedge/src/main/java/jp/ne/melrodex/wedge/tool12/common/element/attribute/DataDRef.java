package jp.ne.melrodex.wedge.tool12.common.element.attribute;

/**
 * 外部要素 DataD を参照する属性。
 */
public class DataDRef extends ExternalReferenceAttribute {
}
