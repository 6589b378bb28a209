package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * テーブルのプロパティ(CS_PROPERTY)。
 */
public class TableProperty extends Property {
}
