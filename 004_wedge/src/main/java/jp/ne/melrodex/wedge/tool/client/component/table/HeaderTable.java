/*
 * Shows one record as a two-column form in which each defined field is a row: column 0 holds the
 * field's label, drawn by Cell0Renderer, which ignores selection, and column 1 holds the value
 * with an editor and renderer chosen per row. setDefinition stores the definition and record,
 * initialize builds the HeaderTableColumnModel and then a HeaderTableModel sized from it, and
 * addListener wires one TablePanelListener into those models, the selection model and key
 * handling. initialize must run before the other methods that use the models.
 */
package jp.ne.melrodex.wedge.tool.client.component.table;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool.client.ColorManager;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.base.BaseTable;
import jp.ne.melrodex.wedge.tool.client.listener.TablePanelListener;

/**
 * <p>
 *
 * Title: HeaderTable とは一般に表示される表の最初の左のセル（クリックしてもセルの背景が
 * 変化しない）のセルを指します。
 *
 * ここでは、HeaderTableModel, HeaderTableColumnModel と組み合わせる事により
 * テーブルの先頭セルの表示を実現しています。
 * </p>
 *
 * <p> Description: プログラムのユーザGUI画面上のコンポーネントです。
 *  Java/Swing データテーブル</p>
 */

public final class HeaderTable extends BaseTable {

    /** タイトル部の幅・セル高さ情報 */
    protected int titleWidth = 150;
    protected int rowHeight = 20;

    /** テーブルのモデル */
    protected HeaderTableModel dataModel;
    /**
     * Like dataModel, this shadows the inherited field of the same name, so initialize assigns
     * each model to both this field and super's.
     */
    protected HeaderTableColumnModel columnModel;

    /** プログラム保持クラス */
    protected ProgramManager pm;

    protected WedgeRecord wedgeRecord;

    /**
    * コンストラクタ
    */
    public HeaderTable() {

    }

    /**
    * コンストラクタ
    */
    public HeaderTable(Element definition, WedgeRecord wedgeRecord) {
        setDefinition(definition, wedgeRecord);
    }

    /**
     * HeaderTableModel, HeaderTableColumnModel の定義設定メソッド
     * @param definition      Element 定義情報
     * @param wedgeRecord WedgeRecord ヘッダレコード
     */
    public void setDefinition(Element definition, WedgeRecord wedgeRecord) {
        super.setDefinition(definition, wedgeRecord);
        this.wedgeRecord = wedgeRecord;
        // Every call resets the width to 150, so setTitleWidth only takes effect if called between
        // setDefinition and initialize, which reads the width for column 0.
        titleWidth = 150;
    }

    /**
     * 初期化を行うメソッド
     * @param pm ProgramManager 画面プログラムコントロールクラス
    */
    public void initialize(ProgramManager pm) {

        this.pm = pm;

        // 環境設定ファイルの行高さの取得
        int k = Desktop.config.getTableRowHeight();
        if (k >= 0)
            setRowHeight(k);

        if (root == null) {
            System.out.println("定義情報がありません");
        }
        else {
            if (root.getElement("fields") == null)
                System.out.println("定義情報に[fields]の項目がありません");
        }

        // カラムモデル作成・初期化
        columnModel = new HeaderTableColumnModel(root.getElement(
                "fields"), wedgeRecord, this);
        // A non-empty field-set property names a field-set element of the program's table
        // definition, which is passed to the column model before the column model is initialized.
        String s = root.getElement("fields").getProperty("field-set");
        if (!s.equals("")) {
            columnModel.setFieldSetDef(pm.tableDefinition.getElement("field-set","name",
                                                                 s));
         }
        Element ob=null;

        columnModel.initialize(pm);
        super.columnModel = columnModel;
        setColumnModel(columnModel);

        // 選択モデル作成・設定
        selectionModel = new DefaultListSelectionModel();
        selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        //DataModel 作成・初期化
        dataModel = new HeaderTableModel(wedgeRecord, columnModel.getColumnCount(),
                                         columnModel,
                                         header_editable);

        // The model built above takes its row count from the column model's column count, giving
        // one row per field, so the column model had to be initialized first.
        dataModel.initialize(pm);
        super.dataModel = dataModel;
        setModel(dataModel);
        // Title column: its width may range from 20 to 1000 pixels and starts at titleWidth.
        TableColumn tc = columnModel.getColumn(0);
        tc.setMaxWidth(1000);
        tc.setMinWidth(20);
        tc.setPreferredWidth(titleWidth);
        tc.setCellRenderer(new Cell0Renderer(this));
        setAutoResizeMode(AUTO_RESIZE_LAST_COLUMN);
    }

    /**
     * 終了メソッド
     */
    public void terminate(){
        super.terminate();
    }


    public void setData(WedgeObjectIterator objectIterator) {
        dataModel.setDataRecord(objectIterator);
    }

    /**
     * リスナーの追加を行うメソッド
     * @param pl TablePanelListener リスナ
     */
    public void addListener(TablePanelListener pl) {

        if (pl != null) {

            // Besides its own type, the listener must be a ListSelectionListener,
            // TableModelListener and KeyListener, or the casts below throw ClassCastException; a
            // null listener is ignored.
            this.pl = pl;

            // カラムモデルにリスナ追加
            columnModel.addColumnModelListener(pl);
            // 選択モデルにリスナ追加
            selectionModel.addListSelectionListener( (ListSelectionListener) pl);

            // データテーブルモデルにリスナ追加
            dataModel.addTableModelListener((TableModelListener) pl);

            // キーリスナを追加
            addKeyListener((KeyListener) pl);
        }
    }

