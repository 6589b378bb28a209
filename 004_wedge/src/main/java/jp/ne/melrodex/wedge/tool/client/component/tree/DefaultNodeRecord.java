package jp.ne.melrodex.wedge.tool.client.component.tree;

import java.util.Vector;

import javax.swing.tree.TreePath;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecordListener;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.IconManager;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseNode;
import jp.ne.melrodex.wedge.tool.client.rule.RuleInterface;

/**
 * <pre>
 * 　DefaultNodeRecord
 * </pre>
 * ツリー定義の &lt;node&gt; 一つ分のノード群です。WedgeRecord の一行ごとに
 * DefaultNode を作ります。WedgeRecord の無い定義はノードを一つだけ持ちます。<br>
 * &lt;parent&gt; の無い定義がルートです。
 * <pre>
 * &lt;node name="..." xml="..." record="..." label="..." icon="ICON_..." card="..."
 *       label_rule="StdGetNodeLabel" icon_rule="StdGetNodeIcon"&gt;
 *   &lt;parent href="親の node 名" rule="StdGetParentNode"&gt;
 *     &lt;fkeys&gt;&lt;key name="自分のフィールド" parent="親のフィールド"/&gt;&lt;/fkeys&gt;
 *   &lt;/parent&gt;
 *   &lt;rule name="..."/&gt;   （選択時のルール。DefaultTreePanelControler が実行）
 * &lt;/node&gt;
 * </pre>
 * ルール名は jp.ne.melrodex.wedge.tool.client.rule. からの名前です。<br>
 * WedgeRecord の行の追加・挿入・削除・入れ替えでツリーを作り直し（テーブルの新規作成が
 * fireAdded の後に新しい行のノードを選ぶ、など）、行の値の変化でそのノードを読み直します。
 */
public class DefaultNodeRecord implements WedgeRecordListener {

    // String   ルールのパッケージ
    private static final String RULE_CLASS_PATH = "jp.ne.melrodex.wedge.tool.client.rule.";

    // WedgeRecord   ノードにするデータ（null ならノードは一つ）
    protected WedgeRecord wedgeRecord = null;

    // DefaultTreeModel   このノードレコードを持つモデル
    protected DefaultTreeModel model = null;

    // Element   &lt;node&gt; 定義
    protected Element definition = null;

    // ProgramManager
    protected ProgramManager pm = null;

    // Vector   DefaultNode の一覧
    protected Vector nodes = new Vector();

    /**
     * コンストラクタ
     *
     * @param wedgeRecord WedgeRecord ノードにするデータ（無ければ null）
     * @param model DefaultTreeModel
     */
    public DefaultNodeRecord(WedgeRecord wedgeRecord, DefaultTreeModel model) {
        // The definition is not set here. setDefinition must come before initialize, because
        // creating nodes reads it.
        this.wedgeRecord = wedgeRecord;
        this.model = model;
    }

    /**
     * setDefinition
     *
     * @param definition Element &lt;node&gt; 定義
     */
    public void setDefinition(Element definition) {
        this.definition = definition;
    }

    /**
     * getDefinition
     *
     * @return Element
     */
    public Element getDefinition() {
        return definition;
    }

    /**
     * initialize
     *
     * @param pm ProgramManager
     */
    public void initialize(ProgramManager pm) {
        // pm must be set before refresh, because the label, icon and parent rules are looked up
        // through it.
        this.pm = pm;
        if (wedgeRecord != null) {
            wedgeRecord.addListener(this);
        }
        refresh();
    }

    /**
     * isRoot
     *
     * @return true：&lt;parent&gt; の無い定義
     */
    public boolean isRoot() {
        // Needs the definition to be set.
        return definition.getElement("parent") == null;
    }

    /**
     * getModel
     *
     * @return DefaultTreeModel
     */
    public DefaultTreeModel getModel() {
        return model;
    }

    /**
     * getWedgeRecord
     *
     * @return WedgeRecord
     */
    public WedgeRecord getWedgeRecord() {
        return wedgeRecord;
    }

    /**
     * getNodes
     *
     * @return Vector DefaultNode の一覧
     */
    public Vector getNodes() {
        return nodes;
    }

    /**
     * getNode
     *
     * @param record WedgeDataRecord
     *
     * @return DefaultNode そのレコードのノード、無ければ null
     */
    public DefaultNode getNode(WedgeDataRecord record) {
        for (int i = 0; i < nodes.size(); i++) {
            DefaultNode node = (DefaultNode) nodes.get(i);
            // Matched by identity, not by field values.
            if (node.getDataRecord() == record) {
                return node;
            }
        }
        return null;
    }

    /**
     * getPath
     *
     * @param xpath String ノードの ID
     *
     * @return TreePath ルートからのパス、無ければ null
     */
    public TreePath getPath(String xpath) {
        for (int i = 0; i < nodes.size(); i++) {
            DefaultNode node = (DefaultNode) nodes.get(i);
            // The first node whose ID equals xpath wins. Without a path to the root the result is
            // null.
            if (node.getId().equals(xpath)) {
                BaseNode[] path = model.getPathToRoot(node);
                return path == null ? null : new TreePath(path);
            }
        }
        return null;
    }

