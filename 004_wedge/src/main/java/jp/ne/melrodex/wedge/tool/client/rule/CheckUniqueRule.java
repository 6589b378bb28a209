/*
 * Defines a client rule that checks the rows of configured records for repeated field values. For
 * each "record" element, execute collects the listed field names and their error texts, loads the
 * data by xml and name, and asks isUnique for the first row whose value repeats an earlier row's
 * value in the same field. When a duplicate is found, the status becomes 1, the message is set,
 * and the named card is activated with the offending row selected. getObject reports status 0 as
 * TRUE.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import java.util.Hashtable;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;

/**
 * データ重複チェックサンプルルール。
 */

public class CheckUniqueRule extends AbstractClientRule {
	/**
	 * 定義のrecord要素
	 */
	private Element record[] = null;

	/**
	 * コンストラクタ
	 */
	public CheckUniqueRule() {
		super();
	}
	/**
	 * ルール解析用
	 */
	public void executeBefore() {

		try {
			//##### 定義情報解析 #####
			record = definition.getChilds("record");
		}catch(Exception e) {
			// On failure record stays null, so execute returns early with status 0.
			e.printStackTrace();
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
		action.setStatus(0);

		WedgeRecord wedge_record = null;

		if (record == null || record.length < 1) {
			return;
		}
		try {
			//dispatcherのnameから重複チェック対象を取得し、
			//整合性チェック
			for (int i = 0, loop = record.length; i < loop; i++) {
				//project_recordFieldテーブルのXMLDispatcher名(プロジェクト名)
				String name = record[i].getProperty("xml");

				String dispatcher_name = record[i].getProperty("name");
				//エラー時に表示するメッセージID
				String err             = record[i].getProperty("err");
				//エラー時にGUI上でフォーカスをあてるカードのID
				String card            = record[i].getProperty("card");
				//エラー時にGUI上でフォーカスをあてるテーブルのID
				String table           = record[i].getProperty("table-index");
				// An empty table-index selects the first table; a non-numeric value throws and is
				// caught below, setting status 1.
				int table_index = (table.equals(""))? 0
				                   : Integer.parseInt(table);

				Element[] rel_field = record[i].getChilds("field");

				String fields[] = new String[rel_field.length];
				String errs[]   = new String[rel_field.length];
				// Copies each field's name and err text into parallel arrays, then clears that
				// slot of the local element array.
				for (int i2 = 0, loop_f = rel_field.length; i2 < loop_f; i2++) {
					fields[i2] = rel_field[i2].getProperty("name");
					errs[i2]   = rel_field[i2].getProperty("err");
					rel_field[i2] = null;
				}

				//データ
				wedge_record = pm.data.getObject(name, dispatcher_name);
				
				// A non-null result is the first duplicated row; null means every listed field was
				// unique.
				WedgeDataRecord wredge = isUnique(wedge_record, fields, errs, err);
				if (wredge != null) {
					// Once set to 1 the status stays failed, but later records are still checked,
					// and a later duplicate replaces the message and the focus.
					action.setStatus(1);
					if (card != null && !card.equals("")) {
						//エラー時にフォーカスをあてるカード処理
						BaseCard errCard = (BaseCard)pm.component.get("card_" + card);
						if (errCard != null) {
							//フォーカスがあてられるカードを表示
							errCard.activate();
							// Index 0 uses the first table. Any other index is used only if it
							// lies inside tables, so table-index "2" with two tables selects
							// nothing.
							if (table_index == 0) {
								//第一テーブルにフォーカスをあてる
								errCard.getFirstTable().setSelectedRow(wredge);
								errCard.getFirstTable().setAutoScroll();
							}else if (errCard.tables != null
								           && errCard.tables.length > table_index) {
								//指定されたテーブルにフォーカスをあてる
								errCard.tables[table_index].setSelectedRow(wredge);
								errCard.tables[table_index].setAutoScroll();
							}
						}else{
							// The duplicate is still reported through status 1 even when the card
							// cannot be found.
							log("Card:" + card + "がみつかりません。");
						}
					}
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			// Any failure while reading the definition or data marks the rule as failed.
			action.setStatus(1);
		}
	}

	/**
	 * 重複チェック
	 */
	private WedgeDataRecord isUnique(WedgeRecord wedge_record, String[] fields, String[] err, String msg) {
		//重複チェック用データ
		Hashtable dc = new Hashtable();
		Object chk = null;
		WedgeDataRecord wedge_data_record = null;
		WedgeDataRecord result = null;
		// Rows are visited by count: firstObject for the first row and nextObject after that, so
		// an empty record returns null.
		int size = wedge_record.getSize();

		for (int i = 0; i < size; i++) {
			if (i == 0) {
				wedge_data_record = wedge_record.firstObject();
			}else{
				wedge_data_record = wedge_record.nextObject();
			}
			//フィールド重複チェック
			for (int f = 0; f < fields.length; f++) {
				//フィールド名と値を連結して、重複チェック
				String value = wedge_data_record.getObject(fields[f]).getValue();
				// The key joins the field name and the value. For field NAME and rows "x", "y",
				// "x", the keys are NAME_x, NAME_y, NAME_x, so the third row is returned. The same
				// value in different fields does not collide.
				chk = dc.get(fields[f] + "_" + value);
				if (chk != null) {
					//フィールドの重複処理
					result = wedge_data_record;
					// The rule's message text and the failing field's err text are joined by a
					// newline.
					action.setMessage(msg + "\n" + err[f]);
					break;
				}else{
					dc.put(fields[f] + "_" + value, "1");
				}
			}
			if (result != null) {
				break;
			}
		}
		return result;
	}

	/**
	 * GET用
	 */
	public Object[] getObject() {
	Object object[] = new Object[1];
		// Status 0 is reported as TRUE and anything else as FALSE.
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
