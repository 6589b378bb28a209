package jp.ne.melrodex.wedge.tool12.common.element.omc;

import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * 基本クラス(OMC)の一覧。
 */
public class Bases extends ListElement {

	public Bases() {
		setChildClass(BaseH.class);
	}
}
