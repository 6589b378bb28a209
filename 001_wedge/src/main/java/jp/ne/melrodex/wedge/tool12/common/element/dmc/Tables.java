/*
 * A root list of DMC table definitions whose children are TableH headers.
 */
package jp.ne.melrodex.wedge.tool12.common.element.dmc;

import jp.ne.melrodex.wedge.tool12.common.element.RootListElement;

/**
 * テーブル定義(DMC)の一覧。
 */
public class Tables extends RootListElement {

	public Tables() {
		setChildClass(TableH.class);
	}
}
