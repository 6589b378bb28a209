package jp.ne.melrodex.wedge.run.client.component.table;

import java.io.Serializable;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Data;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * Model whose dataVector holds one Vector per entry of tableColumns, each listing that column's
 * values by row. columnData holds the same, but only for visible columns, and backs getValueAt and
 * setValueAt.
 */
public class TableModel extends AbstractTableModel implements Serializable {
	
	/** Vector of Vectors of Objects */
	protected Vector dataVector;
    
	//表を構成するデータ
	protected Vector tableColumns;
	/**
	 * Number of entries in tableColumns after initialize, counting the row header and hidden
	 * columns; the row operations loop up to it.
	 */
	protected int dataCount = 0;
    /** Vector of Column Identifiers */
	protected Vector columnIdentifiers;
	//表の各列の名前
	protected Vector columnNames;

	//表のカラム数
	protected int visibleColumnCount = 0;
	//表の各表示セルのデータ
	protected Vector columnItem;
	//表の各表示セルのデータ
	protected Vector columnData;
	
	protected Manager manager;
	protected DefaultTableControler controler;
	
	//エディタブルなカラム
	protected boolean[] editable;
	
	//行見出しがあるか
	boolean isRowHeaderVisibled=true;
	
	public TableModel(Manager manager, DefaultTableControler controler){
		this.manager = manager;
		this.controler = controler;
		
		columnNames = new Vector();
		dataVector =  new Vector();
		columnData = new Vector();
		columnItem = new Vector();
		setNumRows(0);
	}

	//初期化
	public void initialize(Vector tableColumns,boolean isRowHeaderVisibled){
		// The caller's tableColumns vector is changed in place. With a row header a new Item is
		// inserted at index 0, so passing the same vector twice inserts two.
		this.isRowHeaderVisibled = isRowHeaderVisibled;
		
		//行ヘッダ表示の場合、行ヘッダ用カラムを挿入
		if (isRowHeaderVisibled) {
			tableColumns.insertElementAt(new Item(manager),0);
		}
		
		//カラムリストの設定
		this.tableColumns = tableColumns;
		setColumnIdentifiers(tableColumns);
		
		columnNames.clear();
		dataVector.clear();
		columnData.clear();
		columnItem.clear();
		visibleColumnCount = 0;
		
		dataCount = tableColumns.size();
		for (int i=0;i<dataCount;i++){
			boolean IsVisible = false;
			Item item;
			if (i==0){
				if (isRowHeaderVisibled) IsVisible = true;
			}
			item = (Item) tableColumns.get(i);
			Object visible = item.getProperty("VISIBLE");
			IsVisible = false;
			// A column is shown when its VISIBLE property is absent or "1". Hidden columns still
			// get a dataVector entry, so its indexes match tableColumns.
			if (visible==null || visible.toString().equals("1")){
				TableColumn column = new TableColumn(i, 0);
				column.setIdentifier(item);
				addColumn(column);
				
				String alt = item.getLogicalName();
				if (alt==null) alt = "";
				columnNames.add(item.getLogicalName());
				columnItem.add(item);
				IsVisible = true;
				visibleColumnCount++;
			}
			
			Data data = item.getData();
			if (data != null) {
				dataVector.add(data.getDatas());
				if (IsVisible) columnData.add(data.getDatas());
			} else {
				// The row header column gets an empty Vector without an error. Any other column
				// lacking Data is reported but still gets an empty Vector, keeping dataVector
				// aligned.
				if (isRowHeaderVisibled && i==0){
					Vector vector = new Vector();
					
					// The same Vector object goes into both lists, so a value written through one
					// is seen through the other.
					dataVector.add(vector);
					if (IsVisible) columnData.add(vector);	
				} else {
					manager.setError("This Item have not Data ["+item.getLogicalName()+"]");
					Vector vector = new Vector();
					dataVector.add(vector);
					if (IsVisible) columnData.add(vector);
				}
			}
		}
		// Length is one past the column count, so indexes up to columnNames.size(), which
		// setEditable, setUnEditable and isCellEditable accept inclusively, stay in bounds.
		editable = new boolean[getColumnCount()+1];
		// addColumn fired before each column was counted, so the table learns the full count here.
		fireTableStructureChanged();
    }

