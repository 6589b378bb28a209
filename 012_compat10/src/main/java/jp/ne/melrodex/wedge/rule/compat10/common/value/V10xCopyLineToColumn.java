/*
 * Writes each input item's single value into one indexed slot of the paired output item. The rule
 * parameter selects the mode. Empty means output 0's value gives the slot index and the outputs
 * shift by one. "all", in any case, fills every existing slot of each output. Any other text is
 * parsed as the slot index. txtItemToColItem pads short outputs so the chosen slot exists before
 * it is written.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class V10xCopyLineToColumn extends AbstractBusinessRule {
	int outLineNumber = 0;
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#getIOParameter()
	 */

	public int getIOParameter() {
		int inRange = 0;
		if (this.getRuleParameter().length() == 0) {
			inRange = 1;
		}
		// An empty parameter needs one more output than input, since output 0 only holds the
		// index. With 2 inputs there must be 3 outputs.
		if (this.getInRecord().size() != this.getOutRecord().size() - inRange) {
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
		int outRecordSize = this.getOutRecord().size();

		if (this.getRuleParameter().length() == 0) {

			outLineNumber =
				Integer.parseInt(
					this.getOutRecord(0).getValue());

			// Input i goes to output i+1. Output 0 is not written in this branch.
			for (int i = 0; i < outRecordSize - 1; i++) {
				
				txtItemToColItem(
					this.getInRecord(i),
					this.getOutRecord(i + 1),
					outLineNumber);
				
			}

		} else {	//ruleParameter has valid value
			if(getRuleParameter().equalsIgnoreCase("all")){
				for(int i=0; i<outRecordSize; i++){
					
					inItem = this.getInRecord(i);
					outItem = this.getOutRecord(i);
					
					// Only slots the output already has are set. An output item of size 0 stays
					// empty in this mode.
					for(int colCount=0; colCount<outItem.getSize(); colCount++){
						outItem.setValue(inItem.getValue(), colCount);
					}
					

				}
				
			}else{

				// Any parameter other than empty or "all" must parse as an integer, or parseInt
				// throws NumberFormatException.
				outLineNumber = Integer.parseInt(getRuleParameter());
				
				for (int i = 0; i < outRecordSize; i++) {

					txtItemToColItem(
						this.getInRecord(i),
						this.getOutRecord(i),
						outLineNumber);
					
				}
			}
	
		}
		return RETURN_SUCCESS;
	}
	private void txtItemToColItem(
		DataInterface inItem,
		DataInterface outItem,
		int lineNumber) {
		inItem.getValue();
		// Pads with empty strings until the index exists. For example, size 1 and index 3 adds
		// three blanks, reaching size 4, so setValue at 3 is in range.
		while (outItem.getSize() < lineNumber + 1) {

			outItem.addValue("");
		}
		outItem.setValue(inItem.getValue(), lineNumber);
	}
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface#exit()
	 */
	public void exit() {

	}

}
