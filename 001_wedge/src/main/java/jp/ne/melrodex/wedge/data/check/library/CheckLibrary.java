/*
 * Static, stateless helpers for validating input data. They cover per-character class tests for
 * ASCII, fullwidth and halfwidth-kana characters, and length checks counted either in chars or in
 * encoded bytes. Numeric format and range checks are built on BigDecimal, and date and time checks
 * round-trip the text through GregorianCalendar and SimpleDateFormat. The byte-based overloads
 * share getBytes, which falls back to the platform default charset when no encoding is given, so
 * their results depend on that charset. Null input is not tested for, and most methods throw
 * NullPointerException on a null string.
 */
package jp.ne.melrodex.wedge.data.check.library;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * データ整合性チェックライブラリ。
 */
public class CheckLibrary
{
    /**
     * 文字列を左側から埋める。
     * 
     * @param source 入力文字列
     * @param subc 埋める文字
     * @param length 文字列長
     * @return 埋めた文字列
     */
    public static String padding_before(String source, char subc, int length)
    {
        // Appends the pad character length minus source.length() times before the source, so
        // ("42", '0', 5) gives "00042". A source already at or over length is returned unchanged
        // and never truncated, and a zero or negative length adds nothing.
        int len = source.length();
        StringBuffer sb = new StringBuffer();

        for (int i = length; i > len; i--)
        {
            sb.append(subc);
        }

        sb.append(source);

        return sb.toString();
    }

    /**
     * 文字列を右側から埋める。
     * 
     * @param source 入力文字列
     * @param subc 埋める文字
     * @param length 文字列長
     * @return 埋めた文字列
     */
    public static String padding_after(String source, char subc, int length)
    {
        // Same count as padding_before but placed after the text, so ("ab", ' ', 4) gives "ab  ".
        int len = source.length();
        StringBuffer sb = new StringBuffer();

        sb.append(source);

        for (int i = length; i > len; i--)
        {
            sb.append(subc);
        }

        return sb.toString();
    }

    /**
     * 半角数字チェック。
     * 
     * @param code 指定文字
     * @return 半角数字チェック
     */
    public static boolean checkNumber(char code)
    {
        boolean result = false;

        // Only ASCII digits match; fullwidth digits are handled by checkFullNumber.
        if ('0' <= code && code <= '9')
        {
            result = true;
        }
        else
        {
            result = false;
        }

        return result;
    }

    /**
     * 全角数字チェック。
     * 
     * @param code 指定文字
     * @return 全角数字チェック
     */
    public static boolean checkFullNumber(char code)
    {
        boolean result = false;

        // The fullwidth digits form one contiguous block, U+FF10 to U+FF19, so a single range test
        // covers all ten.
        if ('０' <= code && code <= '９')
        {
            result = true;
        }
        else
        {
            result = false;
        }

        return result;
    }

    /**
     * 半角英字チェック。
     * 
     * @param code 指定文字
     * @return 半角英字チェック
     */
    public static boolean checkAlphabet(char code)
    {
        boolean result = false;

        if (('A' <= code && code <= 'Z') || ('a' <= code && code <= 'z'))
        {
            result = true;
        }
        else
        {
            result = false;
        }

        return result;
    }

    /**
     * 全角英字チェック。
     * 
     * @param code 指定文字
     * @return 全角英字チェック
     */
    public static boolean checkFullAlphabet(char code)
    {
        boolean result = false;

        // Fullwidth upper- and lowercase Latin letters lie in two separate blocks, U+FF21 to
        // U+FF3A and U+FF41 to U+FF5A, hence two ranges.
        if (('Ａ' <= code && code <= 'Ｚ') || ('ａ' <= code && code <= 'ｚ'))
        {
            result = true;
        }
        else
        {
            result = false;
        }

        return result;
    }

