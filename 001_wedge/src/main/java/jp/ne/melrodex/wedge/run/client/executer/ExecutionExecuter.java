/*
 * Runs the Execution rows attached to an event one after another and returns the last result code.
 * execute returns early on an empty or fully disabled list; otherwise it marks the manager as
 * executing, shows a wait cursor and delegates to runExecutions. Afterwards it logs the elapsed
 * time, restores cursor and focus, notifies the current component and clears the manager's per-run
 * fields. runExecutions reads each result code to skip rows, stop, or close the frame or the whole
 * application. setFocus moves focus to a component or to the next focusable one.
 */
package jp.ne.melrodex.wedge.run.client.executer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.KeyboardFocusManager;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.JComponent;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.control.log.TimeLogRecord;
import jp.ne.melrodex.wedge.run.client.data.Execution;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;
import jp.ne.melrodex.wedge.run.client.library.ComponentLibrary;

public final class ExecutionExecuter implements ExecutionConstant{//イベントのExection設定毎に実行結果を設定
	public static int execute(Vector executions, Manager manager, boolean hasFile){
		Vector nowExecutions = null;//Executionコンポーネントの当該イベントの Vector
		Execution execution = null;//ある Execution コンポーネントに相当するExecutionTable の一行
		int result = 1;//ExecutionTable の当該行の実行結果
		long startTime = System.currentTimeMillis();//開始時刻

		// Set before the early returns below, which return 1 without reaching the clearing at the
		// end.
		manager.executeExecutions = executions;

		ExecutableInterface executable = null;
		if (manager.getCurrentComponent() instanceof ExecutableInterface) {
			executable = (ExecutableInterface)manager.getCurrentComponent();
		}
		Cursor oldCursor = null;
		if (manager.getFrame() != null) {
			oldCursor = manager.getFrame().getCursor();
		}

		if (executions == null) {
			return 1;
		}

		int executeCount = executions.size();
		if (executeCount == 0) {
			return 1;
		}

		// Without at least one enabled row the run returns 1 and leaves focus and cursor alone;
		// for example, three rows that are all disabled run nothing.
		boolean hasEnableExecute = false;
		for (int loop = 0; loop < executeCount; loop++) {
			execution = (Execution)executions.get(loop);

			if (execution.isEnable()) {
				hasEnableExecute = true;
				break;
			}
		}
		if (!hasEnableExecute) {
			return 1;
		}


		try{
			// 実行フラグON
			manager.setExecuting();

			// フォーカスコンポーネントをクリア（タイミング 1, 5, 7, 8 は除く）
			if (manager.getManagers().getConfig().isFocus_ExecuteStartClear()
			 && manager.getExecuteTiming() != 1
			 && manager.getExecuteTiming() != 5
			 && manager.getExecuteTiming() != 7
			 && manager.getExecuteTiming() != 8
			) {
				KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
			}

			if (manager.getFrame() != null) {
				manager.getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			}

			// ExecutionTable に連なる行を実行
			result = runExecutions(executions,manager);

		}catch (Throwable ex) {//例外処理
			if (manager != null) {
				// システムエラーを出力
				manager.setFatalError(
					WedgeMessage.getThrowableMessage(
						ex.getClass().getName(), null, ex), ex);
			}
		}

		// 実行フラグOFF
		manager.setUnExecuting();

		TimeLogRecord logRecord =
			new TimeLogRecord(Level.FINER, "Execution", (System.currentTimeMillis() - startTime));

		if (manager != null && manager.executeItem != null) {
			logRecord.setTargetName(manager.executeItem.toString());
		}
		if (manager != null) {
			logRecord.setEventName(manager.getTiming(manager.executeTiming));
		}
		if (Managers.log != null) {
			Managers.log.write(logRecord);
		}

		if (manager != null && manager.getFrame() != null) {
			// Result codes 11 and 12 drop any pending next-focus item and put focus back on the
			// current component.
			if (result == 11 || result == 12) {
				// メニューの場合フォーカスを戻す
				manager.clearNextFocusItem();
				ExecutionExecuter.setFocus(manager.getContainer(), manager.getCurrentComponent());
			}

			// マウスカーソルを戻す
			manager.getFrame().setCursor(oldCursor);

			// executeCount is at least 1 here, so only a result of 2 suppresses the focus message.
			if (result != 2 && executeCount > 0) {
				manager.setCurrentFocusMessage();
			}

			if (executable != null) {
				executable.fireExecuteDone(result);
			}

			// These per-run fields are cleared only when a frame exists.
			manager.executeExecutions = null;
			manager.executeItem = null;
			manager.executeObject = null;
			manager.executeTiming = -1;
			nowExecutions = null;
			execution = null;
		}


		return result;
	}
	/**
	 * Returns the code of the last row examined. A SKIP is turned into OK before continuing, so it
	 * is never returned, and rows after a stop code are not run.
	 */
	public static int runExecutions(Vector executions, Manager manager) {//ExecutionTable に連なる行を実行
		int count = executions.size();
		Execution nowExcution = null;
		int skipCount = 0;
		int exeRslt = OK;

		for (int loop = 0; loop < count; loop++) {

			// Index and list are republished on each pass so the manager reflects the row being
			// run.
			manager.executeIndex = loop;
			manager.executeExecutions = executions;
			nowExcution = null;

			try{
				// A failed get leaves nowExcution null, and the row is passed over without
				// changing exeRslt.
				nowExcution = (Execution)executions.get(loop);
			}catch(Throwable ex){}

			if (nowExcution != null) {
				// While skipCount is positive a row is not executed but counts as OK, so its
				// next-focus item is still applied. For example, a skip count of 2 returned at row
				// 0 bypasses rows 1 and 2 and executes row 3.
				if (skipCount == 0) {
					exeRslt  = nowExcution.execute(executions, loop);
				} else {
					skipCount = skipCount - 1;
					exeRslt  = OK;
				}

				if (exeRslt == OK) {
					// 次のフォーカス項目の設定
					if (nowExcution.getNextItem() != null) {
						// A next item with no component is reported as error SHE0002 instead of
						// being focused, and the loop continues.
						if (nowExcution.getNextItem().getComponent() == null) {
							manager.setError(
								"SHE0002"
								, 3
								, nowExcution.getNextItem().getPhysicalName()
								, "", "", new RuntimeException());
						} else {
							manager.setNextFocusItem(nowExcution.getNextItem());
						}
					}
				} else if (exeRslt == ERROR
						|| exeRslt == STOP
						|| exeRslt == STOP_SELECT_ALL
						|| exeRslt == CANCEL) {
					break;
				} else if (exeRslt == SKIP) {
					// 指定数の行をスキップ
					skipCount = nowExcution.getSkipCount();
					exeRslt = OK;
					continue;
				} else if (exeRslt == SKIP_ALL) {
					break;
				} else if (exeRslt == FRAME_CLOSE) {
					// FRAME_CLOSE and FRAME_QUIT differ only in the flag passed to the frame's
					// closing handler; without a frame the loop just stops.
					if (manager.getFrame() != null) {
						manager.getFrame().processWindowEvent_Closing(true);
					}
					break;
				} else if (exeRslt == FRAME_QUIT) {
					if (manager.getFrame() != null) {
						manager.getFrame().processWindowEvent_Closing(false);
					}

					break;
				} else if (exeRslt == SYSTEM_EXIT) {
					manager.managers.terminate(true);
					break;
				} else if (exeRslt == SYSTEM_QUIT) {
					manager.managers.terminate(false);
					break;
				}

			}
		}

		return exeRslt;
	}
	/**
	 * コンポーネントにフォーカスを設定する。
	 * (キーボード操作でフォーカス設定できないコンポーネントは次のコンポーネント、
	 *  DefaultTableの場合はnowCellEditorを設定)
	 * @param container
	 * @param componet
	 */
	public static void setFocus(Container container, Component componet) {
		if (componet == null) {
			return;
		}

		// A disabled or hidden target is replaced by the component after it in the default
		// traversal order within container, which can be null.
		if (!componet.isEnabled() || !componet.isVisible()) {
			componet =
				KeyboardFocusManager.getCurrentKeyboardFocusManager().getDefaultFocusTraversalPolicy().getComponentAfter(container, componet);
		}

		try {
			// A DefaultTable gets focus itself first, then the target becomes its current cell
			// editor's component; if that lookup throws, the table stays the target.
			if (componet instanceof DefaultTable) {
				componet.requestFocusInWindow();
				componet = (JComponent)((DefaultTable)componet).getNowCellEditor().getComponent();
			}
		} catch (Throwable ex) {}

		if (componet == null) {
			return;
		}

		ComponentLibrary.requestFocus(componet);

	}

}
