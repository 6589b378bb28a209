/*
 * Runs a Swing table as a screen component: it wraps itself in a scroll pane, builds its
 * controller, column model and table model from a Manager, and sets each column's editor,
 * renderer, width, header text and editability from Item properties. Key, mouse and row-click
 * actions go through the controller and the manager. Row height and resize mode must be set before
 * initialize, initialize must run before addProperty, and both initialize and setManager must run
 * before setColumnItems. The string setters report bad input through the manager, so set it first.
 * The manager's shared managers object carries state read and written here, such as the
 * check-error flag and the executing object and timing.
 */
package jp.ne.melrodex.wedge.run.client.component.table;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.component.table.editor.ButtonEditor;
import jp.ne.melrodex.wedge.run.client.component.table.editor.TextFieldEditor;
import jp.ne.melrodex.wedge.run.client.component.table.renderer.TableRowHeaderRenderer;
import jp.ne.melrodex.wedge.run.client.component.table.renderer.TextFieldRenderer;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Execution;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;
import jp.ne.melrodex.wedge.run.client.executer.ExecutionExecuter;

/**
 * [MENU]<BR>
 * <P>テーブル</P>
 */
public class DefaultTable extends JTable implements ExecutableInterface, ExecutionConstant{

    /**
     * Keys read from each column Item by setColumnProperty: preferred width, cell renderer, cell
     * editor, editability and header text.
     */
    public static final String COLUMNWIDTH = "COLUMNWIDTH";
    public static final String CELLRENDERER = "CELLRENDERER";
    public static final String CELLEDITOR = "CELLEDITOR";
    public static final String VISIBLE = "VISIBLE";
    public static final String EDITABLE = "EDITABLE";
    public static final String TEXT = "TEXT";

    public static final String BUTTON_INSERT = "1";
    public static final String BUTTON_COPY = "2";
    public static final String BUTTON_MOVE = "3";
    public static final String BUTTON_DELETE = "4";
    public static final String BUTTON_CANCEL = "5";

    /**
     * String flags compared with equals: setReadOnly acts only on "1", setRowSelected and
     * setRowHeaderVisibled only on "0", and an EDITABLE column property counts only when it is
     * "1".
     */
    public static final String TRUE = "1";
    public static final String FALSE = "0";

    protected Item m_Item;
    protected Manager manager;
    protected String physicalName;
    protected String logicalName;
    protected String label;
    protected String id;
    protected String tableId;
    protected JScrollPane scroll;
    protected DefaultTableControler controler;
    /**
     * Column Items keyed by column physical name, filled by addProperty and handed to the table
     * model in setColumnItems. It is created by initialize, so calling addProperty before
     * initialize fails on a null reference.
     */
    protected HashVector columnItems;
    protected TableColumnModel columnModel;
    protected TableModel tableModel;
    private boolean disableWhenHasFocus = false;
    /**
     * Stored values applied by initialize. setRowHeght and setResizeMode only change these fields,
     * so they take effect only if called before initialize.
     */
    protected int rowHeight = 20;
    protected int resizeMode = JTable.AUTO_RESIZE_OFF;
    /**
     * Read when setColumnProperty decides each column's editability. Changing it later does not
     * alter columns this class has already configured.
     */
    protected boolean isReadOnly = false;
    public boolean isAppendEnabled = false;
    public boolean isInsertEnabled = false;
    public boolean isCopyEnabled = false;
    public boolean isDeleteEnabled = false;
    public boolean isMoveEnabled = false;
    protected Vector enableButtons;
    protected boolean isRowSelected = true;
    /**
     * When true, model column 0 is a row header: 25 pixels wide, blank header, its own renderer,
     * and skipped by Enter and Tab in processKeyEvent.
     */
    protected boolean isRowHeaderVisibled = true;

    protected int m_InitRows;
    protected int m_InitColumns;

    protected int m_FocusRow;
    protected int m_FocusColumn;

    protected int m_ClickRow;
    protected int m_ClickColumn;

    protected JComponent nextComponent;
    protected JComponent previousComponent;

    /**
     * Executions run in order by ExecutionExecuter on a row click and a row double click.
     * terminate calls terminate on each one.
     */
    protected Vector rowClickExecutions = new Vector();
    protected Vector rowWClickExecutions = new Vector();
    private boolean isFocusEditing = false;
    private boolean isNextFocusForEditable = false;
    private boolean isSelectionFocusOnly = false;

    /**
     * Creates the scroll pane that wraps this table. getComponent returns that pane, so containers
     * add it rather than the table. The manager is not set here, so setManager must run before
     * anything that uses it.
     */
    public DefaultTable() {

        super();
        manager = manager;
        scroll = new jp.ne.melrodex.wedge.run.client.component.table.TableScrollPane(this);
        scroll.getViewport().add(this);

    }

