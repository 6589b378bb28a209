/*
 * Reloads the whole ServerSub list from the repository and replaces the current model with it.
 * action checks isRepositoryRead first, then queues three tasks on one ActionRunner. The first
 * clears the frame's tabs, its console element and the program manager's model. The second runs a
 * GetServerSubList transaction. The third marks every fetched ServerSub with status 1 and
 * registers the Servers list as the new model root. A TaskProgressMoniter without a cancel button
 * starts the tasks.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.samc;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ListIterator;

import javax.swing.Action;
import javax.swing.KeyStroke;

import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractActionCommand;
import jp.ne.melrodex.wedge.tool12.client.command.action.IActionCommand;
import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.TaskProgressMoniter;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.samc.GetServerSubList;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.client.gui.taskrunner.ActionRunner;
import jp.ne.melrodex.wedge.tool12.client.gui.taskrunner.IActionTask;
import jp.ne.melrodex.wedge.tool12.common.element.ServerSub;
import jp.ne.melrodex.wedge.tool12.common.element.Servers;

/**
 * 型定義 一覧の取得
 */
public class GetServerSubListAction extends AbstractActionCommand {

	public GetServerSubListAction() {
		super();
		putValue(Action.NAME, getResourceMessage("GetListAction.001"));
		putValue(Action.SHORT_DESCRIPTION,
				getResourceMessage("GetListAction.002"));
		putValue(Action.SMALL_ICON, 
				StaticImage.getInstance().getListReadImage());
        putValue(Action.ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_R, 
               	java.awt.Event.CTRL_MASK));
	}

	public void action(final ActionEvent e) throws Exception {
		// Stops before any task is queued, so nothing is cleared when the frame refuses the
		// refresh.
		if (!isRepositoryRead()) {
			return ;
		}
		ActionRunner runner = new ActionRunner(getResourceMessage("GetListAction.001"), this, e);
		runner.addTask(getResourceMessage("GetListAction.003"), new IActionTask() {
			// タブをクリアする
			public void action(IActionCommand me, ActionEvent e1) throws Exception {
				// Tabs are cleared before the console element is set to null and the manager's
				// model is detached, all before the fetch task runs.
				getConsoleFrame().clearAllChilds();
				// コンソールカードを破棄する。
				getConsoleFrame().setElement(null);
				// プログラムマネージャからルートモデルを取得し分離する。
				getProgramManager().clearElement();
			}
		});
		// A single final instance is shared by the fetch task and the status task, so the third
		// task reads through tran.getElement() the list that the second task fetched.
		final GetServerSubList tran = new GetServerSubList();
		runner.addTask(getResourceMessage("GetListAction.004"), new IActionTask() {
			public void action(IActionCommand me, ActionEvent e) throws Exception {
				tran.action(e);
			}
		});
		runner.addTask(getResourceMessage("GetListAction.005"), new IActionTask() {
			public void action(IActionCommand me, ActionEvent e) throws Exception {
				// リポジトリ(レコード)のステータス設定
				Servers root = tran.getElement();
				// リポジトリからデータを取得時にステータス変更を行う。
				for (ListIterator iter = root.listIterator(); iter.hasNext();) {
					// Every child is cast to ServerSub, so a child of any other type would throw
					// ClassCastException and the root would not be registered.
					ServerSub element = (ServerSub) iter.next();
					element.setStatus(1);
				}
				// プログラムマネージャーにツリーの大元を登録＆親子関係を整理する。
				getProgramManager().setModelRoot(root);
			}
		});
		// 実行する
		TaskProgressMoniter runnerTask = new TaskProgressMoniter(false);
		runnerTask.setRefreshDelay(1000 / 10);
		runnerTask.isCancelButton(false);
		runnerTask.setIndeterminate(true);
		runnerTask.setOwner(getConsoleFrame());
		runnerTask.addTaskRunner(runner);
		runnerTask.go();
	}

	/**
	 * Delegates to the frame's isRepositoryAllRefresh; per the Japanese note it checks for unsaved
	 * data and asks whether to save, and a false result stops action.
	 */
	protected boolean isRepositoryRead() {
		// リポジトリを読みに行ってよいかチェックする。未保存があれば、保存するか、しないか尋ねる
		if (!getConsoleFrame().isRepositoryAllRefresh()) {
			return  false;
		}
		return  true;
	}
}
