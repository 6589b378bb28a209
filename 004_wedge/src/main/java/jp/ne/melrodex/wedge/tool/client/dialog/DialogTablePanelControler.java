/*
 * Table controller for the dialog's upper table. A row click copies the record into the manager's
 * current XML under the current record name plus 2, for example item becomes item2.
 * Single-selection dialogs then close; multi-selection dialogs enable OK and refresh the lower
 * table.
 */
package jp.ne.melrodex.wedge.tool.client.dialog;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.tool.client.controler.DefaultTablePanelControler;

/**
 * TablePanel 右パネルのテーブルイベントコントロールを担当するクラス
 */
public class DialogTablePanelControler extends DefaultTablePanelControler{
	DialogMainPanel view = null;
	DialogManager pm = null;

	public void initialize(DialogManager pm) {
		this.pm = pm;
		this.view = (DialogMainPanel)pm.component.get("main");
	}
	public void rowSelectionChanged(WedgeDataRecord old , WedgeDataRecord current) {
		//テーブルの行をクリックした時に処理を実行する場合は、ここの処理を適切に変更する
	}
	
	/**
	 * OK is enabled before all rows are moved down.
	 */
	public void allDown() {
		okButtonEnabled();
		super.allDown();
	}
	public void rowClicked(WedgeDataRecord current) {
	
		((ControlDialog)pm).copyDataForRecord(pm.curXmlName, pm.curRecordName + "2", current);
		
		if(((ControlDialog)pm).PaternType.equals("SINGLE")){
			((ControlDialog)pm).closeDialog(true);
		} else {
			okButtonEnabled();
			((ControlDialog)pm).setBottomTableData();
			
		}

	}
	
	public void okButtonEnabled() {
		((DialogCard)(pm.component.get("card_dialog_card"))).getOkButton().setEnabled(true);
	}	
	
}
