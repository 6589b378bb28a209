/*
 * Base Swing panel that shows one table with a title, toolbar and right-click menu, configured
 * from a <table> definition element and driven by a TablePanelListener. The caller sets the
 * definition with setDefinition and then calls initialize. initialize parses the menu, select and
 * data settings into the public rule, transaction, filter and synchro fields, and looks up the
 * panel's WedgeRecord from the program manager's data. addListener then wires that listener to the
 * toolbar and to table mouse events. refreshData asks the listener for the rows of a parent
 * record, hands them to the table and fires the after-query hook, after which activate enables
 * toolbar buttons to match the current selection. Most row operations delegate to the BaseTable,
 * and terminate releases the listener, the table and the components.
 */
package jp.ne.melrodex.wedge.tool.client.base;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.event.TableModelEvent;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.MenuConstants;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.component.CommonPopupMenu;
import jp.ne.melrodex.wedge.tool.client.component.CommonToolbar;
import jp.ne.melrodex.wedge.tool.client.component.TitleLabel;
import jp.ne.melrodex.wedge.tool.client.component.table.TableDataColumn;
import jp.ne.melrodex.wedge.tool.client.component.table.TableEditor;
import jp.ne.melrodex.wedge.tool.client.listener.MenuListener;
import jp.ne.melrodex.wedge.tool.client.listener.TablePanelListener;

/**
 * <p>Table、Menuを持ったパネルのベースクラスです</p>
 * <ul>
 * <li>{@link #initialize(ProgramManager)}を必ず呼出してください</li>
 * <li>{@link #addListener(TablePanelListener)}にてリスナーの登録が出来ます</li>
 * <li>{@link #refreshData(WedgeDataRecord)}　親レコードを指定して、データを取得し、表示します</li>
 * <li>{@link #activate()}  アクティベイトします</li>
 * </ul>
 * <p>ルール定義が可能です</p>
 * <li>登録、検索前、後のルールが設定可能です。
 */
public class BaseTablePanel extends BaseBorderPanel implements BaseInterface, BaseViewInterface {

    /**
     * Class name passed to Debug.printErr when setRuleName fails to parse a menu definition.
     */
    private String className = "BaseTablePanel";
    private String methodName = "";

	// リスナと定義
	/** program-manager */
	public ProgramManager pm;

	/** テーブルパネルのイベントリスナ */
	public TablePanelListener pl;

	/** Table定義の<table>要素 */
	public Element root;

	/** 自身のwedgeRecord */
	public WedgeRecord wedgeRecord;

	/** 参照元のレコード */
	public WedgeDataRecord parentRecord;

	// Componentを保持
	/** 自身のツールバー */
	protected CommonToolbar toolBar = new CommonToolbar(1);

	/** ポップアップメニュー */
	protected CommonPopupMenu popupMenu = new CommonPopupMenu(1);

	/** 自身のテーブル */
	protected BaseTable table;

	/** 自身のラベル */
	protected TitleLabel labelTitle = new TitleLabel();

	/** テーブル表示するスクローラー */
	protected BaseScrollPane scrollPane = new BaseScrollPane();

	/** テーブル+scrollPaneを入れるパネル */
	protected BaseBorderPanel panelCenter = new BaseBorderPanel();

	/** ベースとなるカード */
	public BaseCard parentCard;

	/** synchroタイプ 標準 */
	public static final String SYNCHRO_TYPE_STD = "std";

	/** synchroタイプ 削除 */
	public static final String SYNCHRO_TYPE_DELETE = "delete";

	/** synchroタイプ 追加 */
	public static final String SYNCHRO_TYPE_INSERT = "insert";

	/** synchroタイプ 行コピー */
	public static final String SYNCHRO_TYPE_RECORD_COPY = "recordCopy";

	/** テーブルタイプ 詳細部分 */
	public static final String TABLE_TYPE_DETAIL = "detail";

	/** テーブルタイプ ヘッダ部分 */
	public static final String TABLE_TYPE_HEADER = "header";

	// 変数定義
	/** テーブル種類 detailか？ headerか？ */
	public String tableType = TABLE_TYPE_DETAIL;

	/** 親レコードが必要か (無い場合はツールバーを無効化する) */
	public boolean isNeedParent = false;

	/** 名称 */
	public String tableName = "";

	/** WEDGE XMLファイル名称 */
	public String xmlName = "";

	/** 詳細テーブルのXMLファイル名 (xml_name) */
	public String detailXmlName = "";

	/** ヘッダテーブルのXMLファイル名 (header_xml_name) */
	public String headerXmlName = "";

	/** WEDGE record名 */
	public String dataRecordName = "";

	/** フィールドの制限 (*),フィールド名 */
	public String fields = "*";

	/** レコードに対するフィルタのフィールド名 */
	public String[] filterFields;

	/** フィルタに対する、親のフィールド名称 */
	public String[] filterParentFields;

	/** 自動設定するフィールド名 */
	public String[] autoSetFields = null;

	/** 自動設定する値 */
	public String[] autoSetValues = null;

	/** データセットを自動的に行うかどうか */
	public boolean autoDataSet = true;

	/** データ取得時のルール名 */
	public String[] getRule;

	/** データ取得後のルール名 */
	public String[] getAfterRule;

	/** 行番号を自動採番するフィールド名 */
	public String[] autoLineNoFieldName;

	/** 行番号の取得に対するxmlファイル名 */
	public String[] autoLineNoXmlName;

	/** 行番号の取得に対するレコード名 */
	public String[] autoLineNoRecordName;

	/** 同時処理をするテーブルのxmlファイル */
	public String[] synchroXmlName;

	/** 同時処理をするテーブルのレコード */
	public String[] synchroRecordName;

	/** 同時処理をするフィールド名 */
	public String[] synchroFieldName;

	/** フィールド名で同期化させるか */
	public boolean synchroAutoSet = false;
	/** ポップアップメニューを表示するかどうか */
	protected boolean isPopupMenu = false;

	/** Header用のメニューの種類 */
	protected String headerToolBarType = "HEADER_3";

	/** Detail用のメニューの種類 */
	protected String detailToolBarType = "DETAIL_1";

