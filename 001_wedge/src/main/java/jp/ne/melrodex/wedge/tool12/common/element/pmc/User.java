/*
 * User element; the constructor sets its record name to PMC_USER.
 */
package jp.ne.melrodex.wedge.tool12.common.element.pmc;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * ユーザ。
 * 1.1形式のレコード PMC_USER。
 */
public class User extends RecordElement {

	public User() {
		setRecordName("PMC_USER");
	}

}
