/*
 * Multiplies several input items row by row into output record 0, then trims trailing zeros the
 * product has beyond its inputs' decimals. Rows are counted as in DecimalCalcAdd, and
 * getIOParameter caches the output and must run first.
 */
package jp.ne.melrodex.wedge.rule.common.calculate;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class DecimalCalcMultiPly extends AbstractBusinessRule {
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

		if (result.getItemType() >=11) {
			for (i = 0 ; i < end ; i++) {
				in = getInRecord(i);
	
				if (in.getItemType() >= 11) {	//多値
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
			String work = null;	//NULLに初期化
			int i_scale = 0;

			for (i = 0 ; i < end ; i++) {
				in = getInRecord(i);
	
				if (in.getItemType() >= 11) {	//多値
					if (row < in.getSize()) {
						value = in.getValue(row);
					} else {
						value = "1";
					}
				} else {	//単値
					value = in.getValue();
				}
	
				if (value == null)
					value = "1";	//0だと乗算時にあらゆる値が0になるので1とする

				if (value.equals("")) {
					value = "1";	//0だと乗算時にあらゆる値が0になるので1とする
				}

				// i_scale is the widest input's length from the dot onward, so "1.25" gives 4 - 1
				// = 3. A dot at index 0, as in ".5", is not counted.
				int idx = value.indexOf(".");
				if (idx > 0){
					int tmp_scale = value.length() - idx;
					if (tmp_scale > i_scale) {
						i_scale = tmp_scale;
					}
				}

				// The first value is taken as it is, so a lone input passes through without being
				// multiplied.
				if (work == null) {		//workがNULLのときは最初の要素をセット
					work = value;
				} else {
					work = WedgeLibrary.Decimal_Multiply(work, value);
				}
			}

			int offset;
			offset = work.indexOf(".");
			if (offset > 0){
				int work_scale = work.length() - offset;
				// Zeros are dropped only until the fraction is no longer than the widest input's.
				// With inputs "1.5" and "2.0" (i_scale 2), a product "3.00" becomes "3.0".
				while ((i_scale < work_scale) && (work.endsWith("0") == true)) {
					work = work.substring(0, work.length() - 1);
					i_scale++;
				}
			}
			// Integer inputs with a product of "6.0" are trimmed to "6." above, and the dot is
			// removed here, giving "6".
			if (work.endsWith(".") == true){
				work = work.substring(0, work.length() - 1);
			}
			result.addValue(work.toString());
		}
	
		return 1;
	}

	public void exit() {
		in = null;
		result = null;
	}

}
