package jp.ne.melrodex.wedge.tool12.client.command.action;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.AbstractFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.StatusWindow;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;
import jp.ne.melrodex.wedge.tool12.common.log.Log;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ToolException;

/**
 * Base for Swing actions: subclasses implement action and may narrow canDo; actionPerformed wraps
 * them with the wait cursor and error handling.
 */
public abstract class AbstractActionCommand extends AbstractAction implements IActionCommand {

	/**
	 * Flag showing whether the command runs without dialogs.
	 * Default is false.
	 */
	private boolean silent = false;
	
	/**
	 * Set whether the command runs without dialogs.
	 * @param p_silent
	 * @see AbstractActionCommand
	 */
	public void setSilent(boolean p_silent) {
		this.silent = p_silent; 
	}
	
	public boolean isSilent() { return this.silent; }
	
	/**
	 * Store the implementation of reference class IProgramManager.
	 */
	private IProgramManager pm;

	/**
	 * Constructor.
	 * @param p_pm
	 * @see AbstractActionCommand
	 */
	public AbstractActionCommand(IProgramManager p_pm) {
		super();
		this.pm = p_pm;
	}
	
	public AbstractActionCommand() {
		super();
	}
	
	/**
	 * Retrieve the implementation of reference class IProgramManager.
	 * @see AbstractActionCommand 
	 */
	public IProgramManager getProgramManager() { return pm; }

	/**
	 * Store the implementation of reference class IProgramManager.
	 * @param p_pm
	 * @see AbstractActionCommand
	 */
	public void setProgramManager(IProgramManager p_pm) { this.pm = p_pm; }

	/**
	 * Return the console frame.
	 * @see AbstractActionCommand
	 */
	public AbstractFrame getConsoleFrame() {	
		// Without a program manager there is no frame, so dialogs and cursor changes fall back to
		// no owner or are skipped.
		if(getProgramManager() != null) {
			return getProgramManager().getMainFrame();
		}
		return null;
	}

	/**
	 * Show a dialog telling that the feature is under construction.
	 */
	protected void showUnderConstructionDialog(Object o) {
		JOptionPane.showMessageDialog(getConsoleFrame(), "実装中です" + " - " + o);
	}

	/**
	 * Member field that stores the user input modifiers.
	 */
	private int modifiers;

	/**
	 * Retrieve the user input modifiers.
	 */
	protected int getModifiers() { return this.modifiers; }

	/**
	 * Run the command with a wait cursor, logging when it can't be executed.
	 */
	public void actionPerformed(ActionEvent e) {
		
		// Retrieve SHIFT, CTRL chords.
		if(e != null) modifiers = e.getModifiers();

		// Change the cursor to the hour glass.
		if(getProgramManager() != null && getConsoleFrame() != null) {
			getConsoleFrame().setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
		}

		try {
			if(canDo()) {
				action(e);
			}
			// Log when canDo() fails.
			else {
				Log.log( Level.INFO, "TC12E019",
						new Object[]{ getValue(AbstractAction.NAME) }, null);
			}
		} catch(Exception ex) {
			// ToolException is only logged; other checked exceptions are wrapped in ToolException
			// and thrown on.
			if(ex instanceof ToolException) {
				Log.log( Level.WARNING, ex);
			} else if(ex instanceof RuntimeException) {
				// Rethrow, as error report monitor catches the exception in the next stage.
				throw (RuntimeException)ex;
			} else {
				throw new ToolException(null, ex);
			}
		} finally {
			// The progress window is closed on every path, even when the command never opened it.
			closeProcessWindow();
			// Clear the hour glass.
			if(getProgramManager() != null && getConsoleFrame() != null) {
				getConsoleFrame().setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
			}
		}

	}

	/**
	 * dispose method.
	 */
	public void dispose(){
		this.pm = null;
	}

	/**
	 * Open the progress window.
	 * @see AbstractFrameAction
	 */
	public void showProgressWindow(int p_max){
		String title = (String)getValue(AbstractAction.NAME);
		StatusWindow.getInstance().start(title, p_max);
	}
	/**
	* Open the progress window.
	* @see AbstractFrameAction
	*/
	public void showProgressWindow(){
		showProgressWindow(10);
	}

	/**
	 * Set the progress window status.
	 * @see AbstractFrameAction
	 */
	public void setProgressStatus(String s){
		StatusWindow.getInstance().setStatus(s);
	}

	/**
	 * Close the progress window.
	 */
	public void closeProcessWindow(){
		StatusWindow.getInstance().done();
	}

	/**
	 * Retrieve the resource file message content.
	 */
	protected String getResourceMessage(String arg){
		 return WedgeMessage.getToolClientMessage(arg);
	}

	/**
	 * Retrieve the resource file message content.
	 */
	protected String getResourceMessage(String s, Object[] o){
		 return WedgeMessage.getToolClientMessage(s, o);
	}

	/**
	 * Judge whether it can be executed.
	 * @return true: may be executed, false: can't be executed
	 */
	public boolean canDo(){
		boolean isEnable = true;
		// Only the exact Boolean.FALSE instance disables; a missing value or any other object
		// allows execution.
		if(getValue("BUTTON_ENABLE") == Boolean.FALSE){
			isEnable = false;
		}		
		return isEnable;
	}


}
