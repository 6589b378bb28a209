/*
 * Static checks that test a string value against item-type rules and report a failure by setting
 * an error code, and for limit checks a sub-message holding the limit, on the DataCheckInterface
 * passed in. check runs a fixed sequence and stops at the first failure: type 0 passes at once,
 * then the required-input test, then empty values pass, then for types that need it half-width,
 * type format, enum, length, minimum and maximum. The static charSet, set by
 * CheckLibraryCommonFactory.initializeCheckLibrary, picks the encoding for byte counts and
 * half-width tests, with the platform default used when it is null or unsupported. Per-character
 * and format tests come from CheckLibrary.
 */
package jp.ne.melrodex.wedge.data.check.library;

import java.io.UnsupportedEncodingException;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.interfaces.DataCheckInterface;

/**
 * JavaLibrary - チェック情報をもとに画面レベルの入力制御を行う。 クライアント端末で実行される<BR>
 * ・ Item.java <BR>
 * ・ Data.java(Item)<BR>
 * <BR>
 */
public class CheckLibraryCommon {
    /**
     * Shared by every caller; null makes getBytes use the platform default encoding.
     */
    public static String charSet = null;

    /** エラーコード：必須 */
    public static final String ERRORCODE_OMIT = "CKE0009";

    /** エラーコード：enum */
    public static final String ERRORCODE_ENUM = "CKE0010";

    /** エラーコード：最小値 */
    public static final String ERRORCODE_MINIMUM = "CKE0011";

    /** エラーコード：最大値 */
    public static final String ERRORCODE_MAXIMUM = "CKE0012";

    /** エラーコード：半角フォント */
    public static final String ERRORCODE_HALF_FONT = "CKE0015";

    /** エラーコード：固定長の桁数指定エラー */
    public static final String ERRORCODE_FIX = "CKE0008";

    /** エラーコード：桁数超過エラー */
    public static final String ERRORCODE_LENGTH = "CKE0007";

    /** エラーコード：ITEM_TYPE_NUMBER 小数点 */
    public static final String ERRORCODE_NUMBER_PILIOD = "CKE0017";

    /** エラーコード：ITEM_TYPE_CODE */
    public static final String ERRORCODE_TYPE_CODE = "CKE0001";

    /** エラーコード：ITEM_TYPE_ALPHABET_NUMBER */
    public static final String ERRORCODE_ALPHABET_TYPE_NUMBER = "CKE0013";

    /** エラーコード：ITEM_TYPE_NUMBER */
    public static final String ERRORCODE_TYPE_NUMBER = "CKE0002";

    /** エラーコード：ITEM_TYPE_POSITIVE_TYPE_NUMBER */
    public static final String ERRORCODE_POSITIVE_TYPE_NUMBER = "CKE0014";

    /** エラーコード：ITEM_TYPE_ALPHABET */
    public static final String ERRORCODE_TYPE_ALPHABET = "CKE0003";

    /** エラーコード：ITEM_TYPE_DATE_TIME */
    public static final String ERRORCODE_TYPE_DATE_TIME = "CKE0004";

    /** エラーコード：ITEM_TYPE_DATE */
    public static final String ERRORCODE_TYPE_DATE = "CKE0005";

    /** エラーコード：ITEM_TYPE_TIME */
    public static final String ERRORCODE_TYPE_TIME = "CKE0006";

    /** エラーコード：ITEM_TYPE_HALF_KANA */
    public static final String ERRORCODE_TYPE_HALF_KANA = "CKE0016";

    /** エラーコード：ITEM_TYPE_FULL_ALPHABET_NUMBER */
    public static final String ERRORCODE_TYPE_FULL_ALPHABET_NUMBER = "CKE0018";

    /**
     * データのチェックを行う。
     * 
     * @param dci
     *            DataCheckInterface
     * @param data
     *            文字列
     * @param type
     *            ITEMのタイプ
     * @param isOmitCheck
     *            必須入力チェック状態
     * @param enum1
     *            enum (文字列)
     * @param length
     *            桁数
     * @param scale
     *            スケール
     * @param fix
     *            固定長の場合はtrue。
     * @param isOmit
     *            DataInterface#isOmit の値
     * @param min
     *            最小値 (文字列)
     * @param max
     *            最大値 (文字列)
     * @return boolean
     */

