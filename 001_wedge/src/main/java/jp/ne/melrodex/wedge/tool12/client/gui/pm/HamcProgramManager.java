/*
 * Program manager for the HAMC console. It builds a HamcFrame, runs the common initialization,
 * then loads the HAMC element definitions and reloads the base classes through Omc.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.pm;

import java.io.IOException;

import jp.ne.melrodex.wedge.tool12.client.gui.frame.HamcFrame;
import jp.ne.melrodex.wedge.tool12.common.external.Omc;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ElementDef;

/**
 * HAMC(HTMLアプリケーション)のコンソールのプログラムマネージャ。
 */
public class HamcProgramManager extends AbstractAmcProgramManager<HamcFrame> {

	protected HamcFrame createFrame() {
		return new HamcFrame(this);
	}

	/**
	 * HTMLアプリケーションの定義とベースクラスを読み込みます。
	 */
	public void initialize() throws IllegalAccessException, InstantiationException, IOException {
		// The frame is set up and sized first. The HAMC definitions and base classes load after
		// it.
		super.initialize();
		ElementDef.getInstance().loadHamcDef();
		Omc.getInstance().reloadBaseClass();
	}
}
