/*
 * Feeds the entries of the stream given to setJarInputStream to the import task registered under
 * each entry's name. It reads the stream forward only, and closes it in after when one was set.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner;

import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

/**
 * JAR のエントリを先頭から読み、エントリ名で登録されたインポート処理に渡すランナー。
 * タスク名はエントリ名です。
 */
public class ImportJarTaskRunner extends AbstractTaskRunner<IImportJarTask> {

	private JarInputStream jar;

	public ImportJarTaskRunner(String name) {
		super(name);
	}

	public void setJarInputStream(JarInputStream jar) {
		this.jar = jar;
	}

	protected void execute(String entryName, IImportJarTask task) throws Exception {
		// Entries are read in jar order; the tasks were added in that same order.
		JarEntry entry;
		// Entries before the match are skipped and lost; for example, tasks A then C on a jar
		// holding A, B, C read A, skip B, then read C.
		while ((entry = jar.getNextJarEntry()) != null) {
			if (entry.getName().equals(entryName)) {
				task.importEntry(entryName, jar);
				return;
			}
		}
		throw new java.io.IOException("entry not found: " + entryName);
	}

	protected void after() throws Exception {
		if (jar != null) {
			jar.close();
		}
	}
}
