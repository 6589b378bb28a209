package jp.ne.melrodex.wedge.tool12.client.command.action;

import jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * The command an OMC-style frame runs when a header is chosen: it reads the header's details
 * into the element and shows them on the card.
 */
public interface IGetDetailAction extends IActionCommand {

	/** The header whose details are read. */
	public void setParent(IElement parent);

	/** The card that shows them. */
	public void setCard(RootCard card);
}
