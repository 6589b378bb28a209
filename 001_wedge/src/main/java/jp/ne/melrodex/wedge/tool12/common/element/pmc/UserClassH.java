/*
 * User class header element; the constructor sets its record name to PMC_USER_CLASS.
 */
package jp.ne.melrodex.wedge.tool12.common.element.pmc;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * ユーザクラス（ヘッダ）。
 * 1.1形式のレコード PMC_USER_CLASS。
 */
public class UserClassH extends RecordElement {

	public UserClassH() {
		setRecordName("PMC_USER_CLASS");
	}

}
