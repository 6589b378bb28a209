/*
 * Marks the program as not compiled by setting COMPILED on the first HTMLAMC CS_FRAME record to
 * "0". getObject reports TRUE only when action status is 0.
 */
package jp.ne.melrodex.wedge.tool.client.rule.htmlamc;

import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

/** 
 * コンパイルフラグを未の状態にするルール<br>
 */
public class ResetCompiled extends AbstractClientRule {

	public void setObject(Object param[]) {
	}

	public void execute() throws Exception {
		pm.data.getObject("HTMLAMC","CS_FRAME").firstObject().getObject("COMPILED").setValue("0");
	}

	public Object[] getObject() {
		Object[] result = new Object[1];
		if (action.getStatus() == 0)
			result[0] = Boolean.TRUE;
		else
			result[0] = Boolean.FALSE;
		return result;
	}

}
