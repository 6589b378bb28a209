/*
 * Reloads one frame from the server as two background tasks under a progress dialog. setFrame and
 * setFrameId must be called before action, because both tasks read those fields. The first task
 * reloads base classes through Omc, clears the frame's error list, runs a GetFrame transaction
 * filtered by the id, and then sets the frame's status to 2. The second task finds the RootCard
 * that shows the frame and refreshes its task panel with the frame's errors.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.camc.imp;

import java.awt.event.ActionEvent;

import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractActionCommand;
import jp.ne.melrodex.wedge.tool12.client.command.action.IActionCommand;
import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.TaskProgressMoniter;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.camc.GetFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.taskrunner.ActionRunner;
import jp.ne.melrodex.wedge.tool12.client.gui.taskrunner.IActionTask;
import jp.ne.melrodex.wedge.tool12.common.element.Frame;
import jp.ne.melrodex.wedge.tool12.common.external.Omc;

/**
 * AMC i 単一フレーム再取得
 *
 *
 */
public class GetFrameAction extends AbstractActionCommand {
	/**
	 *  高機能AMCサーバからフレーム対象IDを取得 
	 */
	private String id = null;
	/**
	 * 再取込みするフレーム
	 */
	private Frame frame = null;

	/**
	 *  コンストラクタ
	 * @param pm プログラムマネージャ
	 */
	public GetFrameAction(IProgramManager pm) {
		super(pm);
		putValue(NAME, getResourceMessage("camc.GetFrameAction"));
	}

	/**
	 * 高機能AMCサーバからフレーム対象IDを取得 
	 * @param id String
	 */
	public void setFrameId(String id) {
		this.id = id;

	}

	/**
	 * 再取込みするフレーム
	 * @param frame Frame
	 */
	public void setFrame(Frame frame) {
		this.frame = frame;
	}

	/**
	 * 廃棄処理
	 */
	public void dispose() {
		// The references are dropped before super.dispose, so a disposed action keeps no hold on
		// the frame.
		this.id = null;
		this.frame = null;
		super.dispose();
	}

	/**
	 * @param e ActionEvent
	 * @throws Exception 例外発生
	 */
	public void action(ActionEvent e) throws Exception {
		ActionRunner getRunner = new ActionRunner(
				getResourceMessage("GetDetailAction.001"), this, e);

		getRunner.addTask(getResourceMessage("GetDetailAction.003"), new IActionTask() {
			public void action(IActionCommand command, ActionEvent e) throws Exception {

				// Base classes are reloaded before the fetch, so the transaction runs against
				// current definitions.
				Omc.getInstance().reloadBaseClass();

				// Errors are cleared first, so the panel refreshed in the next task lists only
				// errors from this reload.
				frame.getErrorList().clear();
				GetFrame tran = new GetFrame();
				tran.setFrame(frame);
				// The id set by setFrameId becomes the transaction's filter key.
				tran.setFilterKey(id);

				tran.action(e);
				// The status is set only if tran.action returned without throwing.
				frame.setStatus(2);

			}

		});

		// The frame must already be shown as a RootCard child of the console card for this cast to
		// hold.
		getRunner.addTask(getResourceMessage("GetDetailAction.004"), new IActionTask() {
			public void action(IActionCommand command, ActionEvent e) throws Exception {
				((RootCard) getConsoleFrame().getConsoleCard().getChildCard(frame)).getTaskPanel()
						.refresh(frame.getErrorList());

			}
		});

		// The dialog shows an indeterminate bar and no cancel button, so the tasks run to the end
		// once started.
		TaskProgressMoniter progressMoniter = new TaskProgressMoniter(false);
		progressMoniter.setRefreshDelay(100);
		progressMoniter.isCancelButton(false);
		progressMoniter.setIndeterminate(true);

		progressMoniter.setOwner(getConsoleFrame());
		progressMoniter.addTaskRunner(getRunner);

		// go starts the runner, whose tasks run in the order they were added.
		progressMoniter.go();

	}

}
