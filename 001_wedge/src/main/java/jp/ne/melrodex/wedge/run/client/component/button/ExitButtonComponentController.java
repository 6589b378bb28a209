/*
 * Controller for ExitButton. It sets the manager's frame-close-after flag to false while the
 * inherited action runs, then sets it back to true later on the event thread if the frame is still
 * visible. Its after step runs the item but ignores the item's return code and skips focus
 * handling, always reporting success. A focus request the item left pending is logged and cleared
 * instead of followed.
 */
package jp.ne.melrodex.wedge.run.client.component.button;

import java.awt.event.ActionEvent;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.client.component.DefaultButtonComponentController;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.control.Managers;

public class ExitButtonComponentController extends DefaultButtonComponentController {

	public ExitButtonComponentController(Manager manager, AbstractButton component) {
		super(manager, component);
	}

	public void actionPerformed(ActionEvent ae) {
		getManager().isFrameCloseAfter(false);
		super.actionPerformed(ae);
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				// If the action closed or hid the frame, the flag stays false.
				if(getManager() != null && getManager().getFrame() != null && getManager().getFrame().isVisible()) {
					getManager().isFrameCloseAfter(true);
				}
			}
		
		});
	}
	
	public boolean executeItemBefore()
	throws Throwable {
		if(getItem() == null) return true;
		int ret = getItem().executeBefore();
		if(ret != 1) {
			return false;
		}
		return true;
	}

	public boolean executeItemAfter()
	throws Throwable {
		if(getItem() == null) return true;
		// The return code is dropped, so the item cannot stop the manager's saved component from
		// being restored.
		getItem().executeAfter();
 		// Without a manager there is nothing to log or clear.
 		if(getManager() == null) return true;

        // a pending focus request is logged and dropped
        if (getManager().getNextFocusComponent() != null) {
            Managers.getLog().writeError(
                    Level.INFO,
                    "SHW0003", 3, "ExitButton", getItem().getPhysicalName(),
                    getItem().getLogicalName(), getItem().getId(),
                    WedgeMessage.getErrorMessage("SHW0003"), null);
            getManager().clearNextFocusItem();
        }

		return true;
	}
	
	
}
