/*
 * Enables the executions in a window after the current one whose parameter string equals the value
 * of the first input record, and disables the others in that window. getIOParameter captures the
 * value. execute starts at the index after the current execution and covers as many entries as the
 * numeric execute parameter gives, clipped to the list size.
 */
package jp.ne.melrodex.wedge.rule.client.control;

import java.util.Vector;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.data.Execution;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class ExecutionControl_Parameter extends AbstractBusinessRule {
	
	private DataInterface control		= null;
	private String execParameger	= "";
	
	public int execute() {

		Vector executions	= this.getExecutions();
		
		int startIndex	= this.getExecuteIndex() + 1;

		int range		= 0;
		
		try {
			// An unparsable parameter leaves range at 0 and the loop does nothing.
			range		= Integer.parseInt(this.getExecuteParameter());

		} catch (Exception e) { }
		
		int endIndex	= startIndex + range;
		
		if (executions.size() < endIndex) {
			endIndex	= executions.size();
		}
		
		// enable the following executions whose parameter matches, disable the rest
		for	(int i = startIndex; i < endIndex; i ++ ) {
			
			if	(((Execution)executions.get(i)).getParameter().equals(execParameger)) {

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
		
		execParameger	= control.getValue();
		
		return 1;
	
	}

	public void exit() {
		
		control	= null;
		
	}

}