    /**
     * 半角カナチェック。
     * 
     * @param code 指定文字
     * @return 半角カナチェック
     */
    public static boolean checkHalfKana(char code)
    {
        boolean result = false;

        // The range U+FF66 to U+FF9F covers the halfwidth katakana and sound marks; the halfwidth
        // punctuation just below it, U+FF61 to U+FF65, is left to checkSignString.
        if ('ｦ' <= code && code <= 'ﾟ')
        {
            result = true;
        }
        else
        {
            result = false;
        }

        return result;
    }

    /**
     * 半角記号チェック。
     * 
     * @param code 指定文字
     * @return 半角記号チェック
     */
    public static boolean checkSign(char code)
    {
        // The four ranges together cover the printable ASCII characters that are neither letters,
        // digits nor the space, except '@' (0x40), which falls between the second and third ranges
        // and returns false.
        boolean result = false;

        // !"#$%&'()*+,-./
        if ('!' <= code && code <= '/')
        {
            result = true;
        }
        // :;<=>?
        else if (':' <= code && code <= '?')
        {
            result = true;
        }
        // [\]^_`
        else if ('[' <= code && code <= '`')
        {
            result = true;
        }
        // {|}~ 
        else if ('{' <= code && code <= '~')
        {
            result = true;
        }
        else
        {
            result = false;
        }

        return result;
    }

    /**
     * 全角記号チェック（ＪＩＳ漢字コードの割り振り順）。チェックはＵｎｉＣｏｄｅ
     * で行うため、ここでのチェックは別名（主に半角カナと「。」と「、」と空白文字）の処理
     * となる。
     * 
     * @param code 指定文字
     * @return 全角記号チェック
     */
    public static boolean checkSignString(char code)
    {
        // Accepts only the halfwidth punctuation U+FF61 to U+FF65 and the ASCII space; the
        // ideographic space U+3000 is accepted by checkSignDateNumber instead.
        boolean result = false;

        // ｡｢｣､･
        if ('｡' <= code && code <= '･')
        {
            result = true;
        }
        // ' '（空白文字）
        else if (code == ' ')
        {
            result = true;
        }
        else
        {
            result = false;
        }

        return result;
    }

    /**
     * 全角記号チェック。
     * 
     * @param code 指定文字
     * @return 全角記号チェック
     */
    public static boolean checkSignDateNumber(char code)
    {
        // Matches exactly three characters: fullwidth slash U+FF0F, fullwidth colon U+FF1A and
        // ideographic space U+3000. ASCII '/' and ':' do not match.
        boolean result = false;

        // ／：　
        if ((code == '／') || (code == '：') || (code == '\u3000'))
        {
            result = true;
        }
        else
        {
            result = false;
        }

        return result;
    }

    /**
     * 半角記号（（数値用）　チェック。
     * 
     * @param code 指定文字
     * @return 半角記号（　チェック
     */
    public static boolean checkSignNumber(char code)
    {
        // The range 0x2B to 0x2E holds four characters, '+', ',', '-' and '.', so a comma also
        // passes.
        boolean result = false;

        // +,-.
        if ('+' <= code && code <= '.')
        {
            result = true;
        }
        else
        {
            result = false;
        }

        return result;
    }

    /**
     * 半角記号（-　チェック。
     * 
     * @param code 指定文字
     * @return 半角記号（-　チェック
     */
    public static boolean checkSignHyphen(char code)
    {
        boolean result = false;

        if (code == '-')
        {
            result = true;
        }
        else
        {
            result = false;
        }

        return result;
    }

    /**
     * コードタイプチェック cf. JIS X 0201のC1(0x80-0x9f)コントロールはNG
     * 
     * @param code 指定文字
     * @return コードタイプチェック結果
     */
    public static boolean typeCheckCode(char code)
    {
        boolean result = false;

        // cf. JIS X 0201のC1(0x80-0x9f)コントロールはNG
        if (code < 0x7f)
        {
            result = true;
        }
        else if (code >= 0x7f)
        {
            result = false;
        }

        return result;
    }

