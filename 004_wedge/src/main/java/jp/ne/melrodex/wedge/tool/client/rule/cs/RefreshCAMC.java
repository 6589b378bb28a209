/*
 * Reloads the program data by running TRAN_SELECT_PROGRAM, then redraws the active card of
 * card_MANAGER with the first CS_FRAME record.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.component.card.ManagerCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

/**
 * CAMC を再表示します。
 */
public class RefreshCAMC extends AbstractClientRule
{
    public void execute() throws Exception
    {
		
		try
		{
			// A negative frame ID ends the rule with status 1 before any prompt or reload.
			if (Long.parseLong(pm.data.getObject("CS", "CS_FRAME").firstObject().getObject("ID").getValue()) < 0)
			{
				action.setStatus(1);
				action.setMessage(WedgeMessage.getToolClientMessage("TCE0059"));
				return;		
			}
			// With modified data the user is asked first, and a NO answer ends the rule with
			// status 2 and no reload; unmodified data reloads without asking.
			if (pm.isModified() && ProgramManager.dialog.show("TYPE_SAVE_YESNO").equals("NO"))
			{
				action.setStatus(2);
				return;
			}
			pm.executeTransaction("TRAN_SELECT_PROGRAM");
			ManagerCard card = ((ManagerCard)pm.component.get("card_MANAGER"));
			
			if (card.getActiveCard() != null) {card.getActiveCard().refreshData(pm.data.getObject("CS", "CS_FRAME").firstObject());}
		}
		finally
		{
		}
    }
 
	/**
	 * RuleLoaderから渡されたオブジェクトを受け取ります。このルールでは使用しません。
	 */
	public void setObject(Object[] param)
	{
		return;
	}
 
	/**
	 * CAMCから外部のルールへ渡す object を取得します。ルールの実行状態を
	 * Boolean で返します。
	 */
	public Object[] getObject()
	{
		Object[] param =new Object[1];
		
		// Only status 0 yields TRUE, so both the negative ID case and a NO answer report FALSE.
		if (action.getStatus() == 0) {
			param[0] = Boolean.TRUE;
		} else {
			param[0] = Boolean.FALSE;
		}
		return param;
	}
}
