/*
 * Finds a tree node's parent by matching foreign keys against the parent node record. getParent
 * reads the href from the parent element of the container's definition. getParentByHref looks up
 * that node record and builds column and value lists from the fkeys under the node's own
 * definition. It returns the node for the single matching row.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool.client.base.BaseNode;
import jp.ne.melrodex.wedge.tool.client.component.tree.DefaultNode;
import jp.ne.melrodex.wedge.tool.client.component.tree.DefaultNodeRecord;

/**<p><pre>
標準親ノード取得
</pre></p>
 */
public class StdGetParentNode extends AbstractStdGetParentNode {
	
	/**親ノードを取得する。
	 *@param node ノード
	 *@return BaseNode 親ノード
	 */
	public BaseNode getParent(BaseNode node){
		Element element = ((DefaultNode)node).getContainer().getDefinition().getElement("parent");
		Element ekey = null;
		return getParentByHref(node,element.getProperty("href"));			

	}


	private BaseNode getParentByHref(BaseNode node,String href){
		DefaultNodeRecord nodeRecord = ((DefaultNode)node).getContainer().getModel().getNodeRecord(href);
		Element definition = node.getDefinition();
		WedgeRecord wedgeRecord = nodeRecord.getWedgeRecord();
		WedgeDataRecord wedgeDataRecord=null;
		WedgeObjectIterator result = null;
		BaseNode parentNode = null;
		String[] parents = null;	
		String[] targets = null;
		Element[] childs =null;
		try{
			Element e = definition.getElement("parent").getElement("fkeys");
			if(e != null) childs = e.getChilds();

			int len = childs!=null ?  childs.length : 0;
			// With no fkeys, the first node of the parent node record is returned.
			if(len == 0){
				//親なし
				return (BaseNode)nodeRecord.getNodes().firstElement();
			}

			parents = new String[len];
			targets = new String[len];
			// Example: an fkey with name PARENT_ID and parent ID, on a node whose PARENT_ID is 5,
			// searches for rows whose ID is 5.
			for(int i=0;i<parents.length;i++){
				parents[i] = childs[i].getProperty("parent");	
				targets[i] = node.getDataRecord().getObject(childs[i].getProperty("name")).getValue();
				childs[i]=null;
			}
			result = wedgeRecord.getObject(parents,targets);
			// Zero matches or several matches give null.
			if(result != null && result.size() == 1){
				wedgeDataRecord = (WedgeDataRecord)result.firstObject();
				parentNode = nodeRecord.getNode(wedgeDataRecord);
			}
			return parentNode;
		}finally{
			// Clearing parentNode here does not change the returned value, because the return
			// value is evaluated before the finally block runs.
			wedgeDataRecord=null;
			result = null;
			parentNode = null;
			parents = null;		
			targets = null;
			childs =null;
		}
	}
}