	/** ポップアップメニューの種類 */
	protected String popUpType = "DETAIL_1";

	/** 新規作成時にクリアするか */
	public boolean createNewClear = false;

	/** 新規作成のルール(before) */
	public String[] createNewBeforeRuleName;

	/** 新規作成のルール */
	public String[] createNewRuleName;

	/** 新規作成のルール(after) */
	public String[] createNewAfterRuleName;

	/** 保存のルール(before) */
	public String[] saveBeforeRuleName;

	/** 保存のルール */
	public String[] saveRuleName;

	/** 保存のルール(after) */
	public String[] saveAfterRuleName;

	/** 保存のトランザクション名 */
	public String[] saveTranName;

	/** 保存時に一括トランザクションにするか？ */
	public boolean saveIsTranId = true;

	/** 複写保存のルール(before) */
	public String[] saveAsBeforeRuleName;

	/** 複写保存のルール */
	public String[] saveAsRuleName;

	/** 複写保存のルール(after) */
	public String[] saveAsAfterRuleName;

	/** 複写保存のトランザクション名 */
	public String[] saveAsTranName;

	/** 複写保存時に一括トランザクションにするか？ */
	public boolean saveAsIsTranId = true;

	/** recordコピーのダイアログ名 */
	public String recordCopyXmlName = "Record_Select_Single_Db.wdg";

	/** recordコピーのルール(before) */
	public String[] recordCopyBeforeRuleName;

	/** recordコピーのルール */
	public String[] recordCopyRuleName;

	/** recordコピーのルール(after) */
	public String[] recordCopyAfterRuleName;

	/** recordコピーのhref field名 */
	public String[] recordCopyHrefFieldName;
	/** recordコピーのhref field値 */
	public String[] recordCopyHrefFieldValue;

	/** recordコピー同期 ルール名 */
	public String[] recordCopySynchroRuleName;

	/** recordコピー同期 カード名 */
	public String[] recordCopySynchroCardName;

	/** recordコピー同期 テーブルインデックス */
	public String[] recordCopySynchroTableIndex;

	/** recordコピー同期 トランザクション名 */
	public String[] recordCopySynchroTranName;

	/** リフレッシュルール(before) */
	public String[] refreshBeforeRuleName;

	/** リフレッシュルール */
	public String[] refreshRuleName;

	/** リフレッシュルール(after) */
	public String[] refreshAfterRuleName;

	/** 適用ルール(before) */
	public String[] applyBeforeRuleName;

	/** 適用ルール */
	public String[] applyRuleName;

	/** 適用ルール(after) */
	public String[] applyAfterRuleName;

	/** 追加の種類(blank,dialog) */
	public String addType = "blank";

	/** 追加時のダイアログ名称 */
	public String addDialogName = "Data_Select_Single_Db.xml";

	/** 追加ルール(before) */
	public String[] addBeforeRuleName;

	/** 追加ルール */
	public String[] addRuleName;

	/** 追加ルール(after) */
	public String[] addAfterRuleName;

	/** 追加時のhref field名 */
	public String[] addHrefFieldName;
	/** 追加時のhref field値 */
	public String[] addHrefFieldValue;

	/** 追加同期化 TableIndex */
	public String[] addSynchroTableIndex;

	/** 追加同期化 カード名称 */
	public String[] addSynchroCardName;

	/** 追加同期化 TranName */
	public String[] addSynchroTranName;

	/** 追加同期化 RuleName */
	public String[] addSynchroRuleName;

	/** 削除ルール(before) */
	public String[] deleteBeforeRuleName;

	/** 削除ルール */
	public String[] deleteRuleName;

	/** 削除ルール(after) */
	public String[] deleteAfterRuleName;

	/** 削除同期化 TableIndex */
	public String[] deleteSynchroTableIndex;

	/** 削除同期化 カード名称 */
	public String[] deleteSynchroCardName;
	/** 削除同期化 TranName */
	public String[] deleteSynchroTranName;
	/** 削除同期化 RuleName */
	public String[] deleteSynchroRuleName;

	/** 最初のレコードを消すことができるかどうか true可能 */
	public boolean firstRowDelete = true;

	/** 削除時のトランザクション名 */
	public String[] deleteTranName;
	/** 上へ移動ルール(before) */
	public String[] upBeforeRuleName;

	/** 上へ移動ルール */
	public String[] upRuleName;

	/** 上へ移動ルール(after) */
	public String[] upAfterRuleName;

	/** 下へ移動ルール(before) */
	public String[] downBeforeRuleName;

	/** 下へ移動ルール */
	public String[] downRuleName;

	/** 下へ移動ルール(after) */
	public String[] downAfterRuleName;

	/** 選択行を変化させた場合のルール */
	public String[] rowChangedRuleName;

	/** 行をダブルクリックした場合のルール */
	public String[] rowWClickedRuleName;

	/** 行をクリックした場合のルール */
	public String[] rowClickedRuleName;

	/** データを全部クリアする場合のルール(before) */
	public String[] allClearBeforeRuleName;

	/** データを全部クリアする場合のルール */
	public String[] allClearRuleName;

	/** データを全部クリアする場合のルール(after) */
	public String[] allClearAfterRuleName;

	/**
	* 初期化のルーチンです。
	* @param pm ProgramManager
	*/
	public void initialize(ProgramManager pm) {
		// setProperty must run before the record lookup because it fills xmlName and
		// dataRecordName from the definition; without a definition those names keep their field
		// defaults.
		try {
			this.pm = pm;
			setProperty();
			wedgeRecord =
				pm.data.getObject(this.xmlName, this.dataRecordName);
		} catch (Exception e) {

			// Any failure during parsing or lookup is only logged with the table, XML and record
			// names, so wedgeRecord can stay null; getWedgeRecord repeats the lookup when it finds
			// it null.
			Debug.printErr(
				e,
				"BaseTablePanel",
				"initialize",
				"table["
					+ tableName
					+ "],xmlName["
					+ xmlName
					+ "],recordName["
					+ dataRecordName
					+ "]",
					2);

		}
	}

