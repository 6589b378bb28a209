/*
 * Validates, before an update, the order of execution types linked to each decision table. execute
 * walks every CS_DECISION_TABLE record, asks check1 for an error message, and stops at the first
 * failure. It then opens the decision table manager card with that record selected and leaves the
 * action status at 1. getObject turns the action status into a single Boolean, true only when the
 * status is 0.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

/**
 * このクラスは、更新時に判定テーブルの整合性をチェックする
 * 判定テーブルに設定された実行種別の並び順をチェックする
 * 実行種別は以下の通りとする
 * 0:初期化処理
 * 1:分岐処理
 * 2:実行
 * 3:終了処理
 * 9:エラー処理
 */
public class CheckDecisionTable extends AbstractClientRule {
	/** 実行種別に関する定義  */
	private static final String GETDATA_ID = "0";
	private static final String GETDATA_PNAME = "GetData";
	private static final String SETCASE_ID = "1";
	private static final String SETCASE_PNAME = "SetCase";
	private static final String EXECUTE_ID = "2";
	private static final String EXECUTE_PNAME = "Execute";
	private static final String FINALLY_ID = "3";
	private static final String FINALLY_PNAME = "Finally";
	private static final String ERROR_ID = "9";
	private static final String ERROR_PNAME = "Error";

	/**
	 * コンストラクタ
	 */
	public CheckDecisionTable() {
		// ベースを呼んでおく
		super();
	}

	/**
	 * 判定テーブルの整合性をチェックし、エラーがあれば
	 * 該当レコードを選択した状態で管理カードを表示する
	 */
	public void execute() throws Exception {
		// ローカルパラメータの定義
		WedgeRecord decisions = null;
		// Left non-null only when the loop stops on an error, which tells the code after the loop
		// which record to show.
		WedgeDataRecord decision = null;
		String errorMsg = null;
		try {
			// 判定テーブルの取得
			decisions = pm.data.getObject("CS", "CS_DECISION_TABLE");
			// エラーメッセージ初期化
			errorMsg = null;
			// ステータスはデフォルトで失敗
			action.setStatus(1);
			// すべての判定テーブルをチェックする
			for(int i=0, l=decisions.getSize(); i<l; i++) {
				// 要素の取得
				decision = decisions.getObject(i);
				// 実行判定の実施
				errorMsg = check1(decision);
				if(errorMsg != null) {
					// エラーメッセージをセットし、条件不一致
					action.setMessage(errorMsg);
					break;
				} else {
					// 参照クリア
					decision = null;
				}
			}
			// エラーがある場合は該当レコードを表示する
			if(decision != null) {
				// 管理カードを出力し、カレントを設定
				BaseCard card = (BaseCard)pm.component.get("card_DECISION_TABLE_MANAGER");
				// カードを切り替える
				card.activate();
				// テーブルのカーソルを動かす
				card.getFirstTable().setSelectedRow(decision);
			} else {
				// エラーは無いのでＯＫ
				action.setStatus(0);
			}
		} finally {
			// 後始末をする
			errorMsg = null;
			decisions = null;
			decision = null;
		}
	}

	/**
	 * 判定テーブルに紐付く実行種別の並び順を確認する
	 * @param record 確認する判定テーブルのレコード
	 * @return エラーがある場合はエラーメッセージ、それ以外は null
	 */
	private String check1(WedgeDataRecord record) {
		// ローカルパラメータの定義
		String error = null;
		String[] keys = {"DECISION_TABLE_ID"};
		// Linked CS_DECISION_TYPE rows are selected by a DECISION_TABLE_ID equal to this record's
		// ID and are checked in the order the iterator returns them.
		String[] values = {record.getObject("ID").getValue()};
		WedgeObjectIterator link = null;
		WedgeDataRecord type = null;
		String back = null;
		int cnt0 = 0;
		int cnt1 = 0;
		int cnt2 = 0;
		int cnt3 = 0;
		try {
			// 実行タイプのイテレータの取得
			link = pm.data.getObject("CS", "CS_DECISION_TYPE").getObject(keys, values);
			// backは必ずnullから
			back = null;
			// リンクされているものをチェックする(０は１つまで)
			for(int i=0, l=link.size(); i<l; i++) {
				type = (i==0) ? (WedgeDataRecord)link.firstObject() : (WedgeDataRecord)link.nextObject();
				// 種別の取得をする
				String item = type.getObject("DECISION_EXECUTE_TYPE").getValue();
				// back holds the previous row's type, null for the first row; each branch checks
				// the allowed predecessor, and the first breach sets its message and ends the
				// scan.
				if(item.equals(GETDATA_ID)) {
					// 初期化処理の場合、前が０のみ
					cnt0++;
					// A 0 may only follow nothing or another 0, and at most one 0 is allowed, so
					// 0,0 fails with TCE0205.
					if(back != null && !back.equals(GETDATA_ID)) {
						// 初期化処理前には初期化処理以外がないこと
						error = WedgeMessage.getToolClientMessage("TCE0035");
						break;
					} else {
						if(cnt0 > 1) {
							// 初期化は複数以上ない
							error = WedgeMessage.getToolClientMessage("TCE0205");
							break;
						}
					}
				} else if(item.equals(SETCASE_ID)) {
					// 分岐処理の前は初期化処理のみ
					cnt1++;
					// A 1 may follow nothing, a 0 or another 1 is not allowed here, so 0,1,1 fails
					// with TCE0036.
					if(back != null && !back.equals(GETDATA_ID)) {
						// 分岐処理の前に初期化処理以外がないこと
						error = WedgeMessage.getToolClientMessage("TCE0036");
						break;
					}
				} else if(item.equals(EXECUTE_ID)) {
					// 実行処理はチェックが必要
					cnt2++;
					// A 2 may follow nothing, 0, 1 or 2, so any 2 after a 3 or 9 fails with
					// TCE0037.
					if(back != null && !back.equals(SETCASE_ID) && !back.equals(EXECUTE_ID) && !back.equals(GETDATA_ID)) {
						// 実行の前は初期化処理・分岐処理・実行のみ
						error = WedgeMessage.getToolClientMessage("TCE0037");
						break;
					}
				} else if(item.equals(FINALLY_ID)) {
					// 終了処理時に呼ばれる場合、前のものが実行であること
					cnt3++;
					// A 3 needs a 2 right before it and at least one earlier 1: 0,1,2,3 passes
					// while 0,2,3 fails with TCE0039.
					if(back == null || !back.equals(EXECUTE_ID)) {
						// 直前のものが実行だと言うこと
						error = WedgeMessage.getToolClientMessage("TCE0038");
						break;
					} else{
						if(cnt1<1) {
							// 分岐処理が一つもない
							error = WedgeMessage.getToolClientMessage("TCE0039");
							break;
						}
					}
				} else if(item.equals(ERROR_ID)) {
					// エラー処理の前は実行か終了処理であること
					if(back == null || (!back.equals(EXECUTE_ID) && !back.equals(FINALLY_ID))) {
						// 実行か終了処理からのチェックをしているということ
						error = WedgeMessage.getToolClientMessage("TCE0040");
						break;
					}
				}
				// Values other than 0, 1, 2, 3 and 9 are not checked but still become back, so the
				// next row is judged against them.
				back = item;
			}
			// 実行が一件もない場合はエラー
			if(error == null && cnt2 < 1) {
				error = WedgeMessage.getToolClientMessage("TCE0041");
			}
		} finally {
			// 後始末
			link = null;
			type = null;
			back = null;
			// ばらす
			keys[0] = null;
			values[0] = null;
			keys = null;
			values = null;
		}
		// 結果を返す
		return error;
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
