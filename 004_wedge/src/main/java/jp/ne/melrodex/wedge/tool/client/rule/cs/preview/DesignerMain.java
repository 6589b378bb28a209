/*
 * Builds a live Swing preview of a screen design stored in the program manager's data tables, and
 * keeps a component tree in step with it. initialize creates a frame or dialog from the CS_FRAME
 * record, makes one D component per CS_COMPONENT record, and places each one by its CS_LAYOUT
 * record. It then wraps every component in a ComponentTreeNode and opens a DesignerMainFrame that
 * uses this object as its TreeModel. Selection passes both ways, from the canvas to the tree and
 * from the tree to the canvas, and window events link the two windows so that closing one closes
 * the other. The components and nodes tables, both keyed by component ID, are the state the
 * methods share, and terminate2 releases them.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;

/**
 * Serves as the tree model for the designer's component tree and as the window listener for both
 * the design window and the main window.
 */
public class DesignerMain implements javax.swing.tree.TreeModel, WindowListener {
    private ProgramManager pm = null;

    /**
     * Maps each component ID to its DComponent and is filled by _createComponent; _doLayout looks
     * up both the child and its parent here, so every component must exist before any layout
     * refers to it.
     */
    private Hashtable components = null;
    /**
     * Split panes by ID, added in _createComponent alongside their entry in components.
     */
    private HashVector splits = null;
    /**
     * Running maximum of x + width over every layout applied by _doLayout, including those added
     * later through addComponent; initialize does not reset it.
     */
    private int maxXW = 0;
    private int maxYH = 0;


    /**
     * Created anew by each initialize call.
     */
    private PropertyDialog propertyDialog = null;

    /**
     * Holds the listeners registered through addTreeModelListener; the four protected or public
     * fire methods walk it.
     */
    private EventListenerList treeModelListeners = null;
    private Vector copiedList = null;
    private DesignerMainFrame mainWindow = null;

    /**
     * Is either a DFrame or a DDialog depending on FRAME_TYPE, so many methods branch with
     * instanceof to reach getCenterPanel, setLocation or terminate.
     */
    private Window designWindow = null;
    /**
     * The design window's center panel, used for selection and as the container of every placed
     * component.
     */
    private DCanvas canvas = null;


    /**
     * Synthetic root whose children are recomputed from CS_LAYOUT on every call rather than
     * stored.
     */
    private ComponentTreeNodeRoot rootNode = null;

    /**
     * One ComponentTreeNode per component ID; the same table is also handed to each node's
     * constructor.
     */
    private Hashtable nodes = null;
    /**
     * Applied to every component that _createComponent makes.
     */
    public static final Font defaultFont = new Font("Dialog", Font.PLAIN, 12);

    public ProgramManager getProgramManager() {
        return pm;
    }

    public void setProgramManager(ProgramManager pm) {
        this.pm = pm;
    }

    public Window getDesignWindow() {
        return designWindow;
    }


    /**
     * Runs terminate when the object is finalized; super.finalize runs in the finally block even
     * if terminate throws.
     */
    public void finalize() throws Throwable {
        try {
            terminate();
        } finally {
            super.finalize();
        }
    }

    /**
     * Does everything terminate2 does and also drops the ProgramManager, after which nothing that
     * reads pm.data can run.
     */
    public void terminate() {
        terminate2();
        pm = null;
    }

    /**
     * Releases windows, nodes and components but keeps pm, so initialize can call it first to
     * rebuild from scratch. Every step is guarded by a null check and nulls its field, so a second
     * call does nothing.
     */
    public void terminate2() {
        try {
            if (treeModelListeners != null) {
                treeModelListeners = null;
            }

            if (copiedList != null) {
                for (ListIterator li = copiedList.listIterator();li.hasNext();) {
                }
                copiedList = null;
            }

            if (mainWindow != null) {
                // The main window is terminated before it is disposed, and both happen before the
                // design window is released.
                mainWindow.terminate();
                mainWindow.dispose();
                mainWindow = null;
            }

            if (designWindow != null) {
                // Only DFrame and DDialog get terminate; any other Window is simply dropped.
                if (designWindow instanceof jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DFrame) {
                    ((jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DFrame)designWindow).terminate();
                } else if (designWindow instanceof jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DDialog) {
                    ((jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DDialog)designWindow).terminate();
                }
                designWindow = null;
            }
            canvas = null;

            // Nodes are terminated before the components they wrap.
            if (nodes != null) {
                for (Enumeration e = nodes.elements();
                e.hasMoreElements();) {
                    ((jp.ne.melrodex.wedge.tool.client.rule.cs.preview.ComponentTreeNode)e.nextElement()).terminate();
                }
                nodes.clear();
                nodes = null;
            }
            rootNode = null;

            if (splits != null) {
                splits.clear();
                splits = null;
            }
            if (components != null) {
                for (Enumeration e = components.elements();
                    e.hasMoreElements();) {
                    ((jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DComponent)e.nextElement()).terminate();
                }
                components.clear();
                components = null;
            }
        } finally {
        }
    }


