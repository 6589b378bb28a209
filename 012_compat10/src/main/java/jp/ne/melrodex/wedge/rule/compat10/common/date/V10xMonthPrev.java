/*
 * Shifts each date value of a record back by a number of months from the rule parameter and writes
 * the results, in order, to the output record. loopInOutRecordSub holds the per-record work and
 * passes each value through V10xDateValue to a calendar and back.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.date;

import java.util.Calendar;
import java.util.GregorianCalendar;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class V10xMonthPrev extends AbstractBusinessRule {

	public int getIOParameter() {
		// ＩＯは１
		return 1;
	}

	public int execute() {
		return loopInOutRecord();
	}

	/**
	 * 入力データを戻す.
	 * @param inRecord 入力データ
	 * @param outRecord 出力先
	 * @param index IOパラメータによって決定される入出力パターン
	 * @return ステータス
	 */
	protected int loopInOutRecordSub(DataInterface inRecord, DataInterface outRecord, int index) {

		int size = inRecord.getSize();
		String[] values = new String[size];

		for (int i = 0; i < size; i++) {
			values[i] = inRecord.getValue(i);
		}
		// The values are copied out before the clear, so they can still be read if both arguments
		// refer to the same item.
		outRecord.clear();

		Calendar cal = new GregorianCalendar();

		V10xDateValue dateValue = new V10xDateValue();

		for (int i = 0; i < size; i++) {
			dateValue.setValue(values[i]);
			dateValue.getCalendar(cal);
			if (cal == null) {
				return 1;
			}
			int month = 1;
			// An empty or non-integer parameter means one month, "0" means no shift, and a
			// negative count such as "-2" moves forward.
			if (getRuleParameter().length() > 0) {
				try {
					month = Integer.parseInt(getRuleParameter());
				} catch (Exception e) {
					month = 1;
				}
			}
			cal.add(Calendar.MONTH, -1 * month);
			outRecord.addValue(dateValue.getStringDate(cal));
		}
		return 1;
	}

	public void exit() {
	}

}
