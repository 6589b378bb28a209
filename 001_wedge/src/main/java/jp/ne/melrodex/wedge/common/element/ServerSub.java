/*
 * Root of the server-side element tree, holding five lists: data, data controllers, business
 * rules, call transactions and transactions. The no-arg and record constructors start with empty
 * lists. The generate constructor has a creator class fill this object, then adopts the lists that
 * creator built. terminate empties and drops every list, whereas finalize only drops the
 * references.
 */
package jp.ne.melrodex.wedge.common.element;

import java.util.Vector;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;

/** 
 *  処理構造定義ツリー（サーバ）からコード生成に適した形に変換する
 *  ツリーのルートに当たるクラス。サブシステム=プロジェクトの単位を扱う
 */
public class ServerSub extends AbstractElement {

	protected Vector datas = null;
	protected Vector dataControllers = null;
	protected Vector businessRules = null;
	protected Vector callTransactions = null;
	protected Vector transactions = null;

	public ServerSub() {
		super();

		initialize();
	}

	/**
	 * initialize runs before the record is applied, so the lists are already allocated when
	 * setFromWedgeDataRecord runs.
	 */
	public ServerSub(WedgeDataRecord wdr) {
		super();

		initialize();

		setFromWedgeDataRecord(wdr);
	}

	/** 
	 *  @param generateParam コード生成メソッドからパラメータとして渡されるパラメータマップ
	 */
	public ServerSub(WedgeDataManager generateParam, Class serverElementCreatorClass)
			throws Exception {
		// The creator class is instantiated by reflection, so it needs an accessible no-argument
		// constructor. initialize is not called here, so each list is whatever the matching
		// creator getter returns, null included.
		super();

		ServerElementCreatorInterface serverElementCreator = null;

		try {

			serverElementCreator = (ServerElementCreatorInterface) serverElementCreatorClass
					.newInstance();
			serverElementCreator.setLogger(getLogger());

			serverElementCreator.createElement(this, generateParam);

			/* creatorが結果として編集したベクタ類をゲットする */
			datas = serverElementCreator.getDatas();
			businessRules = serverElementCreator.getBusinessRules();
			dataControllers = serverElementCreator.getDataControllers();
			callTransactions = serverElementCreator.getCallTransactions();
			transactions = serverElementCreator.getTransactions();

		} finally {
			// The creator is terminated even when createElement or a getter throws, and the
			// exception still reaches the caller.
			if (serverElementCreator != null)
				serverElementCreator.terminate();
			serverElementCreator = null;
		}
	}

	/**
	 * Replaces all five lists with new empty Vectors, discarding any earlier contents.
	 */
	public void initialize() {
		datas = new Vector();
		businessRules = new Vector();
		dataControllers = new Vector();
		callTransactions = new Vector();
		transactions = new Vector();
	}

	public void finalize() throws Throwable {
		try {
			// Dropped without clearing, since the lists may be shared; the terminate() that
			// AbstractElement.finalize runs then finds them null and clears nothing.
			datas = dataControllers = businessRules = callTransactions = transactions = null;
		} finally {
			super.finalize();
		}
	}

	/**
	 * Clearing a list empties it for any other holder of the same Vector. After this the getters
	 * return null.
	 */
	public void terminate() {
		if (datas != null) {
			datas.clear();
			datas = null;
		}
		if (dataControllers != null) {
			dataControllers.clear();
			dataControllers = null;
		}
		if (businessRules != null) {
			businessRules.clear();
			businessRules = null;
		}
		if (callTransactions != null) {
			callTransactions.clear();
			callTransactions = null;
		}
		if (transactions != null) {
			transactions.clear();
			transactions = null;
		}

	}

	public Vector getBusinessRules() {
		return businessRules;
	}

	public Vector getCallTransactions() {
		return callTransactions;
	}

	public Vector getDataControllers() {
		return dataControllers;
	}

	public Vector getDatas() {
		return datas;
	}

	public Vector getTransactions() {
		return transactions;
	}

}
