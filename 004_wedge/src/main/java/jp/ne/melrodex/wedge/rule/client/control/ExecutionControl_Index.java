/*
 * Enables at most one of the executions that follow the current one and disables the rest of a
 * window of them. getIOParameter reads an integer offset from the first input record, and execute
 * adds it in place to the index after the current execution, so getIOParameter must run before
 * each execute.
 */
package jp.ne.melrodex.wedge.rule.client.control;

import java.util.Vector;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.data.Execution;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class ExecutionControl_Index extends AbstractBusinessRule {
	
	private DataInterface control	= null;
	private int execIndex			= 0;
	
	public int execute() {

		Vector executions	= this.getExecutions();
		
		int startIndex	= this.getExecuteIndex() + 1;

		int range		= 0;
		
		try {
			// A missing or non-numeric parameter leaves range at 0, so the loop touches no
			// execution.
			range		= Integer.parseInt(this.getExecuteParameter());

		} catch (Exception e) { }
		
		int endIndex	= startIndex + range;
		
		// Clips the window to the list, e.g. current index 2, range 5, size 6: start 3, end cut
		// from 8 to 6.
		if (executions.size() < endIndex) {
			endIndex	= executions.size();
		}
		
		// only the execution at the given offset within the following range stays enabled
		execIndex	+= startIndex;
		
		for	( int i = startIndex; i < endIndex; i++ ) {
			
			if (execIndex == i) {
				((Execution)executions.get(i)).setEnable(true);
		
			} else {
				((Execution)executions.get(i)).setEnable(false);
		
			}
		
		}
		
		return 1;
	}

	public int getIOParameter() {
		
		this.setExecuteType(1);

		control		= this.getInRecord(0);
		
		if (control == null) {

			return 2;
		}
		try {

			execIndex	= Integer.parseInt(control.getValue());
			
		} catch (Exception e) {

			return 2;

		}
		
		return 1;
	
	}

	public void exit() {
		
		control	= null;
		
	}

}
