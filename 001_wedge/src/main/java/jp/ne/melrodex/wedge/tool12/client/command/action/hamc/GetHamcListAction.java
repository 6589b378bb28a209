/*
 * Reloads the whole Hamc list through an ActionRunner with three named steps, shown in a
 * TaskProgressMoniter. The first step clears the console frame and the program manager. The second
 * runs GetHamcList. The third sets status 1 on every fetched Hamc and installs the list as the
 * program manager's model root. Nothing runs when isRepositoryAllRefresh returns false.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.hamc;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ListIterator;

import javax.swing.Action;
import javax.swing.KeyStroke;

import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractActionCommand;
import jp.ne.melrodex.wedge.tool12.client.command.action.IActionCommand;
import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.TaskProgressMoniter;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.hamc.GetHamcList;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.client.gui.taskrunner.ActionRunner;
import jp.ne.melrodex.wedge.tool12.client.gui.taskrunner.IActionTask;
import jp.ne.melrodex.wedge.tool12.common.element.Hamc;
import jp.ne.melrodex.wedge.tool12.common.element.Hamcs;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * ＨＡＭＣの集合ＡＭＣリストを取得する
 */
public class GetHamcListAction extends AbstractActionCommand {

	/**
	 * コンストラクタ
	 */
	public GetHamcListAction() {
		super();
		putValue(Action.NAME, getResourceMessage("GetListAction.001"));
		putValue(Action.SHORT_DESCRIPTION, getResourceMessage("GetListAction.002"));
		putValue(Action.SMALL_ICON, StaticImage.getInstance().getListReadImage());
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK));
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool12.client.command.action.IActionCommand#action(ActionEvent)
	 */
	public void action(ActionEvent e) throws Exception {
		if(!getConsoleFrame().isRepositoryAllRefresh()) return;
		// The tasks are added in order, and each later task relies on the work of the ones before
		// it.
		ActionRunner task = new ActionRunner(getResourceMessage("GetListAction.001"), this, e);
		task.addTask(getResourceMessage("GetListAction.003"), new IActionTask() {
			public void action(IActionCommand that, ActionEvent e) throws Exception {
				// 画面をクリアする
				getConsoleFrame().clearAllChilds();
				// The frame's element and the program manager's element are both cleared before
				// the fetch, so no stale list stays visible.
				getConsoleFrame().setElement(null);
				getProgramManager().clearElement();
			}
		});
		// tran is final and created outside the tasks, so the fetch task and the status task share
		// one instance and the third task reads what the second loaded.
		final GetHamcList tran = new GetHamcList();
		task.addTask(getResourceMessage("GetListAction.004"), new IActionTask() {
			public void action(IActionCommand that, ActionEvent e) throws Exception {
				// サーバーから取得する
				tran.action(e);
			}
		});
		task.addTask(getResourceMessage("GetListAction.005"), new IActionTask() {
			public void action(IActionCommand that, ActionEvent e) throws Exception {
				// 取得した各要素の状態を設定する
				Hamcs root = tran.getElement();
				ListElement list = root;
				ListIterator it = list.listIterator();
				while (it.hasNext()) {
					// Every child is cast to Hamc, so the fetched list is expected to hold only
					// Hamc entries.
					Hamc amc = (Hamc) it.next();
					amc.setStatus(1);
				}
				// The model root is set only after all statuses are updated.
				getProgramManager().setModelRoot(root);
			}
		});
		// The monitor has no cancel button and shows an indeterminate bar with a refresh delay of
		// 100. It is owned by the console frame so it sits over that window.
		TaskProgressMoniter tpm = new TaskProgressMoniter(false);
		tpm.setRefreshDelay(100);
		tpm.isCancelButton(false);
		tpm.setIndeterminate(true);
		tpm.setOwner(getConsoleFrame());
		tpm.addTaskRunner(task);
		tpm.go();
		// Called after go has handed the runner to the monitor.
		showProgressWindow();
	}

}
