/*
 * Singleton factory that maps 1.1 record names to element classes and back. It creates elements by
 * class or by record name, and counts elements created per class and elements finalized for debug
 * output. The constructor fills both maps. put registers a pair in both directions, while direct
 * map entries register one direction only, so several names can share a class and several classes
 * can share a name.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

import jp.ne.melrodex.wedge.tool12.common.nlibrary.ToolException;

/**
 * 要素を生成するファクトリ。クラスまたは1.1形式のレコード名から要素を作り、
 * 生成数と破棄(finalize)数を数えてデバッグ表示に出す。
 */
public class ElementBuilder {

	private static ElementBuilder instance = new ElementBuilder();

	/** レコード名から要素クラス */
	private Hashtable<String, Class> classes = new Hashtable<String, Class>();

	/** 要素クラスからレコード名 */
	private Hashtable<Class, String> records = new Hashtable<Class, String>();

	/** クラスごとの生成数 */
	private Map<String, Integer> createdByClass = new TreeMap<String, Integer>();

	private long created = 0;

	private long finalized = 0;

	private ElementBuilder() {
		// CAMC
		put("CS_FRAME", Frame.class);
		put("CS_FRAME_IN_RECORD", FrameIn.class);
		put("CS_FRAME_OUT_RECORD", FrameOut.class);
		put("CS_COMPONENT", Component.class);
		put("CS_PROPERTY", Property.class);
		put("CS_ITEM", Item.class);
		put("CS_TABLE_H", Table.class);
		put("CS_TABLE_D", TableColumn.class);
		put("CS_GROUP_H", Group.class);
		put("CS_GROUP_D", GroupD.class);
		put("CS_ORDER", Order.class);
		put("CS_CTRAN", ClientTransaction.class);
		put("CS_CTRAN_IN_RECORD", ClientTransactionIn.class);
		put("CS_CTRAN_OUT_RECORD", ClientTransactionOut.class);
		put("CS_CRULE", ClientRule.class);
		put("CS_CRULE_IN_RECORD", ClientRuleIn.class);
		put("CS_CRULE_OUT_RECORD", ClientRuleOut.class);
		put("CS_EXECUTE_TIMING", ExecuteTiming.class);
		put("CS_LAYOUT", Layout.class);
		// SAMC
		put("CS_SERVERSUB", ServerSub.class);
		put("CS_SERVERDATA", ServerData.class);
		put("CS_DLCP", ServerDataController.class);
		put("CS_DLCP_IN_RECORD", ServerDataControllerIn.class);
		put("CS_DLCP_OUT_RECORD", ServerDataControllerOut.class);
		put("CS_STRAN", ServerTransaction.class);
		put("CS_STRAN_IN_RECORD", ServerTransactionIn.class);
		put("CS_STRAN_OUT_RECORD", ServerTransactionOut.class);
		put("CS_CALL_STRAN", CallTransaction.class);
		put("CS_CALL_STRAN_IN_RECORD", CallTransactionIn.class);
		put("CS_CALL_STRAN_OUT_RECORD", CallTransactionOut.class);
		put("CS_SRULE", ServerRule.class);
		put("CS_SRULE_IN_RECORD", ServerRuleIn.class);
		put("CS_SRULE_OUT_RECORD", ServerRuleOut.class);
		put("CS_DECISION_TABLE", DecisionTable.class);
		put("CS_DECISION_TYPE", DecisionType.class);
		put("CS_DECISION_DLCP", DecisionDlcp.class);
		// SMC
		put("BAT_SUB", Smc.class);
		put("BAT_DLCP", SmcDataController.class);
		put("BAT_TRAN", SmcTransaction.class);
		put("BAT_RULE", SmcRule.class);
		// Registered in one direction only: BAT_DATA reads as ServerData, but ServerData still
		// writes back as CS_SERVERDATA.
		classes.put("BAT_DATA", ServerData.class);
		put("BAT_RULE_IN_RECORD", SmcRuleIn.class);
		put("BAT_RULE_OUT_RECORD", SmcRuleOut.class);
		// Several records read as SmcIOElement, and no reverse entry is added, so getRecordName
		// returns its class name.
		classes.put("BAT_DLCP_IN_RECORD", SmcIOElement.class);
		classes.put("BAT_DLCP_OUT_RECORD", SmcIOElement.class);
		put("BAT_CALL_STRAN", SmcCallTransaction.class);
		classes.put("BAT_CALL_STRAN_IN_RECORD", SmcIOElement.class);
		classes.put("BAT_CALL_STRAN_OUT_RECORD", SmcIOElement.class);
		// HAMC
		put("CS_EXECUTION_H", ExecutionH.class);
		put("CS_EXECUTION_D", ExecutionD.class);
		// 同じレコードを使うクラス
		records.put(ProcessBlock.class, "CS_ITEM");
		records.put(FrameProperty.class, "CS_PROPERTY");
		records.put(ItemProperty.class, "CS_PROPERTY");
		records.put(TableProperty.class, "CS_PROPERTY");
		records.put(Hamc.class, "CS_FRAME");
	}

	private void put(String record, Class c) {
		classes.put(record, c);
		records.put(c, record);
	}

	public static ElementBuilder getInstance() {
		return instance;
	}

	/**
	 * 要素クラスのインスタンスを生成する。
	 */
	public IElement createElement(Class c) {
		try {
			// Class.newInstance needs an accessible no-argument constructor. Failure to construct
			// or access becomes a ToolException carrying TC12E008 and the class name.
			IElement e = (IElement) c.newInstance();
			count(c);
			return e;
		} catch (InstantiationException e) {
			throw new ToolException("TC12E008", c.getName(), e);
		} catch (IllegalAccessException e) {
			throw new ToolException("TC12E008", c.getName(), e);
		}
	}

	/**
	 * 1.1形式のレコード名から要素を生成する。未知のレコードは RecordElement で保持する。
	 */
	public IElement createElement(String recordName) {
		Class c = classes.get(recordName);
		// An unknown name creates a plain RecordElement. Any RecordElement created here is given
		// the requested name, so an unknown record can be written back under that name. A null
		// name throws from Hashtable.
		IElement e = createElement(c != null ? c : RecordElement.class);
		if (e instanceof RecordElement)
			((RecordElement) e).setRecordName(recordName);
		return e;
	}

	/**
	 * 要素クラスの1.1形式のレコード名。未知のクラスはクラス名。
	 */
	public String getRecordName(Class c) {
		// Unregistered classes fall back to their fully qualified name. Hamc gives CS_FRAME, but a
		// class with no entry gives getName().
		String r = records.get(c);
		return r != null ? r : c.getName();
	}

	/**
	 * Synchronized together with the detail log, so the total and the per-class counts change
	 * together. Each class's count starts at 1.
	 */
	private synchronized void count(Class c) {
		created++;
		Integer n = createdByClass.get(c.getName());
		createdByClass.put(c.getName(), Integer.valueOf(n == null ? 1 : n.intValue() + 1));
	}

	/** 要素が finalize されたことを数える */
	public synchronized void addFinalized() {
		finalized++;
	}

	/** デバッグ表示用の生成数と破棄数 */
	public String getLog() {
		return "Element created: " + created + " finalized: " + finalized;
	}

	/** デバッグ表示用のクラスごとの生成数 */
	public synchronized String getDetailLog() {
		// The TreeMap lists classes in name order, one "name : count" line each.
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, Integer> e : createdByClass.entrySet())
			sb.append(e.getKey()).append(" : ").append(e.getValue()).append('\n');
		return sb.toString();
	}
}
