/*
 * Adapts a designer component to Swing's TreeNode so that a tree model can show the component
 * hierarchy. Each node keeps the layout and component records of its DComponent. setProperties
 * must run before any lookup of children or parent, since it fills the component ID, the parent ID
 * and whether the component type can hold children. Children are not stored. Each call to
 * children, getChildAt, getChildCount or getIndex rescans the CS_LAYOUT records for rows whose
 * PARENT_COMPONENT equals this ID, and maps their COMPONENT_ID through the shared nodes table.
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

public class ComponentTreeNode implements TreeNode {
    private ProgramManager pm = null;

    private TreeModel treeModel = null;

    private DComponent c = null;

    private WedgeDataRecord layout = null;

    private WedgeDataRecord component = null;

    private String componentId = null;

    private String parentComponentId = null;

    private boolean isAllowChildren = false;

    private boolean isLeaf = false;

    /**
     * Lookup from component ID to node, given to the constructor and used for both child and
     * parent lookups.
     */
    private Hashtable nodes = null;

    public ComponentTreeNode(
        ProgramManager pm,
        TreeModel treeModel,
        DComponent c,
        Hashtable nodes) {

        this.pm = pm;
        this.treeModel = treeModel;
        this.c = c;
        this.nodes = nodes;

        layout = c.getLayoutRecord();
        component = c.getComponentRecord();

    }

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

    public void finalize() throws Throwable {
        try {
            this.terminate();
        }
        finally {
            super.finalize();
        }
    }

    public void setProperties() {
        try {
            componentId = component.getObject("ID").getValue();
            parentComponentId = layout.getObject("PARENT_COMPONENT").getValue();
        
            String baseClassType = component.getObject("BASECLASS_TYPE").getValue();
            // Only panels, tabs and splits (compared case-insensitively) may contain children;
            // every other type is a leaf.
            if (baseClassType.equalsIgnoreCase("COMPONENT_PANEL")
            || baseClassType.equalsIgnoreCase("COMPONENT_TAB")
            || baseClassType.equalsIgnoreCase("COMPONENT_SPLIT")) {
                isAllowChildren = true;
            }
            else {
                isAllowChildren = false;
            }
        } finally {
        }
    }
  
    public String toString() {

        return DLibrary.getName(component);
    }

    public DComponent getComponent() {
        return c;
    }

    public Enumeration children() {
        return getChildren().elements();
    }

    private Vector getChildren() {
        WedgeRecord layoutRecord = null;
        WedgeDataRecord requestedLayout = null;

        try {
            Vector children = new Vector();

            // A node that cannot hold children returns an empty vector without reading the layout
            // records.
            if (isAllowChildren) {
                layoutRecord = pm.data.getObject("CS", "CS_LAYOUT");

                int layoutSize = layoutRecord.getSize();
                for (int i = 0; i < layoutSize; i++) {
                    // Iterates with the record's own firstObject/nextObject calls rather than by
                    // index.
                    if (i == 0) {
                        requestedLayout = layoutRecord.firstObject();
                    }
                    else {
                        requestedLayout = layoutRecord.nextObject();
                    }

                    if (requestedLayout
                        .getObject("PARENT_COMPONENT")
                        .getValue()
                        .equals(componentId)) {

                        String childId =
                            requestedLayout.getObject("COMPONENT_ID").getValue();

                        // If the table has no node for the child ID, a null element is added to
                        // the vector.
                        children.addElement(nodes.get(childId));

                    }
                }
            }

            return children;
        } finally {
            layoutRecord = null;
            requestedLayout = null;
        }
    }

    public boolean getAllowsChildren() {
        return isAllowChildren;
    }

    public TreeNode getChildAt(int childIndex) {
        try {
            Vector children = getChildren();

            // An index at or past the end returns null instead of throwing.
            if (childIndex < children.size()) {
                return (TreeNode)children.get(childIndex);
            }
            else {
                return null;
            }
        } finally {
        }
    }

    public int getChildCount() {
        return getChildren().size();

    }

    /**
     * Compares nodes by identity; a node that is not a child yields the child count, for example 3
     * for a node with three children.
     */
    public int getIndex(TreeNode node) {
        Vector children = null;
        int ret = 0;

        try {
            children = getChildren();

            ListIterator listIterator = children.listIterator();
            while (listIterator.hasNext()) {
                if (listIterator.next() == node) {
                    break;
                }
                ret = ret + 1;
            }

            return ret;
        } finally {
            children = null;
        }
    }

    public TreeNode getParent() {
        // A null or empty parent ID marks a top-level component, whose parent is the model's root.
        if (parentComponentId == null || parentComponentId.length() == 0) {
            return (TreeNode)treeModel.getRoot();
        }
        else {
            return (TreeNode)nodes.get(parentComponentId);
        }
    }

    public boolean isLeaf() {
        // Follows the type check in setProperties, not the actual child count, so an empty panel
        // is still not a leaf.
        return !isAllowChildren;

    }
}