    /**
     * Stores pm and nothing else; initialize must run before any method that uses the tables, the
     * canvas or the windows.
     */
    public DesignerMain(ProgramManager pm) {
        this.pm = pm;
    }

    /**
     * Forwards a bounds change reported from the canvas to the main window, which exists only once
     * initialize has finished.
     */
    public void componentBoundIsChanged(DComponent selectedComponent) {
        mainWindow.componentBoundIsChanged(selectedComponent);
    }

    /**
     * Adds one component after setup: creates it and its tree node from componentRecord, sizes and
     * parents it with layoutRecord, selects it and returns its node. topComponentId must equal the
     * record's ID, because the component and the node are looked up by it.
     */
    public TreeNode addComponent(String topComponentId, WedgeDataRecord componentRecord, WedgeDataRecord layoutRecord) {
        _createComponent(componentRecord);
        _doLayout(layoutRecord);
        // resetGui is called after the component has been placed in its container and selected.
        canvas.select((Component)components.get(topComponentId));
        ((DComponent)components.get(topComponentId)).resetGui();
        return (TreeNode)nodes.get(topComponentId);
    }

    /**
     * Only removes the map entry; the tree node in nodes and the Swing parent's child are left as
     * they are.
     */
    public void removeComponent(String componentId) {
        components.remove(componentId);
    }

    /**
     * Tells listeners that everything under the root changed. getChild asks the root, which
     * rebuilds its child list from CS_LAYOUT, so the event reflects the current data. The indices
     * are passed as null.
     */
    public void fireTreeStructureChanged() {

        int l = getChildCount(getRoot());
        Object [] childs = null;
        try {
            childs = new Object[l];
            int [] indecies = new int[l];
            for (int i = 0;i < l;i++) {
                childs[i] = ((TreeModel)this).getChild(getRoot(), i);
                indecies[i] = i;
            }
            // Called on the root, getPathToRoot gives a one-element path holding only the root.
            fireTreeStructureChanged(this, getPathToRoot((TreeNode)getRoot()), null, childs);
        } finally {
            childs = null;
        }
    }

    /**
     * Same as the no-argument version, but for a given node, whose path runs from the root down to
     * that node.
     */
    public void fireTreeStructureChanged(TreeNode node) {

        int l = node.getChildCount();
        Object [] childs = null;
        try {
            childs = new Object[l];
            int [] indecies = new int[l];
            for (int i = 0;i < l;i++) {
                childs[i] = ((TreeModel)this).getChild(node, i);
                indecies[i] = i;
            }
            fireTreeStructureChanged(this, getPathToRoot(node), null, childs);
        } finally {
            childs = null;
        }
    }


    /**
     * Reports every child the node has at call time as inserted, with indices 0 to n-1; a node
     * with three children sends {0, 1, 2}.
     */
    public void fireTreeNodesInserted(TreeNode node) {
        int l = node.getChildCount();
        Object [] childs = null;
        try {
            childs = new Object[l];
            int [] indecies = new int[l];
            for (int i = 0;i < l;i++) {
                childs[i] = ((TreeModel)this).getChild(node, i);
                indecies[i] = i;
            }
            fireTreeNodesInserted(this, getPathToRoot(node), indecies, childs);
        } finally {
            childs = null;
        }
    }

    /**
     * Builds the event from the children the node has at the time of the call, with indices 0 to
     * n-1, so which children are reported depends on whether they are still attached.
     */
    public void fireTreeNodesRemoved(TreeNode node) {
        int l = node.getChildCount();
        Object [] childs = null;
        try {
            childs = new Object[l];
            int [] indecies = new int[l];
            for (int i = 0;i < l;i++) {
                childs[i] = ((TreeModel)this).getChild(node, i);
                indecies[i] = i;
            }
            fireTreeNodesRemoved(this, getPathToRoot(node), indecies, childs);
        } finally {
            childs = null;
        }
    }

