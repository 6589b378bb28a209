package jp.ne.melrodex.wedge.tool.client.rule.htmlamc;

import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

/**
 * コンパイルフラグを済みにするルール<br>
 */
public class SetCompiled extends AbstractClientRule {

	public void setObject(Object param[]) {
	}

	public void execute() throws Exception {
		pm.data.getObject("HTMLAMC","CS_FRAME").firstObject().getObject("COMPILED").setValue("1");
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
