/*
 * Copies the input record into the output record through Export and Import, and returns "1"
 * whether the copy runs, is skipped for a null record, or fails.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

/**
 * 入力レコードを出力レコードへそのまま出力するルール
 */
public class RecordCopy extends WedgeServerRule {
	/* (non-Javadoc)
	 * @see jp.ne.melrodex.wedge.tool.apserver.rule.WedgeServerRule#executeRule()
	 */
	public String executeRule() {
		String result = "1";
		if( m_InputRecord == null ) return result;
		if( m_OutputRecord == null ) return result;
		try {
			m_OutputRecord.Import(m_InputRecord.Export());
		} catch(Exception e) {			result = "1";
		} finally {
			return result;
		}
	}
}
