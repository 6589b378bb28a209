/*
 * Lists names from SYS's SELECT_NAME_D_BY_SEARCH_STRING, keyed by the filter key and gathered in a
 * plain ListElement.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.external;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.AbstractGetList;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.external.ExternalNameD;

/**
 * The names (SYS_NAME_D) of the name header whose search string is the filter key.
 */
public class GetNameDFilterBySearchString extends AbstractGetList<ListElement> {

	public String getServerName() {
		return "SYS";
	}

	public String getTransactionName() {
		return "SELECT_NAME_D_BY_SEARCH_STRING";
	}

	/**
	 * The request body is only what the inherited appendFilter writes, so the filter key must
	 * already hold the header's search string.
	 */
	public void createRequest(StringBuffer request) throws Exception {
		appendFilter(request);
	}

	protected Class<? extends IElement> getListClass() {
		return ListElement.class;
	}

	/**
	 * Each child is built as an ExternalNameD.
	 */
	protected Class<? extends IElement> getChildClass() {
		return ExternalNameD.class;
	}
}
