/*
 * Lists the DMC table definitions from DAT_TABLE's SELECT_TABLE_LIST transaction, using a plain
 * ListElement as the container.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.external;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.AbstractGetList;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.external.ExternalTable;

/**
 * Every table definition of the DMC (DAT_TABLE_H: ID, names, RECORD_H_ID, CONNECTION_DB) for the
 * DMC cache.
 */
public class GetExternalTableList extends AbstractGetList<ListElement> {

	public String getServerName() {
		return "DAT_TABLE";
	}

	public String getTransactionName() {
		return "SELECT_TABLE_LIST";
	}

	protected Class<? extends IElement> getListClass() {
		return ListElement.class;
	}

	/**
	 * Supplies ExternalTable as the element class for each child, instead of a full table
	 * definition.
	 */
	protected Class<? extends IElement> getChildClass() {
		return ExternalTable.class;
	}
}
