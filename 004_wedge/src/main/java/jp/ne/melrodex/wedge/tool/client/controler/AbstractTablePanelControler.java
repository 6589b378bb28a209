/*
 * Routes table panel events to hook methods that subclasses supply. A menu selection becomes a
 * Before, action, After chain: the action runs only if Before returns true, and After runs only if
 * both return true; menu codes this class does not know become a user menu named by the code's
 * decimal text. Cell editing starts in editingBefore, which records the row's record and column
 * name in fields that editingDialog and editingAfter read later, so those two depend on
 * editingBefore having run for the same edit. Row selection changes are passed on once per
 * distinct record, and the other listener methods are left empty.
 */
package jp.ne.melrodex.wedge.tool.client.controler;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.tool.client.MenuConstants;
import jp.ne.melrodex.wedge.tool.client.base.BaseTable;
import jp.ne.melrodex.wedge.tool.client.base.BaseTableMenu;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;
import jp.ne.melrodex.wedge.tool.client.component.table.TableDataColumn;
import jp.ne.melrodex.wedge.tool.client.component.table.TableEditor;
import jp.ne.melrodex.wedge.tool.client.dialog.ControlDialog;
import jp.ne.melrodex.wedge.tool.client.listener.MenuListener;
import jp.ne.melrodex.wedge.tool.client.listener.TablePanelListener;

/**
 * <pre>
 * 　AbstractTablePanelControler
 * </pre>
 * TablePanelに対するコントローラの基底クラス。<br>
 * テーブルのツールバー・ポップアップメニューの選択を
 * 実行前・実行・実行後の各メソッドに振り分け、セルエディタの編集開始・ダイアログ・確定を
 * editBefore / editDialog / editAfter に振り分ける。
 * BaseTable.addListener が列・選択・モデル・マウス移動・キーのリスナーとしても登録する。
 */
