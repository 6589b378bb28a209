/*
 * Root list of PMC users, with User set as its child class.
 */
package jp.ne.melrodex.wedge.tool12.common.element.pmc;

import jp.ne.melrodex.wedge.tool12.common.element.RootListElement;

/**
 * ユーザ(PMC)の一覧。
 */
public class Users extends RootListElement {

	public Users() {
		setChildClass(User.class);
	}
}