    /**
     * Applies the stored row height and resize mode and creates an empty column store. Calling it
     * again discards every column added by addProperty.
     */
    public void initialize() {

        this.setRowHeight(rowHeight);
        this.setAutoResizeMode(resizeMode);
        columnItems = new HashVector();

    }

    /**
     * Drops the references this table holds and terminates every registered click and double-click
     * execution. Afterwards most methods would hit null fields; setVisible and setOpaque check the
     * scroll pane for null so they still run.
     */
    public void terminate() {

        m_Item = null;
        physicalName = null;
        logicalName = null;
        label = null;
        id = null;
        tableId = null;
        scroll = null;
        controler = null;
        if(columnItems != null) {
            columnItems.clear();
            columnItems = null;
        }
        columnModel = null;
        tableModel = null;
        nextComponent = null;
        previousComponent = null;

        if(rowClickExecutions != null) {
            for(Execution rowClickExecution : (Vector<Execution>) rowClickExecutions) {
                rowClickExecution.terminate();
                rowClickExecution = null;
            }
            rowClickExecutions.clear();
            rowClickExecutions = null;
        }
        if(rowWClickExecutions != null) {
            for(Execution rowWClickExecution : (Vector<Execution>) rowWClickExecutions) {
                rowWClickExecution.terminate();
                rowWClickExecution = null;
            }
            rowWClickExecutions.clear();
            rowWClickExecutions = null;
        }

    }

    /**
     * Builds the controller first because createTableModel passes the controler field to the table
     * model, then builds the column model and table model and installs them. The controller is
     * registered for key, mouse and focus events on the table and for mouse events on the scroll
     * pane.
     */
    public void setManager(Manager manager) {

        this.manager = manager;

        controler = createControler(manager);
        columnModel = createTableColumnModel(manager);
        tableModel = createTableModel(manager);

        this.setModel(tableModel);
        this.setColumnModel(columnModel);
        this.setSelectionModel(selectionModel);

        this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        this.addKeyListener(controler);
        this.addMouseListener(controler);
        this.addFocusListener(controler);

        scroll.addMouseListener(controler);

        this.getTableHeader().setFont(manager.managers.getDefaultFont());
        this.getTableHeader().setMinimumSize(new Dimension(0, 50));

    }

    /**
     * [API]<BR>
     * <P>マウスイベントの処理</P>
     *
     * @param event :
     */
    public void processMouseEvent(final MouseEvent event) {

        // When the manager's trap applies, the event is not handled now. If the IME check also
        // applies, the event is dropped. Otherwise focus is requested on a later event-queue pass,
        // and one pass after that the same event is fed back in only if the table then holds
        // focus. A click whose focus request was refused is therefore lost.
        if (ComponentConstant.isProcessMouseEventTrap(this, event, manager)) {
            //IMEで使用している場合
            if (ComponentConstant.isIMETrap(manager, this)) {
                return;
            } else {
                //フォーカス移動後
                SwingUtilities.invokeLater(new Thread() {
                    public void run() {
                        DefaultTable.this.requestFocus();
                        SwingUtilities.invokeLater(new Thread() {
                            public void run() {
                                if(DefaultTable.this.hasFocus()) {
                                    DefaultTable.this.processMouseEvent(event);
                                }
                            }
                        });
                    }
                });
                return;
            }
        }
        super.processMouseEvent(event);
    }

    /**
     * Hands the collected column Items to the table model, reinstalls the column model and then
     * configures every column. Items added by addProperty after this call reach the model only
     * through another call.
     */
    public void setColumnItems() {

        tableModel.initialize(columnItems, this.isRowHeaderVisibled);
        this.setColumnModel(columnModel);
        this.setColumnProperty();

    }

    /**
     * [MENU]<BR>
     * <P>カラムのプロパティを追加</P>
     *
     * @param columnPhysicalName
     * @param item
     */
    public void addProperty(String columnPhysicalName, Item item) {

        columnItems.addElement(columnPhysicalName, item);

    }

    public TableModel getTableModel() {
        return tableModel;
    }

    /**
     * [MENU]<BR>
     * <P>行の高さを設定</P>
     *
     * @param rowHeighttxt
     */
    public void setRowHeght(String rowHeighttxt) {

        // Blank text keeps the current height. Text that is not an integer, or null, is reported
        // through the manager and also keeps it. For example, "24" stores 24, which initialize
        // applies when it next runs.
        try {
            if(rowHeighttxt.equals("")) {
                return;
            }
            rowHeight = Integer.parseInt(rowHeighttxt);
        } catch (Exception e) {
            manager.setError("[TABLE]The inaccurate character"
            +" was inputted into the 'TABLE ROWSIZE'.");
        }

    }

