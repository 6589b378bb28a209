/*
 * Always ends processing with a decision-table-type break. execute returns DTTYPEBREAK without
 * reading any input, and getIOParameter sets execute type 2 and reports 1.
 */
package jp.ne.melrodex.wedge.rule.server.control;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.ServerRuleInterface;

/**
 * XE104=決定表型ブレイク<BR>
 * 強制的に決定表型ブレイクとする。<BR>
 *
 * <UL>
 * <LI>入力１：無し</LI>
 * <LI>その他：無し</LI>
 * </UL>
 */
public class CompulsionDecisionTypeBreak extends AbstractBusinessRule implements ServerRuleInterface {

	public int getIOParameter() {
		setExecuteType(2);
		return 1;
	}

	public int execute() {
		return ServerRuleInterface.DTTYPEBREAK;
	}

	public void exit() {
	}
}
