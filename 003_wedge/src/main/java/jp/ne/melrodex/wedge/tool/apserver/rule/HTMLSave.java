/*
 * Assigns an ID to the first CS_HTML input row and returns "1", or "2" if any step throws. If the
 * HTML_WORK working record has rows, the ID of its first row is reused. Otherwise the current
 * value of the ID_RECORD counter is taken and the counter is advanced by one for the next caller.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;
import jp.ne.melrodex.wedge.tool.common.server.WedgeLog;

/**
 * HTML 登録<br>
 * 登録する画面の ID を CS_HTML にセットする。
 * 戻り値: '1': OK  '2': NG
 */
public class HTMLSave extends WedgeServerRule
{

	public void Initialize( WedgeApServerLogFile logfile, String RuleFileName )
	{
		super.Initialize(logfile, RuleFileName);
	}

	public void Terminate()
	{
		super.Terminate();
	}

	/**
	 * 個発ルール実行 
	 *
	 * @return  String  処理結果 1: OK / 2: NG
	 */
	public String executeRule()
	{
		String				result						= null;
		String				workStep					= null;
		WedgeServerRecord   workRecord                  = null;
		WedgeServerRecord   idRecord				    = null;

		try 
		{
			result = "2";

			//
			// 前準備
			//
			workStep = "HTML_WORK getting..";
			workRecord = (WedgeServerRecord) m_ServerData.getWorkingRecord().getObject("HTML_WORK");

			workStep = "ID_RECORD getting..";
			idRecord = (WedgeServerRecord) m_ServerData.getWorkingRecord().getObject("ID_RECORD");

			workStep = "CS_HTML getting..";
			WedgeServerRecord htmlRecord = m_InputRecord;
	
			//
			// ＩＤ処理
			//
	
			String id = null;

			workStep = "workRecord.getSize()..";
			// Example: with HTML_WORK empty and ID_RECORD holding "100", the row gets "100" and
			// ID_RECORD becomes "101".
			if (workRecord.getSize() > 0) {
				workStep = "workRecord.ID getting..";
				id = ( workRecord.firstObject() ).getObject("ID").getValue();
			} else {
				// 採番レコードの ID を使い、次の ID に進める
				workStep = "idRecord.ID getting..";
				// Parsing as a long normalises the text, so "0100" becomes "100". An empty or
				// non-numeric counter throws, and the catch returns "2".
				id = String.valueOf(Long.parseLong((idRecord.firstObject()).getObject("ID").getValue()));
				( idRecord.firstObject() ).getObject("ID").setValue(String.valueOf(Long.parseLong(id) + 1));
			}

			workStep = "set to htmlRecord.ID..id=[" + id + "]";
			( htmlRecord.firstObject() ).getObject("ID").setValue(id);
	
			result = "1";
		} 
		catch (Exception ex) 
		{
			WedgeLog.errorLog(workStep, ex);
			result = "2";
		}
	
		return	result;
	}

}
