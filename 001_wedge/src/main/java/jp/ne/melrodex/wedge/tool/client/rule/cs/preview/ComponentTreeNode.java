/*
 * Adapts a designer component to Swing's TreeNode so that a tree can show the component hierarchy.
 * The constructor captures the component's layout and component records, and setProperties must
 * run before the tree queries the node, because it fills the component ID, parent ID and child
 * flag that the other methods read. Children are not stored: each query rescans the CS_LAYOUT
 * record set held in the program manager's data. Children and parents are resolved through the
 * shared nodes table, which is keyed by component ID, and the node falls back to the tree model's
 * root when there is no parent ID.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;

/**
* コンポーネントツリーノード。
*/
public class ComponentTreeNode implements TreeNode {
	// ProgramManager
	private ProgramManager pm = null;
	// JTreeModel
	private TreeModel treeModel = null;
	// DComponent
	private DComponent c = null;
	// Layout Record
	private WedgeDataRecord layout = null;
	// Component Record
	private WedgeDataRecord component = null;
	// Component ID
	private String componentId = null;
	// 親COMPONENT ID
	private String parentComponentId = null;
	// 子を許可する場合はtrue
	private boolean isAllowChildren = false;
	// リーフならtrue
	private boolean isLeaf = false;
	// Node Hashtable
	private Hashtable nodes = null;
	
	/**
	* このクラスのインスタンスを構築します。
	*/
	public ComponentTreeNode(ProgramManager pm, TreeModel treeModel, DComponent c, Hashtable nodes) {
		this.pm = pm;
		this.treeModel = treeModel;
		this.c = c;
		this.nodes = nodes;
		// The records are taken once here, and setProperties reads only these copies of the
		// references, so records replaced on c afterwards are not seen.
		this.layout = c.getLayoutRecord();
		this.component = c.getComponentRecord();
	}
	
	/**
	* リソースを解放します。
	*/
	public void terminate() {
		nodes = null;
		parentComponentId = null;
		componentId = null;
		component = null;
		layout = null;
		c = null;
		treeModel = null;
		pm = null;
	}
	
	/**
	* finalizeします。
	*/
	public void finalize() throws Throwable {
		try {
			terminate();
		} finally {
			super.finalize();
		}
	}

	/**
	* プロパティを設定します。
	*/
	public void setProperties() {
		// コンポーネントIDを取得します。
		componentId = component.getObject("ID").getValue();
		
		// 親コンポーネントIDを取得します。
		parentComponentId = layout.getObject("PARENT_COMPONENT").getValue();
		
		// 基本クラスを取得します。
		String baseClassType = component.getObject("BASECLASS_TYPE").getValue();
		
		// Only panel, tab and split base types may have children, compared ignoring case, so
		// "component_tab" also qualifies; every other type reports itself as a leaf even if layout
		// rows name it as a parent.
		if (baseClassType.equalsIgnoreCase("COMPONENT_PANEL")
		|| baseClassType.equalsIgnoreCase("COMPONENT_TAB")
		|| baseClassType.equalsIgnoreCase("COMPONENT_SPLIT")) {
			isAllowChildren = true;
		} else {
			isAllowChildren = false;
		}
	}
	
	/**
	* このノードの文字列表現を返します。
	*
	* @return 文字列表現
	*/
	public String toString() {
		return DLibrary.getName(component);
	}
	
	/**
	* DComponent を取得します。
	*
	* @return DComponent
	*/
	public DComponent getComponent() {
		return this.c;
	}
	
	/**
	* 子TreeNodeを列挙するEnumerationを返します。
	*
	* @return Enumeration
	*/
	public Enumeration children() {
		return getChildren().elements();
	}
	
	/**
	* 子ノードList
	*/
	private Vector getChildren () {
		Vector list = null;
		WedgeRecord layout = null;
		WedgeDataRecord record = null;
		try {
			list = new Vector();
			// A non-container returns an empty list without touching the layout data.
			if (isAllowChildren == false) return list;
			
			// 現在のパネルの子コンポーネントを取得します。
			layout = pm.data.getObject("CS", "CS_LAYOUT");
			int size = layout.getSize();
			// The first pass calls firstObject and later passes call nextObject, so each call
			// rewinds the shared layout cursor and visits all size records once.
			for (int i=0; i<size; i++) {
				if (i == 0) {
					record = layout.firstObject();
				} else {
					record = layout.nextObject();
				}
				
				// Children keep layout-record order; if nodes has no entry for a child's ID, a
				// null element is added to the list.
				if (record.getObject("PARENT_COMPONENT").getValue().equals(componentId)) {
					list.addElement(nodes.get(record.getObject("COMPONENT_ID").getValue()));
				}
			}
			return list;
		} finally {
			list = null;
			record = null;
		}
	}
	
	/**
	* 子を許可するかどうかを返します。
	*
	* @return 子を許可する場合はtrue
	*/
	public boolean getAllowsChildren() {
		return isAllowChildren;
	}
	
	/**
	* 指定されたインデックス番目の子TreeNodeを返します。
	*
	* @param childIndex 取り出す子TreeNodeのインデックス
	* @return TreeNode
	*/
	public TreeNode getChildAt(int childIndex) {
		Vector list = null;
		try {
			list = getChildren();
			// An index past the end returns null instead of throwing, but a negative index still
			// throws from Vector.get.
			if (childIndex >= list.size()) {
				return null;
			}
			return (TreeNode)list.get(childIndex);
		} finally {
			list = null;
		}
	}
	
	/**
	* 子TreeNodeの数を返します。
	*
	* @return 子TreeNodeの数
	*/
	public int getChildCount() {
		// The count comes from a full layout scan on every call.
		return getChildren().size();
	}
	
	/**
	* 指定したTreeNodeのインデックスを返します。
	*
	* @param node 指定したTreeNode
	* @return インデックス
	*/
	public int getIndex(TreeNode node) {
		Vector list = null;
		int index = 0;
		try {
			list = getChildren();
			// Children are matched by identity, and a node that is not found yields the child
			// count rather than -1; with 3 children, an unknown node gives 3.
			for (ListIterator iterator = list.listIterator(); iterator.hasNext();) {
				if (iterator.next() == node) break;
				index++;
			}
			return index;
		} finally {
			list = null;
		}
	}

	/**
	* このノードの親TreeNodeを返します。
	* 親コンポーネントIDが無い場合はツリーのルートを返します。
	*
	* @return 親TreeNode
	*/
	public TreeNode getParent() {
		TreeNode parent = null;
		// A null or empty parent ID marks a top-level component, whose parent is the model root.
		if (parentComponentId == null || parentComponentId.length() == 0) {
			parent = (TreeNode)treeModel.getRoot();
		} else {
			parent = (TreeNode)nodes.get(parentComponentId);
		}
		return parent;
	}
	
	/**
	* このノードがリーフノード（葉ノード）ならばtrueを返します。
	*
	* @return このノードがリーフならtrue
	*/
	public boolean isLeaf() {
		return !isAllowChildren;
	}
}
