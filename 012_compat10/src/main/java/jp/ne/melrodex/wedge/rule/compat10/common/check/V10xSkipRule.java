/*
 * Base class for the check rules. It accepts any parameters, and executeParameterSkip enables or
 * disables the executions that follow the current one according to a check result. In execute type
 * 1 it reads the execute parameter and takes the number after a SKIP token as a count. It then
 * enables each of the next count executions when the result is 1 and disables them otherwise. Its
 * own execute applies this with result 6 and then returns 1.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.check;

import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.data.Execution;

/**
 * V10xスキップ処理判定時の基本クラス
 */
public class V10xSkipRule extends AbstractBusinessRule {

    /**
     * スキップ処理を行わないチェック系ルールはデフォルトでOK
     * 
     * @return 必ず OK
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
        // 警告扱いでスキップ処理
        executeParameterSkip(6);

        return 1;
    }

    /**
     * 実行スキップパラメータの処理
     * 
     * @param ruleResult 判定結果
     */
    public void executeParameterSkip(int ruleResult) {
        if (this.getExecuteType() == 1) { // 実行の場合スキップ処理を行う
            // パラメータ（SKIPの項目数を取得）
            String param = null;
            try {
                // An ArrayIndexOutOfBoundsException from getExecuteParameter is treated as an
                // empty parameter, so nothing is skipped.
                param = this.getExecuteParameter();
            } catch (ArrayIndexOutOfBoundsException e) {
                param = "";
            }

            // スキップ項目数
            int skipCnt = 0;

            if (param.length() != 0) {
                // 実行スキップのフラグ
                String[] opeArray = WedgeLibrary.strToken(this.getExecuteParameter(), " ");
                boolean stFlag = false;

                // 実行スキップのパラメータ作成
                for (int ii = 0; ii < opeArray.length; ii++) {
                    if (opeArray[ii] == null || opeArray[ii].equals("")) {
                        continue;
                    }
                    if (opeArray[ii].equalsIgnoreCase("SKIP")) {
                        stFlag = true;
                        continue;
                    } else {
                        // Only tokens after SKIP are parsed, and the last one wins. "SKIP 2" gives
                        // a count of 2, while a lone "3" is ignored.
                        switch (stFlag ? 1 : 0) {
                        case 1: // スキップのパラメータ
                            skipCnt = Integer.parseInt(opeArray[ii]);
                            break;
                        }
                    }
                }
                // スキップ処理
                Vector executions = this.getExecutions();

                if (skipCnt != 0) {
                    // With execute index 4 and a count of 2, executions 5 and 6 are toggled.
                    for (int ii = this.getExecuteIndex() + 1; ii < skipCnt + this.getExecuteIndex() + 1; ii++) {
                        //判定結果とパラメータの組み合わせでON/OFFを決める
                        if (ruleResult == 1) {
                            ((Execution)executions.get(ii)).setEnable(true);
                        } else {
                            ((Execution)executions.get(ii)).setEnable(false);
                        }
                    }
                }
            }
        }

    }

    /**
     * デストラクタ
     */
    public void exit() {
        // ノーオペレーション
    }

}