	//エディタブルの設定
	public void setEditable(int column){
		// Columns outside 0..columnNames.size() are ignored without error.
		if (column>=0 && column <= columnNames.size()) editable[column] = true;
	}

	public void setUnEditable(int column){
		if (column>=0 && column <= columnNames.size()) editable[column] = false;
	}
	
	//TableModelメソッドのオーバライド

	/**
	 * Returns the <code>Vector</code> of <code>Vector</code>s
	 * that contains the table's data values.
	 *
	 * @return  the vector of vectors containing the tables data values
	 *
	 * @see #newDataAvailable
	 * @see #newRowsAdded
	 * @see #setDataVector
	 */
	public Vector getDataVector() {
		return dataVector;
	}

	/**
	 * Replaces the current <code>dataVector</code> instance variable
	 * with the new Vector <code>dataVector</code>, keeping the current
	 * <code>columnNames</code>.
	 *
	 * @param dataVector  the new data vector
	 * @exception IllegalArgumentException  if <code>dataVector</code> is
	 *			<code>null</code>
	 * @see #getDataVector
	 * @see #newDataAvailable
	 */
	public void setDataVector(Vector dataVector, Vector columnNames) {
		if (dataVector == null) {
			throw new IllegalArgumentException("setDataVector() - Null parameter");
		}
		this.dataVector = new Vector(0);
		this.dataVector = dataVector;
		// With no rows getRowCount() is 0, so the event's last row is -1.
		newRowsAdded(new TableModelEvent(this, 0, getRowCount() - 1,
											TableModelEvent.ALL_COLUMNS,
											TableModelEvent.INSERT));
	}

	/**
	 * Replaces the value in the <code>dataVector</code> instance
	 * variable with the vector <code>dataVector</code>.
	 * The vectors in <code>dataVector</code> are not copied, the
	 * <code>Vector</code> specified in this method becomes the basis
	 * for the <code>dataVector</code> instance variable.
	 * The <code>columnNames</code> vector is
	 * not changed. 
	 *
	 * @param dataVector  the new data vector
	 * @param columnNames the names of the columns (not used)
	 * @exception IllegalArgumentException  if <code>dataVector</code> is
	 *			<code>null</code>
	 *
	 * @see #getDataVector
	 * @see #newDataAvailable
	 */
	public void setDataVector(Vector dataVector) {
		setDataVector(dataVector, columnNames);
	}

	/**
	 * Notifies the listeners that the table data has changed.
	 *
	 * @param event  the event to be fired
	 */
	public void newDataAvailable(TableModelEvent event) {
		//表示データ更新のときに使うべし
		fireTableChanged(event);
	}


	/**
	 * Invoke this method to notify the table that new rows have been
	 * added to the data model.  For a number of rows to be added
	 * starting at row "N" the event should be called with event
	 *
	 * <code><pre>
	 * 		  new TableModelEvent(this, N, N + rowCount -1, TableModelEvent.ALL_COLUMNS,
	 *											TableModelEvent.INSERT));
	 * </pre></code>
	 *
	 * The column vectors, but the row header's, are padded with nulls up
	 * to the event's last row before the event is fired.
	 *
	 * @param event  any event with valid data fields
     * @see javax.swing.event.TableModelEvent
	 */
	public void newRowsAdded(TableModelEvent event) {
		int start = event.getFirstRow();
		int end = event.getLastRow();
		// Negative rows from the event are widened: start to 0, end to the last row.
		if (start < 0) {
			start = 0;
		}
		if (end < 0) {
			end = getRowCount()-1;
		}
		
		// dataVector holds one vector per column, so each column is padded
		// until the rows up to end exist.
		for (int i = isRowHeaderVisibled ? 1 : 0; i < dataVector.size(); ++i) {
			if (((Vector)dataVector.elementAt(i)).size() <= end) ((Vector)dataVector.elementAt(i)).setSize(end + 1);
		}
		fireTableChanged(event);
	}


