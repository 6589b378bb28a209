/*
 * Sets the horizontal text alignment of the cell renderer of each output item's table column from
 * the rule parameter. execute stores the parameter in text and visits the output items through
 * loopOutItem only when it is present; exit clears it.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.table.renderer;

import javax.swing.SwingConstants;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.renderer.TableRendererInterface;
import jp.ne.melrodex.wedge.run.client.data.Item;

/** テーブル出力テキストの配置を設定する。
 */
public class V10xSetTextPositionToTableRenderer extends AbstractClient {

    public String text = null;

    public V10xSetTextPositionToTableRenderer() {
        super();
    }

    // 入出力パラメーター --------------------------------
    public int getIOParameter() {
        return 1;
    }

    // 実行 ========================================
    public int execute() {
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
        // If an item's component, column or renderer doesn't fit these casts, the exception is
        // swallowed and that item is skipped.
        try {
            DefaultTable table = (DefaultTable) out.getComponent();
            int colIdx = table.getTableModel().getColumnIndex(out);
            TableRendererInterface editor = (TableRendererInterface) table.getColumnModel().getColumn(colIdx).getCellRenderer();
            // The match ignores case, so "Center" becomes "center" and selects CENTER; any other
            // word, such as "middle", matches no branch and leaves the alignment as it was.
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
        return 1;
    }

    public void exit() {
        text = null;
    }

}
