package jp.ne.melrodex.wedge.tool12.client.command.action.transaction;

import java.io.BufferedReader;

import jp.ne.melrodex.wedge.tool12.common.element.ElementBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * Reads a list from the repository: every record of the reply becomes one element of the child
 * class in a new list element.
 */
public abstract class AbstractGetList<T extends ListElement> extends TransactionImpl<T> {

	/** The list read by the last action. */
	private T element = null;

	/** The class of the list element. */
	protected abstract Class<? extends IElement> getListClass();

	/** The class of each element of the list. */
	protected abstract Class<? extends IElement> getChildClass();

	/**
	 * The list transactions without a filter take no input record.
	 */
	public void createRequest(StringBuffer request) throws Exception {
	}

	@SuppressWarnings("unchecked")
	public void parseResponse(BufferedReader response) throws Exception {
		// A new list is built on each action, so a list returned earlier is not changed by a later
		// action.
		element = (T) ElementBuilder.getInstance().createElement(getListClass());
		getTransaction11().createElementList(response, element, getChildClass());
	}

	public T getElement() {
		return element;
	}

	/**
	 * Appends the filter record: the filter key, or "%" (all) when none is set.
	 */
	protected void appendFilter(StringBuffer request) {
		// With no filter key, % is sent, which the server takes as all.
		String key = getFilterKey() == null ? "%" : getFilterKey();
		request.append("<record name=\"FILTER_KEY\" type=\"text\">\n");
		request.append("<field name=\"FILTER_KEY\" value=\"").append(key).append("\"/>\n");
		request.append("</record>\n");
	}
}
