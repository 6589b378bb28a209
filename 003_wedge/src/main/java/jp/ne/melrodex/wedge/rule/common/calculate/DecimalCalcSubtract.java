/*
 * Subtracts the second input item from the first, position by position, into the output item.
 * getIOParameter caches both inputs and the output, returns 2 if any is null, and must run before
 * execute.
 */
package jp.ne.melrodex.wedge.rule.common.calculate;

import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class DecimalCalcSubtract extends AbstractBusinessRule {
	DataInterface indata0 = null;
	DataInterface indata1 = null;
	DataInterface outdata = null;

	public  int getIOParameter(){
		indata0 = getInRecord(0);
		indata1 = getInRecord(1);
		outdata = getOutRecord(0);
		if ((indata0 == null) || (indata1 == null) || (outdata == null)){
			return 2;
		}
		return 1;
	}

	public int execute() {
		String value0 = null;
		String value1 = null;
		Vector result = new Vector();
		int size = 0;
	
		// The row count is the larger of the two sizes. Values come through convertGetValue, and
		// empty ones count as 0, so "5" minus "" gives Decimal_Subtract("5","0").
		if ( indata0.getSize() > indata1.getSize() ){
			size = indata0.getSize();
		} else {
			size = indata1.getSize();
		}

		for (int i = 0 ; i < size ; i++){
			value0 = RuleLibrary.convertGetValue(indata0 ,i);
			value1 = RuleLibrary.convertGetValue(indata1 ,i);

			if (value0.equals("")){
				value0 = "0";
			}
			if (value1.equals("")){
				value1 = "0";
			}

			result.add(WedgeLibrary.Decimal_Subtract(value0, value1));
		}

		// All differences are computed before the output is cleared, so an output shared with an
		// input is read in full first.
		outdata.clear();
		for (int i = 0 ; i < result.size() ; i++){
			outdata.addValue((String)result.get(i));
		}
		return 1;
	}

	public void exit() {
		indata0 = null;
		indata1 = null;
		outdata = null;
	}

}
