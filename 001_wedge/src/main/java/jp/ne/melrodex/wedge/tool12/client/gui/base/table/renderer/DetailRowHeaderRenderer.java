/*
 * Renders the row-number column of a detail table. It ignores the cell value, draws the 1-based
 * row index right-aligned, and uses the table-header colours unless the row is selected.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.base.table.renderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 明細テーブルの0列目(行番号)のレンダラー。見出しの見た目で1始まりの行番号を出す。
 */
public class DetailRowHeaderRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	public DetailRowHeaderRenderer() {
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// The model value is replaced by row + 1, so view row 0 shows "1". hasFocus is passed as
		// false so the number cell never gets a focus border.
		super.getTableCellRendererComponent(table, String.valueOf(row + 1), isSelected, false, row, column);
		// Selected rows keep the selection colours the superclass has just set.
		if (!isSelected) {
			setBackground(UIManager.getColor("TableHeader.background"));
			setForeground(UIManager.getColor("TableHeader.foreground"));
		}
		return this;
	}
}
