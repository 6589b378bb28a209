/*
 * Prepares the first CS_FRAME row as a copy. ID becomes "-1", "(Copy)" is appended to both the
 * logical and physical names, and REVISION is set to "1". For example, a logical name "Order"
 * becomes "Order(Copy)".
 */
package jp.ne.melrodex.wedge.tool.client.rule.htmlamc;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class CopyBeforeRule extends AbstractClientRule{
    public CopyBeforeRule() {
    }

    public void setObject(Object[] objs) {
    }

    public Object[] getObject() {
        return null;
    }

    public void execute() throws Exception {
	WedgeData wData = null;
	String dataValue = null;

	try {
	//ID ... set -1
	WedgeRecord wRecord = pm.data.getObject("HTMLAMC","CS_FRAME");
	WedgeDataRecord wDataRecord = wRecord.firstObject();
	// A negative ID marks the row as new, which is the same test CreateAfterRule applies with
	// Long.parseLong(dataID) < 0.
	wDataRecord.getObject("ID").setValue("-1");

	// LOGICAL_NAME
	wData = wDataRecord.getObject("LOGICAL_NAME");
	dataValue = wData.getValue();

	wData.setValue(dataValue + "(Copy)");

	// PHYSICAL_NAME
	wData = wDataRecord.getObject("PHYSICAL_NAME");
	dataValue = wData.getValue();

	wData.setValue(dataValue + "(Copy)");
	wDataRecord.getObject("REVISION").setValue("1");
	}finally {
		if (wData != null) {
	wData = null;
		}
		if (dataValue != null) {
	dataValue = null;
		}
	}

	}

}
