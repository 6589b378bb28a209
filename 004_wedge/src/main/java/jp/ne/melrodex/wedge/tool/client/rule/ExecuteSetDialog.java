/*
 * Opens a named dialog and copies fields from each record it returns into the row currently
 * selected in the table panel. executeBefore reads the dialog name and the href pairs from the set
 * element of the rule definition into two parallel arrays. execute runs the dialog through the
 * desktop's control dialog and hands each returned record to copyWedgeDataRecord. A dialog that
 * returns nothing sets action status 2 and leaves the selected row untouched.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool.client.Debug;

/**
 * 
 * 
 * AbstractTablePanelRuleを拡張したルールです。 指定されたダイアログ名（dialogName）を実行し、ダイアログで情報を入力させます。
 * 
 * 
 * ダイアログから戻ったデータを、XMLのデータを抽出する項目に従って、現在のテーブルパネルから選択されているWedgeDataRecord（列）に
 * 代入します。
 * 
 */
public class ExecuteSetDialog extends AbstractTablePanelRule {

	/**
	 * execute実行時に呼び出すダイアログ名を格納します。
	 */
	private String dialogName = null;

	/**
	 * ダイアログから戻ったデータを抽出し、現在実行対象のWdgeDataRecordに代入する際の項目名一覧を格納します。
	 */
	private String[] fields = null;

	/**
	 * ダイアログから戻ったデータを抽出し、「ダイアログから戻ったデータの格納項目名」「現在実行対象のWdgeDataRecordの項目名」の
	 * 変換を格納します。
	 */
	private String[] hrefFields = null;

	/**
	 * ルールの定義が保持するデータを取得します。
	 * <pre>
	 * &lt;rule name="customer_select_dialog" type="execute_set_dialog"&gt;
	 * &lt;div name=&quot;table&quot; center=&quot;customers&quot; detail=&quot;true&quot;/&gt;
	 * &lt;div name=&quot;dialog&quot; table=&quot;customers&quot; index=&quot;zip&quot;/&gt;
	 * &lt;set dialog_name=&quot;customer_select&quot;&gt;
	 * &lt;href field_name=&quot;customer_id&quot; field_value=&quot;ID&quot;/&gt;
	 * &lt;href field_name=&quot;ID&quot; field_value=&quot;customer_ID&quot;/&gt;
	 * 
	 * &lt;/set&gt;（1）
	 * &lt;enable cardno=&quot;base&quot; tableno=&quot;1&quot; dialog=&quot;true&quot;/&gt;
	 * &lt;cascade&gt;
	 * &lt;enable cardno=&quot;base&quot; tableno=&quot;1&quot; dialog=&quot;false&quot;/&gt;
	 * &lt;cascade&gt;
	 * &lt;value  tableno=&quot;1&quot; field-name=&quot;address_zip&quot; field-value=&quot;##ID##&quot;/&gt;
	 * &lt;clear  tableno=&quot;1&quot; fields=&quot;address_prefecture:address_city:address_district&quot;/&gt;
	 * &lt;focus cardno=&quot;base&quot; tableno=&quot;1&quot;/&gt;
	 * &lt;/cascade&gt;
	 * &lt;/cascade&gt;
	 * &lt;enable cardno=&quot;base&quot; tableno=&quot;1&quot; dialog=&quot;true&quot;/&gt;
	 * &lt;/rule&gt;
	 * </pre>
	 * 
	 * 上記の例では（1）の定義からダイアログ名と抽出項目を取得します。
	 * 
	 */
	public void executeBefore() {
		if (definition == null) {
			System.out.println("definition == null です。");
		}
		try {
			// ①で呼び出すダイアログ名を取得します。
			dialogName = definition.getElement("set").getProperty("dialog_name");
			// ダイアログからの戻り値を格納する定義からデータを取得します。
			Element[] elements = definition.getElement("set").getChilds("href");
			// With no href children both arrays stay null, and copyWedgeDataRecord then returns
			// without copying anything.
			if (elements != null && elements.length > 0) {
				fields = new String[elements.length];
				hrefFields = new String[elements.length];
				for (int i = 0; i < elements.length; i++) {
					// Both arrays share index i: field_name is the target field in the selected
					// row and field_value is the source field in the dialog's record. So href
					// field_name=customer_id field_value=ID copies the returned ID into
					// customer_id.
					fields[i] = elements[i].getProperty("field_name");
					hrefFields[i] = elements[i].getProperty("field_value");
					elements[i] = null;
				}
			}

		} catch (Exception e) {
			// A failure while reading the definition is only printed, and execute still runs with
			// whatever dialogName and arrays were set before it.
			e.printStackTrace();
		}
	}

