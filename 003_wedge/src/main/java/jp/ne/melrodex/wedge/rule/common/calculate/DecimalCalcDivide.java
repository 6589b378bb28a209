/*
 * Divides the first input item by the second, position by position, into the output item.
 * getIOParameter caches both inputs and the output and returns 2 if any is null, so it must run
 * before execute. The rule parameter, parsed as a byte, is passed to Decimal_Divide as its third
 * argument.
 */
package jp.ne.melrodex.wedge.rule.common.calculate;

import java.math.BigDecimal;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class DecimalCalcDivide extends AbstractBusinessRule {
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
		byte scale = 0;

		// A null or empty parameter means 0, and text that is not a number within byte range
		// throws NumberFormatException.
		if (getRuleParameter() == null){
			scale = 0;
		} else if (getRuleParameter().equals("")){
			scale = 0;
		} else {
			scale = Byte.parseByte(getRuleParameter());
		}
	
		// The row count is the larger of the two sizes. convertGetValue fetches each position, and
		// empty results become "0".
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
			result.add(WedgeLibrary.Decimal_Divide(value0, value1, scale));
		}

		// Results are gathered before the output is cleared, so an output item that is also an
		// input has all its values read first.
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

	/**
	 * 指定された丸め区分で除算する.
	 */
	private String calculateDivide(String param0, String param1, byte scale) {
		// A null or empty operand gives "", and a zero divisor gives "0".
		int pattern;

		if ((param0 == null) || (param1 == null)) {
			return "";
		}

		if (param0.equals("") || param1.equals("")) {
			return "";
		} else if (new BigDecimal(param1).signum() == 0) {
			return "0";
		}

		//ここはBigDecimalの計算用設定値に合わせて調整する
		switch (scale){
			// The scale picks the rounding mode: 0 is half up, 1 rounds down, 2 rounds up, and any
			// other value is half up.
			case 0:		//四捨五入
				pattern = BigDecimal.ROUND_HALF_UP;
				break;
			case 1:		//切捨て
				pattern = BigDecimal.ROUND_DOWN;
				break;
			case 2:		//切上げ
				pattern = BigDecimal.ROUND_UP;
				break;
			default:
				pattern = BigDecimal.ROUND_HALF_UP;
				break;
		}

		// Dividing with only a rounding mode keeps the dividend's scale, so "7"/"2" half up gives
		// "4" and "7.0"/"2" gives "3.5".
		return new BigDecimal(param0).divide(new BigDecimal(param1), pattern).toString();
	}

}
