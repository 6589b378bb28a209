/*
 * Menu item element; the constructor sets its record name to PMC_MENU_D.
 */
package jp.ne.melrodex.wedge.tool12.common.element.pmc;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * メニュー項目。
 * 1.1形式のレコード PMC_MENU_D。
 */
public class MenuD extends RecordElement {

	public MenuD() {
		setRecordName("PMC_MENU_D");
	}

}
