/*
 * Keeps the runtime state of one opened frame. It holds registries keyed by id for data,
 * components, business rules, transactions, items, tables, menu and toolbar items and button
 * groups, plus the executions run when the frame loads, opens and unloads. initialize copies the
 * parent's input record into the frame and runs the load executions. unLoad runs any pending
 * after-processing and the unload executions, then hands the output record back to the parent.
 * Focus moves are buffered by setNextFocus and setNextFocusItem and applied by requestFocusToNext.
 * Error, trace and configuration calls go to the shared Managers object, which setManagers must
 * supply before most methods run.
 */
package jp.ne.melrodex.wedge.run.client.control;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.component.button.DefaultButtonGroup;
import jp.ne.melrodex.wedge.run.client.component.split.DefaultSplitPane;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTableControler;
import jp.ne.melrodex.wedge.run.client.data.BusinessRule;
import jp.ne.melrodex.wedge.run.client.data.Data;
import jp.ne.melrodex.wedge.run.client.data.Execution;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.data.Transaction;
import jp.ne.melrodex.wedge.run.client.dialog.ControlInfomation;
import jp.ne.melrodex.wedge.run.client.dialog.ItemInfomation;
import jp.ne.melrodex.wedge.run.client.dialog.UserObjectInfomation;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;
import jp.ne.melrodex.wedge.run.client.event.ExecutionHookInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionListInterface;
import jp.ne.melrodex.wedge.run.client.event.FrameImportInterface;
import jp.ne.melrodex.wedge.run.client.event.FrameInterface;
import jp.ne.melrodex.wedge.run.client.event.FrameRunnerInterface;
import jp.ne.melrodex.wedge.run.client.executer.ExecutionExecuter;
import jp.ne.melrodex.wedge.run.client.main.RunClientConf;
import jp.ne.melrodex.wedge.run.client.repository.FrameTransaction;
import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalDataMap;
import jp.ne.melrodex.wedge.run.interfaces.ClientManagerInterface;

public final class Manager implements ExecutionConstant, ClientManagerInterface {

    public static int OMIT_TIMING_FORM_LOADED = 1;
    public static int OMIT_TIMING_FORCUS_IN = 2;

    /**
     * Shared controller that receives the delegated error, trace, message and focus calls. It is
     * assigned only by setManagers, and almost every method dereferences it.
     */
    public Managers managers;
    /**
     * Created by setManagers. It is terminated by terminate only while tracing is on, and by
     * clearRepositoryWhenFrameCreated.
     */
    public FrameTransaction frameTransaction = null;
    public String programName;
    public String frameType;
    public String conpiled = String.valueOf(0);
    public String frametitle = "";
    public Color omitBackColor;
    public int omitBackColorTiming = 0;
    FrameInterface wedgeFrame;
    /**
     * Reset to false by clearObjectWhenFrameClosed when a closed frame is released, so the next
     * opening starts without this flag set.
     */
    private boolean isFirstFocusDone = false;
    /**
     * These are the divisors in setSplitPaneLocation, so they must hold the inner panel size
     * before that method's queued task runs.
     */
    public int interPanelWidth = 0;
    public int interPanelHeight = 0;
    public String saveContents = "";
    /**
     * The frame records are this frame's own item lists. The parent records are supplied by
     * whoever opens the frame, through setParentInRecord and setParentOutRecord. Values are copied
     * position by position between the two.
     */
    public HashVector frameInRecord = null;
    public HashVector frameOutRecord = null;
    public HashVector parentInRecord = null;
    public HashVector parentOutRecord = null;
    /**
     * When set, unLoad passes the output records to this object instead of copying values itself.
     */
    private FrameImportInterface frameImportExport = null;
    private EventListenerList executionHookerList = new EventListenerList();
    /**
     * Focus buffer: the target item, component and table row, and whether its text is selected. A
     * row of -1 means no row has been chosen yet.
     */
    private Item nextItem = null;
    private Component nextFocusComponent = null;
    private int nextFocusRow = -1;
    private boolean isNextFocusSelected = false;
    /**
     * The component that currently holds focus, as set by setCurrentComponent. setTableStopEditing
     * leaves this table alone, and the focus manager receives it as the origin of a move.
     */
    JComponent m_CurrentComponent;
    private JComponent expectNextComponent = null;
    /**
     * Component whose executeAfter is still pending. unLoad runs it only when
     * managers.isAfterExecuteWhenFocusGainedBefore() is true.
     */
    private ExecutableInterface nextAfter = null;
    public JComponent firstOrderComponent = null;
    private boolean isOpening = false;
    private boolean isClosing = false;
    /**
     * Static, so its value is shared by every Manager instance. Setting it through one frame
     * changes what every other frame reads.
     */
    private static boolean isExecuting = false;
    public boolean isSelectAll = false;
    public boolean isShowDebugInfo = true;
    /**
     * Registries keyed by each object's id (tables use their table id). clear() empties them.
     */
    public HashVector datas, components, businessrules, transactions;
    public HashVector items, tables, menuItems, toolbarItems, groups;
    /**
     * Plain ordered lists that ExecutionExecuter runs at load and at unload.
     */
    public Vector loadExecutions, unLoadExecutions;
    public HashVector splitPanes;
    /**
     * Start time for trace timing. writeTranTraceStart sets it on every call, but
     * writeRuleTraceStart sets it only while tracing. Both end methods subtract it, so each
     * start/end pair must not overlap another pair.
     */
    private long startCurrentMill = 0;
    private MyFrameKeyListener keylistener = null;
    /**
     * Re-entrance guard for unLoad. It counts nested calls and is reset to 0 when an unload
     * completes.
     */
    public int terminateCount = 0;
    /**
     * Debug dialogs, each created when first requested and terminated by clear().
     */
    ControlInfomation controlDialog = null;
    ItemInfomation infomationDialog = null;
    UserObjectInfomation userObjDialog = null;

    /**
     * Creates every registry empty, so add methods and clear() work before any frame content is
     * loaded. onOpenExecutions is created by its own field initializer, which Java runs before
     * this body.
     */
    public Manager() {
        datas = new HashVector();
        components = new HashVector();
        businessrules = new HashVector();
        transactions = new HashVector();
        items = new HashVector();
        tables = new HashVector();
        menuItems = new HashVector();
        toolbarItems = new HashVector();
        groups = new HashVector();
        loadExecutions = new Vector();
        unLoadExecutions = new Vector();
        splitPanes = new HashVector();
        programName = new String();
    }

