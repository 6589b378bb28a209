/*
 * Runs each added runner's getInnerTask on the calling thread, in the order they were added, and
 * stops at the first runner whose getError is set.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner;

import java.util.ArrayList;
import java.util.List;

/**
 * 登録されたランナーを順にこのスレッドで実行するモニタ (画面なし)。
 * あるランナーが失敗すると、後のランナーは実行せずにその例外を投げます。
 */
public class TaskCommandLineMoniter {

	private final List<AbstractTaskRunner> runners = new ArrayList<AbstractTaskRunner>();

	public TaskCommandLineMoniter() {
	}

	public void addTaskRunner(AbstractTaskRunner runner) {
		runners.add(runner);
	}

	public void go() {
		for (AbstractTaskRunner runner : runners) {
			runner.getInnerTask();
			if (runner.getError() != null) {
				Throwable t = runner.getError();
				// A RuntimeException is rethrown as it is; any other Throwable, an Error included,
				// is wrapped in a RuntimeException carrying the runner's name.
				if (t instanceof RuntimeException) {
					throw (RuntimeException) t;
				}
				throw new RuntimeException(runner.getName(), t);
			}
		}
	}
}
