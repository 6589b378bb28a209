/*
 * Lists the frames from AMC_CLIENT's SELECT_FRAME_TREE transaction, using a plain ListElement as
 * the container.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.external;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.AbstractGetList;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.external.ExternalFrame;

/**
 * The frames (ID, names) for the references from other AMCs.
 */
public class GetExternalFrameList extends AbstractGetList<ListElement> {

	public String getServerName() {
		return "AMC_CLIENT";
	}

	public String getTransactionName() {
		return "SELECT_FRAME_TREE";
	}

	protected Class<? extends IElement> getListClass() {
		return ListElement.class;
	}

	/**
	 * Supplies ExternalFrame, a lighter reference type rather than a full Frame, as the element
	 * class for each child.
	 */
	protected Class<? extends IElement> getChildClass() {
		return ExternalFrame.class;
	}
}
