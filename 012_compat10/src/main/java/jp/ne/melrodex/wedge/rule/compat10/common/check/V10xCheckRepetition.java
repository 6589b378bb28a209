/*
 * Flags duplicate rows across all input items. Rows ii and jj count as equal when every input
 * record has equal values at both positions, with null matching null. The first such pair makes
 * _execute return 6, otherwise it returns 1. execute shows the rule parameter as an error on a
 * non-1 result and applies the skip handling.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.check;

import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 重複処理チェック
 */
public class V10xCheckRepetition extends V10xSkipRule {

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
        int result = this._execute();

        if (result != 1 && this.getRuleParameter().length() != 0) {
            super.showErrorDialog(this.getRuleParameter());
        }

        // スキップ処理
        super.executeParameterSkip(result);

        return result;
    }

    /**
     * 実処理
     * 
     * @return 正常終了:1 警告終了:6
     */
    private int _execute() {
        int targetCnt = this.getInRecord().size();
        // The row count comes from the first input record only. For example, values A,B,A in that
        // record with no other records give 6.
        int size = this.getInRecord(0).getSize();

        // ループ処理
        for (int ii = 0; ii < size; ii++) {
            for (int jj = ii + 1; jj < size; jj++) {
                boolean equalFlag = true;

                // 比較処理
                for (int kk = 0; kk < targetCnt; kk++) {
                    DataInterface data = this.getInRecord(kk);

                    // 文字列比較
                    if (!java.util.Objects.equals(data.getValue(ii), data.getValue(jj))) {
                        equalFlag = false;
                        break;
                    }
                }

                if (equalFlag) {
                    return 6;
                }
            }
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
