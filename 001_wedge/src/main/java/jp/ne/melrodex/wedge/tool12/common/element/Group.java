/*
 * Group record class; it holds three string constants used as keys.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * ラジオボタン等のグループ(CS_GROUP_H)。
 */
public class Group extends RecordElement {

	public static final String ITEM = "ITEM";
	public static final String DEFAULT_VALUE = "DEFAULT_VALUE";
	public static final String TEXT = "TEXT";
}
