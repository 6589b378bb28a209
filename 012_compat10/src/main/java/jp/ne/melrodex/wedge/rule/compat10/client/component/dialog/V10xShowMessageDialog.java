/*
 * Shows an information dialog whose text is the first input item's value, or the rule parameter
 * when there is no input item. getIOParameter must run before execute to capture that item.
 * execute returns 6, and exit drops the item reference.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.dialog;

import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * メッセージダイアログ表示クラス
 * 
 *
 */
public class V10xShowMessageDialog extends AbstractClient {
    
    /** 入力アイテム */
    Item inItem = null;

    /**
     * ワークIO設定
     * @return
     */
    public int getIOParameter() {
        inItem = this.getInItem(0);
        return 1;
    }

    /**
     * 実行
     * @return
     */
    public int execute() {
        if (inItem == null) {
            RuleLibrary.showInfomationDialog(getContentPane(), getRuleParameter());
        } else {
            RuleLibrary.showInfomationDialog(getContentPane(), inItem.getValue());
        }
        
        return 6;
    }

    /**
     * 終了処理
     */
    public void exit() {
        inItem = null;
    }
}
