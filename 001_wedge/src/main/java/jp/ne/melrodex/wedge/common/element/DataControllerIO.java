/*
 * Value object for one data item of a data controller. Its keys describe the server data, the item
 * type and the data detail, and the parent constructor ties it to a DataController.
 */
package jp.ne.melrodex.wedge.common.element;

/**
 * データコントローラーのデータ項目の値オブジェクト
 * 
 */
public class DataControllerIO extends AbstractIO {

	/**
	 * The key text "DLCP_ID" matches DataController.DLCP_ID, which links an item to its
	 * controller's id.
	 */
	public static final String	DC_ID = "DLCP_ID";

	public static final String	DATA_ID = "SERVERDATA_ID";
	public static final String	DATA_PNAME = "SERVERDATA_PNAME";
	public static final String	DATA_LNAME = "SERVERDATA_LNAME";
	public static final String	ITEM_TYPE = "ITEM_TYPE";

	public static final String	ITEM_TYPE_PNAME = "ITEM_TYPE_PNAME";
	public static final String	DATA_D_ID = "DATA_D_ID";
	public static final String	DATA_D_PNAME = "DATA_D_PNAME";
	public static final String	DATA_D_LNAME = "DATA_D_LNAME";

public DataControllerIO() {
	super();
}
/**
 * Runs the empty constructor, then stores the owning DataController in the inherited parent field.
 */
public DataControllerIO(DataController parent) {
	this();
	this.parent = parent;
}
/**
 * @see java.lang.Object#finalize()
 */
public void finalize() throws Throwable {
	try {
		terminate();
	}
	finally {
		super.finalize();
	}
}
}