    /**
     * 物理名を取得するメソッド
     * @param row int
     * @param col int
     * @return String
     */
    public String getColumnObjectName(int row, int col) {
        // Fields are rows here, so the field list is indexed by row and col is not used.
        return ( ( (TableDataColumn) (columnModel.tableDataColumns.get(row))).
                physicalName);
    }

    /**
     * 基本レコードを削除するメソッド
     */
    public void deleteRow(WedgeDataRecord dr) {
        // Commits any pending edit and removes the editor before the record is deleted from the
        // model.
        editingStopped(new ChangeEvent(this)); //エディタ強制停止
        dataModel.delete(dr, 0);
    }

    /** タイトル部の幅を設定するメソッド
     * @param width int
     */
    public void setTitleWidth(int width) {
        titleWidth = width;
    }

    /**
     * セルエディタを取得するメソッド
     * @param row int
     * @param column int
     * @return TableCellEditor
     */
    public TableCellEditor getCellEditor(int row, int column) {
        // Editors come from the row's field, since each row has its own input type; the default
        // editor for the column class is only a fallback when the row has none.
        TableCellEditor tce = columnModel.getEditorComponent(row);
        if (tce == null) {
            tce = getDefaultEditor(getColumnClass(column));
        }
        return tce;
    }

    /***
     * セルレンダラーを取得するメソッド
     * @param row int
     * @param column int
     * @return TableCellRenderer
     */
    public TableCellRenderer getCellRenderer(int row, int column) {
        // Column 0 uses the inherited lookup rather than the per-row renderers; initialize
        // attaches Cell0Renderer to that column.
        if (column == 0) {
            return super.getCellRenderer(row, column);
        }
        TableCellRenderer tcre = columnModel.getRendererComponent(row);
        if (tcre == null) {
            tcre = getDefaultRenderer(getColumnClass(column));
        }
        return tcre;
    }

    /**
     * 選択行があるかを調べるメソッド
     * @return boolean
     */
    public boolean getExistsSelection() {
        // 0行指定でnullの場合には選択行が存在しない。
        if (getSelectedRow() >= 0 && dataModel.getRowCount() > getSelectedRow()) {
            // Because getSelectedRow reports 0 when nothing is selected, this is true whenever the
            // model has a row: no selection with 5 rows gives true, and 0 rows gives false.
            return true;
        }
        return false;
    }

    /***
     * 選択行のレコードを取得するメソッド
     * @return WedgeDataRecord
     */
    public WedgeDataRecord getSelectedRecord() {
        // Element 0 of the model's record is returned whatever row is selected; the previous and
        // next lookups below return the same element.
        return (WedgeDataRecord) dataModel.record.getObject(0);
    }

    /**
     * 選択行の前行のレコードを取得するメソッド
     * @return WedgeDataRecord
     */
    public WedgeDataRecord getPrevRecord() {
        return (WedgeDataRecord) dataModel.record.getObject(0);
    }

    /**
     * 選択行の次行のレコードを取得するメソッド
     * @return WedgeDataRecord
     */
    public WedgeDataRecord getNextRecord() {
        return (WedgeDataRecord) dataModel.record.getObject(0);
    }

    /**
     * 選択行を設定するメソッド
     * @param row ヘッダテーブルは常時一行とみなす
     */
    public void setSelectionRow(int row) {
        // A row of 0 or less selects row 0; otherwise the interval row-1..row is added, and under
        // single selection only its last index stays selected, so 3 selects row 3.
        if ( (row - 1) < 0) {
            selectionModel.addSelectionInterval(0, 0);
        }
        else {
            selectionModel.addSelectionInterval(row - 1, row);
        }
    }

    /**
     * 選択行を取得するメソッド
     * @return int 選択行
     */
    public int getSelectedRow() {
        // Maps no selection (-1) to row 0 so callers get a usable index.
        if (super.getSelectedRow() == -1) {
            return 0;
        }
        return super.getSelectedRow();
    }

    /**
     * テーブル左端のタイトル列のレンダラクラス
     */

    static class Cell0Renderer
        extends DefaultTableCellRenderer {

        private final HeaderTable table;


        public Cell0Renderer(HeaderTable table) {
            this.table = table;
            setBackground(ColorManager.COLOR_READONLY_BACK);
            setBorder(new EtchedBorder(javax.swing.border.EtchedBorder.
                                       LOWERED));
            setRequestFocusEnabled(false);
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {

            // isSelected and hasFocus are ignored and the constructor's background and border are
            // kept, so a label looks the same whether or not its row is selected; only the font
            // and value change per call.
            setFont(table.getFont());
            setValue(value);
            return this;
        }
    }



    /**
     * キー入力処理を行うメソッド
     * @param e このテーブルのキーイベント
     */
    public void processKeyEvent(KeyEvent e) {
        super.processKeyEvent(e);
        // On the release of Enter or Tab while the column anchor is the title column and this
        // table has focus, a synthetic Tab press with the original modifiers goes through the
        // normal handling, so the cursor moves one more cell on from the title column.
        if ( (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_TAB) &&
            e.getID() == KeyEvent.KEY_RELEASED &&
            getColumnModel().getSelectionModel().getAnchorSelectionIndex() == 0 &&
            hasFocus()) {
            super.processKeyEvent(new KeyEvent(this, KeyEvent.KEY_PRESSED,
                                               4L,
                                               e.getModifiers(), KeyEvent.VK_TAB));
        }
    }


}
