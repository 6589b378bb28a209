/*
 * Validates, before an update, that each enabled execution timing row names exactly one of a
 * client rule or a client transaction. execute stops at the first row that fails check1 and sets
 * its message. It then opens the card of the element the row belongs to (item, table or frame)
 * with that element selected, followed by the card for the row's timing with the row selected.
 * check1 drops the error for a row that isGarbage judges orphaned, so such rows do not stop the
 * update. getObject reports true only when the action status is 0.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DLibrary;

/**
 * このクラスは、更新時に実行定義の整合性をチェックする
 * 有効な実行定義には、クライアントルールかクライアントトランザクションの
 * どちらか一つだけが設定されていること
 */
public class CheckExecutionD extends AbstractClientRule {

	/**
	 * コンストラクタ
	 */
	public CheckExecutionD() {
		// ベースを呼んでおく
		super();
	}

	/**
	 * 実行定義の整合性をチェックし、エラーがあれば
	 * 該当レコードを選択した状態で参照先のカードを表示する
	 */
	public void execute() throws Exception {
		// ローカルパラメータの定義
		WedgeRecord excutes = null;
		// Non-null after the loop only when a row failed, which selects the error display path.
		WedgeDataRecord execute = null;
		String errorMsg = null;
		try {
			// 実行タイミングの取得
			excutes = pm.data.getObject("CS", "CS_EXECUTE_TIMING");
			// エラーメッセージ初期化
			errorMsg = null;
			// ステータスはデフォルトで失敗
			action.setStatus(1);
			// すべての実行定義をチェックする
			for(int i=0, l=excutes.getSize(); i<l; i++) {
				// 先頭要素の取得
				execute = (i==0) ? excutes.firstObject() : excutes.nextObject();
				// 実行判定の実施
				errorMsg = check1(execute);
				if(errorMsg != null) {
					// エラーメッセージをセットし、条件不一致
					action.setMessage(errorMsg);
					break;
				} else {
					// 参照クリア
					execute = null;
				}
			}
			// エラーがある場合は該当レコードを表示する
			if(execute != null) {
				// ローカルパラメータの設定
				WedgeDataRecord ref = null;
				BaseCard refCard = null;
				try {
					// 実行タイミングの取得
					String eventId = execute.getObject("EXECUTE_TIMING").getValue();
					// まず項目を調べる
					String itemId = "ITEM_ID";
					// The element is chosen in the order ITEM_ID, TABLE_H_ID, then FRAME_ID; the
					// first non-empty one decides which card is shown.
					String nameId = execute.getObject(itemId).getValue();
					WedgeRecord refs = pm.data.getObject("CS", "CS_ITEM");
					// 項目がない場合、テーブルを確認
					if(nameId == null || nameId.length() == 0) {
						itemId = "TABLE_H_ID";
						nameId = execute.getObject(itemId).getValue();
						refs = pm.data.getObject("CS", "CS_TABLE_H");
					}
					// 同じくフレームを確認
					if(nameId == null || nameId.length() == 0) {
						// If ITEM_ID and TABLE_H_ID are both empty, the frame branch is taken even
						// when FRAME_ID is empty too.
						itemId = "FRAME_ID";
						nameId = execute.getObject(itemId).getValue();
						refs = pm.data.getObject("CS", "CS_FRAME");
					}
					// 参照先ごとにカードを表示する
					if(itemId.equals("FRAME_ID")) {
						// 参照を取得（項目と同じくIDでサーチ）
						ref = DLibrary.findWedgeDataRecord(refs, "ID", nameId);
						// カードを取得
						refCard = (BaseCard)pm.component.get("card_FRAME_MANAGER");
						// カードを切り替える
						refCard.activate();
						// テーブルのカーソルを動かす
						if(ref != null) {
							// Timings 5 to 8 pick a frame sub-card; any other timing returns at
							// once with status 0, so getObject reports true for that row.
							refCard.getFirstTable().setSelectedRow(ref);
						}
						// 参照の取得
						if(eventId.equals("5")) {
							// Before
							refCard = (BaseCard)pm.component.get("card_FRAME_BEFORE");
						} else if(eventId.equals("8")) {
							// UNLOAD
							refCard = (BaseCard)pm.component.get("card_FRAME_DISPOSE");
						} else if(eventId.equals("6")) {
							// AFTER
							refCard = (BaseCard)pm.component.get("card_FRAME_AFTER");
						} else if(eventId.equals("7")) {
							// Open
							refCard = (BaseCard)pm.component.get("card_FRAME_OPEN");
						} else {
							// フレーム以外のタイミングは対象外
							action.setStatus(0);
							// 後始末は一番最後へ
							return;
						}
						// こっちを最前面に持ってくる
						refCard.activate();
						// テーブルのカーソルを動かす
						refCard.getFirstTable().setSelectedRow(execute);
					} else if(itemId.equals("ITEM_ID")) {
						// ここでサーチをかける
						for(int i=0, l=refs.getSize(); i<l; i++) {
							// 先頭要素の取得
							ref = (i==0) ? refs.firstObject() : refs.nextObject();
							// IDのチェック
							if(ref.getObject("ID").getValue().equals(nameId)) {
								// Linear search by ID; ref is reset on each miss, so it is null
								// after the loop when nothing matched, and the manager card then
								// opens without moving the cursor.
								break;
							} else {
								// 参照クリア
								ref = null;
							}
						}
						// 項目管理カードを出力し、カレントを設定
						refCard = (BaseCard)pm.component.get("card_ITEM_MANAGER");
						// カードを切り替える
						refCard.activate();
						// テーブルのカーソルを動かす(対象が表示されるかは不明)
						if(ref != null) {
							refCard.getFirstTable().setSelectedRow(ref);
						}
						// 登録すべき画面を出力する
						refCard = null;
						// Timings other than 1 and 2 leave refCard null, so no card is switched.
						// The same happens with 3 and 4 in the table
						// branch.
						if(eventId.equals("1")) {
							// Before
							refCard = (BaseCard)pm.component.get("card_ITEM_BEFORE");
						} else if(eventId.equals("2")) {
							// AFTER
							refCard = (BaseCard)pm.component.get("card_ITEM_AFTER");
						}
						// In the item and table branches the status stays 1, so the update is
						// refused whether or not a timing card is shown.
						if(refCard != null) {
							// カードを切り替える
							refCard.activate();
							// テーブルのカーソルを動かす
							refCard.getFirstTable().setSelectedRow(execute);
						}
					} else if(itemId.equals("TABLE_H_ID")) {
						// ここでサーチをかける
						for(int i=0, l=refs.getSize(); i<l; i++) {
							// 先頭要素の取得
							ref = (i==0) ? refs.firstObject() : refs.nextObject();
							// IDのチェック
							if(ref.getObject("ID").getValue().equals(nameId)) {
								// Same search as in the item branch, run against CS_TABLE_H.
								break;
							} else {
								// 参照クリア
								ref = null;
							}
						}
						// テーブル管理カードを出力し、カレントを設定
						refCard = (BaseCard)pm.component.get("card_TABLE_MANAGER");
						// カードを切り替える
						refCard.activate();
						// テーブルのカーソルを動かす
						if(ref != null) {
							refCard.getFirstTable().setSelectedRow(ref);
						}
						// 登録すべき画面を出力する
						refCard = null;
						if(eventId.equals("3")) {
							// CLICK
							refCard = (BaseCard)pm.component.get("card_TABLE_CLICK");
						} else if(eventId.equals("4")) {
							// DBLCLICK
							refCard = (BaseCard)pm.component.get("card_TABLE_DBLCLICK");
						}
						if(refCard != null) {
							// カードを切り替える
							refCard.activate();
							// テーブルのカーソルを動かす
							refCard.getFirstTable().setSelectedRow(execute);
						}
					}
				} finally {
					// 後始末
					ref = null;
					refCard = null;
				}
			} else {
				// エラーは無いのでＯＫ
				action.setStatus(0);
			}
		} finally {
			// 後始末
			errorMsg = null;
			excutes = null;
			execute = null;
		}
	}

