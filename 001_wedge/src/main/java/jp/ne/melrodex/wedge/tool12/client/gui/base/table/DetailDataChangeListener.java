package jp.ne.melrodex.wedge.tool12.client.gui.base.table;

import jp.ne.melrodex.wedge.tool12.client.command.ICommand;
import jp.ne.melrodex.wedge.tool12.common.element.IDataChangeListener;

/**
 * 明細テーブルが表示しているリストの変更を受けて、表を描き直す。
 */
public class DetailDataChangeListener implements IDataChangeListener {

	private final DetailTable table;

	public DetailDataChangeListener(DetailTable table) {
		this.table = table;
	}

	/**
	 * A null command counts as an update; any other type, such as INSERT, DELETE or ROWMOVE,
	 * refreshes the whole table, which clears the selection.
	 */
	public void dataChanged(ICommand command) {
		if (table.getTableModel() == null)
			return;
		// a row's value changed (the rows stay): redrawn with the selection kept, so an action
		// that settles the open cell editor first still finds its cell selected
		if ((command == null || "UPDATE".equals(command.getType())) && table.getRowCount() > 0)
			table.getTableModel().fireTableRowsUpdated(0, table.getRowCount() - 1);
		else
			table.getTableModel().fireTableDataChanged();
	}
}
