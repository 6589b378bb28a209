/*
 * A Swing JTable subclass that plugs into the framework's Manager and Execution lists, and lives
 * inside its own TableScrollPane, which is the component getComponent hands out for layout. Setup
 * has a required order: createController builds the controller and installs this package's
 * TableModel and TableColumnModel. initialize then creates the column item list and addProperty
 * fills it. setColumnItems pushes the items into the model and configures every column from each
 * Item's properties. Key, mouse and focus requests first pass trap checks in ComponentConstant and
 * AbstractComponentController before JTable's own handling; row click and double-click
 * ExecutionLists run through manager.execute. Row edits delegate to TableModel, and the fire
 * methods notify TableRowChangedListeners kept in the inherited listenerList.
 */
package jp.ne.melrodex.wedge.run.client.component.table;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.List;
import java.util.Vector;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.run.client.component.AbstractComponentController;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.component.table.editor.AbstractEditor;
import jp.ne.melrodex.wedge.run.client.component.table.editor.IComponentProcessEvent;
import jp.ne.melrodex.wedge.run.client.component.table.editor.TextFieldEditor;
import jp.ne.melrodex.wedge.run.client.component.table.renderer.LabelRenderer;
import jp.ne.melrodex.wedge.run.client.component.table.renderer.TableRendererInterface;
import jp.ne.melrodex.wedge.run.client.component.table.renderer.TableRowHeaderRenderer;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.data.Execution;
import jp.ne.melrodex.wedge.run.client.data.ExecutionList;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;
import jp.ne.melrodex.wedge.run.client.event.ItemInterface;
import jp.ne.melrodex.wedge.run.client.event.TableClickExecuterInterface;
import jp.ne.melrodex.wedge.run.client.event.TableColorSettingDelegate;
import jp.ne.melrodex.wedge.run.client.event.TableEditableDelegate;
import jp.ne.melrodex.wedge.run.client.event.TableInterface;
import jp.ne.melrodex.wedge.run.client.library.ComponentLibrary;
import jp.ne.melrodex.wedge.run.client.main.RunClientConf;
import jp.ne.melrodex.wedge.run.interfaces.ClientManagerInterface;

public class DefaultTable extends JTable implements ExecutableInterface, ExecutionConstant, TableActionConstant , TableInterface {

  /**
   * The table's own Item, returned by getItem(); getItem(int) reads a column's Item from the table
   * model instead.
   */
  private Item item;
  private Manager manager;
  private String physicalName;
  private String logicalName;
  private String label;
  private String id;
  private String tableId;
  
  /**
   * Created in the constructor around this table; setVisible and setOpaque forward to it, and
   * terminate sets it to null.
   */
  private TableScrollPane scroll;
  /**
   * Created by createController and registered as mouse, focus and cell-editor listener, and as
   * mouse-motion listener while row-header resize is on. Methods that read it return -1, null or
   * do nothing while it is null.
   */
  private DefaultTableController controller;
  
  /**
   * 表を構成する項目配列
   */
  private HashVector columnItems;

  /** テーブルをリードオンリーにする処理フラグ */
  private boolean isReadOnly = false;

  /**
   * These five row-operation flags are only stored and returned by their accessors here; nothing
   * else in this class reads them.
   */
  private boolean isAppendEnabled = false;
  
  private boolean isInsertEnabled = false;
  
  private boolean isCopyEnabled = false;
  
  private boolean isDeleteEnabled = false;
  
  private boolean isMoveEnabled = false;
  
  /** テーブルの各ボタンで活性化するStatusの指定一覧 */
  protected Vector enableButtons;
  /** 行選択フラグ */
  protected boolean isRowSelected = true;
  
  /** テーブル左端にRowHeaderを表示するかどうかを示すフラグ*/
  protected boolean isRowHeaderVisibled = true;

  /** ROWヘッダーのリサイズ処理をするかどうかを判定するフラグ */
  private boolean isRowHeaderResize = false;

  /** テーブルの次にフォーカスをうけるコンポーネント */
  protected JComponent nextComponent;
  /** テーブルの前にフォーカスをうけるコンポーネント */
  protected JComponent previousComponent;
  
  /**
   * Walked by getParentExecuteObject; null or a reference to this table makes this table the top
   * of the chain.
   */
  private ComponentInterface parentExecuteObject = null;
  
  /**
   * Built in the constructor with timing 3 and run by executeRowClick, which passes the same 3 to
   * manager.execute. The double-click list below pairs timing 4 with executeRowWClick in the same
   * way.
   */
  protected ExecutionList rowClickExecutions = null;
  protected ExecutionList rowWClickExecutions = null;
  
  /**
   * Only stored and returned by the isFocusEditing accessors.
   */
  private boolean isFocusEditing = false;
  /**
   * 編集の必用なコンポーネントへ、次にフォーカスが来た際に、編集可能な状態にする設定
   */
  private boolean isNextFocusForEditable = false;
  /**
   * フォーカス獲得時に選択のみを行うかどうかの設定
   */
  private boolean isSelectionFocusOnly = false;

  /**
   * removeEditorの実行中を示すフラグ
   */
  private boolean isEditorRemoving = false;
  
  /** テーブルでEnterキーでアクションを行うことが出来るようにする */
  private boolean isEnterLikeDClick = false;
  
  /** テーブルをクリックする際、何回目にマッチするか */
  private int isClickEventType = 1;
  
  /** テーブルをクリックする際のトリガとなるボタン、デフォルトは-1とする*/
  private int isClickButtonType = -1;

  /** クリック時にリスナを起動させることが出来るようにする 
   *    trueのときはリスナを起動 
	 *    falseのときはリスナを起動しない */ 
	private boolean isEnableExecutingClickEvent = false; 
  
  /** 表の色分けを行うためのカラー用Delegate */
  private TableColorSettingDelegate colorDelegate = null;
  
  /** 幅が0のカラムにフォーカスが来た場合、次のカラムへ移すかどうか */
  private boolean isNextFocusForNoWidthColumn = false;
  
  /** 幅が0のカラムへの移動を行うかどうか */
  private boolean isColumnMoveForNoWidthColumn = false;
  
  /** クリック時の処理を行うDelegate */
  private TableClickExecuterInterface clickExecuter;

  /**
   * Set while a deferred refresh from fireDataChanged is queued, so a burst of calls schedules one
   * runnable; the runnable resets it.
   */
  private boolean isChanged = false;
  
  /**
   * The table adds itself to the viewport of the TableScrollPane it just created. This pane, not
   * the table, is what containers receive from getComponent.
   */
  public DefaultTable() {
    scroll = new TableScrollPane(this);
    scroll.getViewport().add(this);
    this.setSurrendersFocusOnKeystroke(true); //キー入力時にCellEditorへフォーカスを渡す
    
    // The rows lists need this table as their owner, and are created before any key action that
    // may run them is installed.
    rowClickExecutions = new ExecutionList(this);
    rowClickExecutions.setExecuteTiming(3);

    rowWClickExecutions = new ExecutionList(this);
    rowWClickExecutions.setExecuteTiming(4);
    installDefaultAction();   
    
    // Key bindings refer to action names by string and are resolved only when a key is pressed.
    // They go to the actions installDefaultAction has just put in the ActionMap.
    setDefaultInputMap();
  }
  
  /**
   * addProperty and setColumnItems dereference columnItems, so this must run before them; calling
   * it again discards any items already added.
   */
  public void initialize(){
    columnItems = new HashVector();
  }
  
