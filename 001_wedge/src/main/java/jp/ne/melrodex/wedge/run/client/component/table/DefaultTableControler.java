/*
 * Drives a table's editing and mouse behaviour. It tracks the selected row and brackets each cell
 * edit with before and after hooks that run the edited Item's events and its data check. It shows
 * selection or input messages through the manager, opens dialogs that insert, copy, delete, move
 * or add rows, and resizes rows by dragging near a row's lower edge in the row header column.
 * setViewColumnIndex must run before editingBefore and editingAfter, because both read the editing
 * row, column, item and view index it stores. mouseMoved records rowMoveIndex and rowDiff, and
 * mouseDragged reads them.
 */
package jp.ne.melrodex.wedge.run.client.component.table;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.component.table.editor.AbstractEditor;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.library.ComponentLibrary;

/**
 * DefaultTableのControlerクラスです。
 */
public class DefaultTableControler extends AbstractComponentControler implements MouseListener, ListSelectionListener,
        MouseMotionListener {

    /**
     * Result codes; editingBefore returns ERROR when another component has asked for focus.
     */
    public final static int OK = 1;
    public final static int ERROR = 2;
    public final static int CANCEL = 4;

    /**
     * Last selected row known to this controller, -1 for none; editingBefore compares it with the
     * row being edited to decide whether to send a selection event itself.
     */
    protected int selectionRow = -1;
    public int editingRow = -1;//セルエディタの行
    /**
     * A negative value makes editingAfter return 1 at once; otherwise it is the column passed to
     * fireTableCellUpdated.
     */
    public int editingColumn = -1;//セルエディタの列
    /**
     * Found by searching the column model for the column whose identifier is the edited Item;
     * stays -1 when no column matches.
     */
    private int viewColumnIndex = -1;//セルエディタのビューの列インデックス

    /**
     * editingAfter clears this when executeAfter returns any code other than 1.
     */
    protected boolean isAfterDone = false;//セルエディタのAfter実行したかどうかを識別するフラグ

    public DefaultTable table;

    // 編集中アイテムを保持
    private Item nowEditingItem = null;

    /**
     * Registers itself for row selection; removeListeners takes this listener off again.
     */
    public DefaultTableControler(Manager manager, DefaultTable table) {
        super(manager, table);
        this.table = (DefaultTable) table;

        // ListSelectionListener
        table.getSelectionModel().addListSelectionListener(this);
    }

    /**
     * 行操作のキー割り当てを設定します。
     */
    protected void putRowActionMap() {
        //レコード制御キー
        int mask = Managers.config.getTableMask();
        // A configured mask of -1 means no modifier, so the keys below bind without Ctrl, Shift
        // and the like.
        if (mask == -1) {
            mask = 0;
        }
        // Each row operation is bound only if the table enables it and its key is configured (not
        // -1). The WHEN_ANCESTOR_OF_FOCUSED_COMPONENT input map makes the key work while focus is
        // anywhere inside the table, including an open cell editor.
        if (table.isInsertEnabled) {
            int s_key = Managers.config.getTableInsertKey();
            if (s_key != -1) {
                table.getActionMap().put("ROW_INSERT", new RowActionMap(table, 3, false, true));
                table.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(s_key, mask), "ROW_INSERT");
            }
        }
        if (table.isAppendEnabled) {
            int a_key = Managers.config.getTableAppendKey();
            if (a_key != -1) {
                table.getActionMap().put("ROW_ADD", new RowActionMap(table, 2, false, true));
                table.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(a_key, mask), "ROW_ADD");
            }
        }
        if (table.isCopyEnabled) {
            int c_key = Managers.config.getTableCopyKey();
            if (c_key != -1) {
                table.getActionMap().put("ROW_COPY", new RowActionMap(table, 5, false, true));
                table.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(c_key, mask), "ROW_COPY");
            }
        }
        if (table.isDeleteEnabled) {
            int d_key = Managers.config.getTableDeleteKey();
            if (d_key != -1) {
                table.getActionMap().put("ROW_DELETE", new RowActionMap(table, 4, true, true));
                table.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(d_key, mask), "ROW_DELETE");
            }
        }
        if (table.isMoveEnabled) {
            int m_key = Managers.config.getTableMoveKey();
            if (m_key != -1) {
                table.getActionMap().put("ROW_MOVE", new RowActionMap(table, 6, true, true));
                table.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(m_key, mask), "ROW_MOVE");
            }
        }
    }

    /**
     * Drops the table and edited item before the superclass teardown; removeListeners checks table
     * for null, so it can still run afterwards.
     */
    public void terminate() {
        table = null;
        nowEditingItem = null;

        super.terminate();
    }

    public void removeListeners() {
        if (table != null) {
            table.getSelectionModel().removeListSelectionListener(this);
        }
        super.removeListeners();
    }

