/*
 * Shows the server parameter in an information dialog when it is not empty and shows nothing
 * otherwise, returning 1 in both cases. getIOParameter switches the rule's execute type to 1
 * before execution.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.dialog;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.RuleLibrary;

/**
 * サーバーパラメータのメッセージダイアログ表示
 * 
 *
 */
public class V10xShowServerParameterDialog extends AbstractBusinessRule {
    
    /**
     * ワークIO設定
     * @return リターンコード
     */
    public int getIOParameter() {

        // 実行タイプ変更
        this.setExecuteType(1);

        return 1;
    }

    /**
     * 実行
     * @return リターンコード
     */
    public int execute() {
        
        if (getServerParameter().length() > 0) {
            // パラメータを表示
            RuleLibrary.showInfomationDialog(getContentPane(), getServerParameter());
        }
    
        return 1;
    }

    /**
     * 終了処理
     */
    public void exit() {

    }
}
