/*
 * Execution hook that writes an INFO line to the client logger when a screen's execution list
 * starts and another when it ends. Each line starts with "[Debug]" and has the program name and
 * the timing string; the per-row hooks do nothing.
 */
package jp.ne.melrodex.wedge.pub.client.hook.debug;

import java.util.logging.Level;

import javax.swing.JComponent;

import jp.ne.melrodex.wedge.run.client.event.ClientToolKit;
import jp.ne.melrodex.wedge.run.client.event.ExecutionHookInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionListInterface;
import jp.ne.melrodex.wedge.run.interfaces.ClientManagerInterface;

/**
 * 実行デバッグ: 画面の実行定義の一覧の開始と終了をクライアントのログに書く
 */
public class DefaultDebugger implements ExecutionHookInterface {

	public void startUp(ExecutionListInterface list, JComponent comp, ClientManagerInterface clientManager) {
		ClientToolKit.getLogger().log(Level.INFO, "[Debug]" + clientManager.getProgramName() + " "
				+ ClientToolKit.getTimingString(list.getExecuteTiming()) + " start");
	}

	/**
	 * Left empty so that only the start and end of a list are logged, not each row.
	 */
	public void executeBefore(ExecutionInterface execution, int step, int phase) {
	}

	public void executeAfter(ExecutionInterface execution, int step, int phase) {
	}

	public void tearDown(ExecutionListInterface list, int step, ClientManagerInterface clientManager) {
		// The end line also carries the result string for the final step, so start and end lines
		// can be paired by program name and timing.
		ClientToolKit.getLogger().log(Level.INFO, "[Debug]" + clientManager.getProgramName() + " "
				+ ClientToolKit.getTimingString(list.getExecuteTiming()) + " end " + ClientToolKit.getResultString(step));
	}
}
