package jp.ne.melrodex.wedge.rule.compat10.common.check;

/**
 * 項目値比較チェック(パラメータ指定一致時にエラー)
 */
public class V10xCheckNotEqualParameter extends V10xCheckExists {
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

        // 判定実処理
        int result = this.loopInRecord();
        // スキップ処理
        super.executeParameterSkip(result);

        //テストモードなら元に戻す！
        if(this.getExecuteType() == 2){
            // Here the parameter is blanked after the skip handling, which is the reverse of the
            // order in the other parameter checks.
            this.setRuleParameter("");
        }


        return result;
    }

    /**
     * チェック
     * 
     * @param value 入力データ
     * @return 正常終了:1 異常終了:2 警告終了:6
     */
    public int check(String value) {
        if (value == null){
            value = "";
        }
        // A null parameter never equals the value, so every value passes in that case.
        if (!value.equals(paramValue)){
            return 1;
        } else {
            return 6;
        }
    }

}
