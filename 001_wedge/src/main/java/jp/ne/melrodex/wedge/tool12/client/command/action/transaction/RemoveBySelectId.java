package jp.ne.melrodex.wedge.tool12.client.command.action.transaction;

import java.io.BufferedReader;

import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * Removes one element (a whole document, or a header with its details) from the repository by
 * its ID (record SELECT_ID).
 */
public abstract class RemoveBySelectId<T extends IElement> extends TransactionImpl<T> {

	/** The document to remove. */
	private T element = null;

	public void setElement(T element) {
		this.element = element;
	}

	public T getElement() {
		return element;
	}

	public void createRequest(StringBuffer request) throws Exception {
		request.append("<record name=\"SELECT_ID\" type=\"text\">\n");
		// The element must be set before the request is built; its current ID is sent as
		// SELECT_ID.
		request.append("<field name=\"ID\" value=\"").append(element.getId().getValue()).append("\"/>\n");
		request.append("</record>\n");
	}

	public void parseResponse(BufferedReader response) throws Exception {
	}
}