// ======================================================================
//   ListSelectionListener
// ======================================================================

    /**
     * 行選択イベントです。 （選択行の制御メソッド）
     */
    public void valueChanged(ListSelectionEvent e) {
        // The row actually selected is kept, not the first index of the changed range.
        selectionRow = table.getSelectedRow();

        // ListSelectionEvent
        table.fireRowSelectionChanged(e);
    }

// ======================================================================
//    セルエディタの制御
// ======================================================================
    /**
     * 現在セルエディタで編集している列インデックスと行インデックス対する項目を設定します。
     * ここで設定されたインデックスは、セルエディタのイベントで参照可能なようにするためです。
     * @param rowIndex
     * @param columnIndex
     */
    public void setViewColumnIndex(int rowIndex, int columnIndex) {
        // Called when an editor opens. For example, if the Item for columnIndex is the identifier
        // of view column 2, viewColumnIndex becomes 2.
        editingRow = rowIndex;
        editingColumn = columnIndex;

        // アイテムを保持する
        nowEditingItem = table.getItem(columnIndex);
        // Reset first so an index from an earlier edit is not kept when no column matches. The
        // match uses identity (==), so the column identifier must be the very Item object that
        // getItem returns.
        viewColumnIndex = -1;
        for (int i = 0; i < table.getColumnCount(); i++) {
            TableColumn column = (TableColumn) table.getColumnModel().getColumn(i);
            if (column.getIdentifier() == nowEditingItem) {
                viewColumnIndex = i;
                break;
            }
        }

    }

    /**
     * セルエディタ前の制御
     * @param event
     * @param table
     * @param value
     * @param isSelected
     * @param columnIndex
     * @param rowIndex
     * @return 編集開始前イベントの戻り値
     */
    public int editingBefore(ChangeEvent event, JTable table, Object value, boolean isSelected, int rowIndex,
            int columnIndex) {

        // Defaults to OK, which is also what an exception thrown before executeBefore returns
        // leaves as the result.
        int retCode = 1;

        try {
            // When editing starts on a row other than the tracked one, a single-row selection
            // event is fired by hand so selection listeners see the row change before the before
            // event runs.
            if (selectionRow != rowIndex) {
                selectionRow = rowIndex;
                ListSelectionEvent e = new ListSelectionEvent(this.table.getSelectionModel(), rowIndex, rowIndex, true);
                this.table.fireRowSelectionChanged(e);
            }

            // 選択させる(イベント処理をフルでさせるためにしています。）
            this.table.setSelectionColumnRow(viewColumnIndex, rowIndex, false);
            // 編集開始前イベントを呼ぶ
            retCode = nowEditingItem.executeBefore();
            // Without a manager, the before event's code is returned and no message or focus
            // handling is done.
            if (manager == null) {
                return retCode;
            }
            // 入力メッセージを表示させる
            setEnterMessage(viewColumnIndex);

            // 他コンポーネントへのフォーカス移動が要求されていなければ、テーブルを次のAfter対象にする。
            if (manager.getNextFocusComponent() == null || manager.getNextFocusComponent() == this.table) {
                // If focus is not being moved elsewhere, the table becomes the next target for
                // after processing, and the before event's code is returned unchanged.
                setNextAfterComponent(manager, this.table);
                return retCode;
            }
            // フォーカス制御を行う（コンポーネントも通知する）
            focusSetting(retCode, manager, execComponent);
            // Another component has been asked for focus, so focusSetting handles the move and
            // ERROR is returned, whatever executeBefore gave.
            return ERROR;

        } catch (Throwable t) {
            Managers.log.write(Level.WARNING, "TableBefore", t);
        }

        return retCode;
    }

    /**
     * セルエディタ後の制御をします。
     * 編集完了後にチェック処理を行います。
     * @param event
     * @param value
     * @param columnIndex
     * @param isSelected
     * @return -1:エラー 1:正常
     */
    public int editingAfter(ChangeEvent event, Object value, int columnIndex, boolean isSelected) {

        int retCode = 1;

        // Nothing has been recorded by setViewColumnIndex, so the edit is accepted as is.
        if (editingColumn < 0) {
            return retCode;
        }

        Item item = nowEditingItem;
        if (item == null) {
            return retCode;
        }

        try {
            // エディタ登録したエディタを取得します。
            AbstractEditor editor = this.table.getNowCellEditor();

            // データを設定します。（イベントは発行しない）
            if (this.table != null && this.table.isRowHeaderResize()) {
                // With row header resizing on, the value is stored without a component event, and
                // only this one cell is told to redraw.
                item.setObjectNoCompEvent(value, editingRow);
                // テーブル更新をします。
                if (this.table.getTableModel() != null) {
                    this.table.getTableModel().fireTableCellUpdated(editingRow, editingColumn);
                }
            } else {
                item.setObject(value, editingRow);
            }

            // チェック処理をします。
            if (item.isDefaultCheck()
                    && !((Item) item).checkData(1, value, editingRow)) {
                //選択を有効にします。
                if (manager.getManagers().isSelectAllWhenCheckError()) {
                    // Selecting all text in the editor after a failed check lets the user type
                    // over the bad value at once.
                    ComponentLibrary.setSelectAll(editor.getComponent());
                }

                // Returning -1 here means executeAfter never runs for data that fails the check.
                return -1;
            }

            // 編集終了後のイベント呼び出しをします。
            retCode = item.executeAfter();

            // Without a manager, the after event's code is returned and the editor is not
            // refreshed.
            if (manager == null) {
                return retCode;
            }

            // テーブルデータの不整合をなくすため、イベント後の値をセルエディタに設定します。
            Object after_value = item.getObject(editingRow);
            try {
                // The after event may have changed the stored value, so the value read back is
                // pushed into the editor; a failure to set it is ignored.
                editor.setValue(after_value);
            } catch (Exception e) {
                //この処理はエラーを無視します。
            }
            if (retCode != 1) {
                isAfterDone = false;
            }

        } catch (Throwable t) {
            // Exceptions are logged, and whatever retCode holds by then is returned (1 if
            // executeAfter had not returned).
            Managers.log.write(Level.WARNING, "TableAfter", t);
        }

        return retCode;
    }

    /**
     * 入力メッセージを表示させます。
     */
    public void setFocusMessage() {

        try {
            // In focus-editing mode with focus on the table, the work is deferred with invokeLater
            // so it runs after the current event has been handled.
            if (table.isFocusEditing() && table.hasFocus()) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        try {

                            // 選択セル
                            int column = table.getColumnModel().getSelectionModel().getAnchorSelectionIndex();
                            // A synthetic F2 key press is sent below, F2 being JTable's standard
                            // start-editing key, so an editable, idle cell gets its editor opened
                            // without user input.
                            int row = table.getSelectedRow();

                            // 編集中でない場合のみ行う
                            if (table.isCellEditable(row, column) && !table.isEditing() && table.hasFocus()) {

                                // セルエディタを自動的に起動します。（セルエディタを強制的に出します。)
                                table.processKeyEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED,
                                        4L, 0, KeyEvent.VK_F2, 'q'));
                            }

                            // Cells that cannot be edited show the selection message instead.
                            if (!table.isCellEditable(row, column)) {
                                setColumnSelectedMessage(column);
                            }
                        } catch (Throwable t) {
                        }

                    }
                });

            } else {
                // 選択セル
                int column = table.getColumnModel().getSelectionModel().getAnchorSelectionIndex();
                // Outside focus-editing mode, an open editor gets the input message and an idle
                // selection gets the selection message. Any exception in this method is swallowed.
                if (table.isEditing()) {
                    setEnterMessage(column);
                } else {
                    setColumnSelectedMessage(column);
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * 選択時のメッセージを表示をします。
     * @param index
     */
    private void setColumnSelectedMessage(int index) {

        // メッセージを一端消します。
        manager.setMessage("");

        // The message is cleared first so an old one does not stay when the method returns early;
        // a negative index means there is no anchor column.
        if (index < 0) {
            return;
        }
        // Column 0 is the row header while it is visible, and it gets no message.
        if (table.isRowHeaderVisibled && index == 0) {
            return;
        }

        // ヘッダーを取得して、選択メッセージを設定します。
        Object header = table.getColumnModel().getColumn(index).getHeaderValue();

        // Only a non-empty header gives a message, and only then is the column's IME setting
        // applied.
        if (header != null && header.toString().length() > 0) {
            manager.setMessage(ComponentConstant.getSelectedMessage(header));
            table.setAutoIME(index);
        }

    }

    /**
     * Enter時のメッセージを表示をします。
     * @param index
     */
    protected void setEnterMessage(int index) {
        // メッセージを一端消します。
        manager.setMessage("");

        // As with the selection message, the old text is cleared even when no column is given.
        if (index < 0) {
            return;
        }
        TableColumn column = (TableColumn) table.getColumnModel().getColumn(index);
        // ヘッダーを取得して、入力メッセージを設定します。
        Object header = column.getHeaderValue();

        if (header != null && header.toString().length() > 0) {
            // The column's editor must be an AbstractEditor; its input method code chooses which
            // input message wording is built from the header.
            int method = ((AbstractEditor) column.getCellEditor()).getInputMethod();
            manager.setMessage(ComponentConstant.getInputMessage(method, header));
        }
    }

    /**
     * Editingをキャンセルします。
     */
    public void editingCanceled() {
        table.editingCanceled(null);
    }

// ======================================================================
//   MouseListner/MouseMotionListner
// ======================================================================

    /**
     * マウスのクリックイベントです。
     */
    public void mouseClicked(MouseEvent e) {
        // スクロールペイン上のクリック
        if (e.getComponent() instanceof JScrollPane) {
            // A click on the scroll pane, such as the empty area below the rows, first tries to
            // commit any open edit; if the editor refuses, for example on invalid data, nothing
            // else happens.
            if (table.getNowCellEditor() != null && table.isEditing()) {

                if (!table.getNowCellEditor().stopCellEditing()) {
                    return;
                }
            }

            // 行追加ダイアログを表示します。
            if (table.isVisible() && table.isEnabled() && table.isAppendEnabled && !table.isReadOnly
                    && (manager.getNextAfterComponent() == null || manager.getNextAfterComponent() == this.table)) {

                // The current component is set aside while the add dialog is open, then made the
                // next after target so its pending after processing still runs.
                JComponent cmp = (JComponent) manager.getCurrentComponent();
                manager.setCurrentComponent(null);

                showAddDialog(true);

                if (cmp instanceof ExecutableInterface) {
                    manager.setNextAfterComponent((ExecutableInterface) cmp);
                }
            }

        } else {
            // 0列の場合には、メソッドダイアログを呼び出します。
            if (table.getSelectedColumn() == 0 && table.isRowHeaderVisibled()) {

                // メソッドダイアログを表示します。
                if (isMethodDialog()) {
                    // Clicking the row header column cancels editing and opens the method dialog,
                    // but only when isMethodDialog allows it.
                    table.editingCanceled(null);
                    showMethodDialog();
                }

            } else {

                // Swing sends one MOUSE_CLICKED per click, so a double click arrives as click
                // count 1 and then 2; each mode below cancels editing before running its row
                // events.
                if (!table.isVisible() || !table.isEnabled()) {
                    return;
                }

                // 設定によって条件分岐します。
                if (table.isClickEventType() == 1) {
                    // Mode 1 runs the row click on count 1 and the double-click event on count 2;
                    // a third click does nothing.
                    if (e.getClickCount() == 1) {
                        table.editingCanceled(null);
                        table.executeRowClick();
                    } else if (e.getClickCount() == 2) {
                        table.editingCanceled(null);
                        table.executeRowWClick();
                    }
                } else if (table.isClickEventType() == 2) {
                    // Mode 2 runs the double-click event on even counts and the row click on odd
                    // ones, so a triple click ends as a row click.
                    if (e.getClickCount() % 2 == 0) {
                        table.editingCanceled(null);
                        table.executeRowWClick();
                    } else {
                        table.editingCanceled(null);
                        table.executeRowClick();
                    }
                } else if (table.isClickEventType() == 3) {

                    // W-Click未定義の場合は特別処理をします。
                    if (table.rowWClickExecutions.size() == 0) {
                        // Mode 3 works like mode 2, except that with no double-click events
                        // defined every click runs the row click.
                        table.editingCanceled(null);
                        table.executeRowClick();
                    } else {
                        if (e.getClickCount() % 2 == 0) {
                            table.editingCanceled(null);
                            table.executeRowWClick();
                        } else {
                            table.editingCanceled(null);
                            table.executeRowClick();
                        }
                    }

                } else if (table.isClickEventType() == 4) {
                    // Mode 4 always runs the row click and also runs the double-click event on
                    // even counts, so a double click fires click, click, then the double-click
                    // event.
                    table.editingCanceled(null);
                    table.executeRowClick();

                    if (e.getClickCount() % 2 == 0) {
                        table.editingCanceled(null);
                        table.executeRowWClick();
                    }
                } else {
                    // Any other mode is treated as a configuration error and fails loudly.
                    throw new RuntimeException("UnNone ClientEventType \n type=" + table.isClickEventType());
                }
            }
        }

    }

    /**
     * マウスのプレスイベントです。
     */
    public void mousePressed(MouseEvent e) {
    }

    /**
     * マウスのリリースイベントです。
     */
    public void mouseReleased(MouseEvent e) {
    }

    /**
     * マウスが領域に入った。
     */
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * マウスが領域から出た。
     */
    public void mouseExited(MouseEvent e) {
    }

    /**
     * メソッドダイアログを表示します。
     */
    public void showMethodDialog() {

        // Needs at least one selected row; the first and last entries of the selection give the
        // range the dialog works on.
        int[] selectedRows = table.getSelectedRows();
        int start_row = selectedRows[0];
        int end_row = selectedRows[selectedRows.length - 1];

        // メソッドに依存しないダイアログ
        String ret = MethodDialog.firstColumnTableDialog(manager.getContainer(), start_row, table.getEnableButtons());
        showMethodDialogSub(ret, start_row, end_row);
    }

    /**
     * メソッドダイアログのサブルーチンです。
     * @param ret
     * @param start_row
     * @param end_row
     */
    public void showMethodDialogSub(String ret, int start_row, int end_row) {
        // The dialog's result string picks the action; any other value, a cancel included, only
        // cancels editing.
        table.editingCanceled(null);
        if (ret.equals("1")) {
            table.getTableModel().insertRow(start_row);
            table.setSelectionRow(start_row);
        } else if (ret.equals("2")) {
            JTextField field = new JTextField();
            int rowCount = table.getRowCount();

            int insert_row = 0;
            int value = MethodDialog.copyTableDialog(manager.getContainer(), start_row, rowCount, field);
            if (value == 0) {
                // The text field holds a 1-based row number, so an entry of 3 copies to index 2;
                // text that is not a number makes parseInt throw.
                insert_row = Integer.parseInt(field.getText()) - 1;
            } else if (value == 1) {
                // Button 1 copies to the top and button 2 appends at the end; any other button
                // cancels.
                insert_row = 0;
            } else if (value == 2) {
                insert_row = table.getRowCount();
            } else {
                return;
            }
            table.getTableModel().copyRow(start_row, insert_row);
            table.setSelectionRow(insert_row);
        } else if (ret.equals("4")) {
            int value = MethodDialog.deleteTableDialog(manager.getContainer(), table.getSelectedRow());
            if (0 == value) {
                // Only the first selected row is removed, even when several are selected, and the
                // selection stays at the same index.
                table.getTableModel().removeRow(start_row);
                table.setSelectionRow(start_row);
            }
        } else if (ret.equals("3")) {
            JTextField field = new JTextField();
            int rowCount = table.getRowCount();

            int to_row = 0;
            int value = MethodDialog.moveTableDialog(manager.getContainer(), start_row, rowCount, field);

            if (value == 0) {
                // Unlike copy, the entered row number is passed to moveRow as is (1-based), and
                // button 1 means row 1.
                to_row = Integer.parseInt(field.getText());
            } else if (value == 1) {
                to_row = 1;
            } else if (value == 2) {
                to_row = table.getRowCount();
            } else {
                return;
            }

            // The whole selected range, start_row to end_row, is moved.
            table.getTableModel().moveRow(start_row, end_row, to_row);
            // 移動実行後は移動先を選択させることにしょう。（移動先が-1の場合は強制的に選択）
            if (to_row >= 0) {
                // Turns the 1-based target into a 0-based selection; for example, a target of 3
                // selects index 2.
                to_row--;
            }

            table.setSelectionRow(to_row);
        }
    }

    /**
     * 追加ダイアログを表示します。
     */
    public void showAddDialog() {
        this.showAddDialog(false);
    }

    /**
     * 追加ダイアログを表示します。
     */
    public void showAddDialog(boolean flag) {
        if (flag) {
            // With the confirm flag set, any button other than 0 cancels the add.
            int buttonCode = MethodDialog.addTableDialog(manager.getContainer());
            if (0 != buttonCode) {
                return;
            }
        }
        table.editingCanceled(null);
        // The new row is appended and selected as the last row.
        table.getTableModel().addRow();
        table.setSelectionRow(table.getRowCount() - 1);
    }

    /**
     * メソッド制御のダイアログを表示させるかの判定をします。
     * @return 判定
     */
    public boolean isMethodDialog() {

        // The method dialog is offered only when at least two row buttons are enabled and the
        // table is editable, visible and enabled.
        if (table.isReadOnly || table.getEnableButtons().size() <= 1 || !table.isVisible() || !table.isEnabled()) {
            return false;
        }

        return true;
    }

    /**
     * フォーカスが来たときのイベント処理をします。
     */
    public void focusGained(FocusEvent e) {
        super.focusGained(e);
        // Repaints so that drawing which depends on focus is updated.
        table.repaint();
    }

    /**
     * フォーカスが外れた時のイベント処理をします。
     */
    public void focusLost(FocusEvent e) {
        super.focusLost(e);
        table.repaint();
    }

    /**
     * 編集中の行インデックスを返します。
     */
    public int getNowEditingRowIndex() {
        return editingRow;
    }

    /**
     * 編集中の列インデックスを返します。
     */
    public int getNowEditingColumnIndex() {
        return editingColumn;
    }

    /**
     * 編集中の列のビューインデックスを返します。
     */
    public int getNowEditingColumnViewIndex() {
        return viewColumnIndex;
    }

    /**
     * 編集中の項目を返します。
     */
    public Item getNowEditingItem() {
        return nowEditingItem;
    }

    /**
     * コンポーネントのテキストを設定します。
     */
    public void setComponentText(String text) {
        // TableではsetText()はサポートしない。
    }

// ============================================================================
//  ラインズサイズの変更処理
// ============================================================================

    //マウスステータス
    private int rowMoveIndex = -1;
    /**
     * Distance in pixels from the pointer to the lower edge of the row, recorded by
     * isRowSizeChanged and added back while dragging so the edge does not jump.
     */
    private int rowDiff = 0;

    /**
     * ドラッグイベントが発生した時の処理です。
     */
    public void mouseDragged(MouseEvent e) {
        if (!table.isRowHeaderResize()) {
            return;
        }

        // カーソルがリサイズカーソル以外は処理を抜ける。
        if ((table.getCursor() == null) || (table.getCursor().getType() != Cursor.N_RESIZE_CURSOR)) {
            // The resize cursor is set only by mouseMoved over a row edge, so this check limits
            // dragging to drags that started there.
            return;
        }

        Point p = e.getPoint();
        // The summed heights of the rows above give the top y of the row being resized.
        int rowMaxHeigth = 0;
        for (int i = 0; i < this.rowMoveIndex; i++) {
            rowMaxHeigth += table.getRowHeight(i);
        }
        // 行の高さを計算
        int height = p.y + this.rowDiff - rowMaxHeigth + 1;
        // Example: with 40 px of rows above, pointer y 62 and rowDiff 2, the height becomes 62 + 2
        // - 40 + 1 = 25; heights below 1 are raised to 1.
        if (height < 1) {
            height = 1;
        }
        table.setRowHeight(this.rowMoveIndex, height);
    }

    /**
     * マウスカーソルが移動したときに発生するイベントです。
     */
    public void mouseMoved(MouseEvent e) {
        if (!table.isRowHeaderResize()) {
            return;
        }

        // ライン上か否か
        if (isRowSizeChanged(e)) {
            // マウスのポインタが行の境界上ならば...
            rowMoveIndex = table.rowAtPoint(e.getPoint());
            // カーソルをリサイズに：上下開 カーソル
            table.setCursor(new Cursor(Cursor.N_RESIZE_CURSOR));
        } else {
            // Off a row edge, the resize target is cleared and the default cursor comes back.
            rowMoveIndex = -1;
            // カーソルを未定義に（デフォルトに）
            table.setCursor(null);
        }
    }

    /**
     * 行のカーソルがライン上にあるか．
     * True：ライン上、False：ライン外
     * @param e
     * @return Line上か否か
     */
    private boolean isRowSizeChanged(MouseEvent e) {
        Point p = e.getPoint();
        // マウスの位置を取得
        int row = table.rowAtPoint(p);
        int col = table.columnAtPoint(p);
        // Y値も取得
        int y = e.getY();

        // 行ヘッダー列の場合のみ
        if (col == 0 && table.isRowHeaderVisibled()) {
            // Adds up row heights through the pointed row and reports an edge when y lies in the
            // last 3 pixels above a row's bottom. Example: with 20 px rows and y = 38, row 1's
            // bottom is 40, so the test is true and rowDiff = 2. rowAtPoint gives -1 outside the
            // rows, so the loop does not run there.
            int bottomPos = 0; //下方向対応
            for (int i = 0; i < row + 1; i++) {
                bottomPos += table.getRowHeight(i);
                // 行の下端から上に3ピクセル以内ならライン上とする
                if (bottomPos > y && bottomPos - 3 <= y) {
                    rowDiff = bottomPos - y;
                    return true;
                }
            }
        }

        return false;
    }

}
