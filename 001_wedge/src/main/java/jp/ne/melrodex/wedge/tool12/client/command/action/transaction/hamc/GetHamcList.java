package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.hamc;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.AbstractGetList;
import jp.ne.melrodex.wedge.tool12.common.element.Hamc;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.Hamcs;

/**
 * The HTML applications (frames with an HTML page, HTML_PNAME) of the repository (ID, names), by
 * physical name.
 */
public class GetHamcList extends AbstractGetList<Hamcs> {

	public String getServerName() {
		return "HTMLAMC";
	}

	public String getTransactionName() {
		// Same transaction name as GetExternalFrameList; the HTMLAMC server name makes it a
		// different transaction.
		return "SELECT_FRAME_TREE";
	}

	protected Class<? extends IElement> getListClass() {
		// Rows become Hamc in a Hamcs list, and the filtered subclasses reuse both.
		return Hamcs.class;
	}

	protected Class<? extends IElement> getChildClass() {
		return Hamc.class;
	}
}
