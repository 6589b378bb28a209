/*
 * Fills in a search condition for checking whether a screen file is already registered. It copies
 * PHYSICAL_NAME and USER_AGENT from the first input row into a query row appended to the output
 * record. It returns "1" when every step completes, or "2" when any step throws. workStep is
 * relabelled before most steps so that the error log can name where the failure happened.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;
import jp.ne.melrodex.wedge.tool.common.server.WedgeLog;

/**
 * 登録済み HTML かどうかチェック<br>
 * 画面ファイルが登録済みかどうか調べるための検索条件をセットする
 * 戻り値: '1': OK  '2': NG
 */
public class HTMLExistCheck extends WedgeServerRule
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
		WedgeServerDataRecord queryRecord               = null;

		try 
		{
			result = "2";

			//
			// 前準備
			//
			workStep = "CS_HTML getting..";
			WedgeServerRecord htmlRecord = m_InputRecord;

			workStep = "HTML_QUERY getting..";
			WedgeServerRecord hquRecord = m_OutputRecord;

			workStep = "queryRecord clear..";
			// The output record is cleared before the append, so the search carries only the row
			// built here and none left from an earlier run.
			hquRecord.clear();

			workStep = "queryRecord append..";
			// The returned data row is the one that the two search fields are written into below.
			queryRecord = hquRecord.append( m_OutputParsedRecord );
	
			//
			// 検索条件セット
			//
			String pName = htmlRecord.firstObject().getObject("PHYSICAL_NAME").getValue();
			String uAgent = htmlRecord.firstObject().getObject("USER_AGENT").getValue();
	
			workStep = "set query to pname=[" + pName + "]";
			queryRecord.getObject("PHYSICAL_NAME").setValue(pName);

			workStep = "set query to ua=[" + uAgent + "]";
			queryRecord.getObject("USER_AGENT").setValue(uAgent);
	
			result = "1";
		} 
		catch (Exception ex) 
		{
			// Only the last workStep label is logged with the exception; the caller sees just "2".
			WedgeLog.errorLog(workStep, ex);
			result = "2";
		}

		return	result;
	}

}
