/*
 * Switches the name display mode kept in StaticPolicy between LOGICAL_NAME and PHYSICAL_NAME,
 * storing the other value as the sub mode. It also keeps the action's label matched to the current
 * mode. The constructor picks the first label from the mode at creation time. action flips both
 * modes, relabels, and repaints every shown console.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;

import jp.ne.melrodex.wedge.tool12.client.gui.Desktop;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.AbstractFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;

public class ChangeViewMode extends AbstractActionCommand {

	public ChangeViewMode() {

		if(StaticPolicy.getVIEW_STRING_MODE() == "LOGICAL_NAME") {
			// Set the button text, icon, and message.
			this.putValue(AbstractAction.NAME , getResourceMessage("ChangeViewMode.002") );			
		} else {
			this.putValue(AbstractAction.NAME , getResourceMessage("ChangeViewMode.001") );
		}

		// Set the button text, icon, and message.
		this.putValue(AbstractAction.SMALL_ICON , StaticImage.getInstance().getChangeImage() );
		this.putValue(AbstractAction.SHORT_DESCRIPTION , getResourceMessage("ChangeViewMode.003") );
	}

	
	public void action(ActionEvent e) throws Exception {

		// Toggle between logical and physical name display.
		if(StaticPolicy.getVIEW_STRING_MODE() == "LOGICAL_NAME") {			
			// Any mode other than LOGICAL_NAME, including null, goes to the else branch. That
			// branch resets the mode to LOGICAL_NAME, so the toggle always ends in one of the two
			// known values.
			StaticPolicy.setVIEW_STRING_MODE("PHYSICAL_NAME");
			StaticPolicy.setVIEW_STRING_MODE_SUB("LOGICAL_NAME");
			this.putValue(AbstractAction.NAME , getResourceMessage("ChangeViewMode.001") );			
			
		} else {
			StaticPolicy.setVIEW_STRING_MODE("LOGICAL_NAME");
			StaticPolicy.setVIEW_STRING_MODE_SUB("PHYSICAL_NAME");
			this.putValue(AbstractAction.NAME , getResourceMessage("ChangeViewMode.002") );
		}
		
		
		// Repaint all shown frames.
		Desktop desktop = Desktop.getInstance();
		ArrayList list = desktop.getShowConsoles();
		int count = list.size();
		for(int i = 0; i < count; i ++) {
			AbstractFrame frame = (AbstractFrame)list.get(i);
			frame.repaint();
		}

	}

}
