package jp.ne.melrodex.wedge.rule.compat10.common.check;

/**
 * 強制エラーチェック
 */
public class V10xCompulsionUserError extends V10xSkipRule {
    
    /**
     * ルールの入出力パラメータチェック
     * 
     * @return 正常:1 異常:2
     */
    public int getIOParameter() {
        // 特に見るところはない
        return 1;
    }
    
 
    /**
     * 実行
     * 
     * @return 正常終了:1 異常終了:2 警告終了:6
     */
    public int execute() {
        
        // The message dialog is optional, but the result is always a warning and the skip handling
        // always treats it as a failure.
        if (this.getRuleParameter().length() != 0) {
            super.showErrorDialog(getRuleParameter());
        }
        
        // スキップ処理
        super.executeParameterSkip(6);
        
        // 警告終了
        return 6;
    }
    
    /**
     * デストラクタ
     */
    public void exit() {
    }

}
