package jp.ne.melrodex.wedge.tool12.common.element.pmc;

import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * ユーザクラス(PMC)の一覧。
 */
public class UserClasses extends ListElement {

	public UserClasses() {
		setChildClass(UserClassH.class);
	}
}
