/*
 * Desktop menu item element; the constructor sets its record name to PMC_DESKTOP_MENUBAR_D.
 */
package jp.ne.melrodex.wedge.tool12.common.element.pmc;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * デスクトップのメニュー項目。
 * 1.1形式のレコード PMC_DESKTOP_MENUBAR_D。
 */
public class DesktopD extends RecordElement {

	public DesktopD() {
		setRecordName("PMC_DESKTOP_MENUBAR_D");
	}

}
