/*
 * An exit button, kept out of focus traversal, that acts on a mouse press or a window-level
 * "pressed" key binding. Both paths call action, which commits pending input-method text. Then, on
 * the event thread, action clears the manager's undo/redo buffer and runs the button's controller.
 */
package jp.ne.melrodex.wedge.run.client.component.button;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.run.client.component.DefaultButtonComponentController;
import jp.ne.melrodex.wedge.run.client.control.Manager;

public class ExitButton extends DefaultButton {

	public void setManager(Manager manager) {
		super.setManager(manager);
		// The inherited controller's listeners are removed, and the ExitButtonControler that
		// replaces it is not registered, so it is reached only through action.
		this.removeActionListener(controler);
		this.removeFocusListener(controler);
		controler = new ExitButtonControler(manager, this);
	}

    public boolean isFocusTraversable() {
        return false;
    }

	public void fireExecuteDone(int tab) {
	}

	/**
	 * Any open input composition is committed first. The buffered focus moves are cleared later
	 * on the event thread and the button's executions run.
	 */
	private void action() {
		this.getInputContext().endComposition();
        SwingUtilities.invokeLater(new Runnable() {
        	public void run() {
        		manager.clearUndoRedobuffer();
        		// A DefaultButtonComponentController takes precedence; otherwise the cast relies
        		// on setManager having installed the ExitButtonControler.
        		if (getController() instanceof DefaultButtonComponentController) {
        			((DefaultButtonComponentController) getController()).actionPerformed(null);
        		} else {
        			((ExitButtonControler) controler).buttonAction();
        		}
        	}
        });
	}

	public void processMouseEvent(MouseEvent event){
		// Every other mouse event, including release and click, is swallowed because the
		// superclass handler is never called.
		if(event.getID() == MouseEvent.MOUSE_PRESSED){
			action();
		}
	}

	protected boolean processKeyBinding(KeyStroke event, KeyEvent ke, int i, boolean bln) {
		if (i == WHEN_IN_FOCUSED_WINDOW) {
	        InputMap im = SwingUtilities.getUIInputMap(this, JComponent.WHEN_IN_FOCUSED_WINDOW);
	        Object actionMapKey = null;
	        if (im != null) { // getUIInputMapで取得したInputMapがnullの場合があり得る
	            actionMapKey = im.get(event);
	        }
	        if (actionMapKey != null && actionMapKey.equals("pressed")) {
	        	this.action();
	        	return true;
	        }
	        else{
	        	// Any other window-level binding is also consumed without effect, so it never
	        	// reaches the superclass.
	        	return true;
	        }
	    }
		return super.processKeyBinding(event, ke, i, bln);
	}
}