	/**
	* 終了処理のルーチンです。
	*/
	public void terminate() {
		// The listener and the table each get their own terminate call before their references are
		// dropped. Afterwards the panel cannot be reused, since most methods dereference table or
		// pl.
		pm = null;
		if (pl != null) {
			pl.terminate();
		}
		pl = null;
		toolBar = null;
		popupMenu = null;
		if (table != null) {
			table.terminate();
		}
		table = null;
		labelTitle = null;
		scrollPane = null;
		panelCenter = null;
	}

	/**
	 * テーブルに関するイベントリスナをセットします。
	 * @param pl TablePanelListener
	 */
	public void addListener(TablePanelListener pl) {
		// The listener gets a back-reference to this panel before its initialize runs and is then
		// registered on the toolbar, so it must also implement MenuListener or the cast throws
		// ClassCastException. table must already be non-null here, because a PopupMenuListener is
		// attached to it for click and popup handling.
		this.pl = pl;
		pl.setPanelObject(this);
		pl.initialize();
		toolBar.addListener((MenuListener) pl);
		// 単一クリック
		table.addMouseListener(new PopupMenuListener(this));
	}

	/**
	 * 	アクティベートした場合に行う処理です。
	 */
	public void activate() {
		// The listener is notified first, then the toolbar buttons are set from the current
		// selection; both steps need pl and table to be set.
		fireActivated();
		setFormat();
	}

	/**
	 * 	非アクティベートした場合に行う処理です。
	 */
	public void deactivate() {
	    // Commits any cell edit in progress so that no half-edited value stays open while the
	    // panel is deactivated.
	    editingStopped();
	}

	/**
	 * 自分が貼り付いているカードをセットする
	 * @param parentCard 自分が貼り付いているCard
	 */
	public void setParentCard(BaseCard parentCard) {
		this.parentCard = parentCard;
	}

	/**
	 * 自分の貼り付いているカードを取得
	 * @return 親
	 */
	public BaseCard getParentCard() {
		return parentCard;
	}

	/**
	 * テーブルをクリアして、新しいwedgeRecord
	 * @param xmlName
	 * @param recordName
	 */
	public void resetWedgeRecord(String xmlName, String recordName) {
		// Delegates entirely to the table; the panel's own wedgeRecord field is not replaced here.
		table.resetWedgeRecord(xmlName, recordName);
	}

	/**
	 * テーブルをクリアする (wedgeRecordを)
	 */
	public void clear() {
		// Clears the panel's wedgeRecord field rather than the table model that iteratorClear
		// clears.
		wedgeRecord.clear();
	}

	/**
	 * テーブルをクリアする (TableModel)
	 */
	public void iteratorClear() {
		table.dataModel.clear();
	}

	/**
	 * Updateイベントを起こす
	 */
	public void fireTableDataChanged() {
		// Tells the table model's listeners that all row data may have changed, so the view
		// repaints.
		table.dataModel.fireTableDataChanged();
	}

