package jp.ne.melrodex.wedge.tool12.common.element.pmc;

import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * ユーザ(PMC)の一覧。
 */
public class Users extends ListElement {

	public Users() {
		setChildClass(User.class);
	}
}
