/*
 * Element for a user within a user class; the constructor sets its record name to
 * PMC_USER_CLASS_USER.
 */
package jp.ne.melrodex.wedge.tool12.common.element.pmc;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * ユーザクラスに属するユーザ。
 * 1.1形式のレコード PMC_USER_CLASS_USER。
 */
public class UserClassD extends RecordElement {

	public UserClassD() {
		setRecordName("PMC_USER_CLASS_USER");
	}

}
