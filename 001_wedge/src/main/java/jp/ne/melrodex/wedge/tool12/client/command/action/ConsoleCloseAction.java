/*
 * Closes the program manager's main frame by calling frameClose(null), and does nothing when no
 * program manager or frame is set. It keeps the inherited canDo, which checks only BUTTON_ENABLE.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;

public class ConsoleCloseAction extends AbstractActionCommand {

	/**
	 * Constructor.
	 */
	public ConsoleCloseAction() {

		// Set the button view messages.
		this.putValue(AbstractAction.NAME , getResourceMessage("ConsoleCloseAction.001") );
		this.putValue(AbstractAction.SMALL_ICON , StaticImage.getInstance().getExitImage() );

	}

	/**
	 * Close the console frame.
	 */
	public void action(ActionEvent e) throws Exception {
		if(getConsoleFrame() != null) {
			getConsoleFrame().frameClose(null);
		}
	}
}