    /**
     * [MENU]<BR>
     * <P>リサイズモードを設定</P>
     *
     * @param resizeModetxt
     */
    public void setResizeMode(String resizeModetxt) {

        // Follows the same rules as setRowHeght. The parsed value is later passed to
        // setAutoResizeMode by initialize; for example, "0" stores JTable.AUTO_RESIZE_OFF, the
        // field default.
        try {
            if(resizeModetxt.equals("")) {
                return;
            }
            resizeMode = Integer.parseInt(resizeModetxt);
        } catch (Exception e) {
            manager.setError("[TABLE]The inaccurate character"
            +" was inputted into the 'TABLE RESIZE MODE'.");
        }

    }

    /**
     * [MENU]<BR>
     * <P>リードオンリーを設定</P>
     *
     * @param readOnly
     */
    public void setReadOnly(String readOnly) {
        // Only "1" turns read-only on. No other text turns it back off; setEditable does that.
        if(readOnly.equals(TRUE)) {
            isReadOnly = true;
        }
    }

    /**
     * A boolean setter despite its name. setRowHeaderVisibled is the string form.
     */
    public void isRowHeaderVisible(boolean isRowHeaderVisibled) {
        this.isRowHeaderVisibled = isRowHeaderVisibled;
    }

    public void setEnableButtons(Vector enableButtons) {
        this.enableButtons = enableButtons;
    }

    public Vector getEnableButtons() {
        return enableButtons;
    }

    /**
     * [MENU]<BR>
     * <P>選択モードを設定</P>
     *
     * @param isRowSelected
     */
    public void setRowSelected(String isRowSelected) {
        // Only "0" clears the flag. Nothing in this class sets it back to true.
        if(isRowSelected.equals(FALSE)) {
            this.isRowSelected = false;
        }
    }

    /**
     * [MENU]<BR>
     * <P>行選択モードかどうか</P>
     *
     * @return : boolean
     */
    public boolean isRowSelected() {

        return isRowSelected;

    }

    /**
     * [MENU]<BR>
     * <P>行ヘッダ表示の有無を設定</P>
     *
     * @param isRowHeaderVisibled
     */
    public void setRowHeaderVisibled(String isRowHeaderVisibled) {
        // Only "0" hides the row header. Any other input leaves it unchanged.
        if(isRowHeaderVisibled.equals(FALSE)) {
            this.isRowHeaderVisibled = false;
        }
    }

    /**
     * [API]<BR>
     * <P>現在の行を変更</P>
     *
     * @param : int 現在の行
     */
    public void setSelectionRow(int row) {

        if(this.getColumnCount() > 1) {
            setSelectionColumnRow(1, row, false);
        } else {
            setSelectionColumnRow(1, row, false);
        }

    }

    /**
     * [API]<BR>
     * <P>現在の行列を変更</P>
     *
     * @param : int 現在の列, 現在の行, 現在の行列を画面にフォーカス
     */
    public void setSelectionColumnRow(int column, int row,
                                        boolean isScrollFocus) {

        // A row equal to the row count is clamped to the last row: with 5 rows, a request for 5
        // selects row 4. A row below zero or above the count does nothing. With 0 rows, row 0
        // becomes -1, and the exception from setRowSelectionInterval is swallowed by the empty
        // catch.
        try {
            if(row < 0) {
                return;
            } else if(row > getRowCount()) {
                return;
            } else if(row == getRowCount()) {
                row -= 1;
            }
            setRowSelectionInterval(row, row);
            if(isScrollFocus) {
                setScrollRectTovisible(row, column);
            }
            // Both the row and the column selection models get an anchor and an interval, so later
            // reads of the anchor column, as in processKeyEvent, see this cell.
            getSelectionModel().setAnchorSelectionIndex(row);
            getSelectionModel().setSelectionInterval(row, row);
            getColumnModel().getSelectionModel().setAnchorSelectionIndex(column);
            getColumnModel().getSelectionModel().setSelectionInterval(column, column);
        } catch(Exception e) {

        }

    }

    /**
     * [API]<BR>
     * <P>行を画面にフォーカス</P>
     *
     * @param : int 現在の行, 現在の列
     */
    public void setScrollRectTovisible(int row, int column) {

        try {
            // Always uses the rectangle of column 0, whatever column is passed, so a horizontally
            // scrolled table moves back to its left edge.
            Rectangle rect = this.getCellRect(row, 0, false);
            if(rect != null) {
                scrollRectToVisible(rect);
            }
        } catch(Exception e) {
        }

    }

    /* (非 Javadoc)
     * @see javax.swing.event.CellEditorListener#editingCanceled(javax.swing.event.ChangeEvent)
     */
    public void editingCanceled(ChangeEvent arg0) {

        // Clears the shared check-error flag before the normal cancel, so editCellAt no longer
        // refuses edits because of that flag.
        manager.managers.isCheckError = false;
        super.editingCanceled(arg0);

    }

