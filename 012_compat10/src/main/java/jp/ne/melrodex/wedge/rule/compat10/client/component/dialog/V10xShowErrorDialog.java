/*
 * Shows an error dialog and can then move focus. getIOParameter keeps the first input and output
 * items, either of which may be null. execute shows the input item's value when an input item
 * exists, otherwise the rule parameter. It then focuses the output item if one was given and
 * returns 6.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.dialog;

import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * エラーダイアログを表示する
 *
 */
public class V10xShowErrorDialog extends AbstractClient {
    
    /** 入力アイテム */
    Item inItem = null;
    
    /** フォーカスをセットする出力アイテム */
    Item outItem = null;

    /**
     * ワークIO設定
     * @return
     */
    public int getIOParameter() {
        inItem = getInItem(0);
        outItem = getOutItem(0);	
        return 1;
    }

    /**
     * 実行
     * @return
     */
    public int execute() {
        if (inItem == null) {
            RuleLibrary.showErrorDialog(getContentPane(), getRuleParameter());
        } else {
            RuleLibrary.showErrorDialog(getContentPane(), inItem.getValue());
        }
        
        if (outItem != null) {
            setFocus(outItem, true);
        }
        
        return 6;
    }

    /**
     * 終了処理
     */
    public void exit() {
    }
}
