package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.samc;

/**
 * The server subs whose logical name matches the filter key (LIKE pattern, default %).
 */
public class GetServerSubListFilterByLNAME extends GetServerSubList {

	/**
	 * Only the transaction name and request differ from GetServerSubList.
	 */
	public String getTransactionName() {
		return "SELECT_SERVERSUB_TREE_BY_LNAME";
	}

	public void createRequest(StringBuffer request) throws Exception {
		appendFilter(request);
	}
}
