package jp.ne.melrodex.wedge.tool12.client.gui.pm;

import jp.ne.melrodex.wedge.tool12.common.nlibrary.ElementDef;

/**
 * DMC(データ・レコード・テーブル・マッパー)のコンソールのプログラムマネージャ。
 */
public class DmcProgramManager extends OmcProgramManager {

	@Override
	protected void loadDef() {
		ElementDef.getInstance().loadDmcDef();
	}
}
