/*
 * Checks, row by row, that the integer value of the first input item is strictly greater than that
 * of the second. getIOParameter binds both items, and execute runs the comparison. On failure it
 * shows the rule parameter as an error dialog, and it always passes the result to
 * executeParameterSkip.
 */
package jp.ne.melrodex.wedge.rule.common.check;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class CheckBigSmall extends SkipRule {

	// 比較する2つの項目
	DataInterface big = null;
	DataInterface small = null;

	public int getIOParameter() {
		big = getInRecord(0);
		if (big == null) {
			return AbstractBusinessRule.PARAMETER_ERROR;
		}

		small = getInRecord(1);
		if (small == null) {
			return AbstractBusinessRule.PARAMETER_ERROR;
		}
		return AbstractBusinessRule.RETURN_NORMAL;
	}

	public int execute() {

		// 一件目でチェックエラーが出たら終了
		int iRet = _execute();
		if (iRet == RETURN_NORMAL) {
		}
		else {

			if (getRuleParameter().length() != 0) {
				super.showErrorDialog(getRuleParameter());
			}
			
		}
		super.executeParameterSkip(iRet);
		return iRet;

	}

	private int _execute() {
		for (int i = 0; i < big.getSize(); i++) {
			// Rows run to the size of the first item only. Equal values, such as 5 and 5, fail,
			// and text that Integer.parseInt cannot read throws NumberFormatException out of this
			// method.
			if (Integer.parseInt(RuleLibrary.convertGetValue(big, i)) <= Integer.parseInt(RuleLibrary.convertGetValue(small, i)) ) {
				return AbstractBusinessRule.CHECK_ERROR;
			}
		}
		return AbstractBusinessRule.RETURN_NORMAL;
	}

	public void exit() {
		big = null;
		small = null;

	}

}
