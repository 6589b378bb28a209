/*
 * Loads a server sub document from AMC_SERVER's SELECT_PROGRAM transaction into the element given
 * through setServerSub, with CS_SERVERSUB as the root record.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.samc;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.AbstractGetDocument;
import jp.ne.melrodex.wedge.tool12.common.element.ServerSub;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.MapList;

/**
 * A whole server sub (SAMC) by its ID, the filter key.
 */
public class GetServerSub extends AbstractGetDocument<ServerSub> {

	public String getServerName() {
		return "AMC_SERVER";
	}

	public String getTransactionName() {
		return "SELECT_PROGRAM";
	}

	protected String getRootRecordName() {
		return "CS_SERVERSUB";
	}

	public void setServerSub(ServerSub element) {
		setDocument(element);
	}

	/**
	 * Resolves an element's references against the server sub being loaded and the given MapList.
	 */
	protected void importRef(IElement e, MapList ml) throws Exception {
		e.importRef2(getElement(), ml);
	}
}
