package jp.ne.melrodex.wedge.tool.apserver.rule;

/**
 * ＩＤ・フレーム正常化<br>
 * CS_FRAME.ID を　CS_COMPOENT_LAYOUT.FRAME_ID にセットする
 * 入力は CS_FRAME、出力は CS_COMPOENT_LAYOUT
 * 戻り値: '1': OK  '2'   NG
 */
public class IDFrameConvToLAYOUT extends AbstractIDFrameConv
{
	
	public IDFrameConvToLAYOUT()
	{
		super();
		// PARENT_COMPONENT is converted along with COMPONENT_ID so that parent links in the layout
		// stay consistent.
		distFieldName = new String[]{"FRAME_ID", "ID", "COMPONENT_ID", "PARENT_COMPONENT"};
	}

}
