/*
 * Runs console start-up tasks in order, passing each one the same program manager fixed at
 * construction. The base task runner handles the ordering and calls execute once per task.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.taskrunner;

import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.AbstractTaskRunner;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;

/**
 * コンソールを起動するタスクを、そのコンソールのプログラムマネージャに対して順に実行するランナー。
 */
public class ConsoleRunner extends AbstractTaskRunner<IConsoleCreateTask> {

	private final IProgramManager manager;

	public ConsoleRunner(String name, IProgramManager manager) {
		super(name);
		this.manager = manager;
	}

	protected void execute(String taskName, IConsoleCreateTask task) throws Exception {
		task.action(manager);
	}
}
