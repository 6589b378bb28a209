/*
 * Handles the dialog's events: menu code 7 closes the dialog, 100 resets the manager data and 11
 * opens the search dialog; the up-folder button moves the tree up one level, and window activation
 * either focuses the search field or sets up the split. setView and initialize must both run
 * before any event arrives, since every handler uses view or pm.
 */
package jp.ne.melrodex.wedge.tool.client.dialog;

import jp.ne.melrodex.wedge.tool.client.base.BaseMenuItem;

public class DialogMainPanelControler implements DialogMainPanelListener {

	DialogMainPanel view = null;
	DialogManager pm = null;

	public DialogMainPanelControler() {
	}

	public void setView(DialogMainPanel view) {
		this.view = view;
	}

	public void initialize(DialogManager pm) {
		this.pm = pm;
	}
	public void menuClicked(BaseMenuItem item, int menuCode) {

		//ここでは、メニューのAction処理を実行する

		switch(menuCode) {
		case 7:
			view.systemExit();
			break;
		case 100:
			((ControlDialog)pm).resetManagerData();
			break;
			
		case 11:


			ControlDialog fd;

			// The search dialog is created once, given ExecMode 6 and cached in FindDialog; later
			// find requests reuse it.
			if(((ControlDialog)pm).FindDialog==null){
				fd = new ControlDialog(pm.desktop,((ControlDialog)pm).ReadWedgeData);
				((ControlDialog)pm).FindDialog = fd;
				fd.ExecMode = 6;
			}else{
				fd = (ControlDialog)((ControlDialog)pm).FindDialog;
			}

			fd.ExecuteDialog(pm);

			break;

		default:
		
		}
	}
	
	 public void upFolderButtonClicked(){
			view.left.upPath();			
	 }
	 public void windowActivated(){
		try{
		 if(pm.DialogType.equals("FIND")){
			SearchConditionCard Scard = view.getActiveSearchConditionCard();
			if(Scard!=null)	 Scard.setFocusForTxtSearchFilter();
		 }else{

		    view.splitInit();


		 }
		}catch(Exception ex){
	
		}
	 }

	
}
