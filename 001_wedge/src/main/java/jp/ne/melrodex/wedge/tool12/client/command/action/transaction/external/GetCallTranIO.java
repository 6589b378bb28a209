/*
 * Fetches the in and out data of one server transaction from AMC_SERVER's SELECT_STRAN_IO. The
 * caller must set callStran and both target lists before the request runs. createRequest reads
 * SERVERSUB_PNAME and STRAN_PNAME from callStran. parseResponse then builds one ExternalIO per
 * response record and appends it to inList or outList.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.external;

import java.io.BufferedReader;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.TransactionImpl;
import jp.ne.melrodex.wedge.tool12.common.element.ElementBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.external.ExternalIO;
import jp.ne.melrodex.wedge.tool12.common.element.external.ExternalTransaction;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.MapList;

/**
 * The input and output data of a server transaction that a frame calls: its IN records go to
 * the in list, its OUT records to the out list (one ExternalIO each: SERVERDATA_PNAME,
 * SERVERDATA_LNAME, ITEM_TYPE, DATA_D_ID of the server sub's data).
 */
public class GetCallTranIO extends TransactionImpl<ExternalTransaction> {

	/**
	 * Key of the queried transaction; getElement returns this same object, since parsing fills the
	 * two lists rather than this element.
	 */
	private ExternalTransaction callStran = null;
	/**
	 * Caller-owned lists that parseResponse only appends to, never clears, so entries already in
	 * them stay in front of the new ones.
	 */
	private ListElement inList = null;
	private ListElement outList = null;

	public String getServerName() {
		return "AMC_SERVER";
	}

	public String getTransactionName() {
		return "SELECT_STRAN_IO";
	}

	public void setCallStran(ExternalTransaction callStran) {
		this.callStran = callStran;
	}

	public void setInList(ListElement inList) {
		this.inList = inList;
	}

	public void setOutList(ListElement outList) {
		this.outList = outList;
	}

	public ExternalTransaction getElement() {
		return callStran;
	}

	public void createRequest(StringBuffer request) throws Exception {
		request.append("<record name=\"STRAN_KEY\" type=\"text\">\n");
		request.append("<field name=\"SERVERSUB_PNAME\" value=\"")
			.append(((SimpleAttribute) callStran.getAttribute("SERVERSUB_PNAME")).getValue()).append("\"/>\n");
		request.append("<field name=\"STRAN_PNAME\" value=\"")
			.append(((SimpleAttribute) callStran.getAttribute("STRAN_PNAME")).getValue()).append("\"/>\n");
		request.append("</record>\n");
	}

	public void parseResponse(BufferedReader response) throws Exception {
		// One MapList is shared by every record imported from this response.
		MapList ml = new MapList();
		String line = null;
		while ((line = response.readLine()) != null) {
			// Only lines that open a record start a new element; import2 gets the same reader to
			// read that record's content.
			if (line.startsWith("<record ")) {
				IElement io = ElementBuilder.getInstance().createElement(ExternalIO.class);
				io.import2(response, ml);
				// Records named STRAN_IN_IO go to inList; any other record name falls into the
				// else branch and lands in outList.
				if (line.startsWith("<record name=\"STRAN_IN_IO\"")) {
					inList.add(io);
				} else {
					outList.add(io);
				}
			}
		}
	}
}
