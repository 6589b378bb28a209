/*
 * Loads a server sub document from WEDGE_XM_SERVER's START transaction into the element given
 * through setServerSub, naming CS_SERVERSUB as the root record. Unlike GetServerSub, it keys the
 * request by physical name.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.samc;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.AbstractGetDocument;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ServerSub;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.MapList;

/**
 * A whole server sub by its physical name, the filter key, as the runtime reads it
 * (WEDGE_XM_SERVER#START).
 */
public class GetRteSamc extends AbstractGetDocument<ServerSub> {

	public String getServerName() {
		return "WEDGE_XM_SERVER";
	}

	public String getTransactionName() {
		return "START";
	}

	protected String getRootRecordName() {
		return "CS_SERVERSUB";
	}

	public void setServerSub(ServerSub element) {
		setDocument(element);
	}

	/**
	 * Replaces the inherited request with one PROGRAM_NAME record whose single PROGRAM_NAME field
	 * carries the filter key. The filter key must therefore hold the physical name, not an ID.
	 */
	public void createRequest(StringBuffer request) throws Exception {
		request.append("<record name=\"PROGRAM_NAME\" type=\"text\">\n");
		request.append("<field name=\"PROGRAM_NAME\" value=\"").append(getFilterKey()).append("\"/>\n");
		request.append("</record>\n");
	}

	/**
	 * References are resolved against the server sub being loaded (getElement).
	 */
	protected void importRef(IElement e, MapList ml) throws Exception {
		e.importRef2(getElement(), ml);
	}
}
