/*
 * Rebuilds the CS_CRULE_REF list with the items, table headers and frames whose execution timings
 * use the parent client rule. execute scans CS_EXECUTE_TIMING for rows whose CRULE_ID equals the
 * parent's ID and resolves the element each row belongs to. append then writes one row per
 * resolved element and inserts it into the inherited iterator. The element kind and the timing are
 * stored as names looked up through WedgeMessage.getNaming from keys in the two arrays.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractStdQueryData;

/**
 * 親のクライアントルールを参照している実行定義の一覧を作成する
 */
public class GetCRuleRefData extends AbstractStdQueryData {
	// 要素種別の名称キー
	private static final String[] elementTypes = {"ITEM", "TABLE", "FRAME"};

	// 実行タイミングの名称キー(実行タイミングの値で引く)
	private static final String[] timings = {"",
			"ITEM_BEFORE", "ITEM_AFTER",
			"TABLE_CLICK", "TABLE_DBLCLICK",
			"FRAME_LOAD", "FRAME_CLOSE", "FRAME_OPEN", "FRAME_UNLOAD"};

	/**
	 * コンストラクタ
	 */
	public GetCRuleRefData() {
		super();
	}

	/**
	 * 親のクライアントルールを参照している実行定義を探し、
	 * 参照元の項目・テーブル・フレームをCS_CRULE_REFに登録する
	 */
	public void execute() {
		// ローカルパラメータの定義
		WedgeRecord refs = null;
		WedgeRecord records = null;
		WedgeRecord tableHs = null;
		WedgeRecord items = null;
		WedgeRecord frames = null;
		WedgeDataRecord record = null;
		WedgeDataRecord ref = null;
		String type = null;
		String ruleId = null;
		// refs is cleared before the parent check, so with no parent the list is left empty.
		try {
			// 参照先はCS_CRULE_REFとする
			refs = pm.data.getObject("CS", "CS_CRULE_REF");
			// クリアをつけておく
			refs.clear();
			// 親がNullでないかをチェックする(存在しない場合意味なし)
			if(parentDataRecord == null) {
				// なにもない
				return;
			}
			// 入力のすべて
			records = pm.data.getObject("CS", "CS_EXECUTE_TIMING");
			items = pm.data.getObject("CS", "CS_ITEM");
			tableHs = pm.data.getObject("CS", "CS_TABLE_H");
			frames = pm.data.getObject("CS", "CS_FRAME");
			// 親のIDを抽出
			ruleId = parentDataRecord.getObject("ID").getValue();
			// 中に存在する者すべてを回す
			for(int i=0, l=records.getSize(); i<l; i++) {
				// 参照は毎回クリアする
				ref = null;
				// 先頭要素の取得を行う
				record = (i==0) ? records.firstObject() : records.nextObject();
				// 中身のチェックをするしかない
				if(record.getObject("CRULE_ID").getValue().equals(ruleId)) {
					// 一致するので中身を調べて探す
					String itemId = record.getObject("ITEM_ID").getValue();
					// ITEM_ID wins over TABLE_H_ID; only when both are empty is the row treated as
					// a frame timing.
					String tableId = record.getObject("TABLE_H_ID").getValue();
					// 設定値をつける(REFはNullのままで)
					if(itemId != null && itemId.length() > 0) {
						// アイテムを優先して検査
						ref = find(items, itemId);
						// 種別をついておく
						type = elementTypes[0];
					} else if(tableId != null && tableId.length() > 0) {
						// テーブルを次に検査する
						ref = find(tableHs, tableId);
						// 種別をついておく
						type = elementTypes[1];
					} else {
						// フレームは一意
						String timing = record.getObject("EXECUTE_TIMING").getValue();
						// Frame timings 5 to 8 link to the first CS_FRAME record; a row with any
						// other timing and no element is not listed.
						if(timing.equals("5") || timing.equals("6") || timing.equals("7") || timing.equals("8")) {
							// Frameの設定を行う
							ref = frames.firstObject();
							// 種別をついておく
							type = elementTypes[2];
						}
						// 後始末
						timing = null;
					}
					// 登録するのは参照が発見できた時のみ
					if(ref != null) {
						// Only rows whose element was found are written; ref is reset at the start
						// of each pass, so an unresolved row never reuses the previous row's
						// element or type.
						append(refs, type, record.getObject("ID").getValue(),
								ref.getObject("LOGICAL_NAME").getValue(),
								ref.getObject("PHYSICAL_NAME").getValue(),
								record.getObject("EXECUTE_TIMING").getValue());
					}
				}
			}
		} finally {
			// 後始末
			refs = null;
			records = null;
			tableHs = null;
			items = null;
			frames = null;
			record = null;
			ref = null;
			type = null;
			ruleId = null;
		}
	}

	/**
	 * Returns the first record whose ID equals id, or null when none does, since record is reset
	 * on each miss.
	 */
	private WedgeDataRecord find(WedgeRecord records, String id) {
		// ローカルパラメータの定義
		WedgeDataRecord record = null;
		try {
			for(int i=0, l=records.getSize(); i<l; i++) {
				// 先頭要素の取得
				record = (i == 0) ? records.firstObject() : records.nextObject();
				// チェックを実施
				if(record.getObject("ID").getValue().equals(id)) {
					return record;
				} else {
					// 見つからないのでクリアすること
					record = null;
				}
			}
			// 最後に返す
			return record;
		} finally {
			// 後始末
			record = null;
		}
	}

	private void append(WedgeRecord records, String genre, String id, String lname, String pname, String timing) {
		// ローカルパラメータの定義
		WedgeDataRecord record = null;
		try {
			// ここに書き込む
			record = records.append();
			// 中身のコピー
			record.getObject("ID").setValue(id);
			record.getObject("ELEMENT_TYPE").setValue(WedgeMessage.getNaming(genre));
			record.getObject("LOGICAL_NAME").setValue(lname);
			record.getObject("PHYSICAL_NAME").setValue(pname);
			// The timing value indexes timings directly, e.g. "3" gives TABLE_CLICK and "8" gives
			// FRAME_UNLOAD; index 0 holds an empty key.
			record.getObject("IN_OR_OUT").setValue(WedgeMessage.getNaming(timings[Integer.parseInt(timing)]));
			// iteratorに登録(追加ではなくinsertで行う)
			iterator.insertAfter(record);
		} finally {
			// 後始末
			record = null;
		}
	}

	/**
	 * 基底クラスのファイナライズ呼び出し
	 */
	public void finalize() throws Throwable {
		// terminate runs before the superclass finalizer, and the finally makes sure
		// super.finalize is called even if terminate throws.
		try {
			terminate();
		} finally {
			super.finalize();
		}
	}
}
