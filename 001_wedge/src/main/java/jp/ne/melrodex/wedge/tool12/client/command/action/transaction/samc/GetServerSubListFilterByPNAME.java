package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.samc;

/**
 * The server subs whose physical name matches the filter key (LIKE pattern, default %).
 */
public class GetServerSubListFilterByPNAME extends GetServerSubList {

	/**
	 * Only the transaction name and request differ from GetServerSubList.
	 */
	public String getTransactionName() {
		return "SELECT_SERVERSUB_TREE_BY_PNAME";
	}

	public void createRequest(StringBuffer request) throws Exception {
		appendFilter(request);
	}
}
