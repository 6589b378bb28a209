/*
 * Fills in the DAT_RECORD server and TRAN_DELETE_DAT_RECORD_HD transaction for the inherited
 * remove-by-ID request; nothing else is overridden.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.dmc;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.RemoveBySelectId;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * Removes a record definition (DAT_RECORD_H) with its details.
 */
public class RemoveDmcRecordH extends RemoveBySelectId<IElement> {

	public String getServerName() {
		return "DAT_RECORD";
	}

	public String getTransactionName() {
		return "TRAN_DELETE_DAT_RECORD_HD";
	}
}
