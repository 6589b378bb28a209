/*
 * Overwrites every value of each output item with the string "0" and keeps the item's size.
 * execute starts the inherited loopOutRecord, and the per-item work is done in loopOutRecordSub.
 */
package jp.ne.melrodex.wedge.rule.common.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 出力項目の値を"0"でクリアする処理を出力レコード分ループ実行します。
 *
 */
public class ZeroClear extends AbstractBusinessRule {

	/**
	 * @see jp.ne.melrodex.wedge.rule.BusinessRuleInterface#getIOParameter()
	 */
	public int getIOParameter() {
		return 1;
	}

	/**
	 * @see jp.ne.melrodex.wedge.rule.BusinessRuleInterface#execute()
	 */
	public int execute() {
		loopOutRecord();
		return 1;
	}

	public void exit() {
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#loopOutRecordSub(jp.ne.melrodex.wedge.run.interfaces.DataInterface, int)
	 */
	public int loopOutRecordSub(DataInterface outItem, int outNumber) {
		// The size is captured first because clear empties the item, and the loop then adds the
		// same number of "0" values.
		int size = outItem.getSize();
		outItem.clear();
		for (int i = 0; i < size; i++) {
			outItem.addValue("0");

		}
		return 1;
	}
}
