/*
 * Decides whether the current data can be used: there must be no unsaved edits, and no row in the
 * compare records may have an ID below the first ID of a reference record. executeBefore resolves
 * the message key, the reference record and the compare records from the definition. execute sets
 * status 0, then on the first failing check sets status 1 with a message and returns. getObject
 * maps status 0 to TRUE.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import java.util.ListIterator;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;

/**
 * データが更新されたかを確認するルール。
 * 比較対象レコードのＩＤが基準レコードの先頭ＩＤより小さければエラーとする。
 * <pre>
 * ＜ルール定義には次の要素が必要＞
 * 	error/@key                      エラーメッセージのキー
 * 	min-id-record                   基準ＩＤを持つレコード
 * 	compare-records/compare-record  比較対象のレコード
 * </pre>
 */
public class IsRefreshed extends AbstractClientRule {
	/**
	 * Message key used both for unsaved edits and for an ID below the minimum.
	 */
	private String error = null;
	private WedgeRecord minIdRecord = null;
	private WedgeRecord[] compareRecords = null;

	/**
	 * Equals the number of compare-record elements found by executeBefore.
	 */
	private int compareRecordCount = 0;

	/**
	 * このオブジェクトの終了処理を行う。
	 */
	public void terminate() {
		error = null;
		minIdRecord = null;
		compareRecords = null;
		super.terminate();
	}

	/**
	 * このオブジェクトの終了処理を行う。
	 * @throws Throwable finalize で発生した例外
	 */
	public void finalize() throws Throwable {
		try {
			terminate();
		} finally {
			super.finalize();
		}
	}

	/**
	 * 事前処理。
	 */
	public void executeBefore() {
		try {
			error = definition.matchElement("/rule/error/@key").getText();
			minIdRecord = pm.data.getObject(definition.matchElement("/rule/min-id-record/@xml").getText(), definition.matchElement("/rule/min-id-record/@record").getText());
			ElementList compareRecordsList = definition.match("/rule/compare-records/compare-record");
			compareRecordCount = compareRecordsList.size();
			ListIterator iterator = compareRecordsList.listIterator();
			compareRecords = new WedgeRecord[compareRecordCount];
			// The iterator advances once per index, so the array keeps the definition's order.
			for (int i = 0; i < compareRecordCount; i++) {
				Element compare_record = (Element) iterator.next();
				compareRecords[i] = pm.data.getObject(compare_record.getProperty("xml"), compare_record.getProperty("record"));
			}
		} finally {
		}
	}

	/**
	 * 未保存の変更がある場合、または比較対象レコードに基準ＩＤより小さいＩＤが
	 * ある場合はエラーとする。比較対象レコードがすべて空の場合もエラーとする。
	 */
	public void execute() throws Exception {
		action.setStatus(0);
		try {
			// 1.コントロール変更
			if (pm.isModified()) {
				action.setStatus(1);
				action.setMessage(WedgeMessage.getToolClientMessage(error));
				return;
			}
			// 2.最小ＩＤ比較
			WedgeRecord orders = minIdRecord;
			// Only the reference record's first row is read; its ID is parsed as an int and
			// widened to long, so it must be a numeric string.
			long minOrderId = Integer.parseInt(orders.firstObject().getObject("ID").getValue());

			boolean isEmpty = true;
			// With a minimum of 100, compare rows 120 then 99 fail at 99 with status 1, while rows
			// 100 and 150 pass.
			for (int i = 0; i < compareRecordCount; i++) {
				int size = compareRecords[i].getSize();
				if (size > 0) {
					isEmpty = false;
				}
				for (int j = 0; j < size; j++) {
					WedgeDataRecord wdr;
					if (j == 0) {
						wdr = compareRecords[i].firstObject();
					} else {
						wdr = compareRecords[i].nextObject();
					}
					if (Integer.parseInt(wdr.getObject("ID").getValue()) < minOrderId) {
						action.setStatus(1);
						action.setMessage(WedgeMessage.getToolClientMessage(error));
						return;
					}
				}
			}
			// Reached only when no ID was below the minimum; if every compare record had zero
			// rows, status 1 is set with the TCE0017 message.
			if (isEmpty) {
				action.setStatus(1);
				action.setMessage(WedgeMessage.getToolClientMessage("TCE0017"));
				return;
			}
		} finally {
		}
	}

	/**
	 * 何もしません。
	 * @param o 使用しない
	 */
	public void setObject(Object[] o) {}

	/**
	 * 情報を返す。
	 * @return 処理ステータス
	 */
	public Object[] getObject() {
		Object[] o = new Object[1];
		if (action.getStatus() == 0) {
			o[0] = Boolean.TRUE;
		} else {
			o[0] = Boolean.FALSE;
		}
		return o;
	}

}
