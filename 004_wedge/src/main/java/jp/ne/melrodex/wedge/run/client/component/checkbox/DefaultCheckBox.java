/*
 * A check box that maps its selected state to one of two string values stored in its item's data.
 * The pair defaults to "0" for unchecked and "1" for checked, and setItem replaces it with the
 * first two enum entries of the item's data. fireDataChanged carries the data value into the check
 * mark, while DefaultCheckBoxControler.setValue writes the check mark back as one of the two
 * strings. setManager must run before focus, mouse or key handling, which all use the manager. As
 * in the toggle button, input is refused with a beep while the manager's text component is
 * composing input-method text.
 */
package jp.ne.melrodex.wedge.run.client.component.checkbox;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;

public class DefaultCheckBox extends JCheckBox implements ExecutableInterface,
        ExecutionConstant
{

    /**
     * Protected so that DefaultCheckBoxControler, in the same package, can read the pair when
     * writing the data back.
     */
    protected String unSelectedValue = "0";
    protected String selectedValue = "1";
    protected Manager manager;
    private String physicalName;
    private String logicalName;
    private String label;
    private String id;
    private boolean disableWhenHasFocus = false;
    private Item item;
    protected DefaultCheckBoxControler controler;
    private JComponent nextComponent;
    private JComponent previousComponent;

    /**
     * Applied by initialize; subclasses may set it beforehand to start checked.
     */
    protected boolean isDefaultSelected = false;

    public DefaultCheckBox()
    {
        super();
    }

    public void initialize()
    {
        // Resets the check mark to the default only; the item's data is not touched until
        // fireDataChanged or the controller writes it.
        this.setSelected(isDefaultSelected);
    }

    public void terminate()
    {
        // Clears references but leaves the value pair, default flag and manager in place.
        this.physicalName = null;
        this.logicalName = null;
        this.label = null;
        this.id = null;
        this.item = null;
        this.controler = null;
        this.nextComponent = null;
        this.previousComponent = null;
    }

    public void setManager(Manager manager)
    {
        this.manager = manager;
        controler = new DefaultCheckBoxControler(manager, this);
        this.addActionListener(controler);
        this.addFocusListener(controler);
    }

    public Manager getManager()
    {
        return this.manager;
    }

    /**
     * 実行前イベントの処理を行います。
     * 
     * @return 処理状態を表す値
     */
    public int executeBefore()
    {
        // Always reports 1; unlike the toggle button there is no group item to consult.
        int forward = 1;
        return forward;
    }

    /**
     * 実行後イベントの処理を行います。
     * 
     * @return 処理状態を表す値
     */
    public int executeAfter()
    {
        return 1;
    }

    /**
     * このコンポーネントが受け取れる入力方式を取得する。
     * 
     * @return 入力方式を表す値
     */
    public int getInputMethod()
    {
        return 2;
    }

    public AbstractComponentControler getControler()
    {
        return controler;
    }

    /**
     * 後継のコントローラを設定する。以後はこのコントローラがイベントを処理する。
     */
    public void setController(DefaultCheckBoxControler controller) {
        removeActionListener(controler);
        removeFocusListener(controler);
        // Removes the old controller's listeners first so that only the new one receives events
        // afterwards.
        controler = controller;
        addActionListener(controler);
        addFocusListener(controler);
    }

    /**
     * 事後処理の確認なしにフォーカスを取得する。
     */
    public boolean requestFocusNow() {
        // Bypasses the manager bookkeeping and controller check done in requestFocus.
        return super.requestFocusInWindow();
    }

    /**
     * Same flow as the toggle button's requestFocus, except that after focus is granted the
     * controller's currentCompSetting is also run.
     */
    public void requestFocus()
    {
        if (this.isEnabled() && this.isVisible())
        {
            manager.setExpectNextComponent(this);
            if (this.getControler() != null && this.getControler().isRequestFocus())
            {
                super.requestFocus();
                this.getControler().currentCompSetting();
            }
            else
            {
                getModel().setArmed(false);
                getModel().setPressed(false);
            }
        }
    }

    public void fireDataChanged(EventObject event)
    {
        if (getItem() == null)
        {
            return;
        }

        if (getItem().getData() == null)
        {
            return;
        }
        // A null data value is treated as unselected and normalised below.
        if (selectedValue.equals(getItem().getData().getValue()))
        {
            this.setSelected(true);
        }
        else
        {
            this.setSelected(false);
            getItem().getData().setValue(unSelectedValue);
        }
    }

    public void fireExecuteDone(int tab)
    {
    }

    public JComponent getComponent()
    {
        return this;
    }

    public final Item getItem()
    {
        return this.item;
    }

    public final String getPhysicalName()
    {
        return this.physicalName;
    }

    public final String getLogicalName()
    {
        return this.logicalName;
    }

    public final String getId()
    {
        return this.id;
    }

    public final boolean isEditable()
    {
        return false;
    }

    public final String getLabel()
    {
        return this.getText();
    }

    public final int getSelectedIndex()
    {
        return 0;
    }

    public final void setId(String id)
    {
        this.id = id;
    }

    public final void setPhysicalName(String physicalName)
    {
        this.physicalName = physicalName;
    }

    public final void setLogicalName(String logicalName)
    {
        this.logicalName = logicalName;
    }

    public final void setEditable(boolean flg)
    {
    }

    public final void setLabel(String label)
    {
        this.setText(label);
    }

    /**
     * item must be non-null because its data is read at once. With an enum of {"N", "Y"} the box
     * writes "N" when unchecked and "Y" when checked, and entries past the second are ignored.
     * With fewer than two entries or no data, the pair from the defaults or from an earlier call
     * is kept.
     */
    public void setItem(Item item)
    {
        this.item = item;

        if (item.getData() != null)
        {
            String[] enumValue = item.getData().getEnum();
            if (enumValue != null && enumValue.length > 1)
            {
                unSelectedValue = enumValue[0];
                selectedValue = enumValue[1];
            }
        }
    }

    public void setSelectionForeground(Color selectionForeground) {
    }

    public void setSelectionBackground(Color selectionForeground) {
    }

    public void setNextFocus(JComponent nextComponent)
    {
        this.nextComponent = nextComponent;
    }

    public void setPreviousFocus(JComponent previousComponent)
    {
        this.previousComponent = previousComponent;
    }

    public JComponent getNextFocus()
    {
        return nextComponent;
    }

    public JComponent getPreviousFocus()
    {
        return previousComponent;
    }

    public void setCurrentComponent()
    {
        manager.setCurrentComponent(this);
    }

    public void processMouseEvent(MouseEvent event)
    {
        // Drops the press with a beep when the manager's current text component still shows
        // input-method composed text, identified by its caret class.
        if (ComponentConstant.isProcessMouseEventTrap(this, event, manager))
        {
            if (manager.getCurrentComponent() instanceof JTextComponent)
            {
                if (((JTextComponent) manager.getCurrentComponent()).getCaret()
                        .getClass().getName()
                        .equals("javax.swing.text.JTextComponent$ComposedTextCaret"))
                {
                    getToolkit().beep();
                    return;
                }
            }
        }
        super.processMouseEvent(event);
    }

    protected boolean processKeyBinding(KeyStroke event, KeyEvent ke, int i,
            boolean bln)
    {
        if (i == WHEN_IN_FOCUSED_WINDOW)
        {
            InputMap im = SwingUtilities.getUIInputMap(this,
                    JComponent.WHEN_IN_FOCUSED_WINDOW);
            Object actionMapKey = null;
            if (im != null)
            { // getUIInputMapで取得したInputMapがnullの場合があり得る
                actionMapKey = im.get(event);
            }
            // A window-level "pressed" binding while this box lacks focus is consumed with a beep
            // if the current text component is mid-composition; otherwise the superclass handles
            // it.
            if (actionMapKey != null && actionMapKey.equals("pressed"))
            {
                // ボタンにフォーカスが無い時の、ファンクションキーの処理傍受
                if (!this.hasFocus())
                {
                    if (manager.getCurrentComponent() instanceof JTextComponent)
                    {
                        if (((JTextComponent) manager.getCurrentComponent())
                                .getCaret()
                                .getClass()
                                .getName()
                                .equals("javax.swing.text.JTextComponent$ComposedTextCaret"))
                        {
                            getToolkit().beep();
                            return true;
                        }
                    }
                }
            }
        }
        return super.processKeyBinding(event, ke, i, bln);
    }
}
