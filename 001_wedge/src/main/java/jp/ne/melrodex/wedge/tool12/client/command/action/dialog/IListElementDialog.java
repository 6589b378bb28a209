/*
 * Defines selection dialogs: action shows the dialog and waits until it closes, after which
 * getSelectedElement returns the chosen elements as a list, and dispose releases the dialog.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.dialog;

import java.awt.event.ActionEvent;

import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * 要素を選んでリストで返すダイアログ。
 */
public interface IListElementDialog {

	public void setProgramManager(IProgramManager pm);

	public IProgramManager getProgramManager();

	/** ダイアログを表示し、閉じるまで待つ */
	public void action(ActionEvent e);

	/** 選ばれた要素(null ではない) */
	public ListElement getSelectedElement();

	public void dispose();
}
