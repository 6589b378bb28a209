/*
 * Validates the structured SQL definition, but only for headers whose first-row SQL_TYPE equals
 * the escaped literal compared in execute. executeBefore caches the header and the select, where
 * and order detail records, so it must run before execute. execute dispatches on the TYPE code to
 * a per-statement check, which runs the relevant detail checks in order and stops at the first
 * incomplete row. On an error it sets status 1 with a message, activates the matching definition
 * card and selects the offending row. getObject turns the status into a Boolean, and terminate
 * drops the cached references.
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

/**
 * データ抽出制御 [W_DAT_CONTROL_D] チェック
 * <p>
 * 【動作説明】<br>
 * 　定義種類が「定義入力」の場合<br>
 * 　１．ＳＱＬの種類を判断<br>
 * 　２．最初のブレークする明細テーブルが選択されたら下位テーブルのＮＵＬＬチェックをする<br>
 * <br>
 * チェックするＳＱＬ<br>
 * 　選択・・・・・・・・ＤＢ項目 / 条件 / 値<br>
 * 　更新・・・・・・・・ＤＢ項目 / 条件 / 値、ＤＢ項目 / 条件 / 値<br>
 * 　追加・・・・・・・・ＤＢ項目 / 条件 / 値<br>
 * 　削除・・・・・・・・ＤＢ項目 / 条件 / 値<br>
 * <br>
 * 　条件が「固定値」「特殊固定値」「パラメータ」の時は値もチェック<br>
 * 　条件が「入力レコード」の時は値は自動設定なのでチェックしない<br>
 * <br>
 *
 */
public class CheckDcD extends AbstractClientRule
{
	// 処理対象の階層レコード 
	private WedgeRecord hRecord = null;
	/**
	 * These detail records are cached by executeBefore. The check helpers walk them with
	 * firstObject and nextObject.
	 */
	private WedgeRecord selectRecord = null;
	private WedgeRecord whereRecord = null;
	private WedgeRecord orderRecord = null;

	// フォーカスＳｅｔ対象のレコード 
	private WedgeDataRecord errorRecord = null;
	// フォーカスＳｅｔ対象のカード 
	private BaseCard errorCard = null;
	// エラーメッセージ 
	private String errorMsg = null;
	// フォーカスＳｅｔ対象のカードＩｎｄｅｘ 
	private int errorTableIndex = 0;

	// ＳＱＬ種類 
	private static final int INSERT = 0;
	/**
	 * These local codes are passed to the check helpers. They are distinct from the string TYPE
	 * codes "1" to "4" read from the header.
	 */
	private static final int UPDATE = 1;
	private static final int DELETE = 2;
	private static final int SELECT = 3;

