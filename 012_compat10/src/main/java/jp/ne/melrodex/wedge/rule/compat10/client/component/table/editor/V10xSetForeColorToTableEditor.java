package jp.ne.melrodex.wedge.rule.compat10.client.component.table.editor;

import java.awt.Color;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.editor.TextFieldEditor;
import jp.ne.melrodex.wedge.run.client.data.Item;

/** テーブルエディタの文字色を設定する。
 */
public class V10xSetForeColorToTableEditor extends AbstractClient {

    Color color = null;

    public V10xSetForeColorToTableEditor() {
        super();
    }

    // 入出力パラメーター --------------------------------
    public int getIOParameter() {
        return 1;
    }

    // 実行 ========================================
    public int execute() {
        // A null from getColor skips the item loop entirely, so every column keeps its current
        // text color.
        color = ComponentConstant.getColor(getRuleParameter());
        if (color != null) {
            loopOutItem();
        }
        return 1;
    }

/** アイテムごとの処理(サブルーチン＠loopOutItem())
     * @param out ルールで指定されている出力アイテム
     * @param index out のインデクス
     * @return 処理結果
     */
    protected int loopOutItemSub(Item out, int index) {
        try {
            // Any failure here, such as a non-table component, a missing column or a
            // non-TextFieldEditor editor, is swallowed below, and that item is left unchanged.
            DefaultTable table = (DefaultTable) out.getComponent();
            int colIdx = table.getTableModel().getColumnIndex(out);
            TextFieldEditor editor = (TextFieldEditor) table.getColumnModel().getColumn(colIdx).getCellEditor();
            editor.setForeground(color);
            // Repaint so the new text color shows without waiting for another redraw.
            table.repaint();
        }
        catch(Throwable e) {};
        // Always reports success, even when the item was skipped by the catch.
        return 1;
    }

    public void exit() {
        // Drop the color so it does not carry over into the next run.
        color = null;
    }

}
