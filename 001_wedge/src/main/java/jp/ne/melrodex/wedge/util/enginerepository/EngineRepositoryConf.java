/*
 * Settings for the repository export screen that reuse ToolClientConf's items but are read from
 * their own file and module name.
 */
package jp.ne.melrodex.wedge.util.enginerepository;

import java.util.Hashtable;

import jp.ne.melrodex.wedge.tool.client.application.ToolClientConf;

/**
 * エンジンリポジトリ出力（SelectRepository）の設定。<br>
 * 開発ツールの設定（ToolClientConf）と同じ項目を、モジュール EngineRepository から読む。
 */
public class EngineRepositoryConf extends ToolClientConf {

	public EngineRepositoryConf() throws Exception {
		super();
		// Set after super(), replacing the inherited values; the -conf option can still replace
		// the file name afterwards.
		configFileName = "conf/EngineRepository.wdg";
		moduleName = "EngineRepository";
	}

	/**
	 * 起動時に出力対象とする CAMC（開発企業 → 画面名の Vector）。この設定には持たない。
	 */
	public Hashtable getCamcFileNameList() {
		return new Hashtable();
	}

	/**
	 * 起動時に出力対象とするデスクトップ（開発企業 → デスクトップ名の Vector）。この設定には持たない。
	 */
	public Hashtable getDesktopFileNameList() {
		return new Hashtable();
	}
}
