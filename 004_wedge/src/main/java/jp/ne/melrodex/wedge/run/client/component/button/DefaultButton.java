/*
 * Push button that joins the window manager's focus chain and runs its item's checks when pressed.
 * setManager must be called first, because it creates the DefaultButtonControler that listens for
 * actions and focus, and the later methods dereference manager. A successor controller set through
 * setController takes over focus handling and also receives the item passed to setItem. While the
 * manager's current text field is composing input-method text, mouse presses and window-wide key
 * bindings on this button are refused with a beep.
 */
package jp.ne.melrodex.wedge.run.client.component.button;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.component.AbstractComponentController;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;

/**
 * 標準のボタンクラス。
 * 
 */

public class DefaultButton extends JButton implements
        ExecutableInterface, ExecutionConstant {
    /**
     * フォーカスイベントを処理するコントローラ。
     * 
     */
    protected DefaultButtonControler controler;

    /**
     * Successor controller. When it is non-null, getController returns it instead of controler,
     * and setItem forwards items to it.
     */
    private AbstractComponentController controller;

    private Item m_Item;

    /**
     * ウィンドウマネージャ。
     * 
     */
    protected Manager manager;

    private String physicalName;

    private String logicalName;

    private String label;

    private String id;

    /**
     * tabキー、カーソルキーで移動するためのリスト構造。 次のコンポーネント。
     */
    protected JComponent nextComponent;

    /**
     * tabキー、カーソルキーで移動するためのリスト構造。 前のコンポーネント。
     */
    protected JComponent previousComponent;

    /**
     * initializeメソッド。 コンポーネント構築後に呼ぶ。
     * 
     */
    public void initialize() {
    }

    /**
     * コンポーネント終了時に呼ぶ。
     * 
     */
    public void terminate() {
        // Drops the references to the controler, the item, the names and the focus neighbours;
        // manager and any successor controller stay set.
        controler = null;
        m_Item = null;
        physicalName = null;
        logicalName = null;
        label = null;
        id = null;
        nextComponent = null;
        previousComponent = null;
    }

    /**
     * Creates a new controler bound to this manager and registers it as both action listener and
     * focus listener, so a press reaches DefaultButtonControler.actionPerformed.
     */
    public void setManager(Manager manager) {
        this.manager = manager;
        controler = new DefaultButtonControler(manager, this);
        addActionListener(controler);
        addFocusListener(controler);
    }

    public Manager getManager() {
        return this.manager;
    }

    //フォーカスを取得する
    public void requestFocus() {
        // A disabled or hidden button never takes focus and leaves the manager's expected
        // component unchanged.
        if (!this.isEnabled() || !this.isVisible()) {
            return;
        }

        // The manager records this button as the intended target before the controler decides
        // whether focus may move. When it may not, the armed and pressed flags are cleared so the
        // button does not stay drawn as pressed.
        manager.setExpectNextComponent(this);
        if (getControler() != null && getControler().isRequestFocus()) {
            super.requestFocus();
        } else {
            getModel().setArmed(false);
            getModel().setPressed(false);
        }
    }

    /**
     * Always 1, the value the controllers treat as success.
     */
    public int executeBefore() {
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
     * createController で設定された後継のコントローラ。無ければ上のコントローラ。
     */
    public AbstractComponentControler getController() {
        return controller != null ? controller : controler;
    }

    /**
     * 後継のコントローラを設定する。以後はこのコントローラがボタンのイベントを処理する。
     */
    public void setController(AbstractComponentController controller) {
        // Both registrations of the original controler are removed before the successor is added
        // as a focus listener, so the original no longer receives action or focus events from this
        // button.
        removeActionListener(this.controler);
        removeFocusListener(this.controler);
        addFocusListener(controller);
        this.controller = controller;
    }

    /**
     * 事後処理の確認なしにフォーカスを取得する。
     */
    public boolean requestFocusNow() {
        return super.requestFocusInWindow();
    }

    public void fireDataChanged(java.util.EventObject e) {
        // Do nothing
    }

    public void fireExecuteDone(int state) {
        // Do nothing
    }

    public final JComponent getComponent() {
        return this;
    }

    public final Item getItem() {
        return m_Item;
    }

    public final String getPhysicalName() {
        return physicalName;
    }

    public final String getLogicalName() {
        return logicalName;
    }

    public final String getId() {
        return this.id;
    }

    /**
     * The label is stored as the button text, matching setLabel.
     */
    public final String getLabel() {
        return getText();
    }

    public final int getSelectedIndex() {
        return 0;
    }

    public final boolean isEditable() {
        return false;
    }

    /**
     * The item is also handed to the successor controller, if one is set, so both see the same
     * data.
     */
    public final void setItem(Item data) {
        this.m_Item = data;
        if (controller != null) {
            controller.setItem(data);
        }

    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setPhysicalName(String name) {
        this.physicalName = name;
    }

    public final void setLogicalName(String name) {
        this.logicalName = name;
    }

    public final void setEditable(boolean b) {
        // do nothing
    }

    public void setSelectionForeground(Color c) {
        // do nothing
    }

    public void setSelectionBackground(Color c) {
        // do nothing
    }

    public final void setLabel(String label) {
        this.setText(label);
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

    public void processMouseEvent(MouseEvent e) {
        // The input-method state of the manager's current component is examined only when the
        // shared trap check in ComponentConstant fires.
        if (ComponentConstant.isProcessMouseEventTrap(this, e, manager)) {
            if (manager.getCurrentComponent() instanceof JTextComponent) {
                JTextComponent text = (JTextComponent) (manager.getCurrentComponent());
                // This caret class name identifies a text component with input-method composition
                // in progress. In that case the press is swallowed with a beep and never reaches
                // the button model.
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
        // Only window-wide bindings are filtered; bindings for the focused component go straight
        // to the superclass.
        if (condition == JComponent.WHEN_IN_FOCUSED_WINDOW) {
            InputMap map = SwingUtilities.getUIInputMap(this, condition);
            Object actionKey = null;
            // The UI input map may be absent, which leaves actionKey null and the binding
            // unfiltered.
            if (map != null) actionKey = map.get(ks);

            // A "pressed" action aimed at this button while another component holds focus is
            // consumed with a beep if the current text component is composing input. Returning
            // true stops any other handler from running it.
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
