/*
 * Validates a date that is split across three input items, year, month and day, each read as a
 * single value. getIOParameter binds the items, and execute runs the check. On failure it shows
 * the rule parameter as an error dialog, and it passes the result to executeParameterSkip.
 */
package jp.ne.melrodex.wedge.rule.common.check;

import java.util.Calendar;
import java.util.GregorianCalendar;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * <b>機能説明　　　　　</b> <br>
 * 			項目が数値型であること。 <br>
 * 			0000から9999までの数値であること。<br>
 * 			01から12までの数値であること。<br>
 * 			01から31までの数値であること。 <br>
 * <b>注意事項　　　　　</b> 該当項目は数字型であること<br>
 */

public class CheckDate8 extends SkipRule {

	// 比較する項目
	DataInterface year = null;
	DataInterface month = null;
	DataInterface day = null;


	public int getIOParameter() {
		year = getInRecord(0);
		month = getInRecord(1);
		day = getInRecord(2);
		
		// A null from getInRecord at any of the three positions is a PARAMETER_ERROR.
		if (year == null || month == null || day == null) {
			return AbstractBusinessRule.PARAMETER_ERROR;
		}

		return AbstractBusinessRule.RETURN_NORMAL;
	}

	public int execute() {

		// 一件目でチェックエラーが出たら終了
		int iRet = _execute();
		if (iRet == RETURN_NORMAL) {
		}
		else {
			if (getRuleParameter().length() != 0) {
				super.showErrorDialog(getRuleParameter());
			}		  			
		}
		super.executeParameterSkip(iRet);
		return iRet;
		

	}
	private int _execute() {
		Calendar cal_chkDate = null;
		
		int iRet = AbstractBusinessRule.RETURN_NORMAL;
		try{
			String sYear = year.getValue();
			String sMonth = month.getValue();
			String sDay = day.getValue();

			// 日付項目がすべて空の場合はエラー
			if (sYear.length() == 0 && sMonth.length() == 0
					&& sDay.length() == 0) {
				return AbstractBusinessRule.CHECK_ERROR;
			}


			// Only the all-empty case is caught above. If just one part is empty, parseInt("")
			// throws NumberFormatException, which becomes CHECK_ERROR below.
			int iYear = Integer.parseInt(sYear);
			int iMonth = Integer.parseInt(sMonth);
			int iDay = Integer.parseInt(sDay);

			//範囲チェック
			if(iYear >= 10000) {return AbstractBusinessRule.CHECK_ERROR;}
			if(iMonth > 12) {return AbstractBusinessRule.CHECK_ERROR;}
			if(iDay > 31) {return AbstractBusinessRule.CHECK_ERROR;}
			
			//カレンダーオブジェクトに変換し、日付の有効性をチェック
			cal_chkDate =new GregorianCalendar();   
			cal_chkDate.set(iYear , iMonth-1 , iDay);

			int chkYear = cal_chkDate.get(Calendar.YEAR);
			int chkMonth = cal_chkDate.get(Calendar.MONTH) + 1;
			int chkDay = cal_chkDate.get(Calendar.DAY_OF_MONTH);

			// Example: "2023","02","29" rolls over to March 1, so the month differs and the result
			// is CHECK_ERROR, while "2024","02","29" passes as a leap day.
			if ((iYear != chkYear) ||
				(iMonth != chkMonth) ||
				(iDay != chkDay)){
				return AbstractBusinessRule.CHECK_ERROR;
			}
		}catch(NumberFormatException ex){
			return AbstractBusinessRule.CHECK_ERROR;
		}
		catch (Exception e) {
			// Any exception other than NumberFormatException gives PARAMETER_ERROR instead of
			// CHECK_ERROR, and its stack trace is printed.
			iRet = AbstractBusinessRule.PARAMETER_ERROR;
			e.printStackTrace();
		}
		return iRet;
	}

	public void exit() {
		day = null;
		month = null;
		year = null;

	}

}
