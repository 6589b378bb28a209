package jp.ne.melrodex.wedge.rule.compat10.common.check;

import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 項目改行なし存在チェック
 */
public class V10xCheckNotColtextLineNothing extends V10xSkipRule {
    
    /**
     * When rules check the parameters of the reception and delivery
     * 
     * @return Normal:1 Error:2
     */
    public int getIOParameter() {
        return 1;
    }

    /**
     * 実行
     * 
     * @return 正常終了:1 異常終了:2 警告終了:6
     */
    public int execute() {
        int result = this.loopInRecord();

       // A dialog is shown only for a non-OK result and only when a message is given as the rule
       // parameter.
       if (result != 1 && this.getRuleParameter().length() != 0) {
            super.showErrorDialog(this.getRuleParameter());
        }

        // スキップ処理
        super.executeParameterSkip(result);

        return result;
    }

    /**
     * チェック
     * 
     * @param data 入力データ
     * @return 正常終了:1 異常終了:2 警告終了:6
     */
    protected int loopInRecordSub(DataInterface data, int index) {
        // Any data at all counts as a failure; only an item with zero values passes.
        if (data.getSize() != 0) {
            return 6;
        }

         return 1;
    }

    /**
     * デストラクタ
     */
    public void exit() {

         // ノーオペレーション
    }

}
