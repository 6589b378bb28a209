/*
 * Root list of WOMC data controllers; it uses DlcpH as its child class, as Dlcps does.
 */
package jp.ne.melrodex.wedge.tool12.common.element.omc;

import jp.ne.melrodex.wedge.tool12.common.element.RootListElement;

/**
 * データコントローラ(WOMC)の一覧。
 */
public class WDlcps extends RootListElement {

	public WDlcps() {
		setChildClass(DlcpH.class);
	}
}
