package jp.ne.melrodex.wedge.tool12.client.command.action.transaction;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * Saves one whole document: its v11 records (export11) are sent, those of one record name
 * together (the server takes the rows of a record only in one run), and the server replaces the
 * stored document of that ID; an ID below 0 is a new document. The ID the server gave is set on
 * the document.
 */
public abstract class AbstractSaveDocument<T extends IElement> extends TransactionImpl<T> {

	/** The document to save. */
	private T element = null;

	protected void setDocument(T element) {
		this.element = element;
	}

	public T getElement() {
		return element;
	}

	/** Writes the document's v11 records. */
	protected abstract void export11(T element, OutputStreamWriter out) throws Exception;

	public void createRequest(StringBuffer request) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		OutputStreamWriter out = new OutputStreamWriter(bytes, "UTF-8");
		export11(element, out);
		out.flush();

		Map<String, StringBuffer> records = new LinkedHashMap<String, StringBuffer>();
		StringBuffer current = null;
		// Lines are grouped by record name in first-seen order. For example, records A, B, A are
		// sent as A, A, B.
		for (String line : bytes.toString("UTF-8").split("\n")) {
			if (line.startsWith("<record ")) {
				// the record name starts at column 14: <record name="
				String name = line.substring(14, line.indexOf('"', 14));
				current = records.get(name);
				if (current == null) {
					current = new StringBuffer();
					records.put(name, current);
				}
			}
			// current is cleared at each </record>, so lines outside a record are dropped.
			if (current != null) {
				current.append(line).append("\n");
				if (line.startsWith("</record>")) {
					current = null;
				}
			}
		}
		for (StringBuffer record : records.values()) {
			request.append(record);
		}
	}

	/**
	 * Sets the ID of the saved document (record SELECT_ID) on it.
	 */
	public void parseResponse(BufferedReader response) throws Exception {
		String line = null;
		while ((line = response.readLine()) != null) {
			if (line.startsWith("<field name=\"ID\" value=\"")) {
				// 24 is the length of <field name="ID" value=", so the ID runs to the next quote.
				// With several ID fields, the last one is set.
				element.getId().setValue(line.substring(24, line.indexOf('"', 24)));
			}
		}
	}
}
