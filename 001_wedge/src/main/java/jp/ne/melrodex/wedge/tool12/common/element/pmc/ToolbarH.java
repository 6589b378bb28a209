/*
 * Toolbar header element; the constructor sets its record name to PMC_TOOLBAR_H.
 */
package jp.ne.melrodex.wedge.tool12.common.element.pmc;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * ツールバー（ヘッダ）。
 * 1.1形式のレコード PMC_TOOLBAR_H。
 */
public class ToolbarH extends RecordElement {

	public ToolbarH() {
		setRecordName("PMC_TOOLBAR_H");
	}

}
