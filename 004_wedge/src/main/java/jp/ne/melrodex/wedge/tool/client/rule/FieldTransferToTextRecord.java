package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;

/**
 * <br />Listener上のテーブル（WedgeRecord）を定められたルールに従って、フィールドをコピーします。 基本的なコピー元とコピー先は以下のように指定します。
 * <br /> -&lt;rule name="text_to_item" type="copy" table-index="1"&gt;(除外可)
 * <br /> -	&lt;from xml="text" record="night_dietary_0"/&gt;
 * <br /> -	&lt;to xml="default_text" record="empty_text"&gt;
 * <br /> -		&lt;field from="text_0" to="text_0"/&gt;
 * <br /> -	&lt;/to&gt;
 * <br /> -&lt;/rule&gt;
 */
public class FieldTransferToTextRecord extends AbstractTablePanelRule {
	/**
	 * コピー元の WedgeRecord。
	 */
	private WedgeRecord fromWedgeRecord = null;
	/**
	 * コピー先の WedgeRecord。
	 */
	private WedgeRecord toWedgeRecord = null;
	/**
	 * コピー元のフィールド名。
	 */
	private String[] fromFields = null;
	/**
	 * コピー先のフィールド名。
	 */
	private String[] toFields = null;
	/**
	 * 各配列のサイズ。
	 */
	private int fieldCount = 0;
	/**
	 * 本Rule内で使った資源を解放します。
	 */
	public void terminate() {
		// fieldCount bounds the loop, so calling this before executeBefore, while the arrays are
		// still null, does not throw.
		fromWedgeRecord = null;
		toWedgeRecord = null;
		
		for (int i = 0; i < fieldCount; i++) {
			fromFields[i] = null;
			toFields[i] = null;
		}
		fromFields = null;
		toFields = null;
		
	}
	/**
	 * <br />一度だけ実行される部分です。
	 * <br />転送元、転送項目のパラメータを取得し、WedgeRecordを特定しておきます。
	 * <pre>
	 	&lt;rule name="text_to_item" type="copy" table-index="1"&gt;(除外可)
	 	&lt;from xml="text" record="night_dietary_0"/&gt;
	 	&lt;to xml="default_text" record="empty_text"&gt;
	 		&lt;field from="text_0" to="text_0"/&gt;
	 	&lt;/to&gt;
		&lt;/rule&gt;
	 * </pre>
	 * <br />上記の様な定義を想定。
	 * 
	 */
	public void executeBefore() {
		this.fromWedgeRecord = pm.data.getObject(definition.getElement("from").getProperty("xml"),definition.getElement("from").getProperty("record"));
		this.toWedgeRecord = pm.data.getObject(definition.getElement("to").getProperty("xml"),definition.getElement("to").getProperty("record"));
		Element el = null;
		el = definition.getElement("to");
		// Every child of "to" is treated as a field mapping, whatever its tag name.
		Element[] childs = el.getChilds();

		// fromFields[i] and toFields[i] are pairs; an empty "to" element makes execute copy
		// nothing.
		fieldCount = childs.length;
		fromFields = new String[fieldCount];
		toFields = new String[fieldCount];
		for (int i = 0; i < fieldCount; i++) {
			fromFields[i] = childs[i].getProperty("from");
			toFields[i] = childs[i].getProperty("to");
			childs[i] = null;
		}
		el = null;
		childs = null;

	}
	/**
	 * <br />tablePanelを持たない場合のフィールドコピーです。
	 * <br />上記の定義を想定。
	 * 
	 */
	public void execute() throws Exception {
		WedgeDataRecord to = null;
		// When the source record cannot be found, dataRecord keeps whatever value it already held.
		if (this.fromWedgeRecord != null) {
			dataRecord = this.fromWedgeRecord.firstObject();
		}
		try {
			// An empty target gets one row appended, so values always go into the first row.
			if (toWedgeRecord.getSize() == 0) {
				to = toWedgeRecord.append();
			} else {
				to = toWedgeRecord.firstObject();
			}
			
			//値のコピー
			for (int i = 0; i < fieldCount; i++) {
				
				// Only the first source row is copied; an unknown field name throws
				// NullPointerException.
				String tmpValue = dataRecord.getObject(fromFields[i]).getValue();
				to.getObject(toFields[i]).setValue(tmpValue);
			}
			
		} finally {
			 to = null;
		}
	}

}