    /**
     * Rebuilds in a fixed order. Old state is cleared, then the tables and the design window are
     * created, which the canvas and top-level parenting need. All components are made before any
     * layout is applied, since layouts look up both child and parent. Node properties and the main
     * window, which reads this model, come last. Returns false as soon as one component record
     * cannot be built, and in that case no main window is created.
     */
    public boolean initialize() {
        terminate2();

        components = new Hashtable();
        splits = new HashVector();
        nodes = new Hashtable();
        treeModelListeners = new EventListenerList();
        propertyDialog = new PropertyDialog();
        // createFrame picks DFrame or DDialog from the first CS_FRAME record's FRAME_TYPE.
        designWindow = createFrame();
        // Listening here lets this object save the frame size and dispose the main window when the
        // design window closes.
        designWindow.addWindowListener(this);

        // The canvas is the window's center panel cast to DCanvas.
        if (designWindow instanceof jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DFrame) {
            canvas = (DCanvas)((DFrame)designWindow).getCenterPanel();
        } else if (designWindow instanceof jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DDialog) {
            canvas = (DCanvas)((DDialog)designWindow).getCenterPanel();
        }
        // Gives the canvas its back reference for selection callbacks and the window it lives in.
        canvas.setDesignerMain(this);
        canvas.setFrame(designWindow);

        // doLayout runs only if every component was created.
        if (createComponents() == false) return false;
        doLayout();

        // The root is built after nodes is filled, because its children are fetched from nodes.
        rootNode = new ComponentTreeNodeRoot();
        try {
            // setProperties runs only once every node exists.
            for (Enumeration e = nodes.elements();e.hasMoreElements();) {
                ((ComponentTreeNode)e.nextElement()).setProperties();
            }
        } finally {
        }

        // The main window is created last, since it receives this fully built model.
        mainWindow = new DesignerMainFrame(this);
        mainWindow.initialize();
        // Listening on the main window is what restores the program's main panel when it closes.
        mainWindow.addWindowListener(this);
        return true;
    }

    /**
     * Hides the program's main panel and places the design window to the right of the main window,
     * at x equal to the main window's width and y = 0. For example, a 400-pixel-wide main window
     * puts the design window at (400, 0). The main window is then shown at the origin.
     */
    public void show() {
        try {
            pm.mainPanel.hide();
            if (designWindow instanceof DFrame) {
                ((DFrame)designWindow).setLocation(mainWindow.getWidth(), 0);
                ((DFrame)designWindow).show();
            } else if (designWindow instanceof DDialog) {
                ((DDialog)designWindow).setLocation(mainWindow.getWidth(), 0);
                ((DDialog)designWindow).show();
            }
            try {
                // Every component's resetGui is called after the design window is shown.
                for (Enumeration e = components.elements();e.hasMoreElements();) {
                    ((jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DComponent)e.nextElement()).resetGui();
                }
            } finally {
            }
            mainWindow.setLocation(0, 0);
            mainWindow.show();
            // The divider is positioned at 40 percent after the window is shown.
            mainWindow.setDividerLocation(0.4d);
        } finally {
        }
    }

