/*
 * Table header for DetailTable that sorts when the header of a sortable attribute column is
 * clicked with a button other than the right one, after the user confirms. It depends on
 * DetailTableHeaderUI having set the hand cursor, and it runs the table's ACTION_SORT action with
 * the model column index as the event id.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.base.table;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.table.JTableHeader;

/**
 * テーブルヘッダのマウスイベントを処理します
 * 
 */
public class DetailTableHeader extends JTableHeader {

	public DetailTableHeader(final DetailTable table) {
		super(table.getColumnModel());

		addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {

				if (table.getElement() == null)
					return;

				// Releases of the right button never start a sort.
				if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
					return;

				int col = columnAtPoint(e.getPoint());
				if (col > 0) {

					// モデル上の列番号を取得
					int i = getColumnModel().getColumn(col).getModelIndex();

					// Model column i maps to policy attribute i - 1; the line column 0 is already
					// excluded by col > 0.
					if (table.getViewPolicy().getlistAttributeIsSortable(i - 1)) {
						// カーソルの判定
						if (getCursor().getType() == Cursor.HAND_CURSOR) {
							// A sort starts only under the hand cursor, so a release after
							// resizing a column, which shows the resize cursor, does not sort.
							switch (JOptionPane.showConfirmDialog(getFrame(table.getParent()), "ソートを行いますか？", "確認",
									JOptionPane.OK_CANCEL_OPTION)) {
							case JOptionPane.OK_OPTION:
								table.getActionMap().get(DetailTableActionKeyInfo.ACTION_SORT).actionPerformed(
										new ActionEvent(table, i, "SORT"));
								break;
							case JOptionPane.NO_OPTION:
								break;
							}

						}
					}

				}
			}
		});
	}

	/**
	 * Climbs the parent chain to the nearest Window to own the dialog, or returns null if there is
	 * none, in which case JOptionPane uses its default frame.
	 */
	private Container getFrame(Container source) {
		if (source instanceof Window)
			return source;
		if (source.getParent() != null) {
			return getFrame(source.getParent());
		}
		return null;
	}

	public String getUIClassID() {
		// UIManager finds the UI by this ID, so the look-and-feel defaults need an entry for
		// DetailTableHeaderUI.
		return "DetailTableHeaderUI";
	}
}
