/*
 * Root list of PMC user classes; the constructor sets UserClassH as its child class.
 */
package jp.ne.melrodex.wedge.tool12.common.element.pmc;

import jp.ne.melrodex.wedge.tool12.common.element.RootListElement;

/**
 * ユーザクラス(PMC)の一覧。
 */
public class UserClasses extends RootListElement {

	public UserClasses() {
		setChildClass(UserClassH.class);
	}
}
