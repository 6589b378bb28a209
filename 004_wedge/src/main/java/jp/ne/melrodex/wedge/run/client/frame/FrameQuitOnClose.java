/*
 * Frame form of the base frame whose window events reach the shared handler with unloadExecute
 * false, so a close goes ahead without calling the manager's unLoad; the status position goes
 * straight to the base constructor.
 */
package jp.ne.melrodex.wedge.run.client.frame;

import java.awt.event.WindowEvent;

import javax.swing.WindowConstants;

import jp.ne.melrodex.wedge.run.client.control.Manager;

/**
 * WEDGE Frameの親クラス
 * 閉じる時は、アンロードせずに、クローズ処理を行う
 */
public class FrameQuitOnClose extends WedgeFrame {

	/**
	 * コンストラクタ
	 * @param manager	Managerクラス
	 * @param statusPosition ステータス行の位置
	 */
	public FrameQuitOnClose(Manager manager, String statusPosition) {
		super(manager, statusPosition);
	}

	/**
	 * ウインドウイベント クローズ時はアンロードしない
	 */
	public void processWindowEvent(WindowEvent e) {
		// Close requests stop here while DO_NOTHING_ON_CLOSE is set, so none of the closing steps
		// run.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			if (this.getDefaultCloseOperation() == WindowConstants.DO_NOTHING_ON_CLOSE) {
				return;
			}
		}

		//クローズ時、アンロードは処理しない
		processWindowEvent(e, false);
	}
}
