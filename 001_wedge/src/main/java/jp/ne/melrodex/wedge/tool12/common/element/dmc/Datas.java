package jp.ne.melrodex.wedge.tool12.common.element.dmc;

import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * データ定義(DMC)の一覧。
 */
public class Datas extends ListElement {

	public Datas() {
		setChildClass(DataH.class);
	}
}
