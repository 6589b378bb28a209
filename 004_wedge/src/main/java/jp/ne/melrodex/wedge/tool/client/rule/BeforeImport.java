/*
 * Before an import, sets the ID of the first row of a configured record to "-1", taking the xml
 * and record names from the set-minus-id element of the rule definition; setObject does nothing
 * and getObject returns null.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;

public class BeforeImport extends AbstractClientRule {

	public void execute() throws Exception {
		WedgeDataRecord recordM = null;
		WedgeRecord record = null;
		String xmlName;
		String recordName;
		try {
			// メインテーブルのIDに -1 を設定する
			xmlName = definition.matchElement("/rule/set-minus-id/@xml").getText();
			recordName = definition.matchElement("/rule/set-minus-id/@record").getText();
			record = pm.data.getObject(xmlName,recordName);
			recordM = record.firstObject();
			recordM.getObject("ID").setValue("-1");
		} finally {
			recordM = null;
			record = null;
		}
	}


	public void setObject(Object[] object){
	}
	public Object[] getObject(){
		return null;
	}

}
