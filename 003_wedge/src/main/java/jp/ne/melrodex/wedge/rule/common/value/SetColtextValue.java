/*
 * Splits the rule parameter on commas once per execute and writes the resulting list into every
 * output item as its rows, replacing their previous contents.
 */
package jp.ne.melrodex.wedge.rule.common.value;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class SetColtextValue extends AbstractBusinessRule {

	private String[] param;

	public int getIOParameter() {

		return 1;
	}

	public int execute() {
		// Parsed once here; every output then shares this same array.
		param = WedgeLibrary.strToken(getRuleParameter(), ",");
		return loopOutRecord();
	}

	/**
	 * loopOutRecordのサブメソッド
	 * 
	 * @param out outレコードのini番目の要素。
	 * @param ini 何番目の要素かを示す引数。
	 * @return 1
	 * 
	 */
	protected int loopOutRecordSub(DataInterface out, int ini) {
		out.clear();

		// If tokenizing yields null, each output is left cleared.
		if (param == null) {
			return 1;
		}

		// outRecのvalueをclearし、決められた値を入れる処理
		for (int i = 0; i < param.length; i++) {
			// Nulls are replaced in the shared array, so later outputs also see "". Example: "a,b"
			// gives rows a and b.
			if (param[i] == null) {
				param[i] = "";
			}
			out.addValue(param[i]);
		}

		return 1;
	}

	public void exit() {
	}
}
