/*
 * Inverts the match filter, so rows whose first input value differs from the rule parameter are
 * copied.
 */
package jp.ne.melrodex.wedge.rule.common.value;

/**
 * 指定した文字列でないときに指定したカラム分をコピーするクラス
 * @see IfMatchParamThenCopyValue
 *
 */
public class IfUnMatchParamThenCopyValue extends IfMatchParamThenCopyValue {
	public boolean ifCondition(String param) {
		if (!param.equals(getRuleParameter())) {
			return true;
		}
		return false;
	}
}