  /**
   * The controller is detached from all three listener registrations it got in createController
   * before its own removeListeners and terminate run. Because of this, no mouse or focus event
   * reaches a terminated controller.
   */
  public void terminate() {
    if (controller != null) {
      this.removeMouseListener(controller);
      this.removeFocusListener(controller);
      this.scroll.removeMouseListener(controller);
      
      controller.removeListeners();
      controller.terminate();
      controller = null;
    }
    
    // References are cleared so the table no longer holds the manager, items or parent chain after
    // teardown.
    item = null;
    manager = null;
    physicalName = null;
    logicalName = null;
    label = null;
    id = null;
    tableId = null;
    parentExecuteObject = null;
    // The scroll pane is torn down after the controller, which was registered on it as a mouse
    // listener.
    if (scroll != null) {
      scroll.terminate();
      scroll = null;
    }
    
    // Only this package's TableColumnModel, the type createTableColumnModel builds, is given a
    // terminate call.
    if (getColumnModel() != null && getColumnModel() instanceof TableColumnModel) {
      ((TableColumnModel) getColumnModel()).terminate();
    }
    if (getTableModel() != null) {
      getTableModel().terminate();
    }
    
    nextComponent = null;
    previousComponent = null;
    
    // The column items, button definitions and both execution lists are handed to Manager's
    // helpers for clearing.
    Manager.clearVector(columnItems);
    Manager.clearVector(enableButtons);
    Manager.clearEngineVector(rowClickExecutions);
    Manager.clearEngineVector(rowWClickExecutions);
  }

  //テーブルに項目を追加
  public void setColumnItems() {
    // Needs createController first: getTableModel returns null for any other model type, and the
    // controller is dereferenced two lines below.
    this.getTableModel().initialize(columnItems, isRowHeaderVisibled);
    this.setColumnModel(columnModel);
    // Columns exist only after the model has been initialized with the items, so per-column
    // configuration has to come after that call.
    setColumnProperty();
    controller.putRowActionMap();
    // Resets selection together with anchor and lead, so keyboard navigation does not start from a
    // cell picked before the columns were rebuilt.
    clearSelectionAndLeadAnchor();
  }
  
  /**
   * Registers six navigation actions under the names that setDefaultInputMap and
   * setTableEnterLikeTab bind keys to. It also registers seven row actions (RowActionMap) under
   * ROW_* names. No key is bound to the ROW_* names in this class; they are reachable through the
   * ActionMap by name.
   */
  public void installDefaultAction(){

    getActionMap().put("selectNextColumnCellForRowHeader",new DefaultNavigationalMap50("selectNextColumnCellForRowHeader",1,0,false,true));
    getActionMap().put("selectNextRowCellForRowHeader",new DefaultNavigationalMap50("selectNextRowCellForRowHeader",0,1,false,true));
    getActionMap().put("selectPreviousColumnCellForRowHeader",new DefaultNavigationalMap50("selectPreviousColumnCellForRowHeader",-1,0,false,true));
    getActionMap().put("selectPreviousRowCellForRowHeader",new DefaultNavigationalMap50("selectPreviousRowCellForRowHeader",0,-1,false,true));
    getActionMap().put("selectPreviousColumnForRowHeader",new DefaultNavigationalMap50("selectPreviousColumnForRowHeader",-1,0,false,false));
    getActionMap().put("selectNextColumnForRowHeader",new DefaultNavigationalMap50("selectNextColumnForRowHeader",1,0,false,false));    
    
    getActionMap().put("ROW_HEADER_DIALOG" ,new RowActionMap(this,1, true,false));
    getActionMap().put("ROW_INSERT",new RowActionMap(this,3, false,true));
    getActionMap().put("ROW_ADD",new RowActionMap(this,2, false,true));
    getActionMap().put("ROW_ADD_DIALOG",new RowActionMap(this,2, true,true));
    getActionMap().put("ROW_COPY" ,new RowActionMap(this,5, false,true));
    getActionMap().put("ROW_DELETE" ,new RowActionMap(this,4, true, true));
    getActionMap().put("ROW_MOVE" ,new RowActionMap(this,6, true, true));
  }