    /**
     * Returns the result index of the load executions, where 1 means OK (see getResultString). The
     * closing state is reset first, so a frame reopened after unLoad starts with a clean guard.
     */
    public int initialize() {
        isClosing = false;
        terminateCount = 0;

        // copy the parent's input record into this frame's input record
        if (parentInRecord != null && frameInRecord != null) {
            // Only the shorter record length is copied. For example, a parent with 5 items and a
            // frame with 3 copies indices 0 to 2, and the extra items on either side stay
            // untouched.
            int size = 0;
            if (frameInRecord.size() > parentInRecord.size()) {
                size = parentInRecord.size();
            } else {
                size = frameInRecord.size();
            }
            if (managers.trace){
                managers.setMessage("--- frame record import ---");
            }
            for (int i = 0; i < size; i++) {
                Item fromData = (Item) parentInRecord.get(i);
                Item toData = (Item) frameInRecord.get(i);
                setImportData(fromData, toData);
            }
            // Every value is copied before any change event fires. A listener reacting to one item
            // therefore already sees all the other imported values.
            for (int i = 0; i < size; i++) {
                Item toData = (Item) frameInRecord.get(i);
                toData.fireDataChanged();
            }
            if (managers.trace){
                managers.setMessage("---------------------------------------");
            }
        }

        // Tells the executions what triggered them. Timing 5 is set for the load executions, as 6
        // is for unload and 7 for open, and the frame itself is the source item.
        managers.executeObject = null;
        managers.executeTiming = 5;
        managers.executeItem = this.getFrame();
        if (getConfig().getDetailDebugInfo()) {
            System.out.println("Load Execute![" + this.programName + "]");
        }
        int returnIndex = ExecutionExecuter.execute(this.getLoadExecutions(), this, true);
        // Only on OK (1) does each registered component's item fire data-changed, so the screen
        // shows what the load executions produced. Any other result leaves the components as they
        // are.
        if (returnIndex == 1) {
            for (int i = 0, max = this.components.size(); i < max; i++) {
                ComponentInterface component = (ComponentInterface) this.components.get(i);
                Item item = component.getItem();
                if (item != null) {
                    item.fireDataChanged();
                }
            }
        }
        return returnIndex;
    }

