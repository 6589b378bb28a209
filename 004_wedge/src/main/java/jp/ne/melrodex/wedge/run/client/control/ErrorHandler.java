package jp.ne.melrodex.wedge.run.client.control;

import java.awt.Component;
import java.text.MessageFormat;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.client.dialog.StandardDialog;
import jp.ne.melrodex.wedge.run.client.event.FrameInterface;

/**
 * Shows the error dialogs of the client: the title is the run-client message of the given id,
 * the text is the last check error message of the managers, filled with the arguments if any.
 */
public class ErrorHandler {

	private final Managers managers;

	public ErrorHandler(Managers managers) {
		this.managers = managers;
	}

	public void showErrorMessageDialog(String messageId, Object[] args, FrameInterface owner) {
		// The text always comes from the managers' last check error; messageId only selects the
		// title.
		String message = managers.checkErrorMessage;
		if (args != null) {
			// MessageFormat fills {0}, {1} and so on. For example, "{0} is required" with {"Code"}
			// gives "Code is required". Single quotes in the text are treated as quoting by
			// MessageFormat.
			message = MessageFormat.format(message, args);
		}
		// owner must be a Component, or this cast throws ClassCastException.
		StandardDialog.showWarningDialog((Component) owner, message, WedgeMessage.getRunClientMessage(messageId));
	}
}
