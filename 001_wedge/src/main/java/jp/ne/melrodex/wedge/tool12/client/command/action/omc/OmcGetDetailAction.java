package jp.ne.melrodex.wedge.tool12.client.command.action.omc;

import java.awt.event.ActionEvent;

import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractActionCommand;
import jp.ne.melrodex.wedge.tool12.client.command.action.IGetDetailAction;
import jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.OmcProgramManager;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * The detail read of the OMC/PMC/DMC/HTML register consoles: a header chosen in the tree that was
 * only listed is read again with its details (where its console has a transaction for it) and
 * shown selected on its card.
 */
public class OmcGetDetailAction extends AbstractActionCommand implements IGetDetailAction {

	private IElement parent = null;

	private RootCard card = null;

	public void setParent(IElement parent) {
		this.parent = parent;
	}

	public void setCard(RootCard card) {
		this.card = card;
	}

	/**
	 * setParent and setCard must be called first. The details are read and status 2 is set before
	 * the card reloads, and selection comes after the reload.
	 */
	public void action(ActionEvent e) throws Exception {
		((OmcProgramManager) getProgramManager()).readDetails(parent);
		parent.setStatus(2);
		card.reload();
		card.setSelectedElement(parent);
	}
}
