/*
 * Sets up the program manager for SmcFrame. createFrame supplies the frame instance to the
 * superclass, which creates it. initialize runs the base initialization first. It then reloads the
 * batch transaction process list through Omc and a fixed set of NameMaster categories, each named
 * by its key.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.pm;

import java.io.IOException;

import jp.ne.melrodex.wedge.tool12.client.gui.frame.SmcFrame;
import jp.ne.melrodex.wedge.tool12.common.external.Omc;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.NameMaster;

/**
 * クライアントアプリケーションの本体クラス
 */
public class SmcProgramManager extends AbstractAmcProgramManager<SmcFrame> {

	@Override
	protected SmcFrame createFrame() {
		return new SmcFrame(this);
	}

	@Override
	public void initialize() throws IllegalAccessException, InstantiationException, IOException {
		// Any exception from the base initialization propagates before the Omc and NameMaster
		// reloads run.
		super.initialize();

		//プロセスNoのリストをDBから取得
		Omc.getInstance().reloadBatchTranProc();

		// The reloads run one after another on the NameMaster singleton, one key per call.
		NameMaster.getInstance().reload("ITEM_TYPE_SERVER"); //データ形式 //サーバ用//$NON-NLS-1$
		NameMaster.getInstance().reload("BATCH_PATTERN_TYPE"); //パターンタイプ名称//$NON-NLS-1$
		NameMaster.getInstance().reload("CONTROL_BREAK_0"); //コンパイルエラー//$NON-NLS-1$
		NameMaster.getInstance().reload("CONTROL_BREAK_1"); //コンパイルWarning//$NON-NLS-1$
		NameMaster.getInstance().reload("CONTROL_BREAK_2"); //RS版でエラーのもの//$NON-NLS-1$
		NameMaster.getInstance().reload("CONTROL_BREAK_3"); //リエンジニア対象処理（リエンで中間FD変換）//$NON-NLS-1$
		NameMaster.getInstance().reload("CONTROL_BREAK_4"); //リエンジニア非対応（リエンで中間FD生成無し）//$NON-NLS-1$
		NameMaster.getInstance().reload("MERGE"); //結合//$NON-NLS-1$
		NameMaster.getInstance().reload("DBSELECT"); //ＤＢ取得//$NON-NLS-1$
		NameMaster.getInstance().reload("DECISION_EXECUTE_TYPE"); //判定 //サーバ用//$NON-NLS-1$
		NameMaster.getInstance().reload("CONNECTION_DB"); //接続DB選択//$NON-NLS-1$
		NameMaster.getInstance().reload("ONOFF");//$NON-NLS-1$
		NameMaster.getInstance().reload("CLIENT_USER_ERROR");//$NON-NLS-1$
	}
}