    public int unLoad() {
        // ignore re-entrant calls while the frame is already being unloaded
        terminateCount++;
        if (terminateCount > 1) {
            return 1;
        }
        try {
            // The pending after-processing of the field that had focus runs before the unload
            // executions, so its effects are in the data they read. Depending on the setting, this
            // is the buffered nextAfter component or the current component. Anything thrown is
            // printed and ignored so the close continues.
            if (managers.isAfterExecuteWhenFocusGainedBefore()) {
                if (this.getNextAfterComponent() != null) {
                    this.getNextAfterComponent().executeAfter();
                }
            } else {
                if (this.m_CurrentComponent instanceof ExecutableInterface) {
                    ((ExecutableInterface) this.m_CurrentComponent).executeAfter();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Timing 6 marks the unload executions. The frame is the source item, as in initialize.
        managers.executeObject = null;
        managers.executeTiming = 6;
        managers.executeItem = this.getFrame();
        if (getConfig().getDetailDebugInfo()) {
            System.out.println("UnLoad Execute![" + this.programName + "]");
        }

        int returnIndex = ExecutionExecuter.execute(this.getUnLoadExecutions(), this, true);

        // copy this frame's output record back into the parent's output record
        if (returnIndex == 1 && frameImportExport != null) {
            frameImportExport.sendFrameDataToParent(parentOutRecord, frameOutRecord, returnIndex);
        } else if (returnIndex == 1 && parentOutRecord != null && frameOutRecord != null) {
            int size = 0;
            if (frameOutRecord.size() > parentOutRecord.size()) {
                size = parentOutRecord.size();
            } else {
                size = frameOutRecord.size();
            }

            if (managers.trace){
                managers.setMessage("--- frame record export ---");
            }
            for (int i = 0; i < size; i++) {

                Item fromData = (Item) frameOutRecord.get(i);
                Item toData = (Item) parentOutRecord.get(i);

                setImportData(fromData, toData);
            }
            for (int i = 0; i < size; i++) {
                Item toData = (Item) parentOutRecord.get(i);
                toData.fireDataChanged();
            }
            if (managers.trace){
                managers.setMessage("---------------------------------------");
            }
        }

        // Result 2 (ERROR) and result 4 (CANCEL) each put a desktop message naming the program.
        // Other results post no message here.
        if (returnIndex == 2) {
            managers.setDesktopMessage(getWedgeMessage("ERROR_CLOSE_FRAME") + "(" + programName + ")");
        } else if (returnIndex == 4) {
            managers.setDesktopMessage(getWedgeMessage("CANCEL_CLOSE_FRAME") + "(" + programName + ")");
        }

        terminateCount = 0;

        // With clear-log mode 2, the trace log is emptied after every unload.
        if (getConfig().getClearLogMode() == 2) {
            managers.clearTraceLog();
        }
        return returnIndex;
    }

    /**
     * Uses the frame-wide isSelectAll flag to decide whether the target's text is selected.
     */
    public void setNextFocusItem(Item item, int row) {
        setNextFocusItem(item, row, this.isSelectAll);
    }

    /**
     * For a table, the row defaults to its currently selected row, which Swing reports as -1 when
     * none is selected. Any other component gets -1.
     */
    public void setNextFocusItem(Item item) {
        int row = -1;
        if (item != null && item.getComponent() instanceof DefaultTable) {
            row = ((DefaultTable) item.getComponent()).getSelectedRow();
        }
        setNextFocusItem(item, row);
    }

    /**
     * A null item empties the whole buffer, as clearNextFocusItem does. Otherwise the target
     * component is taken from the item itself.
     */
    public void setNextFocusItem(Item item, int row, boolean isSelect) {
        if (item == null) {
            this.nextItem = item;
            this.nextFocusRow = -1;
            this.nextFocusComponent = null;
            this.isNextFocusSelected = false;
        } else {
            this.nextItem = item;
            this.nextFocusRow = row;
            this.nextFocusComponent = item.getComponent();
            this.isNextFocusSelected = isSelect;
        }
    }

    public void clearNextFocusItem() {
        this.nextItem = null;
        this.nextFocusComponent = null;
        this.isNextFocusSelected = false;
        this.nextFocusRow = -1;
    }

    /**
     * Drops the focus moves still buffered (next focus item and next-after component), so that
     * nothing is replayed after the exit button.
     */
    public void clearUndoRedobuffer() {
        clearNextFocusItem();
        setNextAfterComponent(null);
    }

    public Item getNextItem() {
        return this.nextItem;
    }

    public Component getNextFocusComponent() {
        return this.nextFocusComponent;
    }

    /**
     * Releases everything through clear(). The frame transaction is terminated here only while
     * tracing is on.
     */
    public void terminate(){
        clear();
        if(managers.trace){
            if(frameTransaction != null) frameTransaction.terminate();
        }
    }

    /**
     * Calls terminate on every execution, component, business rule, transaction, item and table,
     * and on the frame, then empties the registries. Records, menu and toolbar items, groups,
     * split panes and data are only emptied. managers and frameTransaction are kept, so the
     * manager can be filled again.
     */
    public void clear() {

        clearNextFocusItem();
        this.frameType = null;
        this.frametitle = null;
        this.omitBackColor = null;
        if (this.frameInRecord != null) {
            this.frameInRecord.clear();
        }
        if (this.frameOutRecord != null) {
            this.frameOutRecord.clear();
        }

        this.nextFocusComponent = null;
        this.m_CurrentComponent = null;
        this.firstOrderComponent = null;
        this.expectNextComponent = null;

        if (this.controlDialog != null) {
            this.controlDialog.terminate();
            this.controlDialog = null;
        }
        if (this.infomationDialog != null) {
            this.infomationDialog.terminate();
            this.infomationDialog = null;
        }
        if (this.userObjDialog != null) {
            this.userObjDialog.terminate();
            this.userObjDialog = null;
        }
        if (this.menuItems != null) {
            this.menuItems.clear();
        }
        if (this.toolbarItems != null) {
            this.toolbarItems.clear();
        }
        if (this.groups != null) {
            this.groups.clear();
        }
        if (this.loadExecutions != null) {
            Iterator i = this.loadExecutions.iterator();
            while (i.hasNext()) {
                Execution execute = (Execution) i.next();
                execute.terminate();
                execute = null;
            }
            loadExecutions.clear();
        }
        if (this.unLoadExecutions != null) {
            Iterator i = this.unLoadExecutions.iterator();
            while (i.hasNext()) {
                Execution execute = (Execution) i.next();
                execute.terminate();
                execute = null;
            }
            unLoadExecutions.clear();
        }
        // The open executions are only emptied, without terminate, unlike the load and unload
        // lists above.
        onOpenExecutions.clear();
        if (this.splitPanes != null) {
            this.splitPanes.clear();
        }
        if(this.datas != null){
            this.datas.clear();
        }
        if (this.components != null) {
            Iterator i = this.components.iterator();
            while (i.hasNext()) {
                ComponentInterface component = (ComponentInterface) i.next();
                component.terminate();
                component = null;
            }
            components.clear();
        }
        if (this.businessrules != null) {
            Iterator i = this.businessrules.iterator();
            while (i.hasNext()) {
                BusinessRule rule = (BusinessRule) i.next();
                rule.terminate();
                rule = null;
            }
            businessrules.clear();
        }
        if (this.transactions != null) {
            Iterator i = this.transactions.iterator();
            while (i.hasNext()) {
                Transaction tran = (Transaction) i.next();
                tran.terminate();
                tran = null;
            }
            transactions.clear();
        }
        if (items != null) {
            Iterator i = items.iterator();
            while (i.hasNext()) {
                Item item = (Item) i.next();
                item.terminate();
                item = null;
            }
            items.clear();
        }
        if (this.tables != null) {
            Iterator i = this.tables.iterator();
            while (i.hasNext()) {
                DefaultTable table = (DefaultTable) i.next();
                table.terminate();
                table = null;
            }
            tables.clear();
            tables.removeAllElements();
        }
        // The frame is terminated after its contents. The key listener is dropped with it.
        if (this.wedgeFrame != null) {
            wedgeFrame.terminate();
            this.wedgeFrame = null;
        }
        this.keylistener = null;
        nextAfter = null;
    }

    /**
     * Commits pending cell edits in every table except the focused one. The try surrounds the
     * whole loop, so an exception stops the remaining tables and is ignored.
     */
    public void setTableStopEditing() {

        try {
            if (tables == null) {
                return;
            }
            int max = tables.size();
            for (int i = 0; i < max; i++) {
                DefaultTable table = (DefaultTable) tables.get(i);
                // The focused table is skipped so the cell the user is typing in keeps its editor
                // open.
                if (table != this.m_CurrentComponent && table.isEditing()) {
                    table.getCellEditor().stopCellEditing();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Discards pending cell edits in every table, including the focused one. An exception ends the
     * loop and is ignored.
     */
    public void setTableCancelEditing() {

        try {
            if (tables == null) {
                return;
            }
            int max = tables.size();
            for (int i = 0; i < max; i++) {
                DefaultTable table = (DefaultTable) tables.get(i);
                if (table.isEditing()) {
                    table.getCellEditor().cancelCellEditing();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs later on the Swing event thread so that the sizes it relies on are settled. Each
     * divider is set to a proportion of the inner panel, e.g. a first width of 200 in a panel 800
     * wide gives 0.25: the width ratio for a left/right split, the height ratio for a top/bottom one.
     */
    public void setSplitPaneLocation() {
        SwingUtilities.invokeLater(
            new Runnable() {
                public void run() {
                    for (int i = 0, max = Manager.this.splitPanes.size(); i < max; i++) {
                        DefaultSplitPane splitPane = (DefaultSplitPane) Manager.this.splitPanes.get(i);
                        if (splitPane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT) {
                            double wpar = (double) splitPane.getFirstWidth() / (double) Manager.this.interPanelWidth;
                            splitPane.setDividerLocation(wpar);
                        } else {
                            double hpar = (double) splitPane.getFirstHeight() / (double) Manager.this.interPanelHeight;
                            splitPane.setDividerLocation(hpar);
                        }
                    }
                }
            });
    }

    /**
     * Also creates a FrameTransaction from the managers' configuration and zipped-XML flag. A
     * second call creates a new one in place of the old one.
     */
    public void setManagers(Managers m) {
        this.managers = m;
        this.frameTransaction = new FrameTransaction(m.config, m.wedgemain.isZippedXML());
    }

    /**
     * Each non-null frame gets a new key listener that opens the debug dialogs. With a null frame,
     * no listener is attached.
     */
    public void setFrame(FrameInterface frame) {
        this.wedgeFrame = frame;
        if (this.wedgeFrame != null) {
            keylistener = this.new MyFrameKeyListener();
            this.wedgeFrame.addKeyListener(keylistener);
        }
    }

    public HashVector getComponents() {
        return components;
    }

    public HashVector getItems() {
        return items;
    }

    public String getProgramName() {
        return programName;
    }

    public FrameRunnerInterface getFrameRunner() {
        return managers.getFrameRunner();
    }

    public HashVector getFrameInRecord() {
        return frameInRecord;
    }

    public HashVector getFrameOutRecord() {
        return frameOutRecord;
    }

    public void setParentInRecord(HashVector record) {
        parentInRecord = record;
    }

    public void setParentOutRecord(HashVector record) {
        parentOutRecord = record;
    }

    /** 画面を閉じた時、出力レコードはこのクラスで親へ渡す(null なら値を複写する) */
    public void setFrameImportExport(FrameImportInterface importExport) {
        frameImportExport = importExport;
    }

    /**
     * EventListenerList stores class/listener pairs and keeps duplicates, so a hook added twice is
     * called twice.
     */
    public void addExecutionHooker(ExecutionHookInterface hooker) {
        executionHookerList.add(ExecutionHookInterface.class, hooker);
    }

    public void removeExecutionHooker(ExecutionHookInterface hooker) {
        executionHookerList.remove(ExecutionHookInterface.class, hooker);
    }

    /**
     * Hooks are called from the end of the listener list, so the hook added last runs first. The
     * same order holds in fireExecuteTearDown.
     */
    public void fireExecuteStartUp(ExecutionListInterface executions) {
        Object[] listeners = executionHookerList.getListenerList();
        // The array alternates class and listener, so the loop steps by 2 from the last pair. For
        // example, two hooks give length 4 and visit i = 2 and then i = 0.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ExecutionHookInterface.class) {
                ((ExecutionHookInterface) listeners[i + 1]).startUp(executions, getCurrentComponent(), this);
            }
        }
    }

    /**
     * Same newest-first order as startUp. Each hook also receives the result index of the
     * executions.
     */
    public void fireExecuteTearDown(ExecutionListInterface executions, int result) {
        Object[] listeners = executionHookerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ExecutionHookInterface.class) {
                ((ExecutionHookInterface) listeners[i + 1]).tearDown(executions, result, this);
            }
        }
    }

    public FrameInterface getFrame() {
        return this.wedgeFrame;
    }

    public void addData(Data data) {
        this.datas.add(data.getId(), data);
    }

    public void addComponent(ComponentInterface component) {
        this.components.add(component.getId(), component);
    }

    public void addBusinessrule(BusinessRule busi) {
        this.businessrules.add(busi.getId(), busi);
    }

    public void addTransaction(ExecutableInterface tran) {
        this.transactions.add(tran.getId(), tran);
    }

    public void addItem(Item item) {
        this.items.add(item.getId(), item);
    }

    /**
     * Tables are keyed by their table id, not by getId like the other registries.
     */
    public void addTable(DefaultTable table) {
        this.tables.add(table.getTableId(), table);
    }

    public void addGroup(DefaultButtonGroup group) {
        this.groups.add(group.getId(), group);
    }

    /**
     * Menu and toolbar items are looked up by physical name, the key given to addMenuItem and
     * addToobarItem.
     */
    public Item getMenuItem(String physicalName) {
        return (Item) menuItems.get(physicalName);
    }

    public Item getToolItem(String physicalName) {
        return (Item) toolbarItems.get(physicalName);
    }

    public void addMenuItem(String physicalName, Item item) {
        this.menuItems.add(physicalName, item);
    }

    public void addToobarItem(String physicalName, Item item) {
        this.toolbarItems.add(physicalName, item);
    }

    /**
     * Requires setFrame to have supplied a frame, because the bar is handed straight to it.
     */
    public void setMenuBar(JMenuBar menu) {
        this.wedgeFrame.setMenuBar(menu);
    }

    public void setToolBar(JToolBar tool) {
        this.wedgeFrame.setToolBar(tool);
    }

    public void addLoadExecution(Execution execute) {
        this.loadExecutions.add(execute);
    }

    public void addUnLoadExecution(Execution execute) {
        this.unLoadExecutions.add(execute);
    }

    /** 画面が開いた時(実行タイミング 7 OPEN)の実行定義 */
    private Vector onOpenExecutions = new Vector();

    public void addOnOpenExecution(Execution execute) {
        this.onOpenExecutions.add(execute);
    }

    /** 画面が開いた時の実行定義を実行する(タイミング 7) */
    public int onOpened() {
        managers.executeObject = null;
        managers.executeTiming = 7;
        managers.executeItem = this.getFrame();
        // The executor's result index is returned unchanged. Unlike initialize, no data-changed
        // events follow.
        return ExecutionExecuter.execute(onOpenExecutions, this, true);
    }

    /**
     * The frame implementation must itself be a Container, otherwise this cast fails.
     */
    public Container getContainer() {
        return (Container) wedgeFrame;
    }

    public Vector getLoadExecutions() {
        return this.loadExecutions;
    }

    public Vector getUnLoadExecutions() {
        return this.unLoadExecutions;
    }

    public Vector getControlRecord() {
        return managers.controlRecord;
    }

    public String getConfImagePath() {
        return managers.wedgemain.getImagePath();
    }

    /**
     * Resolves the file name against the image path configured on the main object.
     */
    public ImageIcon getImageIcon(String filename) {
        return ComponentConstant.getImageIcon(filename, getConfImagePath());
    }

    /**
     * Records the server name, revision and transaction name on the managers, then clears the
     * status, so old status text does not remain beside the new transaction.
     */
    public void setTransaction(String name, String revision, String tranPysicalName) {
        managers.setServerSubName(name);
        managers.setServerRevision(revision);
        managers.setTransactionName(tranPysicalName);
        managers.setStatusClear();
    }

    public void setStatusClear() {
        managers.setStatusClear();
    }

    /**
     * Every setError overload ends in the seven-argument form. Missing strings become "" and the
     * status becomes 0. Here the text lands in the last string slot and the message slot stays
     * empty.
     */
    public void setError(String message) {
        Throwable e = null;
        setError(message, e);
    }

    public void setError(String message, Throwable e) {
        setError("", 0, "", "", "", message, e);
    }

    /**
     * param1 is passed on in the third parameter slot. For example, setError("m", 5, "p", e)
     * reaches managers as ("m", 5, "", "", "", "p", e).
     */
    public void setError(String message, int statusId, String param1, Throwable e) {
        setError(message, statusId, "", "", param1, e);
    }

    public void setError(String message, int statusId, String param1, String param2, String param3, Throwable e) {
        setError(message, statusId, "", param1, param2, param3, e);
    }

    public void setError(String message, int statusId, String clazz, String param1, String param2, String param3, Throwable e) {
        managers.setError(message, statusId, clazz, param1, param2, param3, e);
    }

    /**
     * When a throwable is given, its class name fills the class slot; without one, that slot is
     * "". All parameter slots stay empty.
     */
    public void setFatalError(String message, int statusId, Throwable e) {
        String term = "";
        if (e != null) {
            term = e.getClass().getName();
        }
        managers.setFatalError(message, statusId, "", "", "", term, e);
    }

    public void setFatalError(String message, int statusId, String param1, String param2, String param3, String clazz, Throwable e) {
        managers.setFatalError(message, statusId, param1, param2, param3, clazz, e);
    }

    /**
     * The text goes into the class slot, with an empty message and status 0.
     */
    public void setFatalError(String message, Throwable e) {
        managers.setFatalError("", 0, "", "", "", message, e);
    }

    /**
     * Like the three-argument form, but param1 fills the first parameter slot.
     */
    public void setFatalError(String message, int statusId, String param1, Throwable e) {
        String term = "";
        if (e != null) {
            term = e.getClass().getName();
        }
        managers.setFatalError(message, statusId, param1, "", "", term, e);
    }

    public void setTraceMessage(String message) {
        managers.setTraceMessage(message);
    }

    /**
     * Starts the timer even when tracing is off, so writeTranTraceEnd measures from this call. The
     * trace block lists each input item with its values joined by commas. Any exception is
     * swallowed so tracing cannot interrupt the transaction.
     */
    public void writeTranTraceStart(Transaction transaction) {
        try {
            startCurrentMill = System.currentTimeMillis();
            if (managers.trace) {
                StringBuffer sb = new StringBuffer();
                sb.append("-------------------------- TRANSACTION EXECUTE --------------------------\n");
                sb.append("FRAME NAME\t:").append(this.programName).append("\n");
                sb.append("TRANSACTION NAME\t:").append(transaction.getPhysicalName()).append("\n");
                sb.append("SERVER NAME\t:").append(transaction.getServerSubName()).append("\n");
                sb.append("SERVER REVISION\t:").append(transaction.getServerSubRevision()).append("\n");
                sb.append("SERVER TRANSACTION NAME\t:").append(transaction.getServerTran()).append("\n");
                Vector vector = transaction.getInputRecord();
                sb.append("INPUT RECORD\t[COUNT=").append(vector.size()).append("]\n");
                for (int i = 0; i < vector.size(); i++) {
                    Item item = (Item) vector.get(i);
                    sb.append("   ").append(item.getPhysicalName()).append("\t:").append(item.getValueByDelimiter(",")).append("\n");
                }
                setTraceMessage(sb.toString());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Adds the output record, the server parameter and the milliseconds elapsed since the last
     * recorded start.
     */
    public void writeTranTraceEnd(Transaction transaction) {
        try {
            if (managers.trace) {
                Vector vector = transaction.getOutputRecord();
                StringBuffer sb = new StringBuffer();
                sb.append("OUTPUT RECORD\t[COUNT=").append(vector.size()).append("]\n");
                for (int i = 0; i < vector.size(); i++) {
                    Item item = (Item) vector.get(i);
                    sb.append("   ").append(item.getPhysicalName()).append("\t:").append(item.getValueByDelimiter(",")).append("\n");
                }
                sb.append("SERVER PARAM\t:").append(transaction.getServerParam()).append("\n");
                long time = System.currentTimeMillis() - startCurrentMill;
                sb.append("#TIME MILLIS\t:").append(time).append("\n");
                sb.append("------------------------------------------------------------------------------------------\n");
                setTraceMessage(sb.toString());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Unlike the transaction version, the timer is reset only while tracing is on.
     */
    public void writeRuleTraceStart(BusinessRule busi) {
        try {
            if (managers.trace) {
                startCurrentMill = System.currentTimeMillis();
                StringBuffer sb = new StringBuffer();
                sb.append("-------------------------- BUSINESS RULE EXECUTE --------------------------\n");
                sb.append("FRAME NAME\t:").append(this.programName).append("\n");
                sb.append("BUSINESS RULE NAME\t:").append(busi.getPhysicalName()).append("\n");
                sb.append("CLIENT PARAM\t:").append(busi.getClientParam()).append("\n");
                Vector vector = busi.getInputRecord();
                sb.append("INPUT RECORD\t[COUNT=").append(vector.size()).append("]\n");
                for (int i = 0; i < vector.size(); i++) {
                    Item item = (Item) vector.get(i);
                    sb.append("   ").append(item.getPhysicalName()).append("\t:").append(item.getValueByDelimiter(",")).append("\n");
                }
                setTraceMessage(sb.toString());
            }
        } catch (Exception e) {
        }
    }

    /**
     * The result index is written as its name from getResultString, followed by the output record
     * and the elapsed time.
     */
    public void writeRuleTraceEnd(BusinessRule busi, int returnIndex) {
        try {
            if (managers.trace) {
                StringBuffer sb = new StringBuffer();
                Vector output = busi.getOutputRecord();
                sb.append("RESULT\t\t:").append(getResultString(returnIndex)).append("\n");
                sb.append("OUTPUT RECORD\t[COUNT=").append(output.size()).append("]\n");
                for (int i = 0; i < output.size(); i++) {
                    Item item = (Item) output.get(i);
                    sb.append("   ").append(item.getPhysicalName()).append("\t:").append(item.getValueByDelimiter(",")).append("\n");
                }
                long time = System.currentTimeMillis() - startCurrentMill;
                sb.append("#TIME MILLIS\t:").append(time).append("\n");
                sb.append("------------------------------------------------------------------------------------------\n");
                setTraceMessage(sb.toString());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Logs how the result changed from result to returnIndex. The skip count is added only when
     * the new result is 3 (SKIP).
     */
    public void writeExecutionEnd(int result, int returnIndex, int skipCount) {

        try {
            if (managers.trace) {
                StringBuffer sb = new StringBuffer();
                sb.append("------------------------------------------------------------------------------------------\n");
                sb.append("RESULT\t\t:").append("FROM [").append(getResultString(result)).append("] TO [").append(getResultString(returnIndex)).append("]\n");
                if (returnIndex == 3) {
                    sb.append("SKIP COUNT\t\t:").append(skipCount).append("\n");
                }
                sb.append("------------------------------------------------------------------------------------------\n");
                setTraceMessage(sb.toString());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Maps result indexes 1 to 12 to their names. Any other value is shown raw, for example 13
     * gives "???(13)".
     */
    private static String getResultString(int index) {
        switch (index) {
            case 1 :
                return "OK";
            case 2 :
                return "ERROR";
            case 3 :
                return "SKIP";
            case 4 :
                return "CANCEL";
            case 5 :
                return "FRAME_CLOSE";
            case 6 :
                return "USER_ERROR";
            case 7 :
                return "SYSTEM_EXIT";
            case 8 :
                return "SKIP_ALL";
            case 9 :
                return "SYSTEM_QUIT";
            case 10 :
                return "FRAME_QUIT";
            case 11 :
                return "STOP";
            case 12 :
                return "STOP_SELECT_ALL";
        }
        return "???(" + index + ")";
    }

    /**
     * Ignored when no frame is attached.
     */
    public void setMessage(String message) {
        if (wedgeFrame != null) {
            wedgeFrame.setStatusMessage(message);
        }
    }

    /**
     * After posting the message, queues managers.checkExit on the Swing event thread so the exit
     * check runs after the message is shown.
     */
    public void setMessageByThread(String message) {
        if (wedgeFrame != null) {
            wedgeFrame.setStatusMessageByThread(message);
            SwingUtilities.invokeLater(
                new Runnable() {
                    public void run() {
                        Manager.this.managers.checkExit();
                    }
                });
        }
    }

    /**
     * The dialog is created once and reused. The manager is set again on each showing.
     */
    public void showControlDialog() {
        if (this.controlDialog == null) {
            this.controlDialog = new ControlInfomation();
        }
        this.controlDialog.setManager(this);
        this.controlDialog.show();
    }

    public void showItemDialog() {
        if (this.infomationDialog == null) {
            this.infomationDialog = new ItemInfomation();
        }
        this.infomationDialog.setManager(this);
        this.infomationDialog.show();
    }

    /**
     * Unlike the other two dialogs, the manager is set only when the dialog is first created.
     */
    public void showUserObjectDialog() {
        if (this.userObjDialog == null) {
            this.userObjDialog = new UserObjectInfomation();
            this.userObjDialog.setManager(this);
        }
        this.userObjDialog.show();
    }

    /**
     * The item must not be null, because its component is read at once. The row is -1.
     */
    public void setNextFocus(Item item) {
        setNextFocus(item.getComponent(), item, -1);
    }

    public void setNextFocus(Component component) {
        setNextFocus(component, null, -1);
    }

    /**
     * While a check error is active, the select-all choice comes from the managers' check-error
     * setting. Otherwise it comes from the frame default.
     */
    public void setNextFocus(Component component, Item item, int row) {
        if (managers.isCheckError) {
            setNextFocus(component, item, row, managers.isSelectAllWhenCheckError());
        } else {
            setNextFocus(component, item, row, this.isSelectAll);
        }
    }

    /**
     * Only records the target. Nothing moves until requestFocusToNext runs.
     */
    public void setNextFocus(Component component, Item item, int row, boolean isSelect) {
        this.nextFocusComponent = component;
        this.nextItem = item;
        this.nextFocusRow = row;
        this.isNextFocusSelected = isSelect;
    }

    /**
     * Starts editing the cell at the row in the item's column first, so the editor component
     * exists before it is focused. Then the table is marked as the current component.
     */
    public void requestFocusToTable(DefaultTable table, Item item, int row, boolean isSelected) {
        table.editCellAt(row, item);
        requestFocus(table.getNowCellEditor().getComponent(), isSelected);
        this.setCurrentComponent(table);
    }

    /**
     * When a focus manager exists, it receives both the current component and the target.
     * Otherwise the component asks Swing for focus directly.
     */
    public void requestFocus(Component c) {

        if (managers.focusManager != null) {
            managers.focusManager.focusComponent(this.m_CurrentComponent, c);
        } else {
            c.requestFocus();
        }
    }

    /**
     * The selection is queued by setSelectAll, so it happens after the focus request has been
     * handled.
     */
    public void requestFocus(Component c, boolean selectAll) {
        requestFocus(c);
        if (selectAll) {
            setSelectAll(c);
        }
    }


    /**
     * For a table, the row and item come from its controller's editing row and column, so focus
     * returns to the same cell.
     */
    public void requestFocusToCurrent(boolean isSelect) {
        this.nextFocusComponent = this.m_CurrentComponent;
        this.isNextFocusSelected = isSelect;
        if (this.nextFocusComponent instanceof DefaultTable) {
            DefaultTable table = (DefaultTable) this.nextFocusComponent;
            this.nextFocusRow = ((DefaultTableControler) table.getControler()).editingRow;
            this.nextItem = table.getItem(((DefaultTableControler) table.getControler()).editingColumn);
        }
        requestFocusToNext();
    }

    /**
     * Applies the buffered target. For a table, a row of -1 is replaced by its selected row. Any
     * error is swallowed. The buffer is always reset afterwards, so each target is applied at most
     * once.
     */
    public void requestFocusToNext() {

        if (this.nextFocusComponent != null) {
            if (getConfig().getDetailDebugInfo()) {
                System.out.println("     [toFocus]" + ComponentConstant.getComponentPhysicalName((JComponent) this.nextFocusComponent) + " ,isSelect=" + this.isNextFocusSelected);
            }
            try {
                if (this.nextFocusComponent instanceof DefaultTable) {
                    DefaultTable table = (DefaultTable) this.nextFocusComponent;
                    if (this.nextFocusRow == -1) {
                        this.nextFocusRow = table.getSelectedRow();
                    }
                    requestFocusToTable(table, this.nextItem, this.nextFocusRow, this.isNextFocusSelected);
                } else {
                    requestFocus(this.nextFocusComponent);
                    if (this.isNextFocusSelected) {
                        setSelectAll(this.nextFocusComponent);
                    }
                }
            } catch (Throwable e) {
            }
        }
        this.nextFocusComponent = null;
        this.nextItem = null;
        this.nextFocusRow = -1;
        this.isNextFocusSelected = false;
    }

    /**
     * Acts only when a target is buffered. It clears the check-error flag, takes the row from
     * managers.checkErrorIndex and the selection from the check-error setting, then moves focus.
     */
    public void setNextFocusForCheckError() {
        if (nextFocusComponent != null) {
            managers.isCheckError = false;
            this.nextFocusRow = managers.checkErrorIndex;
            this.isNextFocusSelected = managers.isSelectAllWhenCheckError();
            requestFocusToNext();
        }
    }

    /**
     * Null entries are skipped. The check stops at the first item whose checkData(2) fails, logs
     * its name and returns false. An empty record returns true.
     */
    public boolean defaultCheckRecord(Vector record) {

        ListIterator i = record.listIterator();
        while (i.hasNext()) {
            Item item = (Item) i.next();
            if (item == null) continue;
            if (!item.checkData(2)) {
                setTraceMessage("[!!CHECK ERROR]  Data Check Error name=" + item.getPhysicalName());
                return false;
            }
        }
        return true;
    }

    private boolean menuItemProcessing = false;

    private boolean isFrameCloseAfter = true;

    public void setMenuItemProcessing(boolean menuItemProcessing) {
        this.menuItemProcessing = menuItemProcessing;
    }

    public void isFrameCloseAfter(boolean isFrameCloseAfter) {
        this.isFrameCloseAfter = isFrameCloseAfter;
    }

    public void setNextAfterComponent(ExecutableInterface comp) {
        this.nextAfter = comp;
    }

    public ExecutableInterface getNextAfterComponent() {
        return this.nextAfter;
    }

    public JComponent getExpectNextComponent() {
        return this.expectNextComponent;
    }

    public void setExpectNextComponent(JComponent comp) {
        this.expectNextComponent = comp;
    }

    /**
     * Registers the frame with the focus manager at once, then queues focusFirst on the
     * first-order component for the event thread. Nothing is queued when there is no such
     * component. Unlike requestFocus, this method needs a non-null focus manager.
     */
    public void setFirstFocus(Container aContainer) {
        JComponent firstComp = this.firstOrderComponent;
        managers.focusManager.setFrame((Container) this.getFrame());
        if (firstComp != null) {
            SwingUtilities.invokeLater(
                new Runnable() {
                    // init hands the component in, since an anonymous class has no constructor.
                    // The value is read when setFirstFocus is called, not when the task runs.
                    JComponent comp;
                    Runnable init(JComponent comp) {
                        this.comp = comp;
                        return this;
                    }
                    public void run() {
                        Manager.this.managers.focusManager.focusFirst(comp, null);
                    }
                }.init(firstComp));
        }
    }

    public static String getWedgeMessage(String key) {
        return WedgeMessage.getRunClientMessage(key);
    }

    public void setWedgeMessage(String key) {
        setMessage(getWedgeMessage(key));
    }

    /**
     * An executable current component shows its own focus message through its controller. Any
     * other case clears the status line.
     */
    public void setCurrentFocusMessage() {

        if (this.m_CurrentComponent != null && this.m_CurrentComponent instanceof ExecutableInterface) {
            ((ExecutableInterface) this.m_CurrentComponent).getControler().setFocusMessage();
            return;
        }
        setMessage("");
    }

    public JComponent getCurrentComponent() {
        return this.m_CurrentComponent;
    }

    public void setCurrentComponent(JComponent c) {
        this.m_CurrentComponent = c;
    }

    public boolean isEnterLikeTab() {
        return managers.config.getIsEnterLikeTab();
    }

    /**
     * Only key release acts, and only while isShowDebugInfo is true. Each configured modifier/key
     * pair opens its dialog. Modifiers are compared for equality, so a press with an extra
     * modifier does not match.
     */
    class MyFrameKeyListener implements KeyListener {

        public void keyTyped(KeyEvent evt) {
        }

        public void keyPressed(KeyEvent evt) {
        }

        public void keyReleased(KeyEvent evt) {
            if(Manager.this.isShowDebugInfo){
                if (evt.getModifiers() == Manager.this.managers.config.getShowContolRecordMask() && evt.getKeyCode() == Manager.this.managers.config.getShowContolRecordKey()) {
                    Manager.this.showControlDialog();
                }
                if (evt.getModifiers() == Manager.this.managers.config.getShowItemListMask() && evt.getKeyCode() == Manager.this.managers.config.getShowItemListKey()) {
                    Manager.this.showItemDialog();
                }
                if (evt.getModifiers() == Manager.this.managers.config.getShowUserObjectMask() && evt.getKeyCode() == Manager.this.managers.config.getShowUserObjectKey()) {
                    Manager.this.showUserObjectDialog();
                }
                if (evt.getModifiers() == Manager.this.managers.config.getShowTraceLogMask() && evt.getKeyCode() == Manager.this.managers.config.getShowTraceLogKey()) {
                    Manager.this.managers.showTraceLogDialog();
                }
            }
        }
    }

    // copies one item's value into another; when exactly one side has item type 1,
    // the selected row of the other side's component is used
    private void setImportData(Item fromData, Item toData){

        // If either side has no data, nothing is copied.
        if(fromData.getData() == null || toData.getData() == null){
            return;
        }
        // The source value at its component's selected index is used. It is "" when nothing is
        // selected or the index is past the end; for example, index 3 with 2 values gives "".
        if(toData.getItemType() == 1 && fromData.getItemType() > 1 && fromData.getComponent() instanceof ComponentInterface){
            int index = ((ComponentInterface)fromData.getComponent()).getSelectedIndex();
            String o = "";
            if(index >= 0 && fromData.getSize() > index){
                o = fromData.getValue(index);
            }
            if(managers.trace) managers.setMessage(toData.getPhysicalName() + " \u2190" + o);
            toData.setValue(o);
        }else if(toData.getItemType() > 1 && fromData.getItemType() == 1 && toData.getComponent() instanceof ComponentInterface){
            int index = ((ComponentInterface)toData.getComponent()).getSelectedIndex();
            String o = fromData.getValue();
            if(index >= 0 && toData.getSize() > index){
                toData.setValue(o, index);
                if(managers.trace) managers.setMessage(toData.getPhysicalName() + "(" + index + ") \u2190" + o);
            }else{
                if(managers.trace) managers.setMessage(toData.getPhysicalName() + " is NoSelected.The value was not set up.");
            }
        }else{
            // In all other cases the whole value is exported as text and imported into the target.
            String o = fromData.exportValue();
            if(managers.trace) managers.setMessage(toData.getPhysicalName() + " \u2190" + o);
            toData.importValue(o);
        }
    }

    public void isFirstFocusDone(boolean b) {
        this.isFirstFocusDone = b;
    }

    public boolean isFirstFousDone(){
        return this.isFirstFocusDone;
    }

    public boolean isExecuting(){
        return isExecuting;
    }

    /**
     * Writes the static flag, so the change applies to every frame.
     */
    public void isExecuting(boolean b){
        Manager.isExecuting = b;
    }

    public boolean isClosing(){
        return this.isClosing;
    }

    public void isClosing(boolean b){
        this.isClosing = b;
    }

    public boolean isOpening(){
        return this.isOpening;
    }

    public void isOpening(boolean b){
        this.isOpening = b;
    }

    /**
     * Centres the frame on the screen. For example, a screen 1920 wide and a frame 800 wide gives
     * x = 560. When running as an applet or under Java Web Start, the height is first adjusted by
     * the frame insets.
     */
    public void setFrameSizeForApplet(FrameInterface frame) {
        int frameHeight = frame.getFrameHeight();
        if(managers.wedgemain.isApplet() || managers.wedgemain.isJWS()){
            frameHeight = frameHeight + frame.getInsets().bottom - frame.getInsets().left;
        }
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int moveRight = (dim.width - frame.getFrameWidth()) / 2;
        int moveDown = (dim.height - frameHeight) / 2;
        frame.setBounds(moveRight, moveDown, frame.getFrameWidth(), frameHeight);
        frame.validate();
    }

    /**
     * saveContents "1" keeps the frame hidden, and "2" leaves closing to the code. Any other
     * value, including the default "", disposes the frame.
     */
    public int getFrameCloseOperation() {
        if(saveContents.equals(String.valueOf(1))){
            return JInternalFrame.HIDE_ON_CLOSE;
        }else if(saveContents.equals(String.valueOf(2))){
            return JInternalFrame.DO_NOTHING_ON_CLOSE;
        }else{
            return JInternalFrame.DISPOSE_ON_CLOSE;
        }
    }

    /**
     * A null manager is ignored. With tracing on, the frame transaction is always terminated.
     * Otherwise it is terminated only for frames that hide on close.
     */
    public static void clearRepositoryWhenFrameCreated(Manager manager) {
        if (manager == null) {
            return;
        }
        if(manager.managers.trace){
            if (manager.frameTransaction != null) {
                manager.frameTransaction.terminate();
            }
        }else{
            if(manager.getFrameCloseOperation() == JInternalFrame.HIDE_ON_CLOSE){
                if (manager.frameTransaction != null) {
                    manager.frameTransaction.terminate();
                }
            }
        }
    }

    public Managers getManagers(){
        return this.managers;
    }

    public RunClientConf getConfig(){
        return managers.getConfig();
    }

    /**
     * Frames that hide on close keep everything so they can be shown again. Other frames are
     * terminated and fully cleared. The desktop message is cleared for any non-null manager.
     */
    public static void clearObjectWhenFrameClosed(Manager manager) {
        if (manager == null) {
            return;
        }
        if (manager.getFrameCloseOperation() != JInternalFrame.HIDE_ON_CLOSE && manager.wedgeFrame != null) {
            manager.wedgeFrame.terminate();
            // The field is nulled before terminate(), so clear() does not terminate the same frame
            // a second time.
            manager.wedgeFrame = null;
            manager.isFirstFocusDone(false);
            manager.terminate();
        }
        manager.managers.setDesktopMessage("");
    }

    /**
     * Queued on the Swing event thread so it runs after the pending focus change. A scroll pane
     * holding a text area also gives that area focus. A container has the text of each
     * ComponentInterface leaf selected, and other component types are only logged.
     */
    public static void setSelectAll(final Component c) {
        SwingUtilities.invokeLater(
            new Runnable() {
                public void run() {
                    if (c != null) {
                        if (c instanceof JTextField) {
                            JTextField field = (JTextField) c;
                            field.selectAll();
                        } else if (c instanceof JScrollPane) {
                            JScrollPane pane = (JScrollPane) c;
                            if (pane.getViewport().getView() instanceof JTextArea) {
                                JTextArea area = (JTextArea) pane.getViewport().getView();
                                area.selectAll();
                                area.requestFocus();
                            } else if (pane.getViewport().getView() instanceof JTable) {
                                System.out.println("-----------------setSelect target is JTable.! " + c);
                            }
                        } else if (c instanceof JTextArea) {
                            JTextArea area = (JTextArea) c;
                            area.selectAll();
                        } else if (c instanceof Container) {
                            System.out.println("-----------------setSelect target is Container. " + c.getName());
                            Iterator it = ComponentConstant.getLeafIterator((Container) c, ComponentInterface.class);
                            while (it.hasNext()) {
                                ComponentInterface ci = (ComponentInterface) it.next();
                                if (ci instanceof JTextArea) {
                                    JTextArea ta = (JTextArea) ci;
                                    ta.selectAll();
                                } else if (ci instanceof JFormattedTextField) {
                                    JFormattedTextField ft = (JFormattedTextField) ci;
                                    ft.selectAll();
                                } else if (ci instanceof JTextField) {
                                    JTextField tf = (JTextField) ci;
                                    tf.selectAll();
                                }
                            }
                        } else {
                            System.out.println("-----------------setSelect target is else :" + c.getName());
                        }
                    }
                }
            });
    }


    /**
     * クライアントのオプションデータマップ（Managers が持つ）を返します。
     */
    public OptionalDataMap getOptionalDataMap() {
        return managers.getOptionalDataMap();
    }
}
