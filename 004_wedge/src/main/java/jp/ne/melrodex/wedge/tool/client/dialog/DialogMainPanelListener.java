/*
 * Callbacks DialogMainPanel sends to its registered controllers, plus setView and initialize to
 * wire them to the view and manager.
 */
package jp.ne.melrodex.wedge.tool.client.dialog;

import jp.ne.melrodex.wedge.tool.client.base.BaseMenuItem;

/**
 * MainPanelラスナーインタフェース
 *
 */
public interface DialogMainPanelListener {
	void setView(DialogMainPanel view);
	void initialize(DialogManager pm);

	 void menuClicked(BaseMenuItem item, int menuCode);


	void upFolderButtonClicked();

	void windowActivated();

}
