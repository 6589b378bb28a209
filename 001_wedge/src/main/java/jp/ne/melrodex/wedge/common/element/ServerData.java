/*
 * Defines property key strings for a server data element's detail ID, detail names and item type;
 * ServerTransactionIO aliases these same constants.
 */
package jp.ne.melrodex.wedge.common.element;

public class ServerData extends AbstractElement implements DataInterface {
	public static final String DATA_D_ID = "DATA_D_ID";
	public static final String DATA_D_PNAME = "DATA_D_PNAME";
	public static final String DATA_D_LNAME = "DATA_D_LNAME";
	public static final String ITEM_TYPE = "ITEM_TYPE";
	public static final String ITEM_TYPE_PNAME = "ITEM_TYPE_PNAME";

	public ServerData() {
		super();
	}
}
