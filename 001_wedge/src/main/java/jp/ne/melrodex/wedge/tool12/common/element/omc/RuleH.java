/*
 * Business rule header element; the constructor sets its record name to SYS_BUSINESSRULE_H.
 */
package jp.ne.melrodex.wedge.tool12.common.element.omc;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * ビジネスルール（ヘッダ）。
 * 1.1形式のレコード SYS_BUSINESSRULE_H。
 */
public class RuleH extends RecordElement {

	public RuleH() {
		setRecordName("SYS_BUSINESSRULE_H");
	}

}
