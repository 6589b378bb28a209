/*
 * Displays the server parameter text in an information dialog when that text is non-empty;
 * getIOParameter also sets execute type 1.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.webtribe;

import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.rule.base.AbstractClient;

/**
 * サーバから返された、メッセージを出力します。<br/>
 */
public class V10xShowServerParameterDialog extends AbstractClient {

    /**
     * IOパラメータ指定です。<br/>
     * 
     * @return 1
     */
    public int getIOParameter() {
        // 実行タイプを1に設定する。
        this.setExecuteType(1);
        return 1;
    }

    /**
     * 実行処理をします。<br/>
     */
    public int execute() {

        // A null or empty server parameter shows no dialog, and the rule still returns 1.
        if (this.getServerParameter() != null && this.getServerParameter().length() > 0) {
            RuleLibrary.showInfomationDialog(this.getContentPane(), this.getServerParameter());
        }

        return 1;
    }

    /**
     * オブジェクト解放
     */
    public void exit() {

    }
}