	/**
	 * 有効な実行定義にクライアントルールかクライアントトランザクションの
	 * どちらか一つだけが設定されていることを確認する
	 * @param record 実行が確認されるレコード
	 * @return エラーがある場合はエラーメッセージ、それ以外は null
	 */
	private String check1(WedgeDataRecord record) {
		// ローカルパラメータの定義
		String error = null;
		// The two columns to count; exactly one of them must be filled.
		String[] values = {"CRULE_ID", "CTRAN_ID"};
		int cnt = 0;
		String value = null;
		// A row whose ENABLE is "0" is skipped; any other ENABLE value is checked.
		try {
			// 有効なもの以外は無視する
			if(record.getObject("ENABLE").getValue().equals("0")) {
				// エラーなし
				return error;
			}
			// チェックするものは 2 つ
			for(int i=0, l=values.length; i<l; i++) {
				// 実行リレーションの種別を取得
				value = record.getObject(values[i]).getValue();
				// A null or empty column counts as unset.
				if(value != null && value.length() > 0) {
					// 設定されている件数
					cnt++;
				}
				// 後始末をします
				values[i] = null;
				value = null;
			}
			// 件数チェック(件数は必ずひとつないといけない)
			if(cnt != 1) {
				// Both columns set gives TCE0053 and neither gives TCE0054; e.g. a filled CRULE_ID
				// with an empty CTRAN_ID gives cnt 1 and no error.
				if(cnt > 1) {
					error = WedgeMessage.getToolClientMessage("TCE0053");
				} else {
					error = WedgeMessage.getToolClientMessage("TCE0054");
				}
			}
			// ゴミレコードのチェック
			if(error != null && isGarbage(record)) {
				// ゴミなので処理なし
				error = null;
			}
		} finally {
			// 後始末
			value = null;
			values = null;
		}
		// 結果を返す
		return error;
	}

