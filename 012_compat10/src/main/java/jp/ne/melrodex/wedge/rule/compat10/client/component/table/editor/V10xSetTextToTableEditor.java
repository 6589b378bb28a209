/*
 * Sets one label text on the text field cell editor of each output item's table column. execute
 * reads the rule parameter into text for loopOutItemSub, which loopOutItem runs once per output
 * item, and exit clears it.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.table.editor;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.editor.TextFieldEditor;
import jp.ne.melrodex.wedge.run.client.data.Item;

/** テーブルエディタのテキストを設定する。
 */
public class V10xSetTextToTableEditor extends AbstractClient {

    String text = null;

    public V10xSetTextToTableEditor() {
        super();
    }

    // 入出力パラメーター --------------------------------
    public int getIOParameter() {
        return 1;
    }

    // 実行 ========================================
    public int execute() {
        text = getRuleParameter();
        // A missing parameter becomes an empty string, so the items are still visited and their
        // editors are given empty label text instead of being skipped.
        if (text == null) {
        	text = "";
        }
        loopOutItem();
        return 1;
    }

/** アイテムごとの処理(サブルーチン＠loopOutItem())
     * @param out ルールで指定されている出力アイテム
     * @param index out のインデクス
     * @return 処理結果
     */
    protected int loopOutItemSub(Item out, int index) {
        try {
            DefaultTable table = (DefaultTable) out.getComponent();
            int colIdx = table.getTableModel().getColumnIndex(out);
            TextFieldEditor editor = (TextFieldEditor) table.getColumnModel().getColumn(colIdx).getCellEditor();
            editor.setLabelText(text);
        }
        catch(Throwable e) {};
        return 1;
    }

    public void exit() {
        text = null;
    }

}
