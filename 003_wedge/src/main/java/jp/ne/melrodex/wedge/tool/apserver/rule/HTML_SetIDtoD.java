package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

/**
 * CS_HTMLのIDをCS_ATTRIBUTE_D.IDにセットする。<br>
 * 入力は CS_HTML、出力は CS_ATTRIBUTE_D とする。 <br>
 * CS_ATTRIBUTE_D のレコード数分、ループする。 <br>
 * 戻り値: '1': OK
 */
public class HTML_SetIDtoD extends WedgeServerRule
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

		// HTML.ID取得
		String htmlId = m_InputRecord.firstObject().getObject("ID").getValue();
		// ループさせる
		int size = m_OutputRecord.getSize();
		// Each row takes the next consecutive ID, and CS_HTML.ID is left holding the next unused
		// one. For example, ID 50 with 3 rows gives 50, 51, 52 and stores 53.
		for(int i=0; i<size; i++) {
			// ATTRIBUTE_D.ID にセット
			m_OutputRecord.getObject(i).getObject("ID").setValue(htmlId);
			// ＨＴＭＬのＩＤを +1
			htmlId = String.valueOf(Long.parseLong(htmlId) + 1);
		}
		// HTML.ID にセット
		m_InputRecord.firstObject().getObject("ID").setValue(htmlId);
	
		return  "1";
	}

}
