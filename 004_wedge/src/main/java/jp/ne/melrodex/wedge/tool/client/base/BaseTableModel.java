/*
 * Adapts a list of WedgeDataRecord rows, held in a WedgeObjectIterator cursor, to a Swing table,
 * with one TableDataColumn per displayed column giving its field name, display type, editability
 * and linked href fields. Callers supply the column definitions with setDefinition, the
 * ProgramManager with initialize and the rows with setDataRecord before reading or editing; until
 * the rows are set, getRowCount reports 0. Row operations locate a row by record name with find,
 * insert or delete at that cursor, and then fire a TableModelEvent. Cell reads and writes map the
 * view column through getModelIndex to a position in dataColumns; writes also update href-linked
 * fields, set the edited flag and notify the ProgramManager.
 */
package jp.ne.melrodex.wedge.tool.client.base;

import java.io.Serializable;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.component.table.TableDataColumn;

public class BaseTableModel 
	extends AbstractTableModel
	implements Serializable, BaseInterface
{

	/**
	 * Touched only by swapRow, which asks it to swap the same two records that were swapped in the
	 * iterator.
	 */
	public WedgeRecord wedgeRecord;

	public WedgeObjectIterator record;	// テーブルに表示されているデータ本体

	protected ProgramManager pm;			// マネージャへの参照
	protected Vector dataColumns;			// テーブルに表示されるデータカラムの標準モデル
	protected Vector tableColumns;			// テーブルに表示されるカラムの標準モデル
	/**
	 * Returned as is by getColumnCount; it is set independently of the size of dataColumns.
	 */
	protected int columnSize = 0;		// 表示データのカラムサイズ
	/**
	 * When false, isCellEditable returns false for every cell and per-column flags are not
	 * consulted.
	 */
	protected boolean editable;			// データ変更の可否
	/**
	 * Set by setCellEdited or by any value change made in the private setValueAt; cleared only by
	 * resetCellEdited.
	 */
	protected boolean isCellEdited = false;	// セルが編集されたか否かのフラグ

	/**
	 * テーブル内の一つ以上のセルが編集されたことを管理する。
	 */
	public void setCellEdited() {
		isCellEdited = true;
	}

	/**
	 * テーブル内のセルの編集されたか否かのリセットを管理する。
	 */
	public void resetCellEdited() {
		isCellEdited = false;
	}

	/**
	 * テーブルて表示されるっセルが一つでも変更されていればtrueを返す 
	 */
	public boolean isCellEdited() {
		return isCellEdited;
	}

	/**
	 * column digit をそれぞれセットする。
	 */
	public void setDefinition(WedgeRecord aWedgeRecord, Vector aDataColumns, Vector aTableColumns, int aColumnSize, boolean aEditable) {
		// Stores the given references; the column vectors must hold TableDataColumn objects, since
		// the cell methods cast their elements.
		this.wedgeRecord = aWedgeRecord;
		this.dataColumns = aDataColumns;
		this.columnSize = aColumnSize;
		this.tableColumns = aTableColumns;
		this.editable = aEditable;
	}

	/**
	 * クラス自身とこのクラスのサブクラスのオブジェクトを初期化する。	
	 */
	public void initialize(ProgramManager aManager) {
		pm = aManager;
	}

	/**
	 * クラス自身とこのクラスのサブクラスのオブジェクトを終了処理する。	
	 */
	public void terminate() {
		// After this, getRowCount returns 0 because record is null.
		wedgeRecord = null;
		record = null;
		pm = null;
		dataColumns = null;
		tableColumns = null;
	}

	/**
	 * テーブルに表示するデータを登録する。	
	 */
	public void setDataRecord(WedgeObjectIterator aRecord) {
		
		// Null is rejected so that getRowCount and later row operations always have a list to work
		// on.
		if (aRecord == null)
			throw new IllegalArgumentException("setDataRecord() - Null parameter");
		
		this.record = aRecord;
		// Announces every row as inserted; for example, a list of 5 records gives an event
		// spanning rows 0 to 4.
		newRowsAdded(new TableModelEvent(this, 0, getRowCount() - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
	}

	/**
	 * テーブルデータ変更時に参照するべきモデルを変更する。	
	 */
	public void newDataAvailable(TableModelEvent aEvent) {
		fireTableChanged(aEvent);
	}

	/**
	 * 
	 * 機能：テーブルで行データを追加する。
	 * @param aEvent：追加された行の開始値、終了値があるTableModelEvent 
	 */
	public void newRowsAdded(TableModelEvent aEvent) {

		int start = aEvent.getFirstRow();
		int end = aEvent.getLastRow();

		if (start < 0)	start = 0;

		if (end < 0)	end = getRowCount() - 1;
	
		fireTableChanged(aEvent);
	}

	/**
	 * 行が取り除かれることを示す。
	 * 
	 * @param aEvent
	 */
	public void rowsRemoved(TableModelEvent aEvent) {
		fireTableChanged(aEvent);
	}

	/**
	 * 行数をaNumRowsにセットする。
	 * 行の削除、追加イベントをセットする。
	 * 
	 * @param aNumRows
	 */
	public void setNumRows(int aNumRows) {

		// Returns without firing anything when aNumRows is negative or equals the current row
		// count.
		int ols = getRowCount();

		if ((aNumRows < 0) || (ols == aNumRows)) {
			return;
		}

		int old_size = getRowCount();

		if (aNumRows > old_size) {
			fireTableRowsInserted(old_size, getRowCount() - 1);

		} else {
			fireTableRowsDeleted(getRowCount(), old_size - 1);
		}
	}

	/**
	 * 一行追加する。	
	 */
	public void addRow(WedgeDataRecord a_dr) {

		// A null record is ignored.
		if (a_dr == null)
			return;

		// Without data set by setDataRecord, the row is dropped silently.
		if (record == null) {
			try{
				throw new Exception("this.record == null. refreshData() されていない？");
			} catch (Throwable x) {
				return;
			}
		}

		// Moves the cursor to the last record by finding its name, so that insertAfter appends at
		// the end; an empty list leaves the cursor where it is.
		if (record != null && record.size() != 0) {
			WedgeDataRecord work = (WedgeDataRecord) record.lastObject();
			record.find(work.getName());
		}

		//Forに利用するキーのIDがない場合は作成
		if (a_dr.getObject("ID").getValue().equals("")) {
			a_dr.getObject("ID").setValue(pm.data.getDummyId());
		}

		record.insertAfter(a_dr);

		// The new row is the last one: a list that grows from 3 to 4 records reports row 3.
		newRowsAdded(new TableModelEvent(this, getRowCount() - 1, getRowCount() - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));

	}

	/**
	 * 行を追加挿入する。	
	 * @param a_anchor
	 * @param a_addDataRecord
	 * @param a_dataIndex
	 */
	public void insertRow(WedgeDataRecord a_anchor, WedgeDataRecord a_addDataRecord, int a_dataIndex) {
		
		// Nothing happens if either record is null.
		if (a_addDataRecord == null || a_anchor == null)
			return;

		//Forに利用するキーのIDがない場合は作成
		if (a_addDataRecord.getObject("ID").getValue().equals("")) {
			a_addDataRecord.getObject("ID").setValue(pm.data.getDummyId());
		}

		//	 現在位置をアンカー位置に移動
		record.find(a_anchor.getName());

		// 現在位置にデータを挿入
		record.insertBefore(a_addDataRecord);

		// The row index comes from the caller and is not computed here, so it must be the anchor's
		// row, which the new record now occupies.
		newRowsAdded(new TableModelEvent(this, a_dataIndex, a_dataIndex, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
	}

	/**
	 * 行を交換する。	
	 * @param aDataRecord1
	 * @param aDataRecord2
	 */
	public void swapRow(WedgeDataRecord aDataRecord1, WedgeDataRecord aDataRecord2) {
		
		// Inserts each record after the other, giving both a second copy, then deletes the first
		// copy of aDataRecord2 with find and the last copy of aDataRecord1 with findAtEnd, leaving
		// them swapped. This needs aDataRecord2 before aDataRecord1, so the two are exchanged
		// when aDataRecord1 comes first.
		Object o = record.firstObject();
		// Comparison is by reference, so both arguments must be the very instances stored in the
		// list; the scan stops at the end if neither is found.
		while (o != aDataRecord1 && o != aDataRecord2 && !record.atEnd())
			o = record.nextObject();
		if (o == aDataRecord1) {
			WedgeDataRecord tmp = aDataRecord1;
			aDataRecord1 = aDataRecord2;
			aDataRecord2 = tmp;
		}
		record.find(aDataRecord1.getName());
		record.insertAfter(aDataRecord2);

		record.find(aDataRecord2.getName());
		record.insertAfter(aDataRecord1);
		record.find(aDataRecord2.getName());
		record.delete();

		record.findAtEnd(aDataRecord1.getName());
		record.delete();

		//model of WedgeRecord
		wedgeRecord.swap(aDataRecord1, aDataRecord2);

		// A full data-changed event is fired because two rows have moved.
		fireTableDataChanged();
	}

	/**
	 * 行を削除する。	
	 * @param aDataRecord
	 * @param aDataIndex
	 */
	public void delete(WedgeDataRecord aDataRecord, int aDataIndex) {
		
		// The record is located by name, but the event uses the caller's aDataIndex, which must
		// match that record's row.
		record.find(aDataRecord.getName());
		record.delete();
		fireTableRowsDeleted(aDataIndex, aDataIndex);
	}

	/**
	 * テーブルを空にする。	
	 */
	public void clear() {
		// Does nothing when no data has been set.
		if(record != null){
			record.clear();
			
			fireTableRowsDeleted(0, 0);	
		}
	}

	/**
	 * 行数を取得する。	
	 */
	public int getRowCount() {
		
		// Gives 0 before setDataRecord and after terminate.
		if (record == null) {
			return 0;
		}

		return record.size();
	}

	/**
	 * 列数を取得する。	
	 */
	public int getColumnCount() {
		return columnSize;
	}

	/**
	 * 列がエディット可能かを判別する。	
	 * 
	 * @param rowIndex
	 * @param aColumn
	 */
	public boolean isCellEditable(int rowIndex, int aColumn) {

		if(!editable)
			return false;

		// Defaults to true: if getModelIndex finds no column it returns -1, dataColumns.get(-1)
		// throws, the message is logged and the cell is reported editable.
		boolean ret = true;

		try {
			int column = getModelIndex(aColumn);
			ret = ((TableDataColumn)dataColumns.get(column)).editable;
		} catch(ArrayIndexOutOfBoundsException e) {
			Debug.printTableInfo("[BaseTableModel.isCellEditable]" +
					"(行:" +
					rowIndex +
					", 列:" +
					aColumn +
					")" +
					"の editable を要求されましたが、" +
					aColumn +
					"列目は存在しません。");
		} finally {
			// 例外の有無にかかわらず判定結果を返す
			return ret;
		}
	}

	/**
	 * 選択されたモデルインデックス？を取得する。	
	 * @param aModelIndex
	 * @return
	 */
	public int getModelIndex(int aModelIndex){
		// Stays -1 when no column matches.
		int ret = -1;
		// Scans dataColumns positions 0 to tableColumns.size()-1 and keeps the last position whose
		// modelIndex equals the argument, with no break; modelIndex values 0, 2, 1 and argument 2
		// give position 1.
		for (int i = 0;i < tableColumns.size(); i++){
			if(((TableDataColumn)dataColumns.get(i)).modelIndex == aModelIndex){
				ret = i;
			}
		}
		return ret;
	}	
	
	/**
	 * 値を取得する。	
	 */
	public Object getValueAt(int row, int aColumn) {

		int column;
		String fieldName;
		WedgeData wd;
		// Returned for negative indices and whenever an exception is caught below.
		String aValue = "";

		try {

			if (aColumn < 0 || row < 0) {
				System.out.println("不正なデータ取得がありました。row:" + row + ";column:" + aColumn);
				return aValue;
			}

			column = getModelIndex(aColumn);

			// physicalName is the field name looked up in the row's record.
			fieldName = ((TableDataColumn) dataColumns.get(column)).physicalName;

			// フィールドが存在するか否か
			wd = ((WedgeDataRecord) record.getObject(row)).getObject(fieldName);

			//Indexをセット
			if (((TableDataColumn) dataColumns.get(column)).displayType.equals("index")) {
				Integer ix = new Integer(row);
				// An index display type shows the 1-based row number, so row 0 shows "1"; it is
				// checked before wd, so it works even when the field is absent.
				aValue = Integer.toString(row + 1);
			} else if (wd == null) {
				// A column whose field is missing from the record shows "!Error".
				System.out.println("FieldName:" + fieldName + " のフィールドが存在しません。");
				aValue = "!Error";
			} else if (fieldName.equals("LINE")) {
				Integer ix = new Integer(row);
				// A field named LINE also shows the 1-based row number instead of its stored
				// value.
				aValue = Integer.toString(row + 1);
			} else {
				aValue = wd.getValue();
			}

		} catch (Exception x) {
			
			// Errors such as an unmatched column or a bad row are logged at level 2, and "" is
			// returned.
			Debug.printErr(x,"BaseTableModel","getValueAt"
					,"値取得でエラー row=" + row + ",column=" + aColumn
					,2);
		} finally {
			wd = null;
			fieldName = null;
			// 例外の有無にかかわらず取得した値を返す
			return(aValue);
		}
	}

	/**
	 * 値をセットする。	
	 */
	public void setValueAt(Object aValue, int row, int aColumn) {

		try {
			int column = getModelIndex(aColumn);
			String fieldName = "";
			fieldName = ((TableDataColumn) dataColumns.get(column)).physicalName;
			TableDataColumn tc = (TableDataColumn) dataColumns.get(column);
			WedgeDataRecord wdRecord = (WedgeDataRecord) record.getObject(row);
			// Passes the dataColumns position, not the view column, to the shared setter.
			setValueAt(aValue, wdRecord, column, fieldName, tc, row);
		} catch (Exception x) {
			// Failures are logged and not rethrown, so the table sees no change.
			Debug.printErr(x,"BaseTableModel","setValueAt"
					,"値設定でエラー aValue=" + aValue
					,2);
		} finally {
		}

	}
	
	/**
	 * 
	 * 機能：指定カラムへ値をセットする。
	 *
	 * @param aValue：設定する値
	 * @param record ：設定するデータレコード
	 * @param fieldName ：フィールド名
	 */
	public void setValueAt(Object aValue, WedgeDataRecord record, String fieldName, int row) {

		try {
			int column = -1;
			for (int i = 0;i < tableColumns.size() ; i++ ){
				// Compares names by value; column stays -1 if none matches and dataColumns.get
				// throws, which the catch logs.
				String name = ((TableDataColumn) dataColumns.get(i)).physicalName;
				if(java.util.Objects.equals(fieldName, name)){
					column = i;
				}
			}
			
			TableDataColumn tc = (TableDataColumn) dataColumns.get(column);
			// row is used only for the change event fired by the shared setter.
			setValueAt(aValue, record, column, fieldName, tc, row);
		} catch (Exception x) {
			Debug.printErr(x,"BaseTableModel","setValue"
					,"値設定でエラー aValue=" + aValue +",record=" + record
					,2);
		} finally {}
	}
	
	/**
	 * 
	 * 機能：テーブルへの各セルに値を設定するメソッド
	 *
	 * @param aValue
	 * @param record
	 * @param column
	 * @param fieldName
	 * @param tc
	 * @param row
	 */
	private void setValueAt(Object aValue, WedgeDataRecord record, int column, String fieldName,TableDataColumn tc,int row) {

		WedgeData wd;
		boolean modifiedFlag = false;

		//更新データがNull
		if(record == null){
			Debug.printTableInfo("[BaseTableModel.setValueAt] " + "record==null です。");
		}
		wd = record.getObject(fieldName); 
		// If the record has no such field, nothing is changed and no event is fired.
		if (wd == null) {
			return ;
		}

		// Compares string forms, but aValue must be a String because of the cast; any other type
		// throws, which the public callers log.
		if(!wd.getValue().equals(aValue.toString())){
			wd.setValue((String) aValue);
			
			modifiedFlag = true;
		}
		wd = null;		

		//変更がない場合はスルーし、値のチェックをしない
		if(!modifiedFlag)
			return;//スルー

		WedgeData affected;
		WedgeDataRecord listRecord = null;


		//HrefフィールドをもつテーブルデーターのEnableによるデータチェック
		for(int i=0;i<tc.hrefEnable.length;i++){	
			
			// For each enabled href slot, the field named hrefFieldName[i] is kept in step with
			// the new value.
			if(tc.hrefEnable[i] == true){
									
				affected = record.getObject(tc.hrefFieldName[i]);
				if (affected == null) {
					Debug.printInfo("hrefにて指定された[" + tc.hrefFieldName[i] + "]のカラムは存在しません。" , 0);
					// A missing linked field ends the method here, after the cell value has
					// already been written but before the change notification at the end.
					return ;
				}
	
				// With no candidate list, the linked field is cleared only when the new value is
				// empty; otherwise it is left unchanged.
				if (tc.listRecord == null || tc.listRecord.getSize() == 0) {
	
					if (aValue.toString().length() == 0) {
	
						affected.setValue("");
						
						modifiedFlag = true;
					}
				} else {
	
					int size = tc.listRecord.getSize();
					
					// j is declared outside the loop so that its final value shows afterwards
					// whether a match broke out early (j < size).
					int j = 0;
					for (j = 0; j < size; j++) {
						
						try {
							if (j == 0) {
								listRecord = tc.listRecord.firstObject();
							} else {
								listRecord = tc.listRecord.nextObject();
							}


							// The candidate whose valueName field equals the new value supplies
							// its hrefValueName[i] field as the linked field's value.
							if (listRecord.getObject(tc.valueName).getValue().equals(aValue.toString())) {
	
								String s = listRecord.getObject(tc.hrefValueName[i]).getValue();
	
								if(!affected.getValue().equals(s)){
									affected.setValue(s);
									
									modifiedFlag = true;
								}
								
								break;
							}
						} catch (Exception x) {
							// A lookup error on one candidate is logged and the scan moves on to
							// the next.
							Debug.printErr(x,"BaseTableModel","setValueAt"
									,"!ERROR:hrefにて指定された、valueName=[" + tc.valueName + "] hrefValueName=[" + tc.hrefValueName[i] + "]の指定が間違っています" 
									,2);
							x.printStackTrace();
						} finally {
							listRecord = null;
						}
					}
	
					// 一致する候補がない場合は関連フィールドを空にする
					if (j == size) {							
						affected.setValue("");
						
						modifiedFlag = true;
					}
				}
			}
		}

		//データに変更があった場合、変更通知処理
		if(modifiedFlag){
			// The whole edited row is repainted through an all-columns event for that single row.
			this.isCellEdited = true;
			pm.setModified();
			
			fireTableChanged(new TableModelEvent(this,row,row,TableModelEvent.ALL_COLUMNS));
		}
	}
	
	/**
	 * TableModelEventを発行して、「値が変更された」という事を伝える。
	 *
	 * @param e 行や列の操作が行われたときに送られるイベント
	 *
	 * @see TableModelEvent
	 */
	public void fireTableChanged(TableModelEvent e) {
		// Delegates to AbstractTableModel, which notifies each registered TableModelListener.
		super.fireTableChanged(e);
	}


	/**
	 * 配列をVectorに変換する。
	 * 
	 * @param anArray
	 * @return
	 */
	protected static Vector convertToVector(Object[] anArray) {
		// Null input gives null; otherwise the elements are added as they are, in order, and are
		// not copied.
		if (anArray == null) {
			return null;
		}
		Vector v = new Vector(anArray.length);
		for (int i = 0; i < anArray.length; i++) {
			v.addElement(anArray[i]);
		}
		return v;
	}

	/**
	 * 
	 * 2次元配列の型変換
	 * 
	 * @param    anArray  
	 * @return   各行をVectorに変換したVector
	 */
	protected static Vector convertToVector(Object[][] anArray) {
		if (anArray == null) {
			return null;
		}
		Vector v = new Vector(anArray.length);
		for (int i = 0; i < anArray.length; i++) {
			// Each inner array goes through the one-dimensional overload, so a null row becomes a
			// null element.
			v.addElement(convertToVector(anArray[i]));
		}
		return v;
	}

}
