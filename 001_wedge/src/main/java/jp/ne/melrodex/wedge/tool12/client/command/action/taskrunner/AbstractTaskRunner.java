/*
 * Runs named tasks one after another on the calling thread through getInnerTask, which calls
 * before, then execute for each task by index, then after in a finally block. Tasks may be added
 * while it runs, because each index is read under the runner's lock and the list size is checked
 * again on every round. The volatile fields are polled by other threads, such as a progress
 * monitor. The first exception stops the loop and is kept in error; after still runs, and finished
 * is set last.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * 名前付きのタスクを登録順に実行するランナー。<br>
 * 実行中にタスクが追加されても (別のランナーのタスクが追加する場合)、それも順に実行します。
 * あるタスクが例外を投げるとそこで止まり、残りのタスクは実行しません。
 */
public abstract class AbstractTaskRunner<T> {

	private final String name;
	private final List<String> taskNames = new ArrayList<String>();
	private final List<T> tasks = new ArrayList<T>();
	/**
	 * Stays at the index of the last task started, even after the run ends.
	 */
	private volatile int current = -1;
	private volatile String currentTaskName = null;
	private volatile boolean canceled = false;
	private volatile Throwable error = null;
	private volatile boolean finished = false;

	public AbstractTaskRunner(String name) {
		this.name = name;
	}

	/** ランナー名 */
	public String getName() {
		return name;
	}

	/** タスクを追加します。 */
	public synchronized void addTask(String taskName, T task) {
		taskNames.add(taskName);
		tasks.add(task);
	}

	public synchronized int getTaskSize() {
		return tasks.size();
	}

	public synchronized List<T> getTaskList() {
		return new ArrayList<T>(tasks);
	}

	/** 実行中のタスクの番号 (未実行は -1) */
	public int getCurrent() {
		return current;
	}

	/** 実行中のタスク名 */
	public String getCurrentTaskName() {
		return currentTaskName;
	}

	/** 実行を中断させます。実行中のタスクが終わった所で止まります。 */
	public void cancel() {
		canceled = true;
	}

	public boolean isCanceled() {
		return canceled;
	}

	/** 失敗したタスクの例外 (無ければ null) */
	public Throwable getError() {
		return error;
	}

	public boolean isFinished() {
		return finished;
	}

	/**
	 * 登録されたタスクを順に実行します。
	 */
	public void getInnerTask() {
		try {
			before();
			// Cancel is checked only between tasks, so a task that is running is never
			// interrupted.
			for (int i = 0; !canceled; i++) {
				String taskName;
				T task;
				// The lock is held only while reading both lists, so addTask from another thread
				// is not blocked while a task runs.
				synchronized (this) {
					if (i >= tasks.size()) {
						break;
					}
					taskName = taskNames.get(i);
					task = tasks.get(i);
				}
				current = i;
				currentTaskName = taskName;
				Log.log(Level.FINE, name + " : " + taskName, null);
				execute(taskName, task);
			}
		} catch (Throwable t) {
			// If before failed, currentTaskName is still null in this log.
			error = t;
			Log.log(Level.SEVERE, name + " : " + currentTaskName, t);
		} finally {
			try {
				after();
			} catch (Throwable t) {
				// An error from after is kept only when no task failed, so the first failure is
				// the one reported.
				if (error == null) {
					error = t;
				}
				Log.log(Level.SEVERE, t);
			}
			finished = true;
		}
	}

	/** 最初のタスクの前に一度だけ呼ばれます。 */
	protected void before() throws Exception {
	}

	/** 最後に (失敗しても) 一度だけ呼ばれます。 */
	protected void after() throws Exception {
	}

	/** タスクを一つ実行します。 */
	protected abstract void execute(String taskName, T task) throws Exception;
}
