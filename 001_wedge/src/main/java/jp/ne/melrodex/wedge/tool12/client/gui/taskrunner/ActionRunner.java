/*
 * Runs the tasks of one action in order, passing each task the command and the event fixed at
 * construction. The base task runner handles the ordering and calls execute once per task.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.taskrunner;

import java.awt.event.ActionEvent;

import jp.ne.melrodex.wedge.tool12.client.command.action.IActionCommand;
import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.AbstractTaskRunner;

/**
 * アクションの処理を段階(タスク)に分けて、そのアクションとイベントで順に実行するランナー。
 */
public class ActionRunner extends AbstractTaskRunner<IActionTask> {

	private final IActionCommand command;

	private final ActionEvent event;

	public ActionRunner(String name, IActionCommand command, ActionEvent event) {
		super(name);
		this.command = command;
		this.event = event;
	}

	protected void execute(String taskName, IActionTask task) throws Exception {
		task.action(command, event);
	}
}
