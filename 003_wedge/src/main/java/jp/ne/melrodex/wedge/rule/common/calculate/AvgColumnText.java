/*
 * Averages the values of an input item into one output value. execute hands off to the inherited
 * loopInOutRecord and always returns 1, while getIOParameter returns 2 when the input and output
 * record counts differ.
 */
package jp.ne.melrodex.wedge.rule.common.calculate;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class AvgColumnText extends AbstractBusinessRule {
	public  int getIOParameter(){
		if (getInRecord().size() != getOutRecord().size()) {
			return 2;
		} else {
			return 1;
		}
	}

	public int execute() {
		loopInOutRecord();
		return 1;
	}

	public int loopInOutRecordSub(DataInterface in, DataInterface out, int loop_end) {
		int count = 0;
		String ret = "0";
		String fig;
		count = in.getSize();
		
		// An empty input yields "0" without dividing, so the divisor below is never zero.
		if (count == 0) {
			out.setValue("0");
			return 1;
		} else {
			for (int i = 0 ; i < count ; i++) {
				fig = in.getValue(i);
				// Empty strings are left out of the sum but still counted in the divisor, so
				// values 4, "" and 2 give 6 / 3 = 2.
				if (!fig.equals("")) {
					ret = WedgeLibrary.Decimal_Add(ret, fig);
				}
			}
			String pattern;
			int scale = 0;
	
			// The parameter is parsed as an int, or is 0 when null or empty, and becomes
			// Decimal_Divide's third argument.
			pattern = getRuleParameter();
			
			if (pattern != null) {
				if (!pattern.equals("")) {
					scale = Integer.parseInt(pattern);
				}
			}
			out.setValue(WedgeLibrary.Decimal_Divide(ret, String.valueOf(count), scale));
	
			return 1;
		}
	}
	
	public void exit() {
	}

}
