/*
 * Provides a Swing table whose columns, editability and data come from an XML definition element
 * and a WedgeRecord. setDefinition must run first, storing the definition and record; initialize
 * then builds the column, single-selection and table models from them, and addListener connects
 * one TablePanelListener to all of those models. Row operations (add, insert, delete, swap, move)
 * first commit any pending cell edit, then change the record and the model, and finally reselect a
 * row. A released click on the header can sort by that column after the user confirms, flipping
 * the direction each time. Mouse events are dropped while the focused text component is in the
 * middle of an IME composition.
 */
package jp.ne.melrodex.wedge.tool.client.base;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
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
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.component.table.TableColumnModel;
import jp.ne.melrodex.wedge.tool.client.component.table.TableDataColumn;
import jp.ne.melrodex.wedge.tool.client.component.table.sort.QSortAlgorithm;
import jp.ne.melrodex.wedge.tool.client.dialog.StandardDialog;
import jp.ne.melrodex.wedge.tool.client.listener.TablePanelListener;

/**
 * テーブル共通
 */
public class BaseTable
	extends JTable
	implements BaseInterface, FocusListener {

	private static final String IME_CARET = "javax.swing.text.JTextComponent$ComposedTextCaret";

	protected int rowHeight = 20;

	public Element root;
	public BaseTableModel dataModel;
	public TableColumnModel columnModel;
	public ListSelectionModel selectionModel;
	protected String dataName;
	protected ProgramManager pm;
	protected WedgeRecord wedgeRecord;
	public TablePanelListener pl;

	/**
	 * When false, the repaint(long, int, int, int, int) override drops repaint requests entirely.
	 */
	public boolean refresh = true;
	public boolean isSortable = true;
	/**
	 * Passed to the table model in initialize; setDefinition can only clear it, never set it back
	 * to true.
	 */
	public boolean detail_editable = true;
	public boolean header_editable = true;

	/**
	 * Surrendering focus on keystroke passes focus to the cell editor when the user starts typing
	 * in a cell.
	 */
	public BaseTable() {
		super();

		this.setSurrendersFocusOnKeystroke(true);
	}

	/**
	 * Terminates the models and listener this table owns and drops every reference, so the table
	 * cannot be used afterwards.
	 */
	public void terminate() {
		root = null;
		if (dataModel != null) {
			dataModel.terminate();
			dataModel = null;
		}
		if (columnModel != null) {
			columnModel.terminate();
			columnModel = null;
		}

		selectionModel = null;
		dataName = null;
		pm = null;
		wedgeRecord = null;
		if (pl != null) {
			pl.terminate();
			pl = null;
		}
	}

	public void finalize() throws Throwable {
		try {
			terminate();
		} finally {
			super.finalize();
		}
	}

	/**
	 * 指定したコンポーネントのフォーカスを獲得
	 * @param e FocusEventオブジェクト
	 */
	public void focusGained(FocusEvent e) {
		// Uses pm and pl, so initialize and addListener must both have run before the table can
		// receive focus.
		pm.setActiveTablePanel(pl.getTablePanel());
	}

	/**
	 * 指定したコンポーネントのフォーカス喪失
	 * @param e FocusEventオブジェクト
	 */
	public void focusLost(FocusEvent e) {
	}

	/**
	 * Must be called before initialize, which reads both root and wedgeRecord; the flags are
	 * cleared only when the fields element says "false".
	 */
	public void setDefinition(Element def, WedgeRecord dataR) {
		root = def;
		wedgeRecord = dataR;
		Element e = root.getElement("fields");
		if (e != null) {
			if (e.getProperty("detail_editable").equals("false")) {
				detail_editable = false;
			}
			if (e.getProperty("header_editable").equals("false")) {
				header_editable = false;
			}
		}
	}

	public Element getDefinition() {
		return root;
	}

	public void initialize(ProgramManager pm) {
		this.pm = pm;

		//列幅の自動調整を無効に
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		//行高さの設定
		int h = Desktop.config.getTableRowHeight();
		if (h >= 0) {
			this.setRowHeight(h);
		}

		//データ名の取得
		dataName = root.getElement("data").getProperty("name");

		if (root == null) {
			System.out.println("定義情報がありません");
		} else if (root.getElement("fields") == null) {
			System.out.println("定義情報に[fields]の項目がありません");
		}

		//カラムモデルの生成（ウインドウ単位）
		columnModel = new TableColumnModel();
		columnModel.setDefinition(root.getElement("fields"), wedgeRecord, this);

		// A non-empty field-set name is looked up among the field-set elements of the program
		// manager's table definition.
		String fs = root.getElement("fields").getProperty("field-set");
		if (!fs.equals("")) {
			columnModel.setFieldSetDef(pm.tableDefinition.getElement("field-set", "name", fs));
		}

		TableColumn defColumn = null;
		columnModel.initialize(pm);

		//選択情報設定
		selectionModel = new DefaultListSelectionModel();
		// Single selection means the minimum selection index is the selected row, which the
		// getters below rely on.
		selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		//テーブルモデル作成
		dataModel = new BaseTableModel();
		// The column count handed to the model is the number of child elements under fields.
		dataModel.setDefinition(
			wedgeRecord,
			columnModel.tableDataColumns,
			columnModel.getTableColumns(),
			root.getElement("fields").getChilds().length,
			detail_editable);
		dataModel.initialize(pm);

		setModel(dataModel);
		setColumnModel(columnModel);
		setSelectionModel(selectionModel);

		getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				// Header releases are acted on only while the header shows the hand cursor.
				if (getTableHeader().getCursor().getName().equals("Hand Cursor")) {
					headerMouseReleased(e);
				}
			}

		});

	}

	/**
	 * アクティブ化処理
	 */
	public void activate() {

	}

	/**
	 * データの設定
	 * @param records データ
	 */
	public void setData(WedgeObjectIterator records) {
		dataModel.setDataRecord(records);
	}

	/**
	 * The listener must also implement ListSelectionListener, TableModelListener,
	 * MouseMotionListener and KeyListener, or these casts throw; initialize must come first
	 * because it creates the models.
	 */
	public void addListener(TablePanelListener l) {
		this.pl = l;
		columnModel.addColumnModelListener(l); //カラムモデルリスナーの設定
		selectionModel.addListSelectionListener((ListSelectionListener) l);
		dataModel.addTableModelListener((TableModelListener) l);
		this.addMouseMotionListener((MouseMotionListener) l);
		this.addKeyListener((KeyListener) l);
	}

	/**
	 * カラム名を返します
	 * @param i カラムインデックス
	 * @return カラム名
	 */
	public String getColumnName(int i) {
		return columnModel.getColumn(i).getHeaderValue().toString();
	}

	/**
	 * カラム名、レコード上の位置を返します
	 * @param row Component引数：テーブルモデルインデックス 
	 * @param column Component引数：テーブルカラムインデックス
	 * @return カラム名
	 */
	public String getColumnObjectName(int row, int column) {
		// The row argument is ignored, and column is treated as a model index into the data
		// columns.
		return ((TableDataColumn) dataModel.dataColumns.get(column)).physicalName;
	}

	/**
	 * レコードから行のインデックスを返します
	 * @param row レコード
	 * @return テーブルのインデックス
	 */
	public int getRowIndex(WedgeDataRecord row) {
		return dataModel.record.getRow(row);
	}

	/**
	 * フィールドからカラムインデックスを返します
	 * 
	 * @param field フィールド名
	 * @return フィールドインデックス
	 */
	public int getColumnIndex(String field) {
		return columnModel.getColumnIndex(field);
	}

	/**
	 * データ表示オブジェクトをリセットします
	 * @param dataName
	 * @param recordName
	 */
	public void resetWedgeRecord(String dataName, String recordName) {
		this.wedgeRecord = pm.data.getObject(dataName, recordName);
		this.dataModel.wedgeRecord = this.wedgeRecord;
	}

	/**
	 * 行を追加します。
	 * @return 追加した行
	 */
	public WedgeDataRecord addRow() {
		// Appends a new record to the WedgeRecord first, then shows it as the last table row.
		return addRow(wedgeRecord.append());
	}

	/**
	 * 行を追加します。
	 * 
	 * @param newRow 追加する行
	 * @return 追加した行
	 */
	public WedgeDataRecord addRow(WedgeDataRecord newRow) {
		// Committing the pending cell edit first keeps an open editor from writing into a row that
		// has moved.
		editingStopped(new ChangeEvent(this));
		dataModel.addRow(newRow);
		setSelectionRow(this.getRowCount() - 1);

		if (getRowCount() == 1) {
			setSelectionRow(0);
		}

		return newRow;

	}

	/**
	 * 行を挿入します
	 * 
	 * @param database 挿入データを含んだレコード
	 * @return 挿入された行
	 */
	public WedgeDataRecord insertRow(WedgeDataRecord database) {
		// Returns null without inserting anything when no row is selected; an index equal to the
		// row count is still accepted.
		int index = this.getSelectedRow();
		if (index < 0 || dataModel.getRowCount() < index) {
			return null;
		}

		// The record is inserted into the WedgeRecord, and the overload below then places it in
		// the model at the selected index.
		WedgeDataRecord newRow = wedgeRecord.insert(database);
		insertRow(database, newRow);
		return newRow;
	}

	/**
	 * 行を挿入します
	 * 
	 * @param database
	 * @param newRow
	 */
	public void insertRow(WedgeDataRecord database, WedgeDataRecord newRow) {
		editingStopped(new ChangeEvent(this));
		int index = this.getSelectedRow();

		if (index < 0 || dataModel.getRowCount() < index) {
			return;
		}

		dataModel.insertRow(database, newRow, index);
		setSelectionRow(index);
	}

	/**
	 * 選択されている行を削除します
	 */
	public void deleteRow() {
		deleteRow(getSelectedRecord());
	}

	/**
	 * 選択されている行を削除します
	 */
	public void deleteRow(WedgeDataRecord record) {
		editingStopped(new ChangeEvent(this));
		int index = this.getSelectedRow();
		// Unlike insert, an index equal to the row count is rejected here, because there is no row
		// there to delete.
		if (index < 0 || dataModel.getRowCount() <= index) {
			return;
		}
		wedgeRecord.delete(record);
		dataModel.delete(record, index);

		// With 3 rows and index 2 deleted, the count becomes 2, so index becomes 1 and the new
		// last row is selected; deleting the only row gives -1, which setSelectionRow turns into
		// row 0.
		if (index == dataModel.getRowCount()) { //最終行の場合
			index = dataModel.getRowCount() - 1;
		}
		setSelectionRow(index);
		// Tells the panel listener that the deleted record has lost its selection, with null as
		// the other record.
		pl.rowSelectionChanged(record, null);
	}

	/**
	 * 選択されている行を上に移動させます
	 */
	public void upRow() {
		int index = getSelectedRow();
		// An index below 1 covers both having no selection and the first row already being
		// selected.
		if (index < 1) {
			return;
		}
		swapRow(getSelectedRecord(), getPrevRecord());
		setSelectionRow(index - 1);
	}

	/**
	 * 選択されている行を下に移動させます。
	 */
	public void downRow() {
		int index = getSelectedRow();
		if (index < 0 || dataModel.getRowCount() - 1 <= index) {
			return;
		}
		// The later row is passed first, as upRow also does, so the selection follows the moved
		// record to index + 1.
		swapRow(getNextRecord(), getSelectedRecord());
		setSelectionRow(index + 1);
	}

	/**
	 * 行を入れ替えます。
	 * 
	 * @param source
	 * @param target
	 */
	public void swapRow(WedgeDataRecord source, WedgeDataRecord target) {
		editingStopped(new ChangeEvent(this));
		int index = this.getSelectedRow();

		if (index > 1 && dataModel.getRowCount() <= index) {
			return;
		}

		dataModel.swapRow(source, target);

	}

	/**
	 * 行を入れ替えます。
	 * 
	 * @param indexFrom
	 * @param indexTo
	 */
	public void swapRow(int indexFrom, int indexTo) {
		dataModel.swapRow(getRecord(indexFrom), getRecord(indexTo));
	}
	/**
	 * 行を移動します。
	 *
	 * @param indexFrom
	 * @param indexTo
	 */
	public void moveRow(int indexFrom, int indexTo) {

		// The flag is true when the row moves downward (indexFrom < indexTo) and false otherwise,
		// including when both are equal.
		if (indexFrom < indexTo) {
			dataModel.moveRow(getRecord(indexFrom), getRecord(indexTo), true);
		} else {
			dataModel.moveRow(getRecord(indexFrom), getRecord(indexTo), false);
		}

	}

	/**
	 * 選択させたい行の番号を引数で指定します。
	 * 
	 * @param record
	 */
	public void setSelectionRow(int record) {

		// Any value below 1, including -1, selects row 0 and also moves the column selection to
		// the first editable column.
		if (record - 1 < 0) {
			selectionModel.setSelectionInterval(0, 0);
			selectionModel.setAnchorSelectionIndex(0);
			setColumnSelectionToFirstEditableColumn();
		} else {
			selectionModel.setSelectionInterval(record, record);
			selectionModel.setAnchorSelectionIndex(record);
			if (selectionModel.getMinSelectionIndex() < 0) {
				setColumnSelectionToFirstEditableColumn();
			}
		}
	}

	public void editCell(int col) {
		getColumnModel().getSelectionModel().setSelectionInterval(col, col);
		getColumnModel().getSelectionModel().setAnchorSelectionIndex(col);
		// Selects the column in the current row, then synthesizes an F2 key press, which JTable's
		// key bindings treat as the command to start editing.
		processKeyEvent(new KeyEvent(this,KeyEvent.KEY_PRESSED,8L,0,KeyEvent.VK_F2));
	}

	public void setColumnSelectionToFirstEditableColumn() {
		// Falls back to column 0 when no column is editable.
		int col = getStartEditingColumnIndex();
		getColumnModel().getSelectionModel().setSelectionInterval(col, col);
		getColumnModel().getSelectionModel().setAnchorSelectionIndex(col);
	}

	/**
	 * 選択させたい行のレコードを引数で指定します。
	 * 
	 * @param record
	 */
	public void setSelectionRow(WedgeDataRecord record) {
		// Maps the record to its row index in the model's record list before selecting it.
		setSelectionRow(dataModel.record.getRow(record));
	}

	/**
	 * 選択行が存在するかを返します。
	 * 
	 * @return boolean
	 */
	public boolean getExistsSelection() {
		if (getSelectedRow() >= 0 && dataModel.getRowCount() > getSelectedRow()) {
			return true;
		}
		return false;
	}

	/**
	 * 選択されている行を返します。
	 * 
	 * @return WedgeDataRecord
	 */
	public WedgeDataRecord getSelectedRecord() {
		if (dataModel == null) {
			System.out.println("dataModelがNULL");
			return null;
		}

		if (dataModel.record == null) {
			System.out.println("recordがNULL");
			return null;
		}

		if (dataModel.record.size() == 0) {
			return null;
		}
		// With single selection the minimum index is the selected row; with no selection it is -1.
		return (WedgeDataRecord) dataModel.record.getObject(selectionModel.getMinSelectionIndex());
	}

	/**
	 * 選択されている行の前の行を返します。
	 * 
	 * @return WedgeDataRecord
	 */
	public WedgeDataRecord getPrevRecord() {
		if (dataModel.record.size() == 0) {
			return null;
		}
		return (WedgeDataRecord) dataModel.record.getObject(selectionModel.getMinSelectionIndex() - 1);
	}

	/**
	 * 選択されている行の次の行を返します。
	 * 
	 * @return WedgeDataRecord
	 */
	public WedgeDataRecord getNextRecord() {
		if (dataModel.record.size() == 0) {
			return null;
		}
		return (WedgeDataRecord) dataModel.record.getObject(selectionModel.getMinSelectionIndex() + 1);
	}

	public WedgeDataRecord getRecord(int rowIndex) {
		if (dataModel.record.size() == 0) {
			return null;
		}
		return (WedgeDataRecord) dataModel.record.getObject(rowIndex);
	}

	/**
	 * このテーブルに設定されているレコードオブジェクトを
	 * 返します。
	 * 
	 * @return データモデルのレコード
	 */
	public WedgeObjectIterator getRecord() {
		// Returning null for an empty record list is what makes headerMouseReleased ignore clicks
		// on an empty table.
		if (dataModel.record.size() == 0) {
			return null;
		}
		return dataModel.record;
	}

	/**
	 * レコードへデータをセットします
	 * 
	 * @param aValue セットするデータ
	 * @param record 対象のデータレコード
	 * @param columnName 対象のカラム名
	 */
	public void setValueAt(Object aValue, WedgeDataRecord record, String columnName) {

		// editingRow is JTable's index of the row being edited, and it is -1 when no cell is being
		// edited.
		dataModel.setValueAt(aValue, record, columnName, editingRow);
	}

	/**
	 * レコードからデータを取得します
	 * 
	 * @param record 対象のデータレコード
	 * @param columnName 対象のカラム名
	 * @return String Data
	 */
	public String getValueAt(WedgeDataRecord record, String columnName) {

		// Resolves the record to its row and the field name to its column, then converts the cell
		// value to a string, so a null cell value throws.
		return dataModel.getValueAt(
			this.getRowIndex(record),
			this.getColumnIndex(columnName))
			.toString();
	}

	public int getStartEditingColumnIndex() {

		// Editability is judged only from row 0, scanning columns left to right; column 0 is
		// returned if none is editable.
		for (int i = 0; i < this.getColumnCount(); i++) {
			if (dataModel.isCellEditable(0, i)) {
				return i;
			}
		}
		return 0;
	}

	public void fireTableChanged(TableModelEvent e) {
		dataModel.fireTableChanged(e);
	}

	public void repaint(long tm, int x, int y, int width, int height) {
		if (refresh) {
			super.repaint(tm, x, y, width, height);
		}
	}

	public void setAutoScroll() {
		// Scrolls so that column 0 of the selected row is visible.
		Rectangle rect = this.getCellRect(this.getSelectedRow(), 0, false);
		if (rect != null) {
			this.scrollRectToVisible(rect);
		}
	}

	void headerMouseReleased(MouseEvent e) {

		if (this.getRecord() == null) { //レコードがnullの場合は何もしない.
			return;
		}

		// Right-button releases never trigger sorting.
		if (0 != (e.getModifiers() & MouseEvent.BUTTON3_MASK)) {
			return;
		}

		int col = getTableHeader().columnAtPoint(e.getPoint());
		// Converts the view column under the pointer to its model index, because columns may have
		// been reordered.
		col = getColumnModel().getColumn(col).getModelIndex();

		TableDataColumn dc = (TableDataColumn) dataModel.dataColumns.get(col);
		// The selected record is captured before sorting so that the same record can be selected
		// again afterwards.
		WedgeDataRecord r = getSelectedRecord();
		if (getIsSortable(col)
			&& StandardDialog.showConfirmDialog(
				pm.mainPanel,
				WedgeMessage.getToolClientMessage("TCT0136"),
				WedgeMessage.getToolClientMessage("TCT0009"),
				2)
				== StandardDialog.OK) {
			// Sorts using the column's current direction and then flips it, so the next confirmed
			// click on the same column sorts the other way.
			setOrder(col, dc.isSortAsc);
			dc.isSortAsc = !dc.isSortAsc;
			setSelectionRow(r);
			setAutoScroll();
			pm.setModified();
		}

	}

	/**
	 * A negative index, such as columnAtPoint returns outside every column, is reported as not
	 * sortable.
	 */
	public boolean getIsSortable(int col) {
		if (col >= 0) {
			return ((TableDataColumn) dataModel.dataColumns.get(col)).isSortable;
		} else {
			return false;
		}
	}

	private void setOrder(int col, boolean isSortAsc) {
		String phyName = getColumnObjectName(0, col);

		QSortAlgorithm sort = new QSortAlgorithm(this); //ソートアルゴリズムの選択
		try {
			// Any exception raised while sorting is printed and the table is left as the sort left
			// it.
			sort.sort(getRecord(), phyName, isSortAsc);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sort = null;
		}
	}

	public static boolean isImeUncomposition(MouseEvent e) {
		int mode = KeyEvent.VK_UNDEFINED;
		Component c =
			KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		// Returns false when the table itself owns focus, or when there is no focus owner or input
		// context; otherwise the focused component's caret decides.
		if (c == e.getSource() || c == null || c.getInputContext() == null) {
			return false;
		}
		return isCaretIsIME(c);
	}

	public static boolean isImeUncomposition() {
		int mode = KeyEvent.VK_UNDEFINED;
		Component c =
			KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		if (c == null || c.getInputContext() == null) {
			return false;
		}
		return isCaretIsIME(c);
	}

	protected void processMouseMotionEvent(MouseEvent e) {
		if (isImeUncomposition(e)) {
			e.consume();
		} else {
			super.processMouseMotionEvent(e);
		}
	}

	public void processMouseEvent(MouseEvent e) {
		// IME変換中はマウスイベントを破棄
		if (isImeUncomposition(e)) {
			e.consume();
		} else {
			super.processMouseEvent(e);
		}
	}

	/**
	 * During composition, Swing's JTextComponent installs a caret of this inner class, so the
	 * class name shows whether composition is in progress.
	 */
	public static boolean isCaretIsIME(Component c) {
		if ((c instanceof JTextComponent)
			&& (((JTextComponent) c)
				.getCaret()
				.getClass()
				.getName()
				.equals("javax.swing.text.JTextComponent$ComposedTextCaret"))) {
			return true;
		} else {
			return false;
		}
	}

}
