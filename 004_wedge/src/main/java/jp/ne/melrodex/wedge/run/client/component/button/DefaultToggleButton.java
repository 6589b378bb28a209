/*
 * A toggle button that belongs to a group item and follows the group's shared value: on a data
 * change it becomes selected when the group's data value equals this button's own value.
 * setManager must run first, since it creates the controller and registers it as action and focus
 * listener, and the focus, mouse and key handling all reach the manager. Focus requests go through
 * the controller's permission check. While the manager's text component is composing input-method
 * text, mouse presses and window-level key bindings for this button are refused with a beep.
 */
package jp.ne.melrodex.wedge.run.client.component.button;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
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

public class DefaultToggleButton extends JToggleButton implements ExecutableInterface , GroupInterface, ExecutionConstant{

    protected Manager manager;
    private String physicalName;
	private String logicalName;
	private String label;
	private String id;
	private boolean disableWhenHasFocus = false;
	private DefaultButtonGroup group;
	protected String value;
	private Item item;
	private Item groupItem;
	/**
	 * Declared as the radio-button controller type; setManager fills it with the toggle-button
	 * subclass, and setController swaps it while moving the listener registrations.
	 */
	protected DefaultRadioButtonControler controler;
	protected JComponent nextComponent;
	protected JComponent previousComponent;

	public DefaultToggleButton() {
		super();
	}

	public void initialize() {}

	public void terminate() {
		this.physicalName = null;
		this.logicalName = null;
		this.label = null;
		this.id = null;
		this.group = null;
		this.value = null;
		this.item = null;
		this.controler = null;
		this.nextComponent = null;
		this.previousComponent = null;
	}

	/**
	 * Creates the controller bound to this manager and registers it for action and focus events;
	 * setController is the way to replace it later.
	 */
	public void setManager(Manager manager) {
		this.manager = manager;
		controler = new DefaultToggleButtonControler(manager, this);
		this.addActionListener(controler);
		this.addFocusListener(controler);
	}

	public Manager getManager() {
		return this.manager;
	}

	public final void setItem(Item item) {
		this.item = item;
	}

	public final void setGroupItem(Item groupItem) {
		this.groupItem = groupItem;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final void setPhysicalName(String physicalName) {
		this.physicalName = physicalName;
	}

	public final void setLogicalName(String logicalName) {
		this.logicalName = logicalName;
	}

	public final void setValue(String value) {
		this.value = value;
	}

	public final void setEditable(boolean flg) {}

    public final void setLabel(String label) {
    	this.setText(label);
    }

    public final JComponent getComponent() {
   		return this;
	}

	public final Item getItem() {
		return this.item;
	}

    public final Item getGroupItem() {
    	return this.groupItem;
	}

	public final int getSelectedIndex() {
    	return 0;
    }

	public final String getId() {
		return this.id;
    }

	public final String getPhysicalName() {
		return this.physicalName;
	}

	public final String getLogicalName() {
		return this.logicalName;
	}

	public final String getLabel() {
		return this.getText();
	}

	public boolean isEditable() {
		return false;
	}

    public void setSelectionForeground(Color color) {}
	public void setSelectionBackground(Color color) {}


	/**
	 * Leaves the selection untouched when the group item, its data or its value is null. Otherwise
	 * compares by equals against this button's value: with group value "2", a button whose value
	 * is "2" becomes selected and a button with "1" is cleared.
	 */
	public void fireDataChanged(EventObject event) {
	    if (getGroupItem() != null && getGroupItem().getData() != null
	    		&& getGroupItem().getData().getValue() != null)
	    {
	        if (getGroupItem().getData().getValue().equals(this.value)) {
	        	this.setSelected(true);
	        }else{
	        	this.setSelected(false);
	        }
	    }
	}

	public void fireExecuteDone(int tab) {}

    /**
     * Disabled or hidden buttons ignore the request entirely and the manager is not told.
     * Otherwise the manager records this button as the expected next component before the
     * controller decides. When the controller withholds focus, the model's armed and pressed flags
     * are cleared so the button does not stay drawn as pressed.
     */
    public void requestFocus(){
        if(isEnabled() && isVisible()){
            manager.setExpectNextComponent(this);
            if(this.getControler() != null && this.getControler().isRequestFocus()){
                super.requestFocus();
            }else{
                getModel().setArmed(false);
                getModel().setPressed(false);
            }
        }
    }

	public void setNextFocus(JComponent nextComponent) {
    	this.nextComponent = nextComponent;
    }

    public void setPreviousFocus(JComponent previousComponent) {
    	this.previousComponent = previousComponent;
    }

    public JComponent getNextFocus() {
    	return nextComponent;
    }

    public JComponent getPreviousFocus() {
    	return previousComponent;
    }

    public void setCurrentComponent() {
    	manager.setCurrentComponent(this);
    }

    /**
	 * 実行前イベントの処理を行います。
	 * @return 処理状態を表す値
	 */
    public int executeBefore() {
    	// Defaults to 1 when there is no group item; otherwise the group item's own
    	// before-execution result is returned unchanged.
    	int forward = 1;
    	if (this.getGroupItem() != null) {
    	    forward = this.getGroupItem().executeBefore();
    	}
        return forward;
	}
	/**
	 * 実行後イベントの処理を行います。
	 * @return 処理状態を表す値
	 */
	public int executeAfter() {
    	return 1;
	}

    /**
     * このコンポーネントが受け取れる入力方式を取得する。
     * @return 入力方式を表す値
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
        // The old controller's listeners are removed first so that only the new one receives
        // action and focus events afterwards.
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
        // Goes straight to the window-level focus request, skipping the manager bookkeeping and
        // controller check in requestFocus.
        return super.requestFocusInWindow();
    }

	public void setGroupObject(DefaultButtonGroup group) {
    	this.group = group;
    }

    public DefaultButtonGroup getGroupObject() {
    	return group;
    }

	public void processMouseEvent(MouseEvent event){
		// The caret class name marks a text component that is still composing input-method text;
		// the press is dropped with a beep instead of reaching the button, so the uncommitted text
		// is not interrupted.
		if (ComponentConstant.isProcessMouseEventTrap(this, event, manager)) {
			if (manager.getCurrentComponent() instanceof JTextComponent) {
				if (((JTextComponent) manager.getCurrentComponent()).getCaret().getClass().getName()
												.equals("javax.swing.text.JTextComponent$ComposedTextCaret")) {
					getToolkit().beep();
					return;
				}
			}
		}
		super.processMouseEvent(event);
	}

	protected boolean processKeyBinding(KeyStroke event, KeyEvent ke, int i, boolean bln) {
		if (i == WHEN_IN_FOCUSED_WINDOW) {
	        InputMap im = SwingUtilities.getUIInputMap(this, JComponent.WHEN_IN_FOCUSED_WINDOW);
	        Object actionMapKey = null;
	        if (im != null) { // getUIInputMapで取得したInputMapがnullの場合があり得る
	            actionMapKey = im.get(event);
	        }
	        // A window-level "pressed" binding fires while focus is elsewhere; if the manager's
	        // current text component is mid-composition, returning true consumes the key with a
	        // beep so the button is not pressed.
	        if (actionMapKey != null && actionMapKey.equals("pressed")) {
	        	//ボタンにフォーカスが無い時の、ファンクションキーの処理傍受
				if (!this.hasFocus()) {
					if (manager.getCurrentComponent() instanceof JTextComponent) {
						if (((JTextComponent) manager.getCurrentComponent()).getCaret().getClass().getName()
														.equals("javax.swing.text.JTextComponent$ComposedTextCaret")) {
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
