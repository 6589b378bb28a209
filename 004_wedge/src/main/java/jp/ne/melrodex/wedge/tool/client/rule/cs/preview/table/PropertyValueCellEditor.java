/*
 * Supplies the editor for a property value column and picks a different editor component for each
 * row. getTableCellEditorComponent reads the row's value type from the NAME/COMPONENT_PROPERTY
 * master record. It switches editorComponent to a text, number, fixed-list combo or editable combo
 * editor, fills the combo items and loads the cell value into it. The other editing calls (value,
 * editability, selection, stop, cancel) are forwarded to whichever editor was chosen last, so
 * their answers follow the most recent getTableCellEditorComponent call. The editors are built
 * once in initialize and reused for every row, and terminate drops the references.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview.table;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DesignerMain;

/**
 * プロパティ値列用セルエディタ
 *
 */
public class PropertyValueCellEditor extends AbstractCellEditor implements TableCellEditor, DCellEditorInterface {

    /**
     * 現在使用しているエディタコンポーネントの基準型
     */
    protected DCellEditorComponentInterface editorComponent = null;

    /**
     * 編集モードを開始するためのクリック数。初期値は1。
     */
    protected int clickCountToStart = 1;
    /**
     * デフォルトのエディタコンポーネント
     */
    private DefaultCellEditorComponent defaultEditor = null;
    /*
     * コンボボックス型のエディタコンポーネント
     */
    private ComboBoxCellEditorComponent comboBoxEditor = null;
    /*
     *編集可能コンボボックス型のエディタコンポーネント
     */
    private EditableComboBoxCellEditorComponent editableComboBoxEditor = null;
    /**
     * Shared number editor, chosen for value types 1, 70, 90 and 91.
     */
    private NumberCellEditorComponent numberEditor = null;
    
    private JButton buttonEditor = null;
    	
    
    private String buttonEditorValue = null;
 

    /**
     * プロパティ項目名マスタ
     */
    private WedgeRecord nameMasterRecord = null;
   
    /**
     * The constructor reads the property name master through this object's program manager, so it
     * must not be null when passed in.
     */
    private DesignerMain designerMain = null;

