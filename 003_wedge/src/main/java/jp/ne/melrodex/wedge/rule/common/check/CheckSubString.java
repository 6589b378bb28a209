/*
 * Checks that a fixed slice of each input value equals an expected text; the rule parameter gives
 * start, end and expected text, separated by commas. The parameter is parsed on the first execute
 * only and kept in the fields. Later changes to it, including the clearing done for execute type
 * 2, therefore do not alter the check made by the same instance.
 */
package jp.ne.melrodex.wedge.rule.common.check;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class CheckSubString extends SkipRule {
	/**
	 * Start (inclusive) and end (exclusive) indexes for substring, followed by the text the slice
	 * must match.
	 */
	int intParam0 = 0;
	int intParam1 = 0;
	String strParam0 = null;
	String[] strParam = null;

	private String paramValue = null;

	public int execute() {
		if (strParam == null) {
			strParam = WedgeLibrary.strToken(super.getRuleParameter(), ",");
			intParam0 = Integer.valueOf(strParam[0]).intValue();
			intParam1 = Integer.valueOf(strParam[1]).intValue();
			strParam0 = strParam[2];
		}
		if (super.getExecuteType() == 2) {
			super.setRuleParameter("");
		}
		int ret = loopInRecord();

		// スキッピングに対応
		super.executeParameterSkip(ret);	
		return ret;
	} // execute

	protected int loopInRecordSub(DataInterface indata, int recordCount) {
		DataInterface daaTemp = null;
		String strValue = null;
		int size = indata.getSize();

		for (int i = 0; i < size; i++) {
			daaTemp = indata;
			String value = daaTemp.getValue(i);
			// A null or empty value is compared as "", so it passes only when the expected text is
			// empty. For example, with "0,3,ABC", "ABC99" passes and "XYZ99" fails.
			if (value == null || value.equals("")) {
				strValue = "";
			} else if (value.length() < intParam1) {
				// A value shorter than end fails the check.
				return 6;
			} else {
				strValue = value.substring(intParam0, intParam1);
			}
			if (!strValue.equals(strParam0)) {
				return 6;
			}
		}

		return 1;
	}

	public int getIOParameter() {
		// With no input records the result is 2 instead of 1.
		if (super.getInRecord().size() == 0) {
			return 2;
		}

		return 1;
	}

	public void exit() {
	}
} // CheckSubString
