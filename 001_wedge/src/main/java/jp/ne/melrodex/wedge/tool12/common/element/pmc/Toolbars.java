package jp.ne.melrodex.wedge.tool12.common.element.pmc;

import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * ツールバーセット(PMC)の一覧。
 */
public class Toolbars extends ListElement {

	public Toolbars() {
		setChildClass(ToolbarH.class);
	}
}
