/*
 * Column model that holds the owning table and manager and lets the table refuse column drags. A
 * move is ignored when moves are turned off through setColumnMove, or when it touches view
 * position 0 while the row header shows. Otherwise any active cell edit is cancelled before the
 * default move runs.
 */
package jp.ne.melrodex.wedge.run.client.component.table;

import javax.swing.table.DefaultTableColumnModel;

import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * テーブルの列のモデルクラスです。
 * 各項目の情報を持っています。
 *
 */
public class TableColumnModel extends DefaultTableColumnModel {

	protected Manager manager;
	protected DefaultTable table;
	protected Item item;


	public final static int PROPERTY_COLUMNWIDTH=1;
	public final static int PROPERTY_VISIBLE=2;
	public final static int PROPERTY_CELLRENDERER=3;
	public final static int PROPERTY_CELLEDITOR=4;
	

	/*
	 * 幅
	 */
	protected int columnWidth=100;

	/*
	 * 表示
	 */
	protected boolean visible=true;

	/*
	 * 列移動可能
	 */
	protected boolean columnMove=true;

	/*
	 * セルレンダラ
	 */
	protected Object cellRenderer;
	
	/*
	 * セルエディタ
	 */
	protected Object cellEditor;


	public TableColumnModel(Manager _manager,DefaultTable _table){
		manager=_manager;
		table=_table;
	}


	public void moveColumn(int columnIndex, int newIndex){
		if(!columnMove) return;
		if(table.isRowHeaderVisibled && (columnIndex == 0 || newIndex==0)) return;
		if(table.isEditing()) table.getNowCellEditor().cancelCellEditing();
		super.moveColumn(columnIndex,newIndex);
	}


	public void setColumnMove(boolean columnMove){
		this.columnMove=columnMove;
	}

	
	
}
