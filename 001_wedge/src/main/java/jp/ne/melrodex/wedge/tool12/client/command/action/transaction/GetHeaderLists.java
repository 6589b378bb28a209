package jp.ne.melrodex.wedge.tool12.client.command.action.transaction;

import java.io.BufferedReader;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.ne.melrodex.wedge.tool12.common.element.ElementBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.MapList;

/**
 * Reads the header lists of an OMC/PMC/DMC/HTML register console with one repository transaction:
 * each record of the reply becomes an element of the child class of the list set for its record
 * name (status 1: read from a list). With a filter key the request carries it as SELECT_ID (the
 * transactions that read one header with its details).
 */
public class GetHeaderLists extends TransactionImpl<IElement> {

	private final String server;

	private final String transaction;

	/** record name of the reply : the list its rows go to */
	private final Map<String, ListElement> lists = new LinkedHashMap<String, ListElement>();

	public GetHeaderLists(String server, String transaction) {
		this.server = server;
		this.transaction = transaction;
	}

	public String getServerName() {
		return server;
	}

	public String getTransactionName() {
		return transaction;
	}

	/** The rows of record RECORD go to LIST. */
	public void setList(String record, ListElement list) {
		lists.put(record, list);
	}

	public IElement getElement() {
		return null;
	}

	public void createRequest(StringBuffer request) throws Exception {
		if (getFilterKey() != null) {
			request.append("<record name=\"SELECT_ID\" type=\"text\">\n");
			request.append("<field name=\"ID\" value=\"").append(getFilterKey()).append("\"/>\n");
			request.append("</record>\n");
		}
	}

	public void parseResponse(BufferedReader response) throws Exception {
		MapList ml = new MapList();
		String line = null;
		while ((line = response.readLine()) != null) {
			if (!line.startsWith("<record ")) {
				continue;
			}
			// the record name starts at column 14: <record name="
			ListElement list = lists.get(line.substring(14, line.indexOf('"', 14)));
			if (list == null) {
				continue;
			}
			IElement e = ElementBuilder.getInstance().createElement(list.getChildClass());
			e.import2(response, ml);
			e.setStatus(1);
			list.add(e);
		}
	}
}
