package jp.ne.melrodex.wedge.tool12.common.element.pmc;

import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * メニューセット(PMC)の一覧。
 */
public class Menus extends ListElement {

	public Menus() {
		setChildClass(MenuH.class);
	}
}
