/*
 * Replaces the whole frame list with a fresh one from the server, using three background tasks
 * shown under a progress dialog. Nothing happens unless the console frame allows a full repository
 * refresh. The tasks run in order: first the console's cards, its element and the program
 * manager's elements are cleared; then a GetFrameList transaction fetches the list; finally each
 * fetched frame is given status 1 and the list becomes the model root. One transaction object is
 * shared, so the third task reads what the second task fetched.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.camc.imp;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ListIterator;

import javax.swing.KeyStroke;

import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractActionCommand;
import jp.ne.melrodex.wedge.tool12.client.command.action.IActionCommand;
import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.TaskProgressMoniter;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.camc.GetFrameList;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.client.gui.taskrunner.ActionRunner;
import jp.ne.melrodex.wedge.tool12.client.gui.taskrunner.IActionTask;
import jp.ne.melrodex.wedge.tool12.common.element.Frame;
import jp.ne.melrodex.wedge.tool12.common.element.Frames;

/**
 *  リポジトリ一覧読み込み
 *
 * 
 */
public class GetFrameListAction extends AbstractActionCommand {


	/**
	 *  コンストラクタ
	 */
	public GetFrameListAction() {
		putValue(NAME, getResourceMessage("GetListAction.001"));
		putValue(SHORT_DESCRIPTION, getResourceMessage("GetListAction.002"));
		putValue(SMALL_ICON, StaticImage.getInstance().getListReadImage());
		// Ctrl+R opens this action; the filtering subclass replaces it with Ctrl+Shift+R.
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.CTRL_MASK));
	}

	/**
	 * @param e ActionEvent
	 * @throws Exception 例外発生
	 */
	public void action(ActionEvent e) throws Exception {
		// The console frame can refuse the refresh, and then no task is queued and the current
		// list stays.
		if (!getConsoleFrame().isRepositoryAllRefresh()) {
			return;
		}

		ActionRunner getRunner = new ActionRunner(
				getResourceMessage("GetListAction.001"), this, e);
		getRunner.addTask(getResourceMessage("GetListAction.003"), new IActionTask() {
			public void action(IActionCommand command, ActionEvent e) throws Exception {

				// The old cards and elements are discarded before the fetch, so nothing that was
				// shown still points into the model being replaced.
				getConsoleFrame().clearAllChilds();
				getConsoleFrame().setElement(null);
				getProgramManager().clearElement();

			}
		});

		// The transaction is final so both anonymous tasks can capture the same instance.
		final GetFrameList tran = new GetFrameList();

		getRunner.addTask(getResourceMessage("GetListAction.004"), new IActionTask() {
			public void action(IActionCommand command, ActionEvent e) throws Exception {

				tran.action(e);

			}
		});

		getRunner.addTask(getResourceMessage("GetListAction.005"), new IActionTask() {
			public void action(IActionCommand command, ActionEvent e) throws Exception {

				Frames frames = tran.getElement();

				// 取得したフレームの状態を設定
				ListIterator iter = frames.listIterator();
				// Every fetched frame gets status 1 before the list is installed, so listeners of
				// the model root only ever see frames that are already marked.
				while (iter.hasNext()) {
					Frame frame = (Frame) iter.next();
					frame.setStatus(1);
				}
				// The program manager is reached through the command argument rather than the
				// enclosing action.
				command.getProgramManager().setModelRoot(frames);

			}
		});

		// The progress dialog has no cancel button and shows an indeterminate bar while the three
		// tasks run.
		TaskProgressMoniter progressMoniter = new TaskProgressMoniter(false);
		progressMoniter.setRefreshDelay(100);
		progressMoniter.isCancelButton(false);
		progressMoniter.setIndeterminate(true);

		progressMoniter.setOwner(getConsoleFrame());
		progressMoniter.addTaskRunner(getRunner);

		progressMoniter.go();

	}

}
