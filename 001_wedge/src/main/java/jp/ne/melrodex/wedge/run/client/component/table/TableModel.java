/*
 * Holds a Swing table's data column by column: each column Item supplies its own list of cell
 * values, and a row is the same index across those lists. initialize builds the model from a
 * vector of Items, optionally putting a blank row-header Item at index 0, and adds a TableColumn
 * to the DefaultTable for each visible Item. dataVector keeps every column's list, while
 * columnData and columnItem keep only the visible ones, indexed by view column. Row operations
 * edit every list after the header, fire the matching TableModelEvent, then notify the
 * DefaultTable, and editability is answered by a TableEditableDelegate.
 */
package jp.ne.melrodex.wedge.run.client.component.table;

import java.io.Serializable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.TableEditableDelegate;

/**************************************************************
 *	【クラス名】   TableModel
 *	【処  理  】   テーブルモデルクラス
 *				   各カラムの情報はItemとして保持する。
 **************************************************************/
public class TableModel extends AbstractTableModel implements Serializable {

	/**
	 * Column Items as passed to initialize, row header included, in the same order as dataVector.
	 */
	protected Vector			tableColumns;				/* テーブルカラム */	
	protected Vector			dataVector;					/* データベクター */
	/**
	 * Size of tableColumns after initialize, row header included; row operations loop up to this
	 * bound.
	 */
	protected int				dataCount = 0;				/* カラムカウント保持 */	

	protected Vector			columnIdentifiers;			/* カラム情報 */

	protected Vector			columnNames;				/* カラム名 */
	/**
	 * Visible Items only, so index i is view column i; the row header, when used, is entry 0.
	 */
	protected Vector			columnItem;					/* カラムItem(列順) */
	/**
	 * Value lists of visible columns only, parallel to columnItem; getValueAt and setValueAt index
	 * this by view column.
	 */
	protected Vector			columnData;					/* データ(列順) */
	/**
	 * Counts visible columns including the row header, and is what getColumnCount reports.
	 */
	protected int				visibleColumnCount = 0;		/* 可視カラムカウント */

	protected Manager 					manager;			/* マネージャ */	
	protected DefaultTableController	controller;			/* テーブルコントローラ */
	protected DefaultTable				table = null;		/* テーブル */

	/**
	 * Sized by initialize to the visible column count plus one, so the inclusive bound in
	 * setEditable and the default delegate stays inside the array.
	 */
	protected boolean[]		editable;					/* 編集可能フラグ配列 */
	private boolean			isRowHeaderVisibled = true;	/* 行ヘッダ使用フラグ */

	protected TableEditableDelegate editableDelegate = null; 		/* 編集可能代理人 */

	/**************************************************************
	 *	【処  理】　　コンストラクタ
	 **************************************************************/
	public TableModel(Manager manager,DefaultTableController controller,DefaultTable table)
	{
		this.manager = manager;
		this.controller = controller;
		this.table = table;
		
		columnNames = new Vector();
		dataVector = new Vector();
		columnData = new Vector();
		columnItem = new Vector();
		// dataVector is still empty here, so getRowCount gives 0 and this call returns without
		// firing anything.
		setNumRows(0);
		setEditableDelegate(new DefaultEditableDelegate());
	}

	/**************************************************************
	 *	【処  理】　　終了処理
	 **************************************************************/
	public void terminate()
	{
		// Listeners are removed before the controller is terminated and dropped; the null check
		// lets terminate run twice.
		if (controller != null)
		{
			controller.removeListeners();
			controller.terminate();
			controller = null;
		}
		Manager.clearVector(dataVector);
		Manager.clearVector(tableColumns);
		Manager.clearVector(columnIdentifiers);
		Manager.clearVector(columnNames);
		Manager.clearVector(columnItem);
		Manager.clearVector(columnData);
		editableDelegate = null;
		manager = null;
		table = null;		
	}

