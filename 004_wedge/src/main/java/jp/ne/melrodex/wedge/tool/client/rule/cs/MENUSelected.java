/*
 * Loads the detail rows of the selected menu: the MENU_H_ID of the selected table row is stored in
 * a new CS_WORK MENU_ID record, then TRAN_SELECT_MENU_D is run.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.tool.client.rule.AbstractSynchroRule;

/**
 * 選択されたメニューの明細を取得するクラス。
 */
public class MENUSelected extends AbstractSynchroRule{

    public void execute() throws Exception
    {
        String tmlMenuHId = "";
        
       	try
		{
			tmlMenuHId = table.getTable().getSelectedRecord().getObject("MENU_H_ID").getValue();
			pm.data.getObject("CS_WORK", "MENU_ID").append().getObject("ID").setValue(tmlMenuHId);
			pm.executeTransaction("TRAN_SELECT_MENU_D");
		} catch (Exception e)
		{
        		// Failures are only printed; the action status is not changed.
        		e.printStackTrace();
        } finally
		{
			tmlMenuHId = null;		
		}
		
    }
}
