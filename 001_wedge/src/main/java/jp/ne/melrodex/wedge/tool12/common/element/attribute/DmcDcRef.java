package jp.ne.melrodex.wedge.tool12.common.element.attribute;

/**
 * 外部要素 DmcDc (DMC の DC) を参照する属性。
 */
public class DmcDcRef extends ExternalReferenceAttribute {
}
