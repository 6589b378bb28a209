/*
 * Runs a list of Execution steps in order for a Manager and turns each step's integer result into
 * flow control: continue, skip later steps, stop, close the frame or terminate. It shows a wait
 * cursor while the steps run. The finally block restores the cursor, moves focus to the expected
 * next component where the settings allow, refreshes the focus message and notifies the starting
 * component if it implements ExecutableInterface. The step list, the running index and the control
 * record are shared through manager.managers. setFocus sends focus to a DefaultTable's cell editor
 * component.
 */
package jp.ne.melrodex.wedge.run.client.executer;

import java.awt.Component;
import java.awt.Cursor;
import java.util.Vector;

import javax.swing.JComponent;

import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Execution;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;

/**
 * 「実行」を実行させるクラス
 * 
 */
public final class ExecutionExecuter implements ExecutionConstant {

	/**
	 * 「実行」を実行させる。<br>
	 * 
	 */
	public static int execute(final Vector executeExecutions,
			final Manager manager, boolean after) {

		// 実行していた「実行」
		manager.managers.executeExecutions = executeExecutions;

		// This is captured before any step runs, so fireExecuteDone in finally notifies the
		// component that was current at the start.
		ExecutableInterface executableFrame = null;

		if (manager.getCurrentComponent() instanceof ExecutableInterface) {
			executableFrame = ((ExecutableInterface) manager
					.getCurrentComponent());
		}

		String nextKey = null;
		// The default is 1, the continue result, so finally returns continue if a failure comes
		// before any step sets it.
		int executeType = 1;
		// Saved here so the finally block can put back the cursor that was showing before the wait
		// cursor.
		Cursor nowCursor = null;
		if (manager.getFrame() != null) {
			nowCursor = manager.getFrame().getCursor();
		}

		// A null or empty list returns before the try, so the cursor, focus and done notification
		// are left untouched.
		if (executeExecutions == null) {
			// 「実行」なしの場合は continue
			return 1;
		}
		final int execSize = executeExecutions.size();
		if (execSize == 0) {
			// 「実行」なしの場合は continue
			return 1;
		}

		try {
			if (manager.getFrame() != null) {

				manager.getFrame().setCursor(
						new Cursor(Cursor.WAIT_CURSOR));
			}

			if (manager.managers.isAfterExecuteWhenFocusGainedBefore()
					&& (manager.managers.executeTiming == 2)) {

				if (manager.getCurrentComponent() != null) {
					// あらかじめ「次のフォーカスコンポーネント」が設定されている場合、
					// 選択中「項目」のコンポーネントを保持しているパネルにフォーカスをセットし、
								// 現在入力中(のテーブル)を確定させる為のフォーカス移動を発生させる。
								manager.getFrame().getCenterPanel()
								.requestFocus();
				}
			}

			// フォーカスが移動していない場合は現在フォーカスは null
			manager.managers.controlRecord.setElementAt("", 37);

			// Counts how many later steps still have to be skipped; while it is positive, a step
			// is not executed and counts as continue.
			int executedCounter = 0;
			for (int i = 0; i < execSize; i++) {

				// 「実行」通番を保持
				manager.managers.executeIndex = i;
				manager.managers.executeExecutions = executeExecutions;

				Execution execution = null;
				// If get fails, execution stays null and this slot is silently passed over.
				try {
					execution = (Execution) executeExecutions.get(i);
				} catch (Throwable th) {
				}

				if (execution != null) {
					if (executedCounter == 0) {

						// 「実行」の実行
						executeType = execution.execute();

					} else {

						// スキップ中は continue とみなす
						executeType = 1;
						executedCounter--;
					}

					// Only a continue result applies the step's next item; if its component is
					// missing, an error is reported instead of setting the focus target.
					if (executeType == 1) {
						if (execution.getNextItem() != null) {
							// 「次項目」→「実行後フォーカス移動コンポーネント」
							if (execution.getNextItem().getComponent() == null) {
								// 項目 ？？？ のコンポーネントが見つかりません。
								manager
										.setError(
												"SHE0002", 3, execution.getNextItem()
														.getPhysicalName(), "",
												"", new RuntimeException());
							} else {
								manager.setNextFocusItem(execution
										.getNextItem());
							}
						}
					} else if (executeType == 2) {

						// 中断なのでループを抜ける。
						nextKey = null;
						break;

					} else if ((executeType == 11)
							|| (executeType == 12)
							|| (executeType == 4)) {

						// ループを抜ける
						break;
					} else if (executeType == 3) {

						// スキップ
						executedCounter = execution.getSkipCount();
						// Result 3 sets the skip count; with a count of 2 at step i, steps i+1 and
						// i+2 are not run (the counter goes 2→1→0). Resetting to 1 makes a loop
						// that ends here return continue.
						executeType = 1;
					} else if (executeType == 8) {

						// 終了
						break;

					} else if (executeType == 5) {

						// Results 5 and 10 both close the frame, passing true and false
						// respectively, and then stop the loop.
						if (manager.getFrame() != null) {
							manager.getFrame().processWindowEvent_Closing(true);
						}

						break;

					} else if (executeType == 10) {

						if (manager.getFrame() != null) {
							manager.getFrame()
									.processWindowEvent_Closing(false);
						}

						break;

					} else if (executeType == 7) {
						
						// Results 7 and 9 end the run through managers.terminate, with true and
						// false respectively.
						manager.managers.terminate(true);
						
						break;
					
					} else if (executeType == 9) {
						
						manager.managers.terminate(false);
						
						break;
					}
				}
			}

		} catch (Throwable th) {

			// 想定外のエラーです。実行を終了します。（実行ID：？？？？？、ＲＵＮ）
			manager.setFatalError("WEE0001", 3, th);

		} finally {

			// Without a config, returning here skips the focus, cursor, message and
			// done-notification steps below.
			if (manager.getManagers().config == null) {
				return executeType;
			}

			if (!manager.managers.isAfterExecuteWhenFocusGainedBefore()) {
				manager.requestFocusToNext();
			}

			// Focus moves only in the focus-gained-before mode, when the expected component is
			// enabled and unfocused and no different next-focus component is pending.
			if ((manager.getExpectNextComponent() != null)
					&& (manager.getExpectNextComponent().isEnabled())
					&& (!manager.getExpectNextComponent().hasFocus())) {

				if (manager.managers.isAfterExecuteWhenFocusGainedBefore()) {

					if ((manager.getNextFocusComponent() == null)
							|| (manager.getNextFocusComponent() == manager
									.getExpectNextComponent())) {

						// Results 11 and 12 send focus back to the current component and make it
						// the expected one.
						if (executeType == 11
								|| executeType == 12) {
							setFocus(manager.getCurrentComponent());
							manager
									.setExpectNextComponent(manager
											.getCurrentComponent());
						} else {
							setFocus(manager.getExpectNextComponent());
						}
					}
				}
			}

			if (manager.getFrame() != null) {

				manager.getFrame().setCursor(nowCursor);
				// 処理が終了したので「処理中です」メッセージをクリアします。
				if (executeType != 2
						&& execSize > 0
					) {
					manager.setCurrentFocusMessage();
				}
			}

			if (executableFrame != null) {
				executableFrame.fireExecuteDone(executeType);
			}
			
			nextKey = null;
			return executeType;
		}
	}

	/**
	 * 指定したコンポーネントにフォーカスを設定する。<br>
	 * コンポーネントが DefaultTable の場合には、そのセルエディタのコンポーネントにフォーカスを設定する。<br>
	 * 
	 */
	public static void setFocus(Component nextFocusComponent) {

		// A null target is ignored.
		if (nextFocusComponent == null) {
			return;
		}

		try {
			// The table is focused first and then its cell editor component. If getting the editor
			// fails, the table stays the target and is focused again at the end.
			if (nextFocusComponent instanceof DefaultTable) {
				nextFocusComponent.requestFocus();
				nextFocusComponent = (JComponent) ((DefaultTable) nextFocusComponent)
						.getNowCellEditor().getComponent();
			}
		} catch (Throwable th) {
		}

		nextFocusComponent.requestFocus();
	}
}
