/*
 * Fails when an input item has no rows: loopInRecordSub returns CHECK_ERROR for size zero, and
 * execute takes that result through the inherited loopInRecord. On failure it shows the rule
 * parameter as an error dialog, and it passes the result to executeParameterSkip.
 */
package jp.ne.melrodex.wedge.rule.common.check;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class CheckColtextLineNothing extends SkipRule {

	public int getIOParameter() {
		return AbstractBusinessRule.RETURN_NORMAL ;
	}

	public int execute() {

		int iRet = loopInRecord(); 
		if (iRet != AbstractBusinessRule.RETURN_NORMAL){
			
			if (getRuleParameter().length() != 0) {
					super.showErrorDialog(getRuleParameter());
			}
		}
		super.executeParameterSkip(iRet);
		return iRet;

	}

	public void exit() {
	}
	protected int loopInRecordSub(DataInterface item, int lineCount) {
	
		if(item.getSize() == 0 ){
			return AbstractBusinessRule.CHECK_ERROR;
		}

	return AbstractBusinessRule.RETURN_NORMAL;
	}

}
