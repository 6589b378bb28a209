/*
 * Checks that the single values of arguments 0, 1 and 2 (year, month, day) form an existing date.
 * getIOParameter binds the three inputs. execute runs _execute, shows the rule parameter's dialog
 * on failure when one is set, and passes the result to executeParameterSkip. _execute parses the
 * three values as integers, applies range limits, and round-trips them through a
 * GregorianCalendar.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.check;

import java.util.Calendar;
import java.util.GregorianCalendar;

import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * Ｙｙｙｙｍｍｄｄ形式の日付をチェックする。
 * 正当ならば”１”を返し、不正ならば、”６”を返す。
 * 不正では、存在しない日付・空行が対象となる。
 * 引数は、Ｙｙｙｙ、ｍｍ、ｄｄの３つの項目を入れる。引数とそのＰｏｉｎｔに合致している必要がある。
 * テーブル型の場合、引数はすべてそのＰｏｉｎｔに合致し、また、同じ列型である必要がある。
 *
 */
public class V10xCheckDate8 extends V10xSkipRule {

	//--引数、その他
	DataInterface	year	= null;
	DataInterface	month	= null;
	DataInterface	day		= null;

	/**
	 *	引数設定
	 * @return				実行結果
	 */
	public int getIOParameter() {

		//--引数０の設定
		year = getInRecord(0);
		month= getInRecord(1);
		day  = getInRecord(2);
		if (year!=null && month!=null && day!=null) {
			return IO_PARAMETER_OK;
		} else {
			return IO_PARAMETER_ERROR;
		}

	}

	/**
	 *	ここで処理する。
	 * @return 実行結果
	 */
	public int execute() {
		
		int	result=_execute();

		//--エラー処理
		if (result!=EXECUTE_OK && getRuleParameter().length()!=0) {
			super.showErrorDialog(getRuleParameter());
		}
		
		super.executeParameterSkip(result);
		return result;

	}
	
	private int _execute() {
	
		//--変数
		String	stryear	= null;
		String	strmonth	= null;
		String	strday	= null;
		int		intyear	= 0;
		int		intmonth	= 0;
		int		intday	= 0;
		// Holds the code to return; a value that fails a check gives HAS_DATA_ERROR.
		int		NO_DATA	= HAS_DATA_ERROR;
		
		//---日付チェック
		try {
			stryear= year.getValue();
			strmonth= month.getValue();
			strday= day.getValue();
			
			//--空値のチェック
			if (stryear.length()==0 && strmonth.length()==0 && strday.length()==0) {return NO_DATA;}

			//--数値化
			intyear	=	Integer.parseInt(stryear);
			intmonth	=	Integer.parseInt(strmonth);
			intday	=	Integer.parseInt(strday);
			
			//--入力チェク
			if (intyear>=10000) {return NO_DATA;}	//5桁はエラーとする
			if (intmonth>12)    {return NO_DATA;}
			if (intday>31)      {return NO_DATA;}
			//--カレンダー作成
			Calendar calendar = new GregorianCalendar();
			//--カレンダー設定
			calendar.set(intyear,intmonth-1,intday);
			//--カレンダー情報の取得
			int year2 = calendar.get(Calendar.YEAR);
			int month2= calendar.get(Calendar.MONTH)+1;
			int date2 = calendar.get(Calendar.DATE);
			//--日付が変更されていれば、正しい日付ではない。
			if (intyear!=year2 || intmonth!=month2 || intday!=date2) {return NO_DATA;}

		} catch (NumberFormatException e) {
			// Non-numeric text counts as a data error.
			NO_DATA= HAS_DATA_ERROR; 	/*--データなし*/
			return NO_DATA;
		} catch (Exception e) {
			// Other exceptions, such as a NullPointerException when a value is null, are reported
			// as a parameter error and printed.
			NO_DATA= IO_PARAMETER_ERROR; 	/*--入力条件エラー*/
			e.printStackTrace();
			return NO_DATA;
		}	//--exceptionは正常な日付ではないと定義
		
		//--エラーがなければ、正常終了（no error)
		return EXECUTE_OK;

	}

	/**
	 *	終了関数、変数の終了処理で使用。
	 *
	 */
	public void exit() {

		//--変数解放
		year	= null;
		month	= null;
		day		= null;
		
	}

}
