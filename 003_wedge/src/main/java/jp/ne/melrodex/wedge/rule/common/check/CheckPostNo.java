/*
 * Checks that every value in each input record is a postal code written as seven digits, or as
 * three digits, a hyphen and four digits. execute gets its result from the inherited loopInRecord,
 * and loopInRecordSub tests one record, returning 6 at the first bad value or 1 when all values
 * pass. execute can then show the rule parameter as an error message, and it passes the result to
 * SkipRule's SKIP handling.
 */
package jp.ne.melrodex.wedge.rule.common.check;

import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class CheckPostNo extends SkipRule {
	/**
	 * Only ASCII digits count, so full-width digits fail the indexOf test.
	 */
	private final static String CONST_NUMBER = "0123456789";

	/**
	 *  郵便番号形式チェック
	 *  数字7桁、または「数字3桁-数字4桁」
	 *
	 * @return  処理条件
	 */
	public int execute() {
		int ret = loopInRecord();
		if (super.getExecuteType() == 1) {
			// The dialog appears only when the execute type is 1, the check failed and a message
			// text was given as the rule parameter.
			if (ret == 6 && super.getRuleParameter().length() != 0) {
				showErrorDialog(super.getRuleParameter());
			}
		}

		super.executeParameterSkip(ret);
		return ret;
	} // execute

	protected int loopInRecordSub(DataInterface indata, int recordCount) {
		int size = indata.getSize();

		for (int i = 0; i < size; i++) {
			String value = indata.getValue(i);

			if (value == null || value.equals("")) {
				return 6;
			} else {
				// Any length other than 7 or 8 fails here, so the branches below see only those
				// two lengths. For example, "123-4567" passes, but "1234-567" fails at the hyphen
				// test because index 3 holds '4'.
				if ((value.length() != 7) && (value.length() != 8)) {
					return 6;
				}
				if (value.length() == 7) {
					for (int j = 0; j < value.length(); j++) {
						if (CONST_NUMBER.indexOf(value.charAt(j)) < 0) {
							return 6;
						}
					}
				}
				if (value.length() == 8) {
					/* 入力フォーマットの該当箇所は「数字」*/
					String aa = indata.getValue(i).substring(0, 3);
					for (int j = 0; j < aa.length(); j++) {
						if (CONST_NUMBER.indexOf(aa.charAt(j)) < 0) {
							return 6;
						}
					}
					if (!indata.getValue(i).substring(3, 4).equals("-")) {
						return 6;
					}
					aa = indata.getValue(i).substring(4, 8);
					for (int j = 0; j < aa.length(); j++) {
						if (CONST_NUMBER.indexOf(aa.charAt(j)) < 0) {
							return 6;
						}
					}
				}
			}
		}

		return  1;
	} // loopInRecordSub

	public int getIOParameter() {
		return 1;
	}

	public void exit() {
	}
} // CheckPostNo