    /**
     * Applies every CS_LAYOUT record in table order, which is also the order children are added to
     * their containers, and so the order of the tabs. It returns true; parse errors propagate as
     * exceptions.
     */
    private boolean doLayout() {
        try {
            WedgeRecord records = pm.data.getObject("CS", "CS_LAYOUT");
            int l = records.getSize();
            for (int i = 0;i < l;i++) {
                // firstObject on the first pass resets the table's cursor, and nextObject walks it
                // from there.
                _doLayout(i == 0 ? records.firstObject() : records.nextObject());
            }
            return true;
        } finally {
        }
    }
    /**
     * Turns one layout record into bounds and a parent. Blank fields get defaults that are written
     * back into the record: x, y and LINE become 0, width 50 and height 20. So a record with only
     * a COMPONENT_ID ends up at (0, 0, 50, 20) and its stored data is filled in.
     */
    private void _doLayout(WedgeDataRecord layoutRecord) {
        int x = 0;
        int y = 0;
        int w = 0;
        int h = 0;
        int l = 0;
        DComponent component = null;
        Container parent = null;
        try {
            String sX = layoutRecord.getObject("X_POS").getValue();
            if (sX == null || sX.length() == 0) {
                sX = "0";
                layoutRecord.getObject("X_POS").setValue(sX);
            }
            String sY = layoutRecord.getObject("Y_POS").getValue();
            if (sY == null || sY.length() == 0) {
                sY = "0";
                layoutRecord.getObject("Y_POS").setValue(sY);
            }
            String sWidth = layoutRecord.getObject("WIDTH").getValue();
            if (sWidth == null || sWidth.length() == 0) {
                sWidth = "50";
                layoutRecord.getObject("WIDTH").setValue(sWidth);
            }
            String sHeight = layoutRecord.getObject("HEIGHT").getValue();
            if (sHeight == null || sHeight.length() == 0) {
                sHeight = "20";
                layoutRecord.getObject("HEIGHT").setValue(sHeight);
            }
            String sLine = layoutRecord.getObject("LINE").getValue();
            if (sLine == null || sLine.length() == 0) {
                sLine = "0";
                layoutRecord.getObject("LINE").setValue(sLine);
            }
            // Non-numeric text throws NumberFormatException from these parses.
            x = Integer.parseInt(sX);
            y = Integer.parseInt(sY);
            w = Integer.parseInt(sWidth);
            h = Integer.parseInt(sHeight);
            l = Integer.parseInt(sLine);
            // For x = 10 and w = 50, maxXW rises to 60 if it was lower.
            if (maxXW < x + w) maxXW = x + w;
            if (maxYH < y + h) maxYH = y + h;
            String id = layoutRecord.getObject("COMPONENT_ID").getValue();
            // An ID with no created component is printed to standard output before setBounds is
            // reached.
            component = (DComponent)components.get(id);
            if (component == null) System.out.println(id);
            ((JComponent)component).setBounds(
                x,
                y,
                w,
                h);
            // An empty PARENT_COMPONENT marks a top-level component.
            String parentId = layoutRecord.getObject("PARENT_COMPONENT").getValue();
            if (parentId != null && parentId.length() != 0) {
                // The parent must already be in components and must be a Container.
                parent = (Container)components.get(parentId);
                // A tab's title is the TEXT of the child's component record.
                if (parent instanceof JTabbedPane) {
                    ((JTabbedPane)parent).addTab(
                        component.getComponentRecord().getObject("TEXT").getValue(), (JComponent)component);
                } else if (parent instanceof JSplitPane) {
                    ((JSplitPane)parent).add((JComponent)component);
                } else {
                    parent.add((JComponent) component);
                }
            } else {
                // A top-level component goes onto the design window's center panel, the same panel
                // that is held as canvas.
                if (designWindow instanceof jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DFrame) {
                    parent = ((DFrame)designWindow).getCenterPanel();
                } else if (designWindow instanceof jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DDialog) {
                    parent = ((DDialog)designWindow).getCenterPanel();
                }
                parent.add((JComponent) component);
            }
            // The container is always the canvas, whatever the actual Swing parent is.
            component.setContainer(canvas);
            // The tooltip is built from the line number and the bounds.
            DLibrary.setTooltip(
                (JComponent)component,
                l, x, y, w, h);
        } finally {
            x = 0;
            y = 0;
            w = 0;
            h = 0;
            l = 0;
            component = null;
            parent = null;
        }
    }

    /**
     * Builds the design window from the first CS_FRAME record. A blank WIDTH or HEIGHT becomes
     * "300", and a null or empty FRAME_TYPE becomes "1", with each default written back. Types 1
     * and 5 give a DFrame with status-bar colours, and types 2, 3, 6 and 7 give a DDialog. Both
     * are initialized with the CS_WORK menu and toolbar records and placed at (0, 0) with the
     * record's size.
     */
    private Window createFrame() {
        JFrame frame = null;
        try {
            WedgeDataRecord record = pm.data.getObject("CS", "CS_FRAME").firstObject();
            String frameType = record.getObject("FRAME_TYPE").getValue();
            String title = record.getObject("TITLE").getValue();
            String width = record.getObject("WIDTH").getValue();
            if (width.equals("")) {
                width = "300";
                record.getObject("WIDTH").setValue(width);
            }
            String height = record.getObject("HEIGHT").getValue();
            if (height.equals("")) {
                height = "300";
                record.getObject("HEIGHT").setValue(height);
            }

            if (frameType == null || frameType.length() == 0) {
                frameType = String.valueOf(1);
                record.getObject("FRAME_TYPE").setValue(frameType);
            }

            // FRAME_TYPE is compared as text against the string forms of the numbers.
            if (frameType.equals(String.valueOf(1))
                || frameType.equals(String.valueOf(5))) {

                record.getObject("STATUSBAR_POSITION").getValue();
                String statusbarBackColor = record.getObject("STATUSBAR_BACKCOLOR").getValue();
                String statusbarForeColor = record.getObject("STATUSBAR_FORECOLOR").getValue();

                frame = new DFrame(title);
                ((DFrame)frame).initialize(
                    record,
                    pm.data.getObject("CS_WORK", "CS_MENUS"),
                    pm.data.getObject("CS_WORK", "CS_TOOLBARS"));
                ((DFrame)frame).setBounds(
                    0,
                    0,
                    Integer.parseInt(width),
                    Integer.parseInt(height));
                // A colour is applied only when getColor returns non-null; otherwise the status
                // bar keeps its current colour.
                Color c = null;
                c = DLibrary.getColor(statusbarBackColor);
                if (c != null) {
                    ((DFrame)frame).getStatusBarPanel().setBackground(c);
                }
                c = DLibrary.getColor(statusbarForeColor);
                if (c != null) {
                    ((DFrame)frame).getStatusBarPanel().setForeground(c);
                }
            } else if (frameType.equals(String.valueOf(3))
                        || frameType.equals(String.valueOf(2))
                                        || frameType.equals(String.valueOf(7))
                                            || frameType.equals(String.valueOf(6))) {

                frame = new DDialog(title);
                ((DDialog)frame).initialize(
                    record,
                    pm.data.getObject("CS_WORK", "CS_MENUS"),
                    pm.data.getObject("CS_WORK", "CS_TOOLBARS"));
                ((DDialog)frame).setBounds(
                    0,
                    0,
                    Integer.parseInt(width),
                    Integer.parseInt(height));
            }
            // any other frame type yields no preview window
            return frame;
        } finally {
        }
    }
    /**
     * Creates one component per CS_COMPONENT record in table order. The first failure returns
     * false, and components made before it stay registered.
     */
    private boolean createComponents() {
        try {
            WedgeRecord records = pm.data.getObject("CS", "CS_COMPONENT");
            int l = records.getSize();
            for (int i = 0;i < l;i++) {
                if (_createComponent(i == 0 ? records.firstObject() : records.nextObject()) == false) return false;
            }
            return true;
        } finally {
        }
    }

