package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.pmc;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.RemoveBySelectId;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * Removes a desktop (PMC_DESKTOP_MENUBAR_H) with its menu bar, users and user classes.
 */
public class RemoveDesktop extends RemoveBySelectId<IElement> {

	public String getServerName() {
		return "PMC";
	}

	/**
	 * Removal is inherited from RemoveBySelectId. PMC and this transaction name select the
	 * desktop.
	 */
	public String getTransactionName() {
		return "TRAN_DELETE_DESKTOP_HD";
	}
}
