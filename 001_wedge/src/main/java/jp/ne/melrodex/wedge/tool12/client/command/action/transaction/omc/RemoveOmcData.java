/*
 * Fills in the SYS server and TRAN_DELETE_OMC_DATA_HD transaction for the inherited remove-by-ID
 * request.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.omc;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.RemoveBySelectId;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * Removes an OMC data (OMC_DATA).
 */
public class RemoveOmcData extends RemoveBySelectId<IElement> {

	public String getServerName() {
		return "SYS";
	}

	public String getTransactionName() {
		return "TRAN_DELETE_OMC_DATA_HD";
	}
}
