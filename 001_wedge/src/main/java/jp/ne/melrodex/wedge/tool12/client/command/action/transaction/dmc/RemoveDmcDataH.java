/*
 * Fills in the DAT_DATA server and TRAN_DELETE_DAT_DATA_HD transaction for the inherited
 * remove-by-ID request; nothing else is overridden.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.dmc;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.RemoveBySelectId;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * Removes a data definition (DAT_DATA_H) with its details.
 */
public class RemoveDmcDataH extends RemoveBySelectId<IElement> {

	public String getServerName() {
		return "DAT_DATA";
	}

	public String getTransactionName() {
		return "TRAN_DELETE_DAT_DATA_HD";
	}
}
