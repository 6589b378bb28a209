/*
 * Base runner that wraps each subclass write in status handling: success marks the task "1" with
 * an empty message, failure marks it "2" with the exception message, and both outcomes are printed
 * with an [OK] or [NG] prefix when a print stream is set.
 */
package jp.ne.melrodex.wedge.tool12.util.rte.runner;

import java.io.PrintStream;

import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.AbstractTaskRunner;
import jp.ne.melrodex.wedge.tool12.util.rte.task.IRteTask;

/**
 * RTE タスクを順に書き出すランナー。失敗したタスクは状態 "2" にして、
 * エラー停止でなければ次のタスクへ進みます。
 */
public abstract class AbstractRteTaskRunner extends AbstractTaskRunner<IRteTask> {

	private boolean errorStop = false;
	private PrintStream out = null;

	protected AbstractRteTaskRunner(String name) {
		super(name);
	}

	public void isErrorStop(boolean b) {
		errorStop = b;
	}

	public void setPrintStream(PrintStream out) {
		this.out = out;
	}

	protected void execute(String taskName, IRteTask task) throws Exception {
		try {
			write(task);
			task.setStatus("1");
			task.setResultMessage("");
			print("[OK]" + task.getDirectoryName() + "\t" + task.getKey());
		} catch (Exception e) {
			task.setStatus("2");
			// String.valueOf turns a null exception message into the text null, so the message
			// column is never null.
			task.setResultMessage(String.valueOf(e.getMessage()));
			print("[NG]" + task.getDirectoryName() + "\t" + task.getKey() + "\t" + e.getMessage());
			// Only with error stop set is the exception rethrown; otherwise execute returns
			// normally.
			if (errorStop) {
				throw e;
			}
		}
	}

	private void print(String s) {
		if (out != null) {
			out.println(s);
		}
	}

	/** タスクのリソースを書き出します。 */
	protected abstract void write(IRteTask task) throws Exception;
}
