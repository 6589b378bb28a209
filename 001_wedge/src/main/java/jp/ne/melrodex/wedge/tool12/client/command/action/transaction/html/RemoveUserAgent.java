/*
 * Fills in the HREG server and TRAN_DELETE_UA_HD transaction for the inherited remove-by-ID
 * request.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.html;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.RemoveBySelectId;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * Removes a user agent (HTML_UA).
 */
public class RemoveUserAgent extends RemoveBySelectId<IElement> {

	public String getServerName() {
		return "HREG";
	}

	public String getTransactionName() {
		return "TRAN_DELETE_UA_HD";
	}
}
