package jp.ne.melrodex.wedge.run.client.component.table.editor;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.im.InputContext;
import java.io.Serializable;
import java.util.EventObject;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentController;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTableController;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.library.ComponentLibrary;
import jp.ne.melrodex.wedge.run.client.main.RunClientConf;

/**
 * AbstractEditor エディターインターフェースの抽象クラス
 */
public abstract class AbstractEditor implements TableCellEditor, Serializable{
	/**
	 * CellEditorListener event listeners
	 *
	 */
	protected EventListenerList listenerList = new EventListenerList();

	/**
	 * CellEditorListener(DefaultTableController) event listeners
	 */
	protected EventListenerList listenerList2 = new EventListenerList();

	/**
	 * Only send one ChangeEvent per editing session
	 */
	protected transient ChangeEvent changeEvent = null;

	/**
	 * Editor component
	 */
	protected JComponent editorComponent;

	/**
	 * Represents the editor's component
	 */
	protected EditorDelegate delegate;

	/**
	 * Number of clicks to determine click start
	 */
	protected int clickCountToStart = 1;

	/**
	 * Editing start custom(※Regular true ）
	 */
	protected boolean isEditStartFocusOnlyByClick = true;

	/**
	 * Editing complete exclusive compulsion determination
	 */
	private boolean isRet = true;

	/**
	 * Column index
	 */
	protected int columnIndex = -1;

	/**
	 * Table
	 */
	protected DefaultTable table = null;

	/**
	 * Item
	 */
	protected Item item = null;

	/**
	 * Enum values
	 */
	protected String[] enums = null;

	/**
	 * Operator settings: edit check (※ default true )
	 */
	private boolean isTableEditCheck;

	/**
	 * The operator set: table linked combo Stop (※Regular true )
	 */
	private boolean isTableComboStop;

	/**
	 * Operator settings: editor display processing (※default true)
	 */
	private boolean isKeyDispatchWhenBefore;

	/**
	 * Data values before editing
	 */
	protected Object beforeValue = null;

	/**
	 * Value during editing
	 */
	protected int editingRow = -1;

	/**
	 * Constructor 
	 * @param enums 
	 */
	public AbstractEditor(String[] enums,Item item) {
		// The component is created before the delegate because createEditorDelegate receives it;
		// item must be non-null since its physical name labels the component.
		super();
		this.item = item;
		this.enums = enums;
		clickCountToStart = 1;

		editorComponent = createEditorComponent();
		editorComponent.setName(item.getPhysicalName() + ".editor");
		delegate = createEditorDelegate(editorComponent);

		// Table linked combo Stop (※Regular true 　but when you set to false, when you select a value, focus to move to the next item
		isTableComboStop = RunClientConf.getInstance().isTableComboStop();

		// Edit Check (※Regular true 　false but when you set the return moves in the direction the table
		isTableEditCheck = RunClientConf.getInstance().isTableEditCheck();

		// These three operator settings are read once per editor instance, so later configuration
		// changes reach only editors created afterwards or set through the setters.
		isKeyDispatchWhenBefore = RunClientConf.getInstance().isKeyDispatchWhenBefore();
	}

	public void setTraversalKeysToEnter(){

	}

	/**
	 * Abstract apply method
	 */
	abstract public EditorDelegate createEditorDelegate(JComponent comp); // Let's have to rewrite editor to follow 

	/**
	 * Create JComponent
	 */
	abstract public JComponent createEditorComponent();

	/**
	 * Initialization process
	 */
	abstract public void initialize(JComponent component);

	/**
	 * RealTime Check availability
	 */
	abstract public void setRealTimeCheck(boolean isRealTimeCheck);

	/**
	 * RealTime Check availability
	 */
	abstract public boolean isRealTimeCheck();

	/**
	 * Application of EditorDelegate
	 * @param delegate Exchange EditorDelegate
	 */
	public void resetDelegate(EditorDelegate delegate){
		this.delegate = delegate;
	}

	/**
	 * Refine the better processing in compliance with the application EditorDelegate by force
	 */
	public void callAfterEvent(ActionEvent ae) throws Throwable{
		// Reads the value before stopCellEditing runs, so editingAfter sees what the editor held
		// at the moment of the action.
		Object afterValue = this.getCellEditorValue();

		// Assumes setTable has been called; table is dereferenced here before the null check
		// below.
		DefaultTableController controller = (DefaultTableController) table.getController();

		controller.editingAfter(null,afterValue,columnIndex,false);
		stopCellEditing();

		//.StopCellEditing for making focus removed
		if(table != null && table.getManager() != null && table.getManager().getCurrentComponent() == table){
			table.getManager().setNextAfterComponent(table);
		}

	}

