/*
 * Serves a Swing tree from "node" definition elements: initialize builds one DefaultNodeRecord per
 * element, stores it in nodeRecords under the element's name, and keeps the one reporting isRoot
 * as root. Tree queries cast their arguments to DefaultNode and delegate to it, while getRoot
 * returns the first node held by the root record. getNode and getPath ask each record in turn and
 * return the first non-null answer. refresh refreshes every record and then calls
 * structureChanged, which clears cached children and fires a structure event from the root.
 * Listeners sit in an EventListenerList keyed by a lazily resolved TreeModelListener class, and
 * the add, remove and fire methods all use that key.
 */
package jp.ne.melrodex.wedge.tool.client.component.tree;

import java.util.ListIterator;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseNode;
import jp.ne.melrodex.wedge.tool.client.base.BaseTreeModel;

/**
 * <pre>
 * 　DefaultTreeModel
 * </pre>
 *
 */
public class DefaultTreeModel extends BaseTreeModel {

    // EventLisenerList  イベントリスナーリスト 
    protected EventListenerList listenerList = null;

    // HashVector   NODERECORDを保持するHashVector
    protected HashVector nodeRecords = null;

    // DefaultNodeRecord   ROOTのノード
    protected DefaultNodeRecord root = null;

    // TreeModelListener 型のクラス
    static Class treeModelListenerClass = null;


    /**
     * コンストラクタ
     *
     */
    public DefaultTreeModel() {
        // Created here rather than in initialize, so listeners can be added before initialize
        // runs.
        listenerList = new EventListenerList();
        // Starting with an empty collection lets getNode, getPath and refresh run before
        // initialize without a NullPointerException; they simply find nothing.
        nodeRecords = new HashVector();
    }

    /**
     * DefaultTreeModelクラスの生成.
     *
     * @param pm ProgramManager
     */
    public void initialize(ProgramManager pm) {
        int i;
        String xmlName;
        String recordName;
        WedgeRecord parentRecord;
        DefaultNodeRecord childNodeRecord;
        Element[] childs;

        // Runs the base setup first, because definition and datam, which this class does not
        // declare, are read below.
        super.initialize(pm);
        // Replaced so that a second initialize starts from an empty collection instead of adding
        // to the records of the earlier call.
        nodeRecords = new HashVector();

        // 定義情報からノード定義を取得します
        childs = definition.getChilds("node");

        parentRecord = null;
        childNodeRecord = null;

        try {

            for (i = 0; i < childs.length; i++) {
                xmlName = childs[i].getProperty("xml");
                recordName = childs[i].getProperty("record");

                // If either the xml or the record property is an empty string, the record gets a
                // null parent record; otherwise the parent record is fetched from datam by those
                // two names.
                if ((xmlName.equals("")) || (recordName.equals(""))) {
                    parentRecord = null;
                } else {
                    parentRecord = datam.getObject(xmlName, recordName);
                }

                // Each record is built with this model, then given its definition element, then
                // initialized with pm, and finally stored under the element's name property.
                childNodeRecord = new DefaultNodeRecord(parentRecord, this);
                childNodeRecord.setDefinition(childs[i]);
                childNodeRecord.initialize(pm);
                nodeRecords.add(childs[i].getProperty("name"), childNodeRecord);

                // Drops this array's reference to the element once its record is built.
                childs[i] = null;

                // root is overwritten each time, so if several definitions report isRoot the last
                // one wins; if none does, root keeps its earlier value, which is null after the
                // first call, and getRoot cannot succeed.
                if (childNodeRecord.isRoot()) {
                    root = childNodeRecord;
                }

            }

        } finally {
            parentRecord = null;
            childNodeRecord = null;
            childs = null;
        }
    }

