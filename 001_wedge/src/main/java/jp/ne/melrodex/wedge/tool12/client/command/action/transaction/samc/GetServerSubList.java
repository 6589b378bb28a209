/*
 * Lists server subs from AMC_SERVER's SELECT_SERVERSUB_TREE into a Servers container. The ByLNAME
 * and ByPNAME subclasses reuse these classes and change only the transaction name and the request.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.samc;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.AbstractGetList;
import jp.ne.melrodex.wedge.tool12.common.element.ServerSub;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.Servers;

/**
 * The server subs of the repository (ID, physical name).
 */
public class GetServerSubList extends AbstractGetList<Servers> {

	public String getServerName() {
		return "AMC_SERVER";
	}

	public String getTransactionName() {
		return "SELECT_SERVERSUB_TREE";
	}

	protected Class<? extends IElement> getListClass() {
		return Servers.class;
	}

	/**
	 * Each child is built as a ServerSub.
	 */
	protected Class<? extends IElement> getChildClass() {
		return ServerSub.class;
	}
}
