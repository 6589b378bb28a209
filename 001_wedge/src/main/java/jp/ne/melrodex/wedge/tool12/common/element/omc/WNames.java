/*
 * Root list of WOMC name masters; it uses NameH as its child class, as Names does.
 */
package jp.ne.melrodex.wedge.tool12.common.element.omc;

import jp.ne.melrodex.wedge.tool12.common.element.RootListElement;

/**
 * 名前マスタ(WOMC)の一覧。
 */
public class WNames extends RootListElement {

	public WNames() {
		setChildClass(NameH.class);
	}
}
