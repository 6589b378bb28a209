/*
 * Modal dialog whose closing skips the unload step: every event that passes the close-operation
 * check goes to the base handler with unloadExecute false, so the manager's unLoad is never asked
 * and cannot cancel the close.
 */
package jp.ne.melrodex.wedge.run.client.frame;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.WindowConstants;

import jp.ne.melrodex.wedge.run.client.control.Manager;

/**
 * WEDGE Dialogの親クラス
 * モーダルで、閉じる時はアンロードを処理しない
 */
public class DialogModalQuitOnClose extends DialogModal {

	/**
	 * @param manager
	 * @param frame
	 */
	public DialogModalQuitOnClose(Manager manager, Frame frame) {
		super(manager, frame);
	}

	/**
	 * @param manager
	 * @param dialog
	 */
	public DialogModalQuitOnClose(Manager manager, Dialog dialog) {
		super(manager, dialog);
	}

	public void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			// A closing event stops here, before any base handling, while the close operation is
			// DO_NOTHING_ON_CLOSE.
			if (this.getDefaultCloseOperation() == WindowConstants.DO_NOTHING_ON_CLOSE) {
				return;
			}
		}
		
		//クローズ時、アンロードは処理しない
		processWindowEvent(e, false);
	}

}
