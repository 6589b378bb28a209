/*
 * Root list of WOMC base classes; it uses BaseH as its child class, as Bases does.
 */
package jp.ne.melrodex.wedge.tool12.common.element.omc;

import jp.ne.melrodex.wedge.tool12.common.element.RootListElement;

/**
 * 基本クラス(WOMC)の一覧。
 */
public class WBases extends RootListElement {

	public WBases() {
		setChildClass(BaseH.class);
	}
}
