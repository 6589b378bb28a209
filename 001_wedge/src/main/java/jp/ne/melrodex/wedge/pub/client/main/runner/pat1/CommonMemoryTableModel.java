/*
 * Backs a four-column Swing table over a shared key/value map. The keys vector gives the row order
 * and datas holds the values. Both are supplied together through setInfo and handed back as they
 * are through getKeys and getCommonMemories. Row counts come from the map while cell reads go
 * through keys, so every add, remove and rename here changes both in step. Rows are added by
 * prompting for a new unique name, removed by index and moved by rotating a span of keys, and
 * values are shown and parsed through the inherited formatter.
 */
package jp.ne.melrodex.wedge.pub.client.main.runner.pat1;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * 共有領域テーブルモデル
 */
public class CommonMemoryTableModel extends AbstractTableModel {
    /**
     * コンストラクタ
     * 
     * @param table 编辑するテーブル
     */
    public CommonMemoryTableModel(JTable table) {
        super(table);
        // テーブル構造変化を通知する
        this.fireTableStructureChanged();
    }

    // datasの行の並び順はkeysで保持する
    private Vector keys = new Vector();
    /**
     * Stays null until setInfo is called; getRowCount treats null as zero rows, and addRow needs
     * the map to be set.
     */
    private Hashtable datas;

    public void addRow() {
        // A null key means the dialog was cancelled, so nothing is added; a new key starts with an
        // empty string as its value and goes at the end, so the inserted row index is size - 1.
        String key = getNewEntryKey(AbstractTabPanel.getMessage("COMM_NAME_ENTRY",
                null));
        if (key != null) {
            this.keys.addElement(key);
            this.datas.put(key, "");

            // 行追加を通知する
            this.fireTableRowsInserted(datas.size() - 1, datas.size() - 1);
        }
    }

    /**
     * Asks again with the re-entry message, recursively, for as long as the typed name already has
     * a value in datas; returns null if the user cancels.
     */
    private String getNewEntryKey(String message) {
        // keyを入力してもらう
        String key = JOptionPane.showInputDialog(this.getTable().getParent().getParent(),
                message);
        if (key != null && this.datas.get(key) != null) {
            return getNewEntryKey(AbstractTabPanel.getMessage("COMM_NAME_REENTRY", null));
        } else
            return key;
    }

    /**
     * Removes the entry from datas by name and from keys by position, so the two keep the same
     * size.
     */
    public void removeRow(int index) {
        String key = (String) this.keys.get(index);

        this.datas.remove(key);
        this.keys.remove(index);

        // 行削除を通知する。
        this.fireTableRowsDeleted(index, index);
    }

    /**
     * Moving up, the affected span runs from toRow to endRow; moving down, it runs from firstRow
     * to the block's new end. Moving row 3 to 2 gives distance -1 and rows 2..3; moving row 3 to 4
     * gives distance 1 and endRow = 4 + 3 - 3 = 4, so rows 3..4. Only keys is reordered, because
     * datas is looked up by name.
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

        // The end bound given to rotate is endRow + 1, one past the last affected row, and the
        // same rows are then reported as updated.
        rotate(keys, startRow, endRow + 1, distance);

        this.fireTableRowsUpdated(startRow, endRow);
    }

    /**
     * テーブル構造準備
     */
    public void initialize() {
        // Column indexes 0 to 3 match the branches of getValueAt: row number, key, formatted value
        // and value type.
        TableColumn col1 = new TableColumn(0);
        col1.setHeaderValue(" ");
        col1.setPreferredWidth(10);
        this.getTable().addColumn(col1);

        TableColumn col2 = new TableColumn(1);
        col2.setHeaderValue(AbstractTabPanel.getMessage("COMM_COL1", null));
        col2.setPreferredWidth(120);
        this.getTable().addColumn(col2);

        TableColumn col3 = new TableColumn(2);
        col3.setHeaderValue(AbstractTabPanel.getMessage("COMM_COL2", null));
        col3.setPreferredWidth(300);
        this.getTable().addColumn(col3);

        TableColumn col4 = new TableColumn(3);
        col4.setHeaderValue(AbstractTabPanel.getMessage("COMM_COL3", null));
        col4.setPreferredWidth(200);
        this.getTable().addColumn(col4);
    }

    /**
     * データ設定
     * 
     * @param datas 共有領域
     * @param keys 键の順番
     */
    public void setInfo(Hashtable datas, Vector keys) {
        this.datas = datas;
        this.keys = keys;
        this.fireTableDataChanged();
    }

    /**
     * @return 键の順番
     */
    public Vector getKeys() {
        return this.keys;
    }

    /**
     * @return 共有領域
     */
    public Hashtable getCommonMemories() {
        return this.datas;
    }

    /**
     * 行数取得
     * 
     * @return 行数(key数)
     */
    public int getRowCount() {
        if (this.datas == null) {
            return 0;
        }
        return this.datas.size();
    }

    /**
     * 編集可能チェック
     * 
     * @param row 行番号
     * @param col 列番号
     * @return true:編集可能/false:編集不可
     */
    public boolean isCellEditable(int row, int col) {
        // The row number and the type column are derived, so only the key and the value can be
        // edited.
        if (col == 0 || col == 3)
            return false;
        return true;
    }

    /**
     * データ取得
     * 
     * @param row 行番号
     * @param col 列番号
     * @return 内容
     */
    public Object getValueAt(int row, int col) {
        if (col == 0)
            return String.valueOf(row + 1); // 行番号を返す
        if (col == 1)
            return this.keys.get(row); // キー名を返す
        if (col == 2)
            return this.getFormatter().getString(this.datas.get(this.keys.get(row)));
        if (col == 3)
            return this.getObjectClassName(this.datas.get(this.keys.get(row)));

        return "";
    }

    /**
     * データ更新
     * 
     * @param value 内容
     * @param row 行番号
     * @param col 列番号
     */
    public void setValueAt(Object value, int row, int col) {
        if (col == 1) {
            // Key名の変更
            Object keyOld = this.keys.get(row);
            // Renaming moves the value to the new key. A name that is already another key is
            // refused, so no value is overwritten and the map keeps one entry per key.
            if (!keyOld.equals(value) && this.datas.containsKey(value)) {
                return;
            }
            // The old entry is removed before the new one is put, so renaming a key to its own
            // name keeps the value.
            Object obj = this.datas.get(keyOld);
            this.datas.remove(keyOld);
            this.datas.put(value, obj);
            this.keys.set(row, value);
        } else if (col == 2) {
            // 通知データ
            Object key = this.keys.get(row);
            // The formatter also gets the current value, so it can build the new object from the
            // typed text and the old one; column 3 is refreshed because the stored type may
            // change.
            this.datas.put(key, this.getFormatter().getObject((String) value,
                    this.datas.get(key)));
            this.fireTableCellUpdated(row, 3);
        }
    }
}
