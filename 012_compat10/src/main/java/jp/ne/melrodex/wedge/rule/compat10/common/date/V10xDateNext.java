/*
 * Adds a number of days to each input date and writes the result in the same shape as the input.
 * V10xDateValue parses each value and remembers its format and separator. The date goes into a
 * reused Calendar, is moved by the rule-parameter day count, and is formatted back by the same
 * V10xDateValue into the cleared output.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.date;

import java.util.Calendar;
import java.util.GregorianCalendar;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 日付を指定日数分加算して、元のデータ属性と同じ書式で返す。<br>
 * 日付はカレント日付ではなく、入力データから取る。<br>
 * ※要リファクタリングのかけがいあり。<br>
 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule
 * @see jp.ne.melrodex.wedge.run.interfaces.DataInterface
 */
public class V10xDateNext extends AbstractBusinessRule{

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
	 * 入出力レコードの各要素に編集した結果を格納する。<br>
	 * @param in 入力レコード
	 * @param out 出力レコード
	 * @param intCount レコードの件数
	 * @return 1 =正常終了 / 2 =異常終了
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#loopInOutRecordSub(jp.ne.melrodex.wedge.run.interfaces.DataInterface, jp.ne.melrodex.wedge.run.interfaces.DataInterface, int)
	 */
	protected int loopInOutRecordSub(DataInterface in, DataInterface out, int intCount) {

		// 項目名を持っていないのでsizeの指定はないと思われる。
		int size = in.getSize();	// 入力項目数;
		String value[] = new String[size];

		for (int i = 0; i < size; i++) { 
			value[i] = in.getValue(i);
		}
		
		out.clear();

		Calendar cal = new GregorianCalendar();
		V10xDateValue v = new V10xDateValue();			// 線単位で生成してもいいんじゃない
		
		for (int i = 0; i < size; i++) {

			String target = value[i];
			v.setValue(target);
			// The return value is not needed here, because cal is non-null and getCalendar sets
			// its fields in place.
			v.getCalendar(cal);							// 日付表現をjava.util.Calendar型にする
			int plusCount;
			if (cal == null) 
				return 1;

			plusCount = 1;
			// An empty parameter means 1 day, and a non-integer also falls back to 1. A negative
			// number moves the date backwards.
			if (this.getRuleParameter().length() > 0) {
				try {
					plusCount = Integer.parseInt(this.getRuleParameter());
				}
				catch (Exception e) {
					plusCount = 1;
				}
			}

			// add rolls over month and year ends: "2023/12/31" plus 1 gives "2024/01/01", and the
			// "/" separator is kept.
			cal.add(Calendar.DATE, plusCount);			// 指定日数加算
			String outvalue = v.getStringDate(cal);		// java.util.Calendar型から日付表記に変換
			out.addValue(outvalue);
		}

		return 1;

	}

	/**
	 * Rule線を終了する。<br>
	 * @see jp.ne.melrodex.wedge.rule.RuleInterface#exit()
	 */
	public void exit() {
	}
}