	/**************************************************************
	 *	【処  理】　　初期処理
	 **************************************************************/
	public void initialize(Vector tableColumns,boolean isRowHeaderVisibled)
	{
		// Must run before any row operation or edit, since dataCount, editable and the column
		// vectors are filled only here.
		this.isRowHeaderVisibled = isRowHeaderVisibled;
		/* 行ヘッダを使用する場合はVectorの先頭に行ヘッダカラムを追加する */
		try
		{
			// The header Item is inserted into the caller's own vector, so that vector grows by
			// one and header data sits at index 0 of every parallel vector.
			if(isRowHeaderVisibled == true) tableColumns.insertElementAt(new Item(manager),0);
		}
		catch(Throwable t)
		{
			Managers.getLog().writeThrowableError(t,null);
		}
		this.tableColumns = tableColumns;
		setColumnIdentifiers(tableColumns);
		columnNames.clear();
		dataVector.clear();
		columnItem.clear();
		columnData.clear();
		visibleColumnCount = 0;
		/* カラム数分ループ */
		dataCount = tableColumns.size();	
		for(int intS = 0; intS < dataCount; intS++)
		{
		
			boolean dataInList = false;
			Item column = (Item)tableColumns.get(intS);	
			/* 非表示時は表示カラムカウントインクリメントしない */
			Object v = column.getProperty("VISIBLE");
			// A column is hidden only when its VISIBLE property reads exactly "0"; a missing
			// property counts as visible.
			if( v == null || !v.toString().equals("0") )
			{	
				// The model index is the visible position, which matches the index into columnData
				// and columnItem.
				TableColumn tc = new TableColumn(visibleColumnCount, 0);
				tc.setIdentifier(column);
				table.addColumn( tc );
				String labelName = column.getLogicalName() == null ? "" : column.getLogicalName();
				columnNames.add(column.getLogicalName());
				columnItem.add(column);
				dataInList = true;
				visibleColumnCount++;
			}
			
			if(column != null)
			{
				/* データ格納 */
				dataVector.add(column.getList());

				if(dataInList)
				{
					/* 表示データ格納 */
					columnData.add(column.getList());
				}
			}
			else
			{
				/* カラムが無い場合はエラーメッセージ表示と空リスト取得 */
				Managers.getLog().writeError("REE0009",new Object[]{column.getLogicalName()},11,null);
				Vector vl = new Vector();
				/* データ格納 */
				dataVector.add(vl);
				/* 表示データ格納 */
				if(dataInList)columnData.add(vl);
			}
		}
		/* 編集可能フラグ配列生成 */
		editable = new boolean[getColumnCount() + 1];
	}
	
	/**************************************************************
	 *　【処  理】　　テーブルカラムを編集可能とする
	 **************************************************************/
	public void setEditable(int colIndex)
	{
		// The upper bound is inclusive, which the extra slot in editable covers; indexes outside
		// it are ignored silently.
		if(colIndex >= 0 && colIndex <= columnNames.size() )
		{
			editable[colIndex] = true;
		}
	}

	/**************************************************************
	 *　【処  理】　　テーブルカラムを編集不可とする
	 **************************************************************/
	public void setUnEditable(int colIndex)
	{
		if(colIndex >= 0 && colIndex <= columnNames.size() )
		{
			editable[colIndex] = false;
		}
	}


	public Vector getDataVector()
	{
		return dataVector;
	}

	public void setDataVector(Vector dataVector)
	{
		setDataVector(dataVector, columnNames);
	}

