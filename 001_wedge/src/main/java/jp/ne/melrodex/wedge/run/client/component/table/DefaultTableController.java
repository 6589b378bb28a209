/*
 * Links a table component to the form manager: it tracks row selection, runs each cell's checks
 * before and after editing, and handles clicks, row-height dragging and focus. setViewColumnIndex
 * records the row, column and data item being edited. editingBefore and editingAfter rely on those
 * fields, so they expect it to have run first. editingBefore raises a row-selection event when the
 * row changes, runs the item's before-processing, shows input guidance and picks the next focus
 * target. editingAfter stores the value, redraws the cell, runs the default check and then the
 * after-processing. Row insert, append, copy, delete and move go through the table's action map
 * under names such as "ROW_INSERT", and putRowActionMap binds configured keys to those names.
 */
package jp.ne.melrodex.wedge.run.client.component.table;

import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import jp.ne.melrodex.wedge.pub.client.table.DefaultTableClickExecuter;
import jp.ne.melrodex.wedge.run.client.component.AbstractComponentController;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.component.table.editor.AbstractEditor;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.event.TableClickExecuterInterface;
import jp.ne.melrodex.wedge.run.client.library.ComponentLibrary;
import jp.ne.melrodex.wedge.run.client.main.RunClientConf;

/**
 * Listens to the table's selection model, and to mouse clicks and motion where it is registered,
 * so that one controller instance keeps the selection, editing and row-resize state for one table.
 */
