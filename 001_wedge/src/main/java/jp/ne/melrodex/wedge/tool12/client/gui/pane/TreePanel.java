/*
 * Shows an element as a JTree whose root is the element itself. Children are produced on demand by
 * ElementNode from the element's ViewPolicy tree-child methods, so nodes are rebuilt each time
 * they are asked for and compared by element identity. When the root is a ListElement, a
 * data-change listener reloads the whole tree after additions or removals. Selection is read from
 * and set through the tree by element, with a depth-first search.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.pane;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.util.Enumeration;

import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.ViewPolicy;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.ViewPolicyCollecter;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;

/**
 * 要素のツリーのペイン。ツリーの子は要素の表示方針(ViewPolicy の treeChild)で決まる。
 */
public class TreePanel extends JPanel implements IPane, IFocusPanel {

	private static final long serialVersionUID = 1L;

	private ElementTree tree = new ElementTree();

	public TreePanel() {
		super(new BorderLayout());
		add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	public ElementTree getTree() {
		return tree;
	}

	public IElement getElement() {
		return tree.getRootElement();
	}

	public void setElement(IElement element) {
		tree.setRootElement(element);
	}

	public IElement getSelectedElement() {
		return tree.getNowTreeElement();
	}

	/** ツリーで選択されている要素 */
	public IElement getNowTreeElement() {
		return tree.getNowTreeElement();
	}

	/** ツリーで一番上(ルート要素)が選ばれているか、何も選ばれていなければ true */
	public boolean isNowTopShowing() {
		IElement e = tree.getNowTreeElement();
		return e == null || e == tree.getRootElement();
	}

	/**
	 * A tree has no selected attribute, so this returns null and the setter below does nothing.
	 */
	public IAttribute getSelectedAttribute() {
		return null;
	}

	public void setValueAtSelectedAttribute(IAttribute attribute) {
	}

	public boolean setSelectListElementAt(IElement element) {
		return tree.select(element);
	}

	public JMenu getPaneMenu() {
		return null;
	}

	public void editingStopped(AWTEvent e) {
	}

	/**
	 * 要素のツリー。節の値は要素そのもの。
	 */
	public static class ElementTree extends JTree {

		private static final long serialVersionUID = 1L;

		private transient IElement rootElement = null;

		public ElementTree() {
			// The model starts with a null root, so the tree is empty until setRootElement is
			// called.
			super(new DefaultTreeModel(null));
		}

		public DefaultTreeModel getTreeModel() {
			return (DefaultTreeModel) getModel();
		}

		public IElement getRootElement() {
			return rootElement;
		}

		/** a list shown as the root: its added or removed elements are shown at once */
		private final transient jp.ne.melrodex.wedge.tool12.common.element.IDataChangeListener rootListener
				= new jp.ne.melrodex.wedge.tool12.common.element.IDataChangeListener() {
			public void dataChanged(jp.ne.melrodex.wedge.tool12.client.command.ICommand command) {
				if (getTreeModel().getRoot() != null)
					getTreeModel().nodeStructureChanged((javax.swing.tree.TreeNode) getTreeModel().getRoot());
			}
		};

		public void setRootElement(IElement element) {
			// The listener is removed from the old list before it is added to the new one, so a
			// replaced root no longer reloads this tree.
			if (rootElement instanceof jp.ne.melrodex.wedge.tool12.common.element.ListElement)
				((jp.ne.melrodex.wedge.tool12.common.element.ListElement) rootElement).removeDataChangeListener(rootListener);
			if (element instanceof jp.ne.melrodex.wedge.tool12.common.element.ListElement)
				((jp.ne.melrodex.wedge.tool12.common.element.ListElement) element).addDataChangeListener(rootListener);
			rootElement = element;
			// The root node has no parent. A null element empties the tree.
			getTreeModel().setRoot(element == null ? null : new ElementNode(null, element));
		}

		/** 選択されている要素 */
		public IElement getNowTreeElement() {
			TreePath p = getSelectionPath();
			// Returns null when nothing is selected or when the last path part is not an
			// ElementNode.
			if (p == null || !(p.getLastPathComponent() instanceof ElementNode))
				return null;
			return ((ElementNode) p.getLastPathComponent()).element;
		}

		/** 要素の節を選ぶ。見つからなければ false */
		public boolean select(IElement element) {
			if (getTreeModel().getRoot() == null)
				return false;
			TreePath p = find(new TreePath(getTreeModel().getRoot()), element);
			if (p == null)
				return false;
			setSelectionPath(p);
			scrollPathToVisible(p);
			return true;
		}

		/**
		 * Searches depth-first in preorder, comparing elements by identity, and returns the first
		 * match. Each step builds child nodes through the policy, so a miss visits the whole tree.
		 */
		private TreePath find(TreePath path, IElement element) {
			ElementNode n = (ElementNode) path.getLastPathComponent();
			if (n.element == element)
				return path;
			for (int i = 0; i < n.getChildCount(); i++) {
				TreePath p = find(path.pathByAddingChild(n.getChildAt(i)), element);
				if (p != null)
					return p;
			}
			return null;
		}
	}

	/**
	 * 要素の節。子は表示方針のツリーの子。
	 */
	public static class ElementNode implements TreeNode {

		private final ElementNode parent;

		private final IElement element;

		public ElementNode(ElementNode parent, IElement element) {
			this.parent = parent;
			this.element = element;
		}

		public IElement getElement() {
			return element;
		}

		/** 要素の表示方針(まだ決まらない要素は null) */
		private ViewPolicy policy() {
			// A policy stored on the element under VIEW_POLICY is used first. Otherwise it is
			// looked up, and a RuntimeException from the lookup yields null.
			Object v = element.getValue(ViewPolicyCollecter.VIEW_POLICY);
			if (v instanceof ViewPolicy)
				return (ViewPolicy) v;
			try {
				return ViewPolicyCollecter.getViewPolicy(element);
			} catch (RuntimeException e) {
				return null;
			}
		}

		public TreeNode getChildAt(int childIndex) {
			// A new node is made on every call. The index is expected to be below getChildCount.
			return new ElementNode(this, policy().getTreeChild(element, childIndex));
		}

		public int getChildCount() {
			// A terminated element reports no children without consulting any policy, and so does
			// an element whose policy is null.
			ViewPolicy p = element.isTerminated() ? null : policy();
			return p == null ? 0 : p.getTreeChildCount(element);
		}

		public TreeNode getParent() {
			return parent;
		}

		/**
		 * The index is found by element identity and is -1 when the element is absent. The cast
		 * assumes the node is an ElementNode.
		 */
		public int getIndex(TreeNode node) {
			for (int i = 0; i < getChildCount(); i++) {
				if (((ElementNode) getChildAt(i)).element == ((ElementNode) node).element)
					return i;
			}
			return -1;
		}

		public boolean getAllowsChildren() {
			return true;
		}

		/**
		 * The result depends on the current child count, so a node can change between leaf and
		 * branch as its data changes.
		 */
		public boolean isLeaf() {
			return getChildCount() == 0;
		}

		public Enumeration<? extends TreeNode> children() {
			// A snapshot is taken, so later changes do not alter an enumeration that was already
			// returned.
			java.util.Vector<TreeNode> v = new java.util.Vector<TreeNode>();
			for (int i = 0; i < getChildCount(); i++)
				v.add(getChildAt(i));
			return v.elements();
		}

		/**
		 * Equality and hashCode both use the element's identity, so freshly built nodes for the
		 * same element count as the same node in paths and selections.
		 */
		public boolean equals(Object o) {
			return o instanceof ElementNode && ((ElementNode) o).element == element;
		}

		public int hashCode() {
			return System.identityHashCode(element);
		}

		public String toString() {
			// The label shown in the tree comes from StaticPolicy.getViewString.
			return StaticPolicy.getViewString(element);
		}
	}
}
