package jp.ne.melrodex.wedge.common.library;

import java.awt.Font;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import jp.ne.melrodex.wedge.run.data.Idata;

/**
 * 共通ライブラリです。<br>
 */
public class WedgeLibrary {

	/**
	 * Created on the first call to getResource, which uses it only to obtain this class's class
	 * loader.
	 */
	private static WedgeLibrary wedgeLibrary = null;

	/**
	 * Base URL from setCodeBase; getStringFromUrl prepends its text to a scheme-less path that is
	 * not on the classpath. While null there is no fallback and such paths throw
	 * FileNotFoundException.
	 */
	private static URL codeBase = null;

	// Java仕様バージョン。0は未設定を意味する。
	private static double javaSpecificVersion = 0;

	// 本クラスをアプレットから呼び出す場合、アプレットによりtrueをセットする。
	private static boolean isApplet = false;

	// Resourceエンコードプロパティ名
	private static final String RESOURCE_ENCODE_PROPERTY_NAME = "webtribe.resource.encode";

	/**
	 * Package-private, so instances come only from this package; getResource creates one on
	 * demand.
	 */
	WedgeLibrary() {

	}

	/**
	 * システムデフォルトフォントを取得します。
	 * 
	 * @return フォントオブジェクト
	 */
	public static Font getDefaultFont() {

		try {
			// Dialog is one of the Java logical font names; null is returned only if constructing
			// the font throws.
			return new Font("Dialog", Font.PLAIN, 12);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * パラメータの文字列で文字列配列を作成します。パラメータで指定した文字列区切りの数だけ配列を分割して戻します。
	 * 
	 * @param str パラメータの文字列(区切り文字列も含む)
	 * @param delineator 区切り文字列
	 * @return String[] 配列の返却値 パラメータ = "A,B,,C," 戻り値  String[] = "A" "B" null "C"
	 */
	public static String[] strToken(String str, String delineator) {

		if (str == null) {
			return null;
		}

		if (str.equals("")) {
			String[] ret = new String[1];
			ret[0] = "";
			return ret;
		}

		String s = str;
		String tmp = null;
		String[] aryRet = null;
		int delineatorLen = delineator.length();
		int num = 0;
		int idx = 0;
		int lastidx = 0;

		// 最初にトークナイザした数を取得
		idx = s.indexOf(delineator);
		// num gets one slot per delimiter, plus one more if text follows the last delimiter, so a
		// trailing delimiter adds no empty slot. For "A,B,,C," the four commas give 4 and the
		// empty rest adds none. Null input returned null above, unlike the char overload.
		if (idx == -1) {
			num = 1;
		} else {

			lastidx = 0;
			while (idx != -1) {

				lastidx = idx + delineatorLen;
				num++;
				idx = s.indexOf(delineator, lastidx);
			}

			// 最後の区切り文字列以降に文字が残っているるか
			String rest = s.substring(lastidx);
			if (rest.length() > 0) {
				num++;
			}
		}

		// 配列の作成(文字列区切りの回数(パラメータ))だけ分割するため
		aryRet = new String[num];

		for (int i = 0; i < aryRet.length; i++) {

			int idx2 = s.indexOf(delineator);

			// No delimiter is left, so the whole remainder fills this slot and the loop ends
			// early.
			if (idx2 == -1) {
				// 最後の区切り文字列以降に文字があるかをチェック
				// 残り全部
				tmp = s;
				aryRet[i] = tmp;
				break;
			} else if (idx2 == 0) {
				// 残りは無い
				aryRet[i] = null;
				// An empty field was stored as null (the char overload stores ""), so only the
				// delimiter itself is dropped. For "A,B,,C," the third slot becomes null.
				s = s.substring(delineatorLen);
			} else {
				tmp = s.substring(0, idx2);
				aryRet[i] = tmp;
				s = s.substring(idx2 + delineatorLen);
			}

		}

		return aryRet;
	}

	public static String[] TranStrToken(String str) {

		String item;
		String[] readArray = null;

		readArray = strToken(str, "\u001f");
		for (int idx = 0; idx < readArray.length; idx++) {
			if (readArray[idx] != null&&
					!readArray[idx].equals("")) {
				item = readArray[idx].substring(readArray[idx].length()
						- "\u001e".length());
				if (item.equals("\u001e")) {
					item = readArray[idx].substring(0, readArray[idx].length()
							- "\u001e".length());
					readArray[idx] = item;
				}
			}
		}

		return readArray;
	}

	/**
	 * パラメータの文字列で文字列配列を作成します。パラメータで指定した文字列区切りの数だけ配列を分割して戻します。
	 * 
	 * @param str パラメータの文字列(区切り文字列も含む)
	 * @param delineator 区切り文字列(char)
	 * @return String[] 配列の返却値 パラメータ = "A,B,,C," 戻り値  String[] = "A" "B" "" "C"
	 */
	public static String[] strToken(String str, char delineator) {

		// Unlike the String overload, null and "" both yield {""}, and empty fields become ""
		// rather than null.
		if (str == null) {
			String[] ret = new String[1];
			ret[0] = "";
			return ret;
		}

		if (str.equals("")) {
			String[] ret = new String[1];
			ret[0] = "";
			return ret;
		}

		String s = str;
		String tmp = null;
		String[] aryRet = null;
		int delineatorLen = 1;
		int num = 0;
		int idx = 0;
		int lastidx = 0;

		// 最初にトークナイザした数を取得
		idx = s.indexOf(delineator);
		// Same counting as the String overload: one slot per delimiter, plus one if characters
		// follow the last one.
		if (idx == -1) {
			num = 1;
		} else {

			lastidx = 0;
			while (idx != -1) {

				lastidx = idx + delineatorLen;
				num++;
				idx = s.indexOf(delineator, lastidx);
			}

			// 最後の区切り文字列以降に文字が残っているるか
			String rest = s.substring(lastidx);
			if (rest.length() > 0) {
				num++;
			}
		}

		// 配列の作成(文字列区切りの回数(パラメータ))だけ分割するため
		aryRet = new String[num];

		for (int i = 0; i < aryRet.length; i++) {

			int idx2 = s.indexOf(delineator);

			if (idx2 == -1) {
				// 最後の区切り文字列以降に文字があるかをチェック
				// 残り全部
				tmp = s;
				aryRet[i] = tmp;
				break;
			} else if (idx2 == 0) {
				// 残りは無い
				aryRet[i] = "";
				s = s.substring(delineatorLen);
			} else {
				tmp = s.substring(0, idx2);
				aryRet[i] = tmp;
				s = s.substring(idx2 + delineatorLen);
			}

		}

		return aryRet;
	}

	/**
	 * パラメータの文字列で文字列配列を作成します。パラメータで指定した文字列区切りの数だけ配列を分割して戻します。
	 * 
	 * @param str パラメータの文字列(区切り文字列も含む)
	 * @param delineator 区切り文字列
	 * @return String[] 配列の返却値 パラメータ = "A,B,,C," 戻り値  String[] = "A" "B" "" "C" ""
	 */
	public static String[] oldStrToken(String str, String delineator) {

		// 空の場合(区切り文字列も含む)
		if (str.equals("")) {
			String[] ret = new String[1];
			ret[0] = "";
			return ret;
		}

		String s = str;
		String tmp = null;
		String[] aryRet = null;
		int delineatorLen = delineator.length();
		// num starts at 1 and grows by one per delimiter, so a trailing delimiter does yield a
		// final "" slot: "A,B,,C," has four commas and gives five entries.
		int num = 1;
		int idx = 0;

		// 最初にトークナイザした数を取得
		idx = s.indexOf(delineator);
		while (idx != -1) {
			num++;
			idx = s.indexOf(delineator, idx + delineatorLen);
		}

		// 配列の作成(文字列区切りの回数(パラメータ))だけ分割するため
		aryRet = new String[num];

		for (int i = 0; i < aryRet.length; i++) {

			int idx2 = s.indexOf(delineator);

			if (idx2 == -1) {
				// 残り全部
				tmp = s;
				aryRet[i] = tmp;
				break;
			} else if (idx2 == 0) {
				// 残りは無い
				aryRet[i] = "";
				s = s.substring(delineatorLen);
			} else {
				tmp = s.substring(0, idx2);
				aryRet[i] = tmp;
				s = s.substring(idx2 + delineatorLen);
			}
		}

		return aryRet;
	}

	/**
	 * 指定文字列を指定の区切り文字単位で区切って文字配列を生成して返します。
	 * 
	 * 区切り文字の存在しない文字列の場合、配列の要素は1となります。区切り文字が末尾にある場合、末尾の空要素は含まれません。
	 * 括弧文字で囲まれた区切り文字は区切りとして扱いません。
	 * 
	 * @param str 対象文字列
	 * @param sepa 区切り文字
	 * @param sepa2 括弧文字
	 * 
	 * @return 配列 <br> string = "A,B,C" sepa = "," <br> return {"A", "B", "C"} <br> <br>
	 *            string = "A,,B" sepa = "," <br> return {"A", "", "B"} <br> <br>
	 *         string = " " sepa = "," <br> return { " " } <br> <br> string = "" sepa = "," <br>
	 *         return {""} <br> <br>
	 * 
	 */
	public static String[] strToken(String str, char sepa, char sepa2) {

		Vector vec = null;
		String[] ret = null;

		try {

			if (str == null) {
				return null;
			}

			if (str.equals("")) {
				ret = new String[1];
				ret[0] = "";
				return ret;
			}

			char[] chargnd = str.toCharArray();
			StringBuffer sbCng = new StringBuffer();
			vec = new Vector();
			boolean flg = false;

			// sepa2 toggles a quoted state and is itself dropped; while quoted, sepa is kept as
			// text. With sepa ',' and sepa2 '"', the input "x,y",z (quotes included) gives {"x,y",
			// "z"}.
			for (int i = 0; i < chargnd.length; i++) {
				if (chargnd[i] == sepa2) { //括弧チェック
					flg = (!flg);
				} else if (chargnd[i] == sepa) { //区切り文字ならば
					if (flg) { //括弧フラグが立っていたら、文字を継ぐ。
						sbCng.append(chargnd[i]);
					} else {
						vec.add(sbCng.toString());
						sbCng = new StringBuffer();
					}
				} else {
					sbCng.append(chargnd[i]);
				}
			}
			// When the last character is sepa the pending buffer is not added, so "A,B," gives
			// {"A","B"}; otherwise the final piece is added even if empty, as in A,"" which gives
			// {"A",""}.
			if (chargnd[chargnd.length - 1] != sepa) {
				vec.add(sbCng.toString());
			}

			ret = new String[vec.size()];
			ListIterator li = vec.listIterator();
			int x = 0;

			while (li.hasNext()) {
				ret[x] = (li.next()).toString();
				x++;
			}

			return ret;
		} catch (Exception ex) {
			ex.printStackTrace();
			return ret;
		} finally {
			// The Vector is cleared only after its contents were copied into ret, so the returned
			// array is unaffected.
			if (vec != null) {
				vec.clear();
				vec = null;
			}
		}
	}

	/**
	 * データファイルの文字区切りを印刷文字区切りに変換します。
	 * 
	 * データ文字区切り「\u001f」を印刷文字区切り「<TAB>」に変換し、改行文字「\u001e」を<LF>に変換します。
	 * 
	 * @param in 変換前データ文字列
	 * @return 変換後印刷文字列
	 */
	public static String ExportDataToPrintData(String in) {
		String wc;
		// Field separators become tabs, then record separators become line feeds; neither output
		// contains the other's input, so the order does not change the result.
		wc = replace(in, "\u001f", "\t");
		wc = replace(wc, "\u001e", "\n");
		return wc;
	}

	/**
	 * 改行文字区切りのデータを[]区切りに変換します。
	 * 
	 * @param strbuf 変換前文字列
	 * @return 変換後文字列
	 */
	public static String NewLineToMemoLine(String strbuf) {
		// The String overload returns empty lines as null, written here as nothing, and gives no
		// slot for a trailing newline: "a\n\nb" gives "a[][]b", while "a\n" gives "a".
		String temp[] = strToken(strbuf, "\n");
		int cnt = temp.length - 1;
		StringBuffer sbCng = new StringBuffer();
		for (int i = 0; i < cnt; i++) {
			if (temp[i] != null) {
				sbCng.append(temp[i]);
			}
			sbCng.append("[]");
		}
		// The last slot gets no trailing marker; cnt is at least 0 because the split returns at
		// least one slot for non-null input.
		if (temp[cnt] != null) {
			sbCng.append(temp[cnt]);
		}

		return sbCng.toString();
	}

	/**
	 * []区切りのデータを改行文字区切りに変換します。
	 * 
	 * @param strbuf 変換前文字列
	 * @return 変換後文字列
	 */
	public static String MemoLineToNewLine(String strbuf) {
		// "[]" is a two-character delimiter, so "a[][]b" splits into {"a",null,"b"} and becomes
		// "a\n\nb", reversing NewLineToMemoLine.
		String temp[] = strToken(strbuf, "[]");
		int cnt = temp.length - 1;
		StringBuffer sbCng = new StringBuffer();
		for (int i = 0; i < cnt; i++) {
			if (temp[i] != null) {
				sbCng.append(temp[i]);
			}
			sbCng.append("\n");
		}
		if (temp[cnt] != null) {
			sbCng.append(temp[cnt]);
		}

		return sbCng.toString();
	}

	public static String StringArrayToCVS(String[] intemp) {
		int cnt = intemp.length;
		StringBuffer sbCng = new StringBuffer();
		sbCng.append(intemp[0]);
		for (int i = 1; i < cnt; i++) {
			sbCng.append("\u001f");
			sbCng.append(intemp[i]);
		}
		return sbCng.toString();
	}

	/**
	 * String の指定箇所を置換できます。
	 * 
	 * @param source 変換前文字列
	 * @param match 置換文字
	 * @param subst 置換文字
	 * @return 変換後文字列
	 * 
	 */
	public static String replace(String source, String match, String subst) {

		int offset;
		int startOffset;
		StringBuffer buffer = null;

		// Scans left to right for non-overlapping matches and copies the text between them:
		// replace("aaa","aa","b") gives "ba". The buffer is created on the first match, so with no
		// match the source instance itself is returned.
		for (startOffset = 0; (offset = source.indexOf(match, startOffset)) >= 0;) {
			if (buffer == null) {
				buffer = new StringBuffer(source.substring(0, offset));
			} else {
				buffer.append(source.substring(startOffset, offset));
			}
			buffer.append(subst);
			startOffset = offset + match.length();
		}

		if (buffer != null) {
			buffer.append(source.substring(startOffset));
			return buffer.toString();
		}

		return source;
	}

	/**
	 * 西暦を和暦に変換します。<br>
	 * 与えられた文字列は YYYY/MM/DD の形式である必要があり、<br>
	 * 戻り値も YYYY/MM/DD の形式で戻ります。<br>
	 * 例 : 2000/12/31 -> 12/12/31
	 * 
	 * @param date 元となる文字列
	 * @return 変換後の文字列 (YYYY/MM/DD 形式)
	 */
	public static String FromSeirekiToWareki(String date) {

		String[] s = strToken(date, "/");

		int yyyy = Integer.valueOf(s[0]).intValue();
		// Subtracting 1988 maps 2000 to 12; month and day are copied unchanged, and years up to
		// 1988 give zero or a negative number.
		yyyy -= 1988;

		StringBuffer out = new StringBuffer();
		out.append(String.valueOf(yyyy));
		out.append("/");
		out.append(s[1]);
		out.append("/");
		out.append(s[2]);

		return out.toString();
	}

	/**
	 * [FromSeirekiToWareki](汎用関数)の年度区切り無し版。
	 * 
	 * @param date 西暦のデータ：YYYY/MM/DD <br>
	 *            戻り値 : 与えられた文字列は YYYY/MM/DD の形式である必要があり、YYMMDD の形式で戻ります。<br>
	 *            例 : 2000/12/31 -> 121231
	 * @return String
	 */
	public static String FromSeirekiToWareki6(String date) {

		String[] s = strToken(date, "/");

		int yyyy = Integer.valueOf(s[0]).intValue();
		// The year is not zero-padded: years 1989 to 1997 give a one-digit number, so the result
		// has five characters instead of six.
		yyyy -= 1988;

		StringBuffer out = new StringBuffer();
		out.append(String.valueOf(yyyy));
		out.append(s[1]);
		out.append(s[2]);

		return out.toString();
	}

	/**
	 * 和暦を西暦に変換します。<br>
	 * 与えられた文字列は YYYY/MM/DD の形式である必要があり、<br>
	 * 戻り値も YYYY/MM/DD の形式で戻ります。<br>
	 * 例 : 12/12/31 -> 2000/12/31
	 * 
	 * @param date 元となる文字列
	 * @return 変換後の文字列 (YYYY/MM/DD 形式)
	 */
	public static String FromWarekiToSeireki(String date) {

		String[] s = strToken(date, "/");

		int yyyy = Integer.valueOf(s[0]).intValue();
		// Adds 1988, the inverse of FromSeirekiToWareki, so 12 becomes 2000; month and day are
		// copied as given.
		yyyy += 1988;

		StringBuffer out = new StringBuffer();
		out.append(String.valueOf(yyyy));
		out.append("/");
		out.append(s[1]);
		out.append("/");
		out.append(s[2]);

		return out.toString();
	}

	/**
	 * 小数を整数に変換します。
	 * 
	 * @param num 小数::String <br>
	 *            戻り値 : 与えられた小数は小数点型である必要があり、<br>
	 *            小数点以下を切り捨て整数型で戻ります。<br>
	 *            例 : 1.1 -> 1<br>
	 *            例 : .1 -> 0
	 * @return String
	 */
	public static String FromSyousuuToSeisuu(String num) {

		String zero = "0";

		if (num.equals("")) {
			return zero;
		}

		String[] s = strToken(num, ".");

		// Truncation is textual: the part before the first dot is returned, so "1.9" gives "1",
		// "-1.9" gives "-1", and ".5" gives "0"; text without a dot comes back unchanged.
		int pos = num.indexOf(".");
		String work = "";
		if (pos == -1) {
			work = num;
		} else if (pos > 0) {
			work = s[0];
		} else {
			work = "0";
		}
		return work;
	}

	/**
	 * 加算を実行します。
	 * 
	 * @param a 計算1
	 * @param b 計算2
	 * @return a+b
	 */
	public static String Decimal_Add(String a, String b) {

		// Both operands must parse as BigDecimal; "" or non-numeric text throws
		// NumberFormatException. The sum keeps the larger scale, so "1.5" + "2.25" gives "3.75".
		BigDecimal a1 = new BigDecimal(a);
		BigDecimal b1 = new BigDecimal(b);

		return toPlainString(a1.add(b1));
	}

	/**
	 * 減算を実行します。
	 * 
	 * @param a 計算1
	 * @param b 計算2
	 * @return a-b
	 */
	public static String Decimal_Subtract(String a, String b) {

		// The result keeps the larger operand scale: "5" - "0.10" gives "4.90".
		BigDecimal a1 = new BigDecimal(a);
		BigDecimal b1 = new BigDecimal(b);

		return toPlainString(a1.subtract(b1));
	}

	/**
	 * 乗算を実行します。
	 * 
	 * @param a 計算1
	 * @param b 計算2
	 * @return a*b
	 */
	public static String Decimal_Multiply(String a, String b) {

		// The product's scale is the sum of the operand scales, so "1.5" * "2.0" gives "3.00".
		BigDecimal a1 = new BigDecimal(a);
		BigDecimal b1 = new BigDecimal(b);

		return toPlainString(a1.multiply(b1));
	}

	/**
	 * 乗算を実行します。
	 * 
	 * @param a 計算1
	 * @param b 計算2
	 * @param s 有効小数点数
	 * @param mode 丸めモード
	 * @return 有効桁数に丸めたa*b
	 */
	public static String Decimal_Multiply(String a, String b, String s, int mode) {

		BigDecimal a1 = new BigDecimal(a);
		BigDecimal b1 = new BigDecimal(b);

		// The exact product is rounded by Decimal_setScale: "1.25" * "3" is 3.75, and scale "1"
		// with mode 2 gives "3.8".
		return Decimal_setScale(
				toPlainString(a1.multiply(b1)), s, mode);
	}

	/**
	 * 除算を実行します。
	 * 
	 * @param a 計算1
	 * @param b 計算2
	 * @param s 有効小数点数
	 * @param mode 丸めモード
	 * @return a/b
	 */
	public static String Decimal_Divide(String a, String b, String s, int mode) {

		int i1 = 0;
		// An empty scale string means 0 decimal places; any other text must parse as an int.
		if (s.equals("")) {
			i1 = 0;
		} else {
			i1 = Integer.parseInt(s);
		}

		BigDecimal a1 = new BigDecimal(a);
		BigDecimal b1 = new BigDecimal(b);
		BigDecimal c1 = null;
		// Mode 0 truncates toward zero, 1 rounds away from zero, 2 rounds half up, 3 rounds half
		// down, any other value truncates. For "10" / "3" at scale "2", mode 0 gives "3.33" and
		// mode 1 gives "3.34". A zero divisor throws ArithmeticException.
		if (mode == 0) {
			c1 = a1.divide(b1, i1, BigDecimal.ROUND_DOWN);
		} else if (mode == 1) {
			c1 = a1.divide(b1, i1, BigDecimal.ROUND_UP);
		} else if (mode == 2) {
			c1 = a1.divide(b1, i1, BigDecimal.ROUND_HALF_UP);
		} else if (mode == 3) {
			c1 = a1.divide(b1, i1, BigDecimal.ROUND_HALF_DOWN);
		} else {  // モード指定しない場合は切り捨てとする
			c1 = a1.divide(b1, i1, BigDecimal.ROUND_DOWN);
		}

		return toPlainString(c1);
	}

	/**
	 * 除算を実行します。
	 * 
	 * @param a 計算1
	 * @param b 計算2
	 * @param mode 丸めモード
	 * @return a/b
	 */
	public static String Decimal_Divide(String a, String b, int mode) {

		BigDecimal a1 = new BigDecimal(a);
		BigDecimal b1 = new BigDecimal(b);
		BigDecimal c1 = null;
		// Without a scale the quotient keeps the dividend's scale: "10" / "4" gives "2" in mode 0
		// and "3" in mode 1, while "10.0" / "4" gives "2.5".
		if (mode == 0) {
			c1 = a1.divide(b1, BigDecimal.ROUND_DOWN);
		} else if (mode == 1) {
			c1 = a1.divide(b1, BigDecimal.ROUND_UP);
		} else if (mode == 2) {
			c1 = a1.divide(b1, BigDecimal.ROUND_HALF_UP);
		} else if (mode == 3) {
			c1 = a1.divide(b1, BigDecimal.ROUND_HALF_DOWN);
		} else {  // モード指定しない場合は切り捨てとする
			c1 = a1.divide(b1, BigDecimal.ROUND_DOWN);
		}

		return toPlainString(c1);
	}

	/**
	 * 剰余を算出します。
	 * 
	 * @param a 計算1
	 * @param b 計算2
	 * @return a mod b
	 */
	public static String Decimal_Mod(String a, String b) {

		BigDecimal a1 = new BigDecimal(a);
		BigDecimal b1 = new BigDecimal(b);
		BigDecimal c1 = null;

		BigDecimal wbd;
		// The quotient is truncated toward zero, so the remainder takes the sign of a: "-7" mod
		// "3" gives "-1", and "7.5" mod "2" gives "1.5".
		wbd = a1.divide(b1, 0, BigDecimal.ROUND_DOWN);
		c1 = a1.subtract(b1.multiply(wbd));

		return toPlainString(c1);
	}

	/**
	 * 有効小数点数の補正を行います。
	 * 
	 * @param a 計算1
	 * @param b 有効小数点数
	 * @return a
	 */
	public static String Decimal_setScale(String a, String b) {

		BigDecimal a1 = new BigDecimal(a);
		int i1 = 0;
		if (b.equals("")) {
			i1 = 0;
		} else {
			i1 = Integer.parseInt(b);
		}
		// With no rounding mode, setScale can only pad or drop zeros: "1.2" at "3" gives "1.200",
		// but "1.25" at "1" throws ArithmeticException because a digit would be lost.
		BigDecimal c = a1.setScale(i1);

		return toPlainString(c);
	}

	/**
	 * 有効小数点数の補正を行います。
	 * 
	 * @param a 計算1
	 * @param b 有効小数点数
	 * @param mode 丸めモード
	 * @return a
	 */
	public static String Decimal_setScale(String a, String b, int mode) {

		int i1 = 0;
		if (b.equals("")) {
			i1 = 0;
		} else {
			i1 = Integer.parseInt(b);
		}

		BigDecimal a1 = new BigDecimal(a);
		BigDecimal b1 = null;

		// Same mode mapping as Decimal_Divide; the half modes act on magnitude, so "-1.25" at
		// scale "1" gives "-1.3" in mode 2 and "-1.2" in mode 3.
		if (mode == 0) {
			b1 = a1.setScale(i1, BigDecimal.ROUND_DOWN);
		} else if (mode == 1) {
			b1 = a1.setScale(i1, BigDecimal.ROUND_UP);
		} else if (mode == 2) {
			b1 = a1.setScale(i1, BigDecimal.ROUND_HALF_UP);
		} else if (mode == 3) {
			b1 = a1.setScale(i1, BigDecimal.ROUND_HALF_DOWN);
		} else {  // モード指定しない場合は切り捨てとする
			b1 = a1.setScale(i1, BigDecimal.ROUND_DOWN);
		}

		return toPlainString(b1);
	}

	/**
	 * 0や空白以外の数値値編集を行います
	 * 
	 * @param val 数値 scale 小数点以下数
	 * @return str 編集後データ
	 */
	public static String editZZ9Data(String val, String scale) {

		String s1 = "";
		String s2 = "";
		String s4 = "";

		//末尾のゼロを取得
		s4 = editZero(scale);

		// scale must be an integer string; s4 holds that many zeros and serves both as the
		// empty-value decimals and as the decimal part of a value with no dot.
		int ii = Integer.valueOf(scale).intValue();

		// An empty value prints as zero: "0" for scale 0, "0.00" for scale 2.
		if (val.length() < 1) {
			if (ii == 0) {
				return "0";
			} else {
				return "0." + s4;
			}
		}

		int iii = val.indexOf(".");

		String[] wstr = strToken(val, ".");

		// The String split drops a trailing empty field, so "1234." yields one element and s2
		// becomes "", printing the integer part only.
		if (iii == -1) {
			//小数点無し
			s1 = val;
			s2 = s4;
		} else {
			//小数点あり
			s1 = wstr[0];
			s2 = wstr.length > 1 ? wstr[1] : "";
		}

		//出力部分
		StringBuffer out = new StringBuffer();
		// Decimals appear only when scale is non-zero and the decimal text is neither "" nor "0".
		// With scale 2, "1234" gives "1,234.00" (s2 is s4), "1234.5" gives "1,234.50", but
		// "1234.0" gives "1,234".
		if (ii == 0) {
			//小数点以外の出力
			out.append(editZZ9(s1));
		} else if (s2.equals("")) {
			//小数点以外の出力
			out.append(editZZ9(s1));
		} else if (s2.equals("0")) {
			//小数点以外の出力
			out.append(editZZ9(s1));
		} else {
			out.append(editZZ9(s1));
			out.append(".");
			// editScale99 pads or truncates without rounding, so "1.2345" at scale 2 shows "1.23".
			out.append(editScale99(s2, scale));
		}

		return out.toString();
	}

	/**
	 * 0以外の数値編集を行います
	 * 
	 * @param val 数値
	 * @return str 編集後データ
	 * 
	 */
	public static String editZZ9(String val) {

		String s = "";
		boolean bsign = false;
		// The BigDecimal is used only for its sign, so val must be numeric; a negative value
		// starts with '-', which is cut here and put back after grouping.
		BigDecimal wBigDecimal = new BigDecimal(val);
		if (wBigDecimal.signum() < 0) {
			bsign = true;
			//マイナス符号を切り出す。
			val = val.substring(1, val.length());
		}

		char[] chargnd = val.toCharArray(); // データ取得
		int max = val.length();

		//作業変数
		int work_xy = 0;
		int work_xx = 0;
		int work_nemd0 = 0;
		String work_dyno = "";

		if (max <= 3) {
			//3文字以下はそのまま出力
			for (int i = 0; i < max; i++) {
				//出力
				s += chargnd[i];
			}
			if (bsign) {
				s = "-" + s;
			}
		} else {
			//４文字以上は3桁ごとにカンマ区切り
			work_xy = max % 3;
			if (work_xy != 0) {
				work_dyno = val.substring(0, work_xy);
			} else {
				work_dyno = "";
			}
			if (work_xy > 0) {
				work_nemd0 = 3;
			} else {
				work_nemd0 = 0;
			}

			work_xx = work_xy;
			while (work_xx < max) {
				if (work_nemd0 == 3) {
					//1000桁以降の出力
					work_dyno += ",";
					work_nemd0 = 0;
				}
				work_nemd0 += 1;
				//数値出力
				work_dyno += chargnd[work_xx];
				work_xx++;
			}
			s = work_dyno;
			if (bsign) {
				s = "-" + s;
			}
		}

		return s;
	}

	/**
	 * Zのみの編集を行います。
	 * 
	 * @param val 数値
	 * @return str 編集後データ
	 * 
	 */
	public static String editZZZ(String val) {

		String s = "";

		// Blank for zero: "" and exactly "0" give ""; other text, "00" included, goes to editZZ9.
		if (val.equals("")) {
			return s;
		}
		if (val.equals("0")) {
			return s;
		}

		val = editZZ9(val);

		return val;
	}

	/**
	 * 小数点以下Zの編集を行います
	 * 
	 * @param val 数値
	 * @return str 編集後データ
	 */
	public static String editZZZData(String val, String scale) {

		String s1 = "";
		String s2 = "";

		if (val.length() < 1) {
			return "";
		}

		// With no dot the value goes through editZZZ, so "0" prints as "". With a dot, a decimal
		// part of exactly "0" or a trailing dot also falls back to editZZZ on the integer part;
		// otherwise the decimals are appended as written: "1234.5" gives "1,234.5" and "0.0" gives
		// "".
		int iii = val.indexOf(".");

		if (iii == -1) {
			//小数点無し
			s1 = editZZZ(val);
			return s1;
		} else {
			//小数点あり
			String[] wstr = strToken(val, ".");
			s1 = wstr[0];
			s2 = wstr.length > 1 ? wstr[1] : "0";
		}

		//出力部分
		StringBuffer out = new StringBuffer();
		if (s2.equals("0")) {
			//小数点以外の出力
			out.append(editZZZ(s1));
		} else {
			out.append(editZZ9(s1));
			out.append(".");
			out.append(s2);
		}

		return out.toString();
	}

	/**
	 * 小数点以下Scale補正を行います（必要な桁数だけ表示）
	 * 
	 * @param val
	 * @param scale
	 * @return
	 */
	public static String editScale99(String val, String scale) {

		String str = "";
		String ZeroString = "";

		int intSalect = Integer.valueOf(scale).intValue();
		if (intSalect == 0) {
			return str;
		} else {
			// Appends scale zeros, then cuts to scale characters, so short text is padded and long
			// text truncated: "5" at scale 3 gives "500", "2345" at scale 2 gives "23".
			ZeroString = new StringBuffer().append(val).append(
					editZero(scale)).toString();
		}

		return ZeroString.substring(0, intSalect);
	}

	/**
	 * 末尾ゼロを編集します。
	 * 
	 * @param str 桁数
	 * 
	 * @return 済み：str
	 * 
	 */
	public static String editZero(String str) {

		String ZeroString = "";

		// Builds n zeros; n of zero or less gives "", and non-numeric text throws
		// NumberFormatException.
		int intZero = Integer.valueOf(str).intValue();
		for (int i = 0; i < intZero; i++) {
			ZeroString = new StringBuffer().append(ZeroString).append("0").toString();
		}

		return ZeroString;
	}

	/**
	 * CODEタイプの文字列かをチェックします。
	 * 
	 * @param s データ文字列
	 * 
	 * @return 未済：false、 済み：true
	 * 
	 */
	public static boolean typeCheck_CODE(String s) {
		char d = 0;
		char[] chargnd = s.toCharArray(); // 対象の文字列
		// Any char below 127 passes, control characters included; an empty string passes.
		for (int i = 0; i < chargnd.length; i++) {
			d = chargnd[i];
			if (((int) d) >= 127) { // ASCIIコード範囲を超えた文字があるなら未済
				return false;
			}
		}
		return true;
	}

	/**
	 * 英数字タイプの文字列かをチェックします。
	 * 
	 * @param s データ文字列
	 * 
	 * @return 未済：false、 済み：true
	 * 
	 */
	public static boolean typeCheck_ALPHABET_NUMBER(String s) {
		char[] chargnd = s.toCharArray(); // 対象の文字列
		// Only ASCII letters and digits pass; full-width digits fail, and an empty string passes.
		for (int i = 0; i < chargnd.length; i++) {
			if ((('0' <= chargnd[i]) && (chargnd[i] <= '9'))
					|| (('A' <= chargnd[i]) && (chargnd[i] <= 'Z'))
					|| (('a' <= chargnd[i]) && (chargnd[i] <= 'z'))) {
				continue;
			}
			return false;
		}
		return true;
	}

	/**
	 * 数値タイプの文字列かをチェックします。
	 * 
	 * @param s データ文字列
	 * 
	 * @return 未済：false、 済み：true
	 * 
	 */
	public static boolean typeCheck_NUMBER(String s) {
		boolean flg = false;
		char[] chargnd = s.toCharArray(); // 対象の文字列
		for (int i = 0; i < chargnd.length; i++) {
			// Per character: digits anywhere, a sign only at index 0, and at most one dot in any
			// position. No digit is required, so "", "-" and "." pass, while "1.2.3" and "1-2"
			// fail.
			if ((('0' <= chargnd[i]) && (chargnd[i] <= '9'))
					|| ((i == 0) && ((chargnd[i] == '-') || (chargnd[i] == '+')))) {
				continue;
			}
			if ((!flg) && (chargnd[i] == '.')) {
				flg = true;
				continue;
			}
			return false;
		}
		return true;
	}

	/**
	 * 正数異常タイプの文字列かどうかをチェックします。
	 * 
	 * @param s データ文字列
	 * 
	 * @return 未済：false、 済み：true
	 * 
	 */
	public static boolean typeCheck_POSITIVE_NUMBER(String s) {

		try {
			BigDecimal wBigDecimal = new BigDecimal(s);
			// signum() >= 0 lets zero pass; BigDecimal also accepts exponent forms such as "1E3",
			// and "" fails with NumberFormatException.
			if (wBigDecimal.signum() >= 0) {
				return true;
			}
			return false;
		} catch (NumberFormatException ex) {
			return false;
		}
	}

	/**
	 * アルファベットタイプの文字列かをチェックします。
	 * 
	 * @param s データ文字列
	 * 
	 * @return 未済：false、 済み：true
	 * 
	 */
	public static boolean typeCheck_ALPHABET(String s) {
		char[] chargnd = s.toCharArray(); // 対象の文字列
		for (int i = 0; i < chargnd.length; i++) {
			// ASCII letters only; an empty string passes.
			if ((('A' <= chargnd[i]) && (chargnd[i] <= 'Z'))
					|| (('a' <= chargnd[i]) && (chargnd[i] <= 'z'))) {
				continue;
			}
			return false;
		}
		return true;
	}

	/**
	 * DATETIMEタイプの文字列をチェックします。
	 * 
	 * @param s データ文字列
	 * 
	 * @return 未済：false、 済み：true
	 * 
	 */
	public static boolean typeCheck_DATETIME(String s) {
		if (s.length() != 14) {//文字列が14文字以外の場合false
			return false;
		}
		try {
			DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

			//各フィールドの値を取得
			int year = Integer.parseInt(s.substring(0, 4));
			int month = Integer.parseInt(s.substring(4, 6)); //1-12
			int date = Integer.parseInt(s.substring(6, 8));
			int hourOfDay = Integer.parseInt(s.substring(8, 10));
			int minute = Integer.parseInt(s.substring(10, 12));
			int second = Integer.parseInt(s.substring(12, 14));

			// Lenient round trip: GregorianCalendar folds out-of-range fields such as month 13 or
			// minute 60 into another instant, so the re-formatted text differs from s and the
			// check fails. Calendar and formatter both use the default time zone.
			GregorianCalendar calendar =
					new GregorianCalendar(year, month - 1, date, hourOfDay, minute, second);
			Date retDate = calendar.getTime();

			String wStr = format.format(retDate);
			if (!wStr.equals(s)) {
				return false;
			}
		} catch (Exception ex) {//例外が発生したらfalse
			return false;
		}
		return true;
	}

	/**
	 * DATEタイプの文字列かをチェックします。
	 * 
	 * @param s データ文字列
	 * 
	 * @return 未済：false、 済み：true
	 * 
	 */
	public static boolean typeCheck_DATE(String s) {
		if (s.length() != 8) {//文字列が8文字以外の場合false
			return false;
		}
		try {
			DateFormat format = new SimpleDateFormat("yyyyMMdd");

			//各フィールドの値を取得
			int year = Integer.parseInt(s.substring(0, 4));
			int month = Integer.parseInt(s.substring(4, 6)); //1-12
			int date = Integer.parseInt(s.substring(6, 8));
			int hourOfDay = 0;
			int minute = 0;
			int second = 0;

			// Same round trip with the time at midnight: a day past the end of its month rolls
			// into the next month and fails, while a real leap day survives.
			GregorianCalendar calendar =
					new GregorianCalendar(year, month - 1, date, hourOfDay, minute, second);
			Date retDate = calendar.getTime();

			String wStr = format.format(retDate);
			if (!wStr.equals(s)) {
				return false;
			}
		} catch (Exception ex) {//例外が発生したらfalse
			return false;
		}
		return true;
	}

	/**
	 * TIMEタイプの文字列チェックをします。
	 * 
	 * @param s データ文字列
	 * 
	 * @return 未済：false、 済み：true
	 * 
	 */
	public static boolean typeCheck_TIME(String s) {
		if (s.length() != 6) {
			return false;
		}
		try {
			DateFormat format = new SimpleDateFormat("HHmmss");

			//各フィールドの値を取得

			int year = 2000;
			int month = 1 - 1; //0-11
			int date = 1;
			int hourOfDay = Integer.parseInt(s.substring(0, 2));
			int minute = Integer.parseInt(s.substring(2, 4));
			int second = Integer.parseInt(s.substring(4, 6));

			GregorianCalendar calendar =
					new GregorianCalendar(year, month, date, hourOfDay, minute, second);
			Date retDate = calendar.getTime();

			String wStr = format.format(retDate);
			if (!wStr.equals(s)) {
				return false;
			}
		} catch (Exception ex) {//例外が発生したらfalse
			return false;
		}
		return true;
	}

	/**
	 * 半角カナタイプのチェックをします。
	 * 
	 * @param s データ文字列
	 * 
	 * @return 未済：false、 済み：true
	 * 
	 */
	public static boolean typeCheck_HALF_KANA(String s) {
		char d = 0;
		char[] chargnd = s.toCharArray(); // 対象の文字列
		for (int i = 0; i < chargnd.length; i++) {
			d = chargnd[i];
			// Each char must lie between U+FF61 and U+FF9F inclusive, the half-width katakana
			// block; ASCII fails and an empty string passes.
			if ((((int) d) < (int) '｡') || (((int) d) > (int) 'ﾟ')) {
				return false;
			}
		}
		return true;
	}

	/**
	 * CDEのタイプチェックをします。
	 * 暫定実装なので、チェック無・・・
	 * 
	 * @param s データ文字列
	 * 
	 * @return 未済：2、 済み：1
	 * 
	 */
	public static int TypeCheck_CDE(String s) {
		return 1;
	}

	/**
	 * DT8のタイプチェックをします。
	 * 
	 * @param s データ文字列
	 * 
	 * @return 未済：2、 済み：1
	 * 
	 */
	public static int TypeCheck_DT8(String s) {
		String year = "";
		String month = "";
		String day = "";
		int y = 0;
		int m = 0;
		int d = 0;
		String[] temp;

		// The String overload turns empty fields into null, rejected below; any count other than
		// three fails.
		temp = strToken(s, "/");

		if (temp.length != 3) {
			return 2;
		} else {
			year = temp[0];
			month = temp[1];
			day = temp[2];
			if (year == null || month == null || day == null) {
				return 2;
			}
			//桁数が違う場合
			if (year.length() != 4) {
				return 2;
			}
			if (month.length() != 2) {
				return 2;
			}
			if (day.length() != 2) {
				return 2;
			}

			try {
				y = Integer.valueOf(year);
				m = Integer.valueOf(month);
				d = Integer.valueOf(day);

				// Years before 1998 fail even when the date is otherwise valid.
				if (y < 1998) {
					return 2;
				}
				if (m < 1 || m > 12) {
					return 2;
				}

				if (d < 1 || d > 31) {
					return 2;
				}

				// GregorianCalendar's rule for these years: divisible by 4, except centuries not
				// divisible by 400, so 2000 allows February 29 and 2100 does not.
				boolean isleap = new GregorianCalendar().isLeapYear(y);

				if (m == 2) {
					if (isleap) {
						if (d > 29) {
							return 2;
						} else {
							return 1;
						}
					} else {
						if (d > 28) {
							return 2;
						} else {
							return 1;
						}
					}
				} else if (m == 4 || m == 6 || m == 9 || m == 11) {
					if (d > 30) {
						return 2;
					} else {
						return 1;
					}
				} else {
					if (d > 31) {
						return 2;
					} else {
						return 1;
					}
				}
			} catch (Exception ex) {
				// Non-digit text in a field makes Integer.valueOf throw and ends here.
				return 2;
			}

		}
	}

	/**
	 * DT6のタイプチェックをします。
	 * 
	 * @param s データ文字列
	 * 
	 * @return 未済：2、 済み：1
	 * 
	 */
	public static int TypeCheck_DT6(String s) {
		// Expects "YYYY/MM": appending the first day lets TypeCheck_DT8 check year and month.
		return TypeCheck_DT8(new StringBuffer().append(s).append("/01").toString());
	}

	/**
	 * DT4のタイプチェックをします。
	 * 
	 * @param s データ文字列
	 * 
	 * @return 未済：2、 済み：1
	 * 
	 */
	public static int TypeCheck_DT4(String s) {
		// Expects "MM/DD" and borrows year 1999, not a leap year, so "02/29" returns 2.
		return TypeCheck_DT8(new StringBuffer().append("1999/").append(s).toString());
	}

	/**
	 * DT2のタイプチェックをします。
	 * 
	 * @param s データ文字列
	 * 
	 * @return 未済：2、 済み：1
	 */
	public static int TypeCheck_DT2(String s) {
		try {
			// Any int from 1 to 31 passes regardless of width: "5" and "05" both return 1.
			int d = Integer.parseInt(s);

			if (d < 1 || d > 31) {
				return 2;
			}
		} catch (NumberFormatException ex) {
			return 2;
		}
		return 1;
	}

	/**
	 * IGCのタイプチェックをします。
	 * 暫定実装なので、チェック無・・・
	 * 
	 * @param s データ文字列
	 * 
	 * @return 未済：2、 済み：1
	 * 
	 */
	public static int TypeCheck_IGC(String s) {
		return 1;
	}

	/**
	 * NBRのタイプチェックをします。
	 * 
	 * @param s データ文字列
	 * 
	 * @return 未済：2、 済み：1
	 * 
	 */
	public static int TypeCheck_NBR(String s) {
		try {
			// Text with any multibyte Shift_JIS character fails before parsing; then only
			// non-negative numbers return 1.
			int l = LengthCheck_LengthByteLength(s);
			if (l == 2) {
				return l;
			}
			BigDecimal wBigDecimal = new BigDecimal(s);
			if (wBigDecimal.signum() >= 0) {
				return 1;
			}
			return 2;
		} catch (NumberFormatException ex) {
			return 2;
		}
	}

	/**
	 * NBRのタイプチェックをします。
	 * マイナス値を許可
	 * 
	 * @param s データ文字列
	 * 
	 * @return 未済：2、 済み：1
	 * 
	 */
	public static int TypeCheck_NBR2(String s) {
		try {
			int l = LengthCheck_LengthByteLength(s);
			if (l == 2) {
				return l;
			}
			// Sign does not matter here: every value BigDecimal can parse returns 1.
			BigDecimal wBigDecimal = new BigDecimal(s);
			if (wBigDecimal.signum() >= 0) {
				return 1;
			}
			return 1;
		} catch (NumberFormatException ex) {
			return 2;
		}
	}

	/**
	 * PCTのタイプチェックをします。
	 * 
	 * @param s データ文字列
	 * 
	 * @return 未済：2、 済み：1
	 * 
	 */
	public static int TypeCheck_PCT(String s) {
		try {
			int l = LengthCheck_LengthByteLength(s);
			if (l == 2) {
				return l;
			}
			// Parsed only to confirm it is a number; any parseable value, negative or of any
			// scale, returns 1.
			BigDecimal wBigDecimal = new BigDecimal(s);
			return 1;
		} catch (NumberFormatException ex) {
			return 2;
		}
	}

	/**
	 * PCTのタイプチェックをします。
	 * 小数点チェックを追加
	 * 
	 * @param s データ文字列
	 * @param scale 小数点位置
	 * @return 未済：2、 済み：1
	 * 
	 */
	public static int TypeCheck_PCT(String s, String scale) {
		try {
			int l = LengthCheck_LengthByteLength(s);
			if (l == 2) {
				return l;
			}

			BigDecimal wBigDecimal = new BigDecimal(s);

			// Passes when the number has no more decimal places than scale: with "2", "1.25"
			// passes and "1.250" fails, since trailing zeros count. Exponent forms may have a
			// negative scale, as "1E3" has -3.
			if (wBigDecimal.scale() <= Integer.valueOf(scale).intValue()) {
				return 1;
			}
			return 2;

		} catch (NumberFormatException ex) {
			return 2;
		}
	}

	/**
	 * QTYのタイプチェックをします。
	 * 
	 * @param s データ文字列
	 * 
	 * @return 未済：2、 済み：1
	 * 
	 */
	public static int TypeCheck_QTY(String s) {
		try {
			int l = LengthCheck_LengthByteLength(s);
			if (l == 2) {
				return l;
			}
			// Same as TypeCheck_PCT: byte-length test, then any parseable number returns 1.
			BigDecimal wBigDecimal = new BigDecimal(s);
			return 1;
		} catch (NumberFormatException ex) {
			return 2;
		}
	}

	/**
	 * QTYのタイプチェックをします。
	 * 小数点チェックを追加
	 * 
	 * @param s データ文字列
	 * @param scale 小数点位置
	 * @return 未済：2、 済み：1
	 * 
	 */
	public static int TypeCheck_QTY(String s, String scale) {
		try {
			int l = LengthCheck_LengthByteLength(s);
			if (l == 2) {
				return l;
			}

			BigDecimal wBigDecimal = new BigDecimal(s);

			// Same scale rule as the two-argument TypeCheck_PCT.
			if (wBigDecimal.scale() <= Integer.valueOf(scale).intValue()) {
				return 1;
			}
			return 2;

		} catch (NumberFormatException ex) {
			return 2;
		}
	}

	/**
	 * STSのタイプチェックをします。
	 * 
	 * @param s データ文字列
	 * 
	 * @return 未済：2、 済み：1
	 * 
	 */
	public static int TypeCheck_STS(String s) {
		// Only the byte-length rule applies, as in TypeCheck_TME and TypeCheck_TXT: text whose
		// characters are each one Shift_JIS byte returns 1.
		int l = LengthCheck_LengthByteLength(s);
		if (l == 2) {
			return l;
		}
		return 1;
	}

	/**
	 * TMEのタイプチェックをします。
	 * 
	 * @param s データ文字列
	 * 
	 * @return 未済：2、 済み：1
	 * 
	 */
	public static int TypeCheck_TME(String s) {
		int l = LengthCheck_LengthByteLength(s);
		if (l == 2) {
			return l;
		}
		return 1;
	}

	/**
	 * TXTのタイプチェックをします。
	 * 
	 * @param s データ文字列
	 * 
	 * @return 未済：2、 済み：1
	 * 
	 */
	public static int TypeCheck_TXT(String s) {
		int l = LengthCheck_LengthByteLength(s);
		if (l == 2) {
			return l;
		}
		return 1;
	}

	/**
	 * VALのタイプチェックをします。
	 * 小数点チェックを追加
	 * 
	 * @param s データ文字列
	 * 
	 * @return 未済：2、 済み：1
	 * 
	 */
	public static int TypeCheck_VAL(String s) {
		try {
			int l = LengthCheck_LengthByteLength(s);
			if (l == 2) {
				return l;
			}

			BigDecimal wBigDecimal = new BigDecimal(s);

			// Scale must be exactly 0: "12" passes, "12.0" fails, and "1E3" fails because its
			// scale is -3.
			if (wBigDecimal.scale() != 0) {
				return 2;
			}

			return 1;

		} catch (NumberFormatException ex) {
			return 2;
		}
	}

	/**
	 * FIXTXTのタイプチェックをします。
	 * 
	 * @param s データ文字列
	 * @param length 文字数
	 * @return 未済：2、 済み：1
	 * 
	 */
	public static int TypeCheck_FIXTXT(String s, String length) {
		try {
			// Counts chars, not bytes; a non-numeric length or a null s is caught and returns 2.
			if (s.length() != Integer.parseInt(length)) {
				return 2;
			}
			return 1;
		} catch (Exception ex) {
			return 2;
		}
	}

	/**
	 * バイト数のチェックをします。
	 * 
	 * @param s データ文字列
	 * 
	 * @return 未済：2、 済み：1
	 * 
	 */
	public static int LengthCheck_LengthByteLength(String s) {
		try {
			// Equal counts mean every character encodes to one Shift_JIS byte, such as ASCII and
			// half-width kana; "ab" passes, a full-width character fails, and null or encoding
			// errors return 2.
			if (s.length() != s.getBytes("SJIS").length) {
				return 2;
			}
			return 1;
		} catch (Exception e) {
			return 2;
		}
	}

	/**
	 * Compresses the text's bytes in the platform default charset with a default zlib Deflater.
	 * finish() comes before the loop so deflate eventually reports finished, and output is drained
	 * in 1024-byte chunks. executeInflater decodes with the default charset too, so both sides
	 * must share it.
	 */
	public static byte[] executeDeflater(String frameStr) {
		final String METHOD_NAME = "executeDeflater";

		WedgeLogFile.writeWedgeLogFile("    WedgeLibrary " + METHOD_NAME + " start");

		byte[] output = new byte[0];
		Deflater compresser = new Deflater();
		compresser.setInput(frameStr.getBytes());
		compresser.finish();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		while (!compresser.finished()) {
			int len = compresser.deflate(buf);
			bos.write(buf, 0, len);
		}
		// end() releases the native zlib memory held by the Deflater.
		compresser.end();
		output = bos.toByteArray();

		return output;

	}

	public static String executeInflater(byte[] data) {
		final String METHOD_NAME = "executeInflater";

		WedgeLogFile.writeWedgeLogFile("    WedgeLibrary " + METHOD_NAME + " start");

		byte[] Dbuf = new byte[0];
		String str;
		try {
			Inflater decompresser = new Inflater();
			decompresser.setInput(data);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			while (!decompresser.finished()) {
				int len = decompresser.inflate(buf);
				// No output while more input or a preset dictionary is needed means the stream
				// cannot go on; the loop stops and returns what was inflated so far instead of
				// looping forever.
				if (len == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
					break;
				}
				bos.write(buf, 0, len);
			}
			Dbuf = bos.toByteArray();

			str = new String(Dbuf);

			decompresser.end();
		} catch (Exception ex) {
			// Malformed data makes inflate throw DataFormatException, and the literal "2" is
			// returned, the same failure code the type checks use.
			return "2";
		}

		return str;
	}

	/**
	 * 現在の日時を格納した文字列を返します
	 * 
	 * @return 現在日時
	 */
	public static String getCurrentDateTimeStr() {
		// Formatted in the JVM's default time zone, zero-padded, 24-hour clock.
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
	}

	/**
	 * Throwable型の例外から、スタックトレースに準拠した文字列を返します。
	 * 
	 * @param e 例外オブジェクト
	 * @return スタックトレースに準拠した文字列
	 */
	public static String stackTraceToString(Throwable e) {
		StringWriter sw = null;
		String result = null;
		try {
			sw = new StringWriter();
			// printStackTrace writes the same text it would send to stderr into the StringWriter;
			// result stays null only if that throws.
			e.printStackTrace(new java.io.PrintWriter(sw));
			result = sw.toString();
			return result;
		} catch (Exception e2) {
			e2.printStackTrace();
			return result;
		} finally {
			if (sw != null) {
				try {
					// Closing a StringWriter has no effect on the text already taken from it.
					sw.close();
				} catch (Exception e3) {
					e3.printStackTrace();
				}
				sw = null;
			}
		}
	}

	/**
	 * stackTraceToStringで整形した文字列に対して、URLEncodeで処理をした上で返します。
	 * 
	 * @param e 例外オブジェクト
	 * 
	 * @return stackTraceToStringで整形した文字列にURLEncodeをかけた結果を返す
	 */
	public static String stackTraceToEncodedString(Throwable e) {
		// The one-argument URLEncoder.encode uses the platform default charset; spaces become '+'
		// and line breaks become percent escapes.
		return URLEncoder.encode(stackTraceToString(e));
	}

	/**
	 * Unit sizes in milliseconds; GMTplus9h is a fixed nine-hour offset with no time-zone lookup.
	 */
	private static long milliPerSecond = 1000;
	private static long milliPerMinutes = 60 * milliPerSecond;
	private static long milliPerHour = 60 * milliPerMinutes;
	private static long milliPerDay = 24 * milliPerHour;
	private static long GMTplus9h = 9 * milliPerHour;

	public static String getCurrentTimeByCurrentTimeMillis(
			long currentTimeMillis) {

		long currentTime = currentTimeMillis;

		long day = 0;
		long hour = 0;
		long minutes = 0;
		long second = 0;
		long milliSecond = 0;

		// 日本時間表示
		currentTime = currentTime + GMTplus9h;

		// Whole days are discarded, leaving the time of day at that offset. Parts are not
		// zero-padded: 3723004 ms becomes 36123004 after the offset, which prints "10:2:3.4".
		day = currentTime / milliPerDay;
		currentTime = currentTime - (day * milliPerDay);

		hour = currentTime / milliPerHour;
		currentTime = currentTime - (hour * milliPerHour);

		minutes = currentTime / milliPerMinutes;
		currentTime = currentTime - (minutes * milliPerMinutes);

		second = currentTime / milliPerSecond;
		currentTime = currentTime - (second * milliPerSecond);

		milliSecond = currentTime;

		return new StringBuffer().append(hour).append(":").
				append(minutes).append(":").
				append(second).append(".").
				append(milliSecond).toString();
	}

	public static String getStringFromUrl(String url) throws IOException {
		String ret = null;
		URL u = null;
		//スキームを取得する
		String scheme = getProtocolStrInUrl(url);
		//スキームが無い場合はnullが返ってくる
		if (scheme == null) {
			//リソースファイルへのアクセスを試みる
			u = getResource(url);
			// Not on the classpath: fall back to codeBase joined by plain string concatenation, so
			// a base without a trailing slash is glued to the name with no separator.
			if (u == null) {
				//Applet時にソースファイルを指定しCodeBaseがある場合
				if (codeBase != null) {
					//CodeBaseにソースファイルをつなげてURL作成
					u = new URL(new StringBuffer().append(codeBase).
							append(url).toString());
				} else {
					throw new FileNotFoundException(url);
				}
			}
		} else if (scheme.equalsIgnoreCase("resource")) {
			// The scheme is compared ignoring case; "resource:" is stripped and the rest looked up
			// on the classpath, and a miss throws FileNotFoundException with no codeBase fallback.
			u = getResource(url.substring("resource:".length()));
			if (u == null) {
				throw new FileNotFoundException(url);
			}
		} else {
			// Any other scheme goes to java.net.URL; an unknown protocol throws
			// MalformedURLException, an IOException.
			u = new URL(url);
		}
		ret = getStringFromUrl(u);
		return ret;
	}

	private static final int READ_CHAR_BUF_SIZE = 1024;

	public static String getStringFromUrl(URL url) throws IOException {
		BufferedReader br = null;
		StringBuffer sb = null;
		try {
			int readLen = 0;
			char cbuf[] = new char[READ_CHAR_BUF_SIZE];
			URLConnection con = url.openConnection();

			//読み取りエンコードの取得
			String encode = null;
			// The charset comes from the system property webtribe.resource.encode; a
			// SecurityException from reading it is swallowed, leaving the platform default
			// charset.
			try {
				encode = System.getProperty(RESOURCE_ENCODE_PROPERTY_NAME);
			} catch (Exception e) {

			}

			if (encode == null) {
				br = new BufferedReader(new InputStreamReader(con.getInputStream()));
			} else {
				br = new BufferedReader(new InputStreamReader(con.getInputStream(), encode));
			}

			// getInputStream has already connected, so this call has no further effect.
			con.connect();

			int contentLength = con.getContentLength();
			// Content length is a byte count used only as the buffer's starting capacity; -1
			// (unknown) falls back to 8192.
			if (contentLength == -1) {
				contentLength = 8192;
			}

			sb = new StringBuffer(contentLength);
			while ((readLen = br.read(cbuf)) != -1) {
				sb.append(cbuf, 0, readLen);
			}
		} finally {
			// The reader is closed even when reading throws; that exception still reaches the
			// caller.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				br = null;
			}
		}
		return new String(sb);
	}

	public static String getParentPath(String path) {
		String retVal = null;
		// Whichever separator appears last wins: "a/b\c" gives "a/b", "/x" gives "", "dir/" gives
		// "dir", and a name with no separator comes back unchanged.
		int idx1 = path.lastIndexOf('\\');
		int idx2 = path.lastIndexOf('/');
		if (idx1 == -1 && idx2 == -1) {
			retVal = path;
		} else {
			if (idx1 > idx2) {
				retVal = path.substring(0, idx1);
			} else {
				retVal = path.substring(0, idx2);
			}
		}
		return retVal;
	}

	/**
	 * パスワードのMD5ダイジェストを16進文字列で返します。
	 * 
	 * @param param パスワード
	 * @return String
	 * @throws NoSuchAlgorithmException
	 * 
	 */

	public static String getPassword(String param)
			throws NoSuchAlgorithmException {

		MessageDigest md = null;
		StringBuffer buf = new StringBuffer();

		try {
			// MD5 over the text's bytes in the platform default charset, so non-ASCII passwords
			// hash differently under another charset.
			md = MessageDigest.getInstance("MD5");
			md.update(param.getBytes());
			byte[] digest = md.digest();

			// Integer.toHexString sign-extends negative bytes, so -1 prints as "ffffffff" and
			// dropping six characters leaves "ff". Bytes are not zero-padded and are joined by
			// single spaces, so 0x0a shows as "a" and output width varies.
			if (Integer.toHexString(digest[0]).startsWith("ffffff")) {
				buf.append(Integer.toHexString(digest[0]).substring(6));
			} else {
				buf.append(Integer.toHexString(digest[0]));
			}

			for (int i = 1; i < digest.length; i++) {
				if (Integer.toHexString(digest[i]).startsWith("ffffff")) {
					buf.append(new StringBuffer().append(" ").
							append(Integer.toHexString(digest[i]).substring(6)).toString());
				} else {
					buf.append(new StringBuffer().append(" ").
							append(Integer.toHexString(digest[i])).toString());
				}
			}
		} finally {
			md = null;
		}

		return buf.toString();
	}

	/**
	 * URL文字列からプロトコル部分を取得します。
	 * 
	 * @param spec URL文字列
	 * @return プロトコル(小文字)。取得できない場合はnull
	 * 
	 */

	public static String getProtocolStrInUrl(String spec) {
		int start = 0;
		int limit = spec.length();

		if (spec.regionMatches(true, start, "url:", 0, 4)) {
			start += 4;
		}
		if ((start < spec.length()) && (spec.charAt(start) == '#')) {
			/* Ignore anything after a #  */
			return null;
		}
		// Scans to the first ':' or '/'. Text before ':' must start with a letter and hold only
		// letters, digits, '.', '+' or '-': "Resource:x" gives "resource", while ":x" and "1a:x"
		// give null. An optional "url:" prefix was skipped above.
		for (int i = start; i < limit; i++) {
			if (spec.charAt(i) == ':') {
				String protocol = spec.substring(start, i).toLowerCase();
				int length = protocol.length();
				if (length < 1) {
					return null;
				}

				if (!Character.isLetter(protocol.charAt(0))) {
					return null;
				}

				for (int j = 1; j < length; j++) {
					char pchar = protocol.charAt(j);
					if (Character.isLetterOrDigit(pchar) ||
							pchar == '.' || pchar == '+' || pchar == '-') {
						continue;
					} else {
						return null;
					}
				}
				return protocol;
			} else if (spec.charAt(i) == '/') {
				/* End of protocol specifier if the current
				 * character is '/'. If nothing is found at this
				 * point, the spec is context-siteitive to the page
				 */
				return null;
			}
		}
		// No ':' at all, an empty string included, gives null.
		return null;
	}

	public static URL getResource(String name) {
		if (wedgeLibrary == null) {
			wedgeLibrary = new WedgeLibrary();
		}
		// Uses this class's own loader, so names resolve from the classpath root and take no
		// leading '/'.
		ClassLoader loader = wedgeLibrary.getClass().getClassLoader();
		URL url = loader.getResource(name);

		return url;
	}

	/**
	 * リソースからStringで値を取得します。
	 * 
	 * @param url
	 * @return String
	 * @throws IOException
	 */
	public static String getStringFromResource(URL url) throws IOException {
		String ret = null;
		try {
			ret = getStringFromResource(url, null);
		} catch (UnsupportedEncodingException e) {
			// エンコードサポートにて使用されるためここには来ないはず
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * リソースからStringで値を取得します。
	 * 
	 * @param url
	 * @param resourceCharSet
	 * @return String
	 * @throws IOException
	 * @throws UnsupportedEncodingException
	 */
	public static String getStringFromResource(URL url, String resourceCharSet) throws IOException,
			UnsupportedEncodingException {
		BufferedReader br = null;
		StringBuffer sb = null;
		try {
			int readLen = 0;
			char cbuf[] = new char[READ_CHAR_BUF_SIZE];
			URLConnection con = url.openConnection();
			// Unlike getStringFromUrl(URL), the charset comes from the argument rather than the
			// system property, and the connection opens before the reader; an unknown charset name
			// throws UnsupportedEncodingException.
			con.connect();

			if (resourceCharSet == null) {
				// 読み込み時にCharSet指定なし
				br = new BufferedReader(new InputStreamReader(con.getInputStream()));
			} else {
				// 読み込み時にCharSet指定あり
				br = new BufferedReader(new InputStreamReader(con.getInputStream(),
						resourceCharSet));
			}

			int contentLength = con.getContentLength();
			if (contentLength == -1) {
				contentLength = 8192;
			}

			sb = new StringBuffer(contentLength);
			while ((readLen = br.read(cbuf)) != -1) {
				sb.append(cbuf, 0, readLen);
			}
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				br = null;
			}
		}
		return new String(sb);
	}

	/**
	 * 設定値の情報を取得
	 * 
	 * @param descriptorFile
	 * @param key
	 * @param defaultValue
	 * @return String
	 */
	public static String getPropertyValueFromResource(String descriptorFile, String key,
			String defaultValue) {
		// defaultValue is returned when the resource is missing, the key is absent, or loading
		// fails; load errors are only printed.
		String ret = defaultValue;
		InputStream is = null;
		try {
			Properties prop = new Properties();
			URL url = WedgeLibrary.getResource(descriptorFile);
			if (url != null) {
				is = url.openStream();
				if (is != null) {
					prop.load(is);

					ret = prop.getProperty(key, defaultValue);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				is = null;
			}
		}
		return ret;
	}

	/**
	 * CodeBaseを設定します。
	 * 
	 * @param base
	 */
	public static void setCodeBase(URL base) {
		codeBase = base;
	}

	public static double getJavaSpecificationVersion() {
		// 0 doubles as not yet read, so an unparsable value is re-read on every call; "1.8" gives
		// 1.8 and "11" gives 11.0.
		if (javaSpecificVersion == 0) {
			//javaの仕様バージョンを数値で持っておく。
			String specificVersionStr = System.getProperty("java.specification.version");
			try {
				//仕様バージョン取得
				javaSpecificVersion = Double.parseDouble(specificVersionStr);
			} catch (NumberFormatException e) {
				//不明な仕様バージョンが入っているシステムの場合は設定されない
			}
		}

		return javaSpecificVersion;
	}

	public static void setIsApplet(boolean isAppletFlag) {
		isApplet = isAppletFlag;
	}

	public static boolean isApplet() {
		return isApplet;
	}

	//ファイル名に使用できない文字を含む場合はfalse
	public static boolean isValidFileName(String name) {
		// Rejects \ / : * ? " < > | plus ',' and ';'; an empty name passes, and control characters
		// are not checked.
		char[] patarnAry = { '\\', '/', ':', '*', '?', '"', '<', '>', '|', ',', ';' };

		for (int i = 0; i < name.length(); i++) {
			char character = name.charAt(i);
			for (int j = 0; j < patarnAry.length; j++) {
				if (patarnAry[j] == character) {
					return false;
				}
			}
		}
		return true;
	}

	public static int getIdatasRows(List idatas) {
		// リスト数のadata変数は各列のカラム数が一致していなければならない。
		// 尚、カラム数が1の場合は定数である。
		int size = idatas.size();
		if (size == 0) {
			return 0;
		} else {
			// rows stays -1 until the first column entry sets it; later column entries must match
			// or a RuntimeException with the WL_COL_CNT_DIFFER message is thrown. Non-column
			// entries are skipped: sizes 3 and 3 plus a non-column give 3, and no column entries
			// give 1.
			int rows = -1;
			//リスト数のadata変数は各列のカラム数が一致するかチェック
			for (int i = 0; i < size; i++) {
				Idata idata1 = (Idata) idatas.get(i);
				if (idata1.isColumn()) {
					if (rows == -1) {
						rows = idata1.getSize();
					} else {
						//カラム数は、同じでなければならない
						if (rows != idata1.getSize()) {
							throw new RuntimeException(WedgeMessage
									.getCommonMessage("WL_COL_CNT_DIFFER"));
						}
					}
				}
			}

			//全てカラムでない場合はX軸が1とする
			if (rows == -1) {
				rows = 1;
			}
			return rows;
		}
	}

	/**
	 * 改行を除去した文字列を取得します。
	 * （半角スペースに変換します）
	 * 
	 * @param text
	 * @return
	 */
	public static String removeCrLf(String text) {

		StringBuffer sb = null;

		// Three passes in order: each CRLF pair becomes one space with the LF deleted, then each
		// remaining LF, then each lone CR, becomes a space. CRLF goes first so it collapses to one
		// space, not two: "a\r\nb\nc\rd" gives "a b c d".
		int crlfIndex = text.indexOf("\r\n");
		if (crlfIndex != -1) {
			if (sb == null) {
				sb = new StringBuffer(text);
			}

			while (crlfIndex != -1) {
				sb.setCharAt(crlfIndex, ' ');
				sb.delete(crlfIndex + 1, crlfIndex + 2);
				// After the delete, crlfIndex + 1 holds the character that followed the LF, so a
				// CRLF starting there is still found.
				crlfIndex = sb.indexOf("\r\n", crlfIndex + 1);
			}
		}

		int lfIndex;
		if (sb == null) {
			lfIndex = text.indexOf('\n');
		} else {
			lfIndex = sb.indexOf("\n");
		}
		if (lfIndex != -1) {
			if (sb == null) {
				sb = new StringBuffer(text);
			}

			while (lfIndex != -1) {
				sb.setCharAt(lfIndex, ' ');
				lfIndex = sb.indexOf("\n", lfIndex + 1);
			}
		}

		int crIndex;
		if (sb == null) {
			crIndex = text.indexOf('\r');
		} else {
			crIndex = sb.indexOf("\r");
		}
		if (crIndex != -1) {
			if (sb == null) {
				sb = new StringBuffer(text);
			}

			while (crIndex != -1) {
				sb.setCharAt(crIndex, ' ');
				crIndex = sb.indexOf("\r", crIndex + 1);
			}
		}

		// With no line breaks the original instance is returned without copying.
		if (sb == null) {
			return text;
		}

		return new String(sb);
	}

	/**
	 * JVM が JDK 1.5 かどうか判定します。
	 * 
	 * @return JDK 1.5 の場合 true、または false
	 */
	public static boolean isJDK15() {

		String vmVersion = System.getProperty("java.vm.version");

		if (vmVersion == null || vmVersion.length() < 3) {
			return false;
		}

		// Compares the first three characters of java.vm.version, the VM version rather than the
		// specification version, with "1.5"; the property is read on every call.
		if (!(vmVersion.substring(0, 3).equals("1.5"))) {
			return false;
		}
		return true;
	}

	/**
	 * 文字列に変換します。
	 * 
	 * @param in 対象となるBigDecimal
	 * @return 文字列
	 */
	public static String toPlainString(BigDecimal in) {
		// The wrapper is picked per call by isJDK15, so each Decimal_* result re-reads the VM
		// version property.
		if (WedgeLibrary.isJDK15()) {
			return JDK15MethodWrapper.toPlainString(in);
		} else {
			return JDK14MethodWrapper.toPlainString(in);
		}
	}
}
