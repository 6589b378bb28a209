/*
 * Root list of OMC data controllers, with DlcpH set as its child class.
 */
package jp.ne.melrodex.wedge.tool12.common.element.omc;

import jp.ne.melrodex.wedge.tool12.common.element.RootListElement;

/**
 * データコントローラ(OMC)の一覧。
 */
public class Dlcps extends RootListElement {

	public Dlcps() {
		setChildClass(DlcpH.class);
	}
}
