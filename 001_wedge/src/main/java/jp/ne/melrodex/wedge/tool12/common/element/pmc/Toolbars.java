/*
 * Root list of PMC toolbar sets; the constructor sets ToolbarH as its child class.
 */
package jp.ne.melrodex.wedge.tool12.common.element.pmc;

import jp.ne.melrodex.wedge.tool12.common.element.RootListElement;

/**
 * ツールバーセット(PMC)の一覧。
 */
public class Toolbars extends RootListElement {

	public Toolbars() {
		setChildClass(ToolbarH.class);
	}
}
