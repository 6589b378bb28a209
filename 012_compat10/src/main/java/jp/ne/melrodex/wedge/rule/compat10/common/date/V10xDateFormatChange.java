/*
 * Reformats date strings into a SimpleDateFormat pattern taken from the rule parameter, or into
 * yyyyMMdd when the parameter is empty. For each input value it parses the year, month and day
 * with V10xDateValue and loads them into a reused Calendar. The value is rejected if Calendar's
 * rolling changes any field. A valid date is formatted and appended to the cleared output.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * Java形式の日付表示にフォーマット換えする。<br>
 * rule paramにフォーマット文字列を入れるのを想定している。<br>
 * 空っぽの場合は"yyyyMMdd"として処理する。<br>
 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule
 * @see jp.ne.melrodex.wedge.run.interfaces.DataInterface
 */
public class V10xDateFormatChange extends AbstractBusinessRule{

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

		int size = in.getSize();	// 入力項目数;
		// All values are read before out.clear(), so the output can be rebuilt from them even if
		// it shares storage with the input.
		String value[] = new String[size]; 
		for (int i = 0; i < size; i++) { 
			value[i] = in.getValue(i);
		}

		Calendar cal = new GregorianCalendar();
		V10xDateValue v = new V10xDateValue();		// 線単位で生成してもいいんじゃない
		out.clear();

		// フォーマットの生成
		String strFormat = "yyyyMMdd";				// default
		if (!getRuleParameter().equals("")) {
			strFormat = getRuleParameter();
		}
		// An invalid pattern in the rule parameter makes the SimpleDateFormat constructor throw
		// IllegalArgumentException.
		SimpleDateFormat sdf = new SimpleDateFormat(strFormat);

		for (int i = 0; i < size; i++) {
	
			String target = value[i];
			v.setValue(target);
			v.setType(V10xDateValue.TYPE_YYYYMMDD);
			String strDate = v.getStringDate();
			int  year   = v.getYear() ;
			int  month  = v.getMonth();
			int  day    = v.getDay()  ;
			// Only the year, month and day are set. The time of day stays at the moment cal was
			// created, which shows up if the pattern includes time fields.
			cal = v.getCalendar(cal);
			int  year2  = cal.get(Calendar.YEAR);
			int  month2 = cal.get(Calendar.MONTH)+1;
			int  day2   = cal.get(Calendar.DATE);

			// A lenient Calendar rolls impossible dates over: "20230230" becomes 2 March, so month
			// 3 and day 2 differ from 2 and 30 and the value is rejected.
			if ((year != year2 || month != month2 || day != day2)) {
				throw new RuntimeException("日付が不正です。"
										   + "Value = " + value[i]);
			}

			String outvalue = sdf.format(cal.getTime());
			out.addValue(outvalue);
		}
		return 1;		
	}

	/**
	 * Rule線識別子を返す。<br>
	 * @see jp.ne.melrodex.wedge.rule.RuleInterface#getIOParameter()
	 */
	public int getIOParameter() {
		return 1;
	}

	/* (non-Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.RuleInterface#exit()
	 */
	public void exit() {
	}
}
