/*
 * Asks a confirmation question taken from the rule parameter and turns the answer into the rule's
 * result code.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.dialog;

import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.rule.base.AbstractClient;

/**
 * メッセージダイアログの選択
 * 
 *
 */
public class V10xShowYesNoDialog extends AbstractClient {

    
    /**
     * ワークIO設定
     * @return リターンコード
     */
    public int getIOParameter() {

        return 1;
    }
    
    /**
     * 実行
     * @return リターンコード
     */
    public int execute() {

        // A return of 0 from showConfirmDialog yields 1; any other returned value yields 6.
        if (0 == RuleLibrary.showConfirmDialog(getContentPane(),
                                getRuleParameter())) {
            return 1;
        }
        
        return 6;
        
    }

    /**
     * 終了処理
     */
    public void exit() {
            
    }
}