    public static boolean check(DataCheckInterface dci, String data, int type, boolean isOmitCheck, String[] enum1, int length,
            int scale, boolean fix, boolean isOmit,
            String min, String max) {
        // Type 0 skips everything, including the required-input test.
        if (type == 0)
            return true;

        // 必須入力チェック有りで未入力の場合はエラー
        if (isOmitCheck && isOmit && data.length() == 0) {
            dci.setErrorCode(CheckLibraryCommon.ERRORCODE_OMIT);
            return false;
        }

        // 入力されなければ省略されるため、それ以降のチェックを行わない。
        if (data.length() == 0)
            return true;

        // Types 8 and 14 get only the omit test; see isCheckDataType.
        if (isCheckDataType(type)) {
            // Because each step returns at once, the caller sees only the code of the first
            // failing step in this order.
            if (!checkHalfLength(dci, type, data))
                return false;
            if (!checkType(dci, data, type))
                return false;
            if (!checkEnum(dci, data, enum1))
                return false;
            if (!checkLength(dci, data, length, scale, fix, type))
                return false;
            if (!checkMinimum(dci, data, min, type))
                return false;
            if (!checkMaximum(dci, data, max, type))
                return false;
        }
        return true;
    }

    /**
     * データユニットのタイプチェックを行う。
     */
    public static boolean checkType(DataCheckInterface dci, String data, int type) {
        return checkType(dci, data, type, false);
    }

    /**
     * Types 2, 3, 4, 5, 6, 7, 9, 10, 12 and 13 are tested; any other type falls through and
     * passes. isRealTime changes only type 3, which then uses the real-time number format test.
     */
    public static boolean checkType(DataCheckInterface dci, String data, int type, boolean isRealTime) {
        switch (type) {
        case 2:
            if (!checkAlphabetNumber(data)) {
                dci.setErrorCode(CheckLibraryCommon.ERRORCODE_ALPHABET_TYPE_NUMBER);
                return false;
            }
            break;
        case 3:
            if (isRealTime) {
                // type:Number,check:Real Time check
                if (!CheckLibrary.checkNumberFormatForRealTimeCheck(data)) {
                    dci.setErrorCode(CheckLibraryCommon.ERRORCODE_TYPE_NUMBER);
                    return false;
                }
            } else {
                // type:Number,check:Normal check
                if (!CheckLibrary.checkNumberFormat(data)) {
                    dci.setErrorCode(CheckLibraryCommon.ERRORCODE_TYPE_NUMBER);
                    return false;
                }
            }
            break;
        case 10:
            if (!CheckLibrary.checkPositiveNumber(data)) {
                dci.setErrorCode(CheckLibraryCommon.ERRORCODE_POSITIVE_TYPE_NUMBER);
                return false;
            }
            break;
        case 4:
            if (!checkAlphabet(data)) {
                dci.setErrorCode(CheckLibraryCommon.ERRORCODE_TYPE_ALPHABET);
                return false;
            }
            break;
        case 5:
            if (!CheckLibrary.checkDateTime(data)) {
                dci.setErrorCode(CheckLibraryCommon.ERRORCODE_TYPE_DATE_TIME);
                return false;
            }
            break;
        case 6:
            if (!CheckLibrary.checkDate(data)) {
                dci.setErrorCode(CheckLibraryCommon.ERRORCODE_TYPE_DATE);
                return false;
            }
            break;
        case 7:
            if (!CheckLibrary.checkTime(data)) {
                dci.setErrorCode(CheckLibraryCommon.ERRORCODE_TYPE_TIME);
                return false;
            }
            break;
        case 9:
            if (!checkCode(data)) {
                dci.setErrorCode(CheckLibraryCommon.ERRORCODE_TYPE_CODE);
                return false;
            }
            break;
        case 12:
            if (!checkHalfKana(data)) {
                dci.setErrorCode(CheckLibraryCommon.ERRORCODE_TYPE_HALF_KANA);
                return false;
            }
            break;
        case 13:
            if (!checkFullAlphabetNumber(data)) {
                dci.setErrorCode(CheckLibraryCommon.ERRORCODE_TYPE_FULL_ALPHABET_NUMBER);
                return false;
            }
            break;

        }
        return true;
    }