    /**
     * Chooses the D class from BASECLASS_TYPE; substrings of BASECLASS_PNAME pick variants:
     * "Border" adds a titled etched border, "Radio" gives a radio rather than a toggle button, and
     * "_v" gives a vertical split. On success the component gets the default font and a tooltip of
     * "." plus its physical name, is registered, linked to its records and given a tree node. An
     * unknown type prints a message and returns false.
     */
    private boolean _createComponent(WedgeDataRecord record) {
        DComponent component = null;
        try {
            String id = record.getObject("ID").getValue();
            String physicalName = record.getObject("PHYSICAL_NAME").getValue();
            String baseClassType = record.getObject("BASECLASS_TYPE").getValue();
            String baseclassPname = record.getObject("BASECLASS_PNAME").getValue();
            String text = record.getObject("TEXT").getValue();
            if (baseClassType.equals("COMPONENT_TAB")) {
                component = new DTabbedPane();
            } else if (baseClassType.equals("COMPONENT_PANEL")) {
                component = new DPanel();
                ((DPanel)component).setLayout(null);
                if (baseclassPname.indexOf("Border") != -1) {
                    // Etched border with white and mid-grey (142, 142, 142) edges and an empty
                    // title.
                    Border lb = BorderFactory.createEtchedBorder(Color.white, new Color(142, 142, 142));
                    TitledBorder tb = new TitledBorder(lb, "");
                    ((DPanel)component).setBorder(tb);
                }
            } else if (baseClassType.equals("COMPONENT_BUTTON")) {
                component = new DButton();
            } else if (baseClassType.equals("COMPONENT_BUTTONGROUP")) {
                if (baseclassPname.indexOf("Radio") != -1) {
                    component = new DRadioButton();
                    ((DRadioButton)component).setText(text);
                } else {
                    component = new DToggleButton();
                    ((DToggleButton)component).setText(text);
                }
            } else if (baseClassType.equals("COMPONENT_CHECKBOX")) {
                component = new DCheckBox();
                ((DCheckBox)component).setText(text);
            } else if (baseClassType.equals("COMPONENT_COMBOBOX")) {
                component = new DComboBox();
            } else if (baseClassType.equals("COMPONENT_LABEL")) {
                component = new DLabel();
            } else if (baseClassType.equals("COMPONENT_LISTBOX")) {
                // Lists and text areas are placed inside a DScrollPane viewport; both the inner
                // view and the outer pane get a tooltip.
                JComponent main = new JList();
                component = new DScrollPane();
                ((DScrollPane)component).getViewport().add(main);
                main.setToolTipText("." + physicalName);
            } else if (baseClassType.equals("COMPONENT_SPLIT")) {
                component = new DSplitPane();
                if (baseclassPname.indexOf("_v") != -1) {
                    ((DSplitPane)component).setOrientation(JSplitPane.VERTICAL_SPLIT);
                }
                // Split panes are also recorded in splits.
                splits.put(id, component);
            } else if (baseClassType.equals("COMPONENT_TABLE")) {
                component = new DTable();
                ((DTable)component).setToolTipText("." + physicalName);

                WedgeDataRecord headerRecord = null;

                try {
                    // The table header is found by COMPONENT_ID, and its detail rows by HID
                    // matching the header's ID; without a header the table gets neither.
                    headerRecord = DLibrary.findWedgeDataRecord(
                        pm.data.getObject("CS", "CS_TABLE_H"),
                        "COMPONENT_ID", id);

                    if (headerRecord != null) {
                        ((DTable)component).setTableHRecord(headerRecord);
                        String tableId = headerRecord.getObject("ID").getValue();
                        Vector detailRecords = DLibrary.findWedgeDataRecords(
                            pm.data.getObject("CS", "CS_TABLE_D"), "HID", tableId);
                        ((DTable)component).setTableDRecords(detailRecords);
                    }
                } finally {
                    headerRecord = null;
                }
            } else if (baseClassType.equals("COMPONENT_TEXTAREA")) {
                JComponent main = new JTextArea();
                component = new DScrollPane();
                ((DScrollPane)component).getViewport().add(main);
                main.setToolTipText("." + physicalName);
            } else if (baseClassType.equals("COMPONENT_TEXTFIELD")) {
                component = new DTextField();
            }
            if (component != null) {
                ((JComponent)component).setFont(defaultFont);
                ((JComponent)component).setToolTipText("." + physicalName);
                components.put(id, component);

                // The component's layout record is looked up so the component can hold it; it is
                // null if CS_LAYOUT has no row for this ID.
                WedgeDataRecord layoutRecord = DLibrary.findWedgeDataRecord(
                    pm.data.getObject("CS", "CS_LAYOUT"),
                    "COMPONENT_ID", id);

                component.setDesignerMain(this);
                component.setComponentRecord(record);
                component.setLayoutRecord(layoutRecord);
                component.setPropertyRecords(
                    DLibrary.findWedgeDataRecords(
                        pm.data.getObject("CS", "CS_PROPERTY"),
                        "COMPONENT_ID", id));
                // The node receives the shared nodes table as well as its component.
                ComponentTreeNode node = new ComponentTreeNode(pm, this, component, nodes);
                nodes.put(id, node);

                return true;
            }
            // Reached only when no branch matched BASECLASS_TYPE; the printed message names the
            // physical name.
            System.out.println("コンポーネントを作成できませんでした - " + physicalName);
            return false;
        } finally {
        }
    }

