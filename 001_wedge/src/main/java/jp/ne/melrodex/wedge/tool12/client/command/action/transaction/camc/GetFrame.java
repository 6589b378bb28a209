/*
 * Reads one frame from AMC_CLIENT with SELECT_FRAME. The CS_FRAME record fills the frame given to
 * setFrame. Once every record has been read, each element resolves its references against that
 * frame through importRef2.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.camc;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.AbstractGetDocument;
import jp.ne.melrodex.wedge.tool12.common.element.Frame;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.MapList;

/**
 * A whole frame (CAMC) by its ID, the filter key.
 */
public class GetFrame extends AbstractGetDocument<Frame> {

	public String getServerName() {
		return "AMC_CLIENT";
	}

	public String getTransactionName() {
		return "SELECT_FRAME";
	}

	protected String getRootRecordName() {
		return "CS_FRAME";
	}

	public void setFrame(Frame element) {
		setDocument(element);
	}

	protected void importRef(IElement e, MapList ml) throws Exception {
		e.importRef2(getElement(), ml);
	}
}
