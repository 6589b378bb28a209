/*
 * Captures a designer component as plain data. Selected fields of its component and layout records
 * go into two Hashtables, each property record into its own Hashtable, each child component into a
 * nested SaveComponent, and the IDs of linked item, table and group rows into string arrays. The
 * constructor stores manager and main before calling save, because save uses manager for lookups
 * and main to resolve child tree nodes. terminate empties the collections and drops every
 * reference, and finalize calls it.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.TreeNode;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;

public class SaveComponent {
    /**
     * Field initializers run before this body, so the three collections already exist when save is
     * called here.
     */
    public SaveComponent(final DComponent component, final ProgramManager manager,
                         final DesignerMain main) {
        this.manager = manager;
        this.main = main;
        save(component);
    }

    ProgramManager manager = null;
    DesignerMain main = null;

    /**
     * terminate()を呼び、内部で保持する変数をクリアで、親クラスのfinalizeを呼ぶ。
     */
    public void finalize() throws Throwable {
        try {
            terminate();
        } finally {
            super.finalize();
        }
    }

    /**
     * コンポーネント情報を保持するインスタンス変数をnull化して開放する。
     * 
     */
    public void terminate() {
        // Only the three collections are cleared in place; the arrays and child snapshots are just
        // dereferenced. A caller still holding a Hashtable from getComponent or getLayout sees it
        // emptied.
        manager = null;
        main = null;
        if (component != null) {
            component.clear();
            component = null;
        }
        if (layout != null) {
            layout.clear();
            layout = null;
        }
        if (property != null) {
            property.clear();
            property = null;
        }
        children = null;
        refitems = null;
        reftables = null;
        refGoups = null;

    }

    /**
     * A plain flag set and read by callers; nothing in this class reads it.
     */
    boolean isCut = false;

    public void isCut(final boolean flg) {
        isCut = flg;
    }

    public boolean isCut() {
        return isCut;
    }

    /**
     * Keys are the record field names copied in save, and the values are their string values.
     */
    Hashtable component = new Hashtable();
    Hashtable layout = new Hashtable();
    Vector property = new Vector();
    SaveComponent[] children = null;
    String[] refitems;
    String[] reftables;
    String[] refGoups;

    public Hashtable getComponent() {
        return component;
    }

    public Hashtable getLayout() {
        return layout;
    }

    public Vector getProperty() {
        return property;
    }

    public SaveComponent[] getchildren() {
        return children;
    }

    public String[] getRefItemId() {
        return refitems;
    }

    public String[] getRefTableId() {
        return reftables;
    }

    public String[] getRefGroupD() {
        return refGoups;
    }

    public void save(final DComponent component) {
        // Clearing first makes a repeated save replace the previous snapshot rather than merge
        // into it.
        this.component.clear();
        this.layout.clear();
        this.property.clear();

        //COMPONENT_INFO
        WedgeDataRecord componentout = component.getComponentRecord();
        // Hashtable.put throws NullPointerException on a null value, so each field copied here
        // must have a non-null value.
        this.component.put("ID", componentout.getObject("ID").getValue());
        this.component.put("LINE", componentout.getObject("LINE").getValue());
        this.component.put("PHYSICAL_NAME", componentout.getObject("PHYSICAL_NAME")
            .getValue());
        this.component.put("LOGICAL_NAME",
            componentout.getObject("LOGICAL_NAME").getValue());
        this.component.put("BASECLASS_ID", componentout.getObject("BASECLASS_ID")
            .getValue());
        this.component.put("BASECLASS_PNAME",
            componentout.getObject("BASECLASS_PNAME").getValue());
        this.component.put("BASECLASS_TYPE",
            componentout.getObject("BASECLASS_TYPE").getValue());
        this.component.put("TEXT", componentout.getObject("TEXT").getValue());
        componentout = null;

        //LAYOUT_INFO
        WedgeDataRecord layoutout = component.getLayoutRecord();
        this.layout.put("ID", layoutout.getObject("ID").getValue());
        this.layout.put("LINE", layoutout.getObject("LINE").getValue());
        this.layout.put("COMPONENT_ID", layoutout.getObject("COMPONENT_ID").getValue());
        this.layout.put("COMPONENT_LNAME", layoutout.getObject("COMPONENT_LNAME")
            .getValue());
        this.layout.put("COMPONENT_PNAME", layoutout.getObject("COMPONENT_PNAME")
            .getValue());
        this.layout.put("PARENT_COMPONENT",
            layoutout.getObject("PARENT_COMPONENT").getValue());
        this.layout.put("PARENT_LNAME", layoutout.getObject("PARENT_LNAME").getValue());
        this.layout.put("PARENT_PNAME", layoutout.getObject("PARENT_PNAME").getValue());
        this.layout.put("WIDTH", layoutout.getObject("WIDTH").getValue());
        this.layout.put("HEIGHT", layoutout.getObject("HEIGHT").getValue());
        this.layout.put("X_POS", layoutout.getObject("X_POS").getValue());
        this.layout.put("Y_POS", layoutout.getObject("Y_POS").getValue());
        layoutout = null;

        //PROPERTY_INFO
        Vector props = component.getPropertyRecords();
        int cnt = props.size();
        // One Hashtable is made per property record, in the order the component returns them.
        for (int i = 0; i < cnt; i++) {
            WedgeDataRecord prop = (WedgeDataRecord) props.get(i);
            Hashtable ht = new Hashtable();
            ht.put("COMPONENT_ID", prop.getObject("COMPONENT_ID").getValue());
            ht.put("COMPONENT_PNAME", prop.getObject("COMPONENT_PNAME").getValue());
            ht.put("COMPONENT_LNAME", prop.getObject("COMPONENT_LNAME").getValue());
            ht.put("PROPERTY", prop.getObject("PROPERTY").getValue());
            ht.put("PROPERTY_PNAME", prop.getObject("PROPERTY_PNAME").getValue());
            ht.put("VALUE", prop.getObject("VALUE").getValue());
            this.property.add(ht);
        }

        //子コンポーネント取得
        Vector children = DLibrary.findWedgeDataRecordsForParentComponent(
            this.manager, component);
        // Each child record is resolved through its COMPONENT_ID to a tree node. A new
        // SaveComponent for that child runs save in turn, so the whole subtree is captured depth
        // first, with one slot in children per child record.
        int ccnt = children.size();
        this.children = new SaveComponent[ccnt];
        for (int i = 0; i < ccnt; i++) {
            WedgeDataRecord wr = (WedgeDataRecord) children.get(i);
            DComponent dc = ((ComponentTreeNode) getNodeByComponentId(wr.getObject(
                "COMPONENT_ID").getValue())).getComponent();
            SaveComponent sc = new SaveComponent(dc, this.manager, this.main);
            this.children[i] = sc;
        }

        //コンポーネントに紐づく要素取得
        String id = this.component.get("ID").toString();

        //アイテム取得
        Vector items = DLibrary.findWedgeDataRecords(this.manager.data.getObject(
            "CS", "CS_ITEM"),
            "COMPONENT_ID", id);
        // The ID from the snapshot just taken keys each lookup, which keeps only the ID of CS_ITEM
        // rows whose COMPONENT_ID matches it. No match gives an empty array, not null.
        int icnt = items.size();
        this.refitems = new String[icnt];
        for (int i = 0; i < icnt; i++) {
            WedgeDataRecord wr = (WedgeDataRecord) items.get(i);
            String idd = wr.getObject("ID").getValue();
            this.refitems[i] = idd;
        }
        items = null;

        //表取得
        Vector tables = DLibrary.findWedgeDataRecords(this.manager.data.getObject(
            "CS", "CS_TABLE_H"),
            "COMPONENT_ID", id);
        // Same pattern for CS_TABLE_H rows.
        int tcnt = tables.size();
        this.reftables = new String[tcnt];
        for (int i = 0; i < tcnt; i++) {
            WedgeDataRecord wr = (WedgeDataRecord) tables.get(i);
            String idd = wr.getObject("ID").getValue();
            this.reftables[i] = idd;
        }
        tables = null;

        //グループ取得
        Vector groups = DLibrary.findWedgeDataRecords(this.manager.data.getObject(
            "CS", "CS_GROUP_D"),
            "COMPONENT_ID", id);
        // Same pattern for CS_GROUP_D rows.
        int gcnt = groups.size();
        this.refGoups = new String[gcnt];
        for (int i = 0; i < gcnt; i++) {
            WedgeDataRecord wr = (WedgeDataRecord) groups.get(i);
            String idd = wr.getObject("ID").getValue();
            this.refGoups[i] = idd;
        }
        groups = null;

    }
    protected TreeNode getNodeByComponentId(final String id) {
        // Delegates to main. Because the method is protected, a subclass can override it to
        // resolve child nodes another way, which changes how save finds children.
        return this.main.getNodeByComponentId(id);
    }

}