	/**
	 * Invoke this method to notify the table that rows have been
	 * removed from the model.
	 *
	 * @param event  a table model event with valid data fields
     * @see javax.swing.event.TableModelEvent
	 */
	public void rowsRemoved(TableModelEvent event) {
		
		fireTableChanged(event);
	}

	/**
	 * Replaces the column identifiers in the <code>columnIdentifiers</code>
	 * instance variable with
	 * the new Vector of identifiers <code>newIdentifiers</code>
	 * @param newIdentifiers  vector of column identifiers in new order
	 *
	 * @see #getColumnCount
	 * @see #newDataAvailable
	 */
	public void setColumnIdentifiers(Vector newIdentifiers) {
		if (newIdentifiers != null) {
			columnIdentifiers = newIdentifiers;
		} else {
			columnIdentifiers = new Vector();
		}
		fireTableStructureChanged();
	}


	/**
	 * Resizes each column vector of <code>dataVector</code> to
	 * <code>numRows</code> rows.  New rows hold null cells; if
	 * <code>numRows</code> is less than the current
	 * number of rows, the extra rows are discarded.
	 *
	 * @param numRows  the number of rows (this can grow or shrink
	 *			the number of rows in the table)
	 *
	 * @see #getColumnCount
	 */
	public void setNumRows(int numRows) {
		// A negative count, or one equal to the current count, returns without firing an event.
		if (numRows < 0 || numRows == getRowCount()) {
			return;
		}
		
		int old = getRowCount();

		if (numRows > getRowCount()) {
			for (int i = isRowHeaderVisibled ? 1 : 0; i < dataVector.size(); i++) {
				((Vector)dataVector.elementAt(i)).setSize(numRows);
			}
			fireTableRowsInserted(old, getRowCount()-1);
		} else {
			for (int i = 0; i < dataVector.size(); i++) {
				if (((Vector)dataVector.elementAt(i)).size() > numRows) ((Vector)dataVector.elementAt(i)).setSize(numRows);
			}
			fireTableRowsDeleted(getRowCount(), old-1);
		}
	}

	/**
	 * The column list in the <code>dataVector</code> of <code>Vector</code>s
	 * and the column identifiers are adjusted to match the
	 * <code>newSize</code>, then fireTableStructureChanged is called.
	 *
	 * @param newSize  the number of columns 
	 *
	 * @see #setNumRows
	 * @see #getRowCount
	 */
	public void setColumnCount(int newSize) {
		while (dataVector.size() < newSize) {
			dataVector.addElement(new Vector());
		}
		dataVector.setSize(newSize);
		columnIdentifiers.setSize(newSize);
		fireTableStructureChanged();
	}


	/**
	 * Notifies the listeners that the table structure has changed.
	 *
	 * @param columnIdentifier  identifier for the new column
	 */
	public void addColumn(Object columnIdentifier) {
		addColumn(columnIdentifier, (Vector)null);
	}


	/**
	 * Notifies the listeners that the table structure has changed.
	 * The data vectors are not changed.
	 *
	 * @param columnIdentifier  identifier for the new column
	 * @param columnData  not used
	 * @exception IllegalArgumentException  if <code>columnIdentifier</code> is
	 *			<code>null</code>
	 */
	public void addColumn(Object columnIdentifier, Vector columnData) {
		if (columnIdentifier == null)  {
			throw new IllegalArgumentException("addColumn() - null parameter");
		}
		// Only checks the identifier and fires a structure change; dataVector and columnData are
		// untouched.
		fireTableStructureChanged();
	}


	/**
	 * Appends a row filled with each column's default value
	 * and notifies the listeners.
	 */
	public void addRow() {
		try{
			int startcell = getRowCount();
	
			int q = 0;
			// When a row header is shown, index 0 is the row header column. It is skipped and
			// never grows, which getRowCount tolerates since it takes the longest column.
			if (isRowHeaderVisibled) q = 1;
			// A column whose Item has no Data throws here. Earlier columns keep their new value
			// and the error goes to manager.setError.
			for (int i = q; i < dataCount; i++) {
				((Vector)dataVector.elementAt(i)).add(((Item) tableColumns.get(i)).getData().getDefault());
			}
			fireTableRowsInserted(startcell, startcell + 1);
		} catch (Exception ex) {
			manager.setError("[!ERROR]When carrying out a line addition at a table, the error occurred.",ex);
		}
	}

