/*
 * Calls resetModified on the program manager when one is set. getObject returns TRUE only while
 * the action status is 0, which execute leaves unchanged.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

/**
 * ProgramManager の更新状態をリセットする。
 * <p>
 * ProgramManager#resetModified()
 * </p>
 */
public class ResetModify extends AbstractClientRule {

	public void setObject(Object[] data) {}

	public void execute() throws Exception {
		if (this.pm != null)
			this.pm.resetModified();
	}

	public Object[] getObject() {
		Object[] ret = new Object[1];
		if (this.action.getStatus() == 0)
			ret[0] = Boolean.TRUE;
		else
			ret[0] = Boolean.FALSE;
		return ret;
	}
}
