/*
 * Holds a date as separate year, month and day, together with the textual format it was read in,
 * so it can be written back in the same shape. setValue(String) chooses the format from the string
 * length and sets the type, the separator and the three numbers. getCalendar converts the date to
 * a Calendar. getStringDate(Calendar) stores a Calendar's date back and formats it with the
 * remembered type and separator, using setFigure to pad or cut each part to a fixed width. Date
 * rules reuse one instance across values, so fields that setValue does not reset carry over.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.date;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 日付を表す汎用的なデータ構造を提供する。<br>
 * 日付を扱う処理、例えば、加算、減算、などを考慮して、<br>
 * 日付クラス専用のオブジェクトを用意しておきたい。<br>
 * とりあえず、Calendarクラスのラッパーで始める。<br>
 */
public class V10xDateValue {

	// 日付の表現のタイプを表す変数群
	private static final String	STRING_ZERO_LENGTH = "";		// 文字列が0桁時は""
	/**
	 * The type drives both parsing and getStringDate. TYPE_UNKNOWN, or any value not listed here,
	 * makes getStringDate return null.
	 */
	public static final int TYPE_UNKNOWN          = 0;			// 未サポートの日付保持形式
	public static final int TYPE_YYYYMMDD         = 1;			// yyyymmdd
	public static final int TYPE_YYYY_MM_DD       = 2;			// yyyy/mm/dd or yyyy-mm-dd タイプ
	public static final int TYPE_YYMMDD           = 3;			// yymmdd
	public static final int TYPE_YY_MM_DD         = 4;			// yy/mm/dd or yy-mm-dd
	public static final int TYPE_YYYY_MM_DD_HH_MM_SS = 5;			// yyyy/mm/dd hh:mm:ss or yyyy-mm-dd hh:mm:ss

	// 日付のタイプ
	private int type         = TYPE_UNKNOWN;// デフォルトは不明タイプ

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	// 日付内の区切り文字
	private String separator = null;

	public String getSeparator() {
		return separator;
	}

	public void setSeparator(String separator) {
		this.separator = separator;
	}
	
	// 日付内の年月日の格納変数群
	private int year=0;
	private int month=0;
	private int day=0;

	public V10xDateValue() {}
	public V10xDateValue(String value) {
		setValue(value);
	}
	
	public int getYear() {
		return year;
	}

