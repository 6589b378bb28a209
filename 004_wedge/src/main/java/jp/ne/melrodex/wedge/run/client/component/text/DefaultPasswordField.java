/*
 * Password input that joins the manager-driven execution cycle. setManager creates the controller
 * and registers it for focus events. It must run before focus requests, data-change callbacks or
 * setCurrentComponent, because these use the manager or controller without null checks.
 * executeBefore and executeAfter delegate to the bound Item and return its status, or 1 when no
 * Item is bound. executeAfter first copies the typed characters into the Item's Data. Focus
 * requests are announced to the manager and then deferred to the Swing event queue. terminate
 * drops the controller, the names and the neighbouring components.
 */
package jp.ne.melrodex.wedge.run.client.component.text;

import java.awt.Color;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Data;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;

/**
 * 密码输入框<br>
 *
 */
public class DefaultPasswordField extends JPasswordField
    implements ExecutableInterface,
    ExecutionConstant {

    /** 控制器 */
    protected DefaultPasswordControler controler;
    /**
     * Null until setManager runs; requestFocus and setCurrentComponent call through it directly.
     */
    private Manager manager;
    /** Item */
    private Item m_Item;
    /** 物理名 */
    private String physicalName;
    /** 逻辑名 */
    private String logicalName;
    /** 标签 */
    private String label;
    /** ID */
    private String id;
    private boolean disableWhenHasFocus = false;
    protected JComponent nextComponent;
    protected JComponent previousComponent;

    public DefaultPasswordField() {
    }

    public void initialize() {
    }

    /**
     * 释放内存
     */
    public void terminate() {
        controler = null;
        Object o = null;
        physicalName = null;
        logicalName = null;
        label = null;
        id = null;
        nextComponent = null;
        previousComponent = null;
    }

    public void setManager(Manager manager) {
        this.manager = manager;
        // getControler returns null until this runs, and the deferred focus task checks for
        // exactly that.
        this.controler = new DefaultPasswordControler(manager, this);
        addFocusListener(controler);
    }

    public Manager getManager() {
        return this.manager;
    }

    /**
     * Maps the generic selection-colour setters onto the JTextComponent selected-text and
     * selection colours.
     */
    public void setSelectionForeground(Color c) {
        this.setSelectedTextColor(c);
    }

    public void setSelectionBackground(Color c) {
        this.setSelectionColor(c);
    }

    /**
     * 获取输入方式
     */
    public int getInputMethod() {
        return 3;
    }

    public AbstractComponentControler getControler() {
        return controler;
    }

    /**
     * 执行前处理
     */
    public int executeBefore() {
        Item item = getItem();
        // Without a bound Item, 1 is reported as the next status and no Item hook runs.
        int nextStatus = 1;

        if (item != null) {
            nextStatus = item.executeBefore();
        }

        return nextStatus;
    }

    /**
     * 执行后处理
     */
    public int executeAfter() {
        Item item = getItem();
        int nextStatus = 1;

        if (item != null) {
            Data data = item.getData();

            if (data != null) {

                // getPassword yields a char array, so it is turned into a String, matching the
                // String values the text fields store through getText.
                data.setValue(new String(getPassword()));
            }

            // The value is stored before the Item's own after-processing, so that step can read
            // the entered password from Data.
            nextStatus = item.executeAfter();
        }

        return nextStatus;
    }

    public void requestFocus() {
        // The manager learns the intended focus target before any focus change actually happens.
        manager.setExpectNextComponent(this);
        // Finishes any in-progress input-method composition so half-composed text is committed
        // before focus moves.
        getInputContext().endComposition();
        // The real focus request is queued on the Swing event thread. It only proceeds if, when
        // the task runs, a controller still exists and its isRequestFocus check passes; after
        // terminate the controller is null and the request is dropped.
        SwingUtilities.invokeLater(new Thread() {
            public void run() {
                if (getControler() != null && getControler().isRequestFocus()) {
                    requestFocusBySwing();
                }
            }
        });
    }

    public void requestFocusBySwing() {
        // Goes straight to Swing's implementation, so the deferred task does not re-enter the
        // overridden requestFocus and queue itself again.
        super.requestFocus();
    }

    /**
     * 当Component的Data改变时
     */
    public void fireDataChanged(java.util.EventObject evt) {
        // The controller is used without a null check, so setManager must already have run.
        this.controler.setFormatValue();
    }

    /**
     * 当执行完毕时（不处理）
     */
    public void fireExecuteDone(int next) {
    }

    /**
     * Unlike DefaultTextField, binding an Item here leaves the alignment unchanged.
     */
    public void setItem(Item i) {
        this.m_Item = i;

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

    public final void setLabel(String l) {
        this.label = l;
    }

    public final String getLabel() {
        return this.label;
    }

    public final JComponent getComponent() {
        // The field itself is what layouts receive; no container wraps it.
        return this;
    }

    /**
     *  Gets the item of the attribute
     *
     *@return    The item value
     */
    public final Item getItem() {
        return m_Item;
    }

    public final String getId() {
        return id;
    }

    public final String getPhysicalName() {
        return physicalName;
    }

    public final String getLogicalName() {
        return logicalName;
    }


    /**
     * 不支持选择，始终返回0
     */
    public final int getSelectedIndex() {
        return 0;
    }

    /**
     * 设置为当前Component
     */
    public final void setCurrentComponent() {
        this.manager.setCurrentComponent(this);
    }

    /**
     * 设置下一个焦点组件
     */
    public final void setNextFocus(JComponent component) {
        // The neighbour is only stored; nothing in this class moves focus to it.
        this.nextComponent = component;
    }

    /**
     * 设置前一个焦点组件
     */
    public final void setPreviousFocus(JComponent component) {
        this.previousComponent = component;
    }

    /**
     * 获取下一个焦点组件
     */
    public final JComponent getNextFocus() {
        return nextComponent;
    }

    /**
     * 获取前一个焦点组件
     */
    public final JComponent getPreviousFocus() {
        return previousComponent;
    }
}
