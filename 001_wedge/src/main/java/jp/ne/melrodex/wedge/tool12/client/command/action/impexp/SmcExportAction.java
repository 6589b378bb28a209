package jp.ne.melrodex.wedge.tool12.client.command.action.impexp;

import java.io.OutputStreamWriter;
import java.util.jar.JarOutputStream;

import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.IExportJarTask;
import jp.ne.melrodex.wedge.tool12.client.cui.ImpExpLibrary;

/**
 * SMC 一件を全件エクスポートの JAR に SMC/&lt;物理名&gt;.xml として書き出します。
 */
public class SmcExportAction implements IExportJarTask {

	private final String id;
	private final String physicalName;

	/**
	 * @param id SMC の ID
	 * @param physicalName SMC の物理名 (エントリ名になる)
	 */
	public SmcExportAction(String id, String physicalName) {
		this.id = id;
		this.physicalName = physicalName;
	}

	/**
	 * Writes one entry and closes only that entry, leaving the JAR open. A second SMC with the
	 * same physical name makes putNextEntry throw a ZipException.
	 */
	public void export(JarOutputStream jar) throws Exception {
		OutputStreamWriter w = JarEntries.open(jar, "SMC/" + physicalName + ".xml");
		ImpExpLibrary.SmcLib.exportSmc(id, w);
		JarEntries.close(jar, w);
	}
}
