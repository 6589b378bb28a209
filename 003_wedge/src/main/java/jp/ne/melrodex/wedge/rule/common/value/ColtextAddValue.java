/*
 * Appends values to each output item without clearing it. The loop count is used as an input
 * index. When an input item exists at that index, all its values, as converted by
 * RuleLibrary.getItemToStringArray, are added. When it does not, the rule parameter is added once,
 * so output items past the last input all receive the parameter.
 */
package jp.ne.melrodex.wedge.rule.common.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 出力項目に値を追加する<br>
 * 対応する入力項目がない場合はルールパラメータを追加する
 */
public class ColtextAddValue extends AbstractBusinessRule {

    /**
     * 行ループ
     * @return 常に正常終了
     */
    public int execute() {
        loopOutRecord();
        return 1;
    }

    /**
     * 入力項目の値（入力項目がない場合はルールパラメータ）を出力項目に追加します。
     * @return 常に正常終了
     */
    public int loopOutRecordSub(DataInterface pOutItem, int nLoopCount) {
        DataInterface pInItem = getInRecord(nLoopCount);
        String[] strArray = null;
        // For example, with parameter "X", an output item holding "a" and no matching input ends
        // up as "a", "X".
        if(pInItem == null){
            strArray = new String[1];
            strArray[0] = getRuleParameter();
        } else {
            strArray = RuleLibrary.getItemToStringArray(pInItem);
        }
        for(int i=0; i < strArray.length; i++){
            pOutItem.addValue(strArray[i]);
        }
        return 1;
    }

    /**
     * 受け取り項目の状態をチェックします<br>
     * 常に正常終了
     * @return 常に正常終了
     */
    public int getIOParameter() {
        return 1;
    }

    /* (非 Javadoc)
     * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#exit()
     */
    public void exit() {
    }
}
