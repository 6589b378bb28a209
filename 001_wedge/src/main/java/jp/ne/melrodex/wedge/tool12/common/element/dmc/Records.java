/*
 * A root list of DMC record definitions whose children are RecordH headers.
 */
package jp.ne.melrodex.wedge.tool12.common.element.dmc;

import jp.ne.melrodex.wedge.tool12.common.element.RootListElement;

/**
 * レコード定義(DMC)の一覧。
 */
public class Records extends RootListElement {

	public Records() {
		setChildClass(RecordH.class);
	}
}
