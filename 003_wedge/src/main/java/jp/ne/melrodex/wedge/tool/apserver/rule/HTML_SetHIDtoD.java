/*
 * Copies the ID of the first input row into the HID field of every output row and always returns
 * "1". There is no catch, so exceptions reach the caller.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

/**
 * CS_HTMLのIDをCS_ATTRIBUTE_D.HIDにセットする。<br>
 * 入力は CS_HTML、出力は CS_ATTRIBUTE_D とする。<br>
 * CS_ATTRIBUTE_D のレコード数分、ループする。<br>
 * 戻り値: '1': OK
 */
public class HTML_SetHIDtoD extends WedgeServerRule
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
		String htmlId = m_InputRecord.firstObject().getObject("ID").getValue();
		// ループさせる
		int size = m_OutputRecord.getSize();
		// With zero output rows the loop does not run and nothing is changed.
		for(int i=0; i<size; i++) {
			m_OutputRecord.getObject(i).getObject("HID").setValue(htmlId);
		}
		return  "1";
	}

}