	/**
	 * 編集状態を停止する
	 */
	public void editingStopped() {
		try {
			// The editor is cast to TableEditor; any exception, including one from a different
			// editor type, is swallowed, so callers never see a failure from ending an edit.
			if (table.getCellEditor() != null) {
				((TableEditor) table.getCellEditor()).stopCellEditing();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 編集状態をキャンセルする
	 */
	public void editingCanceled() {
		try {
			// Same pattern as editingStopped, but cancelCellEditing drops the edited value instead
			// of committing it.
			if (table.getCellEditor() != null) {
				((TableEditor) table.getCellEditor()).cancelCellEditing();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 指定された列を選択状態にし、編集する
	 * @param column int column index
	 */
	public void setEditingColumn(int column) {
		// Selects only the given column in the column selection model, asks the table to edit that
		// column, then scrolls through setAutoScroll.
		table.getColumnModel().getSelectionModel().setSelectionInterval(column,column);
		table.editCell(column);
		setAutoScroll();
	}

	/**
	 * 指定された行と列を選択する
	 * @param row
	 * @param column
	 * @return
	 */
	public boolean setEditingColumn(int row, int column) {
		// Ends any edit and clears the existing row and column selection before selecting the new
		// row; any exception while clearing is ignored, so the selection still goes ahead.
		try {
			editingStopped();
			table.removeColumnSelectionInterval(0,table.getColumnCount());
			table.removeRowSelectionInterval(0,table.getRowCount());
		} catch(Exception e) {}
		table.setSelectionRow(row);
		setEditingColumn(column);
		// Always returns true; failures in setSelectionRow or setEditingColumn surface as
		// exceptions instead.
		return true;
	}

	/**
	 * 指定された行と列を選択する
	 * @param record
	 * @param columnName
	 */
	public void setEditingColumn(WedgeDataRecord record, String columnName) {
		try {
		    // Converts the record and the column name into indexes and reuses the index overload;
		    // if anything fails, the stack trace is printed and the call returns normally.
		    setEditingColumn(table.getRowIndex(record),table.getColumnIndex(columnName));
		} catch(Exception e) {
		    e.printStackTrace();
		}
	}

	/**
	 * データを基に自身のtableModelをリフレッシュする
	 */
	public void refreshData(WedgeDataRecord parentRecord) {
		// A locked wedgeRecord keeps its current rows: the query, the data replacement and the
		// after-query hook are all skipped, but activate still runs. When unlocked, editing stops
		// before the rows are replaced, and parentRecord is stored before the query so that
		// setFormat sees the new parent.
		if (!wedgeRecord.isLocked()) {
			table.editingStopped(null);
			this.parentRecord = parentRecord;
			WedgeObjectIterator iterator = fireQueryData(parentRecord);
			setData(iterator);
			// The after-query hook receives the same iterator the table was given; its return
			// value is not used.
			fireQueryAfterData(iterator);
		}
		activate();
	}

	/**
	 * 自身のwedgeRecordを返す
	 * @return
	 */
	public WedgeRecord getWedgeRecord () {
		// Lazy lookup used when initialize did not set the record; it needs pm, otherwise this
		// throws NullPointerException.
		if(wedgeRecord == null) {
			wedgeRecord =
				pm.data.getObject(this.xmlName, this.dataRecordName);
		}
		return wedgeRecord;
	}

	/**
	 * 指定されたカラム名よりDataColumnを返す
	 * @param columnName
	 * @return
	 */
	public TableDataColumn getTableDataColumn(String columnName) {
		try {
			// Looks the column up by name in the table's column model; any exception, for example
			// while table is still null, yields null instead of propagating.
			return (TableDataColumn) table.columnModel.dataColumns.get(columnName);
		} catch(Exception e) {
			return null;
		}
	}

	/**
	 * filterFieldsを取得
	 * @return
	 */
	public String[] getFilterFields() {
		return this.filterFields;
	}

	/**
	 * filterParentFieldsを取得
	 * @return
	 */
	public String[] getFilterParentFields() {
		return this.filterParentFields;
	}

	/**
	 * Table定義XMLの<table>要素を変数にセットする
	 * @param root table定義の要素
	 */
	public void setDefinition(Element root) {
		this.root = root;
	}

	/**
	 * Table定義XMLの<table>要素を取得する
	 * @return Table定義の<table>要素
	 */
	public Element getDefinition () {
		return this.root;
	}

	/**
	 * タイトルの表示と非表示
	 * @param set
	 */
	public void setTitleVisible (boolean set) {
		labelTitle.setVisible(set);
	}

	/**
	 * テーブル表示用のデータをセットします
	 * @param iterator table表示用のデータ
	 */
	public void setData(WedgeObjectIterator iterator) {
		try {
			// Errors from the table are only logged with the table name and the iterator, not
			// rethrown, so callers such as refreshData carry on even when loading fails.
			table.setData(iterator);
		} catch (Exception e) {
			Debug.printTableInfo(tableName + ".setData\u306b\u3066\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002 WedgeObjectIterator=" + iterator);
		}
	}

	/**
	 * パネルのタイトル文字列をセットします
	 * @param title タイトル文字列
	 */
	public void setTitle(String title) {
		labelTitle.setText(title);
	}

	/**
	 * メニューの表示させる際に利用
	 * @param isPopupMenu
	 */
	public void setMenuVisible(boolean isPopupMenu) {
		// One flag drives both the toolbar's visibility and whether PopupMenuListener shows the
		// popup on a trigger event.
		toolBar.setVisible(isPopupMenu);
		this.isPopupMenu = isPopupMenu;
	}

	/**
	 * 自身のデータをもとにスクロールさせます
	 */
	public void setAutoScroll() {
		table.setAutoScroll();
	}

	/**
	 * 新規を実行
	 */
	public void createNew() {
		// Appends to the panel's wedgeRecord directly rather than going through the table's
		// addRow.
		wedgeRecord.append();
	}

	/**
	 * 行を追加
	 * @return 追加されたレコード
	 */
	public WedgeDataRecord addRow() {
		return table.addRow();
	}

	/**
	 * 新しい行を追加
	 * @param record
	 */
	public void addRow(WedgeDataRecord record) {
		table.addRow(record);
	}

	/**
	 * 行を挿入する
	 * @param record
	 * @param newRecord
	 */
	public void insertRow(WedgeDataRecord record,WedgeDataRecord newRecord) {
		table.insertRow(record,newRecord);
	}

	/**
	 * 行を挿入する
	 * @return WedgeDataRecord
	 */
	public WedgeDataRecord insertRow(WedgeDataRecord record) {
		return table.insertRow(record);
	}

	/**
	 * 指定された行を削除する
	 */
	public void deleteRow(WedgeDataRecord record) {
		table.deleteRow(record);		
	}

	/**
	 * 行を削除する
	 */
	public void deleteRow() {
		table.deleteRow();		
	}

	/**
	 * 行を上へ移動する
	 * @param record record
	 * @param otherRecord otherRecord
	 */
	public void upRow(WedgeDataRecord record,WedgeDataRecord otherRecord) {
		// Swaps record with otherRecord and reselects record so that the selection follows the
		// moved row.
		table.swapRow(record,otherRecord);
		table.setSelectionRow(record);
	}

	/**
	 * 行を上へ移動する
	 *
	 */
	public void upRow() {
		table.upRow();
	}

	/**
	 * 行を下へ移動する
	 * @param record record
	 * @param otherRecord otherRecord
	 */
	public void downRow(WedgeDataRecord record,WedgeDataRecord otherRecord) {
		// Same as upRow(record, otherRecord), except that swapRow receives the arguments in
		// reverse order, otherRecord first.
		table.swapRow(otherRecord, record);
		table.setSelectionRow(record);
	}

	/**
	 * 行を下へ移動する
	 *
	 */
	public void downRow() {
		table.downRow();
	}

	/**
	 * 保存ボタン
	 */
	public void save() {

	}

	/**
	 * 選択行を有効化
	 * @param record
	 */
	public void setSelectedRow(WedgeDataRecord record) {
		table.setSelectionRow(record);
	}

	/**
	 * RowIndexを取得
	 * @param record
	 */
	public int getWedgeRecordRowIndex(WedgeDataRecord record) {
		// The index comes from the table model's record, not from the panel's wedgeRecord field.
		return table.dataModel.record.getRow(record);
	}

	/**
	 * TableModelの名称よりカラムインデックスの取得
	 * @param columnName
	 */
	public int getColumnIndex(String columnName) {
		return table.getColumnIndex(columnName);
	}


	/** 親レコードを指定してリスナからデータを取得する
	*/
	public WedgeObjectIterator fireQueryData(WedgeDataRecord parentRecord) {
		// Each fire method forwards to the listener set by addListener; calling one before
		// addListener throws NullPointerException.
		return pl.queryData(parentRecord);
	}

	/** データ取得後のイベントをリスナに通知する
	*/
	public WedgeObjectIterator fireQueryAfterData(WedgeObjectIterator iterator) {
		return pl.queryAfterData(iterator);
	}

	/** 選択行の変化をリスナに通知する
	*/
	public void fireRowSelectionChanged(WedgeDataRecord oldRecord, WedgeDataRecord newRecord) {
		pl.rowSelectionChanged(oldRecord, newRecord);
	}

	/**
	 * アクティベートする時のイベントを発生させる
	 */
	public void fireActivated() {
		pl.activated();
	}

	/**
	* テーブルの状態によってツールバーのボタンを有効/無効にします。
	*/
	public void setFormat() {

		// When a parent is required but none has been given, every button is disabled and nothing
		// else is checked.
		if (isNeedParent && parentRecord == null) {
			toolBar.setEnabledAll(false);
			return;
		}

		// With no selected row, buttons 103, 104, 107 and 108 are turned off after enabling all;
		// an empty table also turns off 114 and 122. This branch returns before the scroll pane is
		// revalidated.
		if (!table.getExistsSelection()) {
			toolBar.setEnabledAll(true); // 全てのコンポーネントを有効化
			toolBar.setEnable(103 ,false);
			toolBar.setEnable(104 ,false);
			toolBar.setEnable(107 ,false);
			toolBar.setEnable(108 ,false);
			if ( table.getRowCount() == 0) {
				toolBar.setEnable(114 ,false);
				toolBar.setEnable(122 ,false);
			}
			return;
		}

		// A row is selected, so start from all enabled and then switch off the moves that would go
		// past either end.
		toolBar.setEnabledAll(true);

		// 先頭行
		if (table.getSelectedRow() <= 0) {
			// getSelectedRow of 0 or below cannot move up; delete is also blocked there when
			// first_row_delete is false in the definition.
			toolBar.setEnable(107 ,false); // 上へ
	        if(!firstRowDelete) toolBar.setEnable(103 ,false); // 削除
		}
		// 終端
		if (table.getRowCount() <= table.getSelectedRow() + 1) {
		    // With 3 rows and row 2 selected, 3 <= 2 + 1 holds, so down is disabled; with 1 row
		    // and row 0 selected, both up and down end up disabled.
		    toolBar.setEnable(108 ,false); // 下へ
		}

		// Only the selected-row branch reaches this revalidate.
		scrollPane.revalidate();
	}

	private void setProperty() {
		// setDefinition must have been called first; with no root, every setting keeps its field
		// default and the method returns after printing a message.
		if (root == null) {
			System.out.println("\u5b9a\u7fa9\u60c5\u5831\u304c\u5b58\u5728\u3057\u307e\u305b\u3093");
			return;
		}

		// The table name is read first so that later warnings and logs can include it.
		tableName = root.getProperty("name");

		// <action><menu> configures the toolbar, the popup and the per-command rules;
		// <action><select> configures the row click and selection rules.
		Element elementAction = root.getElement("action");
		if (elementAction != null) {
			Element elementMenu = elementAction.getElement("menu");
			if (elementMenu != null) {
				// getPropertyValue keeps the current field value when the attribute is missing or
				// empty, so initial values such as HEADER_3 and DETAIL_1 act as defaults.
				headerToolBarType =
					getPropertyValue(headerToolBarType, elementMenu.getProperty("header_toolbar_type"));
				detailToolBarType =
					getPropertyValue(detailToolBarType, elementMenu.getProperty("detail_toolbar_type"));
				popUpType =
					getPropertyValue(popUpType, elementMenu.getProperty("popupmenu_type"));
				// ポップアップメニューの種類を設定
				popupMenu.setMenuType(MenuConstants.getMenuTypes(popUpType));
				// is_need_parent falls back to false, not to the field's current value, when
				// absent or not true/false.
				isNeedParent = getBooleanProperty(elementMenu.getProperty("is_need_parent"), false);

				// 新規登録
				Element eNew = elementMenu.getElement("create_new");
				if (eNew != null) {
					createNewClear = getBooleanProperty(eNew.getProperty("clear"), createNewClear);
				}
				// setRuleName(null) returns null, so a missing <create_new> leaves its rule arrays
				// unset; the tran list at index 3 is not used for this command.
				Vector v = setRuleName(eNew);
				if (v != null) {
					createNewBeforeRuleName = (String[]) v.get(0);
					createNewRuleName = (String[]) v.get(1);
					createNewAfterRuleName = (String[]) v.get(2);
				}

				// 保存
				Element eSave = null;
				eSave = elementMenu.getElement("save");
				// save also keeps the fourth entry, the tran names; is_tranid then sets
				// saveIsTranId, which stays true when the attribute is absent.
				v = setRuleName(eSave);
				if (v != null) {
					saveBeforeRuleName = (String[]) v.get(0);
					saveRuleName = (String[]) v.get(1);
					saveAfterRuleName = (String[]) v.get(2);
					saveTranName = (String[]) v.get(3);
				}
				if (eSave != null) {
					saveIsTranId = getBooleanProperty(eSave.getProperty("is_tranid"), saveIsTranId);
				}

				// 名前をつけて保存
				Element eSaveAs = null;
				eSaveAs = elementMenu.getElement("save_as");
				// save_as is parsed exactly like save, into its own set of fields.
				Vector vSaveAs = setRuleName(eSaveAs);
				if (vSaveAs != null) {
					saveAsBeforeRuleName = (String[]) vSaveAs.get(0);
					saveAsRuleName = (String[]) vSaveAs.get(1);
					saveAsAfterRuleName = (String[]) vSaveAs.get(2);
					saveAsTranName = (String[]) vSaveAs.get(3);
				}
				if (eSaveAs != null) {
					saveAsIsTranId = getBooleanProperty(eSaveAs.getProperty("is_tranid"), saveAsIsTranId);
				}

				// レコードコピー
				Element eRecordCopy = null;
				eRecordCopy = elementMenu.getElement("record_copy");
				if (eRecordCopy != null) {
					recordCopyXmlName =
						getPropertyValue(
							recordCopyXmlName,
							eRecordCopy.getProperty("dialog_name"));

					// The href arrays are replaced only when at least one <href> exists; field
					// name i and field value i come from the same element.
					Element[] hrefs = eRecordCopy.getChilds("href");
					if (hrefs != null && hrefs.length > 0) {
						recordCopyHrefFieldName = new String[hrefs.length];
						recordCopyHrefFieldValue = new String[hrefs.length];

						for (int i = 0; i < hrefs.length; i++) {
							recordCopyHrefFieldName[i] = hrefs[i].getProperty("field_name");
							recordCopyHrefFieldValue[i] = hrefs[i].getProperty("field_value");
						}
					}
					// Each <synchro> child fills one index across the four parallel arrays, so
					// entry i of the table index, tran, rule and card arrays belong together.
					Element[] synchroElements = eRecordCopy.getChilds("synchro");
					if (synchroElements != null && synchroElements.length > 0) {
						recordCopySynchroTableIndex = new String[synchroElements.length];
						recordCopySynchroTranName = new String[synchroElements.length];
						recordCopySynchroRuleName = new String[synchroElements.length];
						recordCopySynchroCardName = new String[synchroElements.length];

						for (int i = 0; i < synchroElements.length; i++) {
							recordCopySynchroTableIndex[i] = synchroElements[i].getProperty("table_index");
							recordCopySynchroTranName[i] = synchroElements[i].getProperty("tran_name");
							recordCopySynchroRuleName[i] = synchroElements[i].getProperty("rule_name");
							recordCopySynchroCardName[i] = synchroElements[i].getProperty("card_name");
						}
					}
				}
				// The rule arrays come from the same record_copy element; its tran entry is not
				// used.
				Vector vRecordCopy = setRuleName(eRecordCopy);
				if (vRecordCopy != null) {
					recordCopyBeforeRuleName = (String[]) vRecordCopy.get(0);
					recordCopyRuleName = (String[]) vRecordCopy.get(1);
					recordCopyAfterRuleName = (String[]) vRecordCopy.get(2);
				}

				// 再描画
				Vector vRefresh = setRuleName(elementMenu.getElement("refresh"));
				// refresh, apply, up and down take only the before, main and after rule names.
				if (vRefresh != null) {
					refreshBeforeRuleName = (String[]) vRefresh.get(0);
					refreshRuleName = (String[]) vRefresh.get(1);
					refreshAfterRuleName = (String[]) vRefresh.get(2);
				}

				// 設定適用
				Vector vApply = setRuleName(elementMenu.getElement("apply"));
				if (vApply != null) {
					applyBeforeRuleName = (String[]) vApply.get(0);
					applyRuleName = (String[]) vApply.get(1);
					applyAfterRuleName = (String[]) vApply.get(2);
				}

				// 追加
				Element eAdd = null;
				// add reads its type, which defaults to blank, and a dialog name, plus synchro and
				// href lists in the same parallel-array layout as record_copy.
				eAdd = elementMenu.getElement("add");
				if (eAdd != null) {
					addType = getPropertyValue(addType,eAdd.getProperty("type"));
					addDialogName = getPropertyValue(addDialogName, eAdd.getProperty("dialog_name"));

					Element[] synchroElements = eAdd.getChilds("synchro");
					if (synchroElements != null && synchroElements.length > 0) {
						addSynchroTableIndex = new String[synchroElements.length];
						addSynchroTranName = new String[synchroElements.length];
						addSynchroRuleName = new String[synchroElements.length];
						addSynchroCardName = new String[synchroElements.length];

						for (int i = 0; i < synchroElements.length; i++) {
							addSynchroTableIndex[i] = synchroElements[i].getProperty("table_index");
							addSynchroTranName[i] = synchroElements[i].getProperty("tran_name");
							addSynchroRuleName[i] = synchroElements[i].getProperty("rule_name");
							addSynchroCardName[i] = synchroElements[i].getProperty("card_name");
						}
					}
					Element[] hrefs = eAdd.getChilds("href");
					if (hrefs != null && hrefs.length > 0) {
						addHrefFieldName = new String[hrefs.length];
						addHrefFieldValue = new String[hrefs.length];

						for (int i = 0; i < hrefs.length; i++) {
							addHrefFieldName[i] = hrefs[i].getProperty("field_name");
							addHrefFieldValue[i] = hrefs[i].getProperty("field_value");
						}
					}
				}
				Vector vAdd = setRuleName(eAdd);
				if (vAdd != null) {
					addBeforeRuleName = (String[]) vAdd.get(0);
					addRuleName = (String[]) vAdd.get(1);
					addAfterRuleName = (String[]) vAdd.get(2);
				}

				// 挿入 (定義が残っている場合は警告のみ)
				Element eInsert = null;
				eInsert = elementMenu.getElement("insert");
				// An <insert> element has no effect beyond a console warning that includes the
				// table name.
				if (eInsert != null) {
					System.out.println("insert\u306e\u5b9a\u7fa9\u304c\u6b8b\u3063\u3066\u307e\u3059 table=" + this.tableName);
				}

				// 削除
				Element eDelete = null;
				eDelete = elementMenu.getElement("delete");
				if (eDelete != null) {
					// first_row_delete feeds setFormat: when it is false, the delete button is
					// disabled while row 0 is selected.
					firstRowDelete = getBooleanProperty(eDelete.getProperty("first_row_delete"), firstRowDelete);

					Element[] synchroElements = eDelete.getChilds("synchro");
					if (synchroElements != null && synchroElements.length > 0) {
						deleteSynchroTableIndex = new String[synchroElements.length];
						deleteSynchroTranName = new String[synchroElements.length];
						deleteSynchroRuleName = new String[synchroElements.length];
						deleteSynchroCardName = new String[synchroElements.length];

						for (int i = 0; i < synchroElements.length; i++) {
							deleteSynchroTableIndex[i] = synchroElements[i].getProperty("table_index");
							deleteSynchroTranName[i] = synchroElements[i].getProperty("tran_name");
							deleteSynchroRuleName[i] = synchroElements[i].getProperty("rule_name");
							deleteSynchroCardName[i] = synchroElements[i].getProperty("card_name");
						}
					}
				}

				// Like save, delete also keeps the tran names from index 3.
				Vector vDelete = setRuleName(eDelete);
				if (vDelete != null) {
					deleteBeforeRuleName = (String[]) vDelete.get(0);
					deleteRuleName = (String[]) vDelete.get(1);
					deleteAfterRuleName = (String[]) vDelete.get(2);
					deleteTranName = (String[]) vDelete.get(3);
				}

				// 上へ
				Vector vUp = setRuleName(elementMenu.getElement("up"));
				if (vUp != null) {
					upBeforeRuleName = (String[]) vUp.get(0);
					upRuleName = (String[]) vUp.get(1);
					upAfterRuleName = (String[]) vUp.get(2);
				}

				// 下へ
				Vector vDown = setRuleName(elementMenu.getElement("down"));
				if (vDown != null) {
					downBeforeRuleName = (String[]) vDown.get(0);
					downRuleName = (String[]) vDown.get(1);
					downAfterRuleName = (String[]) vDown.get(2);
				}
			}

			// Each select event reads the name attribute of its <rule> children; an event with no
			// rules leaves its array null.
			Element eSelect = elementAction.getElement("select");
			if (eSelect != null) {
				Element eRowChanged = eSelect.getElement("row_changed");
				if (eRowChanged != null) {
					Element[] rules = eRowChanged.getChilds("rule");
					if (rules != null && rules.length > 0) {
						rowChangedRuleName = new String[rules.length];
						for (int i = 0; i < rules.length; i++) {
							rowChangedRuleName[i] = rules[i].getProperty("name");
						}
					}
				}
				Element eRowWClicked = eSelect.getElement("row_wclicked");
				if (eRowWClicked != null) {
					Element[] rules = eRowWClicked.getChilds("rule");
					if (rules != null && rules.length > 0) {
						rowWClickedRuleName = new String[rules.length];
						for (int i = 0; i < rules.length; i++) {
							rowWClickedRuleName[i] = rules[i].getProperty("name");
						}
					}
				}
				Element eRowClicked = eSelect.getElement("row_clicked");
				if (eRowClicked != null) {
					Element[] rules = eRowClicked.getChilds("rule");
					if (rules != null && rules.length > 0) {
						rowClickedRuleName = new String[rules.length];
						for (int i = 0; i < rules.length; i++) {
							rowClickedRuleName[i] = rules[i].getProperty("name");
						}
					}
				}
			}
		}

		// <data> decides which XML and record the panel loads; xmlName is set to the detail XML
		// name here, and initialize then uses it for the record lookup.
		Element eData = root.getElement("data");
		if (eData != null) {
			detailXmlName = getPropertyValue(detailXmlName, eData.getProperty("xml_name"));
			// header_xml_name falls back to the detail XML name just read, not to headerXmlName's
			// own value.
			headerXmlName = getPropertyValue(detailXmlName, eData.getProperty("header_xml_name"));
			dataRecordName = getPropertyValue(dataRecordName, eData.getProperty("record_name"));
			fields = getPropertyValue(fields, eData.getProperty("fields"));
			// auto_data_set keeps its current value unless the attribute reads true or false.
			autoDataSet = getBooleanProperty(eData.getProperty("auto_data_set"), autoDataSet);

			// ここでディテール決定！
			this.xmlName = detailXmlName;

			// 自動採番
			Element[] e = eData.getChilds("auto_line_no");
			// Each auto_line_no child adds one field, XML and record triple at the same index;
			// with no children these arrays stay null.
			if (e.length > 0) {
				autoLineNoFieldName = new String[e.length];
				autoLineNoXmlName = new String[e.length];
				autoLineNoRecordName = new String[e.length];
				for (int i = 0; i < this.autoLineNoFieldName.length; i++) {
					autoLineNoFieldName[i] = e[i].getProperty("field_name");
					autoLineNoXmlName[i] = e[i].getProperty("xml_name");
					autoLineNoRecordName[i] = e[i].getProperty("record_name");
				}
			}
			e = eData.getChilds("filter");
			// filter pairs a field of this record with a field of the parent record at the same
			// index; two <filter> elements, for example, give filterFields and filterParentFields
			// of length 2.
			if (e.length > 0) {
				this.filterFields = new String[e.length];
				filterParentFields = new String[e.length];
				for (int i = 0; i < this.filterFields.length; i++) {
					this.filterFields[i] = e[i].getProperty("field");
					filterParentFields[i] = e[i].getProperty("parent_field");
				}
			}

			e = eData.getChilds("autoset");
			// autoset gives field and value pairs at matching indexes, left null when there are
			// none.
			if (e.length > 0) {
				this.autoSetFields = new String[e.length];
				this.autoSetValues = new String[e.length];
				for (int i = 0; i < this.autoSetFields.length; i++) {
					this.autoSetFields[i] = e[i].getProperty("field");
					this.autoSetValues[i] = e[i].getProperty("value");
				}

			}

			// ルール読み込み getRule
			e = eData.getChilds("get_rule");
			// get_rule and get_after_rule each collect rule names in document order.
			if (e.length > 0) {
				getRule  = new String[e.length];
				for (int i = 0; i < getRule.length; i++) {
					getRule[i] = e[i].getProperty("name");
				}
			}

			// ルール読み込み getAfterRule
			e = eData.getChilds("get_after_rule");
			if (e.length > 0) {
				getAfterRule  = new String[e.length];
				for (int i = 0; i < getAfterRule.length; i++) {
					getAfterRule[i] = e[i].getProperty("name");
				}
			}
		} else {
			// Without <data>, xmlName and dataRecordName keep their defaults, and the top-level
			// synchro block below is skipped as well.
			Debug.printTableInfo("Table\u5b9a\u7fa9\u306e<data>\u304c\u3042\u308a\u307e\u305b\u3093");
		}

		Element[] synchros = root.getChilds("synchro");
		// Top-level <synchro> children are read only when <data> exists; each one gives one XML,
		// record and field triple at the same index.
		if (eData != null && synchros.length > 0) {
			synchroXmlName = new String[synchros.length];
			synchroRecordName = new String[synchros.length];
			synchroFieldName = new String[synchros.length];

			for (int i = 0; i < this.synchroXmlName.length; i++) {
				synchroXmlName[i] = synchros[i].getProperty("xml_name");
				synchroRecordName[i] = synchros[i].getProperty("record_name");
				synchroFieldName[i] = synchros[i].getProperty("field_name");
			}

		}
	}

	/**
	 * before_rule, rule, after_rule, tranの名称を取得する
	 * @param e
	 * @return 名称配列のVector (要素が無い場合はnull)
	 */
	private Vector setRuleName(Element e) {
		// The result is either null or a Vector of exactly four String arrays, in the order
		// before_rule, rule, after_rule, tran, which callers read with get(0) to get(3). An
		// element that exists but has none of these children still gives four empty arrays, not
		// null.
		Vector vec = new Vector();
		String[] before = null;
		String[] ruleName = null;
		String[] afterRule = null;
		String[] tranName = null;
		try {
			if (e != null) {
				Element[] beforeElem = e.getChilds("before_rule");
				before = new String[beforeElem.length];
				for (int i = 0; i < beforeElem.length; i++) {
					before[i] = beforeElem[i].getProperty("name");
				}
				Element[] ruleElem = e.getChilds("rule");
				ruleName = new String[ruleElem.length];
				for (int i = 0; i < ruleElem.length; i++) {
					ruleName[i] = ruleElem[i].getProperty("name");
				}
				Element[] afterRuleElem = e.getChilds("after_rule");
				afterRule = new String[afterRuleElem.length];
				for (int i = 0; i < afterRuleElem.length; i++) {
					afterRule[i] = afterRuleElem[i].getProperty("name");
				}
				Element[] tranElem = e.getChilds("tran");
				tranName = new String[tranElem.length];
				for (int i = 0; i < tranElem.length; i++) {
					tranName[i] = tranElem[i].getProperty("name");
				}
				// All four arrays are added together only after every list has been read, so a
				// failure partway through leaves the vector empty.
				vec.add(before);
				vec.add(ruleName);
				vec.add(afterRule);
				vec.add(tranName);
			}
		} catch (Exception ex) {
		    // Parse errors are logged and printed, then the finally block turns the empty vector
		    // into null, so the caller sees the same result as for a missing element.
		    Debug.printErr(ex,className,methodName,"Menu\u5b9a\u7fa9\u89e3\u6790\u306b\u3066\u30a8\u30e9\u30fc",2);
			ex.printStackTrace();
		} finally {
		    if(vec.size()==0) vec = null;
		}
		return vec;
	}

	/**
	 * ツールバーを返す
	 * @return CommonToolbar
	 */
	public CommonToolbar getToolbar() {
		return toolBar;
	}

	/**
	 * BaseTableを返す
	 * @return table
	 */
	public BaseTable getTable() {
		return table;
	}

	/**
	 * メニューを返す
	 * @return
	 */
	public CommonPopupMenu getPopupMenu() {
		return popupMenu;
	}

	/**
	 * 編集前のルールを取得する
	 * @param columnIndex
	 * @return
	 */
	public String[] getEditBeforeRule(int columnIndex) {
		// Rules are looked up by column index in the table's column model.
		return getTable().columnModel.getEditBeforeRule(columnIndex);
	}

	/**
	 * データを取得
	 */
	public WedgeObjectIterator getData() {
		// Returns the table model's record iterator, not the panel's wedgeRecord field.
		return table.dataModel.record;
	}

	private String getPropertyValue(String default_, String read) {
		// Both null and an empty attribute fall back to the given default; any other text, even
		// whitespace, is returned unchanged.
		if (read == null || read.equals("")) {
			return default_;
		} else {
			return read;
		}
	}
	private int getIntProperty(String read, int default_) {
		int num = 0;
		if (read == null || read.equals("")) {
			return default_;
		} else {
			num = Integer.parseInt(read);
		}
		return num;
	}
	private boolean getBooleanProperty(String read, boolean default_) {
		// Matching ignores case: TRUE gives true and False gives false, while anything else, such
		// as yes or 1, returns the default.
		if (read == null) {
			return default_;
		}
		String readStr = read.toLowerCase();
		if (readStr.equals("")) {
			return default_;
		} else {
			if(readStr.equals("true")) return true;
			else if(readStr.equals("false")) return false;
		}
		return default_;
	}

    /** テーブルの変更イベントを発生させる
    */
    public void fireTableChanged(TableModelEvent e) {
        this.table.fireTableChanged(e);
    }

    /**
     * データがアップデートされたのでテーブルを再描写する
     */
    public void fireTableChanged() {
        // An event built from the source alone tells listeners that all rows may have changed, so
        // they requery the model's row count and values.
        this.table.fireTableChanged(new TableModelEvent(table.dataModel));
    }

	/**
	 * Mouse listener that addListener attaches to the table; it reads the panel's listener, table,
	 * popup flag and menu at event time, so these must still be set when events arrive.
	 */
	static class PopupMenuListener extends MouseAdapter {
	    
	    private final BaseTablePanel panel; 
	    
	    PopupMenuListener(BaseTablePanel bp) {
	        this.panel = bp;
	    }
	    public void mouseClicked(MouseEvent e) {
	    	// Right-button clicks are ignored here, so they only open the popup; other clicks
	    	// report the currently selected record to the listener.
	    	if ((0 != (e.getModifiers() & MouseEvent.BUTTON3_MASK))) {
	    		return; // 右クリックなら無視
			}
	    	// A click count of exactly two reports a double click; one click, and also three or
	    	// more, reports a single click.
	    	if(e.getClickCount()==2) {
	    	    panel.pl.rowWClicked(panel.table.getSelectedRecord());
	    	} else {
	    	    panel.pl.rowClicked(panel.table.getSelectedRecord());
	    	}
	    }
	    /**
	     * The popup check runs on both press and release because platforms differ in which of the
	     * two reports isPopupTrigger.
	     */
	    public void mousePressed(MouseEvent e) {
	    	showPopup(e);
	    }
	    public void mouseReleased(MouseEvent e) {
			showPopup(e);
	    }
	    private void showPopup(MouseEvent e) {
	    	// No popup appears unless the event is a popup trigger and setMenuVisible has turned
	    	// the menu on.
	    	if (!e.isPopupTrigger() || !panel.isPopupMenu) return; 
	    	panel.popupMenu.show(e.getComponent(), e.getX(), e.getY());			
	    }
	}
}
