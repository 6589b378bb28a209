/*
 * Turns an empty input into a skip of the business processing. execute defers to the inherited
 * loopInRecord, whose per-record hook returns EXECUTESKIP for empty input and 1 otherwise.
 */
package jp.ne.melrodex.wedge.rule.server.control;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.run.interfaces.ServerRuleInterface;

/**
 * XE114=入力がヌルの場合業務処理スキップとなる<BR>
 * 入力がヌルの場合、業務処理をスキップする<BR>
 * 
 * <UL>
 * <LI>入力１：無し</LI>
 * <LI>その他：無し</LI>
 * </UL>
 */

public class IfEmptyThenExecutionSkip extends AbstractBusinessRule implements ServerRuleInterface {

	public int getIOParameter() {
		setExecuteType(2);
		return 1;
	}

	public int execute() {
		return loopInRecord();
	}
	
	protected int loopInRecordSub(DataInterface record, int errCount) {
		// A null record, a null value or a zero-length value counts as empty. A value of spaces
		// such as " " has length 1, so it passes.
		if(record == null || record.getValue() == null || record.getValue().length() == 0){
			return ServerRuleInterface.EXECUTESKIP;
		}
		return 1;
	}
	
	public void exit() {
	}
}
