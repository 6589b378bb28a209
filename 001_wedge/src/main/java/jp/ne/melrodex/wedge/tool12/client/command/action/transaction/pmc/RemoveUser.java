package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.pmc;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.RemoveBySelectId;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * Removes a user (PMC_USER) with its class and desktop memberships.
 */
public class RemoveUser extends RemoveBySelectId<IElement> {

	public String getServerName() {
		return "PMC";
	}

	/**
	 * Typed on IElement, so no specific element class is needed. The PMC user transaction is
	 * chosen here.
	 */
	public String getTransactionName() {
		return "TRAN_DELETE_USER_HD";
	}
}
