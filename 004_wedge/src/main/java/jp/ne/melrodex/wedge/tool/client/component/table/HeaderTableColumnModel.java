/*
 * Builds and holds one cell editor and one renderer per defined field, stored in the same order as
 * tableDataColumns so that index i in all three lists refers to the same field. It serves them by
 * that index to HeaderTable, which passes its row number. The call order is setDefinition, then
 * initialize to create the editors and renderers, then addColumnModelListener, which registers the
 * listener for column events and with every editor. Column headers are left blank because
 * getHeaderValue supplies the field labels, which are drawn in the rows instead.
 */
package jp.ne.melrodex.wedge.tool.client.component.table;

import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.event.TableColumnModelListener;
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
 * Title: テーブルカラムの定義情報、生成の基となる定義情報を保持します。
 * </p>
 * <p>
 *
 * Description: プログラムのユーザGUI画面上のコンポーネントです。
 *  Java/Swing データテーブル
 * </p>
 */

public final class HeaderTableColumnModel
        extends TableColumnModel {

    /** レンダラとエディタ */
    protected Vector editorComponents;
    protected Vector rendererComponents;

    /** プログラムコントロールクラス */
    protected ProgramManager pm;

    /** 行ヘッダ情報保持クラス */
    protected WedgeRecord wedgeRecord;

    protected Element element; // 定義情報

    /** リスナ保持クラス */
    protected TablePanelListener tl;


    /**
    * コンストラクタ
    */
    public HeaderTableColumnModel() {

    }

    /**
    * コンストラクタ
    */
    public HeaderTableColumnModel(Element definition, WedgeRecord wedgeRecord,
                                  BaseTable table) {
        setDefinition(definition, wedgeRecord, table);
    }

    /**
     * 定義情報の登録メソッド
     * @param definition Element 定義情報
     * @param wedgeRecord WedgeRecord
     * @param table HeaderTableColumnModelを使用する
     *              テーブルを表すテーブルクラス
     */
    public void setDefinition(Element definition, WedgeRecord wedgeRecord,
                              BaseTable table) {
        super.setDefinition(definition, wedgeRecord, table);
        this.wedgeRecord = wedgeRecord;
        this.element = definition;
    }

    /**
     * 情報の初期化を行うメソッド
     * @param pm ProgramManager
     */
    public void initialize(ProgramManager pm) {
        this.pm = pm;

        super.initialize(pm);

        // The loop below adds exactly one editor and one renderer per field, keeping both vectors
        // parallel to tableDataColumns.
        editorComponents = new Vector(tableDataColumns.size());
        rendererComponents = new Vector(tableDataColumns.size());

        // ICONを取得
        Element[] icons = element.getChilds("icon");

        for (int i = 0; i < tableDataColumns.size(); i++) {
            String type = ( (TableDataColumn) (tableDataColumns.get(i))).
                          inputType;

            // 一覧類タイプの取得
            if (type.equals("text")) {
                // Types "text" and "none", and any unrecognised type, all get a plain text field
                // editor.
                editorComponents.add(new TableEditor(new BaseTextField(),
                                                     table));
            }
            else if (type.equals("combo")) {
                JComboBox box = ( (TableDataColumn) tableDataColumns.get(i)).
                                comboBox;
                // "combo" forces the field's own combo box to be non-editable, while "edit_combo"
                // wraps the same kind of box unchanged; in both cases the editor shares the box
                // with its TableDataColumn.
                box.setEditable(false);
                editorComponents.add(new TableEditor(( (TableDataColumn)
                        tableDataColumns.get(i)).comboBox, table));
            }
            else if (type.equals("edit_combo")) {
                editorComponents.add(new TableEditor(( (TableDataColumn)
                        tableDataColumns.get(i)).comboBox, table));
            }

            else if (type.equals("dialog")) {
                String name = ( (TableDataColumn) tableDataColumns.get(i)).
                              physicalName;
                String dialogName = ( (TableDataColumn) tableDataColumns.get(i)).
                                    dialogName;
                // "dialog" uses a text-plus-button panel bound to the field's physical name and
                // dialog name, and it is the only editor built with the listener tl.
                editorComponents.add(new TableEditor(new
                        TableButtonPanel(name, dialogName), tl, table));
            }

            else if (type.equals("none")) {
                editorComponents.add(new TableEditor(new BaseTextField(), table));
            }
            else {
                editorComponents.add(new TableEditor(new BaseTextField(),
                        table));
            }

            // レンダラー作成・初期化
            rendererComponents.add(new TableHeaderRenderer( (TableDataColumn)
                    tableDataColumns.get(i), errors, icons));
        }
    }

    /**
    * 終了メソッド
    */
    public void terminate() {
        super.terminate();
        editorComponents = null;
    }

    /** TableColumnModelListener のクラス（遅延取得） */
    static Class tableColumnModelListenerClass;

    /**
     * テーブル内イベントリスナーの追加メソッド
     * @param tl TablePanelListener
     */
    public void addColumnModelListener(TablePanelListener tl) {
        // The Class key is resolved once through classForName and then cached; the listener must
        // implement TableColumnModelListener or the cast throws ClassCastException. Each editor
        // created in initialize then gets the same listener, so initialize must already have run.
        this.tl = tl;
        // ColumnModel用イベントリスナー
        listenerList.add( (tableColumnModelListenerClass == null) ?
                         (tableColumnModelListenerClass =
                          classForName("javax.swing.event.TableColumnModelListener"))
                         : tableColumnModelListenerClass,
                         (TableColumnModelListener) tl);

        // エディタ
        for (int i = 0; i < editorComponents.size(); i++) {
            ( (TableEditor) editorComponents.get(i)).addCellEditorListener(tl);
        }
    }

    /**
     * エディタを取得するメソッド
     * @param i int
     * @return TableEditor
     */
    public TableEditor getEditorComponent(int i) {
        // i is a HeaderTable row, that is, a field index; Vector.get throws
        // ArrayIndexOutOfBoundsException outside 0..size-1.
        return (TableEditor) editorComponents.get(i);
    }

    /**
     * レンダラを取得するメソッド
     * @param i int
     * @return TableRenderer
     */
    public TableRenderer getRendererComponent(int i) {
        return (TableRenderer) rendererComponents.get(i);
    }

    /**
     * ヘッダとして取得するメソッド
     * @param i int
     * @return Object
     */
    public Object getHeaderValue(int i) {
        // Supplies the label that HeaderTableModel returns for column 0 of row i.
        return ((TableDataColumn) (tableDataColumns.get(i))).label;
    }

    /**
     * カラムの追加（デフォルト）
     */
    public void addColumn(TableColumn column, TableDataColumn attr) {
        // A null attribute is rejected before anything is stored. Otherwise the attribute is keyed
        // by physical name in dataColumns and appended to the ordered list, so a repeated name
        // replaces the map entry while the list keeps both.
        if (attr == null) {
            throw new IllegalArgumentException("Object is null");
        }
        else {
            dataColumns.put(attr.physicalName, attr);
            tableDataColumns.add(attr);
            column.setHeaderValue("");
            super.addColumnDefault(column);
        }
    }

    static Class classForName(String s) {

        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException classnotfoundexception) {
            // A missing class is rethrown as NoClassDefFoundError with the same message, so
            // callers need not handle a checked exception.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

}
