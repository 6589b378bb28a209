/*
 * Base tree-node rule: the final setObject stores the first array element as the target node;
 * getObject returns null.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.tool.client.base.BaseNode;

public abstract class AbstractTreeNodeRule extends AbstractClientRule {

	/** 対象ノード **/
	protected BaseNode self = null;

	public final void setObject(java.lang.Object[] obj){
		self = (BaseNode)obj[0];
	}
	public java.lang.Object[] getObject(){
		return null;
	}

}