	/**
	 * ゴミレコードの確認を実施する
	 * ゴミレコードの定義
	 * １．実行定義の参照先が存在しない(CS_TABLE_HかCS_ITEMかで判断)
	 * ２．参照先が設定されておらず、実行タイミングが 4 以下の場合
	 * @param record 確認するレコード
	 * @return ゴミレコードの場合 true
	 */
	private boolean isGarbage(WedgeDataRecord record) {
		// ローカルパラメータの定義
		String[] values = {"ITEM_ID", "TABLE_H_ID"};
		// Parallel to values: ITEM_ID is looked up in CS_ITEM and TABLE_H_ID in CS_TABLE_H.
		String[] names = {"CS_ITEM", "CS_TABLE_H"};
		WedgeRecord refs = null;
		WedgeDataRecord ref = null;
		String value = null;
		// Starts as garbage and is cleared only when a referenced element is found or the row has
		// a frame timing.
		boolean garbage = true;
		int size = 0;
		try {
			// 1件ごとに回す
			for(int i=0; i<values.length; i++) {
				// 実行定義
				value = record.getObject(values[i]).getValue();
				if(value != null && value.length() > 0) {
					// 参照先が設定されている場合、その存在を確認する
					size += value.length();
					refs = pm.data.getObject("CS", names[i]);
					for(int j=0, l=refs.getSize(); j<l; j++) {
						ref = (j==0) ? refs.firstObject() : refs.nextObject();
						if(ref.getObject("ID").getValue().equals(value)) {
							// 参照先が存在する
							garbage = false;
							break;
						}
					}
				}
				// 参照先が見つかったら終了
				if(!garbage) {
					// あったのだから駄目
					break;
				}
			}
			// 1件もない場合
			if(garbage && size == 0) {
				// 種別を調べる
				value = record.getObject("EXECUTE_TIMING").getValue();
				// Reached only when both reference columns are empty. A timing above 4 is a frame
				// timing, so "6" is kept while "3" or a non-numeric value is garbage. A row whose
				// ITEM_ID "X1" is missing from CS_ITEM never gets here, since size is 2, and stays
				// garbage.
				if(value != null && value.length() > 0) {
					// 0以上のデータの時だけ
					try {
						int cnv = Integer.parseInt(value);
						if(cnv > 4) {
							// フレームのタイミングなのでゴミではない
							garbage = false;
						}
					} catch(NumberFormatException e) {
						// 整数に変換できない場合はゴミとして扱う
					}
				}
			}
			// ゴミレコードを出力する
			if(garbage) {
				// Each garbage row is written to standard output in its exported form.
				System.out.println("実行リストのごみ：\n" + record.Export());
			}
		} finally {
			// 後始末
			value = null;
			values[0] = null;
			values[1] = null;
			values = null;
			names[0] = null;
			names[1] = null;
			names = null;
		}
		// ゴミか、そうでないか
		return garbage;
	}

	/**
	 * このクラスに対して値を設定
	 */
	public void setObject(Object[] arg0) {
		// Nothing To Do
	}

	/**
	 * 実行結果を取得する
	 */
	public Object[] getObject() {
		// ローカルパラメータの定義
		Object[] rt = new Object[1];
		if(action.getStatus() == 0) {
			rt[0] =  (Boolean)true;
		} else {
			rt[0] =  (Boolean)false;
		}
		// 戻り値を返す
		return rt;
	}

}
