/*
 * Reloads the program data behind the HTMLAMC screen and refreshes the active card. If the frame
 * ID parses to a negative number, it sets status 1 and a tool-client message and stops. If there
 * are unsaved changes, it shows the save yes/no dialog, and an answer of "NO" sets status 2 and
 * returns. Otherwise TRAN_SELECT_PROGRAM runs, and the active card of card_MANAGER is refreshed
 * with the first CS_FRAME record.
 */
package jp.ne.melrodex.wedge.tool.client.rule.htmlamc;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.component.card.ManagerCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class RefreshHTMLAMC extends AbstractClientRule {

	public void execute() throws Exception {
		try {
			// ----------------------------------------------------------------------
			// 新規追加可能かどうか確認
			// ----------------------------------------------------------------------
			WedgeRecord recordFrame = pm.data.getObject("HTMLAMC","CS_FRAME");
			WedgeDataRecord frame = recordFrame.firstObject();
			WedgeData idData = frame.getObject("ID");
			String id = idData.getValue();
			// A non-numeric ID throws NumberFormatException here. The catch below only prints it,
			// and no status is set.
			long idValue = Long.parseLong(id);
			
			if ( idValue < 0 ) {
				// minus値のときの処理
                action.setStatus(1);
                action.setMessage(WedgeMessage.getToolClientMessage("TCE0065"));
				return;
			}
			
			// ----------------------------------------------------------------------
			// セーブ済みかどうか確認
			// ----------------------------------------------------------------------
			if(pm.isModified()){
				// The dialog is shown only when there are unsaved changes. Any answer other than
				// "NO" goes on to reload the data.
				if (ProgramManager.dialog.show("TYPE_SAVE_YESNO").equals("NO")){
					// NO の時何もしないでreturn
					action.setStatus(2);
					return;				
				}
			}	
			
			// ----------------------------------------------------------------------
			// データの再取得
			// ----------------------------------------------------------------------
			pm.executeTransaction("TRAN_SELECT_PROGRAM");

			// カードの更新
			ManagerCard card = (ManagerCard)pm.component.get("card_MANAGER");
			if (card.getActiveCard() != null){
				// The CS_FRAME record is looked up again after the transaction instead of reusing
				// frame from above, so the card gets what the transaction left there. Without an
				// active card, nothing is refreshed.
				card.getActiveCard().refreshData(pm.data.getObject("HTMLAMC","CS_FRAME").firstObject());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setObject(Object[] objects) {
	}

	public Object[] getObject() {
		Object[] result = new Object[1];
		if (action.getStatus() == 0)
			result[0] = Boolean.TRUE;
		else
			result[0] = Boolean.FALSE;
		return result;
	}

}
