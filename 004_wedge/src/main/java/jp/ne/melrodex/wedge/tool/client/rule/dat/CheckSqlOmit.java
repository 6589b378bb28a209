/*
 * Blocks registration when any where-condition row has an empty conjunction. It sets status 1 and
 * a message and stops at the first such row.
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractTablePanelAfterRule;
import jp.ne.melrodex.wedge.tool.common.library.DatRuleConstant;

/**
 * 条件設定チェック
 *
 * [登録ボタン] 押下時
 *（子カード切替時も発生）
 */
public class CheckSqlOmit extends AbstractTablePanelAfterRule implements DatRuleConstant {

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule#execute()
	 */
	public void execute() throws Exception {

		action.setStatus(0);	// 処理結果コードを処理可にセット 

		// 条件設定レコード取得 
		WedgeRecord whereRecord = tablePanel.pm.data.getObject("DAT_DLCP_HD", "DAT_DLCP_D_WHERE");
		// * 接続に対するチェック * 
		int size = whereRecord.getSize();
		// Every row is checked, including the first, so the first condition also needs a
		// conjunction to pass. An empty where table passes with status 0.
		for (int i = 0; i < size; i++) {
			WedgeDataRecord record = whereRecord.getObject(i);
			// 接続が空白の場合 
			if (record.getObject("CONJUNCTION").getValue().equals("")) {
				// エラー処理 
				action.setMessage(WedgeMessage.getToolClientMessage("TCE0021"));
				action.setStatus(1);
				return;
			}
		}
	}
}
