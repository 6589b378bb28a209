package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.hamc;

/**
 * The HTML applications whose logical name matches the filter key (LIKE pattern, default %).
 */
public class GetHamcListFilterLname extends GetHamcList {

	/**
	 * Only the transaction name and request differ from GetHamcList. Rows are still read as Hamc.
	 */
	public String getTransactionName() {
		return "SELECT_FRAME_TREE_BY_LNAME";
	}

	public void createRequest(StringBuffer request) throws Exception {
		appendFilter(request);
	}
}
