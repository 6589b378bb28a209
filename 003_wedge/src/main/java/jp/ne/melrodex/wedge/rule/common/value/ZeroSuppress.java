/*
 * Turns each numeric value of an input item into the zero-suppressed form produced by
 * WedgeLibrary.editZZ9 and writes it to the paired output item. Each value is normalized through
 * BigDecimal before editing. Empty values stay empty, and a non-numeric value is logged and ends
 * the item with code 6. getIOParameter returns 2 unless the input and output record counts match.
 */
package jp.ne.melrodex.wedge.rule.common.value;

import java.math.BigDecimal;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 数字項目の普通0も含めzz9に変換します。
 *
 */
public class ZeroSuppress extends AbstractBusinessRule {

	private DataInterface InItem = null;
	private DataInterface OutItem = null;

	public ZeroSuppress() {
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.BusinessRuleInterface#execute()
	 */
	public int execute() {
		return loopInOutRecord();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#loopInOutRecordSub(jp.ne.melrodex.wedge.run.interfaces.DataInterface, jp.ne.melrodex.wedge.run.interfaces.DataInterface, int)
	 */
	protected int loopInOutRecordSub(DataInterface data1, DataInterface data2, int s) {
		String tmpS;
		int count = ((Vector) getInRecord()).size();
		String[] array = RuleLibrary.getItemToStringArray(data1);

		// The output is cleared every time and rebuilt in input order, one value per input value.
		data2.clear();
		for (int i = 0; i < array.length; i++) {
			if (array[i].length() == 0) {
				data2.addValue("");
			} else {
				try {
					// BigDecimal keeps the written scale, so "007.50" becomes "7.50". Exponent
					// input such as "1E3" is printed as "1E+3" before editZZ9 sees it.
					BigDecimal decimal = new BigDecimal(array[i]);
					tmpS = decimal.toString();
					tmpS = WedgeLibrary.editZZ9(tmpS);
					data2.addValue(tmpS);
				} catch (NumberFormatException e) {
					writeLog("ZeroSuppress,NumberFormatException value = " + array[i], e);
					// Values added before the failing one remain in data2, so the item can be left
					// partly filled.
					return 6;
				}
			}
		}
		return 1;
	}
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.BusinessRuleInterface#getIOParameter()
	 */
	public int getIOParameter() {
		//入力レコードと出力レコードの総数はIO1対1の関係でないといけません。
		if (this.getInRecord().size() != this.getOutRecord().size()) {
			return 2;
		} else {
			return 1;
		}
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.BusinessRuleInterface#exit()
	 */
	public void exit() {
		InItem = null;
		OutItem = null;
	}
}
