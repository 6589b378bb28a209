/*
 * Sets the header cursor as the mouse moves: a resize cursor within 3 pixels of a resizable column
 * edge, a hand cursor over sortable attribute columns, and the default cursor over other attribute
 * columns. DetailTableHeader checks for the hand cursor before offering a sort. createUI is the
 * factory the Swing UI lookup calls, and createMouseInputListener installs the custom handler in
 * place of the basic one.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.base.table;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableColumn;

public class DetailTableHeaderUI extends BasicTableHeaderUI {

	public static ComponentUI createUI(JComponent h) {
		return new DetailTableHeaderUI();
	}

	public class MouseInputHandler extends BasicTableHeaderUI.MouseInputHandler {
		/**
		 * 幅を変更できるかどうかをチェックします
		 */
		private boolean canResize(TableColumn column) {
			return (column != null) && header.getResizingAllowed()
					&& column.getResizable();
		}

		/**
		 * マウス位置で幅を変更する列を返します
		 */
		private TableColumn getResizingColumn(Point p) {
			return getResizingColumn(p, header.getColumnModel()
					.getColumnIndexAtX(p.x));
		}

		/**
		 * 列幅を変更するかどうか判定
		 */
		private TableColumn getResizingColumn(Point p, int column) {
			if (column == -1) {
				return null;
			}
			// The header rectangle shrunk by 3 pixels on each side is the zone where no resize
			// happens; a point outside it is near an edge. E.g. a column at x 100 with width 80
			// becomes 103 to 177, and x 101 lies left of the midpoint 140, so the previous column
			// is resized. The left edge of column 0 gives -1, and so null.
			Rectangle r = header.getHeaderRect(column);
			r.grow(-3, 0);
			if (r.contains(p)) {
				return null;
			}
			int midPoint = r.x + r.width / 2;
			int columnIndex = (p.x < midPoint) ? column - 1 : column;
			if (columnIndex == -1) {
				return null;
			}
			return header.getColumnModel().getColumn(columnIndex);
		}

		private void setCursor(Cursor c) {
			// The cursor is set only when it changes, which avoids repeated updates on every move.
			if (header.getCursor() != c) {
				header.setCursor(c);
			}
		}

		/**
		 * ソート可能な列の上ではカーソルを変更します
		 */
		public void mouseMoved(MouseEvent e) {
			if (canResize(getResizingColumn(e.getPoint()))) {
				setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
			} else {

				int col = header.columnAtPoint(e.getPoint());
				// Over the line column, or outside any column, the cursor stays as it was.
				if (col > 0) {

					// モデル上の列番号を取得
					int i = header.getColumnModel().getColumn(col)
							.getModelIndex();

					// The cast expects the header's table to be a BaseTable with a view policy.
					if (((BaseTable) header.getTable()).getViewPolicy()
							.getlistAttributeIsSortable(i - 1)) {
						setCursor(Cursor
								.getPredefinedCursor(Cursor.HAND_CURSOR));
					} else {
						setCursor(Cursor
								.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				}
			}
		}

		/** Resizes the column on the given handler.
		 */
		public void mouseDragged(MouseEvent e) {

			// Dragging away from a resize edge resets the cursor to default; super still carries
			// out the resize or the column drag.
			if (!canResize(getResizingColumn(e.getPoint()))) {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
			super.mouseDragged(e);

		}
	}

	protected MouseInputListener createMouseInputListener() {
		return new MouseInputHandler();
	}
}
