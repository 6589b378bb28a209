/*
 * Sorts the rows of a detail table by the text shown in one column, as an undoable command. The
 * action picks the column, and sort collects that column's display strings and flips the direction
 * stored on the table. sortAsc runs a selection sort that records every swap as row-move commands
 * in a CommandsImpl. That command set is then executed once while the table's parent is hidden.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action;

import java.awt.event.ActionEvent;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool12.client.command.CommandsImpl;
import jp.ne.melrodex.wedge.tool12.client.command.impl.RowMoveCommand;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTable;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * テーブル行の表示順をソートします。<br>
 * 
 */
public class TableSortAction extends AbstractTableAction<DetailTable> {
	private static final String COMMANDNAME = WedgeMessage
			.getToolClientMessage("TableSortAction.001");

	/** コンストラクタ。 */
	public TableSortAction() {
		putValue(NAME, COMMANDNAME);
		putValue("BUTTON_TEXT", COMMANDNAME);
		putValue(SHORT_DESCRIPTION, COMMANDNAME);
	}

	/**
	 * ローカルアクションメソッド。<br>
	 * 
	 * CommandsImplオブジェクトを生成後、ソート処理を実行します。<br>
	 * 
	 */
	public void action(ActionEvent e) throws Exception {
		// The header's click ("SORT") puts the column to sort on in the event ID; from the menu
		// the column of the selected cell is sorted (none selected: nothing to sort).
		int col = "SORT".equals(e.getActionCommand()) ? e.getID() : getTable().getSelectedColumn();
		if (col < 0)
			return;
		showProgressWindow();
		{
			CommandsImpl commands = new CommandsImpl(COMMANDNAME,
					getProgramManager(), getUndoManager());
			sort(commands, col);
			// The parent is hidden and the table invalidated around execute, then revalidated and
			// shown, so layout is redone only after all queued row moves have run.
			getTable().getParent().setVisible(false);
			getTable().invalidate();
			commands.execute();
			getTable().revalidate();
			getTable().getParent().setVisible(true);
		}
		closeProcessWindow();
	}

	/**
	 * ローカルアクション有効化メソッド。<br>
	 * テーブルに値がセットされていない場合は 無効とします。 <br>
	 */
	public boolean canDo() {

		if (getValue("BUTTON_ENABLE") == Boolean.FALSE) {
			return false;
		}
		// Fewer than two rows leave nothing to reorder, so the action is disabled then, as well as
		// when the table, its model or the model's element list is missing.
		if (!(getTable() != null && getTable().getTableModel() != null
				&& getTable().getTableModel().getElement() != null && getTable()
				.getRowCount() > 1)) {
			return false;
		}
		return true;
	}

	/** 指定列の表示文字列で、昇順・降順を交互に切り替えてソートします。 */
	private void sort(CommandsImpl commands, int col) {
		DetailTable tab = getTable();
		int rows = tab.getRowCount();
		String[] sortCol = new String[rows];

		for (int x = 0; x < rows; x++) {
			sortCol[x] = StaticPolicy.getViewString(tab.getValueAt(x, col));
		}

		// The direction is remembered per column as a client property on the table. The first sort
		// of a column is ascending, and each later sort of that same column flips it.
		String check = getClass().getName() + "#" + col;

		if (getTable().getClientProperty(check) == null) {
			getTable().putClientProperty(check, Boolean.TRUE);
			sortAsc(true, commands, sortCol);
		} else if (getTable().getClientProperty(check) == Boolean.TRUE) {
			getTable().putClientProperty(check, Boolean.FALSE);
			sortAsc(false, commands, sortCol);
		} else {
			getTable().putClientProperty(check, Boolean.TRUE);
			sortAsc(true, commands, sortCol);
		}
	}

	/** 選択ソートの本体部を行います。 */
	private void sortAsc(boolean order, CommandsImpl commands, String[] sortCol) {
		int rows = sortCol.length;
		Object col_x = null;
		int x_rec = -1;
		for (int i = 0; i < rows - 1; i++) {
			String x = sortCol[i];
			int xx = i;
			for (int j = i + 1; j < rows; j++) {
				String t = sortCol[j];
				// lessThan picks the smallest remaining string when ascending and the largest when
				// descending. Example, ascending with b, a, c: at i 0 the a at index 1 is chosen,
				// the array becomes a, b, c, and two row-move commands are added for that swap.
				if (lessThan(order, x, t)) {
					x = t;
					xx = j;
				}
			}
			if (xx != i) {
				// ソート対象をスワップする
				String tmp = sortCol[xx];
				sortCol[xx] = sortCol[i];
				sortCol[i] = tmp;

				// 入れ替えを2つの行移動コマンドで表す
				commands.addCommand(new RowMoveCommand(xx, xx, i, getTable().getElement()));
				commands.addCommand(new RowMoveCommand(i + 1, i + 1, xx, getTable().getElement()));

			}
		}
	}

	/** 指定された順序で、i を j より後ろに置くべきかを調べます。 */
	private boolean lessThan(boolean order, String i, String j) {
		if (order)
			return i.compareTo(j) > 0;
		return i.compareTo(j) < 0;
	}
}
