/*
 * Edits a table cell with a single component: a text field, a combo box or a TableButtonPanel.
 * getTableCellEditorComponent clears the editing flag, calls each listener's editingBefore, loads
 * the cell value and then sets the flag. While the flag is set, Enter in the text field or a combo
 * choice ends the edit. stopCellEditing commits typed combo text, lets AbstractCellEditor fire the
 * stop events that hand the value to the table, and then calls each listener's editingAfter.
 */
package jp.ne.melrodex.wedge.tool.client.component.table;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

import jp.ne.melrodex.wedge.tool.client.base.BaseTable;
import jp.ne.melrodex.wedge.tool.client.listener.TablePanelListener;

/**
 * <p>
 *
 * Title: テーブルのセルエディタです。テキストフィールド、コンボボックス、
 * ダイアログボタン付きパネル(TableButtonPanel)のいずれかで値を編集します。
 * </p>
 * <p>
 *
 * Description: 編集開始時に TablePanelListener.editingBefore を、
 * 編集確定後に TablePanelListener.editingAfter を呼びます。
 * ダイアログの呼び出しは TableButtonPanel から TablePanelListener.editingDialog へ
 * 直接通知されます。
 * </p>
 */
public final class TableEditor
        extends AbstractCellEditor
        implements TableCellEditor {

    /** 編集に使うコンポーネント */
    protected JComponent component;

    /** このエディタを使うテーブル */
    protected BaseTable table;

    /** 編集の前後を通知するリスナ */
    protected Vector panelListeners = new Vector();

    /** 編集中か（コンボの選択で編集を確定するため） */
    protected boolean editing = false;

    /**
     * コンストラクタ（テキストフィールド、コンボボックス）
     * @param component JComponent 編集に使うコンポーネント
     * @param table BaseTable
     */
    public TableEditor(JComponent component, BaseTable table) {
        this.component = component;
        this.table = table;

        // Enter in the text field, or a choice in the combo box, ends the edit.
        ActionListener stop = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // JComboBox fires action events from setSelectedItem too, so without this guard
                // the value loaded by setValue would end the edit before it began.
                if (editing) {
                    stopCellEditing();
                }
            }
        };
        // Other components get no action listener here, so for them this class itself never ends
        // the edit from their actions.
        if (component instanceof JTextField) {
            ((JTextField) component).addActionListener(stop);
        }
        else if (component instanceof JComboBox) {
            ((JComboBox) component).addActionListener(stop);
        }
    }

    /**
     * コンストラクタ（ダイアログ）
     * @param panel TableButtonPanel ボタンでダイアログを開くパネル
     * @param tl TablePanelListener ダイアログの通知先（null なら addCellEditorListener で設定）
     * @param table BaseTable
     */
    public TableEditor(TableButtonPanel panel, TablePanelListener tl, BaseTable table) {
        this(panel, table);
        if (tl != null) {
            panel.setListener(tl);
        }
    }

    /**
     * 編集の前後を通知するリスナを追加するメソッド
     * @param tl TablePanelListener
     */
    public void addCellEditorListener(TablePanelListener tl) {
        // Null listeners are dropped, so the notification loops can cast and call every entry.
        if (tl == null) {
            return;
        }
        panelListeners.add(tl);
        // Each added listener is also handed to the button panel, which sends its dialog requests
        // there.
        if (component instanceof TableButtonPanel) {
            ((TableButtonPanel) component).setListener(tl);
        }
    }

    /**
     * 編集中の値を設定するメソッド
     * @param value String
     */
    public void setValue(String value) {
        // TableButtonPanel is tested first and JComboBox before JTextComponent, so each component
        // takes the first branch that matches its type.
        if (component instanceof TableButtonPanel) {
            ((TableButtonPanel) component).setText(value);
        }
        else if (component instanceof JComboBox) {
            JComboBox box = (JComboBox) component;
            box.setSelectedItem(value);
            // An editable combo shows its editor's text, so the editor is set too; this shows the
            // value even when it is not one of the list items.
            if (box.isEditable()) {
                box.getEditor().setItem(value);
            }
        }
        else if (component instanceof JTextComponent) {
            ((JTextComponent) component).setText(value);
        }
    }

    /**
     * 編集中の値を返すメソッド
     * @return Object String の値
     */
    public Object getCellEditorValue() {
        Object value = null;
        if (component instanceof TableButtonPanel) {
            value = ((TableButtonPanel) component).getText();
        }
        else if (component instanceof JComboBox) {
            JComboBox box = (JComboBox) component;
            // For an editable combo, the editor text is read so that typed text which has not yet
            // been committed is returned.
            value = box.isEditable() ? box.getEditor().getItem() : box.getSelectedItem();
        }
        else if (component instanceof JTextComponent) {
            value = ((JTextComponent) component).getText();
        }
        // The table models cast the value to String.
        return value == null ? "" : value.toString();
    }

    /**
     * 編集を開始するかを返すメソッド。テキストはダブルクリック、
     * コンボとダイアログはシングルクリックで開始します。
     * @param e EventObject
     * @return boolean
     */
    public boolean isCellEditable(EventObject e) {
        if (e instanceof MouseEvent && component instanceof JTextComponent) {
            // Example: a single click on a text cell returns false, a double click returns true,
            // and a key event always returns true.
            return ((MouseEvent) e).getClickCount() >= 2;
        }
        return true;
    }

    /**
     * エディタのコンポーネントを返すメソッド
     */
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        // Cleared before the listeners run and before setValue, so the combo action events fired
        // while loading the value are ignored.
        editing = false;
        ChangeEvent e = new ChangeEvent(this);
        for (int i = 0; i < panelListeners.size(); i++) {
            ((TablePanelListener) panelListeners.get(i)).editingBefore(e, table, value,
                    isSelected, row, column);
        }
        component.setFont(table.getFont());
        // A null cell value is loaded as an empty string.
        setValue(value == null ? "" : value.toString());
        editing = true;
        return component;
    }

    /**
     * 編集を確定するメソッド。テーブルへ値を書き戻した後にリスナへ通知します。
     * @return boolean
     */
    public boolean stopCellEditing() {
        // Cleared first so that the action event fired by setSelectedItem below does not call this
        // method again.
        editing = false;
        if (component instanceof JComboBox && ((JComboBox) component).isEditable()) {
            // Commits the text typed into an editable combo box.
            JComboBox box = (JComboBox) component;
            box.setSelectedItem(box.getEditor().getItem());
        }
        // AbstractCellEditor returns true here and notifies its editor listeners, so editingAfter
        // runs after those listeners have had the stop event.
        boolean result = super.stopCellEditing();
        ChangeEvent e = new ChangeEvent(this);
        for (int i = 0; i < panelListeners.size(); i++) {
            ((TablePanelListener) panelListeners.get(i)).editingAfter(e);
        }
        return result;
    }

    /**
     * 編集を取り消すメソッド
     */
    public void cancelCellEditing() {
        // A cancelled edit clears the flag but calls no editingAfter.
        editing = false;
        super.cancelCellEditing();
    }
}