	/**
	 * The year is zero-padded or cut to four digits, so year 987 gives "0987".
	 */
	public String getYYYY() {
		return setFigure(String.valueOf(year), 4);
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public String getMM() {
		return setFigure(String.valueOf(month), 2);
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public String getDD() {
		return setFigure(String.valueOf(day), 2);
	}

	public void setDay(int day) {
		this.day = day;
	}
	
	public Calendar getCalendar() {
		Calendar c = new GregorianCalendar();
		// Calendar months are zero-based, hence month - 1. The time of day remains the current
		// time taken by the new GregorianCalendar.
		c.set(this.year, this.month-1, this.day);
		return c;
	}

	public Calendar getCalendar(Calendar c) {
		// A null argument gets a new calendar; otherwise the passed calendar is changed in place
		// and also returned.
		if (c == null) {
			c = new GregorianCalendar();
		}
		c.set(this.year, this.month-1, this.day);
		return c;
	}
	
	public String getStringDate() {
		String returnvalue = getStringDate(this.year, this.month, this.day);
		return returnvalue;
	}
	
	public String getStringDate(int year, int month, int day) {

		String strYY = String.valueOf(year);			// 表示用文字列
		String strMM = String.valueOf(month);
		String strDD = String.valueOf(day);						
		String result = null;							// 編集した結果を格納

		// Each case pads or cuts the parts with setFigure. The two-digit cases keep only the last
		// two digits of the year, so 2024 gives "24".
		switch (type) {

			case TYPE_YYYYMMDD :

				strYY = this.setFigure(strYY, 4);		// year - 4桁
				strMM = this.setFigure(strMM, 2);		// month - 2桁
				strDD = this.setFigure(strDD, 2);		// day - 2桁

				result = strYY + strMM + strDD;
		
				break;
						
			case TYPE_YY_MM_DD :

				strYY = this.setFigure(strYY, 2);		// year - 2桁
				strMM = this.setFigure(strMM, 2);		// month - 2桁
				strDD = this.setFigure(strDD, 2);		// day - 2桁

				result = strYY + separator + strMM + separator + strDD;
		
				break;

			case TYPE_YYYY_MM_DD :			// 区切り文字を含む場合

				strYY = this.setFigure(strYY, 4);		// year - 4桁
				strMM = this.setFigure(strMM, 2);		// month - 2桁
				strDD = this.setFigure(strDD, 2);		// day - 2桁

				result = strYY + separator + strMM + separator + strDD;		// 2000/01/08 or 2000-01-08

				break;
			
			case TYPE_YYYY_MM_DD_HH_MM_SS :			// 区切り文字を含む場合：2000/01/08

				strYY = this.setFigure(strYY, 4);		// year - 4桁
				strMM = this.setFigure(strMM, 2);		// month - 2桁
				strDD = this.setFigure(strDD, 2);		// day - 2桁

				// Only the date is written; the time part of the original string is not
				// reproduced.
				result = strYY + separator + strMM + separator + strDD;		// 2000/01/08 or 2000-01-08

				break;
			
			case TYPE_YYMMDD :	// 区切り文字を含まない場合

				strYY = this.setFigure(strYY, 2);		// year - 2桁
				strMM = this.setFigure(strMM, 2);		// month - 2桁
				strDD = this.setFigure(strDD, 2);		// day - 2桁

				result = strYY + strMM + strDD;
		
				break;
			
			default :
				break;
		}

		return result;
	}
	
	/**
	 * 数値文字列を任意桁数に変換する。<br>
	 * 指定された桁数より小さい場合、前に0を取り付ける。<br>
	 * 桁数より大きい場合は、右から指定桁数を抜き取る。<br>
	 * @param value 変換したい数値文字列
	 * @param rightLength 変換する桁数
	 * @return 変換した文字列
    */
	public String setFigure(String value, int rightLength) {

		// Examples: ("2024", 2) gives "24", ("5", 2) gives "05", and ("12", 2) is returned
		// unchanged. value must not be null.
		if (value.length() > rightLength) {

			// 桁数より大きい、この中では右から抽出
			value = value.substring(value.length()-rightLength, value.length());
		}
		else {
			while (true) {
				if (value.length() < rightLength) {
					value = "0" + value;
				}
				else {
					break;
				}
			}
		}

		return value;
	}
	
	/**
	 * 日付から文字列で取得する
	 * @param cal この日付で、保持しているタイプの日付表現を作成する
	 * @return 文字列日付
	 */
	public String getStringDate(Calendar cal) {

		StringBuffer work = new StringBuffer();

		// 日付表記にて保持
		this.year = cal.get(Calendar.YEAR);				// year
		// These assignments overwrite the held year, month and day, so afterwards the getters
		// return the Calendar's date.
		this.month = cal.get(Calendar.MONTH)+1;	// month
		this.day = cal.get(Calendar.DATE);				// day

		return getStringDate(this.year, this.month, this.day);
	}
	
	/**
	 * 日付文字列を形式を吸収して年月日とタイプを保持する
	 * @param value 日付文字列
	 * @return なし
	 */
	public void setValue(String value) {

		String strYY = null;
		String strMM = null;					// 月部
		String strDD = null;					// 日部

		// Length alone selects the format. Any length other than 6, 8, 10, 19 or 21 leaves the
		// parts null, so Integer.parseInt below throws NumberFormatException. A null value throws
		// on length().
		if (value.length() == 8) {

			// 8byteの場合のパターンとしては、yyyymmdd、yy/mm/dd

			char[] carray = value.toCharArray();

			boolean is4byte;
			// The third character decides the format: "20240305" has the digit '2' and is read as
			// yyyymmdd, while "24/03/05" has '/' and is read as yy/mm/dd with separator "/".
			if ('0' <= carray[2] && carray[2] <= '9') {
				is4byte = true;
			}
			else {
				is4byte = false;
			}

			if (is4byte) {

				// The yyyymmdd and yymmdd branches do not touch separator, so a separator set by
				// an earlier call stays in place.
				strYY = value.substring(0, 4);
				strMM = value.substring(4, 6);
				strDD = value.substring(6, 8);
				this.type = TYPE_YYYYMMDD;
			}
			else {

				// Two-digit years are always placed in 2000-2099, so "24" becomes 2024.
				strYY = "20";
				strYY = strYY + value.substring(0, 2);
				strMM = value.substring(3, 5);
				strDD = value.substring(6, 8);
				this.separator = value.substring(2, 3);
				this.type = V10xDateValue.TYPE_YY_MM_DD;
			}
		}
		else if (value.length() == 10) {

			// yyyy/mm/dd or yyyy-mm-ddパターン
			strYY = value.substring(0, 4);
			strMM = value.substring(5, 7);
			strDD = value.substring(8, 10);

			// 型情報を保持
			this.separator = value.substring(4, 5);
			this.type = V10xDateValue.TYPE_YYYY_MM_DD;
		}
		else if (value.length() == 6) {

			// yymmddパターン
			strYY = "20";
			strYY = strYY + value.substring(0, 2);
			strMM = value.substring(2, 4);
			strDD = value.substring(4, 6);

			// 型情報を保持
			this.type = V10xDateValue.TYPE_YYMMDD;
		}
		else if (value.length() == 19) {

			// yyyy/mm/dd hh:mm:ssパターン
			this.separator = value.substring(4, 5);

			// Text after position 10 is ignored; only the date and its separator are kept.
			strYY = value.substring(0, 4);
			strMM = value.substring(5, 7);
			strDD = value.substring(8, 10);

			// 型情報を保持
			this.type = V10xDateValue.TYPE_YYYY_MM_DD_HH_MM_SS;
		}
		else if (value.length() == 21) {

			// yyyy-mm-dd hh:mm:ss.nパターン
			this.separator = value.substring(4, 5);

			// Example "2024-03-05 10:20:30.0": the positions match the 19-character form, and the
			// time and fraction are ignored.
			strYY = value.substring(0, 4);
			strMM = value.substring(5, 7);
			strDD = value.substring(8, 10);
			
			this.type = V10xDateValue.TYPE_YYYY_MM_DD_HH_MM_SS;
		}

		// No range check is made, so "20241305" is accepted with month 13. Non-numeric parts throw
		// NumberFormatException.
		year = Integer.parseInt(strYY);
		month = Integer.parseInt(strMM);
		day = Integer.parseInt(strDD);
	}
	
	/**
	 * Calendarから年月日を保持する
	 * @param cal 日付
	 * @return なし
	 */
	public void setValue(Calendar cal) {

		// Only the numbers change; type and separator keep their previous values.
		year = cal.get(Calendar.YEAR);			// year
		month = cal.get(Calendar.MONTH)+1;	// month
		day = cal.get(Calendar.DATE);			// day
	}
}
