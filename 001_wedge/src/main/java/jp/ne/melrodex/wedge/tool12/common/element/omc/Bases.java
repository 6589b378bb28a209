/*
 * Root list of OMC base classes, with BaseH set as its child class.
 */
package jp.ne.melrodex.wedge.tool12.common.element.omc;

import jp.ne.melrodex.wedge.tool12.common.element.RootListElement;

/**
 * 基本クラス(OMC)の一覧。
 */
public class Bases extends RootListElement {

	public Bases() {
		setChildClass(BaseH.class);
	}
}