    /* (非 Javadoc)
     * @see javax.swing.JTable#editCellAt(int, int, java.util.EventObject)
     */
    public boolean editCellAt(int row, int column, EventObject e) {

        // When another component is current, this table requests focus and resets the editing cell
        // indexes to -1. If the shared check-error flag is set at the same time, editing is
        // refused and false is returned.
        if(manager.getCurrentComponent() != this) {
            requestFocus();
            this.editingRow = -1;
            this.editingColumn = -1;
        }
        if (manager.managers.isCheckError
            && manager.getCurrentComponent() != this) {
            return false;
        }
        return super.editCellAt(row, column, e);

    }

    /**
     * [API]<BR>
     * <P>指定行の、指定アイテムの列の編集を開始</P>
     */
    public void editCellAt(int row, Item item) {

        // Selects the row, then finds the column whose identifier is the same Item object;
        // setColumnProperty sets these identifiers. If none matches, column 0 is used. The
        // two-argument editCellAt reaches the override above with a null event.
        setSelectionRow(row);
        int col = 0;
        for(int index = 0; index < getColumnCount(); index++) {
            if(getColumnModel().getColumn(index).getIdentifier() == item) {
                col = index;
                break;
            }
        }
        setSelectionColumnRow(col, row, false);
        editCellAt(row, col);
        // changeSelection runs only for a non-negative row, because -1 names no cell.
        if(row >= 0) {
            changeSelection(row, col, false, false);
        }
        controler.setFocusMessage();

    }

    public TextFieldEditor getNowCellEditor() {

        // The controller's view column index must fall inside the current column range; otherwise
        // null is returned. The cast relies on the column's editor being a TextFieldEditor, which
        // is what setColumnProperty installs.
        if(controler.getNowEditingColumnViewIndex() >= 0
            && controler.getNowEditingColumnViewIndex() < this.getColumnCount()) {
            return (TextFieldEditor)columnModel.getColumn(
                controler.getNowEditingColumnViewIndex()).getCellEditor();
        }
        return null;

    }

    public void addRowClickExecutions(Execution execution) {
        rowClickExecutions.add(execution);
    }

    public void addRowWClickExecutions(Execution execution) {
        rowWClickExecutions.add(execution);
    }

    /**
     * [API]<BR>
     * <P>入力方式を返す</P>
     */
    public int getInputMethod() { return 3; }

    /**
     * [API]<BR>
     * <P>実行前処理</P>
     */
    public int executeBefore() {

        // Always returns 1; nothing is checked before execution.
        return 1;

    }

    /**
     * [API]<BR>
     * <P>編集中のセルを確定する</P>
     */
    public int executeAfter() {

        // Commits the cell being edited. A non-button editor is first checked through the
        // controller's editingAfter. A result of -1, 11 or 12 leaves editing open, and 12 also
        // selects the editor's whole text. Any other result, including the 1 a button editor
        // keeps, stops editing and repaints. With no active editor, 1 is returned.
        if(getNowCellEditor() != null && isEditing()) {
            TextFieldEditor editor = getNowCellEditor();
            int execute = 1;
            //ボタン以外
            if(!((Object) editor instanceof ButtonEditor)) {
                execute = controler.editingAfter(
                    null, null, controler.getNowEditingColumnIndex(), false);
            }
            if (execute != -1
                    && execute != 11
                    && execute != 12) {
                editor.fireEditingStopped();
                this.repaint();
            } else if(execute == 12) {
                Manager.setSelectAll(editor.getComponent());
            }
            return execute;
        } else {
            return 1;
        }

    }

    /**
     * [API]<BR>
     * <P>クリック後実行</P>
     */
    public int executeRowClick() {

        // Publishes this table as the executing object and item in the shared managers state, with
        // timing 3 for a single click, before running the executions.
        manager.managers.executeObject = this;
        manager.managers.executeTiming = 3;
        manager.managers.executeItem = this;

        int result =
        ExecutionExecuter.execute(rowClickExecutions, manager, true);

        // After the executions, focus moves to the manager's next target and that target is
        // cleared, whatever the result.
        manager.requestFocusToNext();
        manager.clearNextFocusItem();

        return result;

    }

    /**
     * [API]<BR>
     * <P>ダブルクリック後実行</P>
     */
    public int executeRowWClick() {

        // Same sequence as executeRowClick, but with timing 4 and the double-click executions.
        manager.managers.executeObject = this;
        manager.managers.executeTiming = 4;
        manager.managers.executeItem = this;

        int result =
        ExecutionExecuter.execute(rowWClickExecutions, manager, true);

        manager.requestFocusToNext();
        manager.clearNextFocusItem();

        return result;

    }

    /**
     * [API]<BR>
     * <P>実行終了</P>
     */
    public void fireExecuteDone(int execute) { }

