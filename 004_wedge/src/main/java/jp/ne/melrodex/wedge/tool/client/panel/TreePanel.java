/*
 * Creates the tree for a left-side tab by reflection from treeClassName, falling back to the
 * DefaultTree class when no name is set.
 */
package jp.ne.melrodex.wedge.tool.client.panel;

import jp.ne.melrodex.wedge.tool.client.base.BaseTree;
import jp.ne.melrodex.wedge.tool.client.base.BaseTreePanel;

/**
 * タイトル: TreePanel
 * 説明: 左タブパネルです。
 */
public class TreePanel extends BaseTreePanel{

	private static final String DEFAULT_TREE = "jp.ne.melrodex.wedge.tool.client.component.tree.DefaultTree";
	public BaseTree getTreeInstance(){
		Object inst = null;
		Class cls = null;

		try{
			// A null or empty name is replaced in the field itself, so later calls reuse the
			// default.
			if(treeClassName == null || treeClassName.equals("")){
				treeClassName = DEFAULT_TREE;
			}
			
			cls = Class.forName(treeClassName);
			inst = cls.newInstance();
			return (BaseTree)inst;
		}catch(Exception e){
			cls = null;
			inst = null;
			// Any reflection or cast failure is rethrown unchecked, carrying the original
			// exception's text.
			throw new RuntimeException("" + e);
		}finally{
			cls = null;
			inst = null;
		}
	}
	public void terminate(){
		super.terminate();
	}

	public void findNode(String find){
		super.findNode(find);
	}
}
