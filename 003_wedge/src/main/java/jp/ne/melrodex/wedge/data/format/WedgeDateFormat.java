/*
 * Reads a compact digit string in fixed slices as year, month, day, hour, minute and second, and
 * renders it with SimpleDateFormat; unFormat strips display text back to digits only.
 */
package jp.ne.melrodex.wedge.data.format;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class WedgeDateFormat extends AbstractFormat {

	/**
	 * Default output pattern. applyPattern ignores null, so this pattern stays in effect until a
	 * non-null one is given.
	 */
	private String pattern = "yyyy/MM/dd HH:mm:ss";

	public void applyPattern(String pattern) {
		if (pattern != null) {
			this.pattern = pattern;
		}
	}

	public String toPattern() {
		return pattern;
	}

	public String format(String s) throws Throwable {

		int year = 2000;
		int month = 1;
		int day = 1;
		int hour = 0;
		int minute = 0;
		int second = 0;
		try {
			if (s == null) {
				return "";
			}
			if (s.length() == 0) {
				return "";
			}

			String temp = s;
			// With data type 7 the input holds only time digits, so eight zeros pad the date
			// slices. With pattern "HH:mm:ss", "123045" becomes "00000000123045" and formats as
			// "12:30:45".
			if (getDataType() == 7) {
				temp = "00000000" + s;
			}

			// 存在する桁だけを読み取り、読めない値は既定値のままにする
			int len = temp.length();
			if( len >=4 ) {
				year = Integer.parseInt(temp.substring(0, 4));
			}
			if( len >=6 ) {
				month = Integer.parseInt(temp.substring(4, 6));
			}
			if( len >=8 ) {
				day =  Integer.parseInt(temp.substring(6, 8));
			}
			if( len >=10 ) {
				hour = Integer.parseInt(temp.substring(8, 10));
			}
			if( len >=12 ) {
				minute = Integer.parseInt(temp.substring(10, 12));
			}
			if( len >=14 ) {
				second = Integer.parseInt(temp.substring(12, 14));
			}

		} catch (Exception e) {
		}
		// Calendar months are zero-based, hence month - 1. The calendar is lenient, so an
		// out-of-range part such as month 13 rolls into the next year instead of failing.
		Calendar cal = new GregorianCalendar(year, month - 1, day, hour, minute, second);
		Date date = cal.getTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		return dateFormat.format(date);
	}

	/**
	 * Keeps only characters that Integer.parseInt reads as a single digit, so "12:30:45" becomes
	 * "123045", the form format reads for data type 7. Unicode digits such as full-width ones come
	 * out as ASCII digits.
	 */
	public String unFormat(String s) throws Throwable {
		if (s == null) {
			return "";
		}

		StringBuffer result = new StringBuffer();
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			try {
				// 数値に変換
				result.append(Integer.parseInt(String.valueOf(chars[i])));
			} catch (Exception e) {
			}
		}
		return result.toString();
	}

}
