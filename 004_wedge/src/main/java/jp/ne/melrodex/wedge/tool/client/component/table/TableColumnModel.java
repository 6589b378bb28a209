package jp.ne.melrodex.wedge.tool.client.component.table;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseTable;
import jp.ne.melrodex.wedge.tool.client.base.BaseTextField;
import jp.ne.melrodex.wedge.tool.client.listener.TablePanelListener;

/**
 * <p>
 *
 * Title: テーブル定義の &lt;fields&gt; からカラムを生成し、カラムの定義情報を保持します。
 * </p>
 * <p>
 *
 * Description: プログラムのユーザGUI画面上のコンポーネントです。
 *  Java/Swing データテーブル
 * </p>
 */
public class TableColumnModel
        extends DefaultTableColumnModel {

    /** カラム定義 (TableDataColumn) をモデル上の列順に保持 */
    public Vector tableDataColumns = new Vector();

    /** カラム定義 (TableDataColumn) をフィールド名で保持 */
    public Hashtable dataColumns = new Hashtable();

    /** エラーとして表示する値（テーブルモデルが返すエラー値） */
    protected Vector errors = new Vector();

    /** このカラムモデルを使用するテーブル */
    protected BaseTable table;

    /** 定義情報 &lt;fields&gt; */
    protected Element definition;

    /** 共通の定義情報 &lt;field-set&gt; （あればこちらの field を使う） */
    protected Element fieldSetDef;

    /** 行ヘッダ情報 */
    protected WedgeRecord wedgeRecord;

    /**
     * コンストラクタ
     */
    public TableColumnModel() {
        // Every renderer is given this same vector, so values added later are seen by all columns.
        errors.add("!Error");
    }

    /**
     * 定義情報の登録メソッド
     * @param definition Element &lt;fields&gt; 定義情報
     * @param wedgeRecord WedgeRecord
     * @param table このカラムモデルを使用するテーブル
     */
    public void setDefinition(Element definition, WedgeRecord wedgeRecord,
                              BaseTable table) {
        // These are only stored here; initialize reads them, so this must be called first.
        this.definition = definition;
        this.wedgeRecord = wedgeRecord;
        this.table = table;
    }

    /**
     * 共通の field-set 定義を登録するメソッド（initialize の前に呼ぶ）
     * @param fieldSetDef Element
     */
    public void setFieldSetDef(Element fieldSetDef) {
        this.fieldSetDef = fieldSetDef;
    }

    /**
     * field 定義ごとにカラム、レンダラ、エディタを作成するメソッド
     * @param pm ProgramManager
     */
    public void initialize(ProgramManager pm) {
        // The field-set's fields replace those of the table definition; icons stay with the
        // table definition.
        Element fieldsDef = (fieldSetDef != null) ? fieldSetDef : definition;
        Element[] fields = fieldsDef.getChilds("field");
        // Icons are always read from definition, so setDefinition is required even when a
        // field-set is used.
        Element[] icons = definition.getChilds("icon");

        for (int i = 0; i < fields.length; i++) {
            // i is both the column's model index and its position in tableDataColumns, and
            // getEditBeforeRule relies on that.
            TableDataColumn attr = new TableDataColumn(fields[i], i, pm);
            TableColumn column = new TableColumn(i, attr.width);
            // The identifier is the physical name, which getColumnIndex matches.
            column.setIdentifier(attr.physicalName);
            column.setCellRenderer(new TableRenderer(attr, errors, icons));
            column.setCellEditor(createEditor(attr));
            addColumn(column, attr);
        }
    }

    /**
     * 入力の種類に合ったエディタを作成するメソッド
     * @param attr TableDataColumn
     * @return TableEditor
     */
    protected TableEditor createEditor(TableDataColumn attr) {
        if (attr.inputType.equals("combo")) {
            // A plain combo accepts only the listed values.
            attr.comboBox.setEditable(false);
            return new TableEditor(attr.comboBox, table);
        }
        else if (attr.inputType.equals("edit_combo")) {
            return new TableEditor(attr.comboBox, table);
        }
        else if (attr.inputType.equals("dialog")) {
            // The listener is handed to the button panel when addColumnModelListener runs.
            return new TableEditor(new TableButtonPanel(attr.physicalName,
                    attr.dialogName), null, table);
        }
        // "text", "none" and unknown types edit in a text field.
        return new TableEditor(new BaseTextField(), table);
    }

    /**
     * 終了メソッド
     */
    public void terminate() {
        // After this, getColumnIndex and getEditBeforeRule throw on the nulled collections.
        tableDataColumns = null;
        dataColumns = null;
        table = null;
        definition = null;
        fieldSetDef = null;
        wedgeRecord = null;
    }

    /**
     * テーブル内イベントリスナーの追加メソッド
     * @param tl TablePanelListener （TableColumnModelListener であること）
     */
    public void addColumnModelListener(TablePanelListener tl) {
        // tl must also implement TableColumnModelListener, or this cast throws ClassCastException.
        addColumnModelListener((TableColumnModelListener) tl);

        // エディタ
        for (int i = 0; i < tableColumns.size(); i++) {
            // Only columns present now get the editor listener; columns added later do not.
            Object editor = tableColumns.get(i).getCellEditor();
            if (editor instanceof TableEditor) {
                ((TableEditor) editor).addCellEditorListener(tl);
            }
        }
    }

    /**
     * カラムを保持する Vector を返すメソッド
     * @return Vector TableColumn の Vector
     */
    public Vector getTableColumns() {
        return tableColumns;
    }

    /**
     * フィールド名からカラムのインデックスを返すメソッド
     * @param key String フィールド名
     * @return int 表示上の列番号。カラムとして表示されていないフィールドは定義上の
     *             位置、定義されていないフィールドは -1
     */
    public int getColumnIndex(String key) {
        // Example: field "CODE" at model index 2, moved to view column 0, returns 0. If it is not
        // shown as a column, the result is its definition position, 2.
        TableDataColumn attr = (TableDataColumn) dataColumns.get(key);
        if (attr == null) {
            return -1;
        }
        for (int i = 0; i < getColumnCount(); i++) {
            if (getColumn(i).getModelIndex() == attr.modelIndex
                && key.equals(getColumn(i).getIdentifier())) {
                return i;
            }
        }
        // The header table shows fields as rows, so its fields are found by position.
        return tableDataColumns.indexOf(attr);
    }

    /**
     * 編集前のルール名を返すメソッド
     * @param columnIndex int 表示上の列番号
     * @return String[] ルール名
     */
    public String[] getEditBeforeRule(int columnIndex) {
        // Converts the view column to its model index, since columns can be reordered while
        // tableDataColumns stays in model order.
        int modelIndex = getColumn(columnIndex).getModelIndex();
        return ((TableDataColumn) tableDataColumns.get(modelIndex)).beforeRuleName;
    }

    /**
     * カラムの追加
     * @param column TableColumn
     * @param attr TableDataColumn カラムの定義情報
     */
    public void addColumn(TableColumn column, TableDataColumn attr) {
        if (attr == null) {
            // The check runs before any map or vector changes, so a rejected add leaves the model
            // as it was.
            throw new IllegalArgumentException("Object is null");
        }
        // A repeated physical name replaces the map entry but still appends to tableDataColumns.
        dataColumns.put(attr.physicalName, attr);
        tableDataColumns.add(attr);
        column.setHeaderValue(attr.label);
        addColumnDefault(column);
    }

    /**
     * カラムの追加（デフォルト）
     * @param column TableColumn
     */
    public void addColumnDefault(TableColumn column) {
        // Columns added only here have no TableDataColumn, so getColumnIndex does not find them.
        super.addColumn(column);
    }

}
