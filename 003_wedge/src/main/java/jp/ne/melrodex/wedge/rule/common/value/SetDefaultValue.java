/*
 * Resets every existing row of each output item to that item's own default value; the row count
 * does not change.
 */
package jp.ne.melrodex.wedge.rule.common.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 出力項目の各行に項目の既定値を設定する
 */
public class SetDefaultValue extends AbstractBusinessRule {

	/** BusinessRuleを使用する際の入出力をチェック */
	public int getIOParameter() {
		return 1;
	}

	/** 処理実行用 */
	public int execute() {
		// The return code of loopOutRecord is ignored, so execute always reports 1.
		loopOutRecord();
		return 1;
	}

	public int loopOutRecordSub(DataInterface out, int i) {
		int size = out.getSize();
		// Only existing rows are touched, so an empty output stays empty.
		for (int j = 0; j < size; j++) {
			out.setValue(out.getDefaultValue(), j);
		}
		return 1;
	}

	/** 終了処理 */
	public void exit() {
	}
}
