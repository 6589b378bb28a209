/*
 * Labels each tree node with the LOGICAL_NAME value from the node's data record.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.tool.client.base.BaseNode;

/**<p><pre>
標準ノードラベル
</pre></p>
 */
public class StdGetNodeLabel extends AbstractGetNodeLabel{

	/**ノードラベルを取得する。
	 */
	public String getLabel(BaseNode node){
		return node.getDataRecord().getObject("LOGICAL_NAME").getValue();
	}
}