	/**
	 * Inserts a row at <code>row</code> in the model.  The new row
	 * contains each column's default value.
	 * Notification of the row being added will be generated.
	 *
	 * @param row		the row index of the row to be inserted
	 */
	public void insertRow(int row) {

		int q = 0;
		if (isRowHeaderVisibled) q = 1;
		// Unlike addRow, exceptions here are not caught.
		for (int i = q; i < dataCount; i++) {
			Vector oldV = ((Vector)dataVector.elementAt(i));
			// A column whose size is at most row is left unchanged with a trace warning. So row
			// equal to the size does not append, and columns can end up with different lengths.
			if (oldV.size() <= row) {
				manager.setTraceMessage("[!Warning]The number of lines of a table may not be correct.");
			} else {
				oldV.add(row,((Item) tableColumns.get(i)).getData().getDefault());
			}
		}
		fireTableRowsInserted(row, row);
	}

	/**
	 * Removes the row at <code>row</code> from the model. 
	 * Notification of the row being removed will be sent to all the listeners.
	 *
	 * @param row			the row index of the row to be removed
	 */
	public void removeRow(int row) {
		try{
			int q = 0;
			if (isRowHeaderVisibled) q = 1;
			for (int i = q; i < dataCount; i++) {
				Vector oldV = ((Vector)dataVector.elementAt(i));
				if (oldV.size() <= row){
					manager.setTraceMessage("[!Warning]The number of lines of a table may not be correct.");
				} else {
					oldV.removeElementAt(row);
				}
			}
			fireTableRowsDeleted(row, row);
		} catch (Exception ex) {
			manager.setError("[!ERROR]When carrying out a line deletion at a table, the error occurred.",ex);
		}
	}

	/**
	 * Copies the row at <code>from</code> and inserts it at <code>to</code>. 
	 * Notification of the row being added will be sent to all the listeners.
	 *
	 * @param from		the row index of the row to be copied
	 * @param to		the row index where the copy is inserted
	 */
	public void copyRow(int from, int to) {
		try{
			int q = 0;
			if (isRowHeaderVisibled) q = 1;
			for (int i = q; i < dataCount; i++) {
				Vector oldV = ((Vector)dataVector.elementAt(i));
				int newSize = oldV.size()+1;
				if (newSize > from && newSize > to ){
					// The copy is the source value's toString(), so the new cell is always a
					// String. A null source cell throws and is reported through manager.setError.
					oldV.add(to,oldV.get(from).toString());
				} else {
					manager.setTraceMessage("[!Warning]The number of lines of a table may not be correct.");
				}
			}
			fireTableRowsInserted(to, to);
		} catch (Exception ex) {
			manager.setError("[!ERROR]When carrying out a line copy at a table, the error occurred.",ex);
		}

	}

	/**
	 * Moves the rows from <code>from</code> to <code>to</code>
	 * to the position <code>pos</code>. 
	 * Notification of the data change will be sent to all the listeners.
	 *
	 * @param from		the first row index of the rows to be moved
	 * @param to		the last row index of the rows to be moved
	 * @param pos		the destination row index
	 */
	public void moveRow(int from , int to , int pos) {
		try{
			
			// A destination inside from..to-1 leaves the rows in place. Example: from 2, to 4, pos
			// 3 returns at once.
			if (from<=pos && pos < to) return;
			boolean IsUp = false;
			if (pos <= from) IsUp = true;
			
			int cc = dataCount;
			int q = 0;
			if (isRowHeaderVisibled) q = 1;
			for (int i = q; i < cc; i++) {
				Vector oldV = ((Vector)dataVector.elementAt(i));
				int pos2 = pos;
				int from2 = from;
				int to2 = to;
				// Moving up inserts at pos-1, then removes the original, which is now one index
				// further down. Example: column [a,b,c,d,e] with from 3, to 3, pos 1 becomes
				// [d,a,b,c,e].
				if (IsUp) pos2--;
				
				for (;from2<=to2;from2++){
					// Moving down, each moved row leaves from, so the next one has shifted there.
					int k = IsUp ? from2 : from;
					oldV.add(pos2,oldV.elementAt(k));
					if (IsUp){
						oldV.removeElementAt(from2+1);
					} else {
						// Moving down inserts first, then removes the original at its unchanged
						// index. Example: [a,b,c,d,e] with from 1, to 1, pos 3 becomes
						// [a,c,b,d,e].
						oldV.removeElementAt(k);
					}
					if (IsUp) pos2++;
				}
			}
			fireTableDataChanged();
		} catch (Exception ex) {
			manager.setError("[!ERROR]When carrying out a line movement at a table, the error occurred.",ex);
		}

	}
	
