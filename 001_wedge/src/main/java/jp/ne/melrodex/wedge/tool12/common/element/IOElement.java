package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * アイテムを参照する入出力レコード。
 */
public class IOElement extends RecordElement {

	public static final String ITEM = "ITEM";
}
