/*
 * Declares the callbacks a table panel's listener receives: lifecycle calls, querying, one group
 * per toolbar button, selection and editing notices, table and column model events, and rule and
 * transaction runs. Most button groups come as Before, action and After methods, where the first
 * two return boolean and the last returns nothing. Extending java.util.EventListener adds no
 * methods and only tags the type as an event listener.
 */
package jp.ne.melrodex.wedge.tool.client.listener;

import java.awt.event.MouseEvent;
import java.util.EventListener;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableModelEvent;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;
import jp.ne.melrodex.wedge.tool.client.component.table.TableEditor;

/**
 *EventManager内で自動的に登録される。
 */
public interface TablePanelListener extends EventListener {

	//テーブルを持つパネルを取得する
	public BaseTablePanel getTablePanel();

	//レコードコピー時必要となる
	public static final String recordCopyID = "";

	//リスナー初期化メソッド
	public void initialize();
	
	//リスナーデストロイメソッド
	public void terminate();

	//リスナーアクティベーターメソッド
	public void activated();

	//データ取得メソッド
	public WedgeObjectIterator queryData(WedgeDataRecord findRecord);

	//データ取得後メソッド
	public WedgeObjectIterator queryAfterData(WedgeObjectIterator objectIterator);

	//コントロールの設定
	public void setPanelObject(BaseTablePanel tablePanel);

	//新規ボタン
	public boolean createNewBefore();
	public boolean createNew();
	public void createNewAfter();

	//挿入ボタン
	public boolean insertBefore(WedgeDataRecord targetRecord);
	public boolean insert(WedgeDataRecord targetRecord);
	public void insertAfter(WedgeDataRecord targetRecord);

	//ユーザーメニュー
	public boolean userMenuBefore(String menuName);
	public boolean userMenuClicked(String menuName);
	public void userMenuAfter(String menuName);

	//追加ボタン
    public boolean addBefore();
	public boolean add();
	public void addAfter();
	/**
	 * Only the add group has this extra method, which takes a target record and a data record and
	 * returns a record.
	 */
	public WedgeDataRecord stdAddDataFormat(WedgeDataRecord targetRecord, WedgeDataRecord dataRecord);

	//削除ボタン
	public boolean deleteBefore(WedgeDataRecord targetRecord);
	public boolean delete(WedgeDataRecord targetRecord);
	/**
	 * Unlike insert and the move groups, deleteAfter receives no record argument.
	 */
	public void deleteAfter();

	//行複写ボタン
	public boolean recordCopyBefore();
	public boolean recordCopy();
	public void recordCopyAfter();

	//上移動ボタン
	public boolean upBefore(WedgeDataRecord currentRecord, WedgeDataRecord upRecord);
	public boolean up(WedgeDataRecord currentRecord, WedgeDataRecord upRecord);
	/**
	 * upAfter and downAfter receive only the upRecord or downRecord given as the second argument
	 * to the earlier two calls.
	 */
	public void upAfter(WedgeDataRecord upRecord);

	//下移動ボタン
	public boolean downBefore(WedgeDataRecord currentRecord, WedgeDataRecord downRecord);
	public boolean down(WedgeDataRecord currentRecord, WedgeDataRecord downRecord);
	public void downAfter(WedgeDataRecord downRecord);

	//保存ボタン
	public boolean saveBefore();
	public boolean save();
	public void saveAfter();
	//別名保存ボタン
	public boolean saveAsBefore();
	public boolean saveAs();
	public void saveAsAfter();

	//更新ボタン
	public boolean refreshBefore();
	public boolean refresh();
	public void refreshAfter();

	//反映ボタン
	public boolean applyBefore();
	public boolean apply();
	public void applyAfter();

	//全クリアボタン
	public void allClear();

	//全反映ボタン
	public void allDown();

	//リストの選択が変更になった
	public void rowSelectionChanged(WedgeDataRecord beforeRecord, WedgeDataRecord currentRecord);

	//セルをクリックした
	public void rowWClicked(WedgeDataRecord currentRecord);

	//行をクリックした
	public void rowClicked(WedgeDataRecord currentRecord);

	//編集開始の前後
	public void editBefore(WedgeDataRecord targetRecord, String columnName);
	/**
	 * editDialog sits between editBefore and editAfter and also receives a UI edit character and
	 * the TableEditor.
	 */
	public void editDialog(WedgeDataRecord targetRecord, String columnName, String uiEditChar, TableEditor tableEditor);
	public void editAfter(WedgeDataRecord targetRecord, String columnName);

	//編集中
	public void editingBefore(ChangeEvent changeEvent, JTable table, Object objectValue, boolean after, int row, int col);
	/**
	 * editingDialog gets the raw MouseEvent, while editingAfter gets the ChangeEvent.
	 */
	public void editingDialog(MouseEvent mouseEvent);
	public void editingAfter(ChangeEvent e);

	//テーブルに新しく設定する
	public void setData(WedgeObjectIterator objectIterator);

	//値を設定する
    public void setValueAt(Object objectValue, WedgeDataRecord targetRecord, String columnName);
	/**
	 * Index-based overload of setValueAt; the other form addresses the cell by record and column
	 * name.
	 */
	public void setValueAt(Object objectValue, int row, int col);

	/**
	 * This and the column and selection methods that follow share their signatures with the
	 * methods of Swing's TableModelListener, TableColumnModelListener and ListSelectionListener,
	 * though the interface extends none of them.
	 */
	public void tableChanged(TableModelEvent tableModelEvent);

	public void columnAdded(TableColumnModelEvent tableColumnModelEvent);

	public void columnRemoved(TableColumnModelEvent tableColumnModelEvent);

	public void columnMoved(TableColumnModelEvent tableColumnModelEvent);

	public void columnMarginChanged(ChangeEvent e);

	public void columnSelectionChanged(ListSelectionEvent listSelectionEvent);

	public void valueChanged(ListSelectionEvent listSelectionEvent);

	public void runSynchroRule(String[] strLabel, String[] strData,
							   String[] strName, String[] strDataName);

	public boolean runBeforeRule(WedgeDataRecord paramRec, String[] strParam);
	/**
	 * Only runRule takes a group name besides the record and parameter array it shares with
	 * runBeforeRule and runAfterRule.
	 */
	public boolean runRule(WedgeDataRecord paramRec, String[] strParam, String strGroup);

	public void runAfterRule(WedgeDataRecord paramRec, String[] strParam);

	/**
	 * runTransaction takes a parameter array only, with no record.
	 */
	public boolean runTransaction(String[] strParam);
}
