package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.external;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.AbstractGetList;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.external.ExternalTransaction;

/**
 * Every server transaction of the repository with its server sub (SERVERSUB_PNAME/LNAME,
 * STRAN_PNAME/LNAME, SERVERSUB_REVISION), for the frames and batches that call one.
 */
public class GetExternalTransactionList extends AbstractGetList<ListElement> {

	public String getServerName() {
		return "AMC_SERVER";
	}

	public String getTransactionName() {
		return "SELECT_EXTERNAL_TRANSACTION_LIST";
	}

	/**
	 * No filter is appended here. Each row becomes an ExternalTransaction, the type GetCallTranIO
	 * takes as its callStran.
	 */
	protected Class<? extends IElement> getListClass() {
		return ListElement.class;
	}

	protected Class<? extends IElement> getChildClass() {
		return ExternalTransaction.class;
	}
}
