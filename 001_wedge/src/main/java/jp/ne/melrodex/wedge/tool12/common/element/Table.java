/*
 * A table header record that exposes the attribute names its settings use; each constant maps a
 * Java name to the stored name, for example RESIZEMODE to ROW_SIZE_MODE.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * テーブル(CS_TABLE_H)。
 */
public class Table extends RecordElement {

	public static final String COMPONENT = "COMPONENT";
	public static final String READONLY = "READ_ONLY";
	public static final String INSERTMENU = "INSERT_MENU";
	public static final String COPYMENU = "COPY_MENU";
	public static final String DELETEMENU = "DELETE_MENU";
	public static final String MOVEMENU = "MOVE_MENU";
	public static final String ROWHEIGHT = "ROW_HEIGHT";
	public static final String RESIZEMODE = "ROW_SIZE_MODE";
}
