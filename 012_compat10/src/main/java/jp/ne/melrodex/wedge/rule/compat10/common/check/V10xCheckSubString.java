/*
 * Requires each value of every item to contain a given substring. The rule parameter is split on
 * commas into a start index, an end index and the expected text, and a value whose characters from
 * start to end differ from that text makes loopInRecordSub return 6. execute parses the parameter
 * only on its first call, keeps it in the fields and clears the rule parameter in test mode.
 * getIOParameter rejects a rule with no input records.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.check;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 部分文字一致チェック
 */
public class V10xCheckSubString extends V10xSkipRule {
    int intParam0 = 0;
    int intParam1 = 0;
    String strParam0 = null;
    String[] strParam = null;
    private String paramValue = null;

    /**
     * 実行
     * 
     * @return 正常終了:1 異常終了:2 警告終了:6
     */
    public int execute() {

        // パラメータ取得
        if (strParam == null) {
            strParam = WedgeLibrary.strToken(this.getRuleParameter(), ",");
            // Both indices must parse as integers; for example, "0,3,ABC" gives start 0, end 3 and
            // text ABC.
            intParam0 = Integer.valueOf(strParam[0]).intValue();
            intParam1 = Integer.valueOf(strParam[1]).intValue();
            strParam0 = strParam[2];
        }
        //テストモードなら元に戻す！
        if(this.getExecuteType() == 2){
            this.setRuleParameter("");
        }

        // 判定実処理
        int result = this.loopInRecord();

        // スキップ処理
        super.executeParameterSkip(result);

        return result;
    }

    /**
     * レコードごとの処理
     * 
     * @param data 項目情報
     * @param index レコードNo
     * @return 処理結果
     */
    protected int loopInRecordSub(DataInterface data, int index) {
        int ruleResult = 1;

        String value1 = null;
        String value2 = null;

        int size = data.getSize();
        for (int ii = 0; ii < size; ii++) {

            // 部分文字列の取得
            value1 = data.getValue(ii);
            if (value1 != null && !value1.equals("")) {
                // A value shorter than end, for example "AB" with 0,3, fails the check.
                if (value1.length() < intParam1) {
                    return 6;
                }
                value2 = value1.substring(intParam0, intParam1);
            } else {
                // A null or empty value is compared as "" instead of being cut.
                value2 = "";
            }

            if (!value2.equals(strParam0)) {
                return 6;
            }
        }

        // ここまで問題なければ正常扱い
        return ruleResult;
    }

    /**
     * デストラクタ
     */
    public void exit() {
        // ノーオペレーション
    }

    /**
     * ルールの入出力パラメータチェック
     * 
     * @return 正常:1 異常:2
     */
    public int getIOParameter() {
        if (this.getInRecord().size() == 0) {
            return 2;
        } else {
            return 1;
        }
    }

}
