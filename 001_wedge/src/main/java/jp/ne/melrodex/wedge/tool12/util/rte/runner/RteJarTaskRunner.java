/*
 * Runner that puts every task into one JarOutputStream set by the caller, one entry per task, and
 * closes the jar in after.
 */
package jp.ne.melrodex.wedge.tool12.util.rte.runner;

import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import jp.ne.melrodex.wedge.tool12.util.rte.task.IRteTask;

/**
 * RTE タスクを一つの JAR のエントリ &lt;種類&gt;/&lt;ファイル名&gt; に書き出し、最後に JAR を閉じるランナー。
 */
public class RteJarTaskRunner extends AbstractRteTaskRunner {

	private JarOutputStream jar = null;

	public RteJarTaskRunner(String name) {
		super(name);
	}

	public void setJarOutputStream(JarOutputStream jar) {
		this.jar = jar;
	}

	protected void write(IRteTask task) throws Exception {
		jar.putNextEntry(new JarEntry(task.getDirectoryName() + "/" + task.getFileName()));
		// export only flushes, so the jar stays open for the next entry after closeEntry.
		task.export(jar);
		jar.closeEntry();
	}

	protected void after() throws Exception {
		if (jar != null) {
			jar.close();
		}
	}
}
