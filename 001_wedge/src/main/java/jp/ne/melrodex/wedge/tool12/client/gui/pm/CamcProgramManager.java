/*
 * Program manager for the CAMC console. It builds a CamcFrame, runs the common initialization,
 * then loads the CAMC element definitions and reloads the base classes through Omc.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.pm;

import java.io.IOException;

import jp.ne.melrodex.wedge.tool12.client.gui.frame.CamcFrame;
import jp.ne.melrodex.wedge.tool12.common.external.Omc;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ElementDef;

/**
 * CAMC(クライアント画面)のコンソールのプログラムマネージャ。
 */
public class CamcProgramManager extends AbstractAmcProgramManager<CamcFrame> {

	protected CamcFrame createFrame() {
		return new CamcFrame(this);
	}

	/**
	 * フレームの定義とベースクラスを読み込みます。
	 */
	public void initialize() throws IllegalAccessException, InstantiationException, IOException {
		// The frame is set up and sized first. The CAMC definitions and base classes load after
		// it.
		super.initialize();
		ElementDef.getInstance().loadCamcDef();
		Omc.getInstance().reloadBaseClass();
	}
}
