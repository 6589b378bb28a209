/*
 * Static checks that report whether a value is valid by returning true or false. Single-character
 * tests cover half-width and full-width digits and letters, half-width katakana and symbols, and a
 * below-127 code test. The string checks build on these. Digit strings and signed decimals are
 * checked through checkNumber(char). Compact dates and times are checked by a calendar round trip.
 * Enum membership is an exact match, and minimum and maximum bounds compare either as BigDecimal
 * or as case-insensitive text. All four bound checks treat an empty bound as no limit.
 */
package jp.ne.melrodex.wedge.pub.data.check.library;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * <b>マルチチェックモジュールライブラリ共通</b>
 * <p><br>
 * </p>
 */
public class LibraryCommon {

	// ===================================================================================
	//                                                                              リテラル
	//                                                                              ======
	// 使用する日付書式のリテラル定義
	protected static final String DATETIME_PATTERN = "yyyyMMddHHmmss";
	/**
	 * Each pattern has the same digit layout that the matching check method cuts out with
	 * substring, so formatting the parsed value reproduces a valid input character for character.
	 */
	protected static final String DATE_PATTERN = "yyyyMMdd";
	protected static final String TIME_PATTERN = "HHmmss";

	// ===================================================================================
	//                                                              文字種類チェック(１文字)
	//                                                              ====================
	/**
	 * 1文字毎のデータタイプチェック（半角数字）
	 * @param pStringData チェックするＳＪＩＳ文字
	 * @return true:正常 false:異常
	 */
	public static boolean checkNumber(char pStringData) {
		// 半角数字判別
		if ('0' <= pStringData && pStringData <= '9') {
			return true;
		}
		return false;
	}

	/**
	 * 1文字毎のデータタイプチェック（全角数字）
	 * @param pStringData チェックするＳＪＩＳ文字
	 * @return true:正常 false:異常
	 */
	public static boolean checkFullNumber(char pStringData) {
		// 全角数字判別
		if ('０' <= pStringData && pStringData <= '９') {
			return true;
		}
		return false;
	}

	/**
	 * 1文字毎のデータタイプチェック（半角英字大文字、小文字）
	 * @param pStringData チェックするＳＪＩＳ文字
	 * @return true:正常 false:異常
	 */
	public static boolean checkAlphabet(char pStringData) {
		// 半角アルファベット大文字・小文字判別
		if (('A' <= pStringData && pStringData <= 'Z')
				|| ('a' <= pStringData && pStringData <= 'z')) {
			return true;
		}
		return false;

	}

	/**
	 * 1文字毎のデータタイプチェック（全角英字大文字、小文字）
	 * @param pStringData チェックするＳＪＩＳ文字
	 * @return true:正常 false:異常
	 */
	public static boolean checkFullAlphabet(char pStringData) {
		// 全角アルファベット大文字・小文字判別
		if (('Ａ' <= pStringData && pStringData <= 'Ｚ')
				|| ('ａ' <= pStringData && pStringData <= 'ｚ')) {
			return true;
		}
		return false;
	}

	/**
	 * 1文字毎のデータタイプチェック（半角カナ）
	 * @param pStringData チェックするＳＪＩＳ文字
	 * @return true:正常 false:異常
	 */
	public static boolean checkHalfKana(char pStringData) {
		// 半角カタカナ判別
		if ( 'ｦ' <= pStringData && pStringData <= 'ﾟ' ) {
			// The range runs from ｦ to ﾟ, which takes in the long-vowel, voiced and semi-voiced
			// marks but not the half-width punctuation ｡ to ･; checkSignString covers those.
			return true;
		}
		return false;
	}

	/**
	 * 1文字毎のデータタイプチェック（半角カナ記号、半角スペース）
	 * @param pStringData チェックするＳＪＩＳ文字
	 * @return true:正常 false:異常
	 */
	public static boolean checkSignString(char pStringData) {
		// 半角カナ記号・半角スペース判別
		if ( '｡' <= pStringData && pStringData <= '･' ) {
			return true;
		} else if (pStringData == ' ') {
			// Only the ASCII space passes; a tab or a full-width space returns false.
			return true;
		}
		return false;
	}

	/**
	 * 1文字毎のデータタイプチェック（文字種類制限）
	 * @param pStringData チェックするＳＪＩＳ文字
	 * @return true:0x7f未満 false:0x7f以上
	 */
	public static boolean typeCheckCode(char pStringData) {
		// 0x7f以上はfalse
		if (pStringData >= 127) {
			// 127 itself is rejected, while control characters below 32 still pass.
			return false;
		} else {
			return true;
		}
	}

