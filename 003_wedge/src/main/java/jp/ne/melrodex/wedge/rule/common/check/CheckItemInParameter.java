/*
 * Overrides check so that each value must match one of the comma-separated entries of the rule
 * parameter. execute caches that parameter before the type-2 blanking, and it shows no error
 * dialog.
 */
package jp.ne.melrodex.wedge.rule.common.check;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;

/**
 * 
 * 存否チェック(CheckExists)を継承し、項目の値がパラメータに列挙された値のいずれかと一致するかをチェックする。
 * 
 */
public class CheckItemInParameter extends CheckExists {

	/**
	 * 
	 * Parameterで指定された定値「item_0, item_1, ..., item_(n-1)」",(カンマ)"で分けられてる。
	 * 
	 */
	private String paramValue = null;

	 public int execute() {
		 
		 
		if (paramValue == null) {
			paramValue = getRuleParameter();
		}

		if (getExecuteType() == 2) {
			setRuleParameter("");
		}

		int iRet = loopInRecord();

		super.executeParameterSkip(iRet);
		return iRet;

	}

	public int check(String data) {

		// The parameter is split again on every call. For example, with "A,B,C", the value "B"
		// passes and "D" gives CHECK_ERROR.
		String[] paramArrayItems = WedgeLibrary.strToken(paramValue, ",");

		if (data == null) {
			data = "";
		}

		// 「paramValue」と「DATA」の値のと一致判定
		for (int i = 0; i < paramArrayItems.length; i++) {

			if (data.equals(paramArrayItems[i])) {
				return AbstractBusinessRule.RETURN_NORMAL;
			}
		}
		return AbstractBusinessRule.CHECK_ERROR;
	}

}
