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

	/** record name of the reply : the element its row is read into (a header read again) */
	private final Map<String, IElement> headers = new LinkedHashMap<String, IElement>();

	/** record name of the reply : the child list of its header (by HID) its rows go to */
	private final Map<String, String> details = new LinkedHashMap<String, String>();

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

	/** The rows of record RECORD go to LIST (as elements of its child class, or of the record's when it has none). */
	public void setList(String record, ListElement list) {
		lists.put(record, list);
	}

	/** The row of record RECORD is read into E (a header read with its details). */
	public void setHeader(String record, IElement e) {
		headers.put(record, e);
	}

	/**
	 * The rows of record RECORD go to the child list LIST of the header (of any list) whose ID is
	 * their HID (rows without such a header are dropped).
	 */
	public void setDetail(String record, String list) {
		details.put(record, list);
	}

	public IElement getElement() {
		return null;
	}

	public void createRequest(StringBuffer request) throws Exception {
		// Without a filter key, no input record is sent.
		if (getFilterKey() != null) {
			request.append("<record name=\"SELECT_ID\" type=\"text\">\n");
			request.append("<field name=\"ID\" value=\"").append(getFilterKey()).append("\"/>\n");
			request.append("</record>\n");
		}
	}

	public void parseResponse(BufferedReader response) throws Exception {
		MapList ml = new MapList();
		java.util.List<Object[]> rows = new java.util.ArrayList<Object[]>();
		String line = null;
		while ((line = response.readLine()) != null) {
			if (!line.startsWith("<record ")) {
				continue;
			}
			// the record name starts at column 14: <record name="
			String record = line.substring(14, line.indexOf('"', 14));
			// A record name is looked up in lists, then headers, then details, and goes only to
			// the first that has it. Records in none of them are skipped.
			ListElement list = lists.get(record);
			if (list != null) {
				IElement e = list.getChildClass() != null ? ElementBuilder.getInstance().createElement(list.getChildClass())
						: ElementBuilder.getInstance().createElement(record);
				e.import2(response, ml);
				// Status 1 marks the element as read from a list.
				e.setStatus(1);
				list.add(e);
			} else if (headers.containsKey(record)) {
				headers.get(record).import2(response, ml);
			} else if (details.containsKey(record)) {
				IElement e = ElementBuilder.getInstance().createElement(record);
				e.import2(response, ml);
				e.setStatus(1);
				// Detail rows are held until the whole reply is read, since their header may come
				// after them.
				rows.add(new Object[] { e, details.get(record) });
			}
		}
		for (Object[] row : rows) {
			IElement e = (IElement) row[0];
			String hid = e.getAttribute("HID") == null ? null : (String) e.getAttribute("HID").getValue();
			// Headers set with setHeader are searched along with the elements of every list.
			java.util.List<IElement> all = new java.util.ArrayList<IElement>(headers.values());
			for (ListElement list : lists.values()) {
				all.addAll(list);
			}
			for (IElement h : all) {
				// A row is added to every header whose ID equals its HID and whose child of that
				// name is a list. A row without HID matches no header.
				if (h.getId().getValue().equals(hid) && h.getChildAt((String) row[1]) instanceof ListElement) {
					((ListElement) h.getChildAt((String) row[1])).add(e);
				}
			}
		}
	}
}
