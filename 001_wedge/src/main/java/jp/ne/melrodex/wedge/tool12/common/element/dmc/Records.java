package jp.ne.melrodex.wedge.tool12.common.element.dmc;

import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * レコード定義(DMC)の一覧。
 */
public class Records extends ListElement {

	public Records() {
		setChildClass(RecordH.class);
	}
}
