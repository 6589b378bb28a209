/*
 * Hands one shared JarOutputStream to every export task in order, and closes it in after, so the
 * jar is closed once whether the tasks succeed, fail or are canceled.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner;

import java.util.jar.JarOutputStream;

/**
 * エクスポート処理を順に実行して一つの JAR に書き出し、最後に JAR を閉じるランナー。
 */
public class ExportJarTaskRunner extends AbstractTaskRunner<IExportJarTask> {

	private final JarOutputStream jar;

	public ExportJarTaskRunner(String name, JarOutputStream jar) {
		super(name);
		this.jar = jar;
	}

	protected void execute(String taskName, IExportJarTask task) throws Exception {
		task.export(jar);
	}

	protected void after() throws Exception {
		jar.close();
	}
}
