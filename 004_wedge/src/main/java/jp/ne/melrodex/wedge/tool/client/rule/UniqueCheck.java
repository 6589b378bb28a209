/*
 * Reports the first duplicated field value among the records named by each target tag.
 * executeBefore copies each target's attributes into parallel arrays, and execute then checks the
 * targets in that order, stopping at the first whose record holds a repeat. On a duplicate it sets
 * status 1 with that target's error message, activates the configured card and selects the
 * duplicate row. When no target has a duplicate it sets status 0.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import java.util.Hashtable;
import java.util.ListIterator;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;

/**
 * UniqueCheck
 *
 * UniqueCheck はレコードの重複チェックを実行します
 * 検索の条件は xml名、レコード名、フィールド名です
 * 配列には再度設定を行うアクティブカードとテーブル番号を設定します
 * 配列で指定しているのは、対象となる条件が複数あるからです
 * 
 */
public class UniqueCheck extends AbstractClientRule {
	/**
	 * Parallel arrays indexed by target order; slot i of each holds target i's attribute, so they
	 * must stay the same length.
	 */
	private int targetCount = 0;
	private String[] xmlNames = null;
	private String[] recordNames = null;
	private String[] fieldNames = null;
	private String[] errorMsgs = null;
	private String[] cardNames = null;
	private String[] tableIndecies = null;

	public UniqueCheck() {
		super();
	}

	/**
	 * executeBefore <BR>
	 * ルールの実行前に一回実行されるメソッド<BR>
	 * 次のようなタグがあることを想定している
	 * 	    <target xml="..." record="..." field="..." error="..." card="..." table-index="..."/>
	 */
	public void executeBefore() {
		ElementList targets = null;
		try {
			// The arrays are sized from this match, so with no target tags execute checks nothing
			// and ends with status 0.
			targets = definition.match("/rule/target");
			targetCount = targets.size();
			ListIterator iterator = targets.listIterator();
			xmlNames = new String[targetCount];
			recordNames = new String[targetCount];
			fieldNames = new String[targetCount];
			errorMsgs = new String[targetCount];
			cardNames = new String[targetCount];
			tableIndecies = new String[targetCount];
			for (int i = 0; iterator.hasNext(); i++) {
				Element target = (Element) iterator.next();
				xmlNames[i] = target.getProperty("xml");
				recordNames[i] = target.getProperty("record");
				fieldNames[i] = target.getProperty("field");
				errorMsgs[i] = target.getProperty("error");
				cardNames[i] = target.getProperty("card");
				tableIndecies[i] = target.getProperty("table-index");
				target = null;
			}
		} finally {
			// Runs even when reading an attribute throws, so the matched list is always cleared.
			if (targets != null) {
				targets.clear();
				targets = null;
			}
		}
	}

	/**
	 * execute <BR>
	 * 重複が見つかった場合は、対象カードをアクティブにして重複行を選択する
	 */
	public void execute() throws Exception {
		WedgeDataRecord dpr = null;
		BaseCard card = null;
		int tableIndex = 0;
		for (int i = 0; i < xmlNames.length; i++) {
			WedgeRecord record = pm.data.getObject(xmlNames[i], recordNames[i]);
			dpr = check(record, fieldNames[i]);
			if (dpr == null)
				continue;
			action.setStatus(1);
			action.setMessage(errorMsgs[i]);
			// Cards are looked up under "card_" plus the card attribute; a missing card throws
			// after the status and message have already been set.
			card = (BaseCard) pm.component.get("card_" + cardNames[i]);
			if (card == null)
				throw new RuntimeException("Card: " + cardNames[i] + " is not found.");
			boolean tb1 = (tableIndecies[i] != null);
			// The length is only read when the table-index is present.
			boolean tb2 = tb1 && (tableIndecies[i].length() > 0);
			// A table-index of "2" selects card.tables[2]; an absent, empty or "0" index leaves
			// tableIndex at 0, which means the first table.
			if (tb1 & tb2) {
				tableIndex = Integer.parseInt(tableIndecies[i]);
			}
			break;
		}
		// dpr is non-null here only after a break, because each target without duplicates leaves
		// it null from check.
		if (dpr != null) {
			card.activate();
			if (tableIndex > 0)
				card.tables[tableIndex].setSelectedRow(dpr);
			else
				card.getFirstTable().setSelectedRow(dpr);
		} else {
			action.setStatus(0);
		}
	}

	/**
	 * Walks the record set once, firstObject then nextObject, keeping each field value as a
	 * Hashtable key, and returns the first record whose value was already seen: for values A, B, A
	 * the third record comes back. An empty set returns null, and a missing field becomes a
	 * RuntimeException naming xml, record and field.
	 */
	public WedgeDataRecord check(WedgeRecord record, String fieldName) {
		WedgeDataRecord dpr = null;
		int count = record.getSize();
		Hashtable values = new Hashtable();
		String value = null;
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				dpr = record.nextObject();
			} else {
				dpr = record.firstObject();
			}
			try {
				WedgeData data = dpr.getObject(fieldName);
				value = data.getValue();
			} catch (NullPointerException e) {
				throw new RuntimeException(
					record.getXMLName() + ":" + record.getName() + "." + fieldName + " が見つかりません。");
			}
			if (values.get(value) != null) {
				return dpr;
			} else {
				values.put(value, "1");
			}
		}
		return null;
	}

	public void setObject(Object[] obj) {
	}

	public Object[] getObject() {
		return null;
	}
}