	public void setDataVector(Vector dataVector, Vector columnIdentifiers)
	{
		if (dataVector == null)
			throw new IllegalArgumentException("setDataVector() - Null parameter");
		// Replaces the list of column lists and reports every row as inserted; the
		// columnIdentifiers argument is not used.
		this.dataVector = new Vector(0);
		this.dataVector = dataVector;
		newRowsAdded(new TableModelEvent(
			this, 0, getRowCount() - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
	}

	public void newDataAvailable(TableModelEvent event)
	{
		fireTableChanged(event);
	}

	public void newRowsAdded(TableModelEvent e)
	{
		// Negative rows are clamped, and a negative last row means the current row count minus
		// one.
		int start = e.getFirstRow();
		int end = e.getLastRow();
		if(start < 0)start = 0;
		if(end < 0)end = getRowCount() - 1;
		// Each column list but the row header's is padded with nulls so that rows up to end exist.
		for(int i = isRowHeaderVisibled ? 1 : 0;i < dataVector.size();i++)
		{
			// Example: end 4 and a list of 3 values gives setSize(5), adding two null cells that
			// getValueAt shows as "".
			if(((Vector)dataVector.elementAt(i)).size() <= end) ((Vector)dataVector.elementAt(i)).setSize(end + 1);
		}
		fireTableChanged(e);
	}

	public void rowsRemoved(TableModelEvent event)
	{
		fireTableChanged(event);
	}

	public void setColumnIdentifiers(Vector ident)
	{
		if(ident != null)	columnIdentifiers = ident;
		else				columnIdentifiers = new Vector();
		fireTableStructureChanged();
	}

	public void setNumRows(int numRows)
	{
		// Shrinking also truncates the header list, while growing leaves it unchanged.
		if(numRows < 0 || numRows == getRowCount())return;
		int old = getRowCount();
		if(numRows <= getRowCount())
		{
			// Shrinking truncates each column list to numRows.
			for(int i = 0; i < dataVector.size(); i++)
				if(((Vector)dataVector.elementAt(i)).size() > numRows) ((Vector)dataVector.elementAt(i)).setSize(numRows);
			// Example: from 5 rows to 3 fires rows 3 to 4 as deleted; growing from 3 to 5 fires
			// rows 3 to 4 as inserted.
			fireTableRowsDeleted(getRowCount(),old - 1);
		}
		else
		{
			for(int i = isRowHeaderVisibled ? 1 : 0; i < dataVector.size(); i++)
				((Vector)dataVector.elementAt(i)).setSize(numRows);
			fireTableRowsInserted(old,getRowCount() - 1);
		}
	}

	public void setColumnCount(int columnCount)
	{
		// dataVector holds one list per column, so the list of columns is resized to columnCount.
		while(dataVector.size() < columnCount)
			dataVector.addElement(new Vector());
		// visibleColumnCount is not changed, so getColumnCount keeps its value after this call.
		dataVector.setSize(columnCount);
		columnIdentifiers.setSize(columnCount);
		fireTableStructureChanged();
	}

	public void addColumn(Object columnName)
	{
		addColumn(columnName, (Vector)null);
	}

	public void addColumn(Object columnName, Vector columnData)
	{
		// A null name raises IllegalArgumentException; otherwise only a structure change is fired
		// and no vector is touched.
		if(columnName == null)
			throw new IllegalArgumentException("addColumn() - null parameter");
		fireTableStructureChanged();
	}

	/**************************************************************
	 *	【処  理】　　 行カウントチェック
	 **************************************************************/
	private boolean checkRowSize(List data,int row,int column)
	{
		/* 行が追加されていない場合 */
		if(data.size() <= row)
		{
			// column is an index into dataVector, which lines up with tableColumns because both
			// were built in the same order.
			Item columnItem = (Item)tableColumns.get(column);
			Object[] args = new Object[4];
			args[0] = String.valueOf(row);
			args[1] = columnItem.getPhysicalName();
			args[2] = columnItem.getLogicalName();
			args[3] = String.valueOf(data.size());
			// Logs the row asked for, the column's names and the list size, then returns false so
			// the caller skips this column.
			Managers.getLog().writeError("EXE0004",args,11,null);
			return false;
		}
		return true;
	}

	/**************************************************************
	 *	【処  理】　　 行追加
	 **************************************************************/
	public void addRow()
	{
		try
		{
			Vector v = null;
			int row = getRowCount();
			/* 行ヘッダ分ズレさせる */
			int start = 0;
			if(isRowHeaderVisibled == true) ++start;
			// Each list after the header gets its Item's default value appended, so every list
			// grows by one.
			for(int i = start; i < dataCount; i++)
			{
				v = (Vector)dataVector.elementAt(i);
				v.add(((Item)tableColumns.get(i)).getDefaultValue());
			}
			fireTableRowsInserted(row, row + 1);
			/* テーブルに行挿入の通知 */
			table.fireRowInserted(row);
		}
		catch(Exception e)
		{
			// Any failure is logged with EXE0003; columns already changed stay changed.
			Managers.getLog().writeError("EXE0003",11,e);
		}
	}

	/**************************************************************
	 *	【処  理】　　 行挿入
	 **************************************************************/
	public void insertRow(int row)
	{
		try
		{
			Vector v = null;
			/* 行ヘッダ分ズレさせる */
			int start = 0;
			if(isRowHeaderVisibled == true) ++start;
			for(int i = start; i < dataCount; i++)
			{
				v = (Vector)dataVector.elementAt(i);
				// checkRowSize rejects row equal to the list size, so this cannot append; addRow
				// does that. Example: with 3 rows, insertRow(3) changes no column.
				if(checkRowSize(v,row,i)) v.add(row,((Item)tableColumns.get(i)).getDefaultValue());
			}
			// The event and the table notice go out even for columns that checkRowSize skipped.
			fireTableRowsInserted(row, row);
			/* テーブルに行挿入の通知 */
			table.fireRowInserted(row);
		}
		catch(Exception e)
		{
			Managers.getLog().writeError("EXE0003",11,e);
		}
	}

	/**************************************************************
	 *	【処  理】　　 行削除
	 **************************************************************/
	public void removeRow(int row)
	{
		try
		{
			Vector v = null;
			/* 行ヘッダ分ズレさせる */
			int start = 0;
			if(isRowHeaderVisibled == true) ++start;
			for(int i = start; i < dataCount; i++)
			{
				v = (Vector)dataVector.elementAt(i);
				// Columns shorter than row+1 are skipped with a logged error while the others lose
				// the row.
				if(checkRowSize(v,row,i)) v.removeElementAt(row);
			}
			fireTableRowsDeleted(row, row);
			/* テーブルに行削除の通知 */
			table.fireRowDeleted(row);
		}
		catch(Exception e)
		{
			Managers.getLog().writeError("EXE0003",11,e);
		}
	}

	/**************************************************************
	 *	【処  理】　　 行コピー
	 **************************************************************/
	public void copyRow(int copyRow,int insertRow)
	{
		try
		{
			Vector v = null;
			/* 行ヘッダ分ズレさせる */
			int start = 0;
			if(isRowHeaderVisibled == true) ++start;
			for(int i = start; i < dataCount; i++)
			{
				v = (Vector)dataVector.elementAt(i);
				// insertRow may equal the list size, so a copy can be appended. The copy is the
				// cell's toString(), so copied cells become Strings, and a null cell throws and is
				// logged with EXE0003. Example: [a,b,c], copyRow 1, insertRow 3 gives [a,b,c,"b"].
				if(checkRowSize(v,copyRow,i) && checkRowSize(v,insertRow - 1,i)) v.add(insertRow,v.get(copyRow).toString());
			}
			fireTableRowsInserted(insertRow, insertRow);
			/* テーブルに行コピーの通知 */
			table.fireRowCopied(copyRow,insertRow);
		}
		catch(Exception e)
		{
			Managers.getLog().writeError("EXE0003",11,e);
		}
	}

	/**************************************************************
	 *	【処  理】　　 行移動
	 **************************************************************/
	public void moveRow(int start,int end,int to)
	{
		try
		{

			// A target inside the block returns without change, though a target equal to end is
			// still moved.
			if(start <= to && to < end)	return;
			// down is true when the target is at or before start, that is, the rows move toward
			// lower indexes.
			boolean down = to > start ? false : true;
			Vector v = null;
			/* 行ヘッダ分ズレさせる */
			int dataCount = this.dataCount;
			int put = 0;
			if(isRowHeaderVisibled == true)put = 1;
			for(int h = put; h < dataCount; h++)
			{
				Object value;
				v = (Vector)dataVector.elementAt(h);
				int ss = start;
				int ee = end;
				// The target index is shifted by one in the down direction. Example: [A,B,C,D,E],
				// start=end=3, to=1: D is added at 0 and old index 4 removed, giving [D,A,B,C,E],
				// with D at to-1.
				int toto = down ? to - 1 : to;
				for(int i = ss;i <= ee;i++)
				{
					// When moving toward higher indexes, the next row to move has shifted to ss.
					int k = down ? i : ss;
					if(checkRowSize(v,k,h))
					{
						value = v.elementAt(k);
						if(checkRowSize(v,toto - 1,h))
						{
							v.add(toto,value);
							// After inserting at or before i, the original element has shifted to
							// i + 1, so that index is removed. When moving toward higher indexes
							// the insert lands after the moved row, which is removed directly.
							if(down) v.removeElementAt(i + 1);
							else	 v.removeElementAt(k);
							// Each later row of the block goes after the one just placed. Opposite
							// direction, start=end=1, to=3: B is added at 3 and removed from 1,
							// giving [A,C,B,D,E], again at to-1.
							if(down) toto++;
						}
					}
				}
			}
			fireTableDataChanged();
			// The whole table is redrawn, and the table is told the block now begins at to-1, as
			// in the single-row traces above.
			table.fireRowMoved(start,to - 1);
		}
		catch(Exception e)
		{
			Managers.getLog().writeError("EXE0003",11,e);
		}
	}

	/**************************************************************
	 *	【処  理】　　 行数取得
	 **************************************************************/
	public int getRowCount()
	{
		try
		{
			// The row count is the longest column list, hidden and header columns included, so
			// shorter lists make getValueAt fail for their missing rows.
			if(dataVector.size() == 0) return 0;
			int x = 0;
			int y;
			ListIterator i = dataVector.listIterator();
			while(i.hasNext())
			{
				y = ((Vector)i.next()).size();
				if(x < y) x = y;
			}
			return x;
		}
		catch(Exception e)
		{
			return 0;
		}
	}

	/**************************************************************
	 *	【処  理】　　 カラムカウント取得
	 **************************************************************/
	public int getColumnCount()
	{
		try
		{
			/* 非表示カラムを除いたカウントを返す */
			return visibleColumnCount;			
		}
		catch(Exception e)
		{
			return 0;
		}
	}

	/**************************************************************
	 *	【処  理】　　 セルが編集可能か否かを代理人に問い合わせる
	 **************************************************************/
	public boolean isCellEditable(int row, int column)
	{
		if(editableDelegate == null)
		{
			// Covers a null delegate, for example after terminate or setEditableDelegate(null), by
			// falling back to the flag-based default.
			editableDelegate = new DefaultEditableDelegate();
		}
		return editableDelegate.isCellEditable(row, column);
	}

	/**************************************************************
	 *	【クラス】　　 DefaultEditableDelegate
	 *	【処  理】　　 セルが編集可能か否かをチェックするクラス
	 **************************************************************/
	class DefaultEditableDelegate implements TableEditableDelegate
	{
		public boolean isCellEditable(int row, int column)
		{
			/* 列順列に対しのみ処理 */
			if(column >= 0 && column <= columnNames.size() )
			{
				// Only the column is checked; row is ignored, so a flag applies to the whole
				// column.
				return editable[column];
			}
			else
			{
				return false;
			}				
		}
	}

	/**************************************************************
	 *	【処  理】　　 値取得
	 **************************************************************/
	public Object getValueAt(int row, int column)
	{
		try
		{
			/* 行ヘッダは空文字を返す */
			if(isRowHeaderVisibled == true && column == 0)
			{
				// Column 0 is the row header only when the header is used; otherwise it is the
				// first data column.
				return "";
			}
			else
			{
				/* 表示データから取得する */
				Object o = ((Vector)columnData.elementAt(column)).elementAt(row);
				if(o != null)
				{
					return o;
				}
				else
				{
					return "";
				}
			}
		}
		catch(Exception e)
		{
			// An out-of-range row or column is shown as this text instead of raising an exception.
			return "[!Error]NoData";
		}
	}

	/**************************************************************
	 *	【処  理】　　 値設定
	 **************************************************************/
	public void setValueAt(Object s, int row, int column)
	{
		Vector v = null;
		try
		{
			v = (Vector)columnData.elementAt(column);
			// The row must already exist in the list, for example padded by setNumRows or
			// newRowsAdded. Otherwise the exception is swallowed and no event is fired.
			v.setElementAt(s,row);
			fireTableChanged(new TableModelEvent(this, row, row, column));
		}
		catch(Exception e)
		{
			;
		}
		finally
		{
			v = null;
		}
	}

	/**************************************************************
	 *	【処  理】　　 列位置からアイテムを取得する
	 **************************************************************/
	public Item getColumnItem(int column)
	{
		if(column >= 0 && columnItem.size() > column)
		{
			/* 選択中の列順インデックスの項目とアイテムを取得する */
			return (Item)columnItem.get(column);
		}
		else
		{
			return null;
		}
	}

	/**************************************************************
	 *	【処  理】　　 Item情報を元にviewの列順を取得する
	 **************************************************************/
	public int getColumnIndex(Item item)
	{
		int vc = columnItem.size();
		for( int i = 0; i < vc; i++)
		{
			// Items are matched by getId equality, not by identity; a hidden Item gives -1.
			if(item.getId().equals(((Item)columnItem.get(i)).getId()))
			{
				return i;
			}
		}
		return -1;
	}

	/**************************************************************
	 *	【処  理】　　 Vectorを取得する
	 **************************************************************/
	public Vector getViewColumnItems()
	{
		// The vector itself is returned, so changes made by the caller alter what getColumnItem
		// and getColumnIndex see.
		return columnItem;
	}

	public TableEditableDelegate 	getEditableDelegate()
	{
		return editableDelegate;
	}

	public void setEditableDelegate(TableEditableDelegate delegate)
	{
		editableDelegate = delegate;
	}
}
