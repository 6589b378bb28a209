package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.smc;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.RemoveBySelectId;
import jp.ne.melrodex.wedge.tool12.common.element.Smc;

/**
 * Removes a whole batch sub (SMC) by its ID.
 */
public class RemoveSmc extends RemoveBySelectId<Smc> {

	/**
	 * Uses the same BAT server as the SMC list and save transactions.
	 */
	public String getServerName() {
		return "BAT";
	}

	public String getTransactionName() {
		return "DELETE_SMC";
	}
}
