/*
 * Copies one indexed value from each input item into one indexed slot of the output at the same
 * position. getIOParameter rejects the setup unless input and output counts match. The pair at
 * recordCount 0 is not copied: its two values are parsed as the source and target indexes and kept
 * in fields for the pairs after it.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class V10xCopyColumnToColumn extends AbstractBusinessRule {
	/**
	 * Source index, parsed from the record-0 input value. Later pairs depend on it having been set
	 * first.
	 */
	int inLineNumber = 0;
	int outLineNumber = 0;

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#getIOParameter()
	 */
	
	public int getIOParameter() {
		if (this.getInRecord().size() != this.getOutRecord().size()) {
			return IO_ERROR;
		}
		return IO_LOOP;
	}
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface#execute()
	 */
	public int execute() {
		this.loopInOutRecord();
		return RETURN_SUCCESS;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#loopInOutRecordSub(jp.ne.melrodex.wedge.run.interfaces.DataInterface, jp.ne.melrodex.wedge.run.interfaces.DataInterface, int)
	 */
	public int loopInOutRecordSub(
		DataInterface inItem,
		DataInterface outItem,
		int recordCount) {
		// Both record-0 values must parse as integers, or parseInt throws NumberFormatException.
		if (recordCount == 0) {
			inLineNumber =
				Integer.parseInt(inItem.getValue());
			outLineNumber =
				Integer.parseInt(outItem.getValue());
			return RETURN_SUCCESS;
		}

		// With record 0 holding "2" and "0", each later output gets its slot 0 set to the input's
		// value at index 2.
		outItem.setValue(
			
			inItem.getValue(inLineNumber)
			,
			outLineNumber);



		return RETURN_SUCCESS;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface#exit()
	 */
	public void exit() {
		
	}

}
