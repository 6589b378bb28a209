package jp.ne.melrodex.wedge.tool12.client.command.action;

import java.awt.event.ActionEvent;

import jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard;
import jp.ne.melrodex.wedge.tool12.client.undo.ToolUndoManager;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.IRootElement;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ErrorObject;

/**
 * AbstractFrameAction is the abstract class of the Action classes invoked from the menu bar and tool bar.
 */
public abstract class AbstractFrameAction extends AbstractActionCommand {


	/**
	 * Flag indicating the success.
	 */
	private boolean success = false;

	/**
	 * Method for returning the result.
	*/
	public boolean isSucceed() { return success; }

	/**
	 * Method for setting the success.
	 */
	protected void setSucceed() { success = true; }

	/**
	 * Method for adding an error message.
	 */
	protected void addTaskPanel(ErrorObject obj) {
		// Requires a card to be set; with none set this throws NullPointerException.
		IRootElement efc = getCard().getRootElement();
		efc.getErrorList().add(obj);
	}

	/**
	 * Method for adding an error message and refreshing the error message screen.
	 */
	protected void addTaskPanelAndRefresh(ErrorObject p_obj) {
		//efc is the object holding the error information.
		IRootElement efc = getCard().getRootElement();
		efc.getErrorList().add(p_obj);
		//Refresh the task panel.
		getCard().getTaskPanel().refresh(efc.getErrorList());
	}

	/**
	 * Clear the error messages and refresh the error message screen.
	 */
	protected void clearTaskPanel() {
		//efc is the object holding the error information.
		IRootElement efc = getCard().getRootElement();
		//Clear the errors and refresh the task panel.
		efc.getErrorList().clear();
		getCard().getTaskPanel().refresh(efc.getErrorList());
	}

	/**
	 * Refresh the error message screen.
	 */
	protected void refreshTaskPanel() {
		//efc is the object holding the error information.
		IRootElement efc = getCard().getRootElement();
		//Refresh the task panel.
		getCard().getTaskPanel().refresh(efc.getErrorList());
	}

	/**
	 * Constructor Called from each inherited class.
	 */

	public AbstractFrameAction() {
		super();
	}

	/**
	 * Settle the cell being edited, then run the command.
	 * @see AbstractFrameAction
	 */
	public void actionPerformed(ActionEvent e) {
		// Stop editing the input cell so that its value is settled.
		// frame may also be null when MenuListener is used.
		if( getProgramManager() != null && getConsoleFrame() != null )
			getConsoleFrame().editingStopped();
		// Call the parent processing.
		super.actionPerformed(e);
	}

	/**
	 * Method for retrieving RootCard.
	 */
	public RootCard getCard() { return this.card; }

	/**
	 * Method for storing RootCard.
	 */
	public void setCard(RootCard card) { this.card = card; }

	private RootCard card;
	
	/**
	 * Method for retrieving UndoManager.
	 */
	public ToolUndoManager getUndoManager() {
		if(getCard() != null){
			return getCard().getUndoManager();
		}else{
			return null;
		}
	}
	
	/**
	 * Method for retrieving getRootElement.
	 */
	public IElement getRootElement(){
		if(card != null){
			return card.getRootElement();
		}else{
			return null;
		}
	}

	/**
	 * Method for updating state.
	 */
	public void updateDoState(){
		if(canDo()){
			setEnabled(true);
		}else{
			setEnabled(false);
		}        
	}
	
	/**
	 * Method for retrieving state.
	 * true - can be executed, false - can't be executed
	 */
	public boolean canDo(){
		// A frame action needs a program manager, a frame and a writable card before the
		// BUTTON_ENABLE check applies.
		if(this.getProgramManager() == null) {return false;}
		if(this.getConsoleFrame() == null) {return false;}
		if(this.card == null) { return false; }
		if(this.card.isReadOnly() == true) { return false; }
		if(this.getValue("BUTTON_ENABLE") == Boolean.FALSE){
			return false;
		}
		return true;
	}

	/**
	 * Method for disposing the instance.
	 */
	public void dispose(){
		// The card is released before the program manager, so getCard returns null after disposal.
		this.card = null;
		super.dispose();
	}

}
