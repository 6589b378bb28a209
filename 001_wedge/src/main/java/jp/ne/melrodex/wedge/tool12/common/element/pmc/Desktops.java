/*
 * Root list of PMC desktops; the constructor sets DesktopH as its child class.
 */
package jp.ne.melrodex.wedge.tool12.common.element.pmc;

import jp.ne.melrodex.wedge.tool12.common.element.RootListElement;

/**
 * デスクトップ(PMC)の一覧。
 */
public class Desktops extends RootListElement {

	public Desktops() {
		setChildClass(DesktopH.class);
	}
}
