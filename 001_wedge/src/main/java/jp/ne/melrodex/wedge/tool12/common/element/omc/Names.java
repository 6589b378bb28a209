/*
 * Root list of OMC name masters, with NameH set as its child class.
 */
package jp.ne.melrodex.wedge.tool12.common.element.omc;

import jp.ne.melrodex.wedge.tool12.common.element.RootListElement;

/**
 * 名前マスタ(OMC)の一覧。
 */
public class Names extends RootListElement {

	public Names() {
		setChildClass(NameH.class);
	}
}