public abstract class AbstractTablePanelControler implements TablePanelListener, MenuListener,
		TableColumnModelListener, ListSelectionListener, TableModelListener, MouseMotionListener, KeyListener {

	// 対象のテーブルパネル
	protected BaseTablePanel tablePanel = null;

	// 対象のテーブル
	protected BaseTable table = null;

	// データマネージャー
	protected WedgeDataManager dataManager = null;

	// 選択ダイアログ
	protected ControlDialog controlDialog = null;

	// レコード複写の元ID
	protected String recordCopyID = "";

	// セル編集済みフラグ
	protected boolean cellEdited = false;

	// 編集中のレコードと項目名（editingBefore で記録）
	private WedgeDataRecord editingRecord = null;
	private String editingColumnName = null;

	/**
	 * 初期化(setPanelObjectの後に呼ばれる)
	 */
	public void initialize() {
		// tablePanel must already be set, since both table and dataManager are read from it here
		// once and then reused by every handler.
		table = tablePanel.getTable();
		dataManager = tablePanel.pm.data;
	}

	/**
	 * 終了処理
	 */
	public void terminate() {
		// Drops every reference so the panel, table and data manager can be released; a selection
		// event arriving after this returns early because table is null.
		tablePanel = null;
		table = null;
		dataManager = null;
		controlDialog = null;
		recordCopyID = null;
		editingRecord = null;
		editingColumnName = null;
	}

	/**
	 * 対象のテーブルパネルを取得
	 */
	public BaseTablePanel getTablePanel() {
		return tablePanel;
	}

	/**
	 * アクティベート時
	 */
	public void activated() {
	}

	/**
	 * セル編集済みにする
	 */
	protected void setCellEdited() {
		cellEdited = true;
	}

	/**
	 * 全消去
	 */
	public void allClear() {
		tablePanel.clear();
	}

	/**
	 * ツールバー・ポップアップメニューの選択
	 */
	public void menuClicked(int selectedIndex, BaseTableMenu baseTableMenu, ActionEvent actionEvent) {
		// record and row are scratch values shared by several of the cases below.
		WedgeDataRecord record = null;
		int row = 0;
		switch (selectedIndex) {
		case MenuConstants.MENU_TABLE_NEW:
			// && short-circuits: a false from the Before hook stops the action, and a false from
			// the action skips the After hook.
			if (createNewBefore() && createNew()) {
				createNewAfter();
			}
			break;
		case MenuConstants.MENU_TABLE_ADD:
			if (addBefore() && add()) {
				addAfter();
			}
			break;
		case MenuConstants.MENU_TABLE_INSERT:
			// Insert and delete act on the selected record, and the hooks receive whatever
			// getSelectedRecord returns.
			record = table.getSelectedRecord();
			if (insertBefore(record) && insert(record)) {
				insertAfter(record);
			}
			break;
		case MenuConstants.MENU_TABLE_DELETE:
			record = table.getSelectedRecord();
			if (deleteBefore(record) && delete(record)) {
				deleteAfter();
			}
			break;
		case MenuConstants.MENU_TABLE_RECORDCOPY:
			if (recordCopyBefore() && recordCopy()) {
				recordCopyAfter();
			}
			break;
		case MenuConstants.MENU_TABLE_UP:
			row = ((JTable) table).getSelectedRow();
			record = table.getSelectedRecord();
			// Moving up needs a row above: row 0, or -1 when nothing is selected, does nothing,
			// while row 3 pairs with the record at row 2.
			if (row > 0) {
				WedgeDataRecord upRecord = table.getRecord(row - 1);
				if (upBefore(record, upRecord) && up(record, upRecord)) {
					upAfter(record);
				}
			}
			break;
		case MenuConstants.MENU_TABLE_DOWN:
			row = ((JTable) table).getSelectedRow();
			record = table.getSelectedRecord();
			// Moving down needs a row below: in a 5-row table, row 3 pairs with row 4, but row 4
			// fails because 4 + 1 < 5 is false; -1 fails the first test.
			if (row >= 0 && row + 1 < ((JTable) table).getRowCount()) {
				WedgeDataRecord downRecord = table.getRecord(row + 1);
				if (downBefore(record, downRecord) && down(record, downRecord)) {
					downAfter(record);
				}
			}
			break;
		case MenuConstants.MENU_TABLE_SAVE:
		// Both save codes share the same hooks.
		case MenuConstants.MENU_TABLE_SAVE2:
			if (saveBefore() && save()) {
				saveAfter();
			}
			break;
		case MenuConstants.MENU_TABLE_SAVEAS:
			if (saveAsBefore() && saveAs()) {
				saveAsAfter();
			}
			break;
		case MenuConstants.MENU_TABLE_REFRESH:
			if (refreshBefore() && refresh()) {
				refreshAfter();
			}
			break;
		case MenuConstants.MENU_TABLE_APPLY:
			if (applyBefore() && apply()) {
				applyAfter();
			}
			break;
		case MenuConstants.MENU_TABLE_ALLDOWN:
			// All-down and all-clear run directly, with no Before or After hook.
			allDown();
			break;
		case MenuConstants.MENU_TABLE_ALLCLEAR:
			allClear();
			break;
		default:
			// その他のメニューはテーブル定義の userMenu として実行
			String menuType = String.valueOf(selectedIndex);
			// The code itself is the menu type, so a code of 57 runs the user menu "57" through
			// the same Before, action, After chain.
			if (userMenuBefore(menuType) && userMenuClicked(menuType)) {
				userMenuAfter(menuType);
			}
			break;
		}
	}

	/**
	 * 編集開始前（編集する行のレコードと項目名を記録して editBefore）
	 */
	public void editingBefore(ChangeEvent changeEvent, JTable table, Object objectValue, boolean after, int row, int col) {
		// Uses this.table (the BaseTable field), not the JTable parameter of the same name; the
		// record and column stay recorded until the next editingBefore or terminate.
		editingRecord = this.table.getRecord(row);
		editingColumnName = this.table.getColumnObjectName(row, col);
		editBefore(editingRecord, editingColumnName);
	}

	/**
	 * ダイアログ編集(セルのボタン)：項目の dialog_name のダイアログで editDialog
	 */
	public void editingDialog(MouseEvent mouseEvent) {
		// Finds the column definition under the name recorded by editingBefore and passes on its
		// dialogName and the active cell editor, so this must follow editingBefore for the same
		// cell.
		TableDataColumn dataColumn = (TableDataColumn) table.columnModel.dataColumns.get(editingColumnName);
		editDialog(editingRecord, editingColumnName, dataColumn.dialogName, (TableEditor) ((JTable) table).getCellEditor());
	}

	/**
	 * 編集確定後
	 */
	public void editingAfter(ChangeEvent e) {
		// Reports the record and column recorded by editingBefore, not values taken from the
		// event.
		editAfter(editingRecord, editingColumnName);
	}

	/**
	 * Empty listener methods; a subclass overrides only the ones it needs.
	 */
	public void tableChanged(TableModelEvent tableModelEvent) {
	}

	public void columnAdded(TableColumnModelEvent tableColumnModelEvent) {
	}

	public void columnRemoved(TableColumnModelEvent tableColumnModelEvent) {
	}

	public void columnMoved(TableColumnModelEvent tableColumnModelEvent) {
	}

	public void columnMarginChanged(ChangeEvent e) {
	}

	public void columnSelectionChanged(ListSelectionEvent listSelectionEvent) {
	}

	/**
	 * 行選択の変更（マウス・キー）を rowSelectionChanged に渡す
	 */
	public void valueChanged(ListSelectionEvent listSelectionEvent) {
		// Events sent while the selection is still adjusting are skipped, and so are events after
		// terminate has cleared table.
		if (listSelectionEvent.getValueIsAdjusting() || table == null) {
			return;
		}
		WedgeDataRecord current = table.getSelectedRecord();
		// Records are compared by identity, so reselecting the same record causes no callback; on
		// the first change, previous is null.
		if (current != selectedRecord) {
			WedgeDataRecord previous = selectedRecord;
			selectedRecord = current;
			rowSelectionChanged(previous, current);
		}
	}

	// 最後に通知した選択行
	private WedgeDataRecord selectedRecord = null;

	public void mouseDragged(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}
}
