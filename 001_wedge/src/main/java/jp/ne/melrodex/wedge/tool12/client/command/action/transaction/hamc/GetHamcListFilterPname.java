package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.hamc;

/**
 * The HTML applications whose physical name matches the filter key (LIKE pattern, default %).
 */
public class GetHamcListFilterPname extends GetHamcList {

	/**
	 * Only the transaction name and request differ from GetHamcList. Rows are still read as Hamc.
	 */
	public String getTransactionName() {
		return "SELECT_FRAME_TREE_BY_PNAME";
	}

	public void createRequest(StringBuffer request) throws Exception {
		appendFilter(request);
	}
}
