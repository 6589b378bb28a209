/*
 * Inverts its parent's parameter test, so the inherited execute copies the rows whose input-0
 * value differs from the rule parameter.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.value;

public class V10xIfUnMatchParamThenCopyValue extends V10xIfMatchParamThenCopyValue {
	public boolean ifCondition(String inString){
		if(!inString.equals(getRuleParameter())){
			return true;
		}
		return false;
	}
}
