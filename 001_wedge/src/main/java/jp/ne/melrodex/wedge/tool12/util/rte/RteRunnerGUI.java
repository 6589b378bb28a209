/*
 * Runs the same export as RteRunner, but reports progress through a progress monitor dialog owned
 * by the given frame instead of a print stream.
 */
package jp.ne.melrodex.wedge.tool12.util.rte;

import java.awt.Frame;
import java.util.List;

import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.AbstractTaskRunner;
import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.Refreshable;
import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.SimpleTaskRunner;
import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.TaskProgressMoniter;

public class RteRunnerGUI extends RteRunner {

	protected RteRunnerGUI() {
		super();
	}
	/**
	 * 進捗ダイアログを表示しながらエクスポートのタスクを実行します。
	 */
	public void executeTask(Refreshable refresh, Frame mainFrame) {
		TaskProgressMoniter moniter = new TaskProgressMoniter(false);
		moniter.setOwner(mainFrame);
		moniter.setRefreshable(refresh);

		// In manager mode the list runner runs in a modal dialog without a cancel button and must
		// finish before createTask reads the refilled tasks vector.
		if (getExportUnit() == RteRunner.UNIT_MANAGER) {
			getTasks().clear();
			SimpleTaskRunner getList = createGetListRunner();
			moniter.addTaskRunner(getList);
			moniter.isDialogModal(true);
			moniter.isCancelButton(false);
			moniter.go();
		}

		// The same monitor is reused for the export: its earlier runners are cleared, cancel is
		// enabled and a success dialog is requested, and createTask gets a null stream.
		moniter.clearTask();
		moniter.isCancelButton(true);
		moniter.setSuccessDialog(true);
		List lis = createTask(null);
		int size = lis.size(); 
		for ( int j = 0;j < size;j++){
			AbstractTaskRunner task = (AbstractTaskRunner)lis.get(j);
			moniter.addTaskRunner(task);
		}
		moniter.go();
	}
}
