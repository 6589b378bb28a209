/*
 * Fills in the AMC_SERVER server and DELETE_PROGRAM transaction for the inherited remove-by-ID
 * request.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.samc;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.RemoveBySelectId;
import jp.ne.melrodex.wedge.tool12.common.element.ServerSub;

/**
 * Removes a whole server sub (SAMC) by its ID.
 */
public class RemoveServer extends RemoveBySelectId<ServerSub> {

	public String getServerName() {
		return "AMC_SERVER";
	}

	public String getTransactionName() {
		return "DELETE_PROGRAM";
	}

	/**
	 * Typed entry point: the server sub is passed to the generic setElement.
	 */
	public void setServerSub(ServerSub element) {
		setElement(element);
	}
}
