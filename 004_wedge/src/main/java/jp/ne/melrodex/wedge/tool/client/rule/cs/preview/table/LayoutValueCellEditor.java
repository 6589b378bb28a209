/*
 * A Swing table cell editor for the layout-value table that picks an editor component by row and
 * forwards every CellEditor call to it. The row chosen in getTableCellEditorComponent is stored in
 * the shared editorComponent field. Later calls for value, editability, selection, stop and cancel
 * all use that field, so they act on the component picked for the most recently prepared cell.
 * Each component is built with this instance. The public fireEditingStopped and
 * fireEditingCanceled methods let such a holder notify the table's listeners through
 * AbstractCellEditor.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview.table;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DesignerMain;

/**
 * JavaCSデザイナーの「配置編集」タブパネルのセルエディター。<p>
 */
public class LayoutValueCellEditor extends AbstractCellEditor implements TableCellEditor, DCellEditorInterface
{
/**
 * エディターコンポーネント
 */
    protected DCellEditorComponentInterface editorComponent = null;

/**
 * クリック回数。<p>
 */
    protected int clickCountToStart = 1;

/**
 * デフォルトのセルエディタ
 */
    private DefaultCellEditorComponent defaultEditor = null;
/**
 * 固定メニューのセルエディタ
 */
    private ComboBoxCellEditorComponent comboBoxEditor = null;
/**
 * 可変メニューのセルエディタ
 */
    private EditableComboBoxCellEditorComponent editableComboBoxEditor = null;
/**
 * 数値のセルエディタ
 */
    private NumberCellEditorComponent numberEditor = null;

/**
 * ボタンエディタ
 */
    private JButton buttonEditor = null;
/**
 * ボタンクリックで入力される値
 */
    private String buttonEditorValue = null;

/**
 * コンポーネントプロパティ定義集のマスターレコード。<p>
 * コンストラクタでDesignerMainから取得する。<br>
 */
    private WedgeRecord nameMasterRecord = null;

/**
 * デザイナーへの逆参照ポインタ
 */
    private DesignerMain designerMain = null;

/**
 * 終了処理を行う。<p>
 * インスタンスが不要になったときに呼び出す。<br>
 */
    public void terminate()
    {
        // Drops the references so the designer, record and components can be released; afterwards
        // editorComponent is null, so any delegating method called later throws
        // NullPointerException.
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
 * インスタンスが破棄される時に呼び出され、終了処理を行う。<p>
 * @exception   Throwable   スーパクラスのfinalize()が投げた例外
 * @see         java.lang.Object#finalize()
 */
    public void finalize() throws Throwable
    {
        try
        {
            // The finally block ensures the superclass finalizer still runs even if terminate
            // throws.
            terminate();
        }
        finally
        {
            super.finalize();
        }
    }

/**
 * コンストラクタ。<p>
 * デザイナーへの参照を保持し、定義集のマスターレコードを取得してエディタを初期化する。<br>
 * @param       designerMain      デザイナーのメインクラスのインスタンス
 */
    public LayoutValueCellEditor(DesignerMain designerMain)
    {
        super();

        this.designerMain = designerMain;

        // Fetches the master record from the program manager's data using these two keys, so the
        // designer's program manager must already be available when this editor is constructed.
        nameMasterRecord = designerMain.getProgramManager().data.getObject("NAME", "COMPONENT_PROPERTY");   //コンポーネントプロパティ定義集

        //エディタ・コンポーネント
        initialize();
    }

/**
 * ＧＵＩコンポーネントの初期化を行う。
 * 個々のエディタコンポーネントを生成する。
 */
    public void initialize()
    {
        // Each component is created once here and reused for every cell of its kind, rather than
        // built per edit.
        defaultEditor = new DefaultCellEditorComponent(this);

        numberEditor  = new NumberCellEditorComponent(this);

        //固定メニュー・コンポーネント
        comboBoxEditor = new ComboBoxCellEditorComponent(this);
        ((JComponent)comboBoxEditor).putClientProperty("JComboBox.lightweightKeyboardNavigation", "Lightweight");

        //可変メニュー・コンポーネント
        editableComboBoxEditor = new EditableComboBoxCellEditorComponent(this);

        //ボタンエディタ
        buttonEditor = new JButton();

        // Starting on the default editor gives getComponent and the delegating methods a target
        // before any cell has been prepared.
        editorComponent = defaultEditor;
    }

/**
 * 指定したセルのエディタを返す。
 * 論理名・物理名・テキストの行はデフォルトエディタ、位置・サイズの行は数値エディタを使い、
 * 初期値を設定する。
 * @param   table  テーブル
 * @param   value   初期値
 * @param   isSelected 選択済みか?
 * @param   row   行インデックス(0-)
 * @param   column   列インデックス(0-)
 * @return  セルエディタのコンポーネント
 * @see    javax.swing.table.TableCellEditor#getTableCellEditorComponent(JTable, Object, boolean, int, int)
 */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        // Only the row index chooses the editor; the column is ignored. For example, row 4 (Y)
        // selects numberEditor, row 1 selects defaultEditor, and row 9 falls to the default
        // branch.
        switch(row)
        {
            case 0:     //論理名
            case 1:     //物理名
            case 2:     //テキスト
                editorComponent = defaultEditor;
                break;

            case 3:     //X座標
            case 4:     //Y座標
            case 5:     //Width
            case 6:     //Height
                editorComponent = numberEditor;
                break;

            default:
                editorComponent = defaultEditor;
                break;
        }

        // The value is loaded into the component before it is returned. Because the same instance
        // serves every cell of that kind, it carries the current cell's value, not the previous
        // one's.
        editorComponent.setValue(value);
        return (Component)editorComponent;
    }

/**
 * GUI部品の取得
 * このエディタで現在使用しているGUI部品を返す。<br>
 * <br>
 * @return 現在のエディタコンポーネント
 */
    public Component getComponent()
    {
        // Returns whichever component the last getTableCellEditorComponent call selected, or the
        // default editor if none has run yet.
        return (Component)editorComponent;
    }

/**
 * 編集を開始するために必要なマウスのクリック回数を設定する。
 * <p>
 *
 * @param count  編集を開始のためのクリック回数
 */
    public void setClickCountToStart(int count)
    {
        clickCountToStart = count;
    }

/**
 * 編集を開始するために必要なマウスのクリック回数を返す。
 * デフォルトは１クリック。
 * <p>
 *
 * @return 編集を開始するためのクリック回数
 */
    public int getClickCountToStart()
    {
        return clickCountToStart;
    }

/**
 * 現在のエディタコンポーネントが保持する値を返す。<br>
 * <br>
 * @return  エディタの値
 */
    public Object getCellEditorValue()
    {
        // JTable reads this after a successful stop, so the value comes from the component that
        // edited the cell.
        return editorComponent.getCellEditorValue();
    }

/**
 * 編集を開始するための制御用メソッド(CellEditor)。<br>
 * @param anEvent  イベントオブジェクト
 * @return セルが編集可能か否か。
 */
    public boolean isCellEditable(EventObject anEvent)
    {
        // Editability is decided entirely by the current component.
        return editorComponent.isCellEditable(anEvent);
    }

/**
 * 選択状態にするかどうかを返す(CellEditor)。<br>
 *
 * @param anEvent イベントオブジェクト
 * @return セルを選択状態にするか否か
 */
    public boolean shouldSelectCell(EventObject anEvent)
    {
        return editorComponent.shouldSelectCell(anEvent);
    }

/**
 * テーブルの編集を停止する。
 *
 * @return セルの編集停止を許すか否かを示すboolean型の値
 */
    public boolean stopCellEditing()
    {
        // The current component decides whether editing may stop, and JTable receives that result
        // unchanged.
        return editorComponent.stopCellEditing();
    }

/**
 * 編集を中止する。(CellEditor)
 *
 */
    public void cancelCellEditing()
    {
        editorComponent.cancelCellEditing();
    }

/**
 * インタフェースDCellEditorInterface実装
 */
    public void fireEditingStopped()
    {
        // Exposes the protected AbstractCellEditor notification publicly, so a component holding
        // this editor can tell the table that editing has ended.
        super.fireEditingStopped();
    }

/**
 * インタフェースDCellEditorInterface実装
 */
    public void fireEditingCanceled()
    {
        // Likewise exposes the cancel notification so a component can report an abandoned edit to
        // the table's listeners.
        super.fireEditingCanceled();
    }

}
