package jp.ne.melrodex.wedge.tool12.common.element.omc;

import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * ロジッククラス(WOMC)の一覧。
 */
public class WRules extends ListElement {

	public WRules() {
		setChildClass(RuleH.class);
	}
}
