/*
 * Runs the before-executions attached to each output item through ExecutionExecuter, passing the
 * manager and false. getIOParameter sets rule type 1, and execute ignores loopOutRecord's result
 * and always returns 1.
 */
package jp.ne.melrodex.wedge.rule.client.event;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.executer.ExecutionExecuter;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class ExecuteBeforeEvent extends AbstractBusinessRule {
	
	public int getIOParameter() {
		
		this.setRuleType(1);

		return 1;
	}
	
	public int execute() {

		loopOutRecord();
		
		return 1;
		
	}
	
	public int loopOutRecordSub(DataInterface item, int i) {

		return ExecutionExecuter.execute(((Item)item).getBeforeExecutions(), this.getManager(), false);

	}
	
	public void exit() {

	}
}
