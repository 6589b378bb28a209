/*
 * Loads the details of one ServerSub in the background and shows the resulting errors in that
 * ServerSub's task panel. Callers set the target with setServerSub and the filter key with
 * setServerSubId before calling action. action queues two tasks on an ActionRunner, first the
 * fetch and then the panel refresh, and starts them through a TaskProgressMoniter with no cancel
 * button and an indeterminate bar. dispose clears both fields.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.samc;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractActionCommand;
import jp.ne.melrodex.wedge.tool12.client.command.action.IActionCommand;
import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.TaskProgressMoniter;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.samc.GetServerSub;
import jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.taskrunner.ActionRunner;
import jp.ne.melrodex.wedge.tool12.client.gui.taskrunner.IActionTask;
import jp.ne.melrodex.wedge.tool12.common.element.ServerSub;

/**
 * 型定義 詳細の取得
 */
public class GetServerSubAction extends AbstractActionCommand {

	/**
	 * Filter key passed to GetServerSub; it stays null until setServerSubId is called.
	 */
	private String id;
	/**
	 * Element the fetch fills in; both tasks dereference it, so it must be set before action runs.
	 */
	private ServerSub server;

	public GetServerSubAction(IProgramManager pm) {
		super(pm);
		id = null;
		server = null;
		this.putValue(Action.NAME, getResourceMessage("GetDetailAction.001"));
		this.putValue(Action.SHORT_DESCRIPTION, getResourceMessage("GetDetailAction.002"));
	}

	public void setServerSubId(String id) {
		this.id = id;
	}

	public void setServerSub(ServerSub server) {
		this.server = server;
	}

	public void dispose() {
		this.id = null;
		this.server = null;
		super.dispose();
	}

	public void action(final ActionEvent e) throws Exception {
		ActionRunner runner = new ActionRunner(
				getResourceMessage("GetDetailAction.001"), this, e);
		runner.addTask(getResourceMessage("GetDetailAction.003"),
				new IActionTask() {
					// The error list is cleared first, so the task panel shows only errors from
					// this fetch.
					public void action(IActionCommand me, ActionEvent e)
							throws Exception {
						// エラー一覧をクリアする
						server.getErrorList().clear();
						// 詳細取得アクションコマンド
						GetServerSub g = new GetServerSub();
						g.setServerSub(server);
						g.setFilterKey(id);
						// Status 2 and the repository sync flag are set only after this call
						// returns; if it throws, neither changes.
						g.action(e);
						// ステータスを変える
						server.setStatus(2);
						// リポジトリ反映済みにする
						server.putValue("KEY_REPOSITORY_SYNC",
								new Boolean(true));
					}
				});
		// タスク画面を開く
		runner.addTask(getResourceMessage("GetDetailAction.004"),
				new IActionTask() {
					public void action(IActionCommand me, ActionEvent e)
							throws Exception {
						// Finds the child card that shows this server; the cast assumes it is a
						// RootCard.
						RootCard card = (RootCard) getConsoleFrame() 
								.getConsoleCard().getChildCard(server);
						card.getTaskPanel().refresh(server.getErrorList());
					}
				});
		// 実行する
		TaskProgressMoniter runnerTask = new TaskProgressMoniter(false);
		// 1000 / 10 evaluates to 100.
		runnerTask.setRefreshDelay(1000 / 10);
		runnerTask.isCancelButton(false);
		runnerTask.setIndeterminate(true);
		runnerTask.setOwner(getConsoleFrame());
		runnerTask.addTaskRunner(runner);
		runnerTask.go();
	}
}
