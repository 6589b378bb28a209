package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.external;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.AbstractGetList;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.external.DmcDc;

/**
 * Every DC of the DMC (DAT_DLCP_H: ID, names, TYPE, COMM_ID, TABLE_H_ID, ...) for the DLCPs of
 * the server subs.
 */
public class GetDmcDcList extends AbstractGetList<ListElement> {

	public String getServerName() {
		return "DAT_DLCP";
	}

	public String getTransactionName() {
		return "SELECT_DC_LIST";
	}

	/**
	 * This class adds no filter to the request. Each row becomes a DmcDc in a plain ListElement.
	 */
	protected Class<? extends IElement> getListClass() {
		return ListElement.class;
	}

	protected Class<? extends IElement> getChildClass() {
		return DmcDc.class;
	}
}
