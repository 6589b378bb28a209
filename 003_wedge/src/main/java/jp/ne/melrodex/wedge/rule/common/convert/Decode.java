/*
 * Maps each input value through a lookup table read from the rule parameter as comma-separated
 * key,value pairs. It writes the mapped value, or an empty string when no key matches, to the
 * output record. The table is rebuilt on every execute.
 */
package jp.ne.melrodex.wedge.rule.common.convert;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class Decode extends AbstractBusinessRule {
	String[] keys = null;
	String[] values = null;

	public int execute() {

		String[] dec = WedgeLibrary.strToken(super.getRuleParameter(), ",");

		// A final odd token has no partner and is dropped by the integer division.
		keys = new String[dec.length / 2];
		values = new String[dec.length / 2];

		for (int i = 0; i < dec.length / 2; i++) {
			keys[i] = dec[i * 2];
			values[i] = dec[i * 2 + 1];
		}

		return loopInOutRecord();
	} // execute

	protected int loopInOutRecordSub(DataInterface indata,
	                                 DataInterface outdata, int recordCount) {
		String[] value = RuleLibrary.getItemToStringArray(indata);

		outdata.clear();

		for (int i = 0; i < value.length; i++) {
			int found = -1;

			// If keys repeat, the first match wins. For example, with "1,Yes,0,No", "0" gives "No"
			// and "2" gives "".
			for (int j = 0; j < values.length; j++) {
				if (value[i].equals(keys[j])) {
					found = j;
					break;
				}
			}
			if (found == -1) {
				outdata.addValue("");
			} else {
				outdata.addValue(values[found]);
			}
		}

		return 1;
	}

	public int getIOParameter() {
		return 1;
	}

	public void exit() {
	}
}
