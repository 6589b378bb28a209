/*
 * Static, stateless validators for single characters and whole strings: character-class tests by
 * code-point range, numeric format and range checks, fixed-width date/time checks, length and
 * enumeration checks, plus two padding helpers. Number checks parse with BigDecimal, and date/time
 * checks round-trip through GregorianCalendar and SimpleDateFormat; both turn parse failures into
 * false. Byte-based lengths use the platform default charset, so their results depend on it.
 */
package jp.ne.melrodex.wedge.data.check.library;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class CheckLibrary {

	/**
	 * Prepends size minus str.length() copies of pad, counting chars, so ("42", '0', 5) gives
	 * "00042". When size is not larger than the length, str comes back unchanged and is never
	 * truncated.
	 */
	public static String padding_before(String str , char pad, int size) {
		int length = str.length();
		StringBuffer out = new StringBuffer();
		int loop = size;
		for (int i = loop; i > length; i--) {
			out.append(pad);
		}
		out.append(str);
		return out.toString();
	}
	/**
	 * Same count as padding_before, but the pad goes after str, so ("ab", ' ', 4) gives "ab  ".
	 */
	public static String padding_after(String str , char pad, int size) {
		int length = str.length();
		StringBuffer out = new StringBuffer();
		out.append(str);
		int loop = size;
		for (int i = loop; i > length; i--) {
			out.append(pad);
		}
		return out.toString();
	}

	public static boolean checkNumber(char c) {
		if ('0' <= c && c <= '9') {
			return true;
		}
		return false;
	}

	public static boolean checkFullNumber(char c) {
		if ('０' <= c && c <= '９') {
			return true;
		}
		return false;
	}

	public static boolean checkAlphabet(char c) {
		if ( ('A' <= c && c <= 'Z') || ('a' <= c && c <= 'z')) {
			return true;
		}
		return false;
	}

	public static boolean checkFullAlphabet(char c) {
		if ( ('Ａ' <= c && c <= 'Ｚ') || ('ａ' <= c && c <= 'ｚ')) {
			return true;
		}
		return false;
	}

	public static boolean checkHalfKana(char c) {
		// One range covers the half-width katakana letters and the two sound marks that follow
		// them; half-width punctuation lies below it and is handled by checkSignString.
		if ('ｦ' <= c && c <= 'ﾟ') {
			return true;
		}
		return false;
	}

	public static boolean checkSign(char c) {
	    // The four ranges are the printable ASCII punctuation blocks lying between digits,
	    // upper-case and lower-case letters. '@' falls between the second and third ranges and is
	    // rejected, as is space.
	    if ( ('!' <= c && c <= '/') || (':' <= c && c <= '?') || ('[' <= c && c <= '`') || ('{' <= c && c <= '~') ) {
	        return true;
	    }
	    return false;
	}

	//半角スペース、半角記号（「｡」から「･」まで）
	public static boolean checkSignString(char c) {
		if ( ('｡' <= c && c <= '･') || c == ' ') {
			return true;
		}
		return false;
	}
	// 日付、時刻用記号
	public static boolean checkSignDateNumber(char c) {
	    if (c == '／' || c == '：' || c == '\u3000') {
	        return true;
	    }
	    return false;
	}
	// 数字用記号…プラス・マイナス・ドットのみ
        public static boolean checkSignNumber(char c) {
            if (c == '+' || c == '-' || c == '.') {
                return true;
            } 
            return false;
        }
        // ハイフンのみの記号チェック
        public static boolean checkSignHyphen(char c) {
            if (c == '-') {
                return true ;
            }
            return false ;
        }
    /**
     * コードとしての有効性チェック
     * 0x7F以上はfalse、それ未満はtrue
     * @param	c コード
     */
    public static boolean typeCheckCode(char c)
    {
		//ASCIIコードで0x7F以上を対象にする．
        if(c >= (char)127 ){
            return false ;
        }
        return true ;
    }
    public static boolean checkHalfFont(String str) {
    	// Compares the char count with the byte count under the platform default charset, so the
    	// string passes only when every char encodes to one byte, and the result changes with that
    	// charset. An empty string passes.
    	if (str.length() != str.getBytes().length) {
    		return false;
    	}
    	return true;
    }
    public static boolean checkFullFont(String str) {
    	// True only when each character takes exactly two bytes, i.e.
    	// the byte length equals the character count times two under the default charset.
    	if ((str.length() * 2) != str.getBytes().length) {
    		return false;
    	}
    	return true;
    }
    /**
     * Accepts digits, a sign only at index 0 and at most one dot anywhere: "-12.5" passes, and
     * "1.2.3" fails at the second dot. Exponents, spaces and commas fail, while an empty string, a
     * lone sign or a lone dot passes because nothing rejects them.
     */
    public static boolean checkNumberFormat(String value) {
    	boolean pointFlag = false;	// 小数フラグ
    	char[] buf = value.toCharArray();
    	for (int i = 0; i < buf.length; i++) {
    		if (CheckLibrary.checkNumber(buf[i])) {
    			continue;
    		}
    		// ＋（プラス記号）、－（マイナス記号）のチェック…先頭のみのチェック
    		if (i == 0 && (buf[i] == '-' || buf[i] == '+') ) {
    			continue;
    		}
    		// ．（ドット）のチェック
    		if (pointFlag == false && buf[i] == '.' ) { 
    			pointFlag = true;
    		} else {
    			return false;
    		}
    	}
		return true;
    }

    /**
     * プラスの数値かの判定
     * @param value
     * @return true:プラス
     */
    public static boolean checkPositiveNumber(String value) {
        try {
            BigDecimal dec = new BigDecimal(value);
            // signum is 0 for zero, so "0" and "-0" count as positive here. Only a negative value
            // or unparsable text gives false.
            int type = dec.signum();
            if (type < 0) {
                return false;
            } 
            return true;
        }
        catch (NumberFormatException nfe) {
            return false;
        }
    }
    /**
     * Parses six fixed-width fields, builds a calendar and formats it back, and the value passes
     * only if that round trip reproduces it exactly. The calendar is lenient, so out-of-range
     * fields roll over instead of failing: hour 25 becomes 01 of the next day, and the text no
     * longer matches.
     */
    public static boolean checkDateTime(String value) {
        if (value.length() != 14) {
            return false;
        }
        try {
            int year = Integer.parseInt(value.substring(0, 4));
            int month = Integer.parseInt(value.substring(4, 6));
            int date = Integer.parseInt(value.substring(6, 8));
            int hour = Integer.parseInt(value.substring(8, 10));
            int min = Integer.parseInt(value.substring(10, 12));
            int sec = Integer.parseInt(value.substring(12, 14));
            // 月はゼロスタートなので
            GregorianCalendar cal = new GregorianCalendar(year, month - 1, date, hour, min, sec);
            Date d = cal.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String formatDate = sdf.format(d);
            if (formatDate.equals(value)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Uses the same round-trip test as checkDateTime, with the time at midnight. A day past the
     * month end rolls into the next month, so the reformatted string differs and the check fails.
     */
    public static boolean checkDate(String value) {
        if (value.length() != 8) {
            return false;
        }
        try {
            int year = Integer.parseInt(value.substring(0, 4));
            int month = Integer.parseInt(value.substring(4, 6));
            int date = Integer.parseInt(value.substring(6, 8));
            // 月はゼロスタートなので
            GregorianCalendar cal = new GregorianCalendar(year, month - 1, date, 0, 0, 0);
            Date d = cal.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String formatDate = sdf.format(d);
            if (formatDate.equals(value)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Places the fields on a fixed day and formats them back. "126000" rolls to 13:00:00, formats
     * as "130000" and fails.
     */
    public static boolean checkTime(String value) {
        if (value.length() != 6) {
            return false;
        }
        try {
            int hour = Integer.parseInt(value.substring(0, 2));
            int min = Integer.parseInt(value.substring(2, 4));
            int sec = Integer.parseInt(value.substring(4, 6));
            GregorianCalendar cal = new GregorianCalendar(2000, 0, 1, hour, min, sec);
            Date d = cal.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
            String formatDate = sdf.format(d);
            if (formatDate.equals(value)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean checkLength(String value, int length, boolean byteFlag) {
        // Sets an upper bound only: the char count, or the default-charset byte count when
        // byteFlag is set, must be at most length. An empty value always passes.
        if (getLength(value, byteFlag) <= length) {
            return true;
        }
        return false;
    }
    /**
     * Returns the byte length minus one for a leading '+' or '-', so "-123" gives 3. value must be
     * non-empty, because substring(0, 1) throws on an empty string.
     */
    public static int getPositiveLength(String value) {
        int length = getLength(value, true);
        String top = value.substring(0, 1);
        if (top.equals("-") || top.equals("+")) {
            length--;
        }
        return length;
    }

    public static int getLength(String value, boolean byteFlag) {
        int length = value.length();
        if (byteFlag) {
            length = value.getBytes().length;
        }
        return length;
    }

    public static boolean checkFix(String value, int length, boolean byteFlag) {
        if (getLength(value, byteFlag) == length) {
            return true;
        }
        return false;
    }

    public static boolean checkEnum(String value, String[] enumStr) {
        // A null or empty list means no restriction and accepts any value; otherwise the match is
        // exact and case-sensitive.
        if (enumStr == null || enumStr.length == 0) {
        	return true;
        }
        for (int i = 0; i < enumStr.length; i++) {
            if (value.equals(enumStr[i])) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 数値の範囲チェック．
     * value ＞= minimum
     * @param value チェック値
     * @param minimum 範囲最小値
     * @return true：value ＞= minimum
     */
    public static boolean checkMinimumNumber(String value, String minimum) {
        if (minimum.length() == 0) {
        	return true;
        }
        try {
            BigDecimal val = new BigDecimal(value);
            BigDecimal min = new BigDecimal(minimum);
            // compareTo ignores scale, so "1.0" equals "1" and passes against a minimum of "1". An
            // unparsable value or minimum goes to the catch and fails.
            if (val.compareTo(min) == -1) {
                return false;
            }
            return true;
        }
        catch (Exception nfe) {
            return false;
        }
    }
    
    public static boolean checkMinimumString(String value, String minimum) {
        if (minimum.length() == 0) {
        	return true;
        }
        // Compares as text ignoring case, not as numbers: "10" sorts before "9", so it fails
        // against a minimum of "9".
        if (value.compareToIgnoreCase(minimum) >= 0) {
            return true;
        }
        return false;
    }
    
    /**
     * 数値の範囲チェック．
     * @param value チェック値
     * @param maximum 範囲最大値
     * @return true：value ＜= maximum
     */
    public static boolean checkMaximumNumber(String value, String maximum) {
        if (maximum.length() == 0) {
        	return true;
        }
        try {
            BigDecimal val = new BigDecimal(value);
            BigDecimal maximum_ = new BigDecimal(maximum);
            // Only values above maximum fail. Equal values with different scales, such as "5.00"
            // against "5", pass.
            if (val.compareTo(maximum_) == 1) {
                return false;
            }
            return true;
            
        }
        catch (Exception nfe) {
            return false;
        }
    }
    
    public static boolean checkMaximumString(String value, String maximum) {
        if (maximum.length() == 0) {
        	return true;
        }
        // Uses case-insensitive text order, so "abc" passes against a maximum of "ABD".
        if (value.compareToIgnoreCase(maximum) <= 0) {
            return true;
        }
        return false;
    }
}
