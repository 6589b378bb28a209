/*
 * Compares two input records row by row as decimal numbers and writes the rule parameter to the
 * output row when the first is smaller, or an empty string otherwise. getIOParameter must run
 * first, because it binds the three fields that execute reads, and exit drops them again.
 */
package jp.ne.melrodex.wedge.rule.common.value;

import java.math.BigDecimal;

import jp.ne.melrodex.wedge.rule.base.AbstractCommon;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 第1項目のデータが第2項目のデータよりも小さい場合のみ指定パラメータを設定し,
 * そうでない場合には空文字を設定する標準プログラムです。
 */
public class IfLessThanSetParam extends AbstractCommon {

	DataInterface inItem1 = null;
	DataInterface inItem2 = null;
	DataInterface outItem = null;

	@Override
	public int getIOParameter() {
		// Either missing input gives -2 and a missing output gives -3, so execute can rely on all
		// three fields being set.
		inItem1 = getInRecord(0);
		if (inItem1 == null) {
			return -2;
		}
		inItem2 = getInRecord(1);
		if (inItem2 == null) {
			return -2;
		}
		outItem = getOutRecord(0);
		if (outItem == null) {
			return -3;
		}
		return 1;
	}

	private static final BigDecimal DECIMAL0 = new BigDecimal(0);
	
	public int execute() {
		// 終了ステータス
		int retNum = 1;
		try {
			String data = getRuleParameter();


			int rc1 = inItem1.getSize();
			int rc2 = inItem2.getSize();
			
			// The loop runs over the longer input, and rows past the end of the shorter one count
			// as zero. For example, with 3 and 5 rows, rows 3 and 4 compare 0 against the second
			// input.
			int rc = (rc1 > rc2 ? rc1 : rc2);

			// The output is rebuilt from scratch, one inserted value per row index.
			outItem.dataClear();
			
			BigDecimal bd1, bd2;
			for (int i = 0; i < rc; i++) {
				if (i < rc1) {
					try {
						// Text that BigDecimal cannot parse counts as zero, so "abc" against "1"
						// compares 0 with 1 and writes the parameter.
						bd1 = new BigDecimal(inItem1.getString(i));
					} catch (NumberFormatException e) {
						bd1 = DECIMAL0;
					}
				} else {
					bd1 = DECIMAL0;
				}
				if (i < rc2) {
					try {
						bd2 = new BigDecimal(inItem2.getString(i));
					} catch (NumberFormatException e) {
						bd2 = DECIMAL0;
					}
				} else {
					bd2 = DECIMAL0;
				}
				// compareTo ignores scale, so "1.0" against "1" counts as equal and yields the
				// empty string.
				if (bd1.compareTo(bd2) == -1) {
					outItem.insertString(data, i);
				} else {	// 空文字を設定
					outItem.insertString("", i);
				}
			}

		} catch (Exception e) {
			// Any other exception gives status 2, and the rows already inserted stay in the
			// output.
			retNum = 2;
			e.printStackTrace();
		}
		return retNum;
	}

	@Override
	public void exit() {
		inItem1 = null;
		inItem2 = null;
		outItem = null;
	}
}
