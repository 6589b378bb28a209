package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.dmc;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.RemoveBySelectId;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * Removes a DLCP definition (DAT_DLCP_H) with its details and data.
 */
public class RemoveDmcDlcpH extends RemoveBySelectId<IElement> {

	public String getServerName() {
		return "DAT_DLCP";
	}

	/**
	 * Removal is inherited from RemoveBySelectId. Only the server and transaction names are set
	 * here.
	 */
	public String getTransactionName() {
		return "TRAN_DELETE_DAT_DLCP_HD";
	}
}
