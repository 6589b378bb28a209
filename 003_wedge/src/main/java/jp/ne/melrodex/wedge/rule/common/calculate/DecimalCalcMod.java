/*
 * Computes the remainder of the first input item by the second, position by position, into the
 * output item. The static calculateMod also serves CalParamValue. getIOParameter caches the three
 * items and must run first.
 */
package jp.ne.melrodex.wedge.rule.common.calculate;

import java.math.BigDecimal;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class DecimalCalcMod extends AbstractBusinessRule {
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
		int size0 = 1;
		int size1 = 1;
		int dst = 3;
		int size = 0;

		// A multi-valued input (item type 11 or above) counts its size and a single-valued one
		// counts as 1. The row count is the larger of the two, forced to 1 when the output's item
		// type is 1.
		if (indata0.getItemType() >= 11){
			 size0 = indata0.getSize();
		}
	
		if (indata1.getItemType() >= 11){
			size1 = indata1.getSize();
		}
   
   
    if ( size1 > size0 ){
      size = size1;
    } else {
      size = size0;
		}
	
		if (outdata.getItemType() == 1){
			size = 1;
		}
	
		dst = 0;
	
		//出力レコードのバッファをクリアする
		outdata.clear();

		for (int i = 0 ; i < size ; i++){
			// Past the end of a multi-valued input its value is "0", so a missing divisor yields
			// "0". A single-valued input repeats its value in every row.
			if (indata0.getItemType() >= 11){
				if (i < indata0.getSize()){
					value0 = indata0.getValue(i);
				} else {
					value0 = "0";
				}
			} else {
				value0 = indata0.getValue();
			}

            if (indata1.getItemType() >= 11){
                if (i < indata1.getSize()){
                    value1 = indata1.getValue(i);
                } else {
                    value1 = "0";
                }
            } else {
                value1 = indata1.getValue();
            }

    		 // value0 % value1 の実行
			String dst_string = calculateMod(value0, value1);
			outdata.addValue(dst_string);
		}
		return 1;
	}

	public void exit() {
		indata0 = null;
		indata1 = null;
		outdata = null;
	}

	/**
	 * Mod(剰余)を計算する.
	 */
	static String calculateMod(String param0, String param1) {
		if ((param0 == null) || (param1 == null)) {
			return "";
		}

		if (param0.equals("") || param1.equals("")) {
			return "";
		} else if (new BigDecimal(param1).signum() == 0) {
			// Any zero divisor, such as "0" or "0.0", yields "0".
			return "0";
		}

		// The quotient is truncated toward zero, so the sign follows the dividend: -7 mod 3 = -7 -
		// 3*(-2) = -1, and 7.5 mod 2 = 1.5.
		return new BigDecimal(param0).subtract(new BigDecimal(param1).multiply(new BigDecimal(param0).divide(new BigDecimal(param1),0,BigDecimal.ROUND_DOWN))).toString();
	}

}
