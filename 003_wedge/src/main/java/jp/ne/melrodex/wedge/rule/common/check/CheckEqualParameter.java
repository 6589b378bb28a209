/*
 * Passes only when every checked value equals the rule parameter text exactly. execute caches that
 * text on first use and runs the inherited loopInRecord, which calls check for each value; unlike
 * CheckExists.execute, it shows no error dialog.
 */
package jp.ne.melrodex.wedge.rule.common.check;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;

public class CheckEqualParameter extends CheckExists {

	/** Parameterで指定された定値 */
	private String paramValue = null;

	public int execute() {
		
		if (paramValue == null) {
			paramValue = getRuleParameter();
		}
		
		int iRet = loopInRecord();

		
		super.executeParameterSkip(iRet);
		// Parameterで指定された定値の値を""に変換

		if (getExecuteType() == 2) {
			setRuleParameter("");
		}
		return iRet;

	}

	public int check(String data) {

		// A null value compares as "", so an empty parameter accepts null values.
		if (data == null) {
			data = "";
		}

		if (data.equals(paramValue)) {
			return AbstractBusinessRule.RETURN_NORMAL;
		} else {
			return AbstractBusinessRule.CHECK_ERROR;
		}

	}

}
