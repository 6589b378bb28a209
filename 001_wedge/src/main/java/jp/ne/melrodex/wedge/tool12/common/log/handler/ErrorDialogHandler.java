package jp.ne.melrodex.wedge.tool12.common.log.handler;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool12.client.command.action.ThisToolWindow;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * Error handler.<br>
 * This handler displays log messages in a dialog. 
 * 
 */
public class ErrorDialogHandler extends Handler {

	protected Formatter formatter = new SimpleFormatter();
	protected Level logLevel = Level.ALL;
	
	protected Component owner = null;

	public ErrorDialogHandler() {
	}
	
	/**
	 * If null is passed, the currently focused window is used.
	 * @param component
	 */
	public void setOwner(Component component) {
		owner = component;
	}

	/* (non-Javadoc)
	 * @see java.util.logging.Handler#publish(java.util.logging.LogRecord)
	 */
	@Override
	public void publish(LogRecord record) {
		// The local copy picks the focused window per call while keeping the configured owner, so
		// a null owner still tracks focus on later calls. If no window has focus, the dialog has
		// no parent.
		Component owner = this.owner;
		if (owner == null) {
			owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().
				getFocusedWindow();
		}

		// SEVERE and above get a scrollable detail dialog. WARNING and INFO get a plain message
		// box. Levels below INFO show nothing, and the configured level is not consulted here.
		if (record.getLevel().intValue() >= Level.SEVERE.intValue()) {
			Object[] message = new Object[2];
			JScrollPane scrollPane = new JScrollPane();
			JTextArea text = new JTextArea();

			text.setEditable(false);
			text.setText(WedgeMessage.getToolClientMessage("ErrorDialogHandler.001")); //$NON-NLS-1$

			text.setText(text.getText() + "\n" +  //$NON-NLS-1$
					ThisToolWindow.getProductInfo(StaticPolicy.getInstance().getClass()));

			text.setText(
					text.getText() + 
					"\n\n" +  //$NON-NLS-1$
					WedgeMessage.getToolClientMessage("ErrorDialogHandler.002") + "\n");  //$NON-NLS-1$ //$NON-NLS-2$
			// The detail text uses the console handler's formatter, not this handler's, so a
			// SEVERE record displays even if setFormatter was never called.
			text.setText(text.getText() + Log.getConsoleHandler().getFormatter().format(record));
			
			scrollPane.getViewport().add(text);
			// At 500 by 300 pixels, long stack traces scroll instead of stretching the dialog.
			scrollPane.setPreferredSize(new Dimension(500, 300));
			// Moving the caret to the start makes the scroll pane open at the top rather than at
			// the end of the appended text.
			text.setCaretPosition(0);
			
			// The first message element sits above the scroll pane, so the raw record message is
			// always visible without scrolling.
			message[0] = record.getMessage() + "\n" + 
					WedgeMessage.getToolClientMessage("ErrorDialogHandler.003");  //$NON-NLS-1$
			message[1] = scrollPane;
			
			JOptionPane.showMessageDialog(
				owner,
				message,
				record.getLevel().getLocalizedName(),
				JOptionPane.ERROR_MESSAGE
				);
		} else if (record.getLevel().intValue() >= Level.WARNING.intValue()) {
			// This branch and the INFO branch format with this handler's own formatter, which
			// is a SimpleFormatter until setFormatter is called.
			JOptionPane.showMessageDialog(
				owner,
				getFormatter().format(record),
				record.getLevel().getLocalizedName(),
				JOptionPane.WARNING_MESSAGE
				);
		} else if (record.getLevel().intValue() >= Level.INFO.intValue()) {
			JOptionPane.showMessageDialog(
				owner,
				getFormatter().format(record),
				record.getLevel().getLocalizedName(),
				JOptionPane.INFORMATION_MESSAGE
				);
		}
	}

	/* (non-Javadoc)
	 * @see java.util.logging.Handler#flush()
	 */
	@Override
	public void flush() {

	}

	/* (non-Javadoc)
	 * @see java.util.logging.Handler#close()
	 */
	@Override
	public void close() {

	}

	/* (non-Javadoc)
	 * @see java.util.logging.Handler#setFormatter(java.util.logging.Formatter)
	 */
	@Override
	public void setFormatter(Formatter newFormatter) throws SecurityException {
		// Calling getClass fails fast with a NullPointerException, so a null formatter is rejected
		// before the field changes.
		newFormatter.getClass(); // NPE
		this.formatter = newFormatter;
	}

	/* (non-Javadoc)
	 * @see java.util.logging.Handler#getFormatter()
	 */
	@Override
	public Formatter getFormatter() {
		return this.formatter;
	}


	/**
	 * Set the log level of this handler.
	 *
	 * @param newLevel   the new value for the log level (must not be null)
	 * @exception  NullPointerException  if newLevel is null
	 */
	@Override
	public synchronized void setLevel(Level newLevel) throws SecurityException {
		// A null level is rejected so getLevel never returns null to the logging framework.
		if (newLevel == null) {
	     	throw new NullPointerException();
		}
		this.logLevel = newLevel;
	}

	/**
	 * Get the log Level of this handler.
	 *
	 * @return  this handler's level
	 */
	@Override
	public synchronized Level getLevel() {
		return this.logLevel;
	}



}
