package jp.ne.melrodex.wedge.tool12.common.element.omc;

import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * 基本クラス(WOMC)の一覧。
 */
public class WBases extends ListElement {

	public WBases() {
		setChildClass(BaseH.class);
	}
}
