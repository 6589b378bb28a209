/*
 * Adds one to a numeric field in each row visited in each configured record. Each child of the
 * definition gives an xml, a record and a field. Unlike the decrement rule, it refreshes no card
 * afterwards.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;

public class RevisionInclement extends AbstractClientRule {

	/**
	 * revision non-extension-column の値をインクリメントする
	 */
	public void execute() throws Exception {
		// action で定義された target を取得
		Element[] cols = this.definition.getChilds();
		WedgeRecord usts = null;
		WedgeDataRecord ust = null;
		WedgeData usto = null;
		String value = null;
		int newValue = 1;
		try {
			for (int i=0; i<cols.length; i++) {
				// xml 要素
				usts = this.pm.data.getObject(cols[i].getProperty("xml"), cols[i].getProperty("record"));
				ust = usts.firstObject();
				if (ust != null) {
					usto = ust.getObject(cols[i].getProperty("field"));
					value = usto.getValue();
					// An empty value becomes 1 and "5" becomes 6; non-numeric text throws
					// NumberFormatException, leaving rows already updated as they are.
					newValue = (value.equals("") ? 1 : Integer.parseInt(value) +1);
					ust.getObject(cols[i].getProperty("field")).setValue(String.valueOf(newValue));
				}
				// After the first row, nextObject is called until atEnd is true, and a null row is
				// skipped.
				for (;;) {
					if (usts.atEnd()) break;
					ust = usts.nextObject();
					if (ust != null) {
						usto = ust.getObject(cols[i].getProperty("field"));
						value = usto.getValue();
						newValue = (value.equals("") ? 1 : Integer.parseInt(value) +1);
						ust.getObject(cols[i].getProperty("field")).setValue(String.valueOf(newValue));
					}
				}
				// Clearing each element once it is processed leaves the definition's child array
				// holding nulls after execute.
				cols[i] = null;
			}
			
		} finally {
			usts = null;
			ust = null;
			usto = null;
			value = null;
		}
	}

	public void setObject(Object[] data) {}

	public Object[] getObject() {return null;}
}
