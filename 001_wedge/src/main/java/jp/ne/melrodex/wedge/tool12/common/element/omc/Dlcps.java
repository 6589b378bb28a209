package jp.ne.melrodex.wedge.tool12.common.element.omc;

import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * データコントローラ(OMC)の一覧。
 */
public class Dlcps extends ListElement {

	public Dlcps() {
		setChildClass(DlcpH.class);
	}
}
