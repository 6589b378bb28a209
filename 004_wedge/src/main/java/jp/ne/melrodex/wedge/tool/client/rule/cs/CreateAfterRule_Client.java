/*
 * After a new frame is created, names its tree entry and adds a matching CS_FRAME row. It finds
 * the first CS_FRAME_TREE row with a negative ID and gives it the TCV0004 and TCV0005 default
 * names and revision "0". It then appends a CS_FRAME row with the same ID and values, and
 * refreshes and activates the frame manager card.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

/**
 * CreateAfterイベントに対応するルール。
 */
public class CreateAfterRule_Client extends AbstractClientRule
{
	public CreateAfterRule_Client()
	{
	}

	public void execute() throws Exception
	{
		WedgeRecord tree = pm.data.getObject("CS_TREE","CS_FRAME_TREE");//新建フレームウィンドウの構成ID用DATA
		WedgeDataRecord data = null;					//構成ID用DATAのレコード
		WedgeRecord tmpRecord = pm.data.getObject("CS","CS_FRAME");					// テンポDATA名前（登録用）
		WedgeDataRecord tmpRecord_data = null;		// テンポDATA（登録用）
		String tmpID = "";				   // 構成ID（マイナス）
		String tmpLname = "";
		String tmpPname = "";

		try {

			// Scans rows in index order. Long.parseLong throws NumberFormatException for a
			// non-numeric ID, and that ends execute.
			for(int i=0; i<tree.getSize(); i++)
			{
				data = tree.getObject(i);
				tmpID = data.getObject("ID").getValue();

				if (Long.parseLong(tmpID) < 0)
				{
					tmpLname = WedgeMessage.getToolClientMessage("TCV0004");
					tmpPname = WedgeMessage.getToolClientMessage("TCV0005");

					data.getObject("LOGICAL_NAME").setValue(tmpLname);
					data.getObject("PHYSICAL_NAME").setValue(tmpPname);
					data.getObject("REVISION").setValue("0");

					// Only the first negative-ID row is named.
					break;
				}
			}
			// tmpID is the negative ID when one was found. Otherwise it is the last row's ID, or
			// "" when the tree is empty.
			tmpRecord_data = tmpRecord.append();

			tmpRecord_data.getObject("ID").setValue(tmpID);//CS_FRAME_TREEで構成IDを計算した
			tmpRecord_data.getObject("LOGICAL_NAME").setValue(WedgeMessage.getToolClientMessage("TCV0004"));
			tmpRecord_data.getObject("PHYSICAL_NAME").setValue(WedgeMessage.getToolClientMessage("TCV0005"));
			tmpRecord_data.getObject("REVISION").setValue("0");
			// 初期化
			((BaseCard)pm.component.get("card_FRAME_MANAGER")).refreshData(null);
			((BaseCard)pm.component.get("card_FRAME_MANAGER")).activate();
		}
		finally
		{
			tree = pm.data.getObject("CS_TREE","CS_FRAME_TREE");
			data = null;
			tmpRecord = pm.data.getObject("CS","CS_FRAME");
			tmpRecord_data = null;
			tmpID = null;
			tmpLname = null;
			tmpPname = null;
		}
	}

	public void setObject(Object[] obj)
	{
	}

	/**
	 * The rule passes no result back.
	 */
	public Object[] getObject()
	{
		return null;
	}
}
