package jp.ne.melrodex.wedge.rule.compat10.common.date;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * JpnYYToYYYYの逆です。
 * <br><br>IOは下記です。
 * <br>I:西暦
 * <br>O:和暦
 * <br>O:元号区分
 */
public class V10xSetYYYYToJpnYY extends AbstractBusinessRule {
	private DataInterface inputAnnoDomini = null;
	private DataInterface outputGengo = null;
	private DataInterface outputJapanYear = null;

	private final static int GENGO_MEIJI = 0;
	private final static int GENGO_TAISYO = 1;
	private final static int GENGO_SYOUWA = 2;
	private final static int GENGO_HEISEI = 3;
	private final static int[] sabun = { 1867, 1911, 1925, 1988 };

	public int execute() {

		int nJpnYy = 0;
		int nYoD = 0;
		int nAnnoDomini = 0;
		String[] strAnnoDomini = new String[inputAnnoDomini.getSize()];
		for (int i = 0; i < strAnnoDomini.length; i++) {
			strAnnoDomini[i] = inputAnnoDomini.getValue(i);

		}
		if (outputGengo != null) {
			outputGengo.clear();
		}
		outputJapanYear.clear();

		for (int i = 0; i < strAnnoDomini.length; i++) {
			nAnnoDomini = Integer.parseInt(strAnnoDomini[i]);
			nYoD = 0;
			// 該当する元号がなければ西暦のまま出力する
			nJpnYy = nAnnoDomini;
			// Counts how many era start offsets the year has passed; for example 1989 passes all
			// four, giving era code 3 (Heisei) and year 1989 - 1988 = 1.
			while (nYoD < sabun.length
				&& nAnnoDomini > sabun[nYoD]) {
				nYoD++;

			}

			// A year of 1867 or earlier gets era code -1 and is output unchanged as the Gregorian
			// year.
			if (nYoD >= 1) {
				nJpnYy = nAnnoDomini - sabun[nYoD -1];
			}
			outputJapanYear.addValue(String.valueOf(nJpnYy));
			//元号区分の出力先を指定されていたらつける。
			// 一応nullでなければ、
			if (outputGengo != null) {
				outputGengo.addValue(String.valueOf(nYoD - 1));

			}
		}

		return 1;
	}

	public int getIOParameter() {
		inputAnnoDomini = getInRecord(0);
		outputJapanYear = getOutRecord(0);
		outputGengo = getOutRecord(1);

		// 入力または和暦の出力先がnullだったら２を戻す
		if (inputAnnoDomini == null || outputJapanYear == null) {
			return 2;
		}
		return 1;
	}

	public void exit() {
		inputAnnoDomini = null;
		outputJapanYear = null;
		outputGengo = null;

	}
}
