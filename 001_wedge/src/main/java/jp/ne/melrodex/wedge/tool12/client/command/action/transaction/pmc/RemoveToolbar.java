/*
 * Fills in the PMC server and TRAN_DELETE_TOOLBAR_HD transaction for the inherited remove-by-ID
 * request.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.pmc;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.RemoveBySelectId;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * Removes a toolbar (PMC_TOOLBAR_H) with its items.
 */
public class RemoveToolbar extends RemoveBySelectId<IElement> {

	public String getServerName() {
		return "PMC";
	}

	public String getTransactionName() {
		return "TRAN_DELETE_TOOLBAR_HD";
	}
}
