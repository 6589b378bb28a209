package jp.ne.melrodex.wedge.tool12.common.element.omc;

import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * 名前マスタ(WOMC)の一覧。
 */
public class WNames extends ListElement {

	public WNames() {
		setChildClass(NameH.class);
	}
}