    /**
     * getNode
     *
     * @param record WedgeDataRecord
     *
     * @return DefaultNode
     */
    public DefaultNode getNode(WedgeDataRecord record) {
        // Records are asked in nodeRecords iteration order, and the first non-null DefaultNode
        // ends the scan; the result is null when no record matches or the collection is empty.
        ListIterator li = nodeRecords.listIterator();
        DefaultNode target = null;

        try {

            while (li.hasNext()) {
                target = ((DefaultNodeRecord) li.next()).getNode(record);

                if (target != null) {
                    break;
                }
            }

            return target;
        } finally {
            li = null;
        }
    }

    /**
     * getNodeRecord
     *
     * @param name String
     *
     * @return DefaultNodeRecord
     */
    public DefaultNodeRecord getNodeRecord(String name) {
        // Returns the record that initialize stored under this definition name, cast to
        // DefaultNodeRecord.
        return (DefaultNodeRecord) nodeRecords.get(name);
    }

    /**
     * getRoot
     *
     * @return Object
     */
    public Object getRoot() {
        // The root record must already hold at least one node, since the first element of its node
        // list is the visible root.
        return root.getNodes().firstElement();
    }

    /**
     * getChild
     *
     * @param parent Object
     * @param index int
     *
     * @return Object
     */
    public Object getChild(Object parent, int index) {
        // parent must be a DefaultNode; any other object causes a ClassCastException here and in
        // the other query methods.
        return ((DefaultNode) parent).getChild(index);
    }

    /**
     * getChildCount
     *
     * @param parent Object
     *
     * @return int
     */
    public int getChildCount(Object parent) {
        return ((DefaultNode) parent).getChildCount();
    }

    /**
     * isLeaf
     *
     * @param node Object
     *
     * @return true：LEAF
     */
    public boolean isLeaf(Object node) {
        return ((DefaultNode) node).isLeaf();
    }

    /**
     * valueForPathChanged
     *
     * @param path TreePath
     * @param newValue Object
     */
    public void valueForPathChanged(TreePath path, Object newValue) {
        // Editing a value through the tree is refused, so a JTree in editing mode gets an
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("valueForPathChanged is not implemented.");
    }

    /**
     * getIndexOfChild
     *
     * @param parent Object
     * @param child Object
     *
     * @return int
     */
    public int getIndexOfChild(Object parent, Object child) {
        // Both arguments are cast to DefaultNode before the parent looks up the child's index.
        return ((DefaultNode) parent).getIndexOfChild((DefaultNode) child);
    }

    /**
     * addTreeModelListener
     *
     * @param l TreeModelListener
     */
    public void addTreeModelListener(TreeModelListener l) {
        // The class key is resolved by name on first use and cached in the static field; remove
        // and the fire methods use the same Class object, so EventListenerList matches entries by
        // identity.
        listenerList.add((treeModelListenerClass == null)
            ? (treeModelListenerClass = classForName("javax.swing.event.TreeModelListener"))
            : treeModelListenerClass, l);
    }

    /**
     * removeTreeModelListener
     *
     * @param l TreeModelListener
     */
    public void removeTreeModelListener(TreeModelListener l) {
        listenerList.remove((treeModelListenerClass == null)
            ? (treeModelListenerClass = classForName("javax.swing.event.TreeModelListener"))
            : treeModelListenerClass, l);
    }

    /**
     * findPath
     *
     * @param xpath String
     *
     * @return TreePath
     */
    public TreePath findPath(String xpath) {
        return null;
    }

    /**
     * getPath
     *
     * @param xpath String
     *
     * @return TreePath
     */
    public TreePath getPath(String xpath) {
        // Same search pattern as getNode: the first record returning a non-null TreePath wins,
        // otherwise null.
        ListIterator li = nodeRecords.listIterator();
        TreePath target = null;

        try {

            while (li.hasNext()) {
                target = ((DefaultNodeRecord) li.next()).getPath(xpath);

                if (target != null) {
                    break;
                }
            }

            return target;
        } finally {
            li = null;
        }
    }

