/*
 * Takes one indexed value from each input item and stores it as the single value of the paired
 * output item. The index comes from the rule parameter. When the parameter is empty, it comes from
 * input 0's value instead, and input 0 then takes no part in the copy. getIOParameter checks that
 * the counts line up for whichever mode applies.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class V10xCopyColumnToLine extends AbstractBusinessRule {
	int inLineNumber = 0;

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#getIOParameter()
	 */
	
	public int getIOParameter() {
		int inRange = 0;
		if(this.getRuleParameter().length() == 0){
			inRange = 1;
		}
		// With an empty parameter there must be exactly one more input than output, so 4 inputs
		// need 3 outputs. With a parameter the counts must be equal.
		if (this.getInRecord().size() - inRange != this.getOutRecord().size()) {
			return IO_ERROR;
		}
		return IO_LOOP;
	}
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface#execute()
	 */
	public int execute() {
		DataInterface inItem = null;
		DataInterface outItem = null;
		int inRecordSize = this.getInRecord().size();

		if (getRuleParameter().length() == 0) {

			inLineNumber =
				Integer.parseInt(
					this.getInRecord(0).getValue());

			// Input i+1 pairs with output i because input 0 only carried the index. With 4 inputs
			// the loop runs 3 times.
			for (int i = 0; i < inRecordSize - 1; i++) {
				inItem = this.getInRecord(i+1);
				outItem = this.getOutRecord(i);
				outItem.setValue(inItem.getValue(inLineNumber));

			}

		} else {
			// The parameter must parse as an integer, or parseInt throws NumberFormatException.
			inLineNumber = Integer.parseInt(getRuleParameter());

			for (int i = 0; i < inRecordSize; i++) {
				inItem = this.getInRecord(i);
				outItem = this.getOutRecord(i);
				outItem.setValue(
					inItem.getValue(inLineNumber));
			}
		}
		return RETURN_SUCCESS;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface#exit()
	 */
	public void exit() {
		
	}

}
