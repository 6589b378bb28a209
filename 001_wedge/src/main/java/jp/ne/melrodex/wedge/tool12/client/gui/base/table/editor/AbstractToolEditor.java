/*
 * Base cell editor that holds the program manager and the owning table. TableEditorBuilder and
 * AttributeTable set both after creating an editor, so subclasses can reach them while editing.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.base.table.editor;

import javax.swing.AbstractCellEditor;
import javax.swing.table.TableCellEditor;

import jp.ne.melrodex.wedge.tool12.client.gui.base.table.BaseTable;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;

/**
 * ツールのテーブルのセルエディタ。編集結果は属性(IAttribute)で返す。
 */
public abstract class AbstractToolEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = 1L;

	private transient IProgramManager programManager = null;

	/**
	 * Not transient, unlike the program manager, so the table is part of the editor's serialized
	 * state.
	 */
	private BaseTable table = null;

	public IProgramManager getProgramManager() {
		return programManager;
	}

	public void setProgramManager(IProgramManager programManager) {
		this.programManager = programManager;
	}

	public BaseTable getTable() {
		return table;
	}

	public void setTable(BaseTable table) {
		this.table = table;
	}
}
