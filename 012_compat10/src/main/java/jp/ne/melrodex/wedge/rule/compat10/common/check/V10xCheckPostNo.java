/*
 * Validates every value of each item as a postal-style code: either seven digits, or three digits,
 * a hyphen and four digits. loopInRecordSub returns 6 at the first value that is null, empty or of
 * another form, and 1 otherwise. execute runs it through loopInRecord, shows the rule parameter as
 * an error only for a warning result in execute type 1, and then applies the skip handling.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.check;

import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 郵便記号チェック
 */
public class V10xCheckPostNo extends V10xSkipRule {
    
    /** 定数 数値 */
    private static final String CONST_NUMBER = "0123456789";
    
    /**
     * 実行
     * 
     * @return 正常終了:1 異常終了:2 警告終了:6
     */
    public int execute() {
        // 判定
        int result = this.loopInRecord();

        // 実行の場合、エラー表示を行う
        if (result == 6 && getExecuteType()==1 && this.getRuleParameter().length() != 0) {
            this.showErrorDialog(this.getRuleParameter());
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
        // 入力値の取得
        int ruleResult = 1;
        int size = data.getSize();

        // 入力パターンのみで判定
        for (int ii = 0; ii < size; ii++) {
            // 値の取得
            String value = data.getValue(ii);

            // Null or empty values fail. An item with no entries skips the loop and passes, but a
            // single blank entry does not.
            if (value == null || value.equals("")) {
                return 6;
            }

            // 桁数判定
            if (value.length() != 7 && value.length() != 8) {
                return 6;
            }
            
            // 桁数判定
            if (value.length() == 7) {
                // 数値の判定
                for (int jj = 0; jj < value.length(); jj++) {
                    // Each character must appear in the digit string: "1234567" passes and
                    // "123456A" fails.
                    if (CONST_NUMBER.indexOf(value.charAt(jj)) < 0) {
                        return 6;
                    }
                }

            }
            
            // 桁数判定
            if (value.length() == 8) {
                // 数値の判定
                String second = data.getValue(ii).substring(0, 3);
                for (int jj = 0; jj < second.length(); jj++) {
                    if (CONST_NUMBER.indexOf(second.charAt(jj)) < 0) {
                        return 6;
                    }
                }

                // The fourth character must be a hyphen, so "123-4567" passes and "1234-567"
                // fails.
                if (!data.getValue(ii).substring(3, 4).equals("-")) {
                    return 6;
                }

                // The length is already known to be 8, so substring(4, 8) stays in range and
                // yields the last four digits.
                String third = data.getValue(ii).substring(4, 8);
                for (int jj = 0; jj < third.length(); jj++) {
                    if (CONST_NUMBER.indexOf(third.charAt(jj)) < 0) {
                        return 6;
                    }
                }

            }

         }

        return ruleResult;
    }

    /**
     * ルールの入出力パラメータチェック
     * 
     * @return 正常:1 異常:2 警告:6
     */
    public int getIOParameter() {
        // 特に見るところなし
        return 1;
    }
    
    /**
     * デストラクタ
     */
    public void exit() {
        // ノーオペレーション
    }
    
}
