package jp.ne.melrodex.wedge.tool12.common.element.pmc;

import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * デスクトップ(PMC)の一覧。
 */
public class Desktops extends ListElement {

	public Desktops() {
		setChildClass(DesktopH.class);
	}
}
