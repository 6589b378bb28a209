package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.hamc;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.RemoveBySelectId;
import jp.ne.melrodex.wedge.tool12.common.element.Hamc;

/**
 * Removes a whole HTML application (HAMC) by its ID.
 */
public class RemoveHamc extends RemoveBySelectId<Hamc> {

	public String getServerName() {
		return "HTMLAMC";
	}

	/**
	 * Removal is inherited from RemoveBySelectId. Only the server and transaction names are set
	 * here.
	 */
	public String getTransactionName() {
		return "DELETE_HAMC";
	}
}