    /**
     * 終了時処理
     */
    public void terminate() {
        // After this runs, editorComponent is null and the forwarding methods below have nothing
        // to call, so it belongs after editing is over.
        designerMain = null;
        nameMasterRecord = null;
        buttonEditorValue = null;
        numberEditor = null;
        buttonEditor = null;
        comboBoxEditor = null;
        defaultEditor = null;
        editorComponent = null;
    }
    /**
     * The finally block makes sure the superclass finalizer still runs if terminate throws.
     */
    public void finalize() throws Throwable {
        try {
            terminate();
        } finally {
            super.finalize();
        }
    }
    /**
     * コンストラクタ
     * @param arg_designerMain 最上位クラス
     */
    public PropertyValueCellEditor(DesignerMain arg_designerMain) {
        // メンバ変数に代入
        designerMain = arg_designerMain;
        // The master is read once, at construction. The table's row index is later used as an
        // index into this record, so its entries must be in the same order as the table rows.
        nameMasterRecord = designerMain.getProgramManager().data.getObject("NAME", "COMPONENT_PROPERTY");
        // 初期化する
        initialize();
    }
    /**
     * 初期化
     */
    public void initialize() {
        // Every editor is given this editor as its owner. The editors are built once and reused
        // for all rows, which is why the combo editors are emptied before each refill.
        defaultEditor = new DefaultCellEditorComponent(this);
        numberEditor = new NumberCellEditorComponent(this);
        comboBoxEditor = new ComboBoxCellEditorComponent(this);
        // This look-and-feel client property is set only on the fixed-list combo editor, not on
        // the editable one.
        comboBoxEditor.putClientProperty("JComboBox.lightweightKeyboardNavigation", "Lightweight");
        editableComboBoxEditor = new EditableComboBoxCellEditorComponent(this);
     	buttonEditor = new JButton();
        // Starting on the default editor gives the forwarding methods a target before any cell has
        // been edited.
        editorComponent = defaultEditor;
    }
    /**
     * セルのエディタコンポーネントを取得する
    
     * @param table テーブルパネル（親）
     * @param arg_value 値（Object型）
     * @param isSelected セルが選択されているかどうか
     * @param row 行位置
     * @param column 列位置
     * @return セルのエディタ
     */
    public Component getTableCellEditorComponent(
        JTable table,
        Object arg_value,
        boolean isSelected,
        int row,
        int column) {

        // The row's type is the VALUE field of the master entry at the same index, parsed as an
        // int. A non-numeric value throws NumberFormatException, and the catch below rethrows it
        // unchanged.
        try {
            // プロパティ項目によってエディタを決定する
            int value_type = Integer.parseInt(nameMasterRecord.getObject(row).getObject("VALUE").getValue());
            // For example, a master entry whose VALUE is "30" selects comboBoxEditor filled with
            // the seven border names below. An unlisted value such as 5 falls to default and gets
            // the plain text editor.
            switch (value_type) {
                case 0 : // テキスト
                	editorComponent = defaultEditor;
                    break;
                case 1 : // 左インデント
                case 70 : // Y軸タイトル幅
                case 90 : // 折れ線の太さの設定
                case 91 : // 折れ線の種類の設定
                	// These four numeric property types share one number editor and need no item
                	// list.
                	editorComponent = numberEditor;
                    break;
                // The same comboBoxEditor serves types 3, 30 and the true/false group.
                // removeAllItems comes first so the list from the previously edited row does not
                // remain.
                case 3 : // 左右の寄せの設定
                    // エディタの生成
                    comboBoxEditor.removeAllItems();
                    // アイテムの追加
                    comboBoxEditor.addItem("Left");
                    comboBoxEditor.addItem("Center");
                    comboBoxEditor.addItem("Right");
                    comboBoxEditor.addItem("Leading");
                    comboBoxEditor.addItem("Trailing");
                    // エディタ
                    editorComponent = comboBoxEditor;
                    break;
                case 10 : // 文字色の設定
                case 11 : // 背景色の設定
                case 20 : // 軸の線の色の設定
                case 21 : // グラフの線の色の設定
                    // エディタの生成
                	editableComboBoxEditor.removeAllItems();
                	// Set on every use, so the user can type a value that is not in the list as
                	// well as pick one of the fourteen names below.
                	editableComboBoxEditor.setEditable(true);
                    // アイテムを追加する
                	editableComboBoxEditor.addItem("white");
                	editableComboBoxEditor.addItem("lightgray");
                	editableComboBoxEditor.addItem("gray");
                	editableComboBoxEditor.addItem("darkgray");
                	editableComboBoxEditor.addItem("black");
                	editableComboBoxEditor.addItem("red");
                	editableComboBoxEditor.addItem("pink");
                	editableComboBoxEditor.addItem("orange");
                	editableComboBoxEditor.addItem("yellow");
                	editableComboBoxEditor.addItem("green");
                	editableComboBoxEditor.addItem("magenta");
                	editableComboBoxEditor.addItem("cyan");
                	editableComboBoxEditor.addItem("blue");
                	editableComboBoxEditor.addItem("default");
                    // エディタを決定する
                	editorComponent = editableComboBoxEditor;
                	break;
                case 30 : // 枠線の種類の設定
                	// エディタの生成
                    comboBoxEditor.removeAllItems();
                    // アイテムの追加
                    comboBoxEditor.addItem("EtchedRaised");
                    comboBoxEditor.addItem("EtchedLowered");
                    comboBoxEditor.addItem("BevelLowered");
                    comboBoxEditor.addItem("BevelRaised");
                    comboBoxEditor.addItem("SoftbevelLowered");
                    comboBoxEditor.addItem("SoftbevelRaised");
                    comboBoxEditor.addItem("Lined");
                    // エディタ
                    editorComponent = comboBoxEditor;
                    break;
                // These display on/off style types all share a two-item True/False list in
                // comboBoxEditor.
                case 40 : // ラベルをY軸の右側に表示するかどうか
                case 41 : // 目盛りをY軸の左側に表示するかどうか
                case 50 : // Y軸の目盛り線を表示するかどうかの設定
                case 60 : // ラベルを表示するかどうか
                case 80 : // 軸の線を表示するかどうかの設定
                case 81 : // 軸の目盛りを表示するかどうかの設定
                case 82 : // 軸の目盛りの方向の設定
                case 83 : // グラフの線を表示するかどうかの設定
                case 84 : // 表示するデータの項目を決定する
                case 85 : // データを傾けて表示するかどうか
                    // エディタの生成
                	 comboBoxEditor.removeAllItems();
                	// アイテムの追加
                	 comboBoxEditor.addItem("True");
                	 comboBoxEditor.addItem("False");
                    // エディタ
                    editorComponent = comboBoxEditor;
                    break;
                // Any type not listed above is edited as plain text.
                default:
                    editorComponent = defaultEditor;
                    break;
            }
            // 値を設定する
        	editorComponent.setValue(arg_value);
        } catch (Throwable pThrowable) {
            // The exception is passed on unchanged, so a parse failure or a failure in an editor
            // reaches the caller.
            throw pThrowable;
        }
        // Each editor component must be a Component subclass, or this cast throws
        // ClassCastException.
        return (Component) editorComponent;
    }
    /**
     * このオブジェクトに関連付けられているコンポーネントを返します。
     */
    public Component getComponent() {
        // Returns the editor chosen for the last edited row, which is the default editor before
        // any edit.
        return (Component) editorComponent;
    }

