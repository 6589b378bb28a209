package jp.ne.melrodex.wedge.tool12.client.command.action.transaction;

import java.io.BufferedReader;
import java.io.Writer;
import java.util.ListIterator;

import jp.ne.melrodex.wedge.tool12.common.element.ElementBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.MapList;

/**
 * Reads one whole document (a frame, server sub, HTML application or batch) by its ID, the filter
 * key. The reply's records fill the document set beforehand; with a writer set they are written
 * to it as they are (v11 records) instead.
 */
public abstract class AbstractGetDocument<T extends IElement> extends TransactionImpl<T> {

	/** The document to fill. */
	private T element = null;

	/** Where the records go as text, when set. */
	private Writer writer = null;

	/** The v11 record name of the document's own record. */
	protected abstract String getRootRecordName();

	/** Resolves the references of every element read against the document. */
	protected abstract void importRef(IElement e, MapList ml) throws Exception;

	protected void setDocument(T element) {
		this.element = element;
	}

	public T getElement() {
		return element;
	}

	public void setWriter(Writer writer) {
		this.writer = writer;
	}

	public void createRequest(StringBuffer request) throws Exception {
		request.append("<record name=\"SELECT_ID\" type=\"text\">\n");
		request.append("<field name=\"ID\" value=\"").append(getFilterKey()).append("\"/>\n");
		request.append("</record>\n");
	}

	public void parseResponse(BufferedReader response) throws Exception {
		String line = null;
		// With a writer set, the reply's record lines are copied as they are and no element is
		// built. Other lines are dropped.
		if (writer != null) {
			while ((line = response.readLine()) != null) {
				if (line.startsWith("<record ") || line.startsWith("<field ")
						|| line.startsWith("</record>")) {
					writer.write(line);
					writer.write("\n");
				}
			}
			writer.flush();
			return;
		}
		MapList ml = new MapList();
		while ((line = response.readLine()) != null) {
			if (line.startsWith("<record ")) {
				// the record name starts at column 14: <record name="
				String name = line.substring(14, line.indexOf('"', 14));
				// Only the root record goes into the set document; every other record, and the
				// root too when no document is set, becomes a new element.
				IElement current = name.equals(getRootRecordName()) && element != null
						? element
						: ElementBuilder.getInstance().createElement(name);
				// The elements collected in ml are those the reference pass below resolves.
				current.import2(response, ml);
			}
		}
		// references are resolved after every record is read (a record may refer to a later one)
		for (ListIterator li = ml.listIterator(); li.hasNext();) {
			importRef((IElement) li.next(), ml);
		}
	}
}
