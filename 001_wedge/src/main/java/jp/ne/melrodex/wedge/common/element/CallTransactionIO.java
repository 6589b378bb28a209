/*
 * Value object for one data item passed to a called transaction. It is keyed by the called
 * transaction, the server data, the item type and the data detail. It can be tied to its owning
 * CallTransaction.
 */
package jp.ne.melrodex.wedge.common.element;

/**
 * The value object of excute sub transaction's data item.
 */
public class CallTransactionIO extends AbstractIO {

	/**
	 * STRAN_PNAME uses the same key text, "CALL_STRAN_PNAME", as CallTransaction.CALL_STRAN_NAME.
	 */
	public static final String	STRAN_ID = "CALL_STRAN_ID";
	public static final String	STRAN_PNAME = "CALL_STRAN_PNAME";
	public static final String	STRAN_LNAME = "CALL_STRAN_LNAME";

	public static final String	SERVERDATA_ID = "SERVERDATA_ID";
	public static final String	SERVERDATA_PNAME = "SERVERDATA_PNAME";
	public static final String	SERVERDATA_LNAME = "SERVERDATA_LNAME";
	public static final String	ITEM_TYPE = "ITEM_TYPE";
	public static final String	ITEM_TYPE_PNAME = "ITEM_TYPE_PNAME";
	public static final String	DATA_D_ID = "DATA_D_ID";
	public static final String	DATA_D_PNAME = "DATA_D_PNAME";
	public static final String	DATA_D_LNAME = "DATA_D_LNAME";
	
	public CallTransactionIO() {
	}
	
	/**
	 * Runs the empty constructor, then records the owning CallTransaction in the inherited parent
	 * field.
	 */
	public CallTransactionIO(CallTransaction parent) {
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
