/*
 * Table model over an ordered vector of items, shown in three columns: row number, logical name,
 * and the item's text as produced by the formatter given to the constructor. The vector is
 * replaced through setInfoItems, handed out by getInfoItems, and changed in place by adding,
 * removing and moving rows, each of which fires a table event afterwards.
 */
package jp.ne.melrodex.wedge.pub.client.main.runner.pat1;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

import jp.ne.melrodex.wedge.pub.client.main.runner.pat1.formatter.IObjectFormatter;
import jp.ne.melrodex.wedge.run.client.event.ItemInterface;

/**
 * 外部送信/外部受信タブ用データ処理
 */
public class ItemTableModel extends AbstractTableModel {
    /**
     * コンストラクタ
     * 
     * @param table 编辑するテーブル
     * @param formatter データフォーマッタ
     */
    public ItemTableModel(JTable table, IObjectFormatter formatter) {
        super(table);
        this.setFormatter(formatter);

        // テーブル構造変化を通知する
        this.fireTableStructureChanged();
    }

    // 表示する項目の一覧(行の並び順)
    private Vector info;

    public void addRow(ItemInterface item) {
        if (this.info == null) {
            this.info = new Vector();
        }
        this.info.add(item);

        // 行追加を通知する
        this.fireTableRowsInserted(info.size() - 1, info.size() - 1);
    }

    public void removeRow(int index) {
        this.info.removeElementAt(index);
        // 行削除を通知する。
        this.fireTableRowsDeleted(index, index);
    }

    /**
     * Moving up, the affected span starts at toRow; moving down, it ends at the block's new end.
     * Moving row 2 down to 3 gives distance 1, startRow 2 and endRow 3 + 2 - 2 = 3, so rows 2..3
     * are rotated and repainted.
     */
    public void moveRow(int firstRow, int endRow, int toRow) {
        int distance = toRow - firstRow;
        int startRow;
        if (distance < 0) {
            startRow = toRow;
        } else {
            startRow = firstRow;
            endRow = toRow + endRow - firstRow;
        }

        rotate(info, startRow, endRow + 1, distance);

        fireTableRowsUpdated(startRow, endRow);
    }

    /**
     * テーブル構造初期化
     */
    public void initialize() {
        // Column indexes 0 to 2 line up with the branches of getValueAt.
        TableColumn col1 = new TableColumn(0);
        col1.setHeaderValue(" ");
        col1.setPreferredWidth(10);
        this.getTable().addColumn(col1);
        TableColumn col2 = new TableColumn(1);
        col2.setHeaderValue(AbstractTabPanel.getMessage("ITEM_COL1", null));
        col2.setPreferredWidth(120);
        this.getTable().addColumn(col2);
        TableColumn col3 = new TableColumn(2);
        col3.setHeaderValue(AbstractTabPanel.getMessage("ITEM_COL2", null));
        col3.setPreferredWidth(300);
        this.getTable().addColumn(col3);
    }

    public void setInfoItems(Vector infoItems) {
        this.info = infoItems;
        // データ更新を通知する
        this.fireTableDataChanged();
    }

    public Vector getInfoItems() {
        return this.info;
    }

    // ---------------- 以下、Tableに関する処理 ----------------
    /**
     * 行数取得
     * 
     * @return 行数
     */
    public int getRowCount() {
        if (info == null)
            return 0;
        return info.size();
    }

    /**
     * 編集可否
     * 
     * @param row 行
     * @param col 列
     * @return true:編集可能/false：編集不可
     */
    public boolean isCellEditable(int row, int col) {
        // The row number and the name are read-only; only the formatted text column can be edited.
        if (col <= 1)
            return false;
        else
            return true;
    }

    /**
     * 表示データの取得
     * 
     * @param row 行
     * @param col 列
     * @return 表示データ
     */
    public Object getValueAt(int row, int col) {
        if (col == 0) {
            return String.valueOf(row + 1); // 行番号を返す
        } else if (col == 1) {
            return ((ItemInterface) this.info.get(row)).getLogicalName();
        } else if (col == 2) {
            return this.getFormatter().getString(this.info.get(row));
        } else
            return "";
    }

    /**
     * 表示データを設定する
     * 
     * @param obj 内容
     * @param row 行
     * @param col 列
     */
    public void setValueAt(Object obj, int row, int col) {
        if (col == 2) {
            // 表示情報の設定
            Object obj2 = this.getFormatter().getObject(obj.toString(), this.info
                    .get(row));

            // objectを設定する
            info.set(row, obj2);
        }
    }
}
