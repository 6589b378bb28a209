package jp.ne.melrodex.wedge.tool12.common.element.omc;

import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * データクラス(OMC)の一覧。
 */
public class OmcDatas extends ListElement {

	public OmcDatas() {
		setChildClass(OmcData.class);
	}
}
