/*
 * Runs a list of Execution entries for a Manager one by one and turns each entry's result code
 * into an action: go on, skip following entries, stop, close the frame or terminate. execute wraps
 * the loop with a wait cursor, start-up and tear-down events, fatal-error capture and focus
 * handling afterwards. runExecutions runs the same loop without that wrapping, and reports a next
 * item that has no component as an error. Both publish the current list and index through
 * manager.managers so other code can see which entry is running. setFocus is shared for moving
 * focus into a DefaultTable's cell editor.
 */
package jp.ne.melrodex.wedge.run.client.executer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.border.EtchedBorder;

import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Execution;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;
import jp.ne.melrodex.wedge.run.client.event.NextExecuteJudger;

/**
 * このクラスは、実行定義を実行します。
 *
 * The execution of execution definition is done here.
 */
public final class ExecutionExecuter implements ExecutionConstant {

	/**
	 * 指定された実行定義を実行します。
	 *
	 * 実行ステートメントは外部から与えられます。
	 * @param executeExecutions 実行する実行定義
	 * @param manager のマネジャーインスタンス
	 * @param afterExecuteWhenFocusGainedBefore 未使用
	 * @return 実行結果
	 * @see Manager
	 */
	public static int execute(Vector executeExecutions,
		Manager manager,
		boolean afterExecuteWhenFocusGainedBefore) {

		int retCode = OK;
		// Set before the null and empty checks, so the shared list is replaced even when nothing
		// ends up running.
		manager.managers.executeExecutions = executeExecutions;

		ComponentInterface executeCom = null;
		if (manager.getCurrentComponent() instanceof ExecutableInterface) {
			executeCom = (ExecutableInterface) manager.getCurrentComponent();
		}

		Execution e = null;
		Cursor nowCursor = null;

		// Saved so the finally block can restore the cursor the frame had before the wait cursor
		// was set.
		if (manager.getFrame() != null) {
			nowCursor = manager.getFrame().getCursor();
		}

		// If no executions by any reason, return.
		if (executeExecutions == null) { return OK; }
		int execSize = executeExecutions.size();
		if (execSize == 0) { return OK; }
		// Read once into a final local, so the start-up and tear-down events report the same
		// timing even if an execution changes executeTiming meanwhile.
		final int timing = manager.managers.executeTiming;
		manager.fireExecuteStartUp(() -> timing);

		try {
			try {
				if (manager.getFrame() != null) {
					manager.getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
				}

				if (manager.managers.isAfterExecuteWhenFocusGainedBefore()) {
					if (manager.managers.executeTiming == 2) {
						if (manager.getCurrentComponent() != null) {
							manager.getFrame().getCenterPanel().requestFocus();
						}
					}
				}

				manager.managers.controlRecord.setElementAt("", 37);

				// Execute for each stmt.
				// Each execution returns value which tells process status, then
				// corresponding action would be taken.
				int skipCount = 0;
				for (int cnt = 0; cnt < execSize; cnt++) {
					manager.managers.executeIndex = cnt;
					e = null;
					try {
						// A failed read leaves e null, so the entry is passed over without
						// changing retCode or using up skipCount.
						e = (Execution) executeExecutions.get(cnt);
					} catch (Throwable t) {
						// Ignore.
					}
					// Execute it.
					if (e != null) {
						// While skipCount is above zero the entry is not run but counts as OK, so
						// its next item is still applied. For example, SKIP with a count of 2 at
						// index 3 leaves indices 4 and 5 unrun and runs index 6.
						if (skipCount == 0) {
							retCode = e.execute();
						} else {
							skipCount--;
							retCode = OK;
						}
						if (retCode == OK) {
							if (e.getNextItem() != null) {
								manager.setNextFocusItem(e.getNextItem());
							}
						} else if (retCode == ERROR) {
							e = null;
							break;
						} else if (retCode == STOP
							|| retCode == STOP_SELECT_ALL
							|| retCode == CANCEL) {
							break;
						} else if (retCode == SKIP) {
							// Skip the given number of following executions.
							skipCount = e.getSkipCount();
							// Reset to OK so a skip never ends the run; a SKIP from the last entry
							// reaches the caller as OK.
							retCode = OK;
						} else if (retCode == SKIP_ALL) {
							break;
						} else if (retCode == FRAME_CLOSE) {
							if (manager.getFrame() != null) {
								// FRAME_CLOSE and FRAME_QUIT differ only in the flag passed to
								// processWindowEvent_Closing, and SYSTEM_EXIT and SYSTEM_QUIT only
								// in the flag passed to terminate; all four end the loop.
								manager.getFrame().
									processWindowEvent_Closing(true);
							}
							break;
						} else if (retCode == FRAME_QUIT) {
							if (manager.getFrame() != null) {
								manager.getFrame().
									processWindowEvent_Closing(false);
							}
							break;
						} else if (retCode == SYSTEM_EXIT) {
							manager.managers.terminate(true);
							break;
						} else if (retCode == SYSTEM_QUIT) {
							manager.managers.terminate(false);
							break;
						}
					}
					e = null;
				}
			} catch (Throwable e2) {
				// Any throwable is reported as a fatal error, and retCode keeps the value from the
				// last entry that finished, which the finally block and the caller then see.
				manager.setFatalError("WEE0001", 3, e2);
			}
		} finally {
			if (!manager.managers.isAfterExecuteWhenFocusGainedBefore()) {
				manager.requestFocusToNext();
			}
			if (manager.getExpectNextComponent() != null
				&& manager.getExpectNextComponent().isEnabled()
				&& !manager.getExpectNextComponent().hasFocus()) {
				// With the flag set and no other next-focus component chosen, the expected
				// component gets focus; a STOP or STOP_SELECT_ALL result instead keeps focus on
				// the current component and makes it the expected one.
				if (manager.managers.isAfterExecuteWhenFocusGainedBefore()) {
					if (manager.getNextFocusComponent() == null
						|| manager.getNextFocusComponent() == manager.getExpectNextComponent()) {
						if (retCode != STOP
							&& retCode != STOP_SELECT_ALL) {
							setFocus(manager.getExpectNextComponent());
						} else {
							setFocus(manager.getCurrentComponent());
							manager.setExpectNextComponent(manager.getCurrentComponent());
						}
					}
				}
			}

			if (manager.getFrame() != null) {
				manager.getFrame().setCursor(nowCursor);
				if (retCode != ERROR && execSize > 0) {
					manager.setCurrentFocusMessage();
				}
			}

			if (executeCom != null) {
				// Tells the component that was current when the run began, if it is executable,
				// how the run ended.
				executeCom.fireExecuteDone(retCode);
			}

			manager.fireExecuteTearDown(() -> timing, retCode);
			// Returning here also discards any error thrown above.
			e = null;

			return retCode;
		}
	}

