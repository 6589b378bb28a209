/*
 * Menu header element; the constructor sets its record name to PMC_MENU_H.
 */
package jp.ne.melrodex.wedge.tool12.common.element.pmc;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * メニュー（ヘッダ）。
 * 1.1形式のレコード PMC_MENU_H。
 */
public class MenuH extends RecordElement {

	public MenuH() {
		setRecordName("PMC_MENU_H");
	}

}
