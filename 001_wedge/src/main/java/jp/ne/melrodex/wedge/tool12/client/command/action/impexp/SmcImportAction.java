/*
 * Registers one SMC entry as a new record. Its UTF-8 text is loaded into an Smc through SmcLib,
 * and its ID is set to -1 before it is saved and then terminated.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.impexp;

import java.io.InputStream;

import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.IImportJarTask;
import jp.ne.melrodex.wedge.tool12.client.cui.ImpExpLibrary;
import jp.ne.melrodex.wedge.tool12.common.element.Smc;

/**
 * 全件エクスポートの SMC エントリ一件を新規として登録します。
 */
public class SmcImportAction implements IImportJarTask {

	public SmcImportAction() {
	}

	public void importEntry(String entryName, InputStream in) throws Exception {
		Smc s = ImpExpLibrary.SmcLib.load(JarEntries.reader(in));
		// 新規登録の主キー
		s.getId().setValue("-1");
		ImpExpLibrary.SmcLib.save(s);
		s.terminate();
	}
}
