/*
 * Reloads the whole SMC list from the repository server as three queued tasks, run by an
 * ActionRunner under an indeterminate progress monitor. The console's children are cleared right
 * away, before any task runs. The second task fills a shared GetSmcList transaction and the third
 * reads its result, so the tasks depend on the runner running them in the order they were added.
 * The isRepositoryRead pre-check is protected, so subclasses can reuse it.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.smc;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ListIterator;

import javax.swing.KeyStroke;

import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractActionCommand;
import jp.ne.melrodex.wedge.tool12.client.command.action.IActionCommand;
import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.TaskProgressMoniter;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.smc.GetSmcList;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.client.gui.taskrunner.ActionRunner;
import jp.ne.melrodex.wedge.tool12.client.gui.taskrunner.IActionTask;
import jp.ne.melrodex.wedge.tool12.common.element.Smc;
import jp.ne.melrodex.wedge.tool12.common.element.Smcs;

/**
 * トリガ定義情報取得。
 * 
 * 
 */
public class GetSmcListAction extends AbstractActionCommand {

	public GetSmcListAction() {
		super();
		putValue(NAME, getResourceMessage("GetListAction.001"));
		putValue(SHORT_DESCRIPTION, getResourceMessage("GetListAction.002"));
		putValue(SMALL_ICON, StaticImage.getInstance().getListReadImage());
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R
				, ActionEvent.CTRL_MASK));
	}

	public void action(ActionEvent e) throws Exception {
		// オンライン事前チェック
		if (isRepositoryRead() == false) {
			return;
		}
		
		// 処理実行タスク
		ActionRunner runner =
			new ActionRunner(getResourceMessage("GetListAction.001"), this, e);
		
		// 端末に保持されているデータの消去
		getConsoleFrame().clearAllChilds();
		
		// タスク追加：(1)保持する汎用データの消去
		runner.addTask(getResourceMessage("GetListAction.003"),
				new IActionTask() {
					public void action(IActionCommand owner, ActionEvent e)
							throws Exception {
						getConsoleFrame().setElement(null);
						getProgramManager().clearElement();
					}
				});
		
		// タスク追加：(2)リポジトリサーバからの情報読込み
		final GetSmcList tran = new GetSmcList();
		runner.addTask(getResourceMessage("GetListAction.004"),
				new IActionTask() {
					public void action(IActionCommand owner, ActionEvent e)
						throws Exception {
						tran.action(e);
					}
				});
		
		// タスク追加：(3)取得した情報を表示データ木に登録
		runner.addTask(getResourceMessage("GetListAction.005"),
				new IActionTask() {
					public void action(IActionCommand owner, ActionEvent e)
							throws Exception {
						Smcs list = tran.getElement();
						ListIterator i = list.listIterator();
						// Every loaded element gets status 1; GetSmcDetailAction later sets 2 on
						// an element whose detail it read.
						while (i.hasNext()) {
							((Smc)i.next()).setStatus(1);
						}
						// The marked list becomes the program model's root.
						getProgramManager().setModelRoot(list);
					}
				});
		
		// モニタ稼動
		TaskProgressMoniter moniter = new TaskProgressMoniter(false);
		moniter.setRefreshDelay(100);
		moniter.isCancelButton(false);
		moniter.setIndeterminate(true);
		moniter.setOwner(getConsoleFrame());
		moniter.addTaskRunner(runner);
		// The monitor is fully set up and given the runner before go starts it.
		moniter.go();
		showProgressWindow();
	}

	/**
	 * リポジトリアクセス前チェックを行う。
	 * <p>
	 * 処理起動ボタン押下時、以下のチェックを行う。
	 * <p>
	 * <ul>
	 * <li/>オンライン
	 * </ul>
	 * 
	 * @return 接続可能: <tt>true</tt> 接続不可能: <tt>false</tt>
	 */
	protected boolean isRepositoryRead() {
		// Passes on the main frame's refresh check as is; false stops action before anything is
		// cleared.
		if (getProgramManager().getMainFrame().isRepositoryAllRefresh() == false) {
			return false;
		}
		return true;
	}
}