public class DefaultTableController
        extends AbstractComponentController
        implements MouseListener, ListSelectionListener,
        MouseMotionListener {
    /**
     * Result codes use distinct bits (1, 2, 4); editingAfter also returns -1, outside these codes,
     * when the default check fails.
     */
    public static final int OK = 1;
    public static final int ERROR = 2;
    public static final int CANCEL = 4;

    /**
     * Cleared by terminate, which is why removeListeners checks it for null before use.
     */
    private DefaultTable table;
    /**
     * Data item of the column being edited, set by setViewColumnIndex and read by editingBefore,
     * editingAfter and getNowEditingItem.
     */
    private Item nowEditingItem = null;

    /**
     * コンストラクタ
     */
    public DefaultTableController(Manager manager,
            DefaultTable table) {
        super(manager, table);
        this.table = table;
        // Registers valueChanged; removeListeners undoes this registration.
        this.table.getSelectionModel().addListSelectionListener(this);
       }

    /**
     * キーイベントの利用を登録する。
     */
    protected void putRowActionMap() {
        // A configured mask of -1 means no modifier, so it becomes 0 and the keys bind with no
        // modifier held.
        int mask = RunClientConf.getInstance().getTableMask();
        if (mask == -1) {
            mask = 0;
        }
        // Each row operation is bound only when the table allows it and its configured key is not
        // -1, and all of them share one mask. WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes the keys
        // work while a cell editor inside the table has focus.
        if (table.isInsertEnabled()) {
            int key = RunClientConf.getInstance().getTableInsertKey();
            if (key != -1) {
                table.getInputMap(JComponent.
                        WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                        KeyStroke.getKeyStroke(key, mask), "ROW_INSERT");
            }
        }

        if (table.isAppendEnabled()) {
            int key = RunClientConf.getInstance().getTableAppendKey();
            if (key != -1) {
                table.getInputMap(JComponent.
                        WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                        KeyStroke.getKeyStroke(key, mask), "ROW_ADD");
            }
        }

        if (table.isCopyEnabled()) {
            int key = RunClientConf.getInstance().getTableCopyKey();
            if (key != -1) {
                table.getInputMap(JComponent.
                        WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                        KeyStroke.getKeyStroke(key, mask), "ROW_COPY");
            }
        }

        if (table.isDeleteEnabled()) {
            int key = RunClientConf.getInstance().getTableDeleteKey();
            if (key != -1) {
                table.getInputMap(JComponent.
                        WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                        KeyStroke.getKeyStroke(key, mask), "ROW_DELETE");
            }
        }

        if (table.isMoveEnabled()) {
            int key = RunClientConf.getInstance().getTableMoveKey();
            if (key != -1) {
                table.getInputMap(JComponent.
                        WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                        KeyStroke.getKeyStroke(key, mask), "ROW_MOVE");
            }
        }
    }

    /**
     * 後始末をする。
     */
    public void terminate() {
        // Fields are cleared before the superclass cleanup; after this any method that uses table
        // will fail.
        table = null;
        nowEditingItem = null;
        super.terminate();
    }

    /**
     * リスナーをはずす
     */
    public void removeListeners() {
        // Guards against removeListeners being called after terminate has already cleared the
        // table.
        if (table != null) {
            table.getSelectionModel().removeListSelectionListener(this);
        }
        super.removeListeners();
    }

    /**
     * この部品に対応するデータ項目を設定する。<br>
     * テーブルは、各行によって表すデータ項目が異なり、
     * この場所での設定は不要である。
     * 
     * @param item
     */
    public void setItem(Item item) {
    }

    /**
     * テーブルの選択行変更
     */
    public void valueChanged(ListSelectionEvent e) {
        // The row actually selected is kept, not the first index of the changed range.
        selectionRow = table.getSelectedRow();
        // Passes the original event on to the table's own row-selection listeners.
        table.fireRowSelectionChanged(e);
    }

    /**
     * Last row known to be selected, compared in editingBefore to decide whether a synthetic
     * selection event is needed; -1 means none.
     */
    private int selectionRow = -1;
    /**
     * Model row and column passed to setViewColumnIndex; editingAfter returns OK at once while the
     * column is still negative.
     */
    private int editingRow = -1;
    private int editingColumn = -1;

    /**
     * （テーブル固有）編集対象の行・列を設定する
     * @param row
     * @param viewColumn
     */
    public void setViewColumnIndex(int row, int viewColumn) {
        editingRow = row;
        editingColumn = viewColumn;
        // The item is looked up from the given column, and its displayed position is then found by
        // comparing each column's identifier to the item by reference. If no column matches,
        // viewColumnIndex stays -1 and setEnterMessage shows nothing.
        nowEditingItem = table.getItem(editingColumn);
        //表示位置を取得しておく
        viewColumnIndex = -1;
        for (int i = 0; i < table.getColumnCount(); i++) {
            if (table.getColumnModel().getColumn(i).getIdentifier() == nowEditingItem) {
                viewColumnIndex = i;
                break;
            }
        }
    }

    /**
     * Displayed column index of nowEditingItem, used for the selection cell and the guidance
     * message.
     */
    private int viewColumnIndex = -1;

    /**
     * （テーブル固有）編集前のデータチェックを行う
     * @param object
     * @return 編集前処理の結果、次の遷移先が設定済みの場合は ERROR
     */
    public int editingBefore(ChangeEvent changeEvent, JTable tabl, Object value,
            boolean isSelected, int viewRow, int viewColumn) {
        //テーブルの場合　ACTIONを発行する必要なし
        int result = OK;
        try {
            //選択行が変わった場合 rowselectionイベントを発行する
            if (selectionRow != viewRow) {
                // Stored before the event is fired, so a repeated call for the same row fires
                // nothing.
                selectionRow = viewRow;
                //イベントの発生
                ListSelectionEvent event = new ListSelectionEvent(table.getSelectionModel(), viewRow, viewRow, true);
                // The synthetic event covers only viewRow as both first and last index and is
                // marked as adjusting.
                table.fireRowSelectionChanged(event);
            }
            //選択行列を設定する
            table.setSelectionColumnRow(viewColumnIndex, viewRow, false);

            // The item's before-processing decides the result. Without a manager, guidance and
            // focus handling are skipped and that result is returned as is.
            result = nowEditingItem.executeBefore();
            if (getManager() == null) {
                return result;
            }
            //入力のガイダンス表示を行う
            setEnterMessage(viewColumnIndex);
            //nextfocusをきめる
            if (getManager().getNextFocusComponent() == null
                    || getManager().getNextFocusComponent() == table) {
                //次の遷移先がない場合のみデフォルトの遷移先を設定する
                //その他の場合は設定された次の遷移先をそのまま使う
                setNextAfterComponent(getManager(), table);
            } else {
                //次の遷移先が入力可で無い場合スキップ対応
                focusSetting(result, getManager(), getExecComponent());
                // Another component is already queued as the next focus, so focus is moved there
                // and ERROR is returned whatever executeBefore returned.
                return ERROR;
            }
        } catch (Throwable e) {
            // Any throwable is logged against the item, and the result so far is returned: OK if
            // the failure came before executeBefore.
            Managers.getLog().writeThrowableError(e, null,
                    nowEditingItem);
        }
        return result;
    }

    /**
     * （テーブル固有）編集後のデータチェックを行う
     * @param object
     * @return 編集後処理の結果、チェックエラーの場合は -1
     */
    public int editingAfter(
            ChangeEvent changeEvent, Object object, int row, boolean autoMove) {

        int result = OK;
        // Without a prior setViewColumnIndex there is nothing to store, so editing ends as OK.
        if (editingColumn < 0) {
            return OK;
        }
        Item item = nowEditingItem;
        if (item == null) {
            return OK;
        }

        try {
            AbstractEditor edi = table.getNowCellEditor();
            //まずデータの保持
            item.setObjectNoCompEvent(object, editingRow);
            //リアルタイムで表示する（チェック結果確認のため）
            if (table.getTableModel() != null) {
                // The cell is redrawn at once so that any check result shows immediately.
                table.getTableModel().fireTableCellUpdated(editingRow,
                        editingColumn);
            }
            //デフォルトチェックを行う
            if (item.isDefaultCheck()
                    && item.checkData(
                    1,
                    object, editingRow, true) == false) {
                //エラーの場合EXEC後フォーカスのみ再設定
                if (RunClientConf.getInstance().
                        isSelectAllWhenCheckError()) {
                    // Selecting the editor's whole text on error depends on the client
                    // configuration.
                    ComponentLibrary.setSelectAll
                            (edi.getComponent());
                }
                return -1;
            }
            //EXEC実行
            result = item.executeAfter();
            //値をセットしなおす。ﾌｫｰﾏｯﾄ対応等
            if (getManager() != null
                    && editingRow < item.getSize()) {
                Object value = item.getObject(editingRow);
                try {
                    edi.setValue(value);
                } catch (Exception e) {
                    //ログには載せない。
                }
            }

        } catch (Throwable e) {
            // A failure anywhere above is logged, and the last result is returned.
            Managers.getLog().writeThrowableError(
                    e, null, nowEditingItem);
        }

        return result;
    }

    /**
     * フォーカスガードをするのとコンポーネント上のメッセージの問題
     */
    public void setFocusMessage() {
        try {
            // While focus editing is on and the table owns focus, the work is deferred to the
            // event thread. A synthetic F2 key press, JTable's default start-editing key, opens
            // the cell at the column selection anchor. Cells that cannot be edited get the
            // column-selected message instead.
            if (table.isFocusEditing()  && table.hasFocus()) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        try {
                            int icolumn = table.getColumnModel().getSelectionModel().getAnchorSelectionIndex();
                            int irow = table.getSelectedRow();
                            //てきとーにF2で編集開始状態にする
                            //但し本当に気をつけるべき点はテーブルのコンポーネントがキーボードフォーカスを得ていないと遷移してこないこと
                            if (table.isCellEditable(irow,
                                    icolumn) && !table.isEditing()) {
                                if (table.hasFocus()) {
                                    table.processKeyEvent(new KeyEvent(table,
                                            KeyEvent.
                                            KEY_PRESSED,
                                            KeyEvent.
                                            META_MASK,
                                            0, KeyEvent.VK_F2,
                                            'q'));
                                }
                            }
                            if (!table.isCellEditable(
                                    irow, icolumn)) {
                                setColumnSelectedMessage(icolumn);
                            }
                        } catch (Throwable e) {
                            //何もしない
                        }
                    }
                });
            } else {
                // Without deferred editing, the message depends on whether a cell editor is
                // already active.
                int icolumn = table.getColumnModel().getSelectionModel().getAnchorSelectionIndex();
                if (table.isEditing()) {
                    setEnterMessage(icolumn);
                } else {
                    setColumnSelectedMessage(icolumn);
                }
            }
        } catch (Throwable e) {
            //何もしない
        }

    }

    /**
     * 選択列のメッセージを表示
     * @param column
     */
    private void setColumnSelectedMessage(int column) {
        // The message is cleared first, so an earlier message never remains when this method
        // returns early.
        getManager().setMessage("");
        //ヘッダの列から拾う。
        if (column < 0) {
            return;
        }
        // With the row header shown, column 0 is the header, so it gets neither a message nor IME
        // control.
        if (table.isRowHeaderVisibled) {
            if (column == 0) {
                return;
            }

        }
        TableColumn col = table.getColumnModel().getColumn(column);
        Object object = col.getHeaderValue();
        if (object != null) {
            // Headers with empty text produce no message.
            if (object.toString().length() > 0) {
                String message = ComponentConstant.getSelectedMessage(object);
                getManager().setMessage(message);
            }
        }
        // IME mode is set from the selected column.
        table.setAutoIME(column);
    }

    /**
     * 入力メッセージを表示
     * @param column
     */
    protected void setEnterMessage(int column) {
        // Cleared first, so a negative column leaves the message line empty.
        getManager().setMessage("");
        if (column < 0) {
            return;
        }
        TableColumn col = table.getColumnModel().getColumn(column);
        Object object = col.getHeaderValue();
        if (object != null) {
            if (object.toString().length() > 0) {
                // The column's editor must be an AbstractEditor; its input-method code and the
                // header value together choose the guidance text.
                int method = ((AbstractEditor) col.getCellEditor()).getInputMethod();
                String message = ComponentConstant.getInputMessage(method, object);
                getManager().setMessage(message);
            }
        }
    }

    /**
     * 編集前に編集を中止
     */
    public void editingCanceled() {
        // Editing is cancelled on the table, with no event passed.
        table.editingCanceled(null);
    }

    /**
     * マウスクリック処理
     * @param e
     */
    public void mouseClicked(MouseEvent e) {
        // A click on the scroll pane lands outside any row and starts a row append. A click on the
        // table itself goes to the click executer.
        if (e.getComponent() instanceof JScrollPane) {
            //追加行をクリック
            //テーブル編集停止　問題有れば戻る
            if (table.getNowCellEditor() != null && table.isEditing()) {
                // If the current edit cannot be stopped, for example because its value is
                // rejected, the click is ignored.
                if (table.getNowCellEditor().stopCellEditing() == false) {
                    return;
                }
            }
            // The append dialog opens only on a visible, enabled, writable table that allows
            // appending, and only when no other component is queued as the next focus.
            if (table.isVisible() && table.isEnabled()
                    && table.isAppendEnabled() && !table.isReadOnly()
                    && (getManager().getNextAfterComponent() == null
                    || getManager().getNextAfterComponent() == table)) {
                //次の遷移先が入力可で無い場合スキップ対応
                JComponent nowComp = getManager().getCurrentComponent();
                // The current component is cleared while the dialog runs. Afterwards the previous
                // one, if executable, is queued as the next target, so the mouse move does not
                // redirect focus.
                getManager().setCurrentComponent(null);

                //ダイアログを使う
                showAddDialog(true);
                //マウス遷移後　不正に遷移先が変更しないようにする
                if (nowComp instanceof ExecutableInterface) {
                    getManager().setNextAfterComponent((ExecutableInterface) nowComp);
                }
            }
        } else {
            //簡単な処理を取り出した
            TableClickExecuterInterface executer = table.getTableClickExecuter();
            if (executer == null) {
                executer = (TableClickExecuterInterface) UIManager.
                        getDefaults().get("DefaultTableClickExecuter");
                if (executer == null) {
                    executer = new DefaultTableClickExecuter();
                    UIManager.getDefaults().put(
                            "DefaultTableClickExecuter", executer);
                }
            }
            // Passes the click settings, whether the manager is busy at the event time, and the
            // counts of single- and double-click row executions.
            executer.execute(e,
                    table,
                    table.isClickEventType(),
                    table.getClickButtonType(),
                    table.isEnableExecutingClickEvent(),
                    getManager().isExecuting(e.getWhen()),
                    table.getRowClickExecutions().size(),
                    table.getRowWClickExecutions().size());
        }
    }

    /**
     * マウスボタンが押された時
     * @param e
     */
    public void mousePressed(MouseEvent e) {

    }

    /**
     * マウスボタンが解放された時
     */
    public void mouseReleased(MouseEvent e) {
    }

    /**
     * マウス・カーソルがテーブル上に入った時
     */
    public void mouseEntered(MouseEvent e) {

    }

    /**
     * マウスカーソルがテーブルを抜けた時
     */
    public void mouseExited(MouseEvent e) {

    }

    /**
     * 明細行抑制時等の代表レコードで行メソッドの実行を行う場合
     */
    public void showMethodDialog() {
        // The event id is copied from the AWT event being dispatched, or -1 when there is none.
        int id = -1;
        if (EventQueue.getCurrentEvent() != null) {
            id = EventQueue.getCurrentEvent().getID();
        }
        ActionEvent e = new ActionEvent(table, id,
                "ROW_HEADER_DIALOG");
        table.getActionMap().get(
                "ROW_HEADER_DIALOG").actionPerformed(e);
    }

    public void showMethodDialogSub(String command, int row, int column) {
        // Any edit in progress is cancelled before the row action runs.
        table.editingCanceled(null);
        int id = -1;
        if (EventQueue.getCurrentEvent() != null) {
            id = EventQueue.getCurrentEvent().getID();
        }
        // Command codes map as "1" insert, "2" copy, "3" move, "4" delete; any other code does
        // nothing.
        if (command.equals("1")) {
            ActionEvent e = new ActionEvent(table, id,
                    "ROW_INSERT");
            table.getActionMap().get(
                    "ROW_INSERT").actionPerformed(e);
        } else if (command.equals("2")) {
            ActionEvent e = new ActionEvent(table, id,
                    "ROW_COPY");
            table.getActionMap().get(
                    "ROW_COPY").actionPerformed(e);
        } else if (command.equals("4")) {
            ActionEvent e = new ActionEvent(table, id,
                    "ROW_DELETE");
            table.getActionMap().get(
                    "ROW_DELETE").actionPerformed(e);
        } else if (command.equals("3")) {
            ActionEvent e = new ActionEvent(table, id,
                    "ROW_MOVE");
            table.getActionMap().get(
                    "ROW_MOVE").actionPerformed(e);
        }
    }

    /**
     * 明細行追加用イベント発行
     */
    public void showAddDialog() {
        // The keyboard path appends through ROW_ADD, not the dialog.
        showAddDialog(false);
    }

    /**
     * 明細行追加用イベント発行、引数付き版
     * @param isMouse マウスから呼び出されたかのフラグ
     */
    public void showAddDialog(boolean isMouse) {
         int id = -1;
         if (EventQueue.getCurrentEvent() != null) {
             id = EventQueue.getCurrentEvent().getID();
         }
         // Mouse-started appends go through ROW_ADD_DIALOG, the others through ROW_ADD.
         if (isMouse) {
             ActionEvent e = new ActionEvent(table,
                     id,
                     "ROW_ADD_DIALOG");
             table.getActionMap().get(
                     "ROW_ADD_DIALOG").actionPerformed(e);
         } else {
             ActionEvent e = new ActionEvent(table,
                     id,
                     "ROW_ADD");
             table.getActionMap().get(
                     "ROW_ADD").actionPerformed(e);
         }
    }

    /**
     * メソッド用ダイアログを使う状態かどうか
     * @return
     */
    public boolean isMethodDialog() {
        // True only for a writable, visible, enabled table with more than one enabled button.
        if (!table.isReadOnly()
                && table.getEnableButtons().size() > 1
                && table.isVisible() && table.isEnabled()) {
            return true;
        }
        return false;
    }

    /**
     * フォーカスの取得をハンドリングする
     * @param e
     */
    public void focusGained(FocusEvent e) {
        super.focusGained(e);
        // Repainted so that rendering which depends on focus is updated.
        table.repaint();
    }

    /**
     * フォーカスの消失をハンドリングする
     * @param e
     */
    public void focusLost(FocusEvent e) {
        // Repainted for the same reason when focus leaves.
        super.focusLost(e);
        table.repaint();
    }

    /**
     * （テーブル固有）NowEditingRowを返す
     *
     */
    public int getNowEditingRowIndex() {
        return editingRow;
    }

    /**
     * （テーブル固有）NowEditingColumnを返す
     *
     */
    public int getNowEditingColumnIndex() {
        return editingColumn;
    }

    /**
     * （テーブル固有）NowEditingColumnViewを返す
     *
     */
    public int getNowEditingColumnViewIndex() {
        return viewColumnIndex;
    }



    /**
     * （テーブル固有）NowEditingItemを返す
     *
     */
    public Item getNowEditingItem() {
        return nowEditingItem;
    }

    /**
     * 内部表示値を設定する（マスク変更のとき）
     */
    public void setInnerData() {
    }
    /**
     * フォーマット後の表示値を設定する（フォーカス喪失のとき）
     */
    public void setFormatValue() {
    }

    /**
     * 入力方式
     * @return
     */
    public int getInputMethod() {
        // Fixed input-method code returned for the table itself.
        return 3;
    }

    /**
     * マウスドラッグ時　行サイズ変更。。
     */
    public void mouseDragged(MouseEvent e) {
        // Resizing happens only while mouseMoved has set the resize cursor, which it does only on
        // a row boundary.
        if (table.isRowHeaderResize()) {
            if (table.getCursor() == null) {
                return;
            }
            if (table.getCursor().getType() != Cursor.N_RESIZE_CURSOR) {
                return;
            }
            Point p = e.getPoint();
            int preHeight = 0;
            //縦位置
            for (int i = 0; i < rowMoveIndex; i++) {
                preHeight = preHeight + table.getRowHeight(i);
            }
            // rowDiff keeps the grab offset from the row's bottom edge. Example: with rows of 20,
            // rowMoveIndex 1, rowDiff 2 and a drag to y=50, the height is 50+2-20+1=33.
            int height = p.y + rowDiff - preHeight + 1;
            // Heights below 1 are clamped to 1, so dragging above the row's top cannot collapse
            // it.
            if (height < 1) {
                height = 1;
            }
            table.setRowHeight(rowMoveIndex, height);
        }
    }

    /**
     * Row chosen for resizing by mouseMoved, or -1 when the pointer is off a boundary.
     */
    private int rowMoveIndex = -1;
    /**
     * Distance from the pointer to the row's bottom edge, set by isRowSizeChanged and used by
     * mouseDragged.
     */
    private int rowDiff = 0;
    /**
     * マウスカーソル変化
     * 行ヘッダの境界上なら変更
     */
    public void mouseMoved(MouseEvent e) {
        if (table.isRowHeaderResize()) {
            if (isRowSizeChanged(e)) {
                //変更対象の行を保持する
                rowMoveIndex = table.rowAtPoint(e.getPoint());
                table.setCursor(new Cursor(Cursor.N_RESIZE_CURSOR));
            } else {
                // Leaving the boundary clears the target and restores the default cursor.
                rowMoveIndex = -1;
                //戻す
                table.setCursor(null);
            }
        }
    }

    /**
     * 境界上にあるかどうか
     * @param e
     * @return
     */
    private boolean isRowSizeChanged(MouseEvent e) {
        int preHeight = 0;
        Point p = e.getPoint();
        int row = table.rowAtPoint(p);
        int col = table.columnAtPoint(p);
        int posh = e.getY();

        // Only the row header column counts. The bottom edges are added up row by row up to the
        // row under the pointer. A hit is a pointer within 3 pixels above an edge. Example: with
        // rows of 20 and y=38, the second edge is 40, which is above 38 and within 3 pixels, so
        // rowDiff=2.
        if (col == 0 && table.isRowHeaderVisibled()) {
            for (int i = 0; i < row + 1; i++) {
                preHeight = preHeight + table.getRowHeight(i);
                if (preHeight > posh && preHeight - 3 <= posh) {
                    rowDiff = preHeight - posh;
                    return true;
                }
            }
        }
        // Other columns, or a hidden row header, never start a resize.
        return false;
    }

}
