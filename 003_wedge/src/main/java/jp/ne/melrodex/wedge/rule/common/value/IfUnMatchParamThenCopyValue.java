package jp.ne.melrodex.wedge.rule.common.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;

/**
 * 設計書 【入力】
 *   ・key
 *   ・値１
 *      …
 *      …
 *   ・値n
 *   【パラメータ】
 *  
 *  【出力】
 *   ・値１’
 *      …
 *   ・値n’
 */

public class IfUnMatchParamThenCopyValue extends IfMatchParamThenCopyValue {

	/**
	 * 条件チェック
	 * 
	 * @param inValue
	 * @return true:OK  false:NG  
	 */
	public boolean ifCondition(String inValue) {

		// The reverse of the parent check: rows whose key differs from the parameter are copied;
		// the rest of execute is inherited.
		if (!inValue.equals(getRuleParameter())) {
			return true;
		}
		return false;
	}

}
