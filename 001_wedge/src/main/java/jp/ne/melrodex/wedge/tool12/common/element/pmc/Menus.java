/*
 * Root list of PMC menu sets, with MenuH set as its child class.
 */
package jp.ne.melrodex.wedge.tool12.common.element.pmc;

import jp.ne.melrodex.wedge.tool12.common.element.RootListElement;

/**
 * メニューセット(PMC)の一覧。
 */
public class Menus extends RootListElement {

	public Menus() {
		setChildClass(MenuH.class);
	}
}
