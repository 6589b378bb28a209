package jp.ne.melrodex.wedge.tool.client.base;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;

/**
 * Abstract tree model bound to one BaseTree through view; subclasses provide the node structure
 * and listener handling.
 */
public abstract class BaseTreeModel implements BaseInterface, TreeModel {

	// 情報の参照
	protected ProgramManager pm = null;
	protected WedgeDataManager datam = null;

	protected Element definition = null;
	protected String name = "";

	// 親オブジェクトの参照
	protected BaseTree view = null;

	public boolean isActive() {
		// view must be set with setView first, or this throws.
		return this.view.isActive();
	}

	public void initialize(ProgramManager a_manager) {
		this.pm = a_manager;
		this.datam = a_manager.data;
		// setDefinition must be called before initialize, since the name comes from the
		// definition's "name" property.
		this.name = this.definition.getProperty("name");
	}

	/**
	 * view is not cleared, so the model still refers to its tree after terminate.
	 */
	public void terminate() {
		this.name = null;
		this.definition = null;
		this.datam = null;
		this.pm = null;
	}

	// ---------------------
	// *** Setter/Getter ***
	// ---------------------
	public final void setDefinition(Element a_element) {
		this.definition = a_element;
	}

	public final void setView(BaseTree a_view) {
		this.view = a_view;
	}

	// ---------------------
	// *** Others ***
	// ---------------------
	public abstract void refresh();

	/**
	 * ノードからTreePathを取得<br>
	 * @param   a_name   NodeName
	 * @return  TreePath 
	 */
	public abstract TreePath getPath(String a_name);

	/**
	 * フォルダーツリーを検索しTreePathを取得<br>
	 * @param   a_name   NodeName
	 * @return  TreePath 
	 */
	public abstract TreePath findPath(String a_name);

	/**
	 * ノードからルートまでのノード配列取得<br>
	 * @param  aNode ノード
	 * @return BaseNode[] BaseNodeの配列
	 */
	public abstract BaseNode[] getPathToRoot(BaseNode aNode);
	
	/**
	 * モデルからリスナーの削除<br>
	 * @param  attacher TreeModelListener
	 */
	public abstract void removeTreeModelListener(TreeModelListener attacher);

	/**
	 * モデルへリスナーの追加<br>
	 * @param  attacher TreeModelListener
	 */
	public abstract void addTreeModelListener(TreeModelListener attacher);

	/**
	 * ルートからの指定ノードのChild位置取得<br>
	 * @param   parent 親ノード
	 * @param   child  子ノード
	 * @return  int    親ノードの中での子ノードの位置
	 */
	public abstract int getIndexOfChild(Object parent, Object child);

	/**
	 * 新たな値をセットし、変更リストへ加える<br>
	 * @param   newValue 新しい値
	 * @param   path パス
	 */
	public abstract void valueForPathChanged(TreePath path, Object newValue);

	/**
	 * 
	 * ノードがLeaf（末端節点）か判断する。<br>
	 * 引数：ノード
	 * 戻値：boolean(true，false)
	 */
	public abstract boolean isLeaf(Object node);

	/**
	 * 
	 * 子ノード数を取得する。<br>
	 * 引数：親ノード
	 * 戻値：int(子ノード数)
	 */
	public abstract int getChildCount(Object parent);

	/**
	 * 
	 *  子ノードを取得する。<br>
	 * 引数：親ノード,子ノードの位置
	 * 戻値：Object(子ノード)
	 */
	public abstract Object getChild(Object parent, int index);

	/**
	 * 
	 * ルートノードを取得する。<br>
	 * 引数：無し
	 * 戻値：Object(ルートノード)
	 */
	public abstract Object getRoot();
}
