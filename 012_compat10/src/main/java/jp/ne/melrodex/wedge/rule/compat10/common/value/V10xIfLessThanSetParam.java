/*
 * Compares two input items position by position as long integers and fills output 0 from the
 * result. getIOParameter stores input 0, input 1 and output 0 in fields and fails when any is
 * absent. execute reads only those fields, so getIOParameter must run before it. exit drops the
 * references.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 *列の数値比較を行う．入力列の数が違う場合には、数が小さい方の入力列には0が入っているものと
 *見なす．挿入される値はRuleParameterで指定されたものを同じ列に挿入する．
 */
public class V10xIfLessThanSetParam extends AbstractBusinessRule {

	DataInterface inItem1 = null;
	DataInterface inItem2 = null;
	DataInterface outItem = null;

	/*
	 * (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#getIOParameter()
	 */
	public int getIOParameter() {
		inItem1 = getInRecord(0);
		if (inItem1 == null)
			return IO_ERROR;

		inItem2 = getInRecord(1);
		if (inItem2 == null)
			return IO_ERROR;

		outItem = getOutRecord(0);
		if (outItem == null)
			return IO_ERROR;

		return 1;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface#execute()
	 */
	public int execute() {
		int returnType = RETURN_SUCCESS;
		long item1value = 0;
		long item2value = 0;


		try {

			String param = getRuleParameter();

			// Sizes are read before outItem.clear(), so output 0 may be one of the inputs only at
			// the cost of values cleared before they are read.
			int inSize1 = inItem1.getSize();
			int inSize2 = inItem2.getSize();
			int inSizeMax = 0;

			if (inSize1 > inSize2) {
				inSizeMax = inSize1;
			} else {

				inSizeMax = inSize2;
			}

			outItem.clear();


			// The loop runs to the longer input's size, so sizes 3 and 5 give 5 output positions.
			for (int count = 0; count < inSizeMax; count++) {

				if (count < inSize1) {

					try {
						// Text that is not a whole number counts as 0, the same as a position past
						// the input's end.
						item1value = Long.parseLong(inItem1.getValue(count));
					} catch (NumberFormatException e) {
						item1value = 0;
					}

				} else {
					item1value = 0;
				}
				if (count < inSize2) {
					try {
						item2value = Long.parseLong(inItem2.getValue(count));
					} catch (NumberFormatException e) {
						item2value = 0;
					}
				} else {
					item2value = 0;
				}

				// Strictly less: 2 against 7 writes the parameter, while 7 against 7 writes "".
				if (item1value < item2value)
					outItem.addValue(param, count);
				else
					outItem.addValue("", count);

			}

		} catch (Exception e) {
			// Any Exception turns into RETURN_ERROR after its stack trace is printed. Output 0 may
			// already hold some of the positions.
			returnType = RETURN_ERROR;
			e.printStackTrace();
		}catch(Throwable t){
			
		}
		// Throwables that are not Exceptions reach this line with returnType still RETURN_SUCCESS.
		return returnType;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface#exit()
	 */
	public void exit() {
		inItem1 = null;
		inItem2 = null;
		outItem = null;

	}

}
