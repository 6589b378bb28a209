/*
 * Radio button that carries its own value and is bound to two items. Its own item is checked
 * before and after a press; the group item is shared with the other buttons of a
 * DefaultButtonGroup. Its selection follows the group item: fireDataChanged selects the button
 * exactly when the group item's data value equals this button's value. setManager must be called
 * before use, because it creates the DefaultRadioButtonControler that handles actions and focus.
 * Focus requests, current-component updates and event filtering all go through the manager.
 * Presses are refused with a beep while the manager's current text field is composing input-method
 * text.
 */
package jp.ne.melrodex.wedge.run.client.component.button;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;
import jp.ne.melrodex.wedge.run.client.event.GroupInterface;

/**
 * ラジオボタンモデルのクラス。
 * 
 */

public class DefaultRadioButton extends JRadioButton implements
        ExecutableInterface, GroupInterface, ExecutionConstant {

    /**
     * ウィンドウマネージャ。
     * 
     */
    protected Manager manager;

    private String physicalName;

    private String logicalName;

    private String id;

    private boolean disableWhenHasFocus = false;

    /**
     * ラジオボタンモデルが所属するボタンモデルグループ。
     * 
     */
    protected DefaultButtonGroup group;

    /**
     * ラジオボタンモデルの値。
     * 
     */
    protected String value;

    /**
     * Own item; its executeBefore and executeAfter run around each press in the controller.
     */
    private Item m_Item;

    /**
     * Item shared by the whole group. Its data value decides selection, and its executeBefore
     * stands in for this button's.
     */
    private Item m_GroupItem;

    /**
     * Set by setManager or replaced by setController. requestFocus consults it, and a null
     * controler blocks focus.
     */
    protected DefaultRadioButtonControler controler;

    /**
     * tabキー、カーソルキーで移動するためのリスト構造。 次のコンポーネント。
     */
    protected JComponent nextComponent;

    /**
     * tabキー、カーソルキーで移動するためのリスト構造。 前のコンポーネント。
     */
    protected JComponent previousComponent;

    /**
     * initializeメソッド。
     * 
     */
    public void initialize() {
    }

    /**
     * コンポーネント終了時に呼ぶ。
     * 
     */
    public void terminate() {
        // The group item and the manager are kept; the focus neighbours, the value and the own
        // item are cleared.
        physicalName = null;
        logicalName = null;
        id = null;
        group = null;
        value = null;
        m_Item = null;
        controler = null;
        nextComponent = null;
        previousComponent = null;
    }

    /**
     * Registers a new controler for actions and focus. Manager must be set before requestFocus,
     * setCurrentComponent, or any mouse or key event reaches this button.
     */
    public void setManager(Manager manager) {
        this.manager = manager;
        controler = new DefaultRadioButtonControler(manager, this);
        addActionListener(controler);
        addFocusListener(controler);
    }

    public Manager getManager() {
        return this.manager;
    }

    /**
     * ラジオボタンのアイテムを設定する。
     * 
     * @param data
     *        アイテム
     */
    public final void setItem(Item data) {
        this.m_Item = data;
    }

    /**
     * ラジオボタンが所属するラジオボタングループのアイテムを設定する。
     * 
     * @param data
     *        アイテム
     */
    public final void setGroupItem(Item data) {
        this.m_GroupItem = data;
    }

    /**
     * ラジオボタンコンポーネントの物理名を設定する。
     * 
     * @param name
     *        物理名
     */
    public final void setPhysicalName(String name) {
        this.physicalName = name;
    }

    /**
     * ラジオボタンコンポーネントの論理名を設定する。
     * 
     * @param name
     *        論理名
     */
    public final void setLogicalName(String name) {
        this.logicalName = name;
    }

    /**
     * ラジオボタンコンポーネントのIDを設定する。
     * 
     * @param id
     *        ID
     */
    public final void setId(String id) {
        this.id = id;
    }

    /**
     * ラジオボタンコンポーネントの値を設定する。
     * 
     * @param value
     *        値
     */
    public final void setValue(String value) {
        // Compared with the group item's value in fireDataChanged, and read directly by
        // DefaultButtonGroup when it matches a button to its item.
        this.value = value;

    }

    /**
     * 何もしない。
     * 
     * @param b
     *        true/false
     */
    public void setEditable(boolean b) {
    }

    public final JComponent getComponent() {
        return this;
    }

    public final Item getItem() {
        return m_Item;
    }

    public final Item getGroupItem() {
        // Group Item を返す
        return m_GroupItem;
    }

    /**
     * ラジオボタンコンポーネントのindexを返す。
     * 
     * @return index
     */
    public final int getSelectedIndex() {
        // 使用しない。
        return 0;
    }

    /**
     * ラジオボタンコンポーネントの物理名を返す。
     * 
     * @return 物理名
     */
    public final String getPhysicalName() {
        return physicalName;
    }

    /**
     * ラジオボタンコンポーネントの論理名を返す。
     * 
     * @return 論理名
     */
    public final String getLogicalName() {
        return logicalName;
    }

    /**
     * ラジオボタンコンポーネントのIDを返す。
     * 
     * @return ID
     */
    public final String getId() {
        return this.id;
    }

    /**
     * ラジオボタンコンポーネントのテキストを返す。
     * 
     * @return テキスト
     */
    public final String getLabel() {
        // Label and text are the same value; setLabel writes through setText.
        return this.getText();
    }

    public boolean isEditable() {
        return false;
    }

    public void setSelectionForeground(Color c) {
        // do nothing
    }

    public void setSelectionBackground(Color c) {
        // do nothing
    }

    /**
     * ラジオボタンコンポーネントのテキストを設定する。
     * 
     * @param label
     *        テキスト
     */
    public void setLabel(String label) {
        this.setText(label);
    }

    public void fireDataChanged(EventObject e) {
        // Without a group item, or with a null group value, the selection is left as it is.
        if (getGroupItem() == null)
            return;

        if (getGroupItem().getData().getValue() == null)
            return;

        // Selection is set on every call. With value "1", a group value of "1" selects this button
        // and "2" deselects it. When the button belongs to a ButtonGroup, selecting it also
        // deselects the others.
        if (getGroupItem().getData().getValue().equals(this.value)) {
            setSelected(true);
        } else {
            setSelected(false);
        }
    }

    /**
     * 処理が完了したことを通知する。
     * 
     * @param flag
     *        処理結果
     */
    public void fireExecuteDone(int flag) {
        // do nothing
    }

    /***************************************************************************
     * これ以下はExecutableInterfaceインタフェース
     **************************************************************************/
    public void requestFocus() {

        // A disabled or hidden button ignores the request and leaves the manager's expected
        // component unchanged.
        if (!this.isEnabled() || !this.isVisible()) {
            return;
        }

        // The manager records this button as the expected target first. If the controler refuses
        // focus, the armed and pressed flags are cleared instead.
        manager.setExpectNextComponent(this);
        if (getControler() != null && getControler().isRequestFocus()) {
            super.requestFocus();
        } else {
            getModel().setArmed(false);
            getModel().setPressed(false);
        }
    }

    /**
     * 次のフォーカスを設定する。
     * 
     * @param component
     *        次のコンポーネント。
     */
    public void setNextFocus(JComponent component) {
        this.nextComponent = component;
    }

    /**
     * 前のフォーカスを設定する。
     * 
     * @param component
     *        前のコンポーネント。
     */
    public void setPreviousFocus(JComponent component) {
        this.previousComponent = component;
    }

    /**
     * 次のフォーカスを返す
     */
    public JComponent getNextFocus() {
        return this.nextComponent;
    }

    /**
     * 前のフォーカスを返す
     */
    public JComponent getPreviousFocus() {
        return this.previousComponent;
    }

    /**
     * カレントフォーカスとしてコンポーネントを設定する。
     */
    public void setCurrentComponent() {
        manager.setCurrentComponent((JComponent) this);
    }

    public int executeBefore() {
        // The group's before-check replaces this button's own, so buttons sharing a group item
        // share one check; 1 means proceed.
        if (getGroupItem() != null) {
            return getGroupItem().executeBefore();
        }

        return 1;
    }

    public int executeAfter() {
        return 1;
    }

    /**
     * このコンポーネントがIMEのON・OFFを行うかを返す。
     * 
     * @return 1
     */
    public int getInputMethod() {
        return 1;
    }

    public AbstractComponentControler getControler() {
        return controler;
    }

    /**
     * 後継のコントローラを設定する。以後はこのコントローラがイベントを処理する。
     */
    public void setController(DefaultRadioButtonControler controller) {
        // Both listener registrations move from the old controler to the new one, and requestFocus
        // then consults the new one.
        removeActionListener(controler);
        removeFocusListener(controler);
        controler = controller;
        addActionListener(controler);
        addFocusListener(controler);
    }

    /**
     * 事後処理の確認なしにフォーカスを取得する。
     */
    public boolean requestFocusNow() {
        return super.requestFocusInWindow();
    }

    public void setGroupObject(DefaultButtonGroup obj) {
        this.group = obj;
    }

    public DefaultButtonGroup getGroupObject() {
        return this.group;
    }

    public void processMouseEvent(MouseEvent e) {
        // When the shared trap check fires and the manager's current component is a text field
        // whose caret class marks input-method composition in progress, the press is swallowed
        // with a beep.
        if (ComponentConstant.isProcessMouseEventTrap(this, e, manager)) {
            if (manager.getCurrentComponent() instanceof JTextComponent) {
                JTextComponent text = (JTextComponent) (manager.getCurrentComponent());
                if (text.getCaret().getClass().getName().equals(
                        "javax.swing.text.JTextComponent$ComposedTextCaret")) {
                    getToolkit().beep();
                    return;
                }
            }
        }
        super.processMouseEvent(e);
    }

    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e,
            int condition, boolean pressed) {
        // Only window-wide bindings are checked. A missing UI input map leaves actionKey null, and
        // the binding passes through.
        if (condition == JComponent.WHEN_IN_FOCUSED_WINDOW) {
            InputMap map = SwingUtilities.getUIInputMap(this, condition);
            Object actionKey = null;
            if (map != null) actionKey = map.get(ks);

            // A "pressed" action aimed at this unfocused button during composition in the current
            // text field is consumed with a beep. Returning true stops further handling.
            if (actionKey != null && actionKey.equals("pressed") && !hasFocus()) {
                if (manager.getCurrentComponent() instanceof JTextComponent) {
                    JTextComponent text = (JTextComponent) (manager.getCurrentComponent());
                    if (text.getCaret().getClass().getName().equals(
                            "javax.swing.text.JTextComponent$ComposedTextCaret")) {
                        getToolkit().beep();
                        return true;
                    }
                }
            }
        }
        return super.processKeyBinding(ks, e, condition, pressed);
    }
}
