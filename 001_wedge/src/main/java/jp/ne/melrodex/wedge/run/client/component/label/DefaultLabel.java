package jp.ne.melrodex.wedge.run.client.component.label;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;

import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;

/**
 * ラベルクラスです。
 */
public class DefaultLabel extends JLabel implements ComponentInterface {

    /** Managerオブジェクト */
    protected Manager manager;
    /** 隠し属性:物理名 */
    private String physicalName;
    /** 隠し属性:論理名 */
    private String logicalName;
    /** 隠し属性:機能名 */
    private String id;
    /** Itemオブジェクト */
    private Item m_Item;

    /**
     * <p>コンストラクタ</p>
     */
    public DefaultLabel() {
        // The label starts with empty text; fireDataChanged replaces it with the formatted value
        // of the bound Item.
        super("");
    }

    /**
     * Managerを設定します。
     * @param manager Manager
     */
    public void setManager(Manager manager) {
        this.manager = manager;
    }

    /**
     * Managerを取得します。
     * @return Manager
     */
    public Manager getManager() {
        return manager;
    }

    /**
     * 初期化メソッド
     */
    public void initialize() {
    }

    /**
     * 終了メソッド <br>
     * 任意のタイミングで終了処理を呼ぶことができます。<br>
     * Itemを使用している場合は、Itemをクリアします。 <br>
     * 置き換えを行う場合は、このメソッドも置き換えて使用してください。
     */
    public void terminate() {
        // Every reference is dropped so a terminated label holds no Manager or Item; calls that
        // need the Manager after this receive null.
        manager = null;
        m_Item = null;
        physicalName = null;
        logicalName = null;
        id = null;

        // Clearing the parent makes getParentExecuteObject return this label again.
        parentExecuteObject = null;
    }

    /**
     * このクラスのオブジェクトがJComponentのサブクラスでない場合に、JComponentで作成されたコンポーネントを <br>
     * 返すように設計されています。
     * @return JComponent
     */
    public JComponent getComponent() {
        // The label is itself a JComponent, so it is placed on screen directly, unlike
        // DefaultList, which returns its scroll pane.
        return this;
    }

    /**
     * Item を取得。
     *
     * @return Item
     */
    public final Item getItem() {
        return m_Item;
    }

    /**
     * 物理名を取得します。
     * @return String
     */
    public final String getPhysicalName() {
        return physicalName;
    }

    /**
     * 論理名を取得します。
     * @return String
     */
    public final String getLogicalName() {
        return logicalName;
    }

    /**
     * 機能名を取得します。
     * @return String
     */
    public final String getId() {
        return id;
    }

    /**
     * ラベルを取得します。
     * @return String
     */
    public final String getLabel() {
        return getText();
    }

    /**
     * 指定なし
     * @return int
     */
    public final int getSelectedIndex() {
        // A label has no choices, so the index is fixed at 0 and the editable flag at false.
        return 0;
    }

    /**
     * 指定なし
     * @return boolean
     */
    public final boolean isEditable() {
        return false;
    }

    /**
     * 指定なし
     * @param id String
     */
    public final void setId(String id) {
        this.id = id;
    }

    /**
     * 指定なし
     * @param logicalName String
     */
    public final void setLogicalName(String logicalName) {
        this.logicalName = logicalName;
    }

    /**
     * 指定なし
     * @param physicalName String
     */
    public final void setPhysicalName(String physicalName) {
        this.physicalName = physicalName;
    }

    /**
     * 指定なし
     * @param item Item
     */
    public final void setItem(Item item) {
        this.m_Item = item;
    }

    /**
     * 指定なし
     * @param b boolean
     */
    public final void setEditable(boolean b) {
    }

    /**
     * 指定なし
     * @param color Color
     */
    public void setSelectionForeground(Color color) {
    }

    /**
     * 指定なし
     * @param color Color
     */
    public void setSelectionBackground(Color color) {
    }

    /**
     * 指定なし
     * @param label String
     */
    public final void setLabel(String label) {
        // The label text is the Swing text; getLabel and setLabel only forward to getText and
        // setText.
        setText(label);
    }

    /**
     * 指定なし
     * @param realTimeCheck boolean
     */
    public void setRealTimeCheck(boolean realTimeCheck) {
    }

    /**
     *
     * @return boolean
     */
    public boolean isRealTimeCheck() {
        return false;
    }

