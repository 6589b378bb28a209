/*
 * Passes an input value only when it equals one of the comma-separated entries of the rule
 * parameter: check returns 1 on a match and 6 otherwise, and execute applies the inherited skip
 * handling to the result.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.check;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;

/**
 * 項目情報（ルールパラメータ）存在チェック
 */
public class V10xCheckItemInParameter extends V10xCheckExists {
    private String paramValue = null;

    /**
     * 実行
     * 
     * @return 正常終了:1 異常終了:2 警告終了:6
     */
    public int execute() {

        // パラメータ取得
        if (paramValue == null) {
            // 少なくとも1回は取得
            paramValue = this.getRuleParameter();
        }
        //テストモードなら元に戻す！
        if(this.getExecuteType() == 2){
            // paramValue was cached above, so clearing the rule parameter in test mode does not
            // change what check compares against.
            this.setRuleParameter("");
        }
        // 判定実処理
        int result = this.loopInRecord();
        // スキップ処理
        super.executeParameterSkip(result);
        return result;
    }

    /**
     * チェック
     * 
     * @param value 入力データ
     * @return 正常終了:1 異常終了:2 警告終了:6
     */
    public int check(String value) {
        String[] param = WedgeLibrary.strToken(this.paramValue, ",");

        if (value == null){
            value = "";
        }
        // With parameter "A,B", the value "B" returns 1 and "C" returns 6.
        for(int ii=0; ii < param.length; ii++) {
            if (value.equals(param[ii])){
                return 1;
            }
        }
        return 6;
    }

}
