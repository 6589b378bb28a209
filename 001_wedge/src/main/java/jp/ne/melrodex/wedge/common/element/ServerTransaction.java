/*
 * Server transaction node that owns a list of decision tables and links each added table back to
 * itself. Its IO class is resolved lazily by name.
 */
package jp.ne.melrodex.wedge.common.element;

import java.util.List;
import java.util.Vector;

/** 
 *  処理構造定義ツリーのServerTransaction(サーバトランザクション)に該当するクラス
 */
public class ServerTransaction extends AbstractExecutable {

	protected List decisionTables = null;

	public ServerTransaction() {
		super();

		decisionTables = new Vector();

	}

	/**
	 * The class is looked up once and cached in a static field shared by all instances.
	 */
	protected Class getIoClass() {
		if (serverTransactionIOClass == null) {
			serverTransactionIOClass = classForName("jp.ne.melrodex.wedge.common.element.ServerTransactionIO"); //$NON-NLS-1$
			return serverTransactionIOClass;
		} else {
			return serverTransactionIOClass;
		}
	}

	/** 
	 *  子DecisionTableオブジェクトを追加する
	 */
	public void addDecisionTable(DecisionTable decisionTable) {
		decisionTables.add(decisionTable);
		decisionTable.setServerTransaction(this);
	}

	/** 
	 *  子DecisionTableオブジェクトのリストを取得する
	 */
	public List getDecisionTables() {
		return decisionTables;
	}

	private static Class serverTransactionIOClass;

	/**
	 * A missing class becomes NoClassDefFoundError, an unchecked Error, so getIoClass declares no
	 * checked exception.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