    /**
     * [API]<BR>
     * <P>データ変更の伝搬</P>
     */
    public void fireDataChanged(EventObject event) {

        // The event argument is ignored; the whole table model reports its data as changed.
        tableModel.fireTableDataChanged();

    }

    /**
     * [API]<BR>
     * <P>コントローラーを返す</P>
     *
     * @return : DefaultTableControler
     */
    public AbstractComponentControler getControler() {

        return (AbstractComponentControler)controler;

    }

    /**
     * [API]<BR>
     * <P>行ヘッダを表示するか</P>
     * @return : boolean
     */
    public boolean isRowHeaderVisibled() {

        return isRowHeaderVisibled;

    }

    /**
     * [API]<BR>
     * <P>コンポーネントを返す</P>
     *
     * @return : JComponent
     */
    public final JComponent getComponent() {

        // Returns the scroll pane built in the constructor, not the table itself. It is null after
        // terminate.
        return scroll;

    }

    /**
     * [API]<BR>
     * <P>データを返す</P>
     * @return : Item
     */
    public Item getItem() {

        return m_Item;

    }

    /**
     * [API]<BR>
     * <P>アイテムを返す</P>
     *
     * @param index : テーブルのカラムのインデックス
     * @return : Item
     */
    public Item getItem(int index) {

        // Takes a model column index. With the row header visible, index 0 gives the header
        // column's Item.
        return tableModel.getColumnItem(index);

    }

    /**
     * [API]<BR>
     * <P>物理名を返す</P>
     *
     * @return : 物理名
     */
    public String getPhysicalName() {

        return physicalName;

    }

    /**
     * [API]<BR>
     * <P>論理名を返す</P>
     *
     * @return : 論理名
     */
    public String getLogicalName() {

        return logicalName;

    }

    /**
     * [API]<BR>
     * <P>エントリ定義のIDを返す</P>
     * @return : 文字列
     */
    public String getId() {

        return id;

    }

    /**
     * [API]<BR>
     * <P>ラベルを返す</P>
     * @return : ラベル
     */
    public String getLabel() {

        return label;

    }

    /**
     * [API]<BR>
     * <P>テキストを返す（常に空文字）</P>
     * @return : 空文字
     */
    public String getText() {

        return "";

    }

    /**
     * [API]<BR>
     * <P>テーブルIDを返す</P>
     *
     * @return : テーブルID
     */
    public String getTableId() {

        return tableId;

    }

    public final int getSelectedIndex() {

        // Goes through the overridden getSelectedRow, so a selection past the last row reads as
        // -1.
        return this.getSelectedRow();

    }

    /**
     * [API]<BR>
     * <P>テーブルが変更可能か</P>
     * @return : boolean
     */
    public boolean isEditable() {

        return !isReadOnly;

    }

    /**
     * [API]<BR>
     * <P>設定不要</P>
     */
    public void setHorizontalAlignment(int value) { }

    /**
     * [API]<BR>
     * <P>アイテムを設定</P>
     *
     * @param item : Item
     */
    public void setItem(Item item) {

        m_Item = item;

    }

    /**
     * [API]<BR>
     * <P>IDを設定</P>
     * @param id : 文字列
     */
    public void setId(String id) {

        this.id = id;

    }

    /**
     * [API]<BR>
     * <P>物理名を設定</P>
     * @param physicalName : 文字列
     */
    public void setPhysicalName(String physicalName) {

        this.physicalName = physicalName;

    }

    /**
     * [API]<BR>
     * <P>論理名を設定</P>
     * @param logicalName : 文字列
     */
    public void setLogicalName(String logicalName) {

        this.logicalName = logicalName;

    }

    /**
     * [API]<BR>
     * <P>表示ラベルを設定</P>
     * @param label : 文字列
     */
    public void setLabel(String label) {

        this.label = label;

    }

    /**
     * [API]<BR>
     * <P>テーブルのIDを設定</P>
     *
     * @param テーブルのID
     */
    public void setTableId(String tableId) {

        this.tableId = tableId;

    }

    public void setText(String text) { }

    /**
     * [API]<BR>
     * <P>テーブルが更新可能か設定</P>
     *
     * @param : boolean
     */
    public void setEditable(boolean editable) {

        // Only the flag changes. Columns get their editable state from it the next time
        // setColumnProperty runs.
        isReadOnly = !editable;

    }

    /**
     * [API]<BR>
     * <P>コンポーネントの非表示設定</P>
     * @param b :
     *          false:非表示 true:表示
     */
    public void setVisible(boolean b) {

        // Shows or hides the wrapping pane as well. The null check covers overrides called from
        // the JTable constructor, before scroll is assigned, and calls after terminate.
        if(scroll != null) {
            scroll.setVisible(b);
        }
        super.setVisible(b);

    }