	/**
	 * WedgeDataRecordの内容に従って、ダイアログを実行し、（１）でダイアログが実行された場合には（２）の対象項目に値をコピーします。
	 * テーブルの項目を特定の画面項目（ダイアログ）で選択するためのルールです。
	 * 
	 * WedgeDataRecordを取得するための情報はAbstractTablePanelRuleが保持します。
	 * 
	 * （１）ダイアログが実行されて、戻り値があった場合 （２）ダイアログが実行されて、戻り値がない（キャンセルした）場合
	 */
	public void execute() throws Exception {
		try {
			pm.desktop.getControlDialog().setDataManager(pm.data);
			WedgeObjectIterator wois = pm.desktop.getControlDialog().ExecuteDialog(dialogName);
			// 戻り値がない場合
			if (wois == null || wois.size() < 1) {
				action.setStatus(2);
				return;
			}
			if (wois != null) {
				WedgeDataRecord dce = null;
				// Every returned record is copied into the same selected row, so where several
				// records carry a mapped field, the last one's value is what remains.
				for (int i = 0; i < wois.size(); i++) {
					dce = (WedgeDataRecord) wois.getObject(i);
					// ダイアログの戻り値を対象項目にコピーします。
					// hrefFields:ダイアログの戻り値側の項目名
					copyWedgeDataRecord(tablePanel.getTable().getSelectedRecord(), dce, fields, hrefFields);
				}
			}
		} finally {
		}
	}

	/**
	 * 2つのWedgeDataRecordを指定して、ダイアログの項目からロケーションファイルの項目に値をコピーする。
	 * 
	 * @param toRecord
	 *            "WedgeRecord"
	 * @param fromRecord
	 *            "WedgeDataRecord"
	 * @param toFieldNames
	 *            "String[]"
	 * @param fromFieldNames
	 *            "String[]"
	 * @return "WedgeDataRecord"
	 */
	private WedgeDataRecord copyWedgeDataRecord(WedgeDataRecord toRecord, WedgeDataRecord fromRecord,
			String[] toFieldNames, String[] fromFieldNames) {
		// Either record being null is logged through Debug.printInfo and ends the copy with null.
		if (toRecord == null || fromRecord == null) {
			Debug.printInfo(getClass().getName(), "copyWedgeDataRecord", "toRecordがNullです fromRecord is="
					+ fromRecord, 2);
			return null;
		}
		if (toFieldNames == null || fromFieldNames == null) {
			return null;
		}
		String fieldName = "";
		WedgeData fromData = null;
		WedgeData toData = null;
		if (toFieldNames != null) {
			// The loop follows the length of toFieldNames and reads fromFieldNames at the same
			// index, relying on both arrays being built from the same href elements. A source
			// field the dialog record lacks is skipped, and the target keeps its value.
			for (int i = 0; i < toFieldNames.length; i++) {
				fromData = fromRecord.getObject(fromFieldNames[i]);
				if (fromData != null) {
					toData = toRecord.getObject(toFieldNames[i]);
					toData.setValue(fromData.getValue());
				}
			}
		}
		return toRecord;
	}
}
