package jp.ne.melrodex.wedge.tool.apserver.rule;

/**
 * ＩＤ・フレーム正常化<br>
 * CS_FRAME.ID を　CS_COMPONENT.FRAME_ID にセットする<br>
 * 入力は CS_FRAME、出力は CS_COMPONENT<br>
 * 戻り値: '1': OK  '2'   NG
 */
public class IDFrameConvToCOMPONENT extends AbstractIDFrameConv
{
	
	public IDFrameConvToCOMPONENT()
	{
		super();
		// CS_COMPONENT converts both its own ID and FRAME_ID.
		distFieldName = new String[]{"FRAME_ID", "ID"};
	}

}
