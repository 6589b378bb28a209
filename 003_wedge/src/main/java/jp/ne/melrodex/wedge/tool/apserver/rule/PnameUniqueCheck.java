/*
 * Turns the result of a physical-name lookup into an outcome. When the output record has rows, a
 * TSE0002 message is built from the first row's LOGICAL_NAME, CREATE_USER, CREATE_DATE,
 * UPDATE_USER and UPDATE_DATE and stored under "message" in control. executeRule returns "7" in
 * that case and when the output record is null, and "1" only when the output record is empty.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

public class PnameUniqueCheck extends WedgeServerRule {
	/* (non-Javadoc)
	 * @see jp.ne.melrodex.wedge.tool.apserver.rule.WedgeServerRule#Initialize(jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile, java.lang.String)
	 */
	public void Initialize(WedgeApServerLogFile logfile, String key) {
	    super.Initialize(logfile, key);
    }
	/* (non-Javadoc)
	 * @see jp.ne.melrodex.wedge.tool.apserver.rule.WedgeServerRule#Terminate()
	 */
	public void Terminate() {
	    super.Terminate();
    }
	/* (non-Javadoc)
	 * @see jp.ne.melrodex.wedge.tool.apserver.rule.WedgeServerRule#executeRule()
	 */
	public String executeRule() {
		String result = "7";
		WedgeServerRecord outputRecord = null;
		if( m_OutputRecord == null ){
			new java.lang.RuntimeException("PnameUniqueCheck_Before: output record is null.");
		} else if( m_OutputRecord.getSize() > 0 ){
			// The five values are passed in this order as the message parameters; a missing column
			// in the first row throws out of executeRule.
			Object[] params = new Object[5];
			params[0] = m_OutputRecord.firstObject().getObject("LOGICAL_NAME").getValue();
			params[1] = m_OutputRecord.firstObject().getObject("CREATE_USER").getValue();
			params[2] = m_OutputRecord.firstObject().getObject("CREATE_DATE").getValue();
			params[3] = m_OutputRecord.firstObject().getObject("UPDATE_USER").getValue();
			params[4] = m_OutputRecord.firstObject().getObject("UPDATE_DATE").getValue();
			control.setObjectValue("message", WedgeMessage.getToolServerMessage("TSE0002", params));
			outputRecord = null;
		} else {			result = "1";
		}
		return result;
	}
}
