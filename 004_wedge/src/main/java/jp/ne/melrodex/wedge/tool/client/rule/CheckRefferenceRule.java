/*
 * Defines a client rule for reference-integrity checks between records. executeBefore caches the
 * definition's "record" elements, and execute sets the action status to 0 and then reads each
 * record's settings and data. The private check methods compare a record against a referenced
 * record: every row's value in a named field must equal the "ID" value of some row in the
 * referenced record. getObject reports the action status as a single Boolean.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;

/**
 * データ参照整合性チェックサンプルルール。
 */

public class CheckRefferenceRule extends AbstractClientRule {
	/**
	 * 定義のrecord要素
	 */
	private Element record[] = null;

	/**
	 * コンストラクタ
	 */
	public CheckRefferenceRule() {
		super();
	}
	/**
	 * ルール解析用
	 */
	public void executeBefore() {
		try {
			//##### 定義情報解析 #####
			record = definition.getChilds("record");
		}
		catch(Exception e) {
			// If parsing fails, the error is logged and record stays null, so execute returns at
			// once with status 0.
			exceptionLog(e, "定義情報解析中");
		}
	}

	/**
	 * ルール実行用
	 *
	 * <b>イベントモデル</b>
	 *
	 @param 無し
	 */
	public void execute() throws Exception{
		// Status is set to 0 before anything is examined, so a missing or empty definition makes
		// getObject report TRUE.
		action.setStatus(0);

		if (record == null || record.length < 1) {
			return;
		}
		for (int i = 0, loop = record.length; i < loop; i++) {
			//project_recordFieldテーブルのXMLDispatcher名(プロジェクト名)
			String name = record[i].getProperty("xml");
			
			String dispatcher_name = record[i].getProperty("name");
			//エラー時に表示するメッセージID
			String err       = record[i].getProperty("err");
			//エラー時にGUI上でフォーカスをあてるカードのID
			String card      = record[i].getProperty("card");
			//エラー時にGUI上でフォーカスをあてるテーブルのID
			String table     = record[i].getProperty("table-index");
			// An empty table-index means table 0, and "2" gives 2; a non-numeric value makes
			// parseInt throw out of execute.
			int table_index = (table.equals(""))? 0
			                   : Integer.parseInt(table);
			
			//データ
			WedgeRecord wedge_record = pm.data.getObject(name, dispatcher_name);
		}
	}

	/**
	 * フィールド参照整合性チェック
	 */
	private boolean checkRef(WedgeRecord wedge_record, Element[] rel_fields)
	{
		// With no field elements the loop never runs, so the result is true.
		boolean result = true;
		int size = rel_fields.length;

		try {
			String field_name;
			String dispatcher_name_ref;

			for (int i = 0; i < size; i++) {
				//フィールド名
				field_name = rel_fields[i].getProperty("name");
				
				//参照先XMLディスパッチャー名(プロジェクト名)
				String name_ref = rel_fields[i].getProperty("ref-xml");
				//参照先ディスパッチャー名
				dispatcher_name_ref = rel_fields[i].getProperty("ref-record");
				//フィールド参照整合性チェック
				result = _checkRef(wedge_record, field_name, pm.data.getObject(name_ref, dispatcher_name_ref));
				// Checking stops at the first field whose values are not all found in their
				// referenced record.
				if (!result) {
					break;
				}
			}
		}
		catch(Exception e) {
			// Any exception, such as a field missing from a row, counts as a failed check.
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * フィールド参照整合性チェック
	 */
	private boolean _checkRef(WedgeRecord wedge_record, String field_name, WedgeRecord wedge_record_ref)
	{
		boolean result = true;
		WedgeDataRecord wedge_data_record = null;

		try {
			// The first row is read before the loop, and each later row comes from nextObject
			// until atEnd, so this walks the record's own cursor from the start.
			String value = wedge_record.firstObject().getObject(field_name).getValue();

			result = isExist(wedge_record_ref, value);
			// The loop ends as soon as one value is missing from the referenced record.
			while (!wedge_record.atEnd()) {
				if (!result) {
					break;
				}
				wedge_data_record = wedge_record.nextObject();
				value = wedge_data_record.getObject(field_name).getValue();

				result = isExist(wedge_record_ref, value);
			}
		}
		catch(Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 同一データ存在チェック
	 */
	private boolean isExist(WedgeRecord wedge_record, String value) {
		boolean result = false;
		WedgeDataRecord wedge_data_record = null;

		try {
			// Matches against the "ID" field, scanning from the first row. For example, with IDs
			// "A" and "B" and the value "B", "A" fails, nextObject gives "B", it matches, and the
			// next pass breaks with true.
			if (wedge_record.firstObject().getObject("ID").getValue().equals(value)) {
				result = true;
			}

			while (!wedge_record.atEnd()) {
				if (result) {
					break;
				}
				wedge_data_record = wedge_record.nextObject();

				if (wedge_data_record.getObject("ID").getValue().equals(value)) {
					result = true;
				}
			}
		}
		catch(Exception e) {
			// An exception, such as an empty record or a row without "ID", is reported as not
			// found.
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * GET用
	 */
	public Object[] getObject() {
		Object object[] = new Object[1];
		// Status 0 is reported as TRUE and any other status as FALSE.
		if (action.getStatus() == 0) {
			object[0] = Boolean.TRUE;
		}else{
			object[0] = Boolean.FALSE;
		}
		return object;
	}

	/**
	 * SET用
	 */
	public void setObject(Object object[]) {
	}
}
