/*
 * A Swing table that builds its columns, data model and single-row selection from a definition
 * Element and a WedgeRecord, then offers record-based row editing, header-click sorting and
 * switchable repainting. setDefinition must run before initialize, because initialize reads root
 * and wedgeRecord. initialize must run before addListener, which hangs the TablePanelListener on
 * the column, selection and data models. Row operations first commit any open cell edit, then
 * change wedgeRecord and dataModel, then move the selection. dataModel.record is the row list that
 * every record-to-row lookup and selection-to-record lookup reads.
 */
package jp.ne.melrodex.wedge.tool.client.base;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool.client.FontManager;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.component.table.TableColumnModel;
import jp.ne.melrodex.wedge.tool.client.component.table.TableDataColumn;
import jp.ne.melrodex.wedge.tool.client.component.table.sort.QSortAlgorithm;
import jp.ne.melrodex.wedge.tool.client.listener.TablePanelListener;

public class BaseTable extends JTable implements BaseInterface, FocusListener{
	protected int rowHeight=20;
	//テーブルの定義
	public Element root;
	
	//テーブルデータモデル
	public BaseTableModel dataModel ;

	public TableColumnModel columnModel ;

	public ListSelectionModel selectionModel;
	protected String dataName;
	protected ProgramManager pm;
	
	protected WedgeRecord wedgeRecord;
	public TablePanelListener pl;
	
	//falseの間は再描画しない
	public boolean	refresh = true;
	
	public boolean isSortable = true;
	
	/**
	 * Set to false only by setDefinition and never set back to true there, so a later definition
	 * cannot re-enable editing; detail_editable is handed to the data model in initialize.
	 */
	public boolean detail_editable = true;
	public boolean header_editable = true;

  /* (非 Javadoc)
   * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
   */
	public void focusGained(FocusEvent event) {
		// Dereferences both pm and pl, so initialize and addListener must have run before the
		// table can take focus.
		pm.setActiveTablePanel(pl.getTablePanel());
	}

  /* (非 Javadoc)
   * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
   */
  public void focusLost(FocusEvent event) {
  }

	/**
	 * Each property turns its flag off only when it is exactly "false"; any other value leaves the
	 * flag as it was.
	 */
	public void setDefinition(Element root, WedgeRecord record ) {
		this.root = root;
		this.wedgeRecord = record;
	Element fields = this.root.getElement("fields");
	if (fields != null) {
		if ( fields.getProperty("detail_editable").equals("false") ) {
			detail_editable = false;
		}
		if ( fields.getProperty("header_editable").equals("false") ) {
			header_editable = false;
		}
	}
	return;
	}
	public Element getDefinition() {
		return this.root;
	}
	//テーブルを初期化する
	public void initialize(ProgramManager pm) {
		
		this.pm = pm;
		
	//テーブルを初期化する
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// A negative configured height keeps the JTable default row height.
		int row_height = Desktop.config.getTableRowHeight();
		if (row_height >= 0) {
			this.setRowHeight(row_height);
		}

	this.dataName = root.getElement("data").getProperty("name");
	if (root==null) {
		System.out.println("定義情報がありません");
	} else if (root.getElement("fields")==null) {
		System.out.println("定義情報に[fields]の項目がありません");
	}
	this.columnModel = new TableColumnModel();
	// The fields element, the record and this table go to the column model before its field set or
	// initialize call.
	this.columnModel.setDefinition( root.getElement("fields"), this.wedgeRecord, this );		
	Element fdef;

	//プログラム定義共通部分のfieldsがセットされた場合は、その内容を使う
	String field_set_name = root.getElement("fields").getProperty("field-set");
		// A non-empty field-set name pulls the shared definition of that name from
		// pm.tableDefinition. It is handed over before columnModel.initialize(pm) runs, so it is
		// in place during initialization.
		if (! field_set_name.equals("") ) {
			fdef = pm.tableDefinition.getElement("field-set", "name", field_set_name);
			columnModel.setFieldSetDef(fdef);
		} else { fdef = null; }
	this.columnModel.initialize(pm);
	this.selectionModel = new DefaultListSelectionModel();
	// Mode 0 is ListSelectionModel.SINGLE_SELECTION. This lets the row methods treat
	// getSelectedRow and getMinSelectionIndex as the same row.
	this.selectionModel.setSelectionMode(0);
	
	this.dataModel = new BaseTableModel();
	this.dataModel.setDefinition(
			wedgeRecord, this.columnModel.tableDataColumns,
			this.columnModel.getTableColumns(), root.getElement("fields").getChilds().length, detail_editable);
	this.dataModel.initialize(pm);
	// The column model is set after the data model, so it replaces any columns JTable creates
	// automatically from the model.
	this.setModel(dataModel);
	this.setColumnModel(this.columnModel);
	this.setSelectionModel(this.selectionModel);

	// Sorting is triggered when a header mouse button is released.
	getTableHeader().addMouseListener(
					new MouseAdapter() {
						public void mouseReleased(MouseEvent e) {
							headerMouseReleased(e);
						}
			        }
	);

		return;
	}
	/**
	 * Releases the owned models and listener, then nulls every reference; almost every other
	 * method dereferences these, so the table is unusable afterwards.
	 */
	public void terminate() {
		root = null;
		
		if (dataModel!=null) {
			dataModel.terminate();
		}
		dataModel = null;
		if (columnModel!=null) {columnModel.terminate();}
		columnModel = null;
		selectionModel = null;
		dataName = null;
		pm = null;
		wedgeRecord = null;
		if (pl!=null) {pl.terminate();}
		pl = null;
		return;
	}
	
