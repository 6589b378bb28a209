/*
 * Sums the non-empty values of each input item into a single value on its output item, and an item
 * with no values gives "0". getIOParameter returns 2 when the input and output record counts
 * differ.
 */
package jp.ne.melrodex.wedge.rule.common.calculate;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class SumColumnText extends AbstractBusinessRule {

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
	
		for (int i = 0 ; i < count ; i++) {
			fig = in.getValue(i);
			if (!fig.equals("")) {
				ret = WedgeLibrary.Decimal_Add(ret, fig);
			}
		}
		out.setValue(ret);
	
		return 1;
	}
	
	public void exit() {
	}

}
