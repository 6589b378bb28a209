/*
 * Compares the counts of input and output parameter rows with what the structured SQL definition
 * implies, and offers to rebuild them when they differ. Headers whose SQL_TYPE equals the escaped
 * literal compared in execute are skipped. execute chooses which detail records feed each count by
 * SQL type code, runs the input check and then the output check, and refreshes the panel. On a
 * mismatch, each check shows a yes/no/cancel dialog. YES rebuilds the parameter rows, CANCEL sets
 * status 2, and NO leaves the data and the status unchanged.
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.dialog.Dialog;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractTablePanelAfterRule;
import jp.ne.melrodex.wedge.tool.common.library.DatRuleConstant;

/**
 * ＳＱＬ入出力定義チェック
 *
 * [登録ボタン] 押下時
 *（子カード切替時も発生）
 */
public class CheckSqlIOParameter extends AbstractTablePanelAfterRule implements DatRuleConstant {

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule#execute()
	 */
	public void execute() throws Exception {

		// Status 0 lets registration continue, and only a CANCEL in either check changes it.
		action.setStatus(0);	// 処理結果コードを処理可にセット 

		// ＳＱＬ識別を取得 
		String sqlType = DatCommon.getSqlType(tablePanel.pm);

		// フリー入力は対象外 
		WedgeRecord hRecord = pm.data.getObject("DAT_DLCP_HD", "DAT_DLCP_H");
		// Headers with this SQL_TYPE return before any counting or refresh, leaving status at 0.
		if (hRecord.firstObject().getObject("SQL_TYPE").getValue().equals("\u30d5\u30ea\u30fc\u5165\u529b")) return;		

		// 入出力レコードを取得 
		WedgeRecord inRecord = tablePanel.pm.data.getObject("DAT_DLCP_HD", "DAT_DLCP_INPUT_RECORD");
		WedgeRecord outRecord = tablePanel.pm.data.getObject("DAT_DLCP_HD", "DAT_DLCP_OUTPUT_RECORD");

		// 登録ボタン押下チェック用にレコードを取得 
		WedgeRecord selectRecord = tablePanel.pm.data.getObject("DAT_DLCP_HD", "DAT_DLCP_D_SELECT");
		WedgeRecord whereRecord = tablePanel.pm.data.getObject("DAT_DLCP_HD", "DAT_DLCP_D_WHERE");

		// ＳＱＬ種類（追加）をチェックする場合 
		if (sqlType.equals("1")) {
			// An insert counts only select rows with condition INPUT_RECORD as inputs and expects
			// no output rows.
			checkInputParameter(inRecord, selectRecord, null, true);
			checkOutputParameter(outRecord, null, true);
		}
		// ＳＱＬ種類（更新）をチェックする場合 
		else if (sqlType.equals("2")) {
			// An update counts INPUT_RECORD rows in both the SET-side select rows and the where
			// rows.
			checkInputParameter(inRecord, selectRecord, whereRecord, true);
			checkOutputParameter(outRecord, null, true);
		}
		// ＳＱＬ種類（削除）をチェックする場合 
		else if (sqlType.equals("3")) {
			checkInputParameter(inRecord, null, whereRecord, true);
			checkOutputParameter(outRecord, null, true);
		}
		// ＳＱＬ種類（選択）をチェックする場合 
		else if (sqlType.equals("4")) {
			// Here only where rows with INPUT_RECORD count as inputs. The false flag matters in
			// the output check, where it makes every SELECT column count as an output.
			checkInputParameter(inRecord, null, whereRecord, false);
			// Output parameters are counted as all SELECT rows; other
			// SQL types pass null and expect zero output rows.
			checkOutputParameter(outRecord, selectRecord, false);
		}

		// カードを画面更新  
		tablePanel.refreshData(tablePanel.parentRecord);
	}

