/*
 * Checks that each value is an existing calendar date. It reuses the V10xCheckExists loop and
 * replaces only check. execute creates a fresh V10xDateValue and GregorianCalendar before
 * delegating, and check reuses both for every value. check parses the value, applies range limits,
 * and then round-trips the fields through the calendar.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.check;

import java.util.Calendar;
import java.util.GregorianCalendar;

import jp.ne.melrodex.wedge.rule.compat10.common.date.V10xDateValue;

/**
 * 日付をチェックする。
 * 不正ならば、”６”を返す。
 * 不正では、存在しない日付・空行が対象となる。
 * 引数は、日付の項目を入れる。
 * テーブル型の場合、引数はすべてそのＰｏｉｎｔに合致し、また、同じ列型である必要がある。
 *
 */
public class V10xCheckDate extends V10xCheckExists {

	/**
	 * Both are created in execute, so check depends on execute having run first.
	 */
	V10xDateValue dateValue=null;
	Calendar calendar=null;
	
	/**
	 * ここで初期処理を実施する。
	 * 
	 * @return				実行結果情報
	 */
	public int execute() {
		dateValue = new V10xDateValue();
		calendar = new GregorianCalendar();
		return super.execute();
	}

	/**
	 * 検査クラス。
	 * 検査をループ処理で実施されるため、ここにその違反時の処理を記述する。
	 * 
	 * @param	check			：検査するデータ
	 * @return					正当な日付なら「ＯＫ」、それ以外はデータエラー
	 */
	public int check(String check) {

		//--エラー処理
		try {
			dateValue.setValue(check);
			//--年月日取得
			int year = dateValue.getYear();
			int month = dateValue.getMonth();
			int day = dateValue.getDay();
			//--入力チェク
			if (year>=10000) {return HAS_DATA_ERROR;}	//5桁はエラーとする
			if (month>12)    {return HAS_DATA_ERROR;}
			if (day>31)      {return HAS_DATA_ERROR;}
			//--カレンダー設定
			calendar.set(year,month-1,day);
			//--カレンダー情報の取得
			int year2 = calendar.get(Calendar.YEAR);
			int month2= calendar.get(Calendar.MONTH)+1;
			int day2  = calendar.get(Calendar.DATE);
			//--日付が変更されていれば、正しい日付ではない。
			if (year!=year2 || month!=month2 || day!=day2) {
				return HAS_DATA_ERROR;
			}

		} catch (Exception e) {
			//--何か失敗であり、正当な日付ではないと考える
			return HAS_DATA_ERROR;
		}
		
		//--エラーがなければ、正常終了（no error)
		return EXECUTE_OK;
	}
	
}
