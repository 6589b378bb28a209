/*
 * Takes a BaseNode as inputs[0], has the subclass compute a label in execute, and returns that
 * label as getObject's single element.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.tool.client.base.BaseNode;

public abstract class AbstractGetNodeLabel extends AbstractClientRule {
	private BaseNode self = null;
	private String label = null;

	public final void execute() throws Exception {
		label = getLabel(self);
	}

	public abstract String getLabel(BaseNode self);

	public final void setObject(Object[] inputs) {
		self = (BaseNode)inputs[0];
	}

	public final Object[] getObject() {
		Object[] arrays = { label };
		return arrays;
	}
}