    /**
     * 編集モードを開始するクリック数を設定します。
     */
    public void setClickCountToStart(int count) {
        clickCountToStart = count;
    }

    /**
     * 編集モードを開始するためのクリック数を返します。
     */
    public int getClickCountToStart() {
        return clickCountToStart;
    }

    /**
      * 現在のエディタ値を返します。
     */
    public Object getCellEditorValue() {

        // 取得し結果を返す
        return editorComponent.getCellEditorValue();
    }

    /**
     * anEvent セルの編集に使用されるイベント、
     * または編集が必要でないことを示す null をセルに配置します
     * 
     * 
     * 指定されたコンポーネントが現在の状態を編集できる場合、true
     *      false（編集中フラグ）
     */
    public boolean isCellEditable(EventObject anEvent) {
        // Answered by the current editor component, so the result depends on which editor the last
        // getTableCellEditorComponent call chose.
        return editorComponent.isCellEditable(anEvent);
    }

    /**
     * 編集中の項目が指定されたイベントによって選択されるべきかどうかを
     * 返します。「選択」とは、一般的には、内容が強調表示されて入力の準備ができて
     * いることを意味します。
     * @param anEvent セルの選択に使用される <B>MouseEvent</B> または null
     * @return セルを選択する場合は、true
     */
    public boolean shouldSelectCell(EventObject anEvent) {
        return editorComponent.shouldSelectCell(anEvent);
    }

    /**
     * 現在の編集を停止します。
     * @return 編集が受け付けられる場合は、true
     * 
     */
    public boolean stopCellEditing() {
        // The chosen editor decides. A false result keeps the cell in editing mode under the
        // TableCellEditor contract.
        return editorComponent.stopCellEditing();
    }

    /**
     * 現在の編集を停止し、フィールドをリバートします。
     */
    public void cancelCellEditing() {
        editorComponent.cancelCellEditing();
    }

    /**
     * EditorEvent を CellEditorListener に送出します。
     */
    public void fireEditingStopped() {
        // Makes the protected AbstractCellEditor notifier public, so code holding a reference to
        // this editor can tell the table's listeners that editing stopped.
        super.fireEditingStopped();
    }

    /**
     * ChangeEvent を CellEditorListener に送出します。
     */
    public void fireEditingCanceled() {
        // Public for the same reason as fireEditingStopped, for the cancel notification.
        super.fireEditingCanceled();
    }
}
