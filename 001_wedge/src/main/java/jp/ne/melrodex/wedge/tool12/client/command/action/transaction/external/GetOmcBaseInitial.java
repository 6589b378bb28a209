/*
 * Lists the OMC base classes from SYS's SELECT_BASE_CLASS transaction, using a plain ListElement
 * as the container.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.external;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.AbstractGetList;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.external.BaseClass;

/**
 * The base classes of the OMC (SYS_BASE_D) for the references from the AMCs.
 */
public class GetOmcBaseInitial extends AbstractGetList<ListElement> {

	public String getServerName() {
		return "SYS";
	}

	public String getTransactionName() {
		return "SELECT_BASE_CLASS";
	}

	protected Class<? extends IElement> getListClass() {
		return ListElement.class;
	}

	/**
	 * Supplies BaseClass as the element class for each child; GetExternalOmcDlcpList uses the same
	 * type for its DLCP classes.
	 */
	protected Class<? extends IElement> getChildClass() {
		return BaseClass.class;
	}
}