    public void selectRoot() {
        canvas.selectRoot();
   }
    /**
     * Path from the canvas to the tree: the main window selects the node for the component.
     */
    public void setSelectedComponentOnMain(DComponent component) {
        mainWindow.setSelectedNode(component);
    }
    /**
     * Path from the tree to the canvas; the root and any node that is not a ComponentTreeNode are
     * ignored.
     */
    public void setSelectedComponentOnDesigner(TreeNode component) {
        if (component instanceof jp.ne.melrodex.wedge.tool.client.rule.cs.preview.ComponentTreeNode) {
            canvas.select((Component)((jp.ne.melrodex.wedge.tool.client.rule.cs.preview.ComponentTreeNode)component).getComponent());
        }
   }

    /**
     * Flags unsaved changes on the program manager.
     */
    public void setModified() {
        pm.setModified();
    }


    public void addTreeModelListener(TreeModelListener l) {
        treeModelListeners.add(TreeModelListener.class, l);
    }
    /**
     * The TreeModel methods delegate straight to the node's own TreeNode methods, so the root and
     * the component nodes decide structure.
     */
    public Object getChild(Object parent, int index) {
        return ((TreeNode)parent).getChildAt(index);
    }
    public int getChildCount(Object parent) {
        return ((TreeNode)parent).getChildCount();
    }
    public int getIndexOfChild(Object parent, Object child) {
        return ((TreeNode)parent).getIndex((TreeNode)child);
    }
    public Object getRoot() {
        return rootNode;
    }
    public boolean isLeaf(Object node) {
        return ((TreeNode)node).isLeaf();
    }
    public void removeTreeModelListener(TreeModelListener l) {
        treeModelListeners.remove(TreeModelListener.class, l);
    }
    /**
     * Only prints the path; an edit made in the tree is not applied to any record.
     */
    public void valueForPathChanged(TreePath path, Object newValue) {
        System.out.println("valueForPathChanged " + path);
    }

