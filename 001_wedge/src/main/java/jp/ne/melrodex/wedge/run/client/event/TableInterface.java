/*
 * Declares the table component's contract. It provides navigation and row-editing action names and
 * row-method button codes. Its methods read the current editing cell, map an item to its column,
 * swap the editable and color delegates, change rows, and add or remove row-change listeners.
 * Editability is switched per column index through setEditable and setUnEditable. Enter-key and
 * zero-width-column focus moves, and the click handler, can be changed at run time.
 */
package jp.ne.melrodex.wedge.run.client.event;

import java.util.List;
import java.util.Vector;

import javax.swing.table.TableColumn;

import jp.ne.melrodex.wedge.run.client.component.table.TableRowChangedListener;
import jp.ne.melrodex.wedge.run.interfaces.ClientManagerInterface;

/*******************************************************************************
 * 表コンポーネントのインターフェース
 ******************************************************************************/
public interface TableInterface {

	/**
	 * The navigation actions are identified by these exact strings, so changing a value changes
	 * the key that every user of the constant refers to.
	 */
	public static final String ACTION_NAVI_TAB			= "selectNextColumnCellForRowHeader";
	public static final String ACTION_NAVI_ENTER		= "selectNextRowCellForRowHeader";
	public static final String ACTION_NAVI_SHIFTTAB		= "selectPreviousColumnCellForRowHeader";
	public static final String ACTION_NAVI_SHIFTENTER	= "selectPreviousRowCellForRowHeader";
	public static final String ACTION_NAVI_LEFT			= "selectPreviousColumnForRowHeader";
	public static final String ACTION_NAVI_RIGHT		= "selectNextColumnForRowHeader";

	public static final String ACTION_ROW_HETHOD_DIALOG		= "ROW_HEADER_DIALOG";
	public static final String ACTION_ROW_ADD				= "ROW_ADD";					
	public static final String ACTION_ROW_ADD_DIALOG		= "ROW_ADD_DIALOG";					
	public static final String ACTION_ROW_INSERT			= "ROW_INSERT";					
	public static final String ACTION_ROW_DELETE			= "ROW_DELETE";					
	public static final String ACTION_ROW_COPY				= "ROW_COPY";					
	public static final String ACTION_ROW_MOVE				= "ROW_MOVE";					

	/**
	 * Button codes are the strings "1" to "5". They must be compared with equals, not ==.
	 */
	public static final String BUTTON_INSERT				= "1";
	public static final String BUTTON_COPY					= "2";
	public static final String BUTTON_MOVE					= "3";
	public static final String BUTTON_DELETE				= "4";
	public static final String BUTTON_CANCEL				= "5";

	public boolean isRowHeaderVisibled();
	public boolean isReadOnly();
	public void setScrollRectTovisible( int row, int col );
	/**
	 * An item is mapped to its column either as an index or as the TableColumn object.
	 */
	public int getColumnModelIndex(ItemInterface ii);
	public TableColumn getTableColumn(ItemInterface ii);
	public List getTableColumnItems();
	/**
	 * The editable and color behaviour are held as replaceable delegates, each with a getter and
	 * setter pair.
	 */
	public TableEditableDelegate getEditableDelegate();
	public void setEditableDelegate(TableEditableDelegate delegate);
	public void setEditable(int mIndex);
	public void setUnEditable(int mIndex);
	public TableColorSettingDelegate getColorDelegate();
	public void setColorDelegate(TableColorSettingDelegate delegate);

	/**
	 * Both a plain column index and a view column index are offered. Code that indexes the visible
	 * table needs the view form.
	 */
	public int getNowEditingRowIndex();
	public int getNowEditingColumnIndex();
	public int getNowEditingColumnViewIndex();
	
	
	public void showMethodDialog();
	public void showAddDialog(boolean isCopy);
	public void setSelectionColumnRow( int colIndex, int rowIndex, boolean extend );
	public void addRowChangedListener(TableRowChangedListener l);
	public void removeRowChangedListener(TableRowChangedListener l);
	/**
	 * Row click and double click each return an int code instead of throwing.
	 */
	public int executeRowClick();
	public int executeRowWClick();
	/**
	 * The Vector is raw, so this interface does not fix its element type.
	 */
	public Vector getEnableButtons();
	public ClientManagerInterface getClientManager();

	/**
	 * insertRow and removeRow take one index. copyRow takes a source and a target. moveRow also
	 * takes how many rows to move from the source.
	 */
	public void addRow();
	public void insertRow(int index);
	public void removeRow(int index);
	public void copyRow(int from,int to);
	public void moveRow(int from,int to,int count);
	
	/**
	 * 表セルのエンターキー入力において次の項目へフォーカス移動するか
	 * @param focus フォーカス移動ができるか
	 */
	public void isNextFocusForEditable(boolean focus);
	/**
	 * 表セルのエンターキー入力において次の項目へフォーカス移動するか取得
	 * @return フォーカス移動ができるか
	 */
	public boolean isNextFocusForEditable();

	/**
	 * 幅0列でのエンターキー入力において次の項目へフォーカス移動するか取得
	 * @return フォーカス移動ができるか
	 */
	public boolean isNextFocusForNoWidthColumn();

	/**
	 * 幅0列でのエンターキー入力において次の項目へフォーカス移動するか
	 * @param focus フォーカス移動ができるか
	 */
	public void setNextFocusForNoWidthColumn(boolean focus);

	/**
	 * 幅0列の場合自動的に移動するか
	 * @return 移動する場合true
	 */
	public boolean isColumnMoveForNoWidthColumn();

	/**
	 * 幅0列の場合自動的に移動するか
	 * @param move 移動する場合true
	 */
	public void setColumnMoveForNoWidthColumn(boolean move);

	/**
	 * 表クリック処理を取得
	 * @return 表クリック処理
	 */
	public TableClickExecuterInterface getTableClickExecuter();

	/**
	 * 表クリック処理を設定
	 * @param tce 表クリック処理
	 */
	public void setTableClickExecuter( TableClickExecuterInterface tce );
}
