/*
 * Desktop header element; the constructor sets its record name to PMC_DESKTOP_MENUBAR_H.
 */
package jp.ne.melrodex.wedge.tool12.common.element.pmc;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * デスクトップ（ヘッダ）。
 * 1.1形式のレコード PMC_DESKTOP_MENUBAR_H。
 */
public class DesktopH extends RecordElement {

	public DesktopH() {
		setRecordName("PMC_DESKTOP_MENUBAR_H");
	}

}
