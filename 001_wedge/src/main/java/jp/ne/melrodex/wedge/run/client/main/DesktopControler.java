/*
 * Turns clicks on the desktop's menu items and tool buttons into frame executions: actionPerformed
 * hands the item's action command, with the Desktop and three nulls, to FrameExecuter.execute.
 * Tool buttons also register it as a focus listener, and gaining focus clears the character
 * subsets of the desktop's input context. When Managers.IS_DETAIL_DEBUG is set, the constructor
 * also starts a timer that shows memory use in the desktop title.
 */
package jp.ne.melrodex.wedge.run.client.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.executer.FrameExecuter;

public final class DesktopControler implements ActionListener, FocusListener {

	//Desktop
	private Desktop desktop = null;

	//Manager
	private Managers managers = null;

	/**
	 * コンストラクタ
	 *
	 * @param desktop デスクトップ
	 * @param managers Managers
	 */
	public DesktopControler(Desktop desktop, Managers managers) {
		//Desktop
		this.desktop = desktop;

		//Manager
		this.managers = managers;

		//Memoryフリーサイズの観測Timer
		if (Managers.IS_DETAIL_DEBUG) {
			//Memoryフリーサイズの観測Timer
			javax.swing.Timer timer2 = new javax.swing.Timer(500, new FreeMemoryTimer());
			// The Swing timer fires on the event dispatch thread every 500 ms; no reference to it
			// is kept, so this class never stops it.
			timer2.start();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		//アクションコマンドの取得
		String command = e.getActionCommand();

		//カスタムコマンドの実行
		FrameExecuter.execute(desktop, command, null, null, null);
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
	 */
	public void focusGained(FocusEvent e) {
		//フレーム移動でIMEを無効にする為
		ComponentConstant.setCharacterSubsets(desktop.getInputContext(), null);
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
	 */
	public void focusLost(FocusEvent e) {
	}

	//**************************************************************************************
	//**************************　Desktop更新タイマー
	//**************************************************************************************
	/**
	 * Desktop更新タイマー
	 */
	class FreeMemoryTimer implements ActionListener {

		/*
		 * (非 Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent evt) {
			// Any Throwable is swallowed, so a failed update leaves the title as it was and the
			// timer keeps firing.
			try {
				//使用メモリサイズをタイトルに表示
				long free = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
				// The local named free holds used bytes, total minus free: with 64000000 total and
				// 16000000 free the title reads UsedMemory=48000000/64000000.
				desktop.setTitle("UsedMemory=" + free + "/" + Runtime.getRuntime().totalMemory());
			} catch (Throwable th) {
			}
		}
	}
}