	public void setValue(Object value){
		delegate.setValue(value);
	}

	/**
	 * Row setting
	 * @param col Row
	 */
	public void setColumnIndex(int col){
		this.columnIndex = col;
	}

	/**
	 * Set Font
	 */
	public void setFont(Font f){
		editorComponent.setFont(f);
	}

	/**
	 * Get Item
	 */
	public Item getItem(){
		return item;
	}

	/**
	 * Get component to be edited
	 */
	public Component getComponent(){
		return editorComponent;
	}

	/**
	 * Set number of clicks to determine the start of editing
	 */
	public void setClickCountToStart(int count) {
		clickCountToStart = count;
	}

	/**
	 * Get the number of clicks to determine the start of editing
	 */
	public int getClickCountToStart() {
		return clickCountToStart;
	}

	/**
	 * Listener を通さないで値を取得
	 */
	public Object getCellEditorValue() {
		return delegate.getCellEditorValue();
	}

	/**
	 * Get InputContext
	 */
	public InputContext getInputContext(){
		if(getComponent() instanceof JTextComponent){
			return ((JTextComponent)getComponent()).getInputContext();
		}

		return null;
	}

	/**
	 * Encompassing IME for Library 
	 */
	public void endComposition(){
		if(getComponent() instanceof JTextComponent){
			JTextComponent com = (JTextComponent)getComponent();
			com.getInputContext().endComposition();
		}
	}

	/**
	 * ※  Please override by subclass 
	 * To change the value displayed on the table
	 */
	public Object getShowValue(Object value){
		return value;
	}

	/**
	 * @see javax.swing.CellEditor#isCellEditable(EventObject)
	 */
	public boolean isCellEditable(EventObject anEvent) {
		boolean ret  = true;
		// With edit check off, or for key and programmatic events, editing always starts; only
		// mouse events are filtered.
		if (isTableEditCheck() && anEvent instanceof MouseEvent) {
			ret = ((MouseEvent) anEvent).getClickCount() >= clickCountToStart;

			if(ret && isEditStartFocusOnlyByClick()){
				Point    point  = ((MouseEvent) anEvent).getPoint();
				int rowIndex = table.rowAtPoint(point);
				int colIndex = table.columnAtPoint(point);

				//.Click to determine whether the actual value
				if(rowIndex != table.getSelectionModel().getAnchorSelectionIndex()){
					ret = false;
				}else if(colIndex != table.getColumnModel().getSelectionModel().getAnchorSelectionIndex()){
					ret = false;
				}
			}
		}
		return ret;
	}
	
	/**
	 * @see javax.swing.CellEditor#shouldSelectCell(EventObject)
	 */
	public boolean shouldSelectCell(EventObject anEvent) {
		return true;

	}

	/**
	 * Implementation limit Move method
	 * @param code
	 */
	public int tableCellEditAfter(int code){
		return code;
	}