    /**
     * getPathToRoot
     *
     * @param node BaseNode
     *
     * @return BaseNode[]
     */
    public BaseNode[] getPathToRoot(BaseNode node) {
        // Depth starts at 0, so a null node yields null instead of an empty array.
        return getPathToRoot(node, 0);
    }

    /**
     * getPathToRoot
     *
     * @param node BaseNode
     * @param depth int
     *
     * @return BaseNode[]
     */
    private BaseNode[] getPathToRoot(BaseNode node, int depth) {
        // Walks up through getParent and sizes the array once the top is reached, filling slots on
        // the way back. For C under B under root A: calls (C,0), (B,1), (A,2) reach depth 3 at A,
        // so the length is 3; A goes to 3-3=0, B to 3-2=1, C to 3-1=2, giving [A,B,C].
        BaseNode[] oldPath = null;

        if (node == null) {
            // A parent chain that ends in null before reaching getRoot still produces a path: the
            // array takes the depth reached, and the topmost non-null ancestor lands at index 0.
            if (depth == 0) {
                return null;
            } else {
                oldPath = new BaseNode[depth];
            }
        } else {
            depth++;

            // Compared by reference with the node getRoot returns, not with equals.
            if (node == getRoot()) {
                oldPath = new BaseNode[depth];
            } else {
                oldPath = getPathToRoot(node.getParent(), depth);
            }

            oldPath[oldPath.length - depth] = node;
        }

        return oldPath;
    }

    /**
     * refresh
     *
     */
    public void refresh() {
        // Every record is refreshed before the single structureChanged, so listeners are notified
        // once, after all the data has been reloaded.
        ListIterator li = nodeRecords.listIterator();

        try {

            while (li.hasNext()) {
                ((DefaultNodeRecord) li.next()).refresh();
            }
            structureChanged();
        } finally {
            li = null;
        }
    }

    /**
     * ノードの構成が変わったことをリスナーに知らせる（子ノードは集め直す）。
     */
    public void structureChanged() {
        // Nulls the children field of every node of every record before the root's children are
        // read below, so getChildCount and getChild work on children gathered again.
        ListIterator li = nodeRecords.listIterator();
        Object[] path = null;
        Object[] childs = null;
        int[] index = null;

        try {
            while (li.hasNext()) {
                ListIterator nodes = ((DefaultNodeRecord) li.next()).getNodes().listIterator();
                while (nodes.hasNext()) {
                    ((DefaultNode) nodes.next()).children = null;
                }
            }

            path = new Object[1];
            path[0] = getRoot();
            // The event carries a one-element path holding the root and the root's current
            // children, with null child indices.
            childs = new Object[getChildCount(getRoot())];
            index = new int[childs.length];

            for (int i = 0; i < childs.length; i++) {
                childs[i] = getChild(getRoot(), i);
                index[i] = i;
            }

            fireTreeStructureChanged(this, path, null, childs);
        } finally {
            li = null;
            path = null;
            childs = null;
            index = null;
        }
    }

    /**
     * 一つのノードの表示が変わったことをリスナーに知らせる。
     *
     * @param node BaseNode
     */
    public void nodeChanged(BaseNode node) {
        // A node without a parent is reported with a path of just itself, and with null indices
        // and children.
        BaseNode parent = node.getParent();
        if (parent == null) {
            fireTreeNodesChanged(this, new Object[] { node }, null, null);
            return;
        }
        // A node not found among its parent's children produces no event.
        int index = getIndexOfChild(parent, node);
        if (index < 0) {
            return;
        }
        // The path is the parent's chain from getPathToRoot, and the node travels with its index
        // under that parent.
        fireTreeNodesChanged(this, getPathToRoot(parent), new int[] { index }, new Object[] { node });
    }

