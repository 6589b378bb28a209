/*
 * Dialog left modeless, as JDialog's owner constructors create it, whose window events reach the
 * base handler with unloadExecute false, so closing never calls the manager's unLoad.
 */
package jp.ne.melrodex.wedge.run.client.frame;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.WindowConstants;

import jp.ne.melrodex.wedge.run.client.control.Manager;

/**
 * WEDGE Dialogの親クラス
 * モーダルではなく、閉じる時はアンロードを処理しない
 */
public class DialogQuitOnClose extends WedgeDialog {

	public DialogQuitOnClose(Manager manager, Frame frame) {
		super(manager, frame);
	}
	
	public DialogQuitOnClose(Manager manager, Dialog dialog) {
		super(manager, dialog);
	}
	
	public void processWindowEvent(WindowEvent e) {
		// A closing event is ignored outright while the close operation is DO_NOTHING_ON_CLOSE.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			if (this.getDefaultCloseOperation() == WindowConstants.DO_NOTHING_ON_CLOSE) {
				return;
			}
		}
		
		//クローズ時、アンロードは処理しない
		processWindowEvent(e, false);
	}
	
}