    /**
     * EventListenerList stores class and listener pairs, so the loop steps back two at a time from
     * the end. With two listeners the array has length 4 and the loop visits 2 and then 0. The
     * event is created once, on the first match, and shared.
     */
    public void fireTreeNodeChanged(Object source, Object[] path, int [] childIndices, Object [] children) {
        Object[] ls = treeModelListeners.getListenerList();
        TreeModelEvent e = null;
        try {
            for (int i = ls.length - 2;i >= 0;i -= 2) {
                if (ls[i] == TreeModelListener.class) {
                    if (e == null) {
                        e = new TreeModelEvent(source, path, childIndices, children);
                    }
                    ((TreeModelListener)ls[i + 1]).treeNodesChanged(e);
                }
            }
        } finally {
        }
    }

    /**
     * Same pattern, calling treeNodesInserted.
     */
    protected void fireTreeNodesInserted(Object source, Object[] path, int [] childIndices, Object [] children) {
        Object[] ls = treeModelListeners.getListenerList();
        TreeModelEvent e = null;
        try {
            for (int i = ls.length - 2;i >= 0;i -= 2) {
                if (ls[i] == TreeModelListener.class) {
                    if (e == null) {
                        e = new TreeModelEvent(source, path, childIndices, children);
                    }
                    ((TreeModelListener)ls[i + 1]).treeNodesInserted(e);
                }
            }
        } finally {
        }
    }

    /**
     * Same pattern, calling treeNodesRemoved.
     */
    protected void fireTreeNodesRemoved(Object source, Object[] path, int [] childIndices, Object [] children) {
        Object[] ls = treeModelListeners.getListenerList();
        TreeModelEvent e = null;
        try {
            for (int i = ls.length - 2;i >= 0;i -= 2) {
                if (ls[i] == TreeModelListener.class) {
                    if (e == null) {
                        e = new TreeModelEvent(source, path, childIndices, children);
                    }
                    ((TreeModelListener)ls[i + 1]).treeNodesRemoved(e);
                }
            }
        } finally {
        }
    }

    /**
     * Same pattern, calling treeStructureChanged.
     */
    protected void fireTreeStructureChanged(Object source, Object[] path, int [] childIndices, Object [] children) {
        Object[] ls = treeModelListeners.getListenerList();
        TreeModelEvent e = null;
        try {
            for (int i = ls.length - 2;i >= 0;i -= 2) {
                if (ls[i] == TreeModelListener.class) {
                    if (e == null) {
                        e = new TreeModelEvent(source, path, childIndices, children);
                    }
                    ((TreeModelListener)ls[i + 1]).treeStructureChanged(e);
                }
            }
        } finally {
        }
    }

    /**
     * Scans every node linearly and compares components by identity; returns null when none
     * matches.
     */
    public TreeNode getNodeByDComponent(DComponent componentId) {
        ComponentTreeNode node = null;

        try {
            for (Enumeration e = nodes.elements();e.hasMoreElements();) {
                node = (ComponentTreeNode)e.nextElement();
                if (node.getComponent() == componentId) return node;
                // Resetting here makes the loop end with null when there is no match.
                node = null;
            }
            return node;
        } finally {
        }
    }

    /**
     * Matches on the ID field of the node's component record, skipping nodes without a component;
     * returns null if nothing matches.
     */
    public TreeNode getNodeByComponentId(String componentId) {
        ComponentTreeNode node = null;
        try {
            for (Enumeration e = nodes.elements();e.hasMoreElements();) {
                node = (ComponentTreeNode)e.nextElement();
                if (node.getComponent() != null) {
                    if (node.getComponent().getComponentRecord().getObject("ID").getValue().equals(componentId)) return node;
                }
                node = null;
            }
            return node;
        } finally {
        }
    }
    /**
     * Returns the nodes from the root down to the given node, or null for a null node.
     */
    public TreeNode [] getPathToRoot(TreeNode node) {
        return getPathToRoot(node, 0);
    }
    /**
     * depth counts the nodes visited on the way up. The array is allocated at the root, and each
     * frame fills slot length - depth on the way back. For root R, child A and grandchild B, the
     * recursion reaches R with depth 3 and allocates [3] with R at 0, then A fills 1 and B fills
     * 2, giving [R, A, B]. A chain that hits a null parent before the root yields the path from
     * its topmost node.
     */
    private TreeNode [] getPathToRoot(TreeNode node, int depth) {
        TreeNode[]  retNodes = null;
        if (node == null) {
            if (depth == 0) {
                return null;
            } else {
                retNodes = new TreeNode[depth];
            }
        } else {
            depth++;
            if (node == getRoot()) {
                retNodes = new TreeNode[depth];
            } else {
                retNodes = getPathToRoot(node.getParent(), depth);
            }
            retNodes[retNodes.length - depth] = node;
        }
        return retNodes;
    }