	// ===================================================================================
	//                                                                      書式チェック
	//                                                                      ============
	/**
	 * 0 以上の数値フォーマットチェック
	 * @param pString 値
	 * @return true:正常 false:異常
	 */
	public static boolean checkPositiveNumber(String pString) {
		try {
			BigDecimal bigDecimal = new BigDecimal(pString);
			// Zero passes, including forms such as "-0" and "0.00", and BigDecimal also accepts
			// exponent forms like "1E3".
			return bigDecimal.signum() >= 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * 数値チェック（半角数字）
	 * @param pString チェックするＳＪＩＳ文字列
	 * @return true:正常 false:異常
	 */
	public static boolean checkNumber(String pString) {
		// An empty string passes, because the loop never runs.
		char[] charsInfo = pString.toCharArray();
		// データ要素全体ループ
		for (int j = 0; j < charsInfo.length; j ++) {
			if (!checkNumber(charsInfo[j])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 小数フォーマットチェック（入力途中の値を許容する）
	 * @param pString 値
	 * @return true:正常 false:異常
	 */
	public static boolean checkNumberFormatForRealTimeCheck(String pString) {
		// Accepts any text that could still grow into a valid decimal: a sign or a dot only at
		// index 0, digits anywhere, and at most one dot. So "", "-", "." and "-." all pass, while
		// "1.2.3" fails at the second dot and "1-" fails at the minus.
		boolean dotFlag = false;
		char[] charsInfo = pString.toCharArray();
		// データ要素全体ループ
		for (int j = 0; j < charsInfo.length; j ++) {
			// 数字チェック
			if (!checkNumber(charsInfo[j])) {
				// 先頭の符号以外はNG
				if (j == 0) {
					// At index 0 dotFlag is still false, so a leading dot is accepted and sets the
					// flag.
					if (charsInfo[j] != '-' &&
							charsInfo[j] != '+') {
						// ドット以外はNG
						if (dotFlag ||
								charsInfo[j] != '.') {
							return false;
						} else {
							// ドットが二回あってもNG
							dotFlag = true;
						}
					}
				} else {
					// ドット以外はNG
					if (dotFlag ||
							charsInfo[j] != '.') {
						return false;
					} else {
						// ドットが二回あってもNG
						dotFlag = true;
					}
				}
			}
		}
		return true;
	}

	/**
	 * 小数フォーマットチェック
	 * @param pString 値
	 * @return true:正常 false:異常
	 */
	public static boolean checkNumberFormat(String pString) {
		// プラスドット、マイナスドットのみはNG
		if (pString.equals("+.") || pString.equals("-.")) {
			// These two are rejected up front because the loop below would accept them: the sign
			// passes at index 0 and the lone dot sets the flag.
			return false;
		}
		boolean dotFlag = false;
		int length = pString.length();
		char[] charsInfo = pString.toCharArray();
		// データ要素全体ループ
		for (int j = 0; j < charsInfo.length; j ++) {
			// 数字チェック
			if (!checkNumber(charsInfo[j])) {
				// 先頭の符号以外はNG
				if (j == 0) {
					if (charsInfo[j] == '-' || charsInfo[j] == '+') {
						if (length == 1) { // マイナス、プラスのみはNG
							return false;
						}
					} else {
						// ドット以外はNG
						if (dotFlag || charsInfo[j] != '.') {
							return false;
						} else {
							// ドットが二回あってもNG
							if (length == 1) { // ドットのみはNG
								return false;
							}
							dotFlag = true;
						}
					}
				} else {
					// ドット以外はNG
					if (dotFlag || charsInfo[j] != '.') {
						return false;
					} else {
						// ドットが二回あってもNG
						if (length == 1) { // ドットのみはNG
							return false;
						}
						dotFlag = true;
					}
				}
			}
		}
		// Reached for forms such as "+.5", "5." and ".5", and also for an empty string, since the
		// loop never runs.
		return true;
	}

	/**
	 * YYYYMMDDHHMMSS形式の日時チェック
	 * @param pDateTime チェックする日時文字列
	 * @return true:正常 false:異常
	 */
	public static boolean checkDateTime(String pDateTime) {
		// The argument must be non-null, because length() is called before the try.
		if (pDateTime.length() != 14) {
			return false;
		}

		try {
			int year = Integer.parseInt(pDateTime.substring(0, 4));
			int month = Integer.parseInt(pDateTime.substring(4, 6));
			int date = Integer.parseInt(pDateTime.substring(6, 8));
			int hour = Integer.parseInt(pDateTime.substring(8, 10));
			int min = Integer.parseInt(pDateTime.substring(10, 12));
			int sec = Integer.parseInt(pDateTime.substring(12, 14));
			// GregorianCalendar months are zero-based, hence month - 1. Out-of-range fields are
			// not rejected here; they roll over into the next unit.
			java.util.Date dateTime = new GregorianCalendar(year, month - 1, date, hour, min, sec).getTime();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATETIME_PATTERN);
			String result = simpleDateFormat.format(dateTime);
			// The round trip catches both rollover and odd digit forms. Month "13" becomes January
			// of the next year, and a month written "+1" parses to 1 but formats as "01"; either
			// way the text differs and false is returned.
			if (!result.equals(pDateTime)) {
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * YYYYMMDD形式の日付チェック
	 * @param pDate チェックする日付文字列
	 * @return true:正常 false:異常
	 */
	public static boolean checkDate(String pDate) {
		if (pDate.length() != 8) {
			return false;
		}

		try {
			int year = Integer.parseInt(pDate.substring(0, 4));
			int month = Integer.parseInt(pDate.substring(4, 6));
			int date = Integer.parseInt(pDate.substring(6, 8));
			java.util.Date dateTime = new GregorianCalendar(year, month - 1, date, 0, 0, 0).getTime();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_PATTERN);
			String result = simpleDateFormat.format(dateTime);
			if (!result.equals(pDate)) {
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * HHMMSS形式の時間チェック
	 * @param pTime チェックする時間文字列
	 * @return true:正常 false:異常
	 */
	public static boolean checkTime(String pTime) {
		if (pTime.length() != 6) {
			return false;
		}

		try {
			int hour = Integer.parseInt(pTime.substring(0, 2));
			int min = Integer.parseInt(pTime.substring(2, 4));
			int sec = Integer.parseInt(pTime.substring(4, 6));
			// The fixed day only carries the time. Hour "24" rolls to the next day's "00", so
			// "245900" formats as "005900" and fails; a seconds value of "60" likewise rolls into
			// the next minute.
			java.util.Date dateTime = new GregorianCalendar(2000, 0, 1, hour, min, sec).getTime();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TIME_PATTERN);
			String result = simpleDateFormat.format(dateTime);
			if (!result.equals(pTime)) {
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * ENUM列挙型チェック
	 * @param pString チェックする値
	 * @param pArray 列挙する内容
	 * @return true:正常 false:異常
	 */
	public static boolean checkEnum(String pString, String[] pArray) {
		// 列挙内容が存在しない場合は有効
		if (pArray != null && !(pArray.length == 0)) {
			// 列挙内容数ループ
			for (int j = 0; j < pArray.length; j ++) {
				// Matching uses equals, so it is exact and case-sensitive; the first equal entry
				// ends the search.
				if (pString.equals(pArray[j])) {
					return true;
				}
			}
			return false;
		} else {
			// A null or empty list means no restriction, so any value passes.
			return true;
		}
	}

	// ===================================================================================
	//                                                                      ファセット解釈
	//                                                                      ============
	/**
	 * minInclusiveもしくはminExclusive指定時の数値チェック
	 * @param pString 入力文字列
	 * @param minString minInclusiveもしくはminExclusive値
	 * @return true:正常 false:異常
	 */
	public static boolean checkMinimumNumber(String pString, String minString) {
		// 指定内容が存在しない場合は有効
		if (minString.length() == 0) {
			// The bound must be non-null, since length() is called on it before any parsing.
			return true;
		}
		try {
			BigDecimal inVal = new BigDecimal(pString);
			BigDecimal minVal = new BigDecimal(minString);

			// BigDecimal.compareTo returns -1, 0 or 1 and ignores scale, so "!= -1" passes values
			// equal to or above the bound. "1.0" against "1" passes, while "0.9" fails. If either
			// value fails to parse, the catch returns false.
			return inVal.compareTo(minVal) != -1;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * minInclusiveもしくはminExclusive指定時の文字列チェック（大文字小文字区別なし）
	 * @param pString 入力文字列
	 * @param minString minInclusiveもしくはminExclusive値
	 * @return true:正常 false:異常
	 */
	public static boolean checkMinimumString(String pString, String minString) {
		// 指定内容が存在しない場合は有効
		if (minString.length() == 0) {
			return true;
		}

		// The comparison is by character, not by number: "10" against a minimum of "9" fails,
		// because '1' sorts before '9'.
		return pString.compareToIgnoreCase(minString) >= 0;
	}

	/**
	 * maxInclusiveもしくはmaxExclusive指定時の数値チェック
	 * @param pString 入力文字列
	 * @param maxString maxInclusiveもしくはmaxExclusive値
	 * @return true:正常 false:異常
	 */
	public static boolean checkMaximumNumber(String pString, String maxString) {
		// 指定内容が存在しない場合は有効
		if (maxString.length() == 0) {
			return true;
		}
		try {
			BigDecimal inVal = new BigDecimal(pString);
			BigDecimal maxVal = new BigDecimal(maxString);

			// "!= 1" passes values equal to or below the bound; "2.00" against "2" passes because
			// scale is ignored.
			return inVal.compareTo(maxVal) != 1;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * maxInclusiveもしくはmaxExclusive指定時の文字列チェック（大文字小文字区別なし）
	 * @param pString 入力文字列
	 * @param maxString maxInclusiveもしくはmaxExclusive
	 * @return true:正常 false:異常
	 */
	public static boolean checkMaximumString(String pString, String maxString) {

		// 指定内容が存在しない場合は有効
		if (maxString.length() == 0) {
			return true;
		}

		return pString.compareToIgnoreCase(maxString) <= 0;
	}
}
