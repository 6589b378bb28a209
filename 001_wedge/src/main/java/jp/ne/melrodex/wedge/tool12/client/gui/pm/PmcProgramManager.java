package jp.ne.melrodex.wedge.tool12.client.gui.pm;

import jp.ne.melrodex.wedge.tool12.common.nlibrary.ElementDef;

/**
 * PMC(ユーザ・デスクトップ・メニュー・ツールバー)のコンソールのプログラムマネージャ。
 */
public class PmcProgramManager extends OmcProgramManager {

	@Override
	protected void loadDef() {
		ElementDef.getInstance().loadPmcDef();
	}
}
