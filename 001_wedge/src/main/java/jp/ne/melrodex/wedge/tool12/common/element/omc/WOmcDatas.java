/*
 * Root list of WOMC data classes; it uses OmcData as its child class, as OmcDatas does.
 */
package jp.ne.melrodex.wedge.tool12.common.element.omc;

import jp.ne.melrodex.wedge.tool12.common.element.RootListElement;

/**
 * データクラス(WOMC)の一覧。
 */
public class WOmcDatas extends RootListElement {

	public WOmcDatas() {
		setChildClass(OmcData.class);
	}
}
