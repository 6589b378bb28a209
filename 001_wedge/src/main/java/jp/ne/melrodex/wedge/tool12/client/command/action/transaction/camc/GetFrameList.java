package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.camc;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.AbstractGetList;
import jp.ne.melrodex.wedge.tool12.common.element.Frame;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.Frames;

/**
 * The client frames (CAMC: frames without an HTML page; those with one are HTML applications) of the
 * repository (ID, names), by physical name.
 */
public class GetFrameList extends AbstractGetList<Frames> {

	public String getServerName() {
		return "AMC_CLIENT";
	}

	public String getTransactionName() {
		// Lists only frames without an HTML page; frames that have one are read as HTML
		// applications.
		return "SELECT_CAMC_TREE";
	}

	protected Class<? extends IElement> getListClass() {
		return Frames.class;
	}

	protected Class<? extends IElement> getChildClass() {
		// Each record of the reply becomes one Frame in a new Frames list.
		return Frame.class;
	}
}
