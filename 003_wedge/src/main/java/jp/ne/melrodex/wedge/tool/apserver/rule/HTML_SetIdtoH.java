package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

/**
 * CS_HTMLのIDをCS_EXECUTION_H.IDにセットする。<br>
 * 入力は CS_HTML、出力は CS_EXECUTION_H とする。<br>
 * 戻り値: '1': OK
 */
public class HTML_SetIdtoH extends WedgeServerRule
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
	 * @return  String  処理結果 1: OK
	 */
	public String executeRule()
	{

		// EXECUTION_H.ID が未採番（負）の場合のみ
		if (Long.parseLong(m_OutputRecord.firstObject().getObject("ID").getValue()) < 0) {
			// HTML.ID取得
			String htmlId = m_InputRecord.firstObject().getObject("ID").getValue();
			// EXECUTION_H.ID にセット
			m_OutputRecord.firstObject().getObject("ID").setValue(htmlId);
			// ＨＴＭＬのＩＤを +1
			htmlId = String.valueOf(Long.parseLong(htmlId) + 1);
			// HTML.ID にセット
			m_InputRecord.firstObject().getObject("ID").setValue(htmlId);
		}
		// A non-negative EXECUTION_H.ID is kept as is, and the CS_HTML.ID counter then does not
		// advance.
		return  "1";
	}

}
