/*
 * Registers one CAMC entry as a new record. The entry's UTF-8 text is loaded into a Frame and its
 * ID is set to -1. The frame is then saved and terminated once the save returns.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.impexp;

import java.io.InputStream;

import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.IImportJarTask;
import jp.ne.melrodex.wedge.tool12.client.cui.ImpExpLibrary;
import jp.ne.melrodex.wedge.tool12.common.element.Frame;

/**
 * 全件エクスポートの CAMC エントリ一件を新規として登録します。
 */
public class CamcImportAction implements IImportJarTask {

	public CamcImportAction() {
	}

	public void importEntry(String entryName, InputStream in) throws Exception {
		Frame f = ImpExpLibrary.Camc.load(JarEntries.reader(in));
		// 新規登録の主キー
		f.getId().setValue("-1");
		ImpExpLibrary.Camc.save(f);
		f.terminate();
	}
}
