/*
 * Turns mouse events on a table header into a column-selection signal for the rule engine.
 * getIOParameter binds one input item, whose component is a DefaultTable, and two output items;
 * execute then registers this object as a MouseListener on that table's header. Each qualifying
 * event, other than a third-button one, writes the model index of the column under the pointer
 * into the first output item and runs the block held by the second. terminate removes the listener
 * only when execute had added it.
 */
package jp.ne.melrodex.wedge.rule.client.event;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.data.Item;

public class SetTableHeaderClickListener extends AbstractClient implements
        MouseListener {

    // 入力アイテム
    private Item inItem = null;

    // 出力アイテム
    private Item outItem = null;

    /**
     * ブロックアイテム アイテムにカラムのインデックスをセットした後
     * それと対応する ブロックを実行させる
     */
    private Item blockItem = null;

    // ルールに渡されたパラメータ
    private String parameter = null;

    // リスナーを登録済みかどうか
    private boolean listening = false;

    /*
     * (非 Javadoc)
     * 
     * @see
     * java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked(MouseEvent theEvent) {

        // 第三ボタンクリックの場合は何もしない
        if ((theEvent.getModifiers() & InputEvent.BUTTON3_MASK) != 0) { return; }

        // The cast holds because execute registers this listener only on a table header.
        JTableHeader header = (JTableHeader) theEvent.getSource();
        JTable table = header.getTable();
        try {
            int viewColumn = header.columnAtPoint(theEvent.getPoint());
            // columnAtPoint gives -1 when the pointer lies past the last column, so such events
            // write nothing and run no block.
            if (viewColumn != -1) {
                // Mapping view to model index keeps the value stable when columns are reordered:
                // if model column 2 is dragged to the front, a click on view column 0 writes "2".
                int modelColumn = table.getColumnModel().getColumn(viewColumn)
                        .getModelIndex();
                outItem.setString(String.valueOf(modelColumn));
                // The block runs only after the output item holds the new index, so it can read
                // it.
                blockItem.executeAfter();
            }

        } finally {
            header = null;
            table = null;
        }
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    public void mouseEntered(MouseEvent e) {
        // Enter, exit, press and release events are forwarded only when the rule parameter
        // contains the matching word; "PressRelease" forwards both, on top of the click that
        // always fires. parameter is set by getIOParameter, which must run first.
        if (parameter.indexOf("Enter") >= 0) {
            mouseClicked(e);
        }
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    public void mouseExited(MouseEvent e) {
        if (parameter.indexOf("Exit") >= 0) {
            mouseClicked(e);
        }
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    public void mousePressed(MouseEvent e) {
        if (parameter.indexOf("Press") >= 0) {
            mouseClicked(e);
        }

    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    public void mouseReleased(MouseEvent e) {
        if (parameter.indexOf("Release") >= 0) {
            mouseClicked(e);
        }
    }

    public int getIOParameter() {
        // Exactly one input record and two output records are required; other counts return -2 or
        // -3 and bind nothing.
        if (getInRecordCount() != 1) { return -2; }
        if (getOutRecordCount() != 2) { return -3; }

        inItem = getInItem(0);
        outItem = getOutItem(0);
        // Output item 1 serves as the block to run, not as a data holder.
        blockItem = getOutItem(1);
        parameter = getRuleParameter();

        return 1;
    }

    public int execute() throws Throwable {
        int rtn = 1;
        try {
            DefaultTable table = (DefaultTable) inItem.getComponent();
            table.getTableHeader().addMouseListener(this);
            // Set only after addMouseListener returns, so terminate removes the listener only when
            // it was added.
            listening = true;
        } finally {

        }
        return rtn;
    }

    public void exit() {
    }

    public void terminate() {
        try {
            outItem = null;
            blockItem = null;
            parameter = null;

            // inItem is still needed here to reach the header, so it is cleared after removal.
            if (listening) {
                DefaultTable table = (DefaultTable) inItem.getComponent();
                table.getTableHeader().removeMouseListener(this);
            }
            inItem = null;
        } finally {
            super.terminate();
        }
    }
}
