/*
 * Sums several input items row by row into output record 0. getIOParameter must run first, because
 * it caches that output in result, which execute reads; exit clears both fields.
 */
package jp.ne.melrodex.wedge.rule.common.calculate;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class DecimalCalcAdd extends AbstractBusinessRule {
	DataInterface in = null;
	DataInterface result = null;

	public  int getIOParameter(){
		result = getOutRecord(0);
		if (result == null) {
			return 2;
		}
		return 1;
	}

	public int execute() {
		String value = null;
		int size = 0;
		int end = getInRecord().size();
		int i = 0;
		int row = 0;

		// A multi-valued output (item type 11 or above) gets as many rows as the longest
		// multi-valued input, and at least one row if any single-valued input exists. Any other
		// output gets one row.
		if (result.getItemType() >=11) {
			for (i = 0 ; i < end ; i++) {
				in = getInRecord(i);
	
				if (in.getItemType() >=11) {	//多値
					if (in.getSize() > size) {
						size = in.getSize();
					}
				} else {
					if (size < 1) {
						size = 1;
					}
				}
			}
		} else {	//単値
			size = 1;
		}
	
		result.clear();
	
		for (row = 0 ; row < size ; row++) {
			String sum = "0";
			for (i = 0 ; i < end ; i++) {
				in = getInRecord(i);
				
				// A single-valued input adds the same value to every row, and missing rows, null
				// and empty count as 0. For example, [1,2,3] plus a single 5 gives 6, 7 and 8.
				if (in.getItemType() >=11) {	//多値
					if (row < in.getSize()) {
						value = in.getValue(row);
					} else {
						value = "0";
					}
				} else {	//単値
					value = in.getValue();
				}
	
				if (value == null) {
					value = "0";
				}
	
				if (value.equals("") ){
					value = "0";
				}
				sum = WedgeLibrary.Decimal_Add(sum, value);
			}
			result.addValue(sum.toString());
		}
	
		return 1;
	}

	public void exit() {
		in = null;
		result = null;
	}

}
