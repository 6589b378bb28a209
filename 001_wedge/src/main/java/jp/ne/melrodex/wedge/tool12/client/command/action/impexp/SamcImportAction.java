/*
 * Registers one SAMC entry as a new record. Its UTF-8 text is loaded into a ServerSub, whose ID is
 * set to -1 before it is saved and then terminated.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.impexp;

import java.io.InputStream;

import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.IImportJarTask;
import jp.ne.melrodex.wedge.tool12.client.cui.ImpExpLibrary;
import jp.ne.melrodex.wedge.tool12.common.element.ServerSub;

/**
 * 全件エクスポートの SAMC エントリ一件を新規として登録します。
 */
public class SamcImportAction implements IImportJarTask {

	public SamcImportAction() {
	}

	public void importEntry(String entryName, InputStream in) throws Exception {
		ServerSub ss = ImpExpLibrary.Samc.load(JarEntries.reader(in));
		// 新規登録の主キー
		ss.getId().setValue("-1");
		ImpExpLibrary.Samc.save(ss);
		ss.terminate();
	}
}
