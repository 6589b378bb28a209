/*
 * Replaces the mouse handler of the basic header UI so the cursor shows what a press would do.
 * Near a column border that may be resized, the cursor changes to a resize cursor. Over a column
 * that the table reports as sortable, it changes to a hand cursor, and elsewhere to the default
 * cursor. The handler computes the resize column from the pointer position, checks it first, and
 * only then asks the table about sorting by model index. Drags reset the cursor outside the resize
 * zones and then defer to the basic handler for the actual resizing.
 */
package jp.ne.melrodex.wedge.tool.client.component.table;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableColumn;

import jp.ne.melrodex.wedge.tool.client.base.BaseTable;

/**
 * <p>
 *
 * Title: テーブルヘッダの UI です。
 * </p>
 * <p>
 *
 * Description: ソート可能な列の上ではハンドカーソルを表示します。
 * BaseTable はハンドカーソルのときだけヘッダのクリックでソートします。
 * 列の境目では幅変更のカーソルになります。
 * </p>
 */
public final class TableHeaderUI
        extends BasicTableHeaderUI {

    /** ヘッダを持つテーブル */
    protected BaseTable table;

    /**
     * コンストラクタ
     * @param table BaseTable
     */
    public TableHeaderUI(BaseTable table) {
        // The table is kept only to ask whether a column can be sorted.
        this.table = table;
    }

    protected MouseInputListener createMouseInputListener() {
        // BasicTableHeaderUI installs the listener returned here, so this handler replaces the
        // default one.
        return new MouseInputHandler();
    }

    public class MouseInputHandler extends BasicTableHeaderUI.MouseInputHandler {

        /**
         * 幅を変更できるかどうかをチェックします
         */
        private boolean canResize(TableColumn column) {
            // A null column means the pointer is not on a border.
            return (column != null) && header.getResizingAllowed()
                    && column.getResizable();
        }

        /**
         * マウス位置で幅を変更する列を返します
         */
        private TableColumn getResizingColumn(Point p) {
            // Example: a cell at x=100 with width 80 shrinks to x=103 and width 74. A point at
            // x=101 lies outside it, and the midpoint is 140, so the left neighbour is returned,
            // whose right edge is at x=100. A point at x=178 returns this column.
            int column = header.getColumnModel().getColumnIndexAtX(p.x);
            if (column == -1) {
                return null;
            }
            Rectangle r = header.getHeaderRect(column);
            // The outer 3 pixels of a header cell are the resize zone.
            r.grow(-3, 0);
            if (r.contains(p)) {
                return null;
            }
            int midPoint = r.x + r.width / 2;
            int columnIndex = (p.x < midPoint) ? column - 1 : column;
            // The left edge of the first column has no column to resize.
            if (columnIndex == -1) {
                return null;
            }
            return header.getColumnModel().getColumn(columnIndex);
        }

        private void setCursor(Cursor c) {
            // The cursor is replaced only when it differs, so repeated moves over the same area do
            // not reset it each time.
            if (header.getCursor() != c) {
                header.setCursor(c);
            }
        }

        /**
         * ソート可能な列の上ではカーソルを変更します
         */
        public void mouseMoved(MouseEvent e) {
            // The resize cursor takes precedence over the sort cursor.
            if (canResize(getResizingColumn(e.getPoint()))) {
                setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
                return;
            }
            int col = header.columnAtPoint(e.getPoint());
            boolean sortable = false;
            // Without a data model, or outside any column, the cursor stays at the default.
            if (col >= 0 && table.dataModel != null) {
                // モデル上の列番号で判定する
                sortable = table.isSortable
                        && table.getIsSortable(header.getColumnModel().getColumn(col).getModelIndex());
            }
            setCursor(Cursor.getPredefinedCursor(sortable ? Cursor.HAND_CURSOR
                                                          : Cursor.DEFAULT_CURSOR));
        }

        /**
         * 幅の変更中以外はカーソルを戻します
         */
        public void mouseDragged(MouseEvent e) {
            // The default cursor is restored when the drag leaves a resize zone, and the basic
            // handler still does the resizing.
            if (!canResize(getResizingColumn(e.getPoint()))) {
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
            super.mouseDragged(e);
        }
    }
}
