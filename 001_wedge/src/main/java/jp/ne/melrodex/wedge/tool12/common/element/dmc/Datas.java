/*
 * A root list of DMC data definitions whose children are DataH headers.
 */
package jp.ne.melrodex.wedge.tool12.common.element.dmc;

import jp.ne.melrodex.wedge.tool12.common.element.RootListElement;

/**
 * データ定義(DMC)の一覧。
 */
public class Datas extends RootListElement {

	public Datas() {
		setChildClass(DataH.class);
	}
}
