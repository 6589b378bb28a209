package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.external;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.AbstractGetList;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.external.BaseClass;

/**
 * The DLCP classes of the OMC (SYS_DLCP_D) under the header whose search string is the filter
 * key, one of the FILTER_KEY_* kinds; each becomes an external class element as the base classes do.
 */
public class GetExternalOmcDlcpList extends AbstractGetList<ListElement> {

	/**
	 * One of these strings must be the filter key. The server uses it to find the header by its
	 * search string.
	 */
	public static final String FILTER_KEY_SELECT = "SELECT";
	public static final String FILTER_KEY_INSERT = "INSERT";
	public static final String FILTER_KEY_UPDATE = "UPDATE";
	public static final String FILTER_KEY_DELETE = "DELETE";
	public static final String FILTER_KEY_OTHER = "OTHER";

	public String getServerName() {
		return "SYS";
	}

	public String getTransactionName() {
		return "SELECT_DLCP_D_BY_SEARCH_STRING";
	}

	public void createRequest(StringBuffer request) throws Exception {
		appendFilter(request);
	}

	protected Class<? extends IElement> getListClass() {
		return ListElement.class;
	}

	protected Class<? extends IElement> getChildClass() {
		// DLCP rows are read as BaseClass, the same element type GetOmcBaseInitial yields, so both
		// can be handled alike.
		return BaseClass.class;
	}
}
