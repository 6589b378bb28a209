/*
 * Connects a Swing button to the manager's focus flow. It registers itself as the button's action
 * listener. On each action it runs the attached item's before step, then the setValue hook, then
 * the after step. It then decides whether to put back the manager's pending next component. The
 * item is optional: with none, both steps pass and only setValue(null) runs. Subclasses change the
 * sequence by overriding actionPerformed, the item steps or windowDeactivated.
 */
package jp.ne.melrodex.wedge.run.client.component;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;

public class DefaultButtonComponentController extends AbstractComponentController implements ActionListener {

	private AbstractButton buttonComponent = null;
	private Item item = null;
	
	public DefaultButtonComponentController(Manager manager,AbstractButton component) {
		super(manager,component);
		this.buttonComponent = component;
		// A null button is accepted; no listener is registered and later calls skip the button.
		if(this.buttonComponent != null) {
			this.buttonComponent.addActionListener(this);
		}
	}
	
	public void terminate() {
		this.buttonComponent = null;
		this.item = null;
		super.terminate();
	}
	
	public void removeListeners() {
		if(this.buttonComponent != null) {
			this.buttonComponent.removeActionListener(this);
		}
		super.removeListeners();
	}
	
	public void actionPerformed(ActionEvent ae) {
		// The pending next component is saved before it is cleared below, so it can be put back
		// when the after step succeeds.
		ExecutableInterface next = getManager().getNextAfterComponent();
		
		// Starts true, so a failed before step still restores the saved component; only a false
		// after step leaves the manager's next component null.
		boolean result = true;
		try {
			if(executeItemBefore()) {
				setValue(item);
				if(getManager() != null) {
					getManager().setNextAfterComponent(null);
				}
				result = executeItemAfter();
			}
		} catch(Throwable th) {
			// result is assigned only once the after step finishes, so any throw leaves it true
			// and the finally block still restores the saved component.
			Managers.getLog().writeThrowableError(th, null, item);
			return;
		} finally {
			if(result) {
				if(getManager() != null) {
					getManager().setNextAfterComponent(next);
				}
			}
		}
		
	}

	/**
	 * Hook called between the before and after steps with the current item, which may be null;
	 * empty here.
	 */
	protected void setValue(Item item) {
	}
	
	public boolean executeItemBefore()
	throws Throwable {
		if(item == null) return true;
		// Only a return of exactly 1 lets the action go on; 0 or 2, for example, returns false and
		// skips setValue and the after step.
		int ret = item.executeBefore();
		if(ret != 1) {
			return false;
		}
		return true;
	}

	public boolean executeItemAfter()
	throws Throwable {
		if(item == null) return true;
		int ret = item.executeAfter();

//		処理実行中メニューアイテムの状態を解除する
		if(getManager() != null) {
            getManager().setMenuItemProcessing(false);
        }
		
		// The after step's return code decides the focus; checkNoFocusSetting is consulted only if
		// focusSetting succeeds, and the combined result decides whether actionPerformed restores
		// the saved component.
		boolean result = focusSetting(ret,getManager(),getExecComponent());
		
		if (result) {
		    result = checkNoFocusSetting(getManager(),getComponent());
		}
		
		return result;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public AbstractButton getButtonComponent() {
		return buttonComponent;
	}

	public void setInnerData() {
	}

	public Item getItem() {
		return item;
	}

	public JComponent getComponent() {
		return buttonComponent;
	}

	public void setFormatValue() {
	}

	public int getInputMethod() {
		return 1;
	}

	/*
	 * Releases a button that is still shown as pressed when the window is deactivated.
	 */
	public void windowDeactivated(WindowEvent arg0) {
		// Armed is cleared before pressed so the button model does not fire an action as the stuck
		// press is released.
		if(buttonComponent != null) {
			if(buttonComponent.getModel().isPressed()) {
				buttonComponent.getModel().setArmed(false);
				buttonComponent.getModel().setPressed(false);
			}
			
		}
	}
}
