/*
 * Sets up a newly created frame. It finds the first CS_FRAME_TREE row whose ID is negative and
 * gives it the default names from messages TCV0006 and TCV0007 and REVISION "0". It then appends a
 * CS_FRAME row with the same ID and defaults. Finally the card_FRAME_MANAGER card is refreshed
 * with a null record and activated.
 */
package jp.ne.melrodex.wedge.tool.client.rule.htmlamc;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class CreateAfterRule extends AbstractClientRule{
    public CreateAfterRule() {
    }

    public void setObject(Object[] objs) {
    }

    public Object[] getObject() {
        return null;
    }

    public void execute() throws Exception {
	      WedgeDataRecord    curRec    = null;
	      String               dataID    = "";
	      String               dataLName = null;
	      String               dataPName = null;
	
	WedgeRecord wFrame_TreeRecord = null;
	WedgeRecord wFrameRecord = null;
	WedgeDataRecord wDataRecord = null;
	
	try{
		wFrame_TreeRecord = pm.data.getObject("HTMLAMC_TREE","CS_FRAME_TREE");
		wFrameRecord = pm.data.getObject("HTMLAMC","CS_FRAME");
		
		//新規（負のID）の行を探して初期値を設定する
		for (int i = 0; i < wFrame_TreeRecord.getSize(); i++) {
	
	              curRec = wFrame_TreeRecord.getObject(i);
	              dataID = curRec.getObject("ID").getValue();
	              // IDs are parsed as long, so a non-numeric ID throws NumberFormatException out
	              // of execute. The loop stops at the first negative ID; for example, rows with
	              // IDs 5, -1 and -2 select -1.
	              if (Long.parseLong(dataID) < 0) {
			dataLName = WedgeMessage.getToolClientMessage("TCV0006");
			dataPName = WedgeMessage.getToolClientMessage("TCV0007");
			curRec.getObject("LOGICAL_NAME").setValue(dataLName);
			curRec.getObject("PHYSICAL_NAME").setValue(dataPName);
			curRec.getObject("REVISION").setValue("0");
		break;
	              }
	           }
		
			//append first data.
		wDataRecord = wFrameRecord.append();

		wDataRecord.getObject("ID").setValue(dataID);
		wDataRecord.getObject("LOGICAL_NAME").setValue(WedgeMessage.getToolClientMessage("TCV0006"));
		wDataRecord.getObject("PHYSICAL_NAME").setValue(WedgeMessage.getToolClientMessage("TCV0007"));
		wDataRecord.getObject("REVISION").setValue("0");

		//DisplayCard&effect
		((BaseCard)pm.component.get("card_FRAME_MANAGER")).refreshData(null);
		((BaseCard)pm.component.get("card_FRAME_MANAGER")).activate();
	
	}finally{
		wFrame_TreeRecord = null;
		wFrameRecord = null;
		dataID = null;
	}
}
}
