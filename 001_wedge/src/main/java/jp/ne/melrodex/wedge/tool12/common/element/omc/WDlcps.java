package jp.ne.melrodex.wedge.tool12.common.element.omc;

import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * データコントローラ(WOMC)の一覧。
 */
public class WDlcps extends ListElement {

	public WDlcps() {
		setChildClass(DlcpH.class);
	}
}
