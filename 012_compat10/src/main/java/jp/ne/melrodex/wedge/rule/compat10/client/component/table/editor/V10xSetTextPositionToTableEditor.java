package jp.ne.melrodex.wedge.rule.compat10.client.component.table.editor;

import javax.swing.SwingConstants;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.editor.TextFieldEditor;
import jp.ne.melrodex.wedge.run.client.data.Item;

/** テーブルエディタのテキストの配置を設定する。
 */
public class V10xSetTextPositionToTableEditor extends AbstractClient {

    public String text = null;

    public V10xSetTextPositionToTableEditor() {
        super();
    }

    // 入出力パラメーター --------------------------------
    public int getIOParameter() {
        return 1;
    }

    // 実行 ========================================
    public int execute() {
        // With no parameter nothing is changed.
        text = getRuleParameter();
        if (text != null) {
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
        // Any failure here, such as a non-table component, a missing column or a
        // non-TextFieldEditor editor, is swallowed below, and that item is left unchanged.
        try {
            DefaultTable table = (DefaultTable) out.getComponent();
            int colIdx = table.getTableModel().getColumnIndex(out);
            TextFieldEditor editor = (TextFieldEditor) table.getColumnModel().getColumn(colIdx).getCellEditor();
            // Matching ignores case, so "Left" and "LEFT" also work. Any other word leaves the
            // alignment as it is.
            if (text.toLowerCase().equals("left")) {
                editor.setHorizontalAlignment(SwingConstants.LEFT);
            }
            else if (text.toLowerCase().equals("center")) {
                editor.setHorizontalAlignment(SwingConstants.CENTER);
            }
            else if (text.toLowerCase().equals("right")) {
                editor.setHorizontalAlignment(SwingConstants.RIGHT);
            }
        }
        catch(Throwable e) {};
        // Always reports success, even when the item was skipped by the catch.
        return 1;
    }

    public void exit() {
        // Clear the parameter so it does not carry over into the next run.
        text = null;
    }

}