	/**
	 * Editing is finished and this cell editor cedes to receive any changes.
	 * Creates a container event (ChangeEvent) and call it the Event checking process (editingAfter)
	 * @see javax.swing.CellEditor#stopCellEditing()
	 */
	public boolean stopCellEditing() {
		// isRet is false while another component holds a pending focus request; the listeners are
		// then not told, and the table keeps its editor.
		isRet = fireEditingAfter();

		if(isRet){
			fireEditingStopped();
		}else{
			//.focusRequest issued after a lack of viewpoint limit end displayed
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					getComponent().requestFocusInWindow();
				}
			});

		}

		return isRet;
	}

	/**
	 * Same as stopCellEditing but leaves focus alone when editing cannot end, for callers that
	 * manage focus themselves.
	 */
	public boolean stopCellEditing_noFocus() {

		isRet = fireEditingAfter();

		if(isRet){
			fireEditingStopped();
		}

		return isRet;
	}

	/**
	 * Editing is given up and this cell editor is to cede the editing
	 * Check the editing process (editingCanceled) and to call the
	 * @see javax.swing.CellEditor#cancelCellEditing()
	 */
	public void cancelCellEditing() {
		//.Back values before editing
		if(editingRow >= 0 ){
			//Update rowHeader is activated only when setting the execution status of the row.
			if(table != null && table.isRowHeaderResize()){
				item.setObjectNoCompEvent(beforeValue,editingRow);
			}else{
				item.setObject(beforeValue,editingRow);
			}
		}

		// Cancelling clears the global check-error flag, since the discarded value no longer needs
		// validation.
		Managers.getInstance().setCheckError(false);

		fireEditingCanceled();
	}

	public JTable getTable(){
		return table;
	}

	/**
	 * Notify this cell editor that editing is finished, a ChangeEvent is created and
	 * all registered listeners are notified.
	 * @see #addCellEditorListener
	 * @see #fireEditingBefore
	 * @see #fireEditingAfter
	 */
	public void fireEditingStopped() {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length-2; i>=0; i-=2) {

			if (listeners[i]==(cellEditorListenerClass==null ? (cellEditorListenerClass= loadClass("javax.swing.event.CellEditorListener")) : cellEditorListenerClass)) {
				// One ChangeEvent is created lazily and reused for every later notification from
				// this editor.
				if (changeEvent == null)
					changeEvent = new ChangeEvent(this);
				((CellEditorListener)listeners[i+1]).editingStopped(changeEvent);
			}
		} // for
	}

	/**
	 * Is focus mode therefore the check processing occurs after
	 * Call processing prior to the start edit
	 */
	protected boolean fireEditingBefore(JTable dest, Object value,boolean isSelected, int row,int col) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList2.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event

		//Event delivery before Reserved
		for (int i = listeners.length-2; i>=0; i-=2) {

			if (listeners[i]==(defaultTableControllerClass==null ? (defaultTableControllerClass= loadClass("jp.ne.melrodex.wedge.run.client.component.table.DefaultTableController")) : defaultTableControllerClass)) {
				((DefaultTableController)listeners[i+1]).setViewColumnIndex(row,col);
			}
		} // for

		//.Editing go to the next has only an effect on the border
		if(!isBeforeWhenEditStart()){
			//IME Controller
			setAutoIME();
			return true;
		}

		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length-2; i>=0; i-=2) {

			if (listeners[i]==(defaultTableControllerClass==null ? (defaultTableControllerClass= loadClass("jp.ne.melrodex.wedge.run.client.component.table.DefaultTableController")) : defaultTableControllerClass)) {
				// Lazily create the event:
				if (changeEvent == null)
					changeEvent = new ChangeEvent(this);
				// A result of 2 from any controller vetoes editing; getTableCellEditorComponent
				// then returns null.
				if(((DefaultTableController)listeners[i+1]).editingBefore(changeEvent,dest,value,isSelected,row,col) == 2){
					return false;
				}
			}
		} // for

		//IME Controller
		setAutoIME();
		return true;
	}

	/**
	 * IME controller
	 */
	public void setAutoIME(){
		if(getItem()!=null && table !=null){
			getItem().setIME(table.getInputContext());
		}
	}

	/**
	 * Call processing after the end of editing.
	 * Editing is not finished when another component keeps the focus.
	 */
	protected boolean fireEditingAfter() {
		//.Focus stuck in preparation for editing completion of the other components
		return AbstractComponentController.isRequestFocus(table);
	}

	/**
	 * Notify this cell editor that editing is canceled, a ChangeEvent is created and
	 * all registered listeners are notified.
	 * @see #addCellEditorListener
	 */
	protected void fireEditingCanceled() {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length-2; i>=0; i-=2) {

			if (listeners[i]==(cellEditorListenerClass==null ? (cellEditorListenerClass= loadClass("javax.swing.event.CellEditorListener")) : cellEditorListenerClass)) {
				if (changeEvent == null)
					changeEvent = new ChangeEvent(this);
				((CellEditorListener)listeners[i+1]).editingCanceled(changeEvent);
			}
		} // for
	}


	/**
	 * Return the editing component
	 * Check the events before processing
	 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(JTable, Object, boolean, int, int)
	 */
	public Component getTableCellEditorComponent(JTable table, Object value,boolean isSelected, int row, int column) {
		// The configured columnIndex is passed, not the column argument, because that argument is
		// a view index that can differ after column moves.
		if(fireEditingBefore(table, value, isSelected, row,columnIndex) == false){
			return null;
		}

		Item item = ((DefaultTable)table).getItem(columnIndex);
		if(item == null){
			return null;
		}

		// The delegate shows the model's value for the row, while beforeValue keeps the value the
		// table passed in, which cancel restores.
		delegate.setValue(item.getObject(row));
		beforeValue = value;
		editingRow = row;


		//keyEvent Retrieves the event, but WHEN the rest Buhi event,
		//You can determine the acquired keyEvent is whether the composite edit results it as triggering
		AWTEvent awt = EventQueue.getCurrentEvent();
		if(awt instanceof KeyEvent && awt.getID() == KeyEvent.KEY_PRESSED){
			KeyEvent keyEvent = (KeyEvent)awt;

			//In processing triggered by key event, and if you manager of multiple continuous events
			//Will be buffered it might remain for later transfer to EditingTheComponent
			//To invoke a event for this purpose eliminate adverse effects also of removing any messages that will remain
			if(table instanceof DefaultTable){
				Manager manager = ((DefaultTable)table).getManager();
				if(manager != null && manager.isExecuting(keyEvent.getWhen())){
					// Event type 4 from the manager is excluded from forwarding.
					if(manager.getEventType() != 4){
						whenKeyTypedTrapByBeforeEvent(keyEvent);
					}
				}
			}
		}

		if(this.table != null){
			//Select all when configured
			setSelectAll(RunClientConf.getInstance().isSelectAllWhenTab());
		}


		//Set the table cell color before you return to any component 
		if(table instanceof DefaultTable && ((DefaultTable) table).getColorDelegate() != null){
			((DefaultTable) table).getColorDelegate().setEditorColor(editorComponent, table, value, row, column);
		}

		return editorComponent;
	}

	/**
	 * At the time of KeyEvent occurrence
	 * @param keyEvent
	 */
	protected void whenKeyTypedTrapByBeforeEvent(final KeyEvent keyEvent){
		if(!isKeyDispatchWhenBefore()) return;

		//Keys without a character are not forwarded
		if(keyEvent.getKeyChar() == KeyEvent.CHAR_UNDEFINED) return;


		EventQueue.invokeLater(new Runnable(){
			public void run(){
				// Re-posting as KEY_TYPED on the editor puts the character into it after it has
				// been installed and shown.
				KeyEvent event = new KeyEvent(editorComponent,KeyEvent.KEY_TYPED,keyEvent.getWhen(),keyEvent.getModifiers(),KeyEvent.VK_UNDEFINED,keyEvent.getKeyChar());
				editorComponent.dispatchEvent(event);
			}
		});

	}

	/**
	 * Select all (set option)
	 */
	protected void setSelectAll(boolean isSelectAll){
		if(!isSelectAll) return;

		//setSelectAll (editorComponent) does not work during the click event, so it is deferred.
		if(EventQueue.getCurrentEvent() instanceof MouseEvent){
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					ComponentLibrary.setSelectAll(editorComponent);
				}
			});
		}else{
			ComponentLibrary.setSelectAll(editorComponent);
		}
	}


	/**
	 * Set background color
	 */
	public void setBackground(Color c){
		editorComponent.setBackground(c);
	}

	/**
	 * Set foreground color
	 */
	public void setForeground(Color c){
		editorComponent.setForeground(c);
	}

	/**
	 * Set label text
	 */
	public void setLabelText(String txt){
		if(editorComponent instanceof AbstractButton){
			((AbstractButton)editorComponent).setText(txt);
		}
	}

	/**
	 * Set positioning
	 * @param align (SwingConstant.LEFT etc)
	 */
	public void setHorizontalAlignment(int align){
		if(editorComponent instanceof JTextField){
			((JTextField)editorComponent).setHorizontalAlignment(align);
		}else if(editorComponent instanceof AbstractButton){
			((AbstractButton)editorComponent).setHorizontalAlignment(align);
		}
	}

	/**
	 * Set the vertical text position
	 * Valid only if the edit screen is AbstractButton hierarchy
	 * @param align (SwingConstant.LEFT etc)
	 */
	public void setVerticalTextPosition(int align){
		if(editorComponent instanceof AbstractButton){
			((AbstractButton)editorComponent).setVerticalTextPosition(align);
		}
	}

	/**
	 * The input method (IME)mode 
	 */
	public int getInputMethod(){
		// Default input mode; subclasses return their own code, such as 1 for buttons and 2 for
		// combo boxes.
		return 3;
	}

	/**
	 * Table set please
	 * @param table
	 */
	public void setTable(DefaultTable table){
		this.table = table;

		//.Table mounted editors initialization processing
		initialize(editorComponent);
	}

	/*======================================================
	 *   For extension Method
	 *======================================================*/

	/**
	 * Whether the system error consideration 
	 * @return true/check，false/No check
	 */
	public boolean isAfterWhenEditDone(){
		return delegate.isAfterWhenEditDone();
	}

	/**
	 * Whether the system error consideration 
	 * @return true/check，false/No check
	 */
	public boolean isBeforeWhenEditStart(){
		return delegate.isBeforeWhenEditStart();
	}

	/*======================================================
	 *   Other Methods
	 *======================================================*/

	/**
	 * 文字列から true or false を取得
	 * @param value
	 * @return
	 */
	public boolean getBooleanByEnum(Object value){
		boolean isCheck = false;
		// With fewer than two enums a Boolean or the string "1" means true; for example "1" gives
		// true and "0" gives false.
		if(enums == null || enums != null && enums.length < 2){
			if(value instanceof Boolean){
				isCheck = ((Boolean)value).booleanValue();
			}else if(value instanceof String){
				isCheck = value.equals("1");
			}
		}

		// With two or more enums only a value equal to enums[0] is true; a null value gives
		// false.
		if(enums != null && enums.length >= 2 && value != null && value.toString().equals(enums[0])){
			isCheck = true;
		}

		return isCheck;
	}

	/**
	 * Bool Type、ラジオ、RadioGroup Value to get action
	 */
	public Object getEnumValue(boolean isCheck){
		// Null enums throws and falls through to the catch, giving the same "1"/"0" pair used when
		// there are fewer than two enums.
		try{
			if(isCheck){
				if(enums.length < 2){
					return "1";
				}else{
					return enums[0];
				}
			}else{
				if(enums.length < 2){
					return "0";
				}else{
					return enums[1];
				}
			}
		}catch(Exception e){
			if(isCheck){
				return "1";
			}else{
				return "0";
			}
		}
	}

	/**
	 * Adds a CellEditorListener to the listener list.
	 */
	public void addCellEditorListener(CellEditorListener l) {
		// The listener class is resolved lazily and cached in a static field shared by all
		// editors.
		listenerList.add(cellEditorListenerClass==null ? (cellEditorListenerClass= loadClass("javax.swing.event.CellEditorListener")) : cellEditorListenerClass, l);
	}

	/**
	 * DefaultTableController
	 */
	public void addCellEditorListener(DefaultTableController c) {
		listenerList2.add(defaultTableControllerClass==null ? (defaultTableControllerClass= loadClass("jp.ne.melrodex.wedge.run.client.component.table.DefaultTableController")) : defaultTableControllerClass, c);
	}

	/**
	 * Removes a CellEditorListeners from the listener list.
	 */
	public void removeCellEditorListener(CellEditorListener l) {
		listenerList.remove(cellEditorListenerClass==null ? (cellEditorListenerClass= loadClass("javax.swing.event.CellEditorListener")) : cellEditorListenerClass, l);
	}

	/**
	 * Removes a CellEditorListeners from the listener list.
	 */
	public void removeCellEditorListener(DefaultTableController l) {
		listenerList2.remove(defaultTableControllerClass==null ? (defaultTableControllerClass= loadClass("jp.ne.melrodex.wedge.run.client.component.table.DefaultTableController")) : defaultTableControllerClass, l);
	}

	/*======================================================
	 *   操作性関連アクセサ Method(TableComboStop, TableEditCheck, KeyDispatchWhenBefore)
	 *======================================================*/
	/**
	 * Starts focus editing only by click
	 */
	public boolean isEditStartFocusOnlyByClick() {
		return isEditStartFocusOnlyByClick;
	}
	public void setEditStartFocusOnlyByClick(boolean isEditStartFocusOnlyByClick) {
		this.isEditStartFocusOnlyByClick = isEditStartFocusOnlyByClick;
	}
	/* isTableComboStop, setTableComboStop */
	public boolean isTableComboStop() {
		return isTableComboStop;
	}
	public void setTableComboStop(boolean isTableComboStop) {
		this.isTableComboStop = isTableComboStop;
	}
	/* isTableEditCheck, setTableEditCheck */
	public boolean isTableEditCheck() {
		return isTableEditCheck;
	}
	public void setTableEditCheck(boolean isTableEditCheck) {
		this.isTableEditCheck = isTableEditCheck;
	}

	/* isKeyDispatchWhenBefore, setKeyDispatchWhenBefore */
	public boolean isKeyDispatchWhenBefore() {
		return isKeyDispatchWhenBefore;
	}
	public void setKeyDispatchWhenBefore(boolean isKeyDispatchWhenBefore) {
		this.isKeyDispatchWhenBefore = isKeyDispatchWhenBefore;
	}
	static Class cellEditorListenerClass;
	static Class defaultTableControllerClass;
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch(ClassNotFoundException exception) {
			// A missing listener class is a broken installation, so it is raised as an Error
			// instead of a checked exception.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(exception);
		}
	}
}
