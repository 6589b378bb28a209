/*
 * Validates every CS_COMPONENT record and, on the first failure, opens the component manager card
 * with that record selected. A button-group component passes only if some CS_GROUP_D row refers to
 * its ID. execute leaves action status at 1 on failure and sets 0 on success; getObject reports
 * that status as a Boolean.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class CheckCOMPONENT
	extends AbstractClientRule
{
	public void execute() throws Exception
	{
		WedgeRecord allRec = pm.data.getObject("CS", "CS_COMPONENT");
		WedgeDataRecord rec = null;
		int allRecNum;

		action.setStatus(1);

		try
		{
			//チェック
			allRecNum = allRec.getSize();
			for(int i=0; i < allRecNum; i++)
			{
				rec = allRec.getObject(i);
				String buffMessage = check1(rec);
				if(buffMessage != null)
				{
					action.setMessage(buffMessage);
					break;
				}
				// Cleared after each passing record, so rec is non-null after the loop only when a
				// check failed.
				rec = null;
			}

			if(rec !=null)
			{
				BaseCard baseCard = (BaseCard)pm.component.get("card_COMPONENT_MANAGER");
				//表示
				baseCard.activate();
				//テーブル選択
				baseCard.getFirstTable().setSelectedRow(rec);
				baseCard = null;
				rec = null;
				return;
			}

			action.setStatus(0);
		}
		finally
		{
			allRec = null;
			rec = null;
		}
	}

	private String check1(WedgeDataRecord baseRec)
	{
		String buffer = null;

		// Components of any other base class pass without a lookup.
		if(!baseRec.getObject("BASECLASS_TYPE").getValue().equals("COMPONENT_BUTTONGROUP"))
		{
			return buffer;
		}
		//TCE0057
		buffer = WedgeMessage.getToolClientMessage("TCE0057");

		//ButtonGroup_D
		WedgeRecord gDRec = pm.data.getObject("CS", "CS_GROUP_D");
		WedgeDataRecord gDRow = null;
		//ID
		String searchID = baseRec.getObject("ID").getValue();
		int countD = gDRec.getSize();
		int iD;
		for(iD=0; iD < countD; iD++)
		{
			gDRow = gDRec.getObject(iD);
			if(gDRow.getObject("COMPONENT_ID").getValue().equals(searchID))
			{
				buffer = null;
				break;
			}
			gDRow = null;
		}
		gDRec = null;
		gDRow = null;
		return buffer;
	}

	public void setObject(Object[] o)
	{
	}

	/**
	 * Status 0 maps to TRUE, any other status to FALSE.
	 */
	public Object[] getObject()
	{
		Object[] o = new Object[1];
		if(action.getStatus() == 0)
		{
			o[0] = Boolean.TRUE;
		}
		else
		{
			o[0] = Boolean.FALSE;
		}
		return o;
	}
}
