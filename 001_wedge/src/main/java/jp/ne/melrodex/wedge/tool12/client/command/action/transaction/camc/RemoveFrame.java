/*
 * Fills in the AMC_CLIENT server and DELETE_FRAME transaction for the inherited remove-by-ID
 * request.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.camc;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.RemoveBySelectId;
import jp.ne.melrodex.wedge.tool12.common.element.Frame;

/**
 * Removes a whole frame (CAMC) by its ID.
 */
public class RemoveFrame extends RemoveBySelectId<Frame> {

	public String getServerName() {
		return "AMC_CLIENT";
	}

	public String getTransactionName() {
		return "DELETE_FRAME";
	}

	/**
	 * Typed entry point: the frame is handed to the generic setElement, so callers pass a Frame
	 * rather than any element.
	 */
	public void setFrame(Frame element) {
		setElement(element);
	}
}
