/*
 * Root list of OMC data classes; the constructor sets OmcData as its child class.
 */
package jp.ne.melrodex.wedge.tool12.common.element.omc;

import jp.ne.melrodex.wedge.tool12.common.element.RootListElement;

/**
 * データクラス(OMC)の一覧。
 */
public class OmcDatas extends RootListElement {

	public OmcDatas() {
		setChildClass(OmcData.class);
	}
}
