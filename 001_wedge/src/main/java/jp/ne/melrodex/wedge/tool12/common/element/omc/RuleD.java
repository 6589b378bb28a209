/*
 * Business rule detail element; the constructor sets its record name to SYS_BUSINESSRULE_D.
 */
package jp.ne.melrodex.wedge.tool12.common.element.omc;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * ビジネスルールの明細。
 * 1.1形式のレコード SYS_BUSINESSRULE_D。
 */
public class RuleD extends RecordElement {

	public RuleD() {
		setRecordName("SYS_BUSINESSRULE_D");
	}

}