	/**
	 * Same result handling as execute, but with no cursor, events, error capture or focus work, so
	 * an exception from an entry reaches the caller. An empty list returns OK. SKIP continues
	 * straight to the next entry with exeRslt reset to OK.
	 */
	public static int runExecutions(Vector executions, Manager manager) {//ExecutionTable に連なる行を実行
		int count = executions.size();
		Execution nowExcution = null;
		int skipCount = 0;
		int exeRslt = OK;

		for (int loop = 0; loop < count; loop++) {

			manager.managers.executeIndex = loop;
			manager.managers.executeExecutions = executions;
			nowExcution = null;

			try{
				nowExcution = (Execution)executions.get(loop);
			}catch(Throwable ex){}

			if (nowExcution != null) {
				if (skipCount == 0) {
					exeRslt  = nowExcution.execute();
				} else {
					skipCount = skipCount - 1;
					exeRslt  = OK;
				}

				if (exeRslt == OK) {
					// 次のフォーカス項目の設定
					if (nowExcution.getNextItem() != null) {
						if (nowExcution.getNextItem().getComponent() == null) {
							// A next item with no component is reported through setError and focus
							// is left unchanged; the run still goes on with the next entry.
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
	 * 次の行を実行するかの判定クラス付き(ClientToolKit.runExecutions)。判定クラスに問う手立ては
	 * 定まっていないので、行の実行は runExecutions(Vector, Manager) と同じく各行の結果で進めます。
	 */
	public static int runExecutions(Vector executions, Manager manager, NextExecuteJudger judger) {
		return runExecutions(executions, manager);
	}

	/**
	 * DefaultTableの場合にセルのフォーカス取得を遅らせる処理の為のメソッド
	 * @param com フォーカスを設定するコンポーネント
	 */
	public static void setFocus(Component com) {
		if (com == null) {
			return;
		} //end if

		try {
			if (com instanceof DefaultTable) {
				// The table gets focus first, then com becomes the current cell editor's component
				// so that component receives focus at the end. If fetching the editor throws, com
				// stays the table and the table is asked for focus a second time.
				com.requestFocus();
				com = (JComponent) ((DefaultTable) com).getNowCellEditor().getComponent();
			}
		} catch (Throwable t) {
			// Ignore.
		}
		com.requestFocus();
	}

	/**
	 * 行編集アップデート等を実行している事を示すダイアログ
	 */
	static class ExecutingDialog extends JWindow {

		/**
		 * コンストラクタ
		 */
		public ExecutingDialog() {
			Container mainPanel = (JPanel) getContentPane();
			JTextField waitLabel = new JTextField();
			waitLabel.setEnabled(false);
			waitLabel.setHorizontalAlignment(JTextField.CENTER);
			waitLabel.setText("処理中です。暫くお待ち下さい。");
			waitLabel.setFont(new Font("Dialog", Font.PLAIN, 16));
			mainPanel.setLayout(new BorderLayout());
			mainPanel.add(waitLabel, BorderLayout.CENTER);
			waitLabel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
			waitLabel.setBackground(Color.white);
			waitLabel.setForeground(Color.black);
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			// Centres a 300-pixel-wide window, e.g. at (810, 525) on a 1920x1080 screen; pack then
			// sizes it from the text field's preferred size, so the location stays but the given
			// width and zero height do not.
			this.setBounds((d.width - 300) / 2,
				(d.height - 30) / 2,
				300,
				0);
			this.pack();
		}
	}
}
