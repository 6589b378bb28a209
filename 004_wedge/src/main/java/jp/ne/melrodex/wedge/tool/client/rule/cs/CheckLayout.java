/*
 * Checks each CS_LAYOUT row and rejects the first row whose parent component is the row's own
 * component. On a failure it sets the message and selects that row in the layout manager card;
 * otherwise it sets status 0. getObject reports the status as a Boolean.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

/**
 * レイアウトのチェックを行うルール。
 */

public class CheckLayout extends AbstractClientRule
{
	public CheckLayout()
	{
	}

	public void execute() throws Exception
	{
		WedgeRecord layouts = pm.data.getObject("CS","CS_LAYOUT");
		WedgeDataRecord target = null;
		WedgeDataRecord tmp = null;
		String errMessage = null;

		// Status stays 1 unless every row passes. With no catch block here, an exception leaves it
		// at 1 and passes to the caller.
		action.setStatus(1);

		try
		{
			int size = layouts.getSize();
			for( int index=0; index<size; ++index )
			{
				// firstObject resets the cursor on the first pass; nextObject advances it
				// afterwards.
				tmp = (index==0) ? layouts.firstObject() : layouts.nextObject();

				//チェック１：「親コンポーネント」が自身のコンポーネントではないか？
				errMessage = check1(tmp);
				if( errMessage != null )
				{
					action.setMessage(errMessage);
					target = tmp;
					break;
				}
			}

			if( target != null )
			{
				BaseCard card = (BaseCard )pm.component.get("card_LAYOUT_MANAGER");
				card.activate();
				card.getFirstTable().setSelectedRow(target);
				target = null;
			}
			else
			{
				action.setStatus(0);
			}
		}
		finally
		{
			layouts = null;
			target = null;
			tmp = null;
			errMessage = null;
		}
	}

	/**
	 * CHECK1：「親コンポーネント」が自身のコンポーネントではないか？
	 */
	private String check1(WedgeDataRecord layout)
	{
		String compoID = layout.getObject("COMPONENT_ID").getValue();
		String parentID = layout.getObject("PARENT_COMPONENT").getValue();

		// An exact string match fails the row. Example: COMPONENT_ID "12" with PARENT_COMPONENT
		// "12" gives TCE0056.
		if( compoID.equals(parentID) )
		{
			return WedgeMessage.getToolClientMessage("TCE0056");
		}
		return null;
	}

	public void setObject(Object[] obj)
	{
	}

	/**
	 * TRUE only when execute finished with status 0.
	 */
	public Object[] getObject()
	{
		Object[] obj = new Object[1];
		if( action.getStatus() == 0 )
		{
			obj[0] = Boolean.TRUE;
		}
		else
		{
			obj[0] = Boolean.FALSE;
		}
		return obj;
	}
}