    /**
     * 半角文字チェック。（文字列、バイト数）
     * 
     * @param src 指定文字列
     * @param encoding 文字セット（Nullの場合はデフォルトの文字セット）
     * @return 半角文字チェック結果
     * @throws UnsupportedEncodingException サポートしていない文字セット
     */
    public static boolean checkHalfFont(String src, String encoding)
        throws UnsupportedEncodingException
    {
        boolean result = false;

        // True when every character encodes to exactly one byte, judged by comparing the char
        // count with the encoded byte count; an empty string passes. A halfwidth katakana is one
        // byte in Shift_JIS but three in UTF-8, so it passes only under the former.
        if (src.length() == getBytes(src, encoding).length)
        {
            result = true;
        }
        else
        {
            result = false;
        }

        return result;
    }

    /**
     * 半角文字チェック。（文字列、バイト数）
     * 
     * @param src 指定文字列
     * @return 半角文字チェック結果
     */
    public static boolean checkHalfFont(String src)
    {
        boolean result = false;

        // Same test as the overload above, but always using the platform default charset.
        if (src.length() == src.getBytes().length)
        {
            result = true;
        }
        else
        {
            result = false;
        }

        return result;
    }

    /**
     * 全角文字チェック。（文字列、バイト数）
     * 
     * @param src 指定文字列
     * @param encoding 文字セット（Nullの場合はデフォルトの文字セット）
     * @return 全角文字チェック結果
     * @throws UnsupportedEncodingException サポートしていない文字セット
     */
    public static boolean checkFullFont(String src, String encoding)
        throws UnsupportedEncodingException
    {
        boolean result = false;

        // Compares totals only: the check is true when the byte count is exactly twice the char
        // count. So in UTF-8 one ASCII letter followed by one three-byte character (2 chars, 4
        // bytes) also passes, and so does an empty string.
        if (src.length() * 2 == getBytes(src, encoding).length)
        {
            result = true;
        }
        else
        {
            result = false;
        }

        return result;
    }

    /**
     * 全角文字チェック。（文字列、バイト数）
     * 
     * @param src 指定文字列
     * @return 全角文字チェック結果
     */
    public static boolean checkFullFont(String src)
    {
        boolean result = false;

        if (src.length() * 2 == src.getBytes().length)
        {
            result = true;
        }
        else
        {
            result = false;
        }

        return result;
    }

    /**
     * 数値の形式「+123456.123」である事を実時間チェック用でチェックする。
     * 
     * @param src 指定文字列
     * @return 数値の形式「+123456.123」形式
     */
    public static boolean checkNumberFormatForRealTimeCheck(String src)
    {
        // Lenient form for input still being typed: a sign is allowed only at index 0 and at most
        // one dot anywhere, but no digit is required. So "", "+", "." and "-12." all pass, while
        // "1.2.3" and "1-2" fail.
        boolean dot = false;
        char[] code = src.toCharArray();
        
        for (int i = 0; i < code.length; i++)
        {
            if (checkNumber(code[i]))
            {
                continue;
            }
            else if (i == 0 && (code[i] == '-' || code[i] == '+'))
            {
                continue;
            }
            else if (!dot && code[i] == '.')
            {
                dot = true;
            }
            else
            {
                return false;
            }
        }

        return true;
    }

    /**
     * 数値の形式「+123456.123」である事をチェックする。
     * 
     * @param src 指定文字列
     * @return 数値の形式「+123456.123」形式
     */
    public static boolean checkNumberFormat(String src)
    {
        // The explicit "+." and "-." test and the length checks on sign and dot reject inputs
        // holding no digit, such as "+", "-" and ".". "-.5", "5." and ".5" pass, and an empty
        // string also passes because the loop never runs.
        if (src.equals("+.") || src.equals("-."))
        {
            return false;
        }

        int length = src.length();
        boolean dot = false;
        char[] code = src.toCharArray();
        
        for (int i = 0; i < code.length; i++)
        {
            if (checkNumber(code[i]))
            {
                continue;
            }
            else if (i == 0 && (code[i] == '-' || code[i] == '+'))
            {
                if (length != 1)
                {
                    continue;
                }
                else
                {
                    return false;
                }
            }
            else if (!dot && code[i] == '.')
            {
                if (length != 1)
                {
                    dot = true;
                    continue;
                }
                else
                {
                    return false;
                }
            }
            else
            {
                return false;
            }
        }

        return true;
    }

