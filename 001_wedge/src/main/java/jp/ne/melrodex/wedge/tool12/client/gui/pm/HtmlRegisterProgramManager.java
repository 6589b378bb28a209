package jp.ne.melrodex.wedge.tool12.client.gui.pm;

import jp.ne.melrodex.wedge.tool12.common.nlibrary.ElementDef;

/**
 * HTML登録(HTML・ユーザエージェント)のコンソールのプログラムマネージャ。
 */
public class HtmlRegisterProgramManager extends OmcProgramManager {

	@Override
	protected void loadDef() {
		ElementDef.getInstance().loadHtmlDef();
	}
}