    /**
     * Root labelled "ContentPane". It stores no children and derives them from CS_LAYOUT on each
     * call, so every query scans the table.
     */
    class ComponentTreeNodeRoot implements TreeNode {
        public String toString() {
            return "ContentPane";
        }

        public Enumeration children() {
            return getChildren().elements();
        }

        public boolean getAllowsChildren() {
            return true;
        }

        public TreeNode getChildAt(int childIndex) {
            return (TreeNode)getChildren().get(childIndex);
        }

        public int getChildCount() {
            return getChildren().size();
        }

        /**
         * Compares by identity; a node that is not a child gets the child count, not -1.
         */
        public int getIndex(TreeNode node) {
            try {
                int i = 0;
                for (ListIterator li = getChildren().listIterator();li.hasNext();i++) {
                    if (li.next() == node) return i;
                }
                return i;
            } finally {
            }
        }

        /**
         * The root has no parent, which ends the recursion in getPathToRoot.
         */
        public TreeNode getParent() {
            return null;
        }

        public boolean isLeaf() {
            return false;
        }

        // top-level nodes are the layouts without a parent component
        private Vector getChildren() {
            // Children keep CS_LAYOUT table order. An ID with no entry in nodes adds null to the
            // vector.
            try {
                Vector children = new Vector();
                WedgeRecord records = pm.data.getObject("CS", "CS_LAYOUT");
                int l = records.getSize();
                for (int i = 0;i < l;i++) {
                    WedgeDataRecord  layoutRecord = i == 0 ? records.firstObject() : records.nextObject();
                    if (layoutRecord.getObject("PARENT_COMPONENT").getValue().equals("")) {
                        children.addElement(nodes.get(layoutRecord.getObject("COMPONENT_ID").getValue()));
                    }
                }
                return children;
            } finally {
            }
        }
    }

    public void windowActivated(WindowEvent e) {
    }
    /**
     * Writes the window's current size into the first CS_FRAME record as text (a width of 640
     * becomes "640"), so the next createFrame opens at that size. Anything that is not a DFrame is
     * treated as a DDialog.
     */
    private void saveFrameInfo(Window f) {
        try {
            WedgeDataRecord frameRecord = pm.data.getObject("CS", "CS_FRAME").firstObject();
            if (f instanceof jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DFrame) {
                frameRecord.getObject("WIDTH").setValue(String.valueOf(((DFrame)f).getWidth()));
                frameRecord.getObject("HEIGHT").setValue(String.valueOf(((DFrame)f).getHeight()));
            } else {
                frameRecord.getObject("WIDTH").setValue(String.valueOf(((DDialog)f).getWidth()));
                frameRecord.getObject("HEIGHT").setValue(String.valueOf(((DDialog)f).getHeight()));
            }
        } finally {
        }
    }
    /**
     * When the design window closes, its size is saved and the main window disposed, which in turn
     * brings the second branch. When the main window closes, the program's main panel returns and
     * the active card reloads from its parent record.
     */
    public void windowClosed(WindowEvent e) {
        try {
            Object obj = e.getSource();
            if (obj == designWindow) {
                saveFrameInfo((Window)obj);
                mainWindow.dispose();
            } else if (obj == mainWindow) {
                pm.mainPanel.show();
                pm.getActiveCard().refreshData(pm.getActiveCard().getParentRecord());
            }
        } finally {
        }
    }
    /**
     * Closing the main window disposes the design window, whose windowClosed then saves its size.
     * Closing the design window saves its size at once.
     */
    public void windowClosing(WindowEvent e) {
        try {
            Object obj = e.getSource();
            if (obj == mainWindow) {
                designWindow.dispose();
            } else if (obj == designWindow) {
                saveFrameInfo((Window)obj);
            }
        } finally {
        }
    }
    public void windowDeactivated(WindowEvent e) {
    }
    public void windowDeiconified(WindowEvent e) {
    }
    public void windowIconified(WindowEvent e) {
    }
    public void windowOpened(WindowEvent e) {
    }
    /**
     * Loads a class by name and rethrows ClassNotFoundException as NoClassDefFoundError.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public DesignerMainFrame getDesignerMainFrame() {
        return mainWindow;
    }

    /**
     * 種類（"list", "panel" ...）ごとのコンポーネントの既定の幅。設定はないので 0（呼び出し側の既定値）。
     */
    public int getDefaultWidth(String type) {
        return 0;
    }

    /**
     * 種類ごとのコンポーネントの既定の高さ。設定はないので 0（呼び出し側の既定値）。
     */
    public int getDefaultHeight(String type) {
        return 0;
    }
}
