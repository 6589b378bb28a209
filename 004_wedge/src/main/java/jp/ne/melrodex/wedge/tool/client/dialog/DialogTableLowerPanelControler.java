/*
 * Table controller for the dialog's lower table: after clearing all rows or a delete, it disables
 * the OK button of the dialog card when no rows are left. initialize must run first to set pm and
 * view.
 */
package jp.ne.melrodex.wedge.tool.client.dialog;

import jp.ne.melrodex.wedge.tool.client.controler.DefaultTablePanelControler;

/**
 * TableLowerPanel 右パネルのテーブルイベントコントロールを担当するクラス
 */
public class DialogTableLowerPanelControler extends DefaultTablePanelControler{
	DialogMainPanel view = null;
	DialogManager pm = null;

	public void initialize(DialogManager pm) {
		this.pm = pm;
		this.view = (DialogMainPanel)pm.component.get("main");
	}
	public void allClearForDialog() {
		super.allClearForDialog();
		this.setOkButtonEnabled();
	}
	public void deleteAfter() {
		super.deleteAfter();
		this.setOkButtonEnabled();
	}
	
	public void setOkButtonEnabled(){
		if (tablePanel.getTable().getRowCount() == 0) {
			((DialogCard)(pm.component.get("card_dialog_card"))).getOkButton().setEnabled(false);
			return;
		}
	}
	
}
