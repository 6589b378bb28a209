package jp.ne.melrodex.wedge.tool12.client.gui.pane;

import javax.swing.JPanel;

import jp.ne.melrodex.wedge.tool12.client.gui.base.table.BaseTable;

/**
 * 一覧 (ヘッダ) テーブルのペイン。
 */
public class HeaderTablePanel extends JPanel implements IPane {

	private BaseTable table = null;

	public BaseTable getTable() {
		return table;
	}
}
