/*
 * Colours each table cell by priority: error value first, then focus, then selection, then
 * read-only, then normal. It sets a per-row icon in the icon column. The value text and border
 * come from DefaultTableCellRenderer, and this class then overrides the colours and font. Icons
 * come from the BaseTable row record through a TableColumnIcon built from the icon definitions.
 * isIconColumn can be overridden, and TableHeaderRenderer overrides it to put the icon in every
 * column.
 */
package jp.ne.melrodex.wedge.tool.client.component.table;

import java.awt.Component;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool.client.ColorManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseTable;

/**
 * <p>
 *
 * Title: テーブルのセルレンダラです。
 * </p>
 * <p>
 *
 * Description: エラー値は COLOR_ERROR、編集できないセルは COLOR_READONLY、
 * 選択行は COLOR_SELECT、フォーカスのあるセルは COLOR_FOCUS で表示します。
 * &lt;icon&gt; 定義があれば、先頭列に行ごとのアイコンを表示します。
 * </p>
 */
public class TableRenderer
        extends DefaultTableCellRenderer {

    /** カラムの定義情報 */
    protected TableDataColumn dataColumn;

    /** エラーとして表示する値 */
    protected Vector errors;

    /** アイコン情報 */
    protected TableColumnIcon columnIcon;

    /**
     * コンストラクタ
     * @param dataColumn TableDataColumn カラムの定義情報
     * @param errors Vector エラーとして表示する値
     * @param icons Element[] &lt;icon&gt; 定義
     */
    public TableRenderer(TableDataColumn dataColumn, Vector errors, Element[] icons) {
        // A null errors vector turns off error colouring.
        this.dataColumn = dataColumn;
        this.errors = errors;
        // Without icon definitions columnIcon stays null, and getIcon then returns null for every
        // row.
        if (icons != null && icons.length > 0) {
            columnIcon = new TableColumnIcon(icons);
        }
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        // The base call sets the text from the value. The colours it sets are overwritten below.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setFont(table.getFont());

        // Error values take precedence over focus, selection and read-only colours.
        if (value != null && errors != null && errors.contains(value.toString())) {
            // Errors are matched against the value's string form, so an Integer 5 matches an entry
            // of "5". A selected error cell keeps the error background and changes only its
            // foreground.
            setBackground(ColorManager.COLOR_ERROR_BACK);
            setForeground(isSelected ? ColorManager.COLOR_ERROR_SELECT_FORE
                                     : ColorManager.COLOR_ERROR_FORE);
        }
        else if (hasFocus) {
            setBackground(ColorManager.COLOR_FOCUS_BACK);
            setForeground(ColorManager.COLOR_FOCUS_FORE);
        }
        else if (isSelected) {
            setBackground(ColorManager.COLOR_SELECT_BACK);
            setForeground(ColorManager.COLOR_SELECT_FORE);
        }
        else if (!table.isCellEditable(row, column)) {
            // Uses the table's view row and column, and applies only to cells that are not in
            // error, focused or selected.
            setBackground(ColorManager.COLOR_READONLY_BACK);
            setForeground(ColorManager.COLOR_READONLY_FORE);
        }
        else {
            setBackground(ColorManager.COLOR_BACK);
            setForeground(ColorManager.COLOR_FORE);
        }

        // The icon is cleared in other columns because the same renderer instance paints every
        // cell.
        setIcon(isIconColumn(column) ? getIcon(table, row) : null);
        return this;
    }

    /**
     * アイコンを表示する列かを返すメソッド（詳細テーブルでは先頭列）
     * @param column int 表示上の列番号
     * @return boolean
     */
    protected boolean isIconColumn(int column) {
        // This is the view column, so the icon stays in the leftmost displayed column when columns
        // are moved.
        return column == 0;
    }

    /**
     * 行のレコードからアイコンを求めるメソッド
     * @param table JTable
     * @param row int
     * @return Icon なければ null
     */
    protected Icon getIcon(JTable table, int row) {
        // Only a BaseTable can supply the record behind a row.
        if (columnIcon == null || !(table instanceof BaseTable)) {
            return null;
        }
        // The view row is passed as given, with no conversion to a model row.
        WedgeDataRecord record = ((BaseTable) table).getRecord(row);
        if (record == null) {
            return null;
        }
        return columnIcon.getIcon(record, row);
    }
}
