/*
 * A JTree view over a BaseTreeModel that draws nodes with BaseTreeRenderer, selects and scrolls to
 * nodes by name through the model's getPath and findPath, and reloads the model on activate or
 * refresh. The model field is never assigned here except to null, so a subclass must set it before
 * findNode, setSelectedNode(String), activate or refresh is called. terminate releases the
 * references and terminates the model, and finalize calls terminate.
 */
package jp.ne.melrodex.wedge.tool.client.base;

import java.awt.Point;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;

public class BaseTree extends JTree implements BaseInterface, BaseViewInterface {

	protected BaseTreeModel model = null;
	protected String name = "";
	protected Element definition = null;
	protected ProgramManager pm = null;
	protected boolean active = false;

	public BaseTree() {
		super();
		this.setCellRenderer(new BaseTreeRenderer());
	}

	public void initialize(ProgramManager a_manager) {
		this.pm = a_manager;
	}

	public void terminate() {
		this.name = null;
		this.definition = null;
		this.pm = null;
		if (this.model != null) {
			this.model.terminate();
			this.model = null;
		}
	}

	public void finalize() throws Throwable {
		try {
			terminate();
		} finally {
			super.finalize();
		}
	}

	public final void setDefinition(Element a_element) {
		this.definition = a_element;
	}

	public final Element getDefinition() {
		return this.definition;
	}

	/**
	 * オブジェクトの表示状態を返す<br>
	 * @return true 表示状態
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * オブジェクトを表示状態にする
	 */
	public void activate() {
		active = true;
		// Activation always reloads the model, so a view shown again reflects current data.
		refresh();
	}

	/**
	 * オブジェクトを非表示状態にする
	 */
	public void deactivate() {
		active = false;
	}

	/**
	 * マウスのポイントがあるノードを返す
	 * @param aPoint ノードを得るマウスのポイント
	 * @return マウスのポイントにおけるノード
	 */
	public BaseNode getTreeNode(Point aPoint) {
		TreePath tp = this.getPathForLocation(aPoint.x, aPoint.y);

		// Gives null when no row lies under the point; otherwise the node must be a BaseNode, or
		// the cast throws.
		return tp == null ? (BaseNode) null : (BaseNode) tp.getLastPathComponent();
	}

	/**
	 * DomNodeNameに対応するTreeNodeを選択状態にする
	 * @param a_name 選択するノードのDomNodeName
	 */
	public void findNode(String a_name) {

		int[] selected = this.getSelectionRows();
		int row = selected != null && selected.length != 0 ? selected[0] : 0;
		int count = this.getRowCount();
		int len = a_name.length();
		TreePath path = model.findPath(a_name);

		// When findPath gives null, the selection and scroll position stay as they are.
		if (path != null) {
			this.setSelectedNode(path);
			this.scrollPathToVisible(path);
		}
	}

	/**
	 * DomNodeNameに対応するTreeNodeを選択状態にする
	 * @param a_name 選択するノードのDomNodeName
	 */
	public void setSelectedNode(String a_name) {
		TreePath path = model.getPath(a_name);
		this.setSelectedNode(path);
		this.scrollPathToVisible(path);
	}

	/**
	 * TreePathに対応するTreeNodeを選択状態にする
	 * @param a_path TreeNodeの表すTreePath
	 */
	public void setSelectedNode(TreePath a_path) {
		if (a_path == null) {
			return;
		}
		super.setSelectionPath(a_path);
	}

	public void upFolder() {};

	public boolean isFocusCycleRoot() {
		// Makes the tree its own focus traversal cycle root, so keyboard focus traversal cycles
		// within it.
		return true;
	}


		
	/*================== setter/getter ===================*/

	public final void setName(String a_name) {
		this.name = a_name;
	}

	public final String getName() {
		return this.name;
	}

	/**
	 * モデルの取得
	 */
	public final BaseTreeModel getBaseModel() {
		return model;
	}

	/**
	 * リフレシュ
	 */
	public void refresh() {

		this.model.refresh(); //モデルのリフレッシュ
		// Installing the same model again makes JTree drop its cached expansion state and
		// redisplay from the refreshed model.
		this.setModel(this.model);

	}
}
