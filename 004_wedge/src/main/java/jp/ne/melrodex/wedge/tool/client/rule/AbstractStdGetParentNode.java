/*
 * Takes a BaseNode as inputs[0], has the subclass find its parent node in execute, and returns
 * that node as getObject's single element.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.tool.client.base.BaseNode;

public abstract class AbstractStdGetParentNode extends AbstractClientRule {

	private BaseNode self = null;
	private BaseNode parent = null;

	public final void execute() throws Exception {
		parent = getParent(self);
	}

	public abstract BaseNode getParent(BaseNode self);

	public final void setObject(Object[] inputs) {
		self = (BaseNode)inputs[0];
	}

	public final Object[] getObject() {
		Object[] arrays = { parent };
		return arrays;
	}
}
