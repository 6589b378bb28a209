/*
 * A button that never takes focus and drives its own press state. A left press arms it, and a
 * release while pressed calls the controller's actionPerformed directly; leaving the button clears
 * the state. Mouse events never reach the superclass, so Swing's own click handling is bypassed.
 * In the focused-window condition every keystroke is consumed, with the "pressed" and "released"
 * bindings mapped to the same two steps.
 */
package jp.ne.melrodex.wedge.run.client.component.button;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.component.DefaultButtonComponentController;
import jp.ne.melrodex.wedge.run.client.control.Manager;

/**
 * ExitButton
 */
public class ExitButton extends DefaultButton {

	public void setManager(Manager manager) {
		super.setManager(manager);
	}
	
	public void createController(Manager aManager) {
		ExitButtonComponentController controller = new ExitButtonComponentController(aManager,this);
		setController(controller);
	}
	
	/**
	 * Returning false keeps the button out of focus traversal and focus requests.
	 */
	public boolean isFocusable() {
		return false;
	}
	
	public void fireExecuteDone(int action) {
        // Do nothing!!
    }
	
    public void processMouseEvent(MouseEvent e) {
		if(e.getID() == MouseEvent.MOUSE_PRESSED && e.getButton() == MouseEvent.BUTTON1) {
			// The trap is checked only for left presses; releases and exits are never filtered.
			if (ComponentConstant.isMouseEventTrap(this.getManager(),this,e)) return;
			pressed();
		} else if(e.getID() == MouseEvent.MOUSE_RELEASED) {
			// A release counts only if the press began here and the pointer has not left since,
			// because exited clears the pressed state.
			if(getModel().isPressed()) {
				released();
			}
		} else if(e.getID() == MouseEvent.MOUSE_EXITED) {
			exited();
		}
	}

	public boolean processKeyBinding(KeyStroke ks, KeyEvent e,
			int condition, boolean pressed) {
		
        // Only the focused-window condition is handled here; the other conditions go to the
        // superclass.
        if (condition == WHEN_IN_FOCUSED_WINDOW) {
	        InputMap map = SwingUtilities.getUIInputMap(this, condition);
	        Object binding = null;
	        if(map != null) binding = map.get(ks);
	    
	        if (binding != null && binding.equals("pressed")) {
		        pressed();
		        return true;
	        } else if(binding != null && binding.equals("released")) {
		        released();
		        return true;
	        }
            // every other binding in the focused window is consumed
	        else {
	        	return true;
	        }
	    }
	    else {
		    return super.processKeyBinding(ks,e,condition,pressed);
		}
   }

	protected void pressed() {
		getModel().setArmed(true);
		getModel().setPressed(true);
	}
	
	protected void released() {
		// The isPressed check makes a second release, or a release after exit, do nothing.
		if(getModel().isPressed()) {
			((DefaultButtonComponentController)getController()).actionPerformed(null);
		}
		// Armed is cleared before pressed so the button model fires no action of its own on top of
		// the controller call.
		getModel().setArmed(false);
		getModel().setPressed(false);
	}
	
	
	 
	protected void exited() {
		getModel().setArmed(false);
		getModel().setPressed(false);
	}


}
