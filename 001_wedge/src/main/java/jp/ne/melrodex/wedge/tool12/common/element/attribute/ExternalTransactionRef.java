package jp.ne.melrodex.wedge.tool12.common.element.attribute;

/**
 * 外部のサーバートランザクション(ExternalTransaction)を参照する属性。
 */
public class ExternalTransactionRef extends ExternalReferenceAttribute {
}