    /**
     * データユニットの半角文字チェックを行う。
     */
    public static boolean checkHalfLength(DataCheckInterface dci, int type, String data) {

        switch (type) {
        case 1:
        case 8:
        case 13:
            break;
        default:
            try {
                if (!CheckLibrary.checkHalfFont(data, charSet)) {
                    dci.setErrorCode(CheckLibraryCommon.ERRORCODE_HALF_FONT);
                    return false;
                }
            } catch (UnsupportedEncodingException e) {
                // After printing the trace, the same test is retried with the default encoding, so
                // an unsupported charSet does not fail the value by itself.
                e.printStackTrace();
                // 文字コードが使用できない場合はデフォルトの文字コードで判定する
                if (!CheckLibrary.checkHalfFont(data)) {
                    dci.setErrorCode(CheckLibraryCommon.ERRORCODE_HALF_FONT);
                    return false;
                }
            }
            break;
        }
        return true;
    }

    /**
     * データユニットの文字数チェックを行う。タイプによって、以下を振り分ける。
     * 
     * @param dci
     *            dci
     * @param data
     *            検査する文字列
     * @param length
     *            最大長
     * @param scale
     *            スケール
     * @param fix
     *            固定長の場合にtrue
     * @param itemType
     *            ITEMのタイプ
     */
    public static boolean checkLength(DataCheckInterface dci, String data, int length, int scale, boolean fix, int itemType) {
        // Type 1 is measured in encoded bytes, type 3 in integer and decimal digits, and every
        // other type, including 10, in characters.
        switch (itemType) {
        case 1:
            return checkByteLength(dci, data, length, fix);
        case 3:
            return checkNumberLength(dci, data, length, scale, fix);
        default:
            return checkLength(dci, data, length, fix);
        }
    }

    // if(fix=trueで//データﾚﾝｸﾞｽ = 最大数 と一致しなければFalseをセットして値を返す。
    // if(fix=falseで//データﾚﾝｸﾞｽ > 最大数と一致すればFalseをセットして値を返す。
    public static boolean checkLength(DataCheckInterface dci, String data, int length, boolean fix) {
        // With fix the character count must equal length, otherwise it may not exceed it; length 5
        // and "abcdef" gives CKE0007 with sub-message "5".
        if (fix) {
            if (data.length() != length) {
                dci.setErrorSubMessage(String.valueOf(length));
                dci.setErrorCode(CheckLibraryCommon.ERRORCODE_FIX);
                return false;
            }
        } else {
            if (data.length() > length) {
                dci.setErrorSubMessage(String.valueOf(length));
                dci.setErrorCode(CheckLibraryCommon.ERRORCODE_LENGTH);
                return false;
            }
        }
        return true;
    }