    /**
     * 正の数値チェック。
     * 
     * @param src 指定文字列
     * @return 正の数
     */
    public static boolean checkPositiveNumber(String src)
    {
        try
        {
           // Any text BigDecimal accepts is judged, including exponent forms such as "1E3" that
           // checkNumberFormat rejects. Zero counts as positive because its signum() is 0, and
           // unparsable text returns false.
           BigDecimal bigDecimal = new BigDecimal(src);
           
           if (bigDecimal.signum() >= 0)
            {
                return true;
            }
           else
           {
               return false;
           }
        }
        catch (NumberFormatException e)
        {
            return false;
        }
        
    }
    
    /**
     * 日付・時刻チェック「yyyyMMddHHmmss」形式。
     * 
     * @param src 指定文字列
     * @return 日付・時刻チェック
     */
    public static boolean checkDateTime(String src)
    {
        if (src.length() != 14)
        {
            return false;
        }

        try
        {
            int year = Integer.parseInt(src.substring(0, 4));
            int month = Integer.parseInt(src.substring(4, 6));
            int day = Integer.parseInt(src.substring(6, 8));
            int hour = Integer.parseInt(src.substring(8, 10));
            int minute = Integer.parseInt(src.substring(10, 12));
            int second = Integer.parseInt(src.substring(12, 14));

            // The parsed fields go into a calendar that is lenient by default and rolls
            // out-of-range values over, and the result is formatted back; only text that survives
            // this round trip unchanged passes. For example, day 31 in a 30-day month becomes the
            // 1st of the next month, so the strings differ and false is returned. A signed field
            // such as "+1" parses but formats as "01", so it fails too, as does a time skipped by
            // a daylight-saving change in the default time zone.
            GregorianCalendar cal = new GregorianCalendar(year, month - 1, day,
                hour, minute, second);

            Date date = cal.getTime();
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            String result = df.format(date);

            if (!result.equals(src))
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * 日付チェック「yyyyMMdd」形式。
     * 
     * @param src 指定文字列
     * @return 日付チェック
     */
    public static boolean checkDate(String src)
    {
        if (src.length() != 8)
        {
            return false;
        }

        try
        {
            int year = Integer.parseInt(src.substring(0, 4));
            int month = Integer.parseInt(src.substring(4, 6));
            int day = Integer.parseInt(src.substring(6, 8));

            // Uses the same round-trip test as checkDateTime with the time fixed at midnight, so a
            // day 30 in February is rejected.
            GregorianCalendar cal = new GregorianCalendar(year, month - 1, day,
                0, 0, 0);

            Date date = cal.getTime();
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
            String result = df.format(date);

            if (!result.equals(src))
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * 時刻チェック「HHmmss」形式。
     * 
     * @param src 指定文字列
     * @return 時刻チェック
     */
    public static boolean checkTime(String src)
    {
        if (src.length() != 6)
        {
            return false;
        }

        try
        {
            int hour = Integer.parseInt(src.substring(0, 2));
            int minute = Integer.parseInt(src.substring(2, 4));
            int second = Integer.parseInt(src.substring(4, 6));

            // The date is pinned to a fixed day so only the time fields matter. "240000" rolls
            // over to the next day and formats as "000000", so it fails.
            GregorianCalendar cal = new GregorianCalendar(2000, 0, 1, hour,
                minute, second);

            Date date = cal.getTime();
            SimpleDateFormat df = new SimpleDateFormat("HHmmss");
            String result = df.format(date);

            if (!result.equals(src))
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * 肯定文字列長チェック。
     * 
     * @param src 指定文字列
     * @param subl 肯定文字列長
     * @param flag BytesかNumbersかの選択
     * @return 肯定文字列長チェック
     */
    public static boolean checkLength(String src, int subl, boolean flag)
    {
        int len = 0;

        // Upper bound only: passes when the length is at most subl, counted in default-charset
        // bytes when flag is true and in chars otherwise. An empty string therefore passes any
        // non-negative limit.
        len = getLength(src, flag);

        if (len <= subl)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * 肯定文字列長チェック。
     * 
     * @param src 指定文字列
     * @param subl 肯定文字列長
     * @param encoding 文字セット（Nullの場合はデフォルトの文字セット）
     * @param flag BytesかNumbersかの選択
     * @return 肯定文字列長チェック
     * @throws UnsupportedEncodingException サポートしていない文字セット
     */
    public static boolean checkLength(String src, int subl, String encoding,
        boolean flag) throws UnsupportedEncodingException
    {
        int len = 0;

        // Same as the overload above, but counts bytes in the given encoding when flag is true.
        len = getLength(src, encoding, flag);

        if (len <= subl)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * 肯定文字列長取得。
     * 
     * @param src 指定文字列
     * @return 肯定文字列長
     */
    public static int getPositiveLength(String src)
    {
        // Counts bytes in the default charset, then drops one for a leading sign, so "-123" gives
        // 3. An empty string makes substring throw StringIndexOutOfBoundsException.
        int len = getLength(src, true);
        String current = src.substring(0, 1);

        if (current.equals("-") || current.equals("+"))
        {
            len--;
        }

        return len;
    }

    /**
     * 肯定文字列長取得。
     * 
     * @param src 指定文字列
     * @param encoding 文字セット（Nullの場合はデフォルトの文字セット）
     * @return 肯定文字列長
     * @throws UnsupportedEncodingException サポートしていない文字セット
     */
    public static int getPositiveLength(String src, String encoding)
        throws UnsupportedEncodingException
    {
        // Same sign adjustment as the overload above, with bytes counted in the given encoding.
        int len = getLength(src, encoding, true);
        String current = src.substring(0, 1);

        if (current.equals("-") || current.equals("+"))
        {
            len--;
        }

        return len;
    }

    /**
     * 文字列長取得。
     * 
     * @param src 指定文字列
     * @param flag バイト数の算出か文字列長かの選択
     * @return 文字列長
     */
    public static int getLength(String src, boolean flag)
    {
        // Starts from the char count and replaces it with the encoded byte count when flag is
        // true. A fullwidth digit thus counts 1 as chars, but 2 bytes in Shift_JIS and 3 in UTF-8.
        int len = src.length();

        if (flag)
        {
            len = src.getBytes().length;
        }

        return len;
    }

    /**
     * 文字列長取得。
     * 
     * @param src 指定文字列
     * @param encoding 文字セット（Nullの場合はデフォルトの文字セット）
     * @param flag バイト数の算出か文字列長かの選択
     * @return 文字列長
     * @throws UnsupportedEncodingException サポートしていない文字セット
     */
    public static int getLength(String src, String encoding, boolean flag)
        throws UnsupportedEncodingException
    {
        int len = src.length();

        if (flag)
        {
            len = getBytes(src, encoding).length;
        }

        return len;
    }

    /**
     * 固定長チェック。
     * 
     * @param src 指定文字列
     * @param length 固定長
     * @param flag バイト数の算出か文字列長かの選択
     * @return 固定長チェック結果
     */
    public static boolean checkFix(String src, int length, boolean flag)
    {
        // Like checkLength, but demands exact equality with length instead of an upper bound.
        int len = getLength(src, flag);

        if (len == length)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * 固定長チェック。
     * 
     * @param src 指定文字列
     * @param length 固定長
     * @param encoding 文字セット（Nullの場合はデフォルトの文字セット）
     * @param flag バイト数の算出か文字列長かの選択
     * @return 固定長チェック結果
     * @throws UnsupportedEncodingException サポートしていない文字セット
     */
    public static boolean checkFix(String src, int length, String encoding,
        boolean flag) throws UnsupportedEncodingException
    {
        int len = getLength(src, encoding, flag);

        if (len == length)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Ｅｎｕｍチェック（リストが空の場合はTrueを返す）
     * 
     * @param src 入力文字列
     * @param code 可能な文字リスト
     * @return 範囲内かどうかのチェック結果
     */
    public static boolean checkEnum(String src, String[] code)
    {
        // A null or empty list means no restriction and passes without looking at src; otherwise
        // the match is exact and case-sensitive.
        if (code == null || code.length == 0)
        {
            return true;
        }
        else
        {
            for (int i = 0; i < code.length; i++)
            {
                if (src.equals(code[i]))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * ＭＩＮチェック（数値）
     * 
     * @param src 入力文字列（数値）
     * @param code 文字列（数値）
     * @return 範囲内かどうかのチェック結果
     */
    public static boolean checkMinimumNumber(String src, String code)
    {
        // An empty bound means no lower limit. BigDecimal.compareTo returns -1, 0 or 1 and ignores
        // scale, so "1.0" against "1" gives 0 and passes. Any parse failure, including a null src,
        // returns false.
        if (code.length() == 0)
        {
            return true;
        }

        try
        {
            BigDecimal i = new BigDecimal(src);
            BigDecimal j = new BigDecimal(code);
            int val = i.compareTo(j);
    
            if (val != -1)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * ＭＩＮチェック
     * 
     * @param src 入力文字列
     * @param code 文字列
     * @return 範囲内かどうかのチェック結果
     */
    public static boolean checkMinimumString(String src, String code)
    {
        if (code.length() == 0)
        {
            return true;
        }

        // The comparison is case-insensitive and lexicographic, not numeric: "10" against a bound
        // of "9" fails because '1' sorts before '9'.
        int val = src.compareToIgnoreCase(code);

        if (val >= 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * ＭＡＸチェック（数値）
     * 
     * @param src 入力文字列（数値）
     * @param code 文字列（数値）
     * @return 範囲内かどうかのチェック結果
     */
    public static boolean checkMaximumNumber(String src, String code)
    {
        // Mirror of checkMinimumNumber: any result other than 1 means src is at or below the
        // bound.
        if (code.length() == 0)
        {
            return true;
        }

        try
        {
            BigDecimal i = new BigDecimal(src);
            BigDecimal j = new BigDecimal(code);
            int val = i.compareTo(j);

            if (val != 1)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * ＭＡＸチェック
     * 
     * @param src 入力文字列
     * @param code 文字列
     * @return 範囲内かどうかのチェック結果
     */
    public static boolean checkMaximumString(String src, String code)
    {
        if (code.length() == 0)
        {
            return true;
        }

        // Same text ordering as checkMinimumString, so "abc" passes a maximum of "ABD" regardless
        // of case.
        int val = src.compareToIgnoreCase(code);

        if (val <= 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * 文字のバイト配列取得
     * 
     * @param code 入力文字列
     * @param encoding 文字セット（Nullの場合はデフォルトの文字セット）
     * @return バイト配列
     * @throws UnsupportedEncodingException サポートしていない文字セット
     */
    public static byte[] getBytes(String code, String encoding)
        throws UnsupportedEncodingException
    {
        // A null encoding falls back to the platform default charset. An unknown charset name
        // raises UnsupportedEncodingException, which each encoding overload passes on to its
        // caller.
        if (encoding != null)
        {
            return code.getBytes(encoding);
        }
        else
        {
            return code.getBytes();
        }
    }
}