	public void activate() {
	}
	
	public void setData(WedgeObjectIterator record) {
		dataModel.setDataRecord(record);
		return;
	}
	/**
	 * pl must also implement ListSelectionListener, TableModelListener, MouseMotionListener and
	 * KeyListener, or these casts throw ClassCastException.
	 */
	public void addListener(TablePanelListener pl) {
		this.pl = pl;
		columnModel.addColumnModelListener(pl);
		selectionModel.addListSelectionListener((ListSelectionListener) pl);
		dataModel.addTableModelListener((TableModelListener) pl);
		this.addMouseMotionListener((MouseMotionListener) pl);
		this.addKeyListener((KeyListener) pl);
		return;
	}
	public String getColumnName(int col) {
		return this.columnModel.getColumn(col).getHeaderValue().toString();
	}
	/**
	 * The row argument is ignored; col is a model index into dataColumns.
	 */
	public String getColumnObjectName(int row, int col) {
		TableDataColumn t = (TableDataColumn)this.dataModel.dataColumns.get(col);
		return t.physicalName;
	}
	public int getRowIndex(WedgeDataRecord record) {
		return this.dataModel.record.getRow(record);
	}
	public int getColumnIndex(String key) {
		
		return this.columnModel.getColumnIndex(key);
	}
	//IN:データ名、USAGE
	//wedgeRecordに新規データをセットする
	public void resetWedgeRecord(String data_name, String usage) {
		wedgeRecord = pm.data.getObject(data_name, usage);
		dataModel.wedgeRecord = wedgeRecord;
		return;
	}
	public Font getFont() {
		return FontManager.getFont();
	}
	public WedgeDataRecord addRow() {
		// Creates the new record through wedgeRecord.append before it reaches the model.
		return addRow(wedgeRecord.append());
	}
	public WedgeDataRecord addRow(WedgeDataRecord record) {
	//編集中の内容を確定する
	this.editingStopped(new ChangeEvent(this));
	// The edit is stopped first so a value being typed is committed to its old row, not the new
	// one.
	dataModel.addRow(record);
	
	// Selects the new last row. With one row this is setSelectionRow(0), which also moves the
	// column selection to the first editable column.
	this.setSelectionRow(this.getRowCount()-1);
		
	if (this.getRowCount() == 1) {
		this.setSelectionRow(0);
	}
	
	return record;
	}

	public WedgeDataRecord insertRow(WedgeDataRecord beforeRec) {
		int row = this.getSelectedRow();
		// Requires a selection; row may equal the row count.
		if ( row<0 || dataModel.getRowCount() < row ) { return null; }
		WedgeDataRecord newRec = wedgeRecord.insert(beforeRec);
		insertRow(beforeRec, newRec);
		return newRec;
	}
	public void insertRow(WedgeDataRecord record, WedgeDataRecord newRec) {
	//編集中の内容を確定する
	this.editingStopped(new ChangeEvent(this));
	int row = this.getSelectedRow();
	if ( row<0 || dataModel.getRowCount() < row ) { return; }
	
	// The model gets the selected index, and the selection stays on that same index afterwards.
	dataModel.insertRow( record, newRec, row);
	this.setSelectionRow(row);
	}

	public void deleteRow() {
		deleteRow(getSelectedRecord());
	}
	public void deleteRow(WedgeDataRecord record) {
	//編集中の内容を確定する
	this.editingStopped(new ChangeEvent(this));
	int row = this.getSelectedRow();
	// Here row must be strictly below the row count, since an existing row is removed.
	if ( row<0 || dataModel.getRowCount() <= row ) { return; }
	wedgeRecord.delete(record);
	dataModel.delete(record, row);
	
	// Keeps the selection in range. With 3 rows and row 2 deleted, the count becomes 2, so row
	// becomes 1. An emptied table gives -1, which setSelectionRow treats as row 0.
	if (row == dataModel.getRowCount()) { row = dataModel.getRowCount()-1; }
	this.setSelectionRow(row);
	// Listeners are told about the deleted record with no new record, so pl must be set.
	this.pl.rowSelectionChanged(record,null);
	}

