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

	public void dataChanged(ICommand command) {
		if (table.getTableModel() != null)
			table.getTableModel().fireTableDataChanged();
	}
}
