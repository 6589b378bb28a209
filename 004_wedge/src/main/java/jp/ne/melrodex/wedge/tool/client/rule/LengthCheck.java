/*
 * Checks that field values in configured records fit the lengths declared for those fields, and on
 * the first overflow activates the card showing that record and selects the offending row.
 * executeBefore copies each target element's xml, record, field, error, card and table-index
 * attributes into parallel arrays indexed by target. execute walks the targets in definition order
 * and stops at the first failure with status 1 and that target's error text; otherwise it sets
 * status 0. check performs the scan of one record.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import java.util.ListIterator;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;

/**
 * Length オーバー チェック。
 * <pre>
 * 画面表示データレコードのバイト数が WedgeDatafile に定義されている長さ以下
 * かチェックする。
 * 以下の属性値を target 内 に指定する。
 * 		xml:								WEDGEオブジェクトのＩＤ
 * 		record:								WEDGEオブジェクト内でチェックするレコードＩＤ
 * 		field:								WEDGEオブジェクト内でチェックするフィールドＩＤ
 * 		card:								エラーフィールド表示カードＩＤ
 * 		table-index:					エラーフィールド表示カード内テーブルインデックス
 * 		error:								エラーメッセージ
 * </pre>
 */
public class LengthCheck extends AbstractClientRule {
	/**
	 * Number of targets; every array below has this length and shares the same index per target.
	 */
	private int targetCount = 0;
	private String[] xmlNames = null;
	private String[] recordNames = null;
	private String[] fieldNames = null;
	private String[] errorMsgs = null;
	private String[] cardNames = null;
	private String[] tableIndecies = null;

	/**
	 * 事前処理。
	 */
	public void executeBefore() {
		ElementList targets = null;
		try {
			targets = definition.match("/rule/target");
			targetCount = targets.size();
			ListIterator iterator = targets.listIterator();
			xmlNames = new String[targetCount];
			recordNames = new String[targetCount];
			fieldNames = new String[targetCount];
			errorMsgs = new String[targetCount];
			cardNames = new String[targetCount];
			tableIndecies = new String[targetCount];

			int i = 0;
			while (iterator.hasNext()) {
				Element target = (Element) iterator.next();
				xmlNames[i] = target.getProperty("xml");
				recordNames[i] = target.getProperty("record");
				fieldNames[i] = target.getProperty("field");
				errorMsgs[i] = target.getProperty("error");
				cardNames[i] = target.getProperty("card");
				tableIndecies[i] = target.getProperty("table-index");
				i++;
			}
		} finally {
			// In finally, so the match list is cleared whether or not copying the attributes
			// succeeded.
			if (targets != null) {
				targets.clear();
				targets = null;
			}
		}
	}

	/**
	 * Length Over Check を行う。
	 * @throws Exception 例外(何も無し！)
	 */
	public void execute() throws Exception {
		WedgeDataRecord di = null;
		BaseCard targetCard = null;
		int tableIndex = 0;
		for (int i = 0; i < targetCount; i++) {
			// Records are looked up on each execute rather than kept from executeBefore.
			di = check(pm.data.getObject(xmlNames[i], recordNames[i]), fieldNames[i]);
			if (di == null) {
				continue;
			}
			action.setStatus(1);
			action.setMessage(errorMsgs[i]);
			// The component key is card_ followed by the card attribute, so card order gives
			// card_order.
			targetCard = (BaseCard) pm.component.get("card_" + cardNames[i]);
			// A missing or empty table-index leaves tableIndex at 0.
			if (tableIndecies[i] != null && tableIndecies[i].length() > 0) {
				tableIndex = Integer.parseInt(tableIndecies[i]);
			}
			break;
		}
		// If the loop ends without a break, di is null, because the last check returned null; with
		// no targets it stays null and status becomes 0.
		if (di != null) {
			targetCard.activate();
			// An index above 0 selects tables[index]; 0, empty or missing uses getFirstTable, so
			// table-index 2 selects tables[2].
			if (tableIndex > 0) {
				targetCard.tables[tableIndex].setSelectedRow(di);
			} else {
				targetCard.getFirstTable().setSelectedRow(di);
			}
		} else {
			action.setStatus(0);
		}
	}

	/**
	 * Length Over Check を行う。
	 * @param wedgeRecord WedgeRecord
	 * @param fieldId フィールドＩＤ
	 * @return Length Over なフィールドを含む WedgeDataRecord
	 */
	public WedgeDataRecord check(WedgeRecord wedgeRecord, String fieldId) {
		WedgeDataRecord wdr = null;
		int size = wedgeRecord.getSize();
		// The limit is the field's declared length, parsed as an integer.
		int limit = Integer.parseInt(wedgeRecord.getLength(fieldId));
		for (int i = 0; i < size; i++) {
			if (i > 0) {
				wdr = wedgeRecord.nextObject();
			} else {
				wdr = wedgeRecord.firstObject();
			}
			String data = wdr.getObject(fieldId).getValue();
			// Compares bytes in the platform default charset, not characters: a 2-character value
			// that encodes to 6 bytes fails a limit of 4.
			if (data.getBytes().length > limit) {
				break;
			}
			// Reset after each row that fits, so a completed scan or an empty record returns null,
			// while break keeps the failing row.
			wdr = null;
		}
		return wdr;
	}

	/**
	 * 何もしません。
	 * @param o 使用しない
	 */
	public void setObject(Object[] o) {}

	/**
	 * 実行結果を返します。
	 * @return 成功時は TRUE、それ以外は FALSE を格納した配列
	 */
	public Object[] getObject() {
		Object[] o = new Object[1];
		// TRUE only when status is 0.
		if (action.getStatus() == 0) {
			o[0] = Boolean.TRUE;
		} else {
			o[0] = Boolean.FALSE;
		}
		return o;
	}

}