    // if(fix=true
    //でﾊﾞｲﾄﾚﾝｸﾞｽ = 最大数 と一致しなければFalseをセットして値を返す。
    // if(fix=false
    //でﾊﾞｲﾄﾚﾝｸﾞｽ > 最大数と一致すればFalseをセットして値を返す。
    public static boolean checkByteLength(DataCheckInterface dci, String data, int length, boolean fix) {
        // Counts bytes in charSet, so a character that encodes to several bytes uses several units
        // of length.
        try {
            if (fix) {
                if (getBytes(data).length != length) {
                    dci.setErrorSubMessage(String.valueOf(length));
                    dci.setErrorCode(CheckLibraryCommon.ERRORCODE_FIX);
                    return false;
                }
            } else {
                if (getBytes(data).length > length) {
                    dci.setErrorSubMessage(String.valueOf(length));
                    dci.setErrorCode(CheckLibraryCommon.ERRORCODE_LENGTH);
                    return false;
                }
            }
        } catch (Throwable e) {
            // Any throwable returns false without setting an error code.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    // if(length < 整数実桁数 ||　scale < 小数点実桁数)
    /**
     * データの実際の桁数を合計値と比較してチェックする。 なお、符号は整数部分の桁数に含めないこととする。
     * 
     * @param dci
     * @param data
     *            データ
     * @param length
     *            実効桁数
     * @param scale
     *            実効スケール
     * @return boolean
     * 
     */
    public static boolean checkNumberLength(DataCheckInterface dci, String data, int length, int scale, boolean fix) {
        // Example "-123.45" with length 5, scale 2: 7 bytes, the scan finds '.' after 2 bytes so
        // scaleNum is 2, lengthNum 7-2-1 is 4, and dropping the sign gives 3; 3 is at most 5 and 2
        // at most 2, so it passes.
        try {
            byte[] b = getBytes(data);
            int lengthNum = b.length;
            int scaleNum = 0;
            boolean isPeriod = false;
            int dotIndex = 0;
            // Scans from the end and counts the bytes after the last '.'; with no '.' isPeriod
            // stays false and scaleNum 0.
            for (int i = b.length - 1; i >= 0; i--) {
                if (b[i] == '.') {
                    scaleNum = dotIndex;
                    isPeriod = true;
                    break;
                }
                dotIndex++;
            }
            // 小数点の桁数分と小数点の分を引く
            if (scaleNum > 0) {
                lengthNum = lengthNum - scaleNum - 1;
            } else if (b[b.length - 1] == '.') {
                // 末尾が小数点の場合
                lengthNum = lengthNum - 1;
            }
            // サインを除く
            if (data.substring(0, 1).equals("-") || data.substring(0, 1).equals("+")) {
                lengthNum = lengthNum - 1;
            }
            // Tests run in this order: too many integer digits, too many decimal digits, a point
            // where scale is 0, then for fix an exact total.
            if (length < lengthNum) {
                dci.setErrorSubMessage("(" + length + "," + scale + ")");
                dci.setErrorCode(CheckLibraryCommon.ERRORCODE_LENGTH);
                return false;
            } else if (scale < scaleNum) {
                dci.setErrorSubMessage("(" + length + "," + scale + ")");
                dci.setErrorCode(CheckLibraryCommon.ERRORCODE_LENGTH);
                return false;
            } else if (scale == 0 && isPeriod) {
                // 小数点が存在してはいけないのに小数点が存在する
                dci.setErrorCode(CheckLibraryCommon.ERRORCODE_NUMBER_PILIOD);
                return false;
            } else if (fix && lengthNum + scaleNum != length + scale) {
                dci.setErrorSubMessage("(" + length + "," + scale + ")");
                dci.setErrorCode(CheckLibraryCommon.ERRORCODE_FIX);
                return false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * データユニットの最小値チェックを行う。
     * 
     * @param dci
     *            dci
     * @param data
     *            検査するデータの文字列
     */
    public static boolean checkMinimum(DataCheckInterface dci, String data, String minimum, int itemType) {
        // A null or empty minimum means no lower bound. The sub-message is set before comparing so
        // the limit is available when the test fails.
        if (minimum == null || minimum.length() == 0)
            return true;
        dci.setErrorSubMessage(minimum);
        boolean ret = false;
        boolean isNumber = false;
        // Types 3 and 10 compare as numbers; every other type compares as a string.
        if (itemType == 3 || itemType == 10) {
            isNumber = true;
        }
        if (isNumber) {
            ret = CheckLibrary.checkMinimumNumber(data, minimum);
        } else {
            ret = CheckLibrary.checkMinimumString(data, minimum);
        }
        if (!ret)
            dci.setErrorCode(CheckLibraryCommon.ERRORCODE_MINIMUM);
        return ret;
    }

    /**
     * データユニットの最大値チェックを行う。
     * 
     * @param dci
     *            dci
     * @param data
     *            検査するデータの文字列
     */

    public static boolean checkMaximum(DataCheckInterface dci, String data, String maximum, int itemType) {
        // A null or empty maximum means no upper bound; types 3 and 10 compare as numbers, all
        // others as strings.
        if (maximum == null || maximum.length() == 0)
            return true;
        dci.setErrorSubMessage(maximum);
        boolean ret = false;
        boolean isNumber = false;
        if (itemType == 3 || itemType == 10) {
            isNumber = true;
        }

        if (isNumber) {
            ret = CheckLibrary.checkMaximumNumber(data, maximum);
        } else {
            ret = CheckLibrary.checkMaximumString(data, maximum);
        }

        if (!ret)
            dci.setErrorCode(CheckLibraryCommon.ERRORCODE_MAXIMUM);
        return ret;
    }

    /**
     * データユニットのenumチェックを行う。
     * 
     * @param dci
     *            dci
     * @param data
     *            検査するデータの文字列
     */

    public static boolean checkEnum(DataCheckInterface dci, String data, String[] enum1)
    {
        // The enum test is delegated to CheckLibrary.checkEnum; only the error code is set here.
        if (!CheckLibrary.checkEnum(data, enum1)) {
            dci.setErrorCode(CheckLibraryCommon.ERRORCODE_ENUM);
            return false;
        }
        return true;
    }

    // 以降Util

    /**
     * 半角カナの判定を行う。
     */
    public static boolean checkHalfKana(String data) {
        // Each character must be half-width kana or pass CheckLibrary.checkSignString; an empty
        // string passes.
        char[] c = data.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (CheckLibrary.checkHalfKana(c[i]) == false && CheckLibrary.checkSignString(c[i]) == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * 半角英字の判定を行う。
     */
    public static boolean checkAlphabet(String data) {
        // Every character must pass CheckLibrary.checkAlphabet; an empty string passes.
        char[] c = data.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (CheckLibrary.checkAlphabet(c[i]) == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * 半角英数の判定を行う。
     */
    public static boolean checkAlphabetNumber(String data) {
        // Each character must be a half-width letter or digit; an empty string passes.
        char[] c = data.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if ((CheckLibrary.checkAlphabet(c[i]) == false) && (CheckLibrary.checkNumber(c[i]) == false)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 全角英数の判定を行う。
     */
    public static boolean checkFullAlphabetNumber(String data) {
        // Each character must be a full-width letter or digit as judged by CheckLibrary; an empty
        // string passes.
        char[] c = data.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if ((CheckLibrary.checkFullAlphabet(c[i]) == false) && (CheckLibrary.checkFullNumber(c[i]) == false)) {
                return false;
            }
        }
        return true;
    }

    /**
     * コードタイプの判定を行う。
     */
    public static boolean checkCode(String data) {
        // Each character must pass CheckLibrary.typeCheckCode; an empty string passes.
        char[] c = data.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (CheckLibrary.typeCheckCode(c[i]) == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * TypeCheckが必要か判定する
     */
    public static boolean isCheckDataType(int dataType) {
        // Types 0, 8 and 14 skip the format, enum, length and range checks; all others get them.
        switch (dataType) {
        case 0:
            return false;
        case 8:
            return false;
        case 14:
            return false;
        default:
            return true;
        }
    }

    /**
     * エラーメッセージを取得する。
     */
    public static String getErrorMessage(String errorCode, String size) {
        // size becomes the second message argument, after an empty first one.
        return WedgeMessage.getErrorMessage(errorCode, new String[] { "", size });
    }

    /**
     * エラーメッセージを取得する。
     */
    public static String getErrorMessage(String errorCode, String[] size) {
        return WedgeMessage.getErrorMessage(errorCode, size);
    }

    /**
     * Encodes with charSet when set; an unsupported charSet prints a trace and falls back to the
     * platform default instead of failing.
     */
    public static byte[] getBytes(String data) {
        try {
            if (charSet != null) {
                return data.getBytes(charSet);
            }
            return data.getBytes();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // 文字コードが使用できない場合はデフォルトの文字コードを使う
            return data.getBytes();
        }
    }
}
