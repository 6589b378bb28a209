/*
 * Program manager for the SAMC console. It builds a SamcFrame through the shared AMC base class.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.pm;

import java.io.IOException;

import jp.ne.melrodex.wedge.tool12.client.gui.frame.SamcFrame;
import jp.ne.melrodex.wedge.tool12.common.external.Omc;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ElementDef;

/**
 * SAMC(サーバーサブ)のコンソールのプログラムマネージャ。
 */
public class SamcProgramManager extends AbstractAmcProgramManager<SamcFrame> {

	protected SamcFrame createFrame() {
		return new SamcFrame(this);
	}

	/**
	 * サーバーサブの定義とベースクラスを読み込みます。
	 */
	public void initialize() throws IllegalAccessException, InstantiationException, IOException {
		super.initialize();
		// This runs after the base initialization has finished, then loads the SAMC definitions
		// and reloads the base classes.
		ElementDef.getInstance().loadSamcDef();
		Omc.getInstance().reloadBaseClass();
	}
}
