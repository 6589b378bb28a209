package jp.ne.melrodex.wedge.tool12.client.command.action.transaction;

import java.io.BufferedReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.IRootElement;

/**
 * Saves headers (and the detail rows of their child lists) of an OMC/PMC/DMC/HTML register
 * console with one repository transaction: every element's v11 records are sent under the
 * record names the transaction takes, those of one record name together (the server takes the
 * rows of a record only in one run). An ID below 0 is numbered by the server.
 */
public class SaveHeaderLists extends TransactionImpl<IElement> {

	private final String server;

	private final String transaction;

	/** {element's record name, transaction's record name} */
	private final List<String[]> records = new ArrayList<String[]>();

	/** the elements to send */
	private final List<IElement> elements = new ArrayList<IElement>();

	/** the reply's SELECT_ID, when it has one */
	private String savedId = null;

	public SaveHeaderLists(String server, String transaction) {
		this.server = server;
		this.transaction = transaction;
	}

	public String getServerName() {
		return server;
	}

	public String getTransactionName() {
		return transaction;
	}

	/** Sends the rows of the elements' record RECORD as record AS; other records are not sent. */
	public void setRecord(String record, String as) {
		records.add(new String[] { record, as });
	}

	/** Sends the records of E. */
	public void add(IElement e) {
		elements.add(e);
	}

	public IElement getElement() {
		return elements.isEmpty() ? null : elements.get(0);
	}

	public String getSavedId() {
		return savedId;
	}

	public void createRequest(StringBuffer request) throws Exception {
		StringWriter out = new StringWriter();
		for (IElement e : elements) {
			// a document root (an HTML page) is the root of its rows (HtmlD writes the root's ID as HID)
			e.export11(out, e instanceof IRootElement ? (IRootElement) e : null);
		}
		String[] lines = out.toString().split("\n");
		// Records go out in setRecord order, each collecting its rows from every element, so the
		// rows of one record name are sent together.
		for (String[] record : records) {
			boolean in = false;
			for (String line : lines) {
				if (line.startsWith("<record ")) {
					in = line.startsWith("<record name=\"" + record[0] + "\"");
					if (in) {
						// The line is rebuilt with the AS name only, so other attributes of the
						// original record line are not sent.
						line = "<record name=\"" + record[1] + "\">";
					}
				}
				if (in) {
					request.append(line).append("\n");
					if (line.startsWith("</record>")) {
						in = false;
					}
				}
			}
		}
	}

	public void parseResponse(BufferedReader response) throws Exception {
		String line = null;
		while ((line = response.readLine()) != null) {
			if (line.startsWith("<field name=\"ID\" value=\"")) {
				// When the reply has several ID fields, the last one is kept.
				savedId = line.substring(24, line.indexOf('"', 24));
			}
		}
	}
}
