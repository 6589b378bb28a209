/*
 * Runner that writes each task to its own file, export folder/type/file name, creating the type
 * folder when needed.
 */
package jp.ne.melrodex.wedge.tool12.util.rte.runner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import jp.ne.melrodex.wedge.tool12.util.rte.RTEPolicy;
import jp.ne.melrodex.wedge.tool12.util.rte.task.IRteTask;

/**
 * RTE タスクを出力ディレクトリの &lt;種類&gt;/&lt;ファイル名&gt; に一件一ファイルで書き出すランナー。
 */
public class RteFileTaskRunner extends AbstractRteTaskRunner {

	private String exportDirectoryPath = "";

	public RteFileTaskRunner() {
		super(RTEPolicy.getText("ACTION_EXPORT", new Object[] { "" }));
	}

	public void setExportDirectoryPath(String path) {
		this.exportDirectoryPath = path;
	}

	protected void write(IRteTask task) throws Exception {
		File dir = new File(exportDirectoryPath, task.getDirectoryName());
		dir.mkdirs();
		// An existing file is overwritten; the stream is closed even when export fails, since
		// export itself only flushes.
		OutputStream out = new FileOutputStream(new File(dir, task.getFileName()));
		try {
			task.export(out);
		} finally {
			out.close();
		}
	}
}
