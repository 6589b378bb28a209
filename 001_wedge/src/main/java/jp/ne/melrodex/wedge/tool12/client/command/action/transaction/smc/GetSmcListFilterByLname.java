package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.smc;

/**
 * The batch subs whose logical name matches the filter key (LIKE pattern, default %).
 */
public class GetSmcListFilterByLname extends GetSmcList {

	public String getTransactionName() {
		return "SELECT_SUB_TREE_BY_LNAME";
	}

	/**
	 * The request carries only the filter key added by appendFilter.
	 */
	public void createRequest(StringBuffer request) throws Exception {
		appendFilter(request);
	}
}