	/**
	 * コンストラクタ
	 */
	public CheckDcD() {}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule#terminate()
	 */
	public void terminate()
	{
		// Clears every cached record, the error card and the message before the base cleanup.
		// errorTableIndex is not reset here.
		hRecord = null;
		selectRecord = null;
		whereRecord = null;
		orderRecord = null;
		errorRecord = null;
		errorCard = null;
		errorMsg = null;

		super.terminate();
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule#finalize()
	 */
	public void finalize() throws Throwable
	{
		// finalize also calls terminate, and the finally block still runs the base finalize if
		// terminate throws.
		try {
			this.terminate();
		}
		finally {
			super.finalize();
		}
	}

	/**
	 * Rule の前処理
	 * <p>
	 * 各ＳＱＬより各種レコードを取得<br>
	 * <br>
	 * @see jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule#executeBefore()
	 */
	public void executeBefore()
	{
		// 階層データレコードを取得する 
		hRecord = pm.data.getObject("DAT_DLCP_HD", "DAT_DLCP_H");

		// どのＳＱＬのレコードを処理対象とするか取得 
		selectRecord = pm.data.getObject("DAT_DLCP_HD", "DAT_DLCP_D_SELECT");
		whereRecord = pm.data.getObject("DAT_DLCP_HD", "DAT_DLCP_D_WHERE");
		orderRecord = pm.data.getObject("DAT_DLCP_HD", "DAT_DLCP_D_ORDER");
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule#execute()
	 */
	public void execute() throws Exception
	{
		// Status starts at 0 (passed). Only an error found below changes it to 1, and headers of
		// any other SQL_TYPE leave it at 0.
		action.setStatus(0);	// 処理結果コード 

		// 定義種類が定義入力の場合のみ 
		String sqlType = "";
		// Only the first header row is consulted, and only this SQL_TYPE value turns on the
		// structured checks.
		if ( hRecord.firstObject().getObject("SQL_TYPE").getValue().equals("\u5b9a\u7fa9\u5165\u529b") ) {
			sqlType = hRecord.firstObject().getObject("TYPE").getValue();
			// 処理の開始 
			errorRecord = null;
			// TYPE "1" to "4" select the insert, update, delete and select checks. Any other code
			// throws, so the status handling below is skipped.
			if (sqlType.equals("1")) checkInsert();	// 追加ＳＱＬ 
			else
			if (sqlType.equals("2")) checkUpdate();	// 更新ＳＱＬ 
			else
			if (sqlType.equals("3")) checkDelete();	// 削除ＳＱＬ 
			else
			if (sqlType.equals("4")) checkSelect();	// 選択ＳＱＬ 
			else throw new RuntimeException(WedgeMessage.getToolClientMessage("TCD0006"));
			// エラー処理 
			if (errorRecord != null) {
				// 処理結果と処理結果メッセージをセット 
				action.setStatus(1);	// 処理結果コード 
				// errorMsg was set by whichever helper returned errorRecord.
				action.setMessage(errorMsg);	// 処理結果メッセージ 
				// ＬｉｓｔＴａｂｌｅに処理結果レコードのフォーカスをセットさせる 
				errorCard.activate();
				// The dispatching method set errorCard and errorTableIndex to the card and table
				// that hold errorRecord. For example, a bad ORDER BY row on the select card uses
				// index 2.
				errorCard.getTable(errorTableIndex).setSelectedRow(errorRecord);
			}
		}
	}
	
	/**
	 * 追加ＳＱＬチェック指示
	 */
	private void checkInsert()
	{
		errorCard = (BaseCard)pm.component.get("card_insert_define");
		errorTableIndex = 0;
		// An insert checks only the select-detail rows, which must carry a column, a condition
		// and, where required, a value.
		errorRecord = checkSelect(INSERT);
	}

	/**
	 * 更新ＳＱＬチェック指示
	 */
	private void checkUpdate()
	{
		errorCard = (BaseCard)pm.component.get("card_update_define");
		errorTableIndex = 0;
		// If the select-side rows pass, the where rows are checked and the table index switches to
		// 1. When both pass, errorRecord stays null and the index is never used.
		errorRecord = checkSelect(UPDATE);
		if (errorRecord == null) {
			errorRecord = checkWhere(UPDATE);
			errorTableIndex = 1;
		}
	}

	/**
	 * 削除ＳＱＬチェック指示
	 */
	private void checkDelete()
	{
		errorCard = (BaseCard)pm.component.get("card_delete_define");
		errorTableIndex = 0;
		// A delete has only where conditions, and errors point at table 0 of the delete card.
		errorRecord = checkWhere(DELETE);
	}

	/**
	 * 出力ＳＱＬチェック指示
	 */
	private void checkSelect()
	{
		errorCard = (BaseCard)pm.component.get("card_select_define");
		errorTableIndex = 0;
		// The column list, the where rows and the order rows are checked in that order. Each check
		// runs only if the previous one found nothing, so the first error found wins.
		errorRecord = checkSelect(SELECT);
		if (errorRecord == null) {
			errorTableIndex = 1;
			errorRecord = checkWhere(SELECT);
		}
		if (errorRecord == null) {
			errorTableIndex = 2;
			errorRecord = checkOrder(SELECT);
		}
	}

	/**
	 * SELECT部ＳＱＬチェック処理
	 * @param type:追加・更新・出力（INSERT, UPDATE, SELECT）
	 * @return WedgeDataRecord:エラーとなった処理結果レコード
	 */
	private WedgeDataRecord checkSelect(int type)
	{
		// This local errorRecord shadows the field, and the caller stores the returned value into
		// the field. errorMsg, however, is written to the field directly.
		WedgeDataRecord errorRecord = null;

		int size = selectRecord.getSize();
		for (int i = 0; i < size; i++) {
			// Rows are walked with firstObject and then nextObject, so the record's own cursor
			// decides which row is read, not the index i.
			WedgeDataRecord record = (i == 0) ? selectRecord.firstObject() : selectRecord.nextObject();
			String field		= record.getObject("DATA_D_ID").getValue();
			String condition	= record.getObject("CONDITION").getValue();
			String value		= record.getObject("VALUE").getValue();

			// ＤＢ項目 
			if (field.length() == 0) {
				errorMsg = WedgeMessage.getToolClientMessage("TCE0018");
				errorRecord = record;
				break;
			}
			// 条件・値は出力(SELECT)以外 
			if (type == INSERT || type == UPDATE) {
				// 条件 
				if (condition.length() == 0) {
					errorMsg = WedgeMessage.getToolClientMessage("TCE0019");
					errorRecord = record;
					break;
				}
				// 値（必要な場合のみ） 
				if (!condition.equals("INPUT_RECORD")) {
					if (value.length() == 0) {
						errorMsg = WedgeMessage.getToolClientMessage("TCE0020");
						errorRecord = record;
						break;
					}
				}
			}
		}
		return errorRecord;
	}

	/**
	 * WHERE句ＳＱＬチェック処理
	 * @param type:更新・削除・出力（UPDATE, DELETE, SELECT）
	 * @return WedgeDataRecord:エラーとなった処理結果レコード
	 */
	private WedgeDataRecord checkWhere(int type)
	{
		WedgeDataRecord errorRecord = null;

		int size = whereRecord.getSize();
		for (int i = 0; i < size; i++) {
			WedgeDataRecord record = (i == 0) ? whereRecord.firstObject() : whereRecord.nextObject();
			String field		= record.getObject("DATA_D_ID").getValue();
			String condition	= record.getObject("CONDITION").getValue();
			String value		= record.getObject("VALUE").getValue();
			String conjunction	= record.getObject("CONJUNCTION").getValue();
			String compare		= record.getObject("COMPARE").getValue();

			// 接続 
			if (conjunction.length() == 0 && i > 0) {
				errorMsg = WedgeMessage.getToolClientMessage("TCE0021");
				errorRecord = record;
				break;
			}
			// ＤＢ項目 
			if (field.length() == 0) {
				errorMsg = WedgeMessage.getToolClientMessage("TCE0018");
				errorRecord = record;
				break;
			}
			// 比較演算子 
			if (compare.length() == 0) {
				errorMsg = WedgeMessage.getToolClientMessage("TCE0022");
				errorRecord = record;
				break;
			}
			// 条件 
			if (condition.length() == 0) {
				errorMsg = WedgeMessage.getToolClientMessage("TCE0019");
				errorRecord = record;
				break;
			}
			// 値（必要な場合のみ） 
			if (!condition.equals("INPUT_RECORD")) {
				if (value.length() == 0) {
					errorMsg = WedgeMessage.getToolClientMessage("TCE0020");
					errorRecord = record;
					break;
				}
			}
		}
		return errorRecord;
	}

	/**
	 * ＯｒｄｅｒＢｙ指定部チェック処理
	 * @param type:出力（SELECT）
	 * @return WedgeDataRecord:エラーとなった処理結果レコード
	 */
	private WedgeDataRecord checkOrder(int type)
	{
		WedgeDataRecord errorRecord = null;

		// Each order row needs both a column and a sort order value, and either one blank stops
		// the scan.
		int size = orderRecord.getSize();
		for (int i = 0; i < size; i++) {
			WedgeDataRecord record = (i == 0) ? orderRecord.firstObject() : orderRecord.nextObject();
			String field		= record.getObject("DATA_D_ID").getValue();
			String orderValue	= record.getObject("ORDER_VALUE").getValue();

			// ＤＢ項目 
			if (field.length() == 0) {
				errorMsg = WedgeMessage.getToolClientMessage("TCE0018");
				errorRecord = record;
				break;
			}
			// 並び順 
			if (orderValue.length() == 0) {
				errorMsg = WedgeMessage.getToolClientMessage("TCE0023");
				errorRecord = record;
				break;
			}
		}
		return errorRecord;
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule#setObject(java.lang.Object[])
	 */
	public void setObject(Object[] object)
	{
		// Input objects are ignored.
		;
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule#getObject()
	 */
	public Object[] getObject()
	{
		Object[] object = new Object[1];

		// Status 0 maps to TRUE, and every other status, including 1 for an error, maps to FALSE.
		if (action.getStatus() == 0) object[0] = Boolean.TRUE;
		else object[0] = Boolean.FALSE;

		return object;
	}
}