	/**
	 * 入力パラメータチェック
	 * <p>
	 * selectRecord, whereRecord のうち入力値が「入力レコード」のパラメータ数が<br>
	 * inRecord に設定されたレコード数と異なっていた場合、メッセージを表示<br>
	 * 「YES」の場合「ＳＱＬ入出力定義」を変更。<br>
	 * 「NO」の場合「条件設定」で変更の要あり。<br>
	 * 「CANCEL」の場合登録処理中止 <br>
	 * <br>
	 */
	private boolean checkInputParameter(WedgeRecord inRecord, WedgeRecord selectRecord, WedgeRecord whereRecord, boolean typeFlg)
	{
		// Example with typeFlg true: two select rows, one of them INPUT_RECORD, plus three where
		// rows, two of them INPUT_RECORD, give recordCount 3. If inRecord holds 2 rows, the dialog
		// appears.
		int recordCount = 0;

		int size = 0;
		if (selectRecord != null) {
			size = selectRecord.getSize();
			for (int i = 0; i < size; i++) {
				WedgeDataRecord record = selectRecord.getObject(i);
				// typeFlg true counts only INPUT_RECORD rows, while false counts every select row.
				if (typeFlg) {
					if (record.getObject("CONDITION").getValue().equals("INPUT_RECORD")) recordCount++;
				}
				else recordCount++;
			}
		}

		size = 0;
		if (whereRecord != null) {
			size = whereRecord.getSize();
			for (int i = 0; i < size; i++) {
				WedgeDataRecord record = whereRecord.getObject(i);
				// Where rows are always filtered by INPUT_RECORD, whatever typeFlg is.
				if (record.getObject("CONDITION").getValue().equals("INPUT_RECORD")) recordCount++;
			}
		}

		if (inRecord.getSize() != recordCount) {
			// Matching counts skip the dialog entirely.
			Dialog dialog = new Dialog();
			dialog.setMessage(WedgeMessage.getToolClientMessage("TCQ0006"));
			String status = dialog.show("TYPE_YESNO_CANCEL");
			// パターン「YES」 
			if (status.equals("YES")) {
				// YES discards the current input rows and rebuilds them from the select rows first
				// and then the where rows. It passes the same flags that were used for counting.
				inRecord.clear();
				DatCommon.appendInRecord(inRecord, selectRecord, typeFlg);
				DatCommon.appendInRecord(inRecord, whereRecord, true);
				return true;
			}
			// パターン「CANCEL」 
			else if (status.equals("CANCEL"))
			{
				action.setStatus(2);	// 処理結果コードを処理不可にセット 
				return false;
			}
		}
		// Both NO and matching counts end here, with the status unchanged.
		return false;
	}

	/**
	 * 出力パラメータチェック
	 * <p>
	 * selectRecord のうち出力パラメータ数が outRecord に設定されたレコード数と<br>
	 * 異なっていた場合、メッセージを表示<br>
	 * 「YES」の場合「ＳＱＬ入出力定義」を変更。<br>
	 * 「NO」の場合「選択」定義の設定で変更が必要。<br>
	 * 「CANCEL」の場合登録処理中止 <br>
	 * <br>
	 */
	private boolean checkOutputParameter(WedgeRecord outRecord, WedgeRecord selectRecord, boolean typeFlg)
	{
		// For insert, update and delete, selectRecord is null, so recordCount stays 0 and any
		// existing output row causes a mismatch.
		int recordCount = 0;

		int size = 0;
		if (selectRecord != null) {
			size = selectRecord.getSize();
			for (int i = 0; i < size; i++) {
				WedgeDataRecord record = selectRecord.getObject(i);
				if (typeFlg) {
					if (record.getObject("CONDITION").getValue().equals("INPUT_RECORD")) recordCount++;
				}
				else recordCount++;
			}
		}

		// For a select with four columns and three output rows, 3 differs from 4 and the user is
		// prompted.
		if (outRecord.getSize() != recordCount) {
			Dialog dialog = new Dialog();
			dialog.setMessage(WedgeMessage.getToolClientMessage("TCQ0007"));
			String status = dialog.show("TYPE_YESNO_CANCEL");
			// パターン「YES」 
			if (status.equals("YES")) {
				// The output records are replaced by rows built from selectRecord; a null
				// selectRecord leaves them empty.
				outRecord.clear();
				if (selectRecord != null) DatCommon.appendOutRecord(outRecord, selectRecord);
				return true;
			}
			// パターン「CANCEL」 
			else if (status.equals("CANCEL"))
			{
				// CANCEL blocks registration by setting status 2.
				action.setStatus(2);	// 処理結果コードを処理不可にセット 
				return false;
			}
		}
		return false;
	}
}
