/*
 * A radio button that takes focus and arms its model itself on a left mouse press or a bound key
 * press. It then passes the event to ComponentConstant.actionAtPressed. ComponentConstant may trap
 * the event first. The manager is then told this button is the expected next component, and the
 * event stops if the pending next component refuses focus. Its controller is a group component
 * controller whose window-deactivation handler is overridden to do nothing.
 */
package jp.ne.melrodex.wedge.run.client.component.button;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentController;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.component.DefaultGroupComponentController;
import jp.ne.melrodex.wedge.run.client.control.Manager;

public class ActionAtPressedRadioButton extends DefaultRadioButton {

	// OVERRIDE
	public void processMouseEvent(MouseEvent e) {

		// A trapped event skips the superclass too, so the selection does not change.
		if (ComponentConstant.isMouseEventTrap(this.getManager(),this,e)) return;
		
		if(e.getID() == MouseEvent.MOUSE_PRESSED) {
			if(e.getButton() == MouseEvent.BUTTON1) {
				 if(isEnabled() && isVisible() && isShowing()) {
					 getManager().setExpectNextComponent(this);
					 // If focus is refused the press is swallowed before Swing's own handling,
					 // leaving selection and model untouched.
					 if(!AbstractComponentController.isRequestFocus(getManager().getNextAfterComponent())) {
						 return;
					 }

					 requestFocusNow();
					 // The controller may not exist yet, so it is null-checked.
					 if(getController() != null) {
						 getController().currentCompSetting();
					 }

					 // Arming and pressing by hand gives the model a normal press state before the
					 // superclass processes the event.
					 getModel().setArmed(true);					 
					 getModel().setPressed(true);
				 }
			}
		}
		super.processMouseEvent(e);
		
		// fires the action on press
		ComponentConstant.actionAtPressed(this,e,false);
	
	}
	
	// OVERRIDE
	public boolean processKeyBinding(KeyStroke ks, KeyEvent e,
			int condition, boolean pressed) {

		// Any keystroke present in the UI input map for this condition counts as bound; the
		// binding's value is not examined.
		InputMap map = SwingUtilities.getUIInputMap(this, condition);
		Object binding = null;
		if(map != null) binding = map.get(ks);
		
		// A keystroke claimed by ComponentConstant is reported consumed without further work.
		if(ComponentConstant.isKeyBindEvent(this,getManager(),ks,e,condition,pressed))
		    return true;

		// Key releases and unbound keys skip this block and go straight to the superclass.
		if (binding != null && e.getID() == KeyEvent.KEY_PRESSED) {
			getManager().setExpectNextComponent(this);
			if(!AbstractComponentController.isRequestFocus(getManager().getNextAfterComponent())) {
				// The keystroke is reported consumed even though focus was refused, so no other
				// binding handles it.
				return true;
			}
			
			requestFocusNow();
			if(getController() != null) {
				getController().currentCompSetting();
			}

			getModel().setArmed(true);			
			getModel().setPressed(true);
		}
		
		boolean result = super.processKeyBinding(ks, e, condition, pressed);
		// actionAtPressed runs only when the superclass handled the binding.
		if(result) {
			// fires the action on press
			ComponentConstant.actionAtPressed(this,e,pressed);
		}
		
		return result;

	}
	
	// OVERRIDE
	public void createController(Manager manager) {
		ActionAtPressedController controller = new ActionAtPressedController(manager,this);
		setController(controller);
	}
	class ActionAtPressedController extends DefaultGroupComponentController {

		public ActionAtPressedController(Manager manager, AbstractButton component) {
			super(manager, component);
		}
		
		// OVERRIDE
		public void windowDeactivated(WindowEvent arg0) {
			// doNothing
		}
	}
}
