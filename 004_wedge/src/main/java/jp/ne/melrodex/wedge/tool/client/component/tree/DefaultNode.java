/*
 * Represents one WedgeRecord row, or the single root entry, as a tree node. It copies the ID,
 * names, memo and type from the row when it is created, and again whenever its container rereads
 * it. Its parent comes from the container's parent rule, and its children come from a scan of
 * every node in every node record of the model, keeping those whose parent is this node. Both are
 * computed on first request and then cached. A change to any field of the row is passed to
 * DefaultNodeRecord.nodeChanged, which rereads the values, resets the label and icon, and notifies
 * the model.
 */
package jp.ne.melrodex.wedge.tool.client.component.tree;

import java.util.ListIterator;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecordListener;
import jp.ne.melrodex.wedge.tool.client.base.BaseNode;

/**
 * <pre>
 * 　DefaultNode
 * </pre>
 * DefaultNodeRecord が WedgeRecord の一行ごとに作るツリーのノードです。<br>
 * 親は &lt;parent&gt; 定義のルールで求め、子は親が自分であるノードを
 * モデル内の全ノードレコードから集めます（どちらも最初に要求されたときに求めて保持します）。<br>
 * 行の値が変わると（保存後のルールが ID や名前を移したときなど）、値とラベルを読み直します。
 */
public class DefaultNode extends BaseNode implements WedgeDataRecordListener {

    // DefaultNodeRecord   このノードを作ったノードレコード
    protected DefaultNodeRecord container = null;

    // DefaultNode   親ノード
    protected BaseNode parent = null;

    // boolean   親ノードを求めたか
    protected boolean parentResolved = false;

    // Vector   子ノード（null なら未取得）
    protected Vector children = null;

    /**
     * コンストラクタ
     *
     * @param container DefaultNodeRecord このノードを作ったノードレコード
     * @param record WedgeDataRecord 表示するデータレコード（ルートでは null）
     */
    public DefaultNode(DefaultNodeRecord container, WedgeDataRecord record) {
        this.container = container;
        this.dataRecord = record;
        // The container's definition must already be set, because this node keeps the same node
        // definition.
        this.definition = container.getDefinition();
        readRecord();
    }

    /**
     * 行の値を読む。
     */
    protected void readRecord() {
        WedgeDataRecord record = dataRecord;
        // A node with no row, the root entry, leaves these fields unset here.
        if (record != null) {
            id = getValue(record, "ID");
            physicalName = getValue(record, "PHYSICAL_NAME");
            logicalName = getValue(record, "LOGICAL_NAME");
            comment = getValue(record, "MEMO");
            type = getValue(record, "TYPE");
        }
    }

    /**
     * 行の項目が変わった：値とラベルを読み直す。
     */
    public void wedgeDataIsChanged(String fieldName, String old, String cur) {
        // The field name and values are not used, so any field change rereads the whole row.
        container.nodeChanged(this);
    }

    public void queryDelete() {
    }

    private static String getValue(WedgeDataRecord record, String name) {
        // A missing field reads as an empty string.
        WedgeData data = record.getObject(name);
        return data == null ? "" : data.getValue();
    }

    /**
     * getContainer
     *
     * @return DefaultNodeRecord
     */
    public DefaultNodeRecord getContainer() {
        return container;
    }

    /**
     * getParent
     *
     * @return BaseNode 親ノード（ルート、または親が見つからない場合は null）
     */
    public BaseNode getParent() {
        if (!parentResolved) {
            // The flag is set before the lookup, so a null result (a root node or a parent that is
            // not found) is also cached and the rule runs only once.
            parentResolved = true;
            parent = container.getParentNode(this);
        }
        return parent;
    }

    /**
     * getChild
     *
     * @param index int
     *
     * @return DefaultNode
     */
    public DefaultNode getChild(int index) {
        // An index outside the child list makes Vector.get throw ArrayIndexOutOfBoundsException.
        return (DefaultNode) getChildren().get(index);
    }

    /**
     * getChildCount
     *
     * @return int
     */
    public int getChildCount() {
        return getChildren().size();
    }

    /**
     * isLeaf
     *
     * @return true：LEAF
     */
    public boolean isLeaf() {
        // Answering this builds the child list, so it runs the full scan on first use.
        return getChildCount() == 0;
    }

    /**
     * getIndexOfChild
     *
     * @param child DefaultNode
     *
     * @return int 見つからなければ -1
     */
    public int getIndexOfChild(DefaultNode child) {
        // Vector.indexOf compares with equals and returns -1 when the child is absent.
        return getChildren().indexOf(child);
    }

    /**
     * 子ノードを集める。ノードレコードの定義順、レコードの並び順になる。
     *
     * @return Vector
     */
    protected Vector getChildren() {
        if (children == null) {
            children = new Vector();
            // Example: with node records holding 3 and 10 nodes, the first call checks all 13.
            // Each check calls getParent, which may run that node's parent rule for the first
            // time.
            ListIterator li = container.getModel().nodeRecords.listIterator();
            while (li.hasNext()) {
                ListIterator nodes = ((DefaultNodeRecord) li.next()).getNodes().listIterator();
                while (nodes.hasNext()) {
                    DefaultNode node = (DefaultNode) nodes.next();
                    // Excluding this node prevents a node that resolves to itself as parent from
                    // being listed as its own child.
                    if (node != this && node.getParent() == this) {
                        children.add(node);
                    }
                }
            }
        }
        return children;
    }
}
