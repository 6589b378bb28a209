/*
 * Prepares the output record for a physical-name lookup. It requires exactly one input row and a
 * non-null output record, then replaces the output with a single fresh row that holds the input's
 * ID and PHYSICAL_NAME. A failed check throws RuntimeException; otherwise the rule returns "1".
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

public class PnameUniqueCheck_Before extends WedgeServerRule {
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
	public String executeRule() {		if( m_InputRecord == null ){
			throw new java.lang.RuntimeException("PnameUniqueCheck_Before: input record is null.");
		} else if( m_InputRecord.getSize() != 1 ){
			throw new java.lang.RuntimeException("PnameUniqueCheck_Before: input record size is not 1.");
		}
		if( m_OutputRecord == null ){
			throw new java.lang.RuntimeException("PnameUniqueCheck_Before: output record is null.");
		}
		String result = "2";
		WedgeServerDataRecord outputDataRecord = null;
		String pname = null;
		String id = null;
		// Any error while reading or building the row propagates, because the finally only drops
		// the local reference. The output is cleared first, so no rows from an earlier run remain.
		try {			pname = m_InputRecord.firstObject().getObject("PHYSICAL_NAME").getValue();
			id = m_InputRecord.firstObject().getObject("ID").getValue();
			// build new record
			m_OutputRecord.clear();
			outputDataRecord = m_OutputRecord.append(m_OutputParsedRecord);
			outputDataRecord.getObject("ID").setValue(id);
			outputDataRecord.getObject("PHYSICAL_NAME").setValue(pname);
		} finally {
			outputDataRecord = null;
		}
		result = "1";
		return result;
	}
}
