/*
 * Reuses the existence check's row traversal but replaces its per-value test with date validation.
 * execute creates a fresh DateValue and calendar, then runs CheckExists.execute, which calls check
 * for each value.
 */
package jp.ne.melrodex.wedge.rule.common.check;

import java.util.Calendar;
import java.util.GregorianCalendar;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.common.date.DateValue;

/**
 *
 * 存否チェックを継承し、日付の有効性をチェックする。
 *
 */

public class CheckDate extends CheckExists {


	/** 日付変数 */
	DateValue dateValue = null;
	
	/** カレンダーオブジェクト */
	Calendar calendar = null;


	/** 実行処理 */
	public int execute() {
		
		// check reads these fields, so they must exist before super.execute. Without them, a
		// NullPointerException would be caught in check and every value would fail.
		dateValue = new DateValue();
		calendar = new GregorianCalendar();
		

		return super.execute();
	}
	

	/** 日付チェック*/
	public int check(String data) {
		try{
			
			//日付オブジェクトを変換
			dateValue.setValue(data);
			int year = dateValue.getYear();
			int month = dateValue.getMonth();
			int day = dateValue.getDay();
			
			//範囲チェック
			if(year >= 10000) {return AbstractBusinessRule.CHECK_ERROR;}
			if(month > 12) {return AbstractBusinessRule.CHECK_ERROR;}
			if(day > 31) {return AbstractBusinessRule.CHECK_ERROR;}
			
			//カレンダーオブジェクトに変換し、日付の有効性をチェック
			calendar.set(year, month - 1, day);
			int chkYear = calendar.get(java.util.Calendar.YEAR);
			int chkMonth = calendar.get(java.util.Calendar.MONTH) + 1;
			int chkDay = calendar.get(java.util.Calendar.DAY_OF_MONTH);

			// The lenient calendar rolls invalid dates over, so 2023-02-30 becomes March 2. The
			// month no longer matches, which gives CHECK_ERROR.
			if ((year != chkYear) || 
				(month != chkMonth) ||
				(day != chkDay)){

				return AbstractBusinessRule.CHECK_ERROR;
			}
			
		}catch(Exception ex){
			
			return AbstractBusinessRule.CHECK_ERROR;
		}
		
		return AbstractBusinessRule.RETURN_NORMAL;
	}

}
