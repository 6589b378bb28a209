/*
 * Runs each ISimpleTask by calling action, taking order, cancel and error handling from
 * AbstractTaskRunner.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner;

/**
 * {@link ISimpleTask} を順に実行するランナー。
 */
public class SimpleTaskRunner extends AbstractTaskRunner<ISimpleTask> {

	public SimpleTaskRunner(String name) {
		super(name);
	}

	protected void execute(String taskName, ISimpleTask task) throws Exception {
		task.action();
	}
}
