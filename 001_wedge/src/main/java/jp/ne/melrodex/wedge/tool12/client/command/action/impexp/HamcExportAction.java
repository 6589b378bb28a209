package jp.ne.melrodex.wedge.tool12.client.command.action.impexp;

import java.io.OutputStreamWriter;
import java.util.jar.JarOutputStream;

import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.IExportJarTask;
import jp.ne.melrodex.wedge.tool12.client.cui.ImpExpLibrary;

/**
 * HAMC 一件を全件エクスポートの JAR に HAMC/&lt;物理名&gt;.xml として書き出します。
 */
public class HamcExportAction implements IExportJarTask {

	private final String id;
	private final String physicalName;

	/**
	 * @param id HAMC の ID
	 * @param physicalName HAMC の物理名 (エントリ名になる)
	 */
	public HamcExportAction(String id, String physicalName) {
		this.id = id;
		this.physicalName = physicalName;
	}

	/**
	 * Writes one entry and closes only that entry, leaving the JAR open for the next task. A
	 * second HAMC with the same physical name makes putNextEntry throw a ZipException.
	 */
	public void export(JarOutputStream jar) throws Exception {
		OutputStreamWriter w = JarEntries.open(jar, "HAMC/" + physicalName + ".xml");
		ImpExpLibrary.Hamc.exportHamc(id, w);
		JarEntries.close(jar, w);
	}
}
