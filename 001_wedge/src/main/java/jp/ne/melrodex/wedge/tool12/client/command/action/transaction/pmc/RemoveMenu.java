/*
 * Fills in the PMC server and TRAN_DELETE_MENU_HD transaction for the inherited remove-by-ID
 * request.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.pmc;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.RemoveBySelectId;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * Removes a menu (PMC_MENU_H) with its items.
 */
public class RemoveMenu extends RemoveBySelectId<IElement> {

	public String getServerName() {
		return "PMC";
	}

	public String getTransactionName() {
		return "TRAN_DELETE_MENU_HD";
	}
}