    /**
     * データからノードを作り直す。
     *
     */
    public void refresh() {
        for (int i = 0; i < nodes.size(); i++) {
            // Old nodes are detached from their rows, so replaced nodes stop reacting to value
            // changes.
            DefaultNode old = (DefaultNode) nodes.get(i);
            if (old.getDataRecord() != null) {
                old.getDataRecord().removeListener(old);
            }
        }
        nodes = new Vector();

        if (wedgeRecord == null) {
            // Without a WedgeRecord there is exactly one node, which has no row.
            nodes.add(createNode(null));
            return;
        }

        // The rows are collected first, because the label and icon rules may move the cursor.
        int size = wedgeRecord.getSize();
        WedgeDataRecord[] records = new WedgeDataRecord[size];
        for (int i = 0; i < size; i++) {
            // Walks the cursor once from firstObject. Zero rows give no nodes.
            records[i] = (i == 0) ? wedgeRecord.firstObject() : wedgeRecord.nextObject();
        }
        for (int i = 0; i < size; i++) {
            nodes.add(createNode(records[i]));
        }
    }

    /**
     * ノードを作り、ラベルとアイコンを設定する。
     *
     * @param record WedgeDataRecord
     *
     * @return DefaultNode
     */
    protected DefaultNode createNode(WedgeDataRecord record) {
        DefaultNode node = new DefaultNode(this, record);
        if (record != null) {
            // Registered so that value changes in the row reach this node.
            record.addListener(node);
        }
        setLabelAndIcon(node);
        return node;
    }

    /**
     * ノードのラベルとアイコンを設定する。
     *
     * @param node DefaultNode
     */
    protected void setLabelAndIcon(DefaultNode node) {
        WedgeDataRecord record = node.getDataRecord();
        // Definition defaults. These are used for the row-less node, or when a rule gives no first
        // output.
        String label = WedgeMessage.getNaming(definition.getProperty("label"));
        String iconName = definition.getProperty("icon");

        if (record != null) {
            Object[] out = runRule(getRuleName("label_rule", "StdGetNodeLabel"), node);
            // Only the first output element is used.
            if (out != null && out.length > 0 && out[0] != null) {
                label = out[0].toString();
            }
            out = runRule(getRuleName("icon_rule", "StdGetNodeIcon"), node);
            if (out != null && out.length > 0 && out[0] != null) {
                iconName = out[0].toString();
            }
        }
        node.setLabel(label);
        // An unknown icon name gives null, and the renderer then shows its default icon.
        node.setIcon(IconManager.getIcon(iconName));
    }

    /**
     * 行の値が変わったノードを読み直し、モデルに知らせる。
     *
     * @param node DefaultNode
     */
    void nodeChanged(DefaultNode node) {
        // Values are reread before the rules run, so the label and icon come from the new values,
        // and the model is told last.
        node.readRecord();
        setLabelAndIcon(node);
        model.nodeChanged(node);
    }

    /** 行が追加された */
    public void added(WedgeDataRecord source) {
        // Adding, inserting and swapping rebuild the whole model rather than only this record's
        // nodes.
        model.refresh();
    }

    /** 行が挿入された */
    public void inserted(WedgeDataRecord source, WedgeDataRecord inserted) {
        model.refresh();
    }

    /** 行が削除される（まだ WedgeRecord にある）：その行のノード（トランザクションで読み直した行なら同じ ID のノード）を除いてモデルに知らせる */
    public void deleted(WedgeDataRecord source) {
        DefaultNode node = getNode(source);
        // Falls back to matching by ID when the deleted row is a different object from the one the
        // node holds. It needs the node to have a row and the source to have an ID field.
        for (int i = 0; node == null && i < nodes.size(); i++) {
            DefaultNode n = (DefaultNode) nodes.get(i);
            if (n.getDataRecord() != null && source.getObject("ID") != null && n.getId().equals(source.getObject("ID").getValue())) {
                node = n;
            }
        }
        if (node != null) {
            // When matched by ID, the listener is removed from the node's own row, not from
            // source.
            node.getDataRecord().removeListener(node);
            nodes.remove(node);
            // The row is still in WedgeRecord at this point, so refresh would recreate its node.
            // Only the structure is reported.
            model.structureChanged();
        }
    }

    /** 行が入れ替えられた */
    public void swaped(WedgeDataRecord source, WedgeDataRecord swaped) {
        model.refresh();
    }

    /**
     * &lt;parent&gt; 定義のルールで親ノードを求める。
     *
     * @param node DefaultNode
     *
     * @return BaseNode ルートでは null
     */
    BaseNode getParentNode(DefaultNode node) {
        Element parent = definition.getElement("parent");
        if (parent == null) {
            return null;
        }
        String rule = parent.getProperty("rule");
        // An empty rule property selects StdGetParentNode.
        Object[] out = runRule(rule.equals("") ? "StdGetParentNode" : rule, node);
        if (out == null || out.length == 0) {
            return null;
        }
        // The first output is the parent and a null first output means no parent. Anything other
        // than a BaseNode throws ClassCastException here, outside runRule's catch.
        return (BaseNode) out[0];
    }

    private String getRuleName(String property, String defaultName) {
        String name = definition.getProperty(property);
        // An empty property selects the default rule.
        return name.equals("") ? defaultName : name;
    }

    /**
     * ノードを入力としてルールを実行し、出力を返す。失敗したら null。
     *
     * @param name String ルール名
     * @param node DefaultNode
     *
     * @return Object[]
     */
    protected Object[] runRule(String name, DefaultNode node) {
        try {
            // The rule is looked up by its full class name in the rule package.
            RuleInterface rule = pm.clientRule.get(RULE_CLASS_PATH + name);
            if (rule == null) {
                return null;
            }
            // The node is the rule's only input.
            rule.setObject(new Object[] { node });
            rule.execute();
            return rule.getObject();
        } catch (Exception e) {
            // Any exception is logged and turned into null. Callers then keep the default label
            // and icon or treat the node as having no parent.
            Debug.printErr(e, "DefaultNodeRecord", "runRule", "rule=" + name, 0);
            return null;
        }
    }
}
