/*
 * Registers one HAMC entry as a new record. Its UTF-8 text is loaded into a newly built Hamc
 * element, and its ID is set to -1. The element is then saved and terminated.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.impexp;

import java.io.InputStream;

import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.IImportJarTask;
import jp.ne.melrodex.wedge.tool12.client.cui.ImpExpLibrary;
import jp.ne.melrodex.wedge.tool12.common.element.ElementBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.Hamc;

/**
 * 全件エクスポートの HAMC エントリ一件を新規として登録します。
 */
public class HamcImportAction implements IImportJarTask {

	public HamcImportAction() {
	}

	public void importEntry(String entryName, InputStream in) throws Exception {
		// Hamc.load fills an element built here by ElementBuilder. The CAMC, SAMC and SMC loaders
		// take only the reader.
		Hamc h = ImpExpLibrary.Hamc.load(
				(Hamc) ElementBuilder.getInstance().createElement(Hamc.class), JarEntries.reader(in));
		// 新規登録の主キー
		h.getId().setValue("-1");
		ImpExpLibrary.Hamc.save(h);
		h.terminate();
	}
}
