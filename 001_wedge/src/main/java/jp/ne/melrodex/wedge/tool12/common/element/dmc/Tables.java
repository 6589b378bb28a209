package jp.ne.melrodex.wedge.tool12.common.element.dmc;

import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * テーブル定義(DMC)の一覧。
 */
public class Tables extends ListElement {

	public Tables() {
		setChildClass(TableH.class);
	}
}