    /**
     * [API]<BR>
     * <P>コンポーネントの不透明の設定</P>
     * @param b :
     *          false:透明 true:不透明
     */
    public void setOpaque(boolean b) {

        // Also sets the pane and its viewport, so a non-opaque table lets what lies behind the
        // pane show through instead of the viewport's background. The null check has the same
        // reason as in setVisible.
        super.setOpaque(b);
        if(scroll != null) {
            scroll.setOpaque(b);
            scroll.getViewport().setOpaque(b);
        }

    }

    /**
     * [API]<BR>
     * <P>マネージャーを取得</P>
     * @return : Manager
     */
    public Manager getManager() {

        return manager;

    }

    /**
     * [MENU]<BR>
     * <P>ReadOnlyかの判断</P>
     * @return : boolean
     */
    public boolean isReadOnly() {

        return isReadOnly;

    }

    /**
     * [API]<BR>
     * <P>次のフォーカスを設定</P>
     * @param nextComponent : JComponent
     */
    public void setNextFocus(JComponent nextComponent) {

        this.nextComponent = nextComponent;

    }

    /**
     * [API]<BR>
     * <P>前のフォーカスを設定</P>
     * @param previousComponent : JComponent
     */
    public void setPreviousFocus(JComponent previousComponent) {

        this.previousComponent = previousComponent;

    }

    /**
     * [API]<BR>
     * <P>自身を現在のコンポーネントとして設定</P>
     */
    public void setCurrentComponent() {

        manager.setCurrentComponent(this);

    }

    /**
     * [API]<BR>
     * <P>次のフォーカスを取得</P>
     * @return : JComponent
     */
    public JComponent getNextFocus() {

        return nextComponent;

    }

    /**
     * [API]<BR>
     * <P>前のフォーカスを取得</P>
     * @return : JComponent
     */
    public JComponent getPreviousFocus() {

        return previousComponent;

    }

    /**
     * [API]<BR>
     * <P>カラムのプロパティ設定</P>
     *
     */
    public void setColumnProperty() {

        // Walks the table model's columns and configures the column at the same index in the
        // column model, so both must have the same count and order. Each property block has its
        // own catch, so a bad value is reported with that value and the remaining properties are
        // still applied. The outer catch silently ends the loop on any other failure.
        try {
            int len = tableModel.getColumnCount();
            for(int index = 0; index < len; index++) {
                int index2 = 0;
                // index2 marks model column 0 as the row header column when the header is visible.
                // That column is handled after the common setup and overrides parts of it.
                if(isRowHeaderVisibled && index == 0) {
                    index2 = 1;
                }
                TableColumn column = this.getColumnModel().getColumn(index);
                Item item = tableModel.getColumnItem(index);
                // The Item becomes the column identifier, which editCellAt(int, Item) matches by
                // reference.
                column.setIdentifier(item);
                Object obj = null;

                TextFieldEditor cellEditor = null;
                // A CELLEDITOR property must be a TextFieldEditor; otherwise the cast fails and
                // the error names the value. Without the property, a default editor is built. The
                // editor gets the controller as listener, its model column index, the default font
                // and this table.
                try {
                    obj = item.getProperty(CELLEDITOR);
                    if(obj != null) {
                        cellEditor = (TextFieldEditor)obj;
                    } else{
                        cellEditor = createDefaultCellEditor(item);
                    }
                    cellEditor.addCellEditorListener(controler);
                    cellEditor.setColumnIndex(index);
                    cellEditor.setFont(manager.managers.getDefaultFont());
                    cellEditor.setTable(this);
                    column.setCellEditor(cellEditor);
                } catch (Exception e1) {
                    manager.setError(obj + " is Not TableCellEditor");
                }

                TextFieldRenderer rendere = null;
                // CELLRENDERER follows the same pattern with TextFieldRenderer. When the cast
                // fails, the value is reported and the column keeps whatever renderer it had.
                try {
                    obj = item.getProperty(CELLRENDERER);
                    if(obj != null) {
                        rendere = (TextFieldRenderer)obj;
                    } else {
                        rendere = createDefaultCellRenderer(item);
                    }
                    rendere.setFont(manager.managers.getDefaultFont());
                    column.setCellRenderer(rendere);
                } catch (Exception e2) {
                    manager.setError(obj + " is Not TableCellRenderer");
                }

                try{
                    // COLUMNWIDTH is parsed from its string form: "120" gives a preferred width of
                    // 120. An absent property leaves the width unchanged, and a non-numeric one is
                    // reported.
                    int value = 0;
                    obj = item.getProperty(COLUMNWIDTH);
                    if(obj != null){
                        value = Integer.parseInt(obj.toString());
                        column.setPreferredWidth(value);
                    }
                } catch (Exception e3) {
                    manager.setError(obj + " is Not int");
                }

                try{
                    // The header text comes from TEXT and is set to an empty string when the
                    // property is absent.
                    obj = item.getProperty(TEXT);
                    if(obj != null) {
                        column.setHeaderValue(obj.toString());
                    } else {
                        column.setHeaderValue("");
                    }
                } catch (Exception e) { }

                // The row header column is fixed at 25 pixels, with equal minimum, maximum and
                // preferred widths, and a blank header. Its renderer replaces the one set above,
                // while its editor and editability are set as for any other column.
                if(index2 == 1) {
                    column.setHeaderValue("");
                    column.setPreferredWidth(25);
                    column.setMinWidth(25);
                    column.setMaxWidth(25);
                    column.setCellRenderer(new jp.ne.melrodex.wedge.run.client.component.table.renderer.TableRowHeaderRenderer(item));
                }

                // Read-only makes every column uneditable. Otherwise only EDITABLE equal to "1"
                // makes a column editable, and any other value leaves the model's state for that
                // column unchanged.
                try {
                    //リードオンリーの場合はすべて編集不可
                    if(!isReadOnly) {
                        obj = item.getProperty(EDITABLE);
                        if(obj != null) {
                            if(obj.toString().equals(TRUE)) {
                                tableModel.setEditable(index);
                            }
                        }
                    } else {
                        tableModel.setUnEditable(index);
                    }
                } catch (Exception e5) {
                    manager.setError(obj + " is Not boolean");
                }
                // Runs after every property above has been read, including when one of the blocks
                // failed.
                item.clearProperty();
            }
        } catch(Exception e) {

        }

    }

