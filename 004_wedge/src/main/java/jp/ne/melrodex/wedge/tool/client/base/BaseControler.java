/*
 * Gives controllers the BaseInterface lifecycle: initialize stores the ProgramManager in a
 * protected field for subclasses, while terminate does nothing here and leaves that reference in
 * place.
 */
package jp.ne.melrodex.wedge.tool.client.base;

import jp.ne.melrodex.wedge.tool.client.ProgramManager;

/**
 * イベント発生時に独自な処理を実行するためのクラス
 */
public class BaseControler
	implements BaseInterface {
	/******************************************************************************
	 * インスタンス変数
	 ******************************************************************************/
	protected ProgramManager programManager = null;

	/******************************************************************************
	 * 初期化
	 ******************************************************************************/
	public void initialize(ProgramManager pm) {
		// Each call replaces any manager stored earlier.
		programManager = pm;
	}

	/******************************************************************************
	 * 終了
	 ******************************************************************************/
	public void terminate() {
		
	}
}
