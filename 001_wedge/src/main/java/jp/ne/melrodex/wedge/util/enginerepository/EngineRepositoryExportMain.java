/*
 * Entry point that reads -conf and -dir, installs the settings as Desktop.config, then builds the
 * SelectRepository frame, checks login and shows it.
 */
package jp.ne.melrodex.wedge.util.enginerepository;

import jp.ne.melrodex.wedge.common.library.ArgList;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;

/**
 * エンジンリポジトリ出力画面（SelectRepository）の起動クラス。<br>
 * java ... EngineRepositoryExportMain [-conf=conf/EngineRepository.wdg] [-dir=出力先の初期フォルダ]
 */
public class EngineRepositoryExportMain {

	/** ファイル選択の初期フォルダ（-dir）。未指定なら作業フォルダ。 */
	public static String CURRENT_DIR = null;

	public static void main(String[] arguments) {
		try {
			ArgList argList = new ArgList();
			argList.getArgs(arguments);
			EngineRepositoryConf config = new EngineRepositoryConf();
			String configFileName = argList.getProperty("conf");
			// An absent or empty -conf keeps the default conf/EngineRepository.wdg.
			if (configFileName != null && configFileName.length() > 0) {
				config.setConfigFileName(configFileName);
			}
			CURRENT_DIR = argList.getProperty("dir");
			argList.terminate();
			Desktop.config = config;
			SelectRepository frame = new SelectRepository();
			// An init error or a failed login ends quietly with status 0; any other Throwable
			// prints a trace and exits with 1.
			if (frame.isInitializeError() || !frame.loginCheck()) {
				System.exit(0);
			}
			frame.initialize(config);
			frame.setVisible(true);
		} catch (Throwable t) {
			t.printStackTrace();
			System.exit(1);
		}
	}
}