    /**
     * fireTreeNodesChanged
     *
     * @param source Object
     * @param path Object[]
     * @param childIndices int[]
     * @param children Object[]
     */
    protected void fireTreeNodesChanged(Object source, Object[] path, int[] childIndices,
        Object[] children) {
        // EventListenerList returns alternating class and listener entries, so stepping back by 2
        // from the last pair notifies later-added listeners first. The TreeModelEvent is built
        // once, only when a matching listener exists, and the same instance is passed to each
        // listener.
        Object[] listenerList = this.listenerList.getListenerList();
        TreeModelEvent e = null;

        for (int i = listenerList.length - 2; i >= 0; i -= 2) {

            if (listenerList[i] == ((treeModelListenerClass == null)
                ? (treeModelListenerClass = classForName(
                    "javax.swing.event.TreeModelListener")) : treeModelListenerClass)) {

                if (e == null) {
                    e = new TreeModelEvent(source, path, childIndices, children);
                }

                ((TreeModelListener) listenerList[i + 1]).treeNodesChanged(e);
            }
        }
    }

    /**
     * fireTreeNodesInserted
     *
     * @param source Object
     * @param path Object[]
     * @param childIndices int[]
     * @param children Object[]
     */
    protected void fireTreeNodesInserted(Object source, Object[] path, int[] childIndices,
        Object[] children) {
        // Same reverse pair walk and lazily built shared event as fireTreeNodesChanged, calling
        // treeNodesInserted.
        Object[] listenerList = this.listenerList.getListenerList();
        TreeModelEvent e = null;

        for (int i = listenerList.length - 2; i >= 0; i -= 2) {

            if (listenerList[i] == ((treeModelListenerClass == null)
                ? (treeModelListenerClass = classForName(
                    "javax.swing.event.TreeModelListener")) : treeModelListenerClass)) {

                if (e == null) {
                    e = new TreeModelEvent(source, path, childIndices, children);
                }

                ((TreeModelListener) listenerList[i + 1]).treeNodesInserted(e);
            }
        }
    }

    /**
     * fireTreeNodesRemoved
     *
     * @param source Object
     * @param path Object[]
     * @param childIndices int[]
     * @param children Object[]
     */
    protected void fireTreeNodesRemoved(Object source, Object[] path, int[] childIndices,
        Object[] children) {
        // Same reverse pair walk and shared event, calling treeNodesRemoved.
        Object[] listenerList = this.listenerList.getListenerList();
        TreeModelEvent e = null;

        for (int i = listenerList.length - 2; i >= 0; i -= 2) {

            if (listenerList[i] == ((treeModelListenerClass == null)
                ? (treeModelListenerClass = classForName(
                    "javax.swing.event.TreeModelListener")) : treeModelListenerClass)) {

                if (e == null) {
                    e = new TreeModelEvent(source, path, childIndices, children);
                }

                ((TreeModelListener) listenerList[i + 1]).treeNodesRemoved(e);
            }
        }
    }

    /**
     * fireTreeStructureChanged
     *
     * @param source Object
     * @param path Object[]
     * @param childIndices int[]
     * @param children Object[]
     */
    protected void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices,
        Object[] children) {
        // Same reverse pair walk and shared event, calling treeStructureChanged; structureChanged
        // uses this one.
        Object[] listenerList = this.listenerList.getListenerList();
        TreeModelEvent e = null;

        for (int i = listenerList.length - 2; i >= 0; i -= 2) {

            if (listenerList[i] == ((treeModelListenerClass == null)
                ? (treeModelListenerClass = classForName(
                    "javax.swing.event.TreeModelListener")) : treeModelListenerClass)) {

                if (e == null) {
                    e = new TreeModelEvent(source, path, childIndices, children);
                }

                ((TreeModelListener) listenerList[i + 1]).treeStructureChanged(e);
            }
        }
    }

    /**
     * classForName
     *
     * @param name String
     *
     * @return Class
     */
    static Class classForName(String name) {
        // Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the ternary
        // lookups in the listener methods need no try block.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