    /**
     * [API]<BR>
     * <P>選択状態のクリア（何もしない）</P>
     */
    public void clearSelection() { }

    /**
     * [API]<BR>
     * <P>選択状態のクリア</P>
     */
    public void clearSelections() {

        // clearSelection in this class does nothing, so this method is what actually empties the
        // column and row selections. Any error is ignored.
        try {
            columnModel.getSelectionModel().clearSelection();
            selectionModel.clearSelection();
        } catch(Throwable ex2) { }

    }

    public int getSelectedRow() {

        // The lowest selected index is -1 when nothing is selected. An index at or beyond the row
        // count, such as 3 in a table that now has 3 rows, clears both selections and gives -1, so
        // callers never get a row that no longer exists.
        int selectRow = selectionModel.getMinSelectionIndex();
        if(this.getRowCount() <= selectRow) {
            clearSelections();
            selectRow = -1;
        }
        return selectRow;

    }

    public void removeEditor() {

        TableCellEditor editor = getCellEditor();
        if(editor != null) {
            editor.removeCellEditorListener(this);
            if(editorComp != null) {
                this.remove(editorComp);
            }
            // The cell rectangle is taken before editingRow and editingColumn are reset to -1, so
            // the repaint covers the cell that was being edited.
            Rectangle cellRect = getCellRect(editingRow, editingColumn, false);
            setCellEditor(null);
            setEditingColumn(-1);
            setEditingRow(-1);
            editorComp = null;
            repaint(cellRect);
        }

    }

    /**
     * setColumnProperty uses this renderer factory, and the editor factory below, when an Item has
     * no CELLRENDERER or CELLEDITOR property.
     */
    public TextFieldRenderer createDefaultCellRenderer(Item item) {

        return new TextFieldRenderer(item);

    }

    public TextFieldEditor createDefaultCellEditor(Item item) {

        return new TextFieldEditor(null, item);

    }

    /**
     * setManager calls these factories in the order controller, column model, table model.
     * createTableModel reads the controler field, so it must come after createControler.
     */
    public DefaultTableControler createControler(Manager manager) {

        return new DefaultTableControler(manager, this);

    }

    public TableColumnModel createTableColumnModel(Manager manager) {

        return new TableColumnModel(manager, this);

    }

    public TableModel createTableModel(Manager manager) {

        return new TableModel(manager, controler);

    }

