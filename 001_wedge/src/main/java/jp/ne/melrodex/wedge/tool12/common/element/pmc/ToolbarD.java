/*
 * Toolbar button element; the constructor sets its record name to PMC_TOOLBAR_D.
 */
package jp.ne.melrodex.wedge.tool12.common.element.pmc;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * ツールバーのボタン。
 * 1.1形式のレコード PMC_TOOLBAR_D。
 */
public class ToolbarD extends RecordElement {

	public ToolbarD() {
		setRecordName("PMC_TOOLBAR_D");
	}

}