	public void upRow() {
		int row = this.getSelectedRow();
		if ( row < 1 ) { return; }
		// The previous record comes from the selection index minus one; moving the selection up
		// keeps the same record selected.
		swapRow( this.getSelectedRecord(),this.getPrevRecord());
		setSelectionRow(row-1);
	}
	public void downRow() {
		int row = this.getSelectedRow();
		// Blocks moving the last row or moving with no selection.
		if ( row < 0 || dataModel.getRowCount() - 1 <= row ) { return; }
		swapRow( this.getNextRecord(), this.getSelectedRecord());
		setSelectionRow(row+1);
	}
	//record1とrecord2の位置を入れ替える
	public void swapRow( WedgeDataRecord record1, WedgeDataRecord record2) {
		//編集中の内容を確定する
	   	this.editingStopped(new ChangeEvent(this));
	   	
		int row = this.getSelectedRow();
		// Swaps when the selected row is at most 1 (including no selection, -1) or lies below the
		// row count.
		if ( row <= 1 || dataModel.getRowCount() > row ) {
			dataModel.swapRow(record1,record2);
		}
		return;
	}
	//row1とrow2の行のレコードを入れ替える
	public void swapRow( int row1, int row2) {
		// Unlike the record version, this does not stop editing or check bounds.
		dataModel.swapRow(this.getRecord(row1),this.getRecord(row2));
		return;
	}
	//indexFromの行をindexToの位置へ移動する（隣の行と順に入れ替える）
	public void moveRow(int indexFrom, int indexTo) {
		// Moves by repeated neighbour swaps. From 1 to 4 it swaps (1,2), (2,3), (3,4), so the
		// moved record lands at 4 and rows 2–4 shift up one. Equal indices do nothing, and the
		// selection is not touched.
		int step = (indexFrom < indexTo) ? 1 : -1;
		for (int i = indexFrom; i != indexTo; i += step) {
			swapRow(i, i + step);
		}
	}
	public void setSelectionRow(int i) {
		// Any i of 0 or below selects row 0 and moves the column selection to the first editable
		// column.
		if (i-1<0) {
		selectionModel.setSelectionInterval(0,0);
		selectionModel.setAnchorSelectionIndex(0);
		this.setColumnSelectionToFirstEditableColumn();
	} else {
		selectionModel.setSelectionInterval(i,i);
		selectionModel.setAnchorSelectionIndex(i);
		// For i of 1 or more, the column selection changes only when the row selection model
		// reports no selection.
		if (this.selectionModel.getMinSelectionIndex() < 0) {
			this.setColumnSelectionToFirstEditableColumn();
		}
	}
    return;
}
	
	public void editCell(int row) {
		//getColumn.....は列単位
		this.getColumnModel().getSelectionModel().setSelectionInterval(row,row);
		this.getColumnModel().getSelectionModel().setAnchorSelectionIndex(row);

		//F2キーの押下で編集を開始する
		processKeyEvent(new KeyEvent(this, KeyEvent.KEY_PRESSED, (long) 8, 0, KeyEvent.VK_F2));
	}

	public void setColumnSelectionToFirstEditableColumn() {
		int col = this.getStartEditingColumnIndex();
		this.getColumnModel().getSelectionModel().setSelectionInterval(col,col);
		this.getColumnModel().getSelectionModel().setAnchorSelectionIndex(col);
	}

	public void setSelectionRow(WedgeDataRecord record) {
		setSelectionRow(dataModel.record.getRow(record));
	}
	
	public boolean getExistsSelection() {
		if ( getSelectedRow() < 0 || dataModel.getRowCount() <= getSelectedRow() ) {
			return false;
		}
		return true;
	}
public WedgeDataRecord getSelectedRecord() {
	if (dataModel==null) { System.out.println("dataModelがNULL"); return null; }
	if (dataModel.record==null) { System.out.println("recordがNULL"); return null;}
	if (dataModel.record.size() == 0){
		return null;
	}
	// The record is read at the lowest selected index; a missing model or record list yields null
	// after logging.
	return (WedgeDataRecord)dataModel.record.getObject(selectionModel.getMinSelectionIndex());
	}
	
	public WedgeDataRecord getPrevRecord() {
	if (dataModel.record.size() == 0){
		return null;
	}
		//ToDo:上下処理の時はselectionModelからすぐとっちゃだめだ！！？
	return (WedgeDataRecord)dataModel.record.getObject(selectionModel.getMinSelectionIndex()-1);
	}

