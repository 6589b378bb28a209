package jp.ne.melrodex.wedge.tool12.common.element.attribute;

/**
 * 外部要素 ExternalNameD (OMC の名称) を参照する属性。
 */
public class ExternalNameDRef extends ExternalReferenceAttribute {
}
