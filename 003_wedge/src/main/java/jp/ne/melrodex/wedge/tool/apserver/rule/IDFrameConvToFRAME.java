package jp.ne.melrodex.wedge.tool.apserver.rule;

/**
 * ＩＤ・フレーム正常化<br>
 * CS_FRAME.ID を　CS_FRAME.ID にセットする<br>
 * 入力は CS_FRAME、出力は CS_FRAME<br>
 * 戻り値: '1': OK  '2'   NG
 */
public class IDFrameConvToFRAME extends AbstractIDFrameConv
{
	
	public IDFrameConvToFRAME()
	{
		super();
		// Only ID is converted, because the target is the frame itself.
		distFieldName = new String[]{"ID"};
	}

}
