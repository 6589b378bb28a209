/*
 * Shows the details behind the selected row's DATA_D_ID in an information dialog. It appends a
 * query row to the COMMON ID record and stores the selected DATA_D_ID there. It then runs the
 * TRAN_COMMON_DAT_DATA_D action through a temporary action list, and passes the first row of the
 * resulting COMMON DAT_DATA_D record to the dialog.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import java.util.Vector;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.ActionList;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.dialog.InfomationDialog;

/**
 * 選択されたデータのDATA_D_IDから
 * DATA_Dを取得し情報ダイアログに表示する<br>
 */
public class ShowDataInfomation extends AbstractTablePanelAfterRule {
	
    /**
     * 選択されたデータのDATA_D_IDから<br>
     * DATA_Dを取得し情報ダイアログに表示する<br>
     * @exception Exception
     */
	public void execute() throws Exception {
		
		String xmlFile = "COMMON"; 
		WedgeRecord xmlRecord = pm.data.getObject(xmlFile,"ID");
		
		if(xmlRecord == null){
			Debug.printInfo("[RULE]ShowDataInfomation:xml=" + xmlFile + ",record=IDのデータが存在しませんでした。",2);
			return;
		}
		
		WedgeDataRecord queryWedgeDataRecord = xmlRecord.append();
		
		// 選択された項目のDATA_D_IDを取得する
		WedgeData wData = dataRecord.getObject("DATA_D_ID");
		// The query row has already been appended when this return happens.
		if(wData == null){
			Debug.printInfo("[RULE]ShowDataInfomation:選択データにDATA_D_IDのデータが存在しませんでした。",2);
			return;
		}
		
		queryWedgeDataRecord.getObject("ID").setValue(wData.getValue());

		String actionId="TRAN_COMMON_DAT_DATA_D";
		ActionList al = pm.createActionList();
		al.clear();
		// The list is removed from the program manager right after it runs, so it serves this one
		// query only.
		al.addAction(2,actionId,null);
		al.execute();
		pm.removeActionList(al);
		al = null;
		
		Vector v = new Vector();
		WedgeRecord wRec= pm.data.getObject("COMMON","DAT_DATA_D");
		WedgeDataRecord wDatRec=wRec.getObject(0);

		// Seventeen column titles, handed to the dialog along with the fetched row.
		String[] titleText={"論理名","物理名","ID","行","メモ","タイプ","長さ","少数以下","初期値","省略","ENUM","最大値","最小値","親_ID","親_論理名","親_物理名","親_メモ"};

		InfomationDialog dialog = new InfomationDialog();
		dialog.setTitle(WedgeMessage.getToolClientMessage("TCT0008"));
		dialog.setTitleText(titleText);
		dialog.setData(wDatRec);
		dialog.show();

		dialog = null;

		wDatRec = null;
		wRec = null;
		v = null;

		al = null;

		wData = null;
		queryWedgeDataRecord = null;
		xmlRecord = null;
		
	}	
	
}
