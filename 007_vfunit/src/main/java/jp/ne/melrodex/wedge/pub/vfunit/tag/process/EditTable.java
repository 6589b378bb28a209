/*
 * Puts one cell of a named, enabled JTable into editing as a test step. The row and column must be
 * given and must lie inside the table. If a different cell is being edited, F2 is pressed first to
 * end that edit. The requested cell is then scrolled into view and clicked once. If the click did
 * not start editing and the cell is editable, F2 is pressed to start it.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.process;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JTable;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;

/**
 * テーブルセルを Edit 状態にする。
 * <pre>
 *      1. 既に編集状態のセルから他のセルを編集を開始しようとしたら
 *     
 *      2. 前のセルを 確定して、新しく指定したセルを編集状態とする。
 * </pre>
 */
public class EditTable extends AbstractProcess {
    public void processElement(Window awtWindow) throws Exception {

        Window targetWindow = getProcessWindow(awtWindow);

        String compName = getAttributeNN("comp");
        Component comp = getVfFinder().findNamedComponent(compName, targetWindow);
        assertNotNull("[TableEdit]指定されたComponentが発見できませんでした。-" + compName, comp);
        assertEquals("[TableEdit]指定Componentは使用不可のためEditできません。", true, comp.isEnabled());
        
        JTable table = null; 
        if (comp instanceof JTable) {
            table = (JTable) comp;
        } else {
            fail("[TableEdit]指定ComponentはJTableではありません。");
        }
        // 行位置、列位置
        int row = getAttributeInt("row", -1);
        int column = getAttributeInt("column", -1);
        // row and column default to -1, so a missing attribute fails here. The next two checks
        // reject values at or beyond the row and column counts; for example, row=5 fails in a
        // 5-row table.
        if (row < 0 || column < 0) {
            fail("[TableEdit]row,column の属性に 存在する 行列 を指定してください。");
        }
        if (row >= table.getRowCount()) {
            fail("[TableEdit]指定行がテーブルに存在しません。指定行="+row+", 実際の行数="+table.getRowCount());
        }
        if (column >= table.getColumnCount()) {
            fail("[TableEdit]指定列がテーブルに存在しません。指定列="+column+", 実際の列数="+table.getColumnCount());
        }
        if (table.isEditing()) {
            // 編集状態なら 位置を確認し、別セルなら編集を確定する
            if (table.getEditingRow() != row || table.getEditingColumn() != column) {
                getParentTest().getVfHelper().pressKeyNofocus(getParentTest(), KeyEvent.VK_F2);
                getParentTest().flushAWT();
            }
        }

        // クリックする前にスクロール位置の確認/設定
        table.scrollRectToVisible(table.getCellRect(row, column, true));
        
        // クリック
        getParentTest().getVfHelper().enterClickAndLeave(getParentTest(), table, row, column, 1);
        // Flushing after the click lets any edit the click started show up in isEditing before the
        // check below.
        getParentTest().flushAWT();
        
        // F2 is only sent when the click did not start editing and the table reports the cell
        // editable, so non-editable cells just stay selected without failing.
        if (!table.isEditing() && table.isCellEditable(row, column)) {
            // 編集状態になっていない場合はF2キーを押下
            getParentTest().getVfHelper().pressKeyNofocus(getParentTest(), KeyEvent.VK_F2);
            getParentTest().flushAWT();
        }
    }

    public String getProcessString() {
        StringBuffer sb = new StringBuffer();
        String v = getAttribute("window", null);
        if (v != null) sb.append(v + "画面の ");
        sb.append(getComponentProcessString("comp"));
        sb.append(" テーブルの");
        // row and column are appended as written; for example, row=2, column=1 gives " テーブルの2行1列
        // のセルを編集状態にする。(F2キー使用)".
        sb.append(getAttributeNN("row")).append("行");
        sb.append(getAttributeNN("column")).append("列");
        sb.append(" のセルを編集状態にする。(F2キー使用)");
        return sb.toString();
    }

}
