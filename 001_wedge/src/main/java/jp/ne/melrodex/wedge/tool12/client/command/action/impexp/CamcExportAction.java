package jp.ne.melrodex.wedge.tool12.client.command.action.impexp;

import java.io.OutputStreamWriter;
import java.util.jar.JarOutputStream;

import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.IExportJarTask;
import jp.ne.melrodex.wedge.tool12.client.cui.ImpExpLibrary;

/**
 * CAMC 一件を全件エクスポートの JAR に CAMC/&lt;物理名&gt;.xml として書き出します。
 */
public class CamcExportAction implements IExportJarTask {

	private final String id;
	private final String physicalName;

	/**
	 * @param id CAMC の ID
	 * @param physicalName CAMC の物理名 (エントリ名になる)
	 */
	public CamcExportAction(String id, String physicalName) {
		this.id = id;
		this.physicalName = physicalName;
	}

	public void export(JarOutputStream jar) throws Exception {
		// The physical name becomes the entry name, so two CAMCs with the same name would make a
		// duplicate entry, which JarOutputStream rejects.
		OutputStreamWriter w = JarEntries.open(jar, "CAMC/" + physicalName + ".xml");
		ImpExpLibrary.Camc.exportCamc(id, w);
		// Only the entry is closed; the JAR stays open for the other export tasks.
		JarEntries.close(jar, w);
	}
}