	public WedgeDataRecord getNextRecord() {
	if (dataModel.record.size() == 0){
		return null;
	}
		//ToDo:上下処理の時はselectionModelからすぐとっちゃだめだ！！？
	return (WedgeDataRecord)dataModel.record.getObject(selectionModel.getMinSelectionIndex()+1);
	}
public WedgeDataRecord getRecord(int i) {
	if (dataModel.record.size() == 0){
		return null;
		}
	return (WedgeDataRecord)dataModel.record.getObject(i);
	}
	
	public WedgeObjectIterator getRecord() {
		if (dataModel.record.size() == 0){
			return null;
		}
		return dataModel.record;
	}
	public void setValueAt(Object aValue,WedgeDataRecord record, String id){
		// editingRow is JTable's current editing row, -1 when no cell is being edited.
		dataModel.setValueAt(aValue,record,id,editingRow);
		return;
	}
	public String getValueAt(WedgeDataRecord record, String col){
		// Resolves the row by record identity and the column by key, then returns the value's
		// string form.
		return dataModel.getValueAt(this.getRowIndex(record), this.getColumnIndex(col) ).toString();
	}
	public int getStartEditingColumnIndex() {
		int col = 0;
		for (col = 0;col<this.getColumnCount();col++) {
			// Only row 0 is tested. If no column is editable the result is 0, the same as when the
			// first column is editable.
			if (this.dataModel.isCellEditable(0,col)) {
				return col;
			}
		}
		return 0;
	}
	public void fireTableChanged(TableModelEvent e) {
		this.dataModel.fireTableChanged(e);
		return;
	}
	public void repaint(long tm, int x, int y, int width, int height) {
		// The no-argument and Rectangle repaint overloads also route through this method, so all
		// of them are dropped while refresh is false.
		if (this.refresh) {
			super.repaint(tm,x,y,width,height);
		}
		return;
	}
	//選択行が画面の枠外だったらこの方法で移動位置を算出しスクロールする
	public void setAutoScroll() {
		// Scrolls so column 0 of the selected row is visible.
		Rectangle rect = this.getCellRect(this.getSelectedRow(), 0, false);
		if (rect != null) {
			this.scrollRectToVisible(
					rect
					);
		}
		return;
	}

	void headerMouseReleased(java.awt.event.MouseEvent evt) {

		// An empty table returns null from getRecord, so header clicks on it do nothing;
		// right-button releases are ignored too.
		if ( this.getRecord() == null ) return;
		if (evt.BUTTON3_MASK == (evt.getModifiers()&evt.BUTTON3_MASK)){
			return;
		}
		
		int column = this.getTableHeader().columnAtPoint(evt.getPoint());
		// Converts the clicked view column to its model index, since dataColumns is in model
		// order.
		int modelColumn = this.getColumnModel().getColumn(column).getModelIndex();
		TableDataColumn tableDataColumn = (TableDataColumn)this.dataModel.dataColumns.get(modelColumn);
		WedgeDataRecord current = this.getSelectedRecord();
		if(this.getIsSortable(modelColumn)) {
				// Sorts in the column's current direction, then flips it, so repeated clicks
				// alternate. The previously selected record is reselected by identity after the
				// sort.
				setOrder( modelColumn, tableDataColumn.isSortAsc);
				tableDataColumn.isSortAsc = ! tableDataColumn.isSortAsc;
				this.setSelectionRow(current);
				setAutoScroll();
		}
		return;
	}
	public boolean getIsSortable(int col) {
		boolean sortable = false;
		// A negative index, such as from a click outside any column, is treated as not sortable.
		if (col >= 0) {
		  TableDataColumn tableDataColumn = (TableDataColumn)this.dataModel.dataColumns.get(col);
		  sortable = tableDataColumn.isSortable;
		}
		return sortable;
	}
	
	private void setOrder( int col, boolean isAsc) {
		String phyName = this.getColumnObjectName(0,col);
		QSortAlgorithm q = new QSortAlgorithm(this);
		try {
			// A sort failure is printed and swallowed, leaving the rows in whatever order the sort
			// reached.
			q.sort(this.getRecord(),phyName,isAsc);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			q = null;
		}
    }

 
    /* (非 Javadoc)
     * @see javax.swing.JTable#processMouseMotionEvent(java.awt.event.MouseEvent)
     */
    protected void processMouseMotionEvent(MouseEvent e)
    {
    	// Any exception from JTable's mouse-motion handling is caught and discarded, so dragging
    	// never propagates an error.
    	try {
    		super.processMouseMotionEvent(e);
    	} catch (Exception e2) {
    	  // do nothing.
    	}
    }

}
