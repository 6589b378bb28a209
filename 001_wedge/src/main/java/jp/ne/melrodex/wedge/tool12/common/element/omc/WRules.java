/*
 * Root list of WOMC logic classes; it uses RuleH as its child class, as Rules does.
 */
package jp.ne.melrodex.wedge.tool12.common.element.omc;

import jp.ne.melrodex.wedge.tool12.common.element.RootListElement;

/**
 * ロジッククラス(WOMC)の一覧。
 */
public class WRules extends RootListElement {

	public WRules() {
		setChildClass(RuleH.class);
	}
}
