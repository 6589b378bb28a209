/*
 * Subtracts a number of days from each input date and writes the result in the input's own format.
 * Each value is parsed by V10xDateValue, which keeps its type and separator, and is loaded into a
 * reused Calendar. The date is moved back by the rule-parameter count and formatted again by the
 * same V10xDateValue into the cleared output.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.date;

import java.util.Calendar;
import java.util.GregorianCalendar;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 日付を指定日数分減算して返す。<br>
 * 日付はカレント日付ではなく、入力データから取る。<br>
 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule
 * @see jp.ne.melrodex.wedge.run.interfaces.DataInterface
 */
public class V10xDatePrev extends AbstractBusinessRule{

	/**
	 * Rule線識別子を返す。<br>
	 * @see jp.ne.melrodex.wedge.rule.RuleInterface#getIOParameter()
	 */
	public int getIOParameter() {
		return 1;
	}

	/**
	 * Rule線を実行する。<br>
	 * @see jp.ne.melrodex.wedge.rule.RuleInterface#execute()
	 */
	public int execute() {

		return this.loopInOutRecord();
	}

	/**
	 * 入出力レコードの各要素に値を編集して格納する
	 * @param in 入力レコード
	 * @param out 出力レコード
	 * @param intCount レコードの件数
	 * @return 1 =正常 / 2 =異常
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#loopInOutRecordSub(jp.ne.melrodex.wedge.run.interfaces.DataInterface, jp.ne.melrodex.wedge.run.interfaces.DataInterface, int)
	 */
	protected int loopInOutRecordSub(DataInterface in, DataInterface out, int intCount) {

		int size = in.getSize();	// 入力項目数;
		String value[] = new String[size];

		for (int i = 0; i < size; i++) { 
			value[i] = in.getValue(i);
		}
		out.clear();

		Calendar cal = new GregorianCalendar();
		V10xDateValue v = new V10xDateValue();		// 線単位で生成してもいいんじゃない
		
		for (int i = 0; i < size; i++) {

			String target = value[i];
			v.setValue(target);
			v.getCalendar(cal);

			int calcDate;				// 減算する日数

			if (cal == null) {
				return 1;
			}

			calcDate = 1;
			// 減算日数があれば設定する
			if (this.getRuleParameter().length() > 0) {
				try {
					calcDate = Integer.parseInt(this.getRuleParameter());
				}
				catch (Exception e) {
					calcDate = 1;
				}
			}

			// Negating the count makes add go backwards across month and leap-year boundaries:
			// "20240301" minus 1 gives "20240229". A negative parameter therefore moves the date
			// forward.
			cal.add(Calendar.DATE, calcDate * -1);

			String outvalue = v.getStringDate(cal);				// java.util.Calendar型から日付表記に変換
			out.addValue(outvalue);
		}

		return 1;

	}

	/* (non-Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.RuleInterface#exit()
	 */
	public void exit() {
	}
}
