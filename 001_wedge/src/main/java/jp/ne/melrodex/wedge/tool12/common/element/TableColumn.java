/*
 * A table column record with attribute name constants; the renderer and editor keys are stored as
 * RENDERER and EDITOR, without a CELL prefix.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * テーブルの列(CS_TABLE_D)。
 */
public class TableColumn extends RecordElement {

	public static final String ITEM = "ITEM";
	public static final String TEXT = "TEXT";
	public static final String COLUMNWIDTH = "COLUMN_WIDTH";
	public static final String VISIBLE = "VISIBLE";
	public static final String EDITABLE = "EDITABLE";
	public static final String CELLRENDERER = "RENDERER";
	public static final String CELLEDITOR = "EDITOR";
}
