package jp.ne.melrodex.wedge.tool12.common.element.omc;

import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * データクラス(WOMC)の一覧。
 */
public class WOmcDatas extends ListElement {

	public WOmcDatas() {
		setChildClass(OmcData.class);
	}
}
