/*
 * Writes the first and last day of a month as yyyymmdd to output records 0 and 1. The month comes
 * from the first input record when input exists, otherwise from the current date. getIOParameter
 * caches the two outputs and must run before execute, and exit releases them.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.date;

import java.util.Calendar;
import java.util.GregorianCalendar;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 入力日付(入力がなければ当月)の月初日と月末日を出力する。<br>
 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule
 * @see jp.ne.melrodex.wedge.run.interfaces.DataInterface
 */
public class V10xGetMonthFirstDayAndEndDay extends AbstractBusinessRule{

	private DataInterface start = null;
	private DataInterface end = null;
	
	/**
	 * Rule線識別子を返す。<br>
	 * @see jp.ne.melrodex.wedge.rule.RuleInterface#getIOParameter()
	 */
	public int getIOParameter() {

		start = getOutRecord(0);
		end = getOutRecord(1);

		if (start == null || end == null) {
			return 2;
		}		
		
		return 1;
	}

	/**
	 * Rule線を実行する。<br>
	 * @see jp.ne.melrodex.wedge.rule.RuleInterface#execute()
	 */
	public int execute() {
		
		Calendar cal               = null;
		int      status            = 1;
		
		// 編集処理
		V10xDateValue v = new V10xDateValue();
		// 出力形式と区切り文字の設定
		v.setType(V10xDateValue.TYPE_YYYYMMDD);
		v.setSeparator("/");
		// 入力データが0件の場合、当月の月初日と月末日の日付を出力
		if (getInRecord().size() != 0) {
			// The input value must be in one of the lengths V10xDateValue.setValue supports, or
			// parsing throws.
			v.setValue(getInRecord(0).getValue()); 			// 入力データで月初日と月末日の日付を作成する
			cal = v.getCalendar(); 
		} else {
			cal = new GregorianCalendar();
		}
		cal.set(Calendar.DATE, 1);							// 月初日の日付を作成
		start.setValue(v.getStringDate(cal));
		// Moving to day 1 of the next month and back one day gives the last day of any month:
		// 2024-02-15 gives 20240201 and 20240229.
		cal.add(Calendar.MONTH, 1);	
		cal.add(Calendar.DAY_OF_MONTH, -1);					// 月末日の日付を作成
		end.setValue(v.getStringDate(cal));

		return status;
	}

	/**
	 * Rule線を終了する。<br>
	 * @see jp.ne.melrodex.wedge.rule.RuleInterface#exit()
	 */
	public void exit() {
		start = null;
		end = null;
	}
}
