/*
 * Adds the elements of the selected source rows to the list of a result table set through
 * setSelectTable. It skips nulls and elements already present, then redraws the result table.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.dialog;

import java.awt.event.ActionEvent;

import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractTableAction;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTable;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * 選択されている行の要素を、選択結果のテーブルに加えるアクション。
 * 選択結果に既にある要素は加えない。
 */
public class TableRowSelectAction extends AbstractTableAction<DetailTable> {

	private static final long serialVersionUID = 1L;

	/** 選択結果のテーブル */
	private DetailTable selectTable = null;

	public TableRowSelectAction() {
		putValue(NAME, getResourceMessage("dialog.TableRowSelectAction.001"));
		putValue(SHORT_DESCRIPTION, getResourceMessage("dialog.TableRowSelectAction.001"));
	}

	public void setSelectTable(DetailTable selectTable) {
		this.selectTable = selectTable;
	}

	public void action(ActionEvent e) throws Exception {
		// Does nothing until a result table with a list has been set, or when the source table has
		// no list.
		if (getTable().getElement() == null || selectTable == null || selectTable.getElement() == null)
			return;
		// Takes only the elements of the selected rows, not the whole list.
		IElement[] rows = getTable().getSelectedElements();
		ListElement selected = selectTable.getElement();
		for (int i = 0; i < rows.length; i++) {
			// Checking each element in turn means an element already in the result, or repeated in
			// the selection, is added only once.
			if (rows[i] != null && !selected.contains(rows[i]))
				selected.add(rows[i]);
		}
		// The list was changed directly, so the model must fire a change event for the rows to
		// redraw.
		selectTable.getTableModel().fireTableDataChanged();
	}
}
