/*
 * Writes the input record's name and its exported contents to the information log between start
 * and end marker lines, then returns "1".
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.common.library.WedgeLog;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

/**
 * 入力レコードをログ出力するルール(デバッグ用)
 */
public class RecordExport extends WedgeServerRule{	/* (non-Javadoc)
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
	public String executeRule() {		String result = "7";
		// The input record is not checked for null, so a null record throws here.
		WedgeLog.informationLog("Debug by RecordExport Rule ------- " + m_InputRecord.getName() + " start -------"
								+ "\n" +  m_InputRecord.getName() + ":" + m_InputRecord.Export() + "\n"
								+ " ------- " + m_InputRecord.getName() + " end -------");
		result = "1";
		return result;
	}}
