package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * アイテムのプロパティ(CS_PROPERTY)。
 */
public class ItemProperty extends Property {
}
