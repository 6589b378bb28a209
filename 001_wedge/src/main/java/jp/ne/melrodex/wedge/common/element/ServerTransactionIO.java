/*
 * Input/output node of a server transaction, with property keys for the transaction and its server
 * data. The item-type and detail keys are aliased to ServerData, so both classes read the same
 * strings.
 */
package jp.ne.melrodex.wedge.common.element;

/** 
 *  処理構造定義ツリーのServerTransactionIO(サーバトランザクション入出力)に該当するクラス
 */
public class ServerTransactionIO extends AbstractIO {
	public static final String STRAN_ID = "SERVERTRANSACTION_ID"; //$NON-NLS-1$
	public static final String STRAN_PNAME = "SERVERTRANSACTION_PNAME"; //$NON-NLS-1$
	public static final String STRAN_LNAME = "SERVERTRANSACTION_LNAME"; //$NON-NLS-1$
	public static final String SERVERDATA_ID = "SERVERDATA_ID"; //$NON-NLS-1$
	public static final String SERVERDATA_PNAME = "SERVERDATA_PNAME"; //$NON-NLS-1$
	public static final String SERVERDATA_LNAME = "SERVERDATA_LNAME"; //$NON-NLS-1$
	public static final String ITEM_TYPE = ServerData.ITEM_TYPE;
	public static final String ITEM_TYPE_PNAME = ServerData.ITEM_TYPE_PNAME;
	public static final String DATA_D_ID = ServerData.DATA_D_ID;
	public static final String DATA_D_PNAME = ServerData.DATA_D_PNAME;
	public static final String DATA_D_LNAME = ServerData.DATA_D_LNAME;

	public ServerTransactionIO() {
		super();
	}

	/**
	 * Sets the inherited parent field directly to the owning transaction.
	 */
	public ServerTransactionIO(ServerTransaction parent) {
		super();

		this.parent = parent;
	}

	/**
	 * terminate runs before the superclass finalizer, and the finally makes super.finalize run
	 * even if terminate throws.
	 */
	public void finalize() throws Throwable {
		try {
			terminate();
		} finally {
			super.finalize();
		}
	}

}
