package jp.ne.melrodex.wedge.tool12.common.element.omc;

import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * 名前マスタ(OMC)の一覧。
 */
public class Names extends ListElement {

	public Names() {
		setChildClass(NameH.class);
	}
}