  /**
   * Uses the WHEN_ANCESTOR_OF_FOCUSED_COMPONENT map, so these keys also act while a cell editor
   * component inside the table holds focus. The default JTable navigation for Tab, Enter and the
   * arrows is replaced with the row-header-aware actions.
   */
  public void setDefaultInputMap(){
    InputMap map = this.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    ///// Keystrokeと所定処理の登録
    // Tab
    map.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "selectNextColumnCellForRowHeader");
    // Enter/Shift-Enter
    map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "selectNextRowCellForRowHeader");
    // Shift-Tab
    map.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK), "selectPreviousColumnCellForRowHeader");
    // setTableEnterLikeTab later overwrites both Enter entries, pointing them at the Tab actions
    // instead.
    map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_MASK), "selectPreviousRowCellForRowHeader");
    map.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,0), "selectPreviousColumnForRowHeader");
    map.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,0), "selectNextColumnForRowHeader");
  }
  
  /**
   * The name is the key inside HashVector; initialize must have created the list first.
   */
  public void addProperty(String name, Item item) {
    this.columnItems.addElement(name, item);
  }
  
  public HashVector getColumnItems() {
    return this.columnItems;
  }
  
  /**
   * Returns null for any other model type, such as the default model JTable installs before
   * createController replaces it.
   */
  public TableModel getTableModel() {
    if (this.getModel() instanceof TableModel) {
      return ((TableModel) this.getModel());
    }
    return null;
  }
  
  /**
	 * テーブル左端にRowHeaderを表示する(true)か表示しない(false)かを指定
   * @param visible 表示:true/非表示:false
   */
  public void isRowHeaderVisibled(boolean visible) {
    this.isRowHeaderVisibled = visible;
  }

  /**
   * テーブル左端にRowHeaderを表示する(true)か表示しない(false)かを示す
   * 取得
   * @return true/false
   */
  public boolean isRowHeaderVisibled() {
    return isRowHeaderVisibled;
  }

  /**
   * テーブル挿入などボタンの活性化状態定義を設定する
   */
  public void setEnableButtons(Vector buttons) {
    this.enableButtons = buttons;
  }

  /**
   * テーブル挿入などボタンの活性化状態定義を返す
   * @return Vector
   */
  public Vector getEnableButtons() {
    return this.enableButtons;
  }
  
  public void setRowSelected(boolean isRowSelected) {
    this.isRowSelected = isRowSelected;
  }
  
  public boolean isRowSelected() {
    return this.isRowSelected;
  }

  /**
   * 指定されたrowを、選択された状態にする。
   */
  public void setSelectionRow(int row) {
    // With the row header shown, view column 0 holds the header, so the first data column is 1.
    // Example: header visible and 4 columns selects column 1; header visible with 1 column falls
    // back to 0; no header and no columns passes -1. No scrolling is requested.
    if (isRowHeaderVisibled) {
      if (this.getColumnCount() > 1) {
        setSelectionColumnRow(1, row, false);
      } else {
        setSelectionColumnRow(0, row, false);
      }
    } else {
      if (this.getColumnCount() > 0) {
        setSelectionColumnRow(0, row, false);
      } else {
        setSelectionColumnRow(-1, row, false);
      }
    }
  }
  
  /**
   * A row at or past the row count clears the whole selection. Example: with 5 rows, row 5 is
   * turned into -1, which goes to clearSelectionAndLeadAnchor.
   */
  public void setSelectionColumnRow(int col, int row, boolean scroll) {
    if (row >= this.getRowCount()) {
      row = -1;
    }
    if (row == this.getRowCount()) {
      row = row - 1;
    }
    if (row < 0) {
      clearSelectionAndLeadAnchor();
    } else {
      // After selecting the row, anchor and interval are set on both the row and column selection
      // models. This makes keyboard navigation and autoStartEditForIME, which read anchor and
      // lead, start from this cell.
      this.setRowSelectionInterval(row, row);
      // setScrollRectTovisible builds its rectangle with column 0, so the col argument only
      // affects the column selection, not the scroll position.
      if (scroll) {
        setScrollRectTovisible(row, col);
      }
      this.getSelectionModel().setAnchorSelectionIndex(row);
      this.getSelectionModel().setSelectionInterval(row, row);
      this.getColumnModel().getSelectionModel().setAnchorSelectionIndex(col);
      this.getColumnModel().getSelectionModel().setSelectionInterval(col, col);
    }
  }
  
  /**
   * 引数で指定された行が表示されるようにスクロールする
   */
  public void setScrollRectTovisible(int row, int col) {
    Rectangle r = getCellRect(row, 0, false);
    if(r != null) 
    	scrollRectToVisible(r); //選択位置をスクロールする
  }
  
  /**
   * メソッドオーバーライド
   * エラーチェックを解除し、エディタを削除する
   */
  public void editingCanceled(ChangeEvent e) {
    // Passing true skips the cancelCellEditing call in removeEditor; this callback is itself the
    // result of a cancel.
    Managers.getInstance().setCheckError(false);
    this.removeEditor(true);
  }
  
  public boolean editCellAt(int row, int column, EventObject e) {
    // requestFocus here is the overridden one, so it goes through
    // AbstractComponentController.isRequest and may run the controller's callBefore before JTable
    // starts the edit.
    if (manager.getCurrentComponent() != this) {
      // 現在コンポーネントでない場合はフォーカスを要求し、編集位置をリセットする
      this.requestFocus();
      editingRow = -1;
      editingColumn = -1;
    }
    return super.editCellAt(row, column, e);
  }
  
  /**
   * Looks up the view column whose identifier is the given Item; setColumnProperty stores those
   * identifiers. Editing starts at that column and changeSelection follows only for a real row.
   * When the Item is not found, column 0 is used, which is the row header column if one is shown.
   */
  public void editCellAt(int row, Item columnItem) {
    this.setSelectionRow(row);
    int columnModelIndex = getColumnModelIndex(columnItem);
    this.setSelectionColumnRow(columnModelIndex, row, false);
    // JTable's two-argument editCellAt calls the three-argument form with a null event, so this
    // also passes through the override above.
    this.editCellAt(row, columnModelIndex);
    if (row >= 0) {
      this.changeSelection(row, columnModelIndex, false, false);
    }
  }

  /**
   * 指定されたItemを識別子に持つ列のインデックスを返す。見つからない場合は0
   */
  public int getColumnModelIndex(Item item) {
    // Compares identifiers by reference and returns a view index. A missing item also yields 0,
    // which cannot be told apart from a match in the first column.
    int modelColumn = 0;
    Object columnItem;
    for(int i = 0; i < this.getColumnCount(); i++) {
      columnItem = this.getColumnModel().getColumn(i).getIdentifier();
      if (columnItem == item) {
        modelColumn = i;
        break;
      }
    }
    return modelColumn;
  }
  
  /**
   * 編集中セルのエディタを返す
   * @return エディタ。nullの可能性もあり
   */
  public AbstractEditor getNowCellEditor() {
    if(controller == null) {
      return null;
    }
    // The controller tracks the editing position, so the editor is read from the column model at
    // that view index. A column that never received its own editor returns null.
    int column = controller.getNowEditingColumnViewIndex();
    if (column >= 0 && column <= this.getColumnCount()) {
      return (AbstractEditor)this.columnModel.getColumn(column).getCellEditor();
    }
    return null;
  }
  
  /**
   * テーブルを構成するコンポーネントが行をクリックした場合に起動されるExecutionの追加
   * を行う。
   */
  public void addRowClickExecutions(Execution e) {
    this.rowClickExecutions.add(e);
  }
  
  /**
   * テーブルを構成するコンポーネントが行をクリックした際に行う処理のベクタを取得
   * @return
   */
  public ExecutionList getRowClickExecutions() {
    return this.rowClickExecutions;
  }
  
  /**
   * テーブルを構成するコンポーネントが行をダブルクリックした場合に起動されるExecutionの追加
   * を行う。
   */
  public void addRowWClickExecutions(Execution e) {
    this.rowWClickExecutions.add(e);
  }

  /**
   * テーブルを構成するコンポーネントが行をダブルクリックした際に行う処理のベクタを取得
   * @return
   */
  public ExecutionList getRowWClickExecutions() {
    return this.rowWClickExecutions;
  }

  /**
   * このコンポーネントが行をクリックした際に行う処理を実際に実行する
   *
   */
  public int executeRowClick() {
    // Debug output is printed only when Managers.IS_DETAIL_DEBUG is set.
    if (Managers.IS_DETAIL_DEBUG) {
      System.out.println("  " + this.getPhysicalName() + " Click! ");
    }
    //現在のコンポーネントをthisに指定し、executionを実行する
    int result = manager.execute(rowClickExecutions, this, 3, this, manager);
    // 処理が終わった時点で次のフォーカス先へ移動する
    if(manager != null) {
      // After the executions finish, focus moves to whatever target the manager holds for "next",
      // and that target is then cleared so it is not reused by a later click.
      manager.requestFocusToNext();
      manager.clearNextFocusItem();
    }
    return result;
  }

  /**
   * Same sequence as executeRowClick, but for the double-click list with timing 4. processKeyEvent
   * also calls it for Enter when isEnterLikeDClick is on.
   */
  public int executeRowWClick() {
    if (Managers.IS_DETAIL_DEBUG) {
      System.out.println("  " + this.getPhysicalName() + " WClick! ");
    }
    //現在のコンポーネントをthisに指定し、executionを実行する
    int result = manager.execute(rowWClickExecutions, this, 4, this, manager);
    // 処理が終わった時点で次のフォーカス先へ移動する
    if(manager != null) {
      manager.requestFocusToNext();
      manager.clearNextFocusItem();
    }
    return result;
  }

  /**
   * テーブルはリードオンリーかどうかを返す
   * @return
   */
  public boolean isReadOnly() {
    return isReadOnly;
  }

  /**
   * 引数に従い、テーブルのリードオンリー状態を設定する
   * @param isReadOnly
   */
  public void setReadOnly(boolean isReadOnly) {
    this.isReadOnly = isReadOnly;
  }
  
  /**
   * テーブルの各カラムにエディタ、レンダラ、幅、ヘッダー、編集可否を設定する
   */
  private void setColumnProperty() {
    // Configures every column from its Item's properties: identifier, editor, renderer, width,
    // header text, row header override and editable state. Each property block has its own try, so
    // a bad CELLEDITOR, CELLRENDERER or width value is logged and the remaining steps for that
    // column still run. Each item's clearProperty is called once its column is done, so the
    // properties are read before that call.
    TableColumn column;
    Item columnItem;
    AbstractEditor cellEditor;
    TableRendererInterface cellRenderer;
    int columnCount = this.getColumnModel().getColumnCount();
    Object obj;
    for(int i = 0; i < columnCount; i++){
      boolean isRowHeader = false;
      // Only view column 0 is treated as the row header, and only when the header is shown.
      if(isRowHeaderVisibled && i == 0) {
        isRowHeader = true;
      }
      column = this.getColumnModel().getColumn(i);
      
      columnItem = getTableModel().getColumnItem(i);
      // The Item becomes the column identifier; getColumnModelIndex(Item), getTableColumn and
      // setAutoIME find columns through it.
      column.setIdentifier(columnItem);
      obj = null;
      
      //CELLEDITORプロパティと設定
      try {
        // A CELLEDITOR value that is not an AbstractEditor throws ClassCastException, which is
        // logged as CLE0004 with that value. The column then keeps whatever editor it already had.
        obj = columnItem.getProperty("CELLEDITOR");
        if (obj != null) {
        	cellEditor = (AbstractEditor) obj;
        } else {
          cellEditor = createDefaultCellEditor(columnItem);
        }

        //テーブルに対するCellEditorListenerとしてcontrollerを登録する
        cellEditor.addCellEditorListener(controller);
        cellEditor.setColumnIndex(i); //コンポーネントのインデックスを設定
        
        // The editor is configured from the RunClientConf flags, so every column gets the same
        // settings.
        if(RunClientConf.getInstance().getIsEnterLikeTab()) {
          cellEditor.setTraversalKeysToEnter();
        }
        cellEditor.setTable(this);
        cellEditor.setTableComboStop(RunClientConf.getInstance().isTableComboStop());
        cellEditor.setTableEditCheck(RunClientConf.getInstance().isTableEditCheck());
        cellEditor.setKeyDispatchWhenBefore(RunClientConf.getInstance().isKeyDispatchWhenBefore());
        
        column.setCellEditor(cellEditor);
      } catch (ClassCastException exc) {
	      Managers.getLog().writeError("CLE0004", new Object[]{obj}, 11, exc);
      }
      
      // CELLRENDERERプロパティを設定
      obj = null;
      // Same pattern for renderers: a non-TableRendererInterface value is logged as CLE0005, and
      // an absent value gets a LabelRenderer.
      try {
        obj = columnItem.getProperty("CELLRENDERER");
        if(obj !=null){
          cellRenderer = (TableRendererInterface) obj;
        }else{
          cellRenderer = createDefaultCellRenderer(columnItem);
        }
        column.setCellRenderer(cellRenderer);
      } catch (ClassCastException exc) {
        Managers.getLog().writeError("CLE0005", new Object[]{obj}, 11, exc);
      }
      
      //幅設定 COLUMNWIDTH:カラム幅 VISIBLE:カラムの表示/非表示/非選択
      try {
        // width stays 0 unless COLUMNWIDTH parses. Example: COLUMNWIDTH "80" with VISIBLE "2"
        // gives a fixed 80-pixel column; VISIBLE "2" without COLUMNWIDTH collapses it to 0. A
        // non-numeric value is logged as REE0006, and when COLUMNWIDTH fails VISIBLE is not read.
        int width = 0;
        obj = columnItem.getProperty("COLUMNWIDTH");
        if (obj != null) {
          width = Integer.parseInt(obj.toString());
          column.setPreferredWidth(width);
        }
        obj = columnItem.getProperty("VISIBLE");
        if (obj != null && Integer.parseInt(obj.toString()) == 2) {
          column.setMinWidth(width);
          column.setMaxWidth(width);
          column.setResizable(false);
        }
      } catch (NumberFormatException exc) {
        Managers.getLog().writeError("REE0006", new Object[]{obj}, 11, exc);
      }

      // A missing TEXT gives an empty header rather than JTable's default column name.
      Object textObj = columnItem.getProperty("TEXT");
      if (textObj != null) {
        column.setHeaderValue(textObj.toString());
      } else {
        column.setHeaderValue("");
      }
      
      // The row header replaces the header text, fixes the width at 25 pixels and swaps in
      // TableRowHeaderRenderer over the renderer chosen above. Its editor is left as set.
      if(isRowHeader) {
        column.setHeaderValue(" ");
        column.setPreferredWidth(25);
        column.setMinWidth(25);
        column.setMaxWidth(25);
        column.setCellRenderer(new TableRowHeaderRenderer(columnItem));
      }
      
      // In read-only mode every column is set uneditable whatever EDITABLE says. Otherwise only
      // EDITABLE "1" calls setEditable, and other columns keep the model's own default.
      if(!isReadOnly) {
        obj = columnItem.getProperty("EDITABLE");
        if(obj != null && obj.toString().equals("1")) {
          getTableModel().setEditable(i);
        }
      }else{
        getTableModel().setUnEditable(i);
      }
      columnItem.clearProperty();
    }
  }
  
  /**
   * テーブル上の行選択を選択されていない状態にする。また、列の選択状態も
   * 選択されていない状態にする。
   */
  public void clearSelections() {
    // Each model is checked for null before clearing. Unlike clearSelectionAndLeadAnchor, anchor
    // and lead indexes are left as they were.
    if(this.getColumnModel() != null && this.getColumnModel().getSelectionModel() != null){
      this.getColumnModel().getSelectionModel().clearSelection();
    }
    if(this.getSelectionModel() != null){
      this.getSelectionModel().clearSelection();
    }
  }
  
  /**
   * 編集モードのコンポーネントを削除し、テーブルを非編集モードにする。
   * 引数がfalseの場合、編集中のエディタをキャンセルしてから削除する
   */
  public void removeEditor(boolean isCancel) {
    // With isCancel false, an active AbstractEditor is cancelled before JTable tears the editor
    // down. A false value therefore discards any pending value instead of leaving the editor live.
    if (!isCancel) {
      if(isEditing()) {
        if(getNowCellEditor() != null) {
        	getNowCellEditor().cancelCellEditing();
        }
      }
    }
    isEditorRemoving = true;
    super.removeEditor();
    isEditorRemoving = false;
  }

  /**
   * テーブル上のセルの編集モードを解除し、テーブルを非編集モードにする。
   * 編集中のエディタはキャンセルされる
   */
  public void removeEditor() {
    // This overrides JTable.removeEditor, so JTable's own callers such as editingStopped also
    // reach removeEditor(false) and its cancel step.
    removeEditor(false);
  }
  
  /**
   * setColumnProperty falls back to this when a column has no CELLRENDERER property; a subclass
   * can override it to change the default.
   */
  public TableRendererInterface createDefaultCellRenderer(Item item) {
    TableRendererInterface result = new LabelRenderer(item);
    return result;
  }
  
  /**
   * setColumnProperty falls back to this when a column has no CELLEDITOR property.
   */
  public AbstractEditor createDefaultCellEditor(Item item) {
    TextFieldEditor result = new TextFieldEditor(null, item);
    return result;
  }
  
  public TableColumnModel createTableColumnModel(Manager m) {
    return new TableColumnModel(m,this);
  }

  /**
   * The controller is passed in, so createController assigns it before calling this.
   */
  public TableModel createTableModel(Manager m) {
    return new TableModel(m, controller, this);
  }
  
  public void isFocusEditing(boolean isFocusEditing) {
    this.isFocusEditing = isFocusEditing;
  }
  
  public boolean isFocusEditing() {
    return this.isFocusEditing;
  }
  
  public void isNextFocusForEditable(boolean set) {
    this.isNextFocusForEditable = set;
  }
  
  public boolean isNextFocusForEditable() {
    return this.isNextFocusForEditable;
  }

  public void isSelectionFocusOnly(boolean set) {
    this.isSelectionFocusOnly = set;
  }
 
  public boolean isSelectionFocusOnly() {
    return this.isSelectionFocusOnly;
  }
  
  /**
   * テーブルでEnterキーでアクションを行うことが出来るようにする設定を行う。
   * @param set
   */
  public void isEnterLikeDClick(boolean set) {
    this.isEnterLikeDClick = set;
  }
  
  public boolean isEnterLikeDClick() {
    return this.isEnterLikeDClick;
  }

  public boolean isRowHeaderResize() {
    return this.isRowHeaderResize;
  }

  /**
   * The controller is removed before it may be added again, so repeated calls with true leave a
   * single mouse-motion registration.
   */
  public void setRowHeaderResize(boolean rowHeaderResize) {
    this.removeMouseMotionListener(controller);
    if (rowHeaderResize) {
      this.addMouseMotionListener(controller);
    }
    isRowHeaderResize = rowHeaderResize;
  }
  
  /**
   * テーブルのMouseListenerで最低どのくらいのクリックから起動するのかを返す
   * @return 1から始まる起動のクリック回数
   */
  public int isClickEventType() {
    return isClickEventType;
  }
  
  /**
   * テーブルのMouseListenerで最低どのくらいのクリックから起動するのかを指定
   * @param click 1以上の起動させるのに必用なクリック回数
   */
  public void isClickEventType(int click) {
    // Values below 1 are rejected and logged as SHE0004 with the value, and the previous setting
    // is kept (default 1).
    if(1 <= click){
      this.isClickEventType = click;
    }else{
      Managers.getLog().writeError("SHE0004", new Object[]{String.valueOf(click)}, 11, null);    
    }
  }
  
  /**
   * テーブルをクリックする際、どのボタンをトリガにするかを返す
   * @return
   */
  public int getClickButtonType() {
    return isClickButtonType;
  }
  
  /**
   *  テーブルをクリックする際、どのボタンをトリガにするかを指定する
   */
  public void setClickButtonType(int selection) {
    // Stored without checks; the default is -1.
    this.isClickButtonType = selection;
  }
  
  /**
   * クリック時にリスナを起動させることが出来るようにする。  
   *    trueのときはリスナを起動 
	 *    falseのときはリスナを起動しない
   */
  public void isEnableExecutingClickEvent(boolean set) {
    this.isEnableExecutingClickEvent = set;
  }
  
  public boolean isEnableExecutingClickEvent() {
	  return isEnableExecutingClickEvent;
	}

  /**
   * テーブルにデータを追加可能な場合にボタンが活性化するような制御フラグを返す（追加）
   */
  public boolean isAppendEnabled() {
    return isAppendEnabled;
  }

  /**
   * テーブルにデータを追加可能な場合にボタンが活性化するような制御フラグを設定（追加）
   */
  public void setAppendEnabled(boolean isAppendEnabled) {
    this.isAppendEnabled = isAppendEnabled;
  }

  /**
   * テーブルにコピー可能な場合にボタンが活性化するような制御フラグを返す
   */
  public boolean isCopyEnabled() {
    return isCopyEnabled;
  }

  /**
   * テーブルにコピー可能な場合にボタンが活性化するような制御フラグを設定
   */
  public void setCopyEnabled(boolean isCopyEnabled) {
    this.isCopyEnabled = isCopyEnabled;
  }

  /**
   * テーブルにデータを削除可能な場合にボタンが活性化するような制御フラグを返す
   */
  public boolean isDeleteEnabled() {
    return isDeleteEnabled;
  }

  /**
   * テーブルにデータを削除可能な場合にボタンが活性化するような制御フラグを設定
   */
  public void setDeleteEnabled(boolean isDeleteEnabled) {
    this.isDeleteEnabled = isDeleteEnabled;
  }

  /**
   * テーブルにデータを挿入可能な場合にボタンが活性化するような制御フラグを返す
   */
  public boolean isInsertEnabled() {
    return isInsertEnabled;
  }

  /**
   * テーブルにデータを挿入可能な場合にボタンが活性化するような制御フラグを設定
   */
  public void setInsertEnabled(boolean isInsertEnabled) {
    this.isInsertEnabled = isInsertEnabled;
  }

  /**
   * テーブルにデータを移動可能な場合にボタンが活性化するような制御フラグを返す
   */
  public boolean isMoveEnabled() {
    return isMoveEnabled;
  }

  /**
   * テーブルにデータを移動可能な場合にボタンが活性化するような制御フラグを設定する
   */
  public void setMoveEnabled(boolean isMoveEnabled) {
    this.isMoveEnabled = isMoveEnabled;
  }

  // ****************************************
  // 行の選択、挿入、削除、移動、コピー時に
  // 実行されるリスナ
  // ****************************************
  public void addRowChangedListener(TableRowChangedListener l) {
    // listenerList is JComponent's EventListenerList, which stores class and listener as adjacent
    // pairs.
    listenerList.add(TableRowChangedListener.class, l);
  }

  public void removeRowChangedListener(TableRowChangedListener l) {
    listenerList.remove(TableRowChangedListener.class, l);
  }
  
  /**
   * Unlike the other fire methods, this walks the array forward, so listeners are told in the
   * order they were added.
   */
  public void fireRowSelectionChanged(ListSelectionEvent e) {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    for (int i = 0; i < listeners.length; i++) {
      if (listeners[i] == TableRowChangedListener.class){
        TableRowChangedListener L = (TableRowChangedListener) listeners[i + 1];
        L.rowSelectionChanged(this, e);
      }
    }
  }
  
  public void fireRowInserted(int index) {
    Object[] listeners = listenerList.getListenerList();
    // Steps through the class/listener pairs from the end, so the most recently added listener is
    // notified first.
    for (int i = listeners.length-2; i>=0; i-=2) {
      if (listeners[i] == TableRowChangedListener.class) {
        TableRowChangedListener L = (TableRowChangedListener) listeners[i + 1];
        L.rowIntert(this, index);
      }
    }
  }

  public void fireRowDeleted(int index) {
    Object[] listeners = listenerList.getListenerList();
    for (int i = listeners.length-2; i>=0; i-=2) {
      if (listeners[i]==TableRowChangedListener.class) {
        TableRowChangedListener L = (TableRowChangedListener) listeners[i + 1];
        L.rowDeleted(this, index);
      }
    }
  }

  public void fireRowMoved(int start, int end) {
    Object[] listeners = listenerList.getListenerList();
    for (int i = listeners.length-2; i>=0; i-=2) {
      if (listeners[i]==TableRowChangedListener.class) {
        TableRowChangedListener L = (TableRowChangedListener) listeners[i + 1];
        L.rowMoved(this, start, end);
      }
    }
  }
  
  public void fireRowCopied(int source, int destination) {
    Object[] listeners = listenerList.getListenerList();
    for (int i = listeners.length-2; i>=0; i-=2) {
      if (listeners[i]==TableRowChangedListener.class) {
        TableRowChangedListener L = (TableRowChangedListener) listeners[i + 1];
        L.rowCopied(this, source, destination);
      }
    }
  }
  
  /**
   * コンポーネントの色分けを行うDelegateを返す。
   * @return
   */
  public TableColorSettingDelegate getColorDelegate() {
    return colorDelegate;
  }
  
  /**
   * コンポーネントの色分けを設定する。
   * @param delegate 
   *     TableColorSettingDelegate(テーブルに対する、各カラムの色を設定するDelegate)
   */
  public void setColorDelegate(TableColorSettingDelegate delegate) {
    colorDelegate = delegate;
  }
  
  public boolean isNextFocusForNoWidthColumn() {
    return isNextFocusForNoWidthColumn;
  }
  
  /**
   * @param isNextFocusForNoWidthColumn
   *     幅が0のカラムにアクセスした場合、自動的に次のカラムに移動するかどうかを指定する 
   */
  public void setNextFocusForNoWidthColumn(boolean isNextFocusForNoWidthColumn) {
    this.isNextFocusForNoWidthColumn = isNextFocusForNoWidthColumn;
  }
  
  public boolean isColumnMoveForNoWidthColumn() {
    return isColumnMoveForNoWidthColumn;
  }
  
  /**
   * @param isColumnMoveForNoWidthColumn
   *     幅が0のカラムへの移動を行うかどうかを指定する 
   */
  public void setColumnMoveForNoWidthColumn(boolean isColumnMoveForNoWidthColumn) {
    this.isColumnMoveForNoWidthColumn = isColumnMoveForNoWidthColumn;
  }
  
  /**
   * EnterキーをTabキーと同じ動作をするよう設定する
   */
  public void setTableEnterLikeTab() {
    // Overwrites the Enter entries from setDefaultInputMap: Enter moves to the next column cell
    // like Tab, and Shift-Enter to the previous one like Shift-Tab.
    InputMap map = this.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    ///// KeystrokeとTab/Tablbackwardの処理の登録
    // Tab
    map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "selectNextColumnCellForRowHeader");
    // Shift-Tab
    map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_MASK), "selectPreviousColumnCellForRowHeader");
  }
  
  /**
   * Overload trap: an argument whose static type is Item picks getColumnModelIndex(Item), which
   * scans view columns and defaults to 0. Only an ItemInterface-typed argument reaches this
   * version, which asks the TableModel for its index.
   */
  public int getColumnModelIndex(ItemInterface item) {
    return getTableModel().getColumnIndex((Item)item);
  }
  
  public int getNowEditingColumnIndex() {
    if (controller != null) {
      return controller.getNowEditingColumnIndex();
    }
    return -1;
  }
  
  public int getNowEditingColumnViewIndex() {
    if (controller != null) {
      return controller.getNowEditingColumnViewIndex();
    }
    return -1;
  }
  public int getNowEditingRowIndex() {
    if (controller != null) {
      return controller.getNowEditingRowIndex();
    }
    return -1;
  }
  
  /**
   * JTable.getColumn looks a column up by identifier, which setColumnProperty sets to each
   * column's Item.
   */
  public TableColumn getTableColumn(ItemInterface item) {
    return getColumn(item);
  }
  
  /**
   * 表を構成する項目の一覧を返す
   */
  public List getTableColumnItems() {
    // Returns the same object as getColumnItems, so changes made through either are seen by both.
    return columnItems;
  }
 
  /**
   * RowDialogを表示する
   * @param isAsynchronous 
   */
  public void showAddDialog(boolean isAsynchronous) {
    // Does nothing until createController has run, and again after terminate.
    if (controller != null) {
      controller.showAddDialog(isAsynchronous);
    }
  }
  
  public void showMethodDialog() {
    if (controller != null) {
      controller.showMethodDialog();
    }
  }
  
  public TableEditableDelegate getEditableDelegate() {
    if (getTableModel() != null) {
      return getTableModel().getEditableDelegate();
    }
    return null;
  }
  
  /**
   * The delegate lives in the TableModel; without one the call is silently dropped.
   */
  public void setEditableDelegate(TableEditableDelegate delegate) {
    if (getTableModel() != null) {
      getTableModel().setEditableDelegate(delegate);
    }
  }
  
  public TableClickExecuterInterface getTableClickExecuter() {
    return clickExecuter;
  }
  
  public void setTableClickExecuter(TableClickExecuterInterface clickExecuter) {
    this.clickExecuter = clickExecuter;
  }

  /**
   * The controller is created first because createTableModel passes it to the model. The column
   * model is replaced after setModel, so the columns JTable derives from the new model end up in
   * the custom column model. Selection is limited to a single row.
   */
  public void createController(Manager manager2) {
    controller = new DefaultTableController(manager2,this);
    TableColumnModel col = createTableColumnModel(manager2);
    this.setModel(createTableModel(manager2));
    this.setColumnModel(col);
    this.setSelectionModel(selectionModel);
    this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
 
    this.addMouseListener(controller); //テーブル上のイベントを処理する
    this.addFocusListener(controller); 
    // Listening on the scroll pane too lets the controller see clicks in the empty area below the
    // rows.
    this.scroll.addMouseListener(controller); //テーブルの外側のイベントを処理する
    // Header presses end an active editor's composition; see MyTableHeaderMouseListener.
    this.getTableHeader().addMouseListener(new MyTableHeaderMouseListener());
  }
  
  public AbstractComponentController getController() {
    return this.controller;
  }
  
  public int executeBefore() {
    return 1;
  }
  
  /**
   * Runs only while an AbstractEditor is active. status starts at 1; if the editor asks for it,
   * controller.editingAfter recomputes it from the current value, and tableCellEditAfter may
   * change it again. Any result except -1, 11 or 12 removes the editor without cancelling. 12
   * keeps the editor and selects all of its text. -1 and 11 leave it untouched. Example: a final
   * status of 1 ends editing and returns 1.
   */
  public int executeAfter() {
    if (getNowCellEditor() != null && isEditing()) {
      //何らかのエディタが起動されている場合
      AbstractEditor editor = getNowCellEditor();
      int status = 1;
      Object value = editor.getCellEditorValue();
      if (editor.isAfterWhenEditDone()) {
        status = controller.editingAfter(null, value, controller.getNowEditingColumnIndex(), false);
      }
      
      status = editor.tableCellEditAfter(status);
      if(status != -1
              && status != 11
              && status != 12) {
        //戻り値が-1、11、12以外の場合はエディタを削除する
        removeEditor(true);
      } else if (status == 12) {
        ComponentLibrary.setSelectAll(editor.getComponent());
      }
      this.repaint();
      
      return status;
    } 
    return 1;
  }
  
  
  public void setManager(Manager manager) {
    if (this.manager == manager) {
      return;
    }
    this.manager = manager;
  }
  
  public Manager getManager() {
    return this.manager;
  }
  
  /**
   * Returns the same manager as getManager, typed as ClientManagerInterface.
   */
  public ClientManagerInterface getClientManager() {
    return this.manager;
  }
  
  /**
   *　コンポーネントである自分自身のScrollPaneを返す
   */
  public JComponent getComponent() {
    return this.scroll;
  }

  public final String getId() {
    return id;
  }
  
  public final void setId(String id) {
    this.id = id;
  }
  
  public final String getLogicalName() {
    return logicalName;
  }
  
  public final void setLogicalName(String logicalName) {
    this.logicalName = logicalName;
  }
  
  public final String getPhysicalName() {
    return physicalName;
  }
  
  public final void setPhysicalName(String physicalName) {
    this.physicalName = physicalName;
  }
  
  public final Item getItem(){
    return item;
  }
  
  public Item getItem(int columnIndex) {
    if (getTableModel() != null) {
      return getTableModel().getColumnItem(columnIndex);
    }
    return null;
  }
  
  public void setItem(Item item){
    this.item = item;
  }
 
  /**
   * Both models are marked as adjusting while selection, anchor and lead are reset, so listeners
   * that check getValueIsAdjusting can treat the steps as one change. Anchor and lead are set to
   * -1 because clearSelection alone keeps them. autoStartEditForIME would otherwise still find a
   * lead cell to edit.
   */
  private void clearSelectionAndLeadAnchor() {
    selectionModel.setValueIsAdjusting(true);
    columnModel.getSelectionModel().setValueIsAdjusting(true);

    // アンカーリード状態もセットする
    clearSelection();
    selectionModel.setAnchorSelectionIndex(-1);
    selectionModel.setLeadSelectionIndex(-1);
    columnModel.getSelectionModel().setAnchorSelectionIndex(-1);
    columnModel.getSelectionModel().setLeadSelectionIndex(-1);
    selectionModel.setValueIsAdjusting(false);
    columnModel.getSelectionModel().setValueIsAdjusting(false);
  }
  
  /**
   * データ変更を通知する。引数がnullの場合は全行の変更を通知し、
   * それ以外の場合は選択位置の補正と再描画を後で行う
   */
  public void fireDataChanged(final EventObject e) {
    // A null event notifies an update covering rows 0 to Integer.MAX_VALUE, which reaches every
    // row. Any other event defers the work with invokeLater and drops further calls while one is
    // queued. The deferred step clears selection when anchor or lead points past the last row,
    // then revalidates and repaints. Example: after rows shrink to 10, a lead of 12 clears the
    // selection.
    if (getTableModel() != null) {
      if (e == null) {
        getTableModel().fireTableChanged(
          new TableModelEvent(getTableModel(), 0, Integer.MAX_VALUE));
      } else if (!isChanged){ 
        isChanged = true;
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            if (getSelectionModel() != null) {
              if(getSelectionModel().getAnchorSelectionIndex() >= getRowCount()
                || getSelectionModel().getLeadSelectionIndex() >= getRowCount()) {
                clearSelectionAndLeadAnchor();
              }
              DefaultTable.this.revalidate();
              DefaultTable.this.repaint();
              isChanged = false;
            }
          }
        });
      }
    }
  }

  public void fireExecuteDone(int status) {
  }

  public String getLabel() {
  	return this.label;
  }
  /**
   * getText always returns "", and setText, setHorizontalAlignment and setRealTimeCheck do
   * nothing.
   */
  public String getText(){
  	return "";
  }
  public String getTableId() {
    return this.tableId;
  }

  public final int getSelectedIndex() {
		return this.getSelectedRow();
	}
  /**
   * Both setReadOnly and setEditable(boolean) write isReadOnly. This class reads it only in
   * setColumnProperty, so a change affects column editability at the next setColumnItems.
   */
  public boolean isEditable(){
  	return !this.isReadOnly;
  }

  public void setHorizontalAlignment(int alignment) {
  	//NOP
  } 
  
  public void setLabel(String label) {
    this.label = label;
  }
  public void setTableId(String id) {
    this.tableId = id;
  }
  public void setText(String text) {
  	//NOP
  }
  /**
   * 該当するTableを編集可能な場合にtrueを設定する
   * @param isEditable 編集可能の場合はtrue
   */
  public void setEditable(boolean isEditable) {
    this.isReadOnly = !isEditable;
  }
  public void setRealTimeCheck(boolean check) {
  	//NOP
	}
  public boolean isRealTimeCheck() {
    return false;
  }
  /**
   * The scroll pane is what sits in the layout, so hiding only the table would leave an empty pane
   * visible.
   */
  public void setVisible(boolean visible) {
		if(this.scroll != null){
			this.scroll.setVisible(visible);
		}
		super.setVisible(visible);
	}
  public void setOpaque(boolean isOpaque) {
    super.setOpaque(isOpaque);
    // scroll is null before the constructor body assigns it and after terminate, hence the check.
    if (this.scroll != null) {
      this.scroll.setOpaque(isOpaque);
      this.scroll.getViewport().setOpaque(isOpaque);
    }
  }
  
  
  /**
   * Follows parents until one reports itself, so the result is the top of the chain; a null parent
   * or a reference back to this table stops at this table.
   */
  public ComponentInterface getParentExecuteObject() {
    if (this.parentExecuteObject == null || this.parentExecuteObject == this) {
      return this;
    }else {
      return this.parentExecuteObject.getParentExecuteObject();
    } 
  }
  
  public void setParentExecuteObject(ComponentInterface parent) {
    this.parentExecuteObject = parent;
  }
  
  public void setAutoIME() {
    // Uses the column anchor, which setSelectionColumnRow keeps on the selected column.
    setAutoIME(getColumnModel().getSelectionModel().getAnchorSelectionIndex());
  }
  
  public void setAutoIME(int index) {
    // Skips -1 and indexes past the last column. An AbstractEditor handles IME itself; otherwise
    // the column's Item identifier is given this table's input context.
    if (index == -1) {
      return;
    }
    if (index >= getColumnCount()) {
      return;
    }
    TableCellEditor editor = getColumnModel().getColumn(index).getCellEditor();
    if (editor instanceof AbstractEditor) {
      ((AbstractEditor) editor).setAutoIME();
    } else {
      Item item = (Item) getColumnModel().getColumn(index).getIdentifier();
      if (item != null) {
        item.setIME(getInputContext());
      }
    }
  }

  /**
   * Tableの選択されているindexを返します。表の行数以上のインデックスになっている場合、
   * -1を返し、Tableの行選択状態をクリアします。
   */
  public int getSelectedRow() {
    // Side effect in a getter: a selection index at or past the row count clears both selections
    // and returns -1. Example: 3 rows and index 3 gives -1 with the selection cleared. An empty
    // selection already yields -1. getSelectedIndex goes through this as well.
    int index = selectionModel.getMinSelectionIndex();
    if(getRowCount() <= index) {
      clearSelections();
      return -1;
    }else{
      return index;
    }
  }

  public void setEditable(int column) {
    if (getTableModel() != null) {
      getTableModel().setEditable(column);
    }
  }
  public void setUnEditable(int column) {
    if (getTableModel() != null) {
      getTableModel().setUnEditable(column);
    }
  }
  /**
   * Row edits go straight to the TableModel, so they require the model installed by
   * createController.
   */
  public void addRow(){
    getTableModel().addRow();
  }
  
  public void insertRow(int result){
    getTableModel().insertRow(result);
  }
  public void removeRow(int result){
    getTableModel().removeRow(result);
  }
  public void copyRow(int sourceRow , int destinationRow){
    getTableModel().copyRow( sourceRow , destinationRow);
  }
  public void moveRow(int sourceStart, int sourceEnd, int destination) {
    getTableModel().moveRow(sourceStart, sourceEnd, destination);
  }
  
  public final void setNextFocus(JComponent jcomponent){
  	this.nextComponent = jcomponent;
  }
  
  public final void setPreviousFocus(JComponent jcomponent){
  	this.previousComponent = jcomponent;
  }
  
  public final JComponent getNextFocus(){
  	return this.nextComponent;
  }

  public final JComponent getPreviousFocus(){
  	return this.previousComponent;
  }
  
  /**
   * Every focus request goes through isRequestFocusOK, which carries three flags: temporary,
   * in-window, and isNow. Only requestFocusNow sets isNow.
   */
  public void requestFocus() {
    isRequestFocusOK(false, false, false);
  }
  
  public boolean requestFocus(boolean temporary) {
    return isRequestFocusOK(temporary, false, false);
  }
  
  public boolean requestFocusInWindow() {
    return isRequestFocusOK(false, true, false);
  }

  public boolean requestFocusNow() {
    return isRequestFocusOK(false, true, true);
  }
  
  public boolean requestFocusInWindow(boolean temporary) {
    return isRequestFocusOK(temporary, true, false);
  }
  
  /**
   * AbstractComponentController.isRequest decides whether the Swing request is made at all.
   * Swing's true result means focus is likely to arrive, not that it has, so callBefore runs when
   * the request is accepted.
   */
  private boolean isRequestFocusOK(boolean temporary, boolean focusWindow, boolean isNow) {
    boolean isFocused = false;
    if (AbstractComponentController.isRequest(this, manager, controller, isNow)) {
      if (focusWindow) {
        isFocused = super.requestFocusInWindow(temporary);
      } else {
        isFocused = super.requestFocus(temporary);
      }
    } 
    // フォーカスを獲得できた場合にbeforeを呼ぶ
    if (isFocused && getController() != null) {
      getController().callBefore();
    }
    return isFocused;
  }
  
  // タブトラップ時はフォーカス移動の処理を無効とする
  public void transferFocus() {
    // When isTabTrap holds, focus stays on the table; the three transfer methods below apply the
    // same check.
    if (ComponentConstant.isTabTrap(manager, this)) {
      return;
    }
    super.transferFocus();
  }
  public void transferFocusBackward() {
    if (ComponentConstant.isTabTrap(manager, this)) {
      return;
    }
    super.transferFocusBackward();
  }
  public void transferFocusDownCycle() {
    if (ComponentConstant.isTabTrap(manager, this)) {
      return;
    }
    super.transferFocusDownCycle();
  }
  public void transferFocusUpCycle() {
    if (ComponentConstant.isTabTrap(manager, this)) {
      return;
    }
    super.transferFocusUpCycle();
  }

  public void processMouseEvent(MouseEvent e) {
    // Trapped mouse events never reach JTable, and so never reach the mouse listeners it
    // dispatches to, including the controller.
    if (ComponentConstant.isMouseTableTrap(this, e)) {
      return;
    }
    super.processMouseEvent(e);
  }
  
  public void processMouseMotionEvent(MouseEvent e) {
    if (ComponentConstant.isMouseTableTrap(this, e)) {
      return;
    }
    super.processMouseMotionEvent(e);
  }
  
  public void processKeyEvent(KeyEvent e) {
    // The key trap runs first and can swallow any key event.
    if (ComponentConstant.isKeyTrap(manager, this, e)) {
      return;
    }

    // Only KEY_PRESSED Enter is taken over; the event is consumed and super is not called, so the
    // Enter binding to selectNextRowCellForRowHeader does not run for that press.
    if (e.getKeyCode() == KeyEvent.VK_ENTER
      && e.getID() == KeyEvent.KEY_PRESSED
      && isEnterLikeDClick) {
      
      executeRowWClick();
      e.consume();
    } else {
      super.processKeyEvent(e);
    }
  }

  public boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
    // When isKeyBindEvent claims the key it is reported as handled, and JTable's binding is not
    // run.
    if (ComponentConstant.isKeyBindEvent(this, manager, ks, e, condition, pressed)) {
      return true;
    }
    boolean result = super.processKeyBinding(ks, e, condition, pressed);
    // autoStartEditForIME gets a second chance at keys JTable did not handle, only when
    // RunClientConf enables it.
    if (RunClientConf.getInstance().isAutoStartEditForIME()) {
      result = autoStartEditForIME(result, ks, e, condition, pressed);
    }
    return result;
  }  

    /**
     * キー入力時にセルの編集を自動的に開始し、エディタにキーバインドを渡す。
     * @param result super.processKeyBindingの結果
     * @param ks the KeyStroke queried
     * @param e the KeyEvent
     * @param condition one
     *          of WHEN_FOCUSED, WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
     *          WHEN_IN_FOCUSED_WINDOW
     * @param pressed true if the key is pressed
     * @return キーバインドが処理された場合true
     */
    private boolean autoStartEditForIME(boolean result, KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        //  autoStartsEdit が無効なら自動起動しない
        int focusCondition = WHEN_ANCESTOR_OF_FOCUSED_COMPONENT;
        // Acts only when JTable left the key unhandled, the binding came from the ancestor map,
        // the table owns focus and the autoStartsEdit client property is not FALSE. An editor that
        // is already open skips straight to re-dispatching the key.
        if (!result && condition == focusCondition && isFocusOwner() &&
                !Boolean.FALSE.equals(getClientProperty("JTable.autoStartsEdit"))) {
            Component editor = getEditorComponent();
            if (editor == null) {
                // Without an editor, only a KEY_TYPED letter or digit may start one; KEY_TYPED
                // events always carry VK_UNDEFINED as their key code.
                if (e == null || e.getKeyCode() != KeyEvent.VK_UNDEFINED
                        || e.getID() != KeyEvent.KEY_TYPED
                        || !Character.isLetterOrDigit(e.getKeyChar())) {
                    return false;
                }
                
                // 修飾キーのみは無視する
                int keyCode = e.getKeyCode();
                if (keyCode == KeyEvent.VK_SHIFT || keyCode == KeyEvent.VK_CONTROL || keyCode == KeyEvent.VK_ALT) {
                    return false;
                }
                
                int leadRow = getSelectionModel().getLeadSelectionIndex();
                int leadColumn = getColumnModel().getSelectionModel().
                                         getLeadSelectionIndex();
                //  java version が1.5未満の場合はアンカーの位置で編集を開始する
                String javaVersion = System.getProperty("java.version");
                // The first three characters of java.version are parsed as a number and compared
                // with 1.5 to choose anchor or lead.
                double version = Double.parseDouble(javaVersion.substring(0, Math.min(3, javaVersion.length())));
                if(version < 1.5d) {
                    leadRow = getSelectionModel().getAnchorSelectionIndex();
                    leadColumn = getColumnModel().getSelectionModel().
                                             getAnchorSelectionIndex();
                }
                // Editing starts at the chosen cell only if one exists and nothing is being
                // edited; a refused edit ends with false.
                if (leadRow != -1 && leadColumn != -1 && !isEditing()) {
                    if (!editCellAt(leadRow, leadColumn)) {
                        return false;
                    }
                }
                //  エディタが起動されるため再度取得する
                editor = getEditorComponent();
                if (editor == null) {
                    return false;
                }
                
            }
            // The key is re-dispatched as WHEN_FOCUSED to the editor, or to the first child of a
            // scroll-pane editor, so the typed character reaches the newly opened cell. Focus then
            // moves to the editor when surrendersFocusOnKeystroke is on; the constructor turns it
            // on.
            if (editor instanceof JComponent) {
                IComponentProcessEvent comp = null;

                // CellEditorがJScrollPaneの場合、その子供のコンポーネントがIComponentProcessEventかどうかを判別する
                if(editor instanceof IComponentProcessEvent) {
                    comp = (IComponentProcessEvent) editor;
                } else if (editor instanceof JScrollPane
                        && ((JScrollPane)editor).getViewport().getComponentCount() > 0
                        && ((JScrollPane)editor).getViewport().getComponent(0) instanceof IComponentProcessEvent) {
                    comp = (IComponentProcessEvent) ((JScrollPane)editor).getViewport().getComponent(0);
                }
                if (comp != null) {
                    result = comp.processKeyBinding(ks, e, WHEN_FOCUSED , pressed);
                    if(getSurrendersFocusOnKeystroke()) {
                        editor.requestFocus();
                    }
                }
            
                
            }
        }
        return result;
    }
    
    /**
     * JTable本来のキーイベント処理を呼び出す
     * @param e
     */
    public void processKeyEventBySwing(KeyEvent e){
        // Calls JTable's handling directly, skipping the key trap and the Enter-to-double-click
        // handling in processKeyEvent.
        super.processKeyEvent(e);
    }
    /**
     * JTable本来のマウスイベント処理を呼び出す
     * @param e
     */
    public void processMouseEventBySwing(MouseEvent e){
        // Calls JTable's mouse handling directly, skipping the isMouseTableTrap check.
        super.processMouseEvent(e);
    }
    /**
     * JTable本来のキーバインド処理を呼び出す
     * @param ks keystroke
     * @param e KeyEvent
     * @param condition condition
     * @param pressed pressed
     */
    public boolean processKeyBindingBySwing(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
      // Calls JTable's binding handling directly, skipping isKeyBindEvent and autoStartEditForIME.
      return super.processKeyBinding(ks, e, condition, pressed);
    }
    
	class MyTableHeaderMouseListener extends MouseAdapter{
		
	  /**
	   * Calls endComposition on the active editor when the header is pressed during editing,
	   * before the header acts on the press.
	   */
	  public void mousePressed(MouseEvent e) {
			if (isEditing() && getNowCellEditor() != null) {
				getNowCellEditor().endComposition();
			}
		}
	
  
	}
}
