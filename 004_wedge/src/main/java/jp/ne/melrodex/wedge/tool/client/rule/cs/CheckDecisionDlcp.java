/*
 * Checks that each CS_DECISION_DLCP record sets exactly one of DC_ID, SRULE_ID and CALL_STRAN_ID.
 * Status is set to 1 first and lowered to 0 at the end. On the first failing record the decision
 * type manager card opens, the parent CS_DECISION_TYPE row is selected in the first table and the
 * failing detail row in table 1, and execute returns with status still 1. getObject turns status 0
 * into TRUE.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class CheckDecisionDlcp
	extends AbstractClientRule
{
	public void execute() throws Exception
	{
		WedgeRecord allRec = pm.data.getObject("CS", "CS_DECISION_DLCP");
		WedgeDataRecord rec = null;
		int allRecNum;

		action.setStatus(1);

		try
		{
			//チェック
			allRecNum = allRec.getSize();
			for(int i=0; i < allRecNum; i++)
			{
				if(i == 0)
				{
					rec = allRec.firstObject();
				}
				else
				{
					rec = allRec.nextObject();
				}

				String buffMessage = check1(rec);
				if(buffMessage != null)
				{
					action.setMessage(buffMessage);
					break;
				}
				// Cleared on each pass, so rec stays set only for the record that failed.
				rec = null;
			}

			if(rec !=null)
			{
				BaseCard baseCard = (BaseCard)pm.component.get("card_DECISION_TYPE_MANAGER");
				//表示
				baseCard.activate();
				//スクリーン判定をテーブル選択
				String parentID = rec.getObject("DECISION_TYPE_ID").getValue();
				WedgeRecord parentList = pm.data.getObject("CS", "CS_DECISION_TYPE");
				WedgeDataRecord parentRec = null;
				int parentCount = parentList.getSize();
				// The parent is the CS_DECISION_TYPE record whose ID equals the detail's
				// DECISION_TYPE_ID; parentRec is nulled after each miss, so it stays null when
				// none matches and a message is printed instead of selecting rows.
				for(int i=0; i < parentCount; i++)
				{
					if(i==0)
					{
						parentRec = parentList.firstObject();
					}
					else
					{
						parentRec = parentList.nextObject();
					}
					if(parentRec.getObject("ID").getValue().equals(parentID))
					{
						break;
					}
					parentRec = null;
				}

				if(parentRec != null)
				{
					baseCard.getFirstTable().setSelectedRow(parentRec);
					//明細をテーブル選択
					baseCard.getTable(1).setSelectedRow(rec);
					return;
				}
				else
				{
					//この場合、上位にスクリーン判定がないことになるので
					//エラーを出す
					System.out.println(WedgeMessage.getToolClientMessage("TCD0003") + " ID=" + rec.getObject("ID").getValue()+" parentID="+
									   rec.getObject("DECISION_TYPE_ID").getValue());
				}
				baseCard = null;
				parentRec =null;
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

		String[] val = new String[] {"DC_ID", "SRULE_ID", "CALL_STRAN_ID"};

		// Counts fields with a non-empty value: DC_ID "A", SRULE_ID "" and CALL_STRAN_ID "B" give
		// 2 and message TCE0033, all three empty give 0 and TCE0034, and exactly one gives null,
		// meaning the record passes.
		int setCount = 0;
		int valCount = val.length;
		for(int i=0; i < valCount; i++)
		{
			String str = baseRec.getObject(val[i]).getValue();
			if(str != null && str.length() > 0)
			{
				setCount++;
			}
			val[i] = null;
			str = null;
		}
		val = null;

		if(setCount != 1)
		{
			if(setCount > 1)
			{
				//TCE0033
				buffer = WedgeMessage.getToolClientMessage("TCE0033");
			}
			else
			{
				//TCE0034
				buffer = WedgeMessage.getToolClientMessage("TCE0034");
			}
		}
		return buffer;
	}

	public void setObject(Object[] o)
	{
	}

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
