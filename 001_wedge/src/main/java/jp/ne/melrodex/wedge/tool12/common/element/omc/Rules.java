package jp.ne.melrodex.wedge.tool12.common.element.omc;

import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * ロジッククラス(OMC)の一覧。
 */
public class Rules extends ListElement {

	public Rules() {
		setChildClass(RuleH.class);
	}
}