    /* (非 Javadoc)
     * @see java.awt.Component#processKeyEvent(java.awt.event.KeyEvent)
     */
    public void processKeyEvent(KeyEvent event) {

        // A pressed Enter is replaced by a synthetic pressed Tab when the manager treats Enter
        // like Tab, and otherwise by a synthetic pressed Enter, keeping the original modifiers.
        // Other events pass through unchanged.
        int code = KeyEvent.VK_TAB;
        if(event.getKeyCode() == KeyEvent.VK_ENTER
            && event.getID() == KeyEvent.KEY_PRESSED) {
            if(!getManager().isEnterLikeTab()) {
                code = KeyEvent.VK_ENTER;
            }
            super.processKeyEvent(
                new KeyEvent(this, KeyEvent.KEY_PRESSED, 8L, event.getModifiers(), code));
        } else {
            super.processKeyEvent(event);
        }

        //行ヘッダ列に止まった場合は次の列へ移動
        if((event.getKeyCode() == KeyEvent.VK_ENTER
            || event.getKeyCode() == KeyEvent.VK_TAB)
            && event.getID() == KeyEvent.KEY_RELEASED
            && getColumnModel().getSelectionModel().getAnchorSelectionIndex() == 0
            && isRowHeaderVisibled() && hasFocus()) {
            // On release of Enter or Tab, with the column anchor on the visible row header column
            // 0 and focus held, a second Tab press is sent so the cursor leaves the header column.
            super.processKeyEvent(new KeyEvent(this, KeyEvent.KEY_PRESSED, 4L, event.getModifiers(), KeyEvent.VK_TAB));
        }

    }
    public void processTabKeyEvent(KeyEvent event) {

        // Sends a Tab press, then schedules the check that may move on again past an uneditable
        // cell.
        super.processKeyEvent(
            new KeyEvent(this, KeyEvent.KEY_PRESSED, 8L, event.getModifiers(), KeyEvent.VK_TAB));
        processF2KeyEvent(event);

    }

    public void processEnterKeyEvent(KeyEvent event) {

        // Follows the same Enter-like-Tab setting as processKeyEvent.
        if(getManager().isEnterLikeTab()) {
            processTabKeyEvent(event);
        } else {
            super.processKeyEvent(
                new KeyEvent(this, KeyEvent.KEY_PRESSED, 8L, event.getModifiers(), KeyEvent.VK_ENTER));
            processF2KeyEvent(event);
        }

    }

    /**
     * [MENU]<BR>
     * <P>移動先のセルが編集不可なら、編集可能な列がある場合に次のセルへ移動する</P>
     * @param event : 元のキーイベント
     */
    private void processF2KeyEvent(final KeyEvent event) {

        // Returns at once when the modifier mask equals 17, leaving the cursor where the key put
        // it.
        if(event.getModifiers() == 17) {
            return;
        }
        // Deferred so the check reads the selection after the key press has moved it. The column
        // is the column selection anchor, and the row comes from getSelectedRow and may be -1.
        SwingUtilities.invokeLater(new Thread() {
            public void run() {
                event.getModifiers();
                int column = getColumnModel().getSelectionModel().getAnchorSelectionIndex();
                int row = getSelectedRow();
                boolean isCheck = false;
                //現在のセルが編集不可の場合
                if(!getTableModel().isCellEditable(row, column)) {
                    isCheck = true;
                }
                if(isCheck) {
                    //編集可能な列があれば次のセルへ移動
                    boolean isProcess = true;
                    // Another Tab is sent only when isNextFocusForEditable is on, the table is not
                    // read-only, and some cell in this row is editable. That Tab schedules this
                    // check again, so the cursor keeps stepping until it reaches an editable cell.
                    // If no cell in the row is editable, nothing moves and the steps stop.
                    if(isNextFocusForEditable()) {
                        if(!isReadOnly()) {
                            for(int index = 0; index < getColumnCount(); index++) {
                                if(getTableModel().isCellEditable(row, index)){
                                    isProcess = false;
                                    break;
                                }
                            }
                        }
                        if(!isProcess) {
                            processTabKeyEvent(event);
                        }
                    }
                }
            }
        });

    }

    /**
     * isNextFocusForEditable is read by processF2KeyEvent; the flags set by isFocusEditing and
     * isSelectionFocusOnly are not read in this class.
     */
    public void isFocusEditing(boolean isEdit) {

        this.isFocusEditing = isEdit;

    }

    public boolean isFocusEditing() {

        return isFocusEditing;

    }

    public void isNextFocusForEditable(boolean isEdit) {

        this.isNextFocusForEditable = isEdit;

    }

    public boolean isNextFocusForEditable() {

        return isNextFocusForEditable;

    }

    public void isSelectionFocusOnly(boolean isSelection) {

        this.isSelectionFocusOnly = isSelection;

    }

    public boolean isSelectionFocusOnly() {

        return isSelectionFocusOnly;

    }

    public void requestFocus() {

        // The manager is always told that this table expects focus, but focus is requested only
        // when the controller exists and allows it. Before setManager the controller is null, so
        // no request is made.
        manager.setExpectNextComponent(this);
        if(getControler() != null
            && getControler().isRequestFocus()) {
            super.requestFocus();
        }

    }

    /**
     * 現在選択されている行を返します。
     */
    public int getNowSelectedRow() {
        return getSelectedRow();
    }

    /**
     * 現在選択されている列を返します。
     */
    public int getNowSelectedColumn() {
        // The lowest selected column index in view order, or -1 when no column is selected.
        return getColumnModel().getSelectionModel().getMinSelectionIndex();
    }

}
