/*
 * Element for a user class of a desktop; the constructor sets its record name to
 * PMC_DESKTOP_USER_CLASS.
 */
package jp.ne.melrodex.wedge.tool12.common.element.pmc;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * デスクトップを使うユーザクラス。
 * 1.1形式のレコード PMC_DESKTOP_USER_CLASS。
 */
public class DesktopUserClass extends RecordElement {

	public DesktopUserClass() {
		setRecordName("PMC_DESKTOP_USER_CLASS");
	}

}
