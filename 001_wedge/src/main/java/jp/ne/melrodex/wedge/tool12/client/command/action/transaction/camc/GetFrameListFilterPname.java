package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.camc;

/**
 * The client frames whose physical name matches the filter key (LIKE pattern, default %).
 */
public class GetFrameListFilterPname extends GetFrameList {

	/**
	 * Only the transaction name and request differ from GetFrameList; parsing is inherited.
	 */
	public String getTransactionName() {
		return "SELECT_CAMC_TREE_BY_PNAME";
	}

	public void createRequest(StringBuffer request) throws Exception {
		appendFilter(request);
	}
}
