/*
 * A button that takes focus and arms itself when the left mouse button or a bound key goes down.
 * It then passes the event to ComponentConstant.actionAtPressed. Both input paths first let
 * ComponentConstant filter the event. They then record this button as the manager's expected next
 * component, and stop if the manager's pending next component refuses focus. Its controller is the
 * default button controller with window deactivation emptied, so a held press survives the window
 * losing activation.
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
import jp.ne.melrodex.wedge.run.client.component.DefaultButtonComponentController;
import jp.ne.melrodex.wedge.run.client.control.Manager;

public class ActionAtPressedButton extends DefaultButton {

	// OVERRIDE
	public void processMouseEvent(MouseEvent e) {

		// A trapped mouse event is dropped whole, including the superclass handling.
		if (ComponentConstant.isMouseEventTrap(this.getManager(),this,e)) return;
		
		if(e.getID() == MouseEvent.MOUSE_PRESSED) {
			if(e.getButton() == MouseEvent.BUTTON1) {
				 if(isEnabled() && isVisible() && isShowing()) {
					 getManager().setExpectNextComponent(this);
					 // When focus is refused, the press never reaches the superclass, so the
					 // button is neither armed nor pressed.
					 if(!AbstractComponentController.isRequestFocus(getManager().getNextAfterComponent())) {
						 return;
					 }
					
					 // gets focus at PRESSED
					 requestFocusNow();

					 // The controller is null-checked because it is only set once createController
					 // has run.
					 if(getController() != null) {
						 getController().currentCompSetting();
					 }
					 
					 // Setting the model by hand puts it in the state a normal press reaches,
					 // before the superclass sees the same event.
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

		// Only whether a binding exists is tested, so any keystroke bound in the UI input map
		// counts.
		InputMap map = SwingUtilities.getUIInputMap(this, condition);
		Object binding = null;
		if(map != null) binding = map.get(ks);
		
		// A keystroke claimed by ComponentConstant is reported consumed and goes no further.
		if(ComponentConstant.isKeyBindEvent(this,getManager(),ks,e,condition,pressed))
		    return true;
		
		// Only KEY_PRESSED with a binding takes the focus-and-arm path; releases and unbound keys
		// go straight to the superclass.
		if (binding != null && e.getID() == KeyEvent.KEY_PRESSED) {
			getManager().setExpectNextComponent(this);
			if(!AbstractComponentController.isRequestFocus(getManager().getNextAfterComponent())) {
				// Returning true marks the keystroke consumed even though nothing was done, so no
				// other binding acts on it.
				return true;
			}
			
			// gets focus at PRESSED
			requestFocusNow();

			if(getController() != null) {
				getController().currentCompSetting();
			}
			
			getModel().setArmed(true);
			getModel().setPressed(true);
		}
		
		boolean result = super.processKeyBinding(ks, e, condition, pressed);
		// actionAtPressed runs only when the superclass handled the binding, and receives Swing's
		// pressed flag.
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
	
	class ActionAtPressedController extends DefaultButtonComponentController {

		public ActionAtPressedController(Manager manager, AbstractButton component) {
			super(manager, component);
		}
		
		// OVERRIDE
		public void windowDeactivated(WindowEvent arg0) {
			// doNothing
		}
	}

}
