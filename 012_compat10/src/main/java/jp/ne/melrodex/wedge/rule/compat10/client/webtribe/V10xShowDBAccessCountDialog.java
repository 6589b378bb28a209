/*
 * Shows an information dialog built from the rule parameter, with the placeholder "/? accesscount
 * ?/" replaced by the database access count from the processing result.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.webtribe;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.rule.base.AbstractClient;

/**
 * データベースアクセス回数をダイアログに表示します。<br/>
 */
public class V10xShowDBAccessCountDialog extends AbstractClient {

    /**
     * IOパラメータ指定です。<br/>
     * 
     * @return 1(入力エントリ)
     */
    public int getIOParameter() {
        return 1;
    }

    /**
     * 実行処理です。<br/>
     */
    public int execute() {
        // RDAルールからメッセージ形式を取得。
    	String sMessage = this.getRuleParameter();
        // 処理結果から、アクセス回数を取得。
        String access = this.getDbAccessCount();
        // A missing count is shown as "0". Example: "Accesses: /? accesscount ?/" with a count of
        // 12 gives "Accesses: 12".
        if (access == null){
            access = "0";
        }
        // RDXで定義された表示メッセージをベースに編集。
        sMessage = WedgeLibrary.replace(sMessage, "/? accesscount ?/", access);
        // ダイアログ表示。
        RuleLibrary.showInfomationDialog(this.getContentPane(), sMessage);
        // Returns 6, where the other rules here return 1 on success.
        return 6;
    }

    /**
     * 終了処理です。<br/>
     */
    public void exit() {

    }
}
