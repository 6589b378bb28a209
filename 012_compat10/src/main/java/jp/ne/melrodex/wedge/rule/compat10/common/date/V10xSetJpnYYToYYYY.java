/*
 * Converts Japanese era years to Gregorian years. getIOParameter binds input 0 as the era year,
 * input 1 as the era code and output 0 as the result. execute adds the era's offset from sabun to
 * each year, and it rewrites the output in one pass only after all values are computed.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.date;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class V10xSetJpnYYToYYYY extends AbstractBusinessRule {

	private DataInterface InputGengo = null;
	private DataInterface InputJapanYear = null;
	private DataInterface OutputAnnoDomini = null;

	// ２０ｃに必要な元号と、それがキリスト教紀元とどれだけずれているかを表とする。
	private final static int GENGO_MEIJI = 0;//明治はゼロからはじまる。
	private final static int GENGO_TAISYO = 1;
	private final static int GENGO_SYOUWA = 2;
	private final static int GENGO_HEISEI = 3;
	/**
	 * Indexed by era code 0 to 3; for example, era code 2 with year 64 gives 64 + 1925 = 1989, and
	 * era code 3 with year 1 also gives 1989.
	 */
	private final static int[] sabun = { 1867, 1911, 1925, 1988};

	public int execute() {

		int nJpnYy = 0;
		int nYoD = 0;
		// 最終結果を入れる配列
		int[] anAnnoDomini = new int[InputGengo.getSize()];

		for (int i = 0; i < anAnnoDomini.length; i++) {
			// A value that is not an integer makes parseInt throw NumberFormatException out of
			// execute.
			nJpnYy = Integer.parseInt(InputJapanYear.getValue(i));
			nYoD = Integer.parseInt(InputGengo.getValue(i));
			// An era code outside the table (negative, or 4 or more) is only logged, and its
			// element stays 0.
			if (nYoD < 0 || nYoD >= sabun.length) {
				this.writeLog(
					"元号区分"
						+ nYoD
						+ "は、現在このビジネスルールにて解析不能な元号です。");
				continue;
            }
            //西暦たすこうねんすう
			anAnnoDomini[i] = nJpnYy + sabun[nYoD];
		}

		OutputAnnoDomini.clear();

		for (int i = 0; i < anAnnoDomini.length; i++) {
			OutputAnnoDomini.addValue(Integer.toString(anAnnoDomini[i]));
		}
		return 1;
	}

	public int getIOParameter() {
		InputJapanYear = getInRecord(0);
		InputGengo = getInRecord(1);
		OutputAnnoDomini = getOutRecord(0);

		if ((InputGengo == null) || (OutputAnnoDomini == null))
			return 2;
		return 1;
	}

	public void exit() {
		InputGengo = null;
		InputJapanYear = null;
		OutputAnnoDomini = null;
	}
}
