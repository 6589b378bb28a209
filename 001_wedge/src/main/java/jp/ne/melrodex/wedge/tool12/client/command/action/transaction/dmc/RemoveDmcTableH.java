package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.dmc;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.RemoveBySelectId;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * Removes a table definition (DAT_TABLE_H) with its columns and keys.
 */
public class RemoveDmcTableH extends RemoveBySelectId<IElement> {

	public String getServerName() {
		return "DAT_TABLE";
	}

	/**
	 * The request and ID handling are inherited. The server and transaction names alone make this
	 * a table removal.
	 */
	public String getTransactionName() {
		return "TRAN_DELETE_DAT_TABLE_HD";
	}
}