    /**
     * IMEを設定します。
     */
    public void setAutoIME() {
        if (getItem() != null) {
            // The input context is passed only when an Item is bound; without one the call does
            // nothing.
            getItem().setIME(getInputContext());
        }
    }

    /**
     * Wedgeデータ管理モデルの値変更通知イベントを受け取ります。
     * @param e EventObject
     */
    public void fireDataChanged(EventObject e) {
        if (getItem() == null) {
            return;
        }
        // With no Item bound, the text stays as it was; otherwise it shows the Item's formatted
        // value.
        setText(getItem().getFormat());
    }

    /**
     * Wedgeデータ管理モデルの実行終了通知イベントを受け取ります。
     * @param event int
     */
    public void fireExecuteDone(int event) {
    }

    private ComponentInterface parentExecuteObject = null;

    /**
     * 利用禁止<br/>
     * 子供のコンポーネントが入っているときに一番最初のオブジェクトの返却を行います。
     * 子供を持つ場合は、この処理を実行したとき、子供全体に渡って同じオブジェクトを返してください。
     * @return ComponentInterface
     */
    public ComponentInterface getParentExecuteObject() {
        // A null parent or a parent that is this label ends the chain, so the walk stops at the
        // top object.
        if (parentExecuteObject == null || parentExecuteObject == this) {
            return this;
        }
        // Each parent is asked in turn, so a parent set to a child of itself would recurse without
        // end.
        return parentExecuteObject.getParentExecuteObject();
    }

    /**
     * 利用禁止<br/>
     * このコンポーネントの一番最初のオブジェクトを設定します。
     * @param ei ComponentInterface
     */
    public void setParentExecuteObject(ComponentInterface ei) {
        parentExecuteObject = ei;
    }

    /**
     * 即時フォーカスを取得します。
     * @return boolean
     */
    public boolean requestFocusNow() {
        return requestFocusInWindow();
    }

    /* (非 Javadoc)
     * @see java.awt.Component#transferFocus()
     */
    public void transferFocus() {
        // When the Manager reports a tab trap, focus stays on this label and the Swing move is
        // skipped; the same check guards all four focus transfers.
        if (ComponentConstant.isTabTrap(manager, this)) {
            return;
        }
        super.transferFocus();
    }

    /* (非 Javadoc)
     * @see java.awt.Component#transferFocusBackward()
     */
    public void transferFocusBackward() {
        if (ComponentConstant.isTabTrap(manager, this)) {
            return;
        }
        super.transferFocusBackward();
    }

    /* (非 Javadoc)
     * @see java.awt.Component#transferFocusDownCycle()
     */
    public void transferFocusDownCycle() {
        if (ComponentConstant.isTabTrap(manager, this)) {
            return;
        }
        super.transferFocusDownCycle();
    }

    /* (非 Javadoc)
     * @see java.awt.Component#transferFocusUpCycle()
     */
    public void transferFocusUpCycle() {
        if (ComponentConstant.isTabTrap(manager, this)) {
            return;
        }
        super.transferFocusUpCycle();
    }

    /* (非 Javadoc)
     * @see java.awt.Component#processMouseEvent(java.awt.event.MouseEvent)
     */
    public void processMouseEvent(MouseEvent e) {
        // A trapped mouse or key event is dropped before Swing handles it.
        if (ComponentConstant.isMouseEventTrap(manager, this, e)) {
            return;
        }
        super.processMouseEvent(e);
    }

    /* (非 Javadoc)
     * @see java.awt.Component#processKeyEvent(java.awt.event.KeyEvent)
     */
    public void processKeyEvent(KeyEvent e) {
        if (ComponentConstant.isKeyTrap(manager, this, e)) {
            return;
        }
        super.processKeyEvent(e);
    }

    /**
     * コンポーネント単位でキーイベントを行うかどうかの設定を行います。
     * @see javax.swing.JComponent#processKeyBinding(javax.swing.KeyStroke, java.awt.event.KeyEvent, int, boolean)
     */
    public boolean processKeyBinding(KeyStroke ks, KeyEvent e,
                                     int condition, boolean pressed) {
        // Returning true marks the key binding as consumed, so Swing runs no binding of its own
        // for it.
        if (ComponentConstant.isKeyBindEvent(this, manager, ks, e, condition, pressed)) {
            return true;
        }
        return super.processKeyBinding(ks, e, condition, pressed);
    }


}
