/*
 * Element for a desktop user; the constructor sets its record name to PMC_DESKTOP_USER.
 */
package jp.ne.melrodex.wedge.tool12.common.element.pmc;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * デスクトップを使うユーザ。
 * 1.1形式のレコード PMC_DESKTOP_USER。
 */
public class DesktopUser extends RecordElement {

	public DesktopUser() {
		setRecordName("PMC_DESKTOP_USER");
	}

}
