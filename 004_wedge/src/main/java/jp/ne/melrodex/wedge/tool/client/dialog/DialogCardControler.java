package jp.ne.melrodex.wedge.tool.client.dialog;

import jp.ne.melrodex.wedge.tool.client.controler.DefaultCardControler;

/**
 * ダイアログのためのカードに対するコントロールクラス
 *
 */
public class DialogCardControler extends DefaultCardControler implements DialogCardListener{


	/**
	 *	okButtonClicked
	 * @param pm DialogManager
	 */
	public void okButtonClicked(DialogManager pm){
		((ControlDialog) pm).closeDialog(true);
	}

	/**
	 *	cancelButtonClicked
	 * @param pm DialogManager
	 */
	public void cancelButtonClicked(DialogManager pm){
		((ControlDialog) pm).closeDialog(false);
	}

}
