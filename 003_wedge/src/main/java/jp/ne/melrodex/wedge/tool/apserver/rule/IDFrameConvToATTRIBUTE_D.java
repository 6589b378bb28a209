package jp.ne.melrodex.wedge.tool.apserver.rule;

/**
 * ＩＤ・フレーム正常化<br>
 * CS_FRAME.ID を　CS_ATTRIBUTE_D.FRAME_ID にセットする
 * 入力は CS_FRAME、出力は CS_ATTRIBUTE_D
 * 戻り値: '1': OK  '2'   NG
 */
public class IDFrameConvToATTRIBUTE_D extends AbstractIDFrameConv
{
	
	public IDFrameConvToATTRIBUTE_D()
	{
		super();
		// These are the fields of CS_ATTRIBUTE_D that receive frame ID conversion, in the order
		// the base class processes them.
		distFieldName = new String[]{"FRAME_ID", "ID", "COMPONENT_ID"};
	}

}
