/*
 * Filters rows with the opposite test to the match-item rule. Input 0 holds the comparison values,
 * and inputs 1..n pair with outputs 0..n-1. A row index is copied, with every paired input's value
 * appended to its output, when input 1's value differs from what V10xRuleLibrary.convertGetValue
 * reads from input 0 there. getIOParameter stores input 0 and the outputs and requires one more
 * input than outputs.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.compat10.V10xRuleLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class V10xIfUnMatchItemThenCopyValue extends AbstractBusinessRule {

	DataInterface inItem0 = null;
	DataInterface[] outItems = null;

	/*
	 * (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface#exit()
	 */
	public void exit() {
		inItem0 = null;
		outItems = null;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#getIOParameter()
	 */
	public int getIOParameter() {
		inItem0 = getInRecord(0);
		if (inItem0 == null)
			return IO_ERROR;
		// The output references cached here are the ones execute clears and fills, so
		// getIOParameter must run first.
		int outItemCount = getOutRecord().size();
		outItems = new DataInterface[outItemCount];

		for (int count = 0; count < outItemCount; count++) {
			outItems[count] = getOutRecord(count);
		}

		// For example, 2 outputs need 3 inputs.
		if (getInRecord().size() == outItemCount + 1)
			return 1;

		return IO_ERROR;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface#execute()
	 */
	public int execute() {
		int returnType = RETURN_SUCCESS;

		int outItemCount = this.getOutRecord().size();
		// Input 1 alone sets the number of rows examined for all inputs.
		int inTableCount = getInRecord(1).getSize();

		String[][] inDataBuffer = new String[outItemCount][inTableCount];

		for (int count = 0; count < outItemCount; count++) {
			// Each grid row is swapped for the library's array, so its length comes from that
			// input.
			inDataBuffer[count] =
				V10xRuleLibrary.getItemToStringArray(getInRecord(count + 1));
		}

		for (int count = 0; count < outItemCount; count++) {
			outItems[count].clear();
		}

		String table0Buffer = "";
		Object matchValue = null;
		for (int count = 0; count < inTableCount; count++) {

			table0Buffer = inDataBuffer[0][count];
			matchValue =
				V10xRuleLibrary.convertGetValue(
					inItem0,
					count);

			// A matchValue that is not an equal String counts as different, including null, so
			// such rows are copied.
			if (!table0Buffer.equals(matchValue)) {
				for (int outItemCount2 = 0;
					outItemCount2 < outItemCount;
					outItemCount2++) {

					outItems[outItemCount2].addValue(
						inDataBuffer[outItemCount2][count]);
				}
			}

		}

		// No copied row ends with RETURN_INTERLUCK.
		if (outItems[0].getSize() == 0) {
			returnType = RETURN_INTERLUCK;
		}

		return returnType;
	}
}