	/*
	 * Access methods for the table data
	 */
	/**
	 * Returns the number of rows in the model.
	 *
	 * @return  the number of rows in the model
	 * @see #getColumnCount
	 */
	public int getRowCount() {
		try{
			// The row count is the longest column, since insertRow and removeRow may leave columns
			// of different lengths; any failure yields 0.
			if (dataVector.size()==0) return 0;
			dataVector.size();
			
			int maxSize = 0;
			ListIterator iter = dataVector.listIterator();
			while (iter.hasNext()){
				int newSize = ((Vector)iter.next()).size();
				if (maxSize < newSize) maxSize = newSize;
			}
			return maxSize;
		} catch (Exception ex) {
			return 0;
		}

	}

	/**
	 * Returns the number of columns in the model.
	 *
	 * @return  the number of columns in the model
	 * @see #getRowCount
	 */
	public int getColumnCount() {
		try {
			// visibleColumnCount starts at 0 and initialize adds one per visible column.
			return visibleColumnCount;
		} catch (Exception ex) {
			return 0;
		}
	}


	/**
	 * Returns whether the column has been set editable.
	 *
	 * @param row  the row being queried
	 * @param column the column being queried
     * @return <code>true</code> if the cell is editable
     * @see #setEditable
	 */
	public boolean isCellEditable(int row, int column) {
		// The row is not considered; the bounds are the same inclusive ones as in setEditable.
		if (column>=0 && column <= columnNames.size()) return editable[column];
		return false;
	}


	/**
	 * Returns the value for the cell at <I>column</I> / <I>row</I>.
	 *
	 * @param row  the row whose value is to be queried
	 * @param column the column whose value is to be queried
	 * @return the value Object at the specified cell
	 */
	public Object getValueAt(int row, int column) {
		try{
			// column indexes visible columns through columnData. Any out-of-range cell returns the
			// string "[!Error]NoData" instead of throwing.
			Vector v_column = (Vector)columnData.elementAt(column);
			return v_column.elementAt(row);
		} catch (Exception ex) {
			return "[!Error]NoData";
		}
	}

	/**
	 * Sets the value in the cell at <code>column</code> and
	 * <code>row</code> to <code>value</code>.
	 *
	 * @param aValue		the new value
	 * @param row			the row whose value is to be changed
	 * @param column		the column whose value is to be changed
	 * @see #getValueAt
	 * @see #isCellEditable
	 */
	public void setValueAt(Object aValue, int row, int column) {
		Object oldValue = null;
		try {
			// Failures such as an out-of-range cell are swallowed, and no event is fired.
			Vector v_column = (Vector)columnData.elementAt(column);
			v_column.setElementAt(aValue, row);
			
			fireTableChanged(new TableModelEvent(this, row, row, column));
		} catch (Exception ex) {

		}
	}
	
	public Item getColumnItem(int i){
		return (Item)columnItem.get(i);
	}
	
	public int getColumnIndex(Item th){
		// Columns are matched by getId() equality. With no match 0 is returned, which cannot be
		// told apart from a match on the first column.
		int colSize = columnItem.size();
		for (int i=0;i<colSize;i++){
			if (th.getId().equals(((Item)columnItem.get(i)).getId())){
				return i;
			}
		}
		return 0;
	}

}
