/*
 * Root list of OMC logic classes, with RuleH set as its child class.
 */
package jp.ne.melrodex.wedge.tool12.common.element.omc;

import jp.ne.melrodex.wedge.tool12.common.element.RootListElement;

/**
 * ロジッククラス(OMC)の一覧。
 */
public class Rules extends RootListElement {

	public Rules() {
		setChildClass(RuleH.class);
	}
}
