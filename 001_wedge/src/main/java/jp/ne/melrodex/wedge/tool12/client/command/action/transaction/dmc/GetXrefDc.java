package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.dmc;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.AbstractGetList;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.omcrefered.ReferedByAmc;

/**
 * The DLCPs of the server subs (SAMC) and batches (SMC) that use the DMC DC whose ID is the
 * filter key.
 */
public class GetXrefDc extends AbstractGetList<ListElement> {

	public String getServerName() {
		return "DAT_DLCP";
	}

	public String getTransactionName() {
		return "SELECT_XREF_DC";
	}

	/**
	 * The filter key must be the DC's ID. Each row read back becomes a ReferedByAmc in a plain
	 * ListElement.
	 */
	public void createRequest(StringBuffer request) throws Exception {
		appendFilter(request);
	}

	protected Class<? extends IElement> getListClass() {
		return ListElement.class;
	}

	protected Class<? extends IElement> getChildClass() {
		return ReferedByAmc.class;
	}
}
