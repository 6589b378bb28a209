/*
 * Checks one input string against a field definition made of a type code, a required flag, an enum
 * list, integer and decimal lengths, a fixed-length flag and minimum and maximum bounds, and
 * reports the first rule that fails. check runs the steps in a fixed order: required, empty
 * short-circuit, half-width characters, type, enum, length, minimum, maximum. Each helper that
 * fails writes the static errorCode (some also write messages[1]) and returns false, and
 * getErrorMessage later turns those statics into text through WedgeMessage. All callers share
 * these statics, so a failing check and its getErrorMessage call belong together before any other
 * check runs. errorCode is never cleared on success, so it keeps the code of the most recent
 * failure.
 */
package jp.ne.melrodex.wedge.data.check.library;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;

/**
 * 入力時と送信時の入力データチェックで共通のライブラリクラス
 */

public class CheckLibraryCommon {

    // エラーメッセージの文字列一覧
    public static String[] messages = new String[2];

    // エラーコード
    public static String errorCode = new String();

    // バイト数を数える文字コード（null の場合はデフォルトの文字コード）
    public static String charSet = null;

    // エラーコード一覧
    public static final String ERRORCODE_OMIT = "CKE0009";
    // 入力されていない
    public static final String ERRORCODE_ENUM = "CKE0010";
    // ENUMの指定値と異なる
    public static final String ERRORCODE_MINIMUM = "CKE0011";
    // 最小値よりも小さい値
    public static final String ERRORCODE_MAXIMUM = "CKE0012";
    // 最大値よりも大きい値
    public static final String ERRORCODE_HALF_FONT = "CKE0015";
    // 全角フォントが入っている
    public static final String ERRORCODE_FIX = "CKE0008";
    // 桁数エラー(固定長)
    public static final String ERRORCODE_LENGTH = "CKE0007";
    // 桁数エラー
    public static final String ERRORCODE_NUMBER_PILIOD = "CKE0017";
    // 少数部の桁数がゼロなのにピリオドがある

    public static final String ERRORCODE_TYPE_CODE = "CKE0001";
    // 型チェックエラー[Code]
    public static final String ERRORCODE_ALPHABET_TYPE_NUMBER = "CKE0013";
    // 型チェックエラー[半角英数字]
    public static final String ERRORCODE_TYPE_NUMBER = "CKE0002";
    // 型チェックエラー[Number]
    public static final String ERRORCODE_POSITIVE_TYPE_NUMBER = "CKE0014";
    // 型チェックエラー[正の半角整数]
    public static final String ERRORCODE_TYPE_ALPHABET = "CKE0003";
    // 型チェックエラー[英字]
    public static final String ERRORCODE_TYPE_DATE_TIME = "CKE0004";
    // 型チェックエラー[日時]
    public static final String ERRORCODE_TYPE_DATE = "CKE0005";
    // 型チェックエラー[日付]
    public static final String ERRORCODE_TYPE_TIME = "CKE0006";
    // 型チェックエラー[時間]
    public static final String ERRORCODE_TYPE_HALF_KANA = "CKE0016";
    // 型チェックエラー[半角カタカナ]
    public static final String ERRORCODE_TYPE_FULL_ALPHABET_NUMBER = "CKE0018";
    // 型チェックエラー[全角英数字]

    /**
     * 共通のチェック
     * <pre>
     * 主に入力時または送信時のチェックで共通で使う部分のみをチェック
     * </pre>
     * @param dataString FormBeanが持っている入力データ文字列
     * @param dataType データ型
     * @param omitFlag 省略は可能か　false:可能,true:不可能
     * @param enumString ENUMの文字列
     * @param integerLength 整数部の長さ
     * @param floatLength 少数部の長さ
     * @param fixlengthFlag 固定長指定　true:指定する
     * @param emptyFlag 空文字のチェックを行うか　true:行う
     * @param minimunString 最小値
     * @param maximumString 最大値
     * @return エラーの場合はfalse、エラーが無い場合はtrueを返す
     */
    public static boolean check(String dataString, int dataType,
            boolean omitFlag, String[] enumString, int integerLength,
            int floatLength, boolean fixlengthFlag, boolean emptyFlag,
            String minimunString, String maximumString) {

        // 「省略可」か「省略不可」かをチェック
        if (omitFlag == true && emptyFlag == true && dataString.length() == 0) {
            // omitFlag true means the field may not be left out, but the missing-value error needs
            // emptyFlag as well; with emptyFlag false, an empty required field falls through to
            // the next step and passes. dataString must not be null, because calling length() on
            // null throws NullPointerException.
            errorCode = ERRORCODE_OMIT;
            return false;
        }

        // 空文字の場合
        if (dataString.length() == 0) {
            // An empty string passes without reaching the type, enum, length or range checks, so
            // those helpers never have to handle "".
            return true; // 以降のチェック処理を行わない
        }

        // Only type 8 skips the block; every other code, including codes no switch below names,
        // goes through all six checks.
        if (isCheckDataType(dataType)) {
            // 半角の文字列が必要な項目に全角が入っていないかチェック
            if (!checkHalfLength(dataType, dataString)) {
                // The half-width check runs first, so a full-width character in a half-width field
                // reports CKE0015 rather than a type error.
                return false;
            }
            //          型チェック
            if (!checkType(dataString, dataType)) {
                return false;
            }
            //          enum値のチェック
            if (!checkEnum(dataString, enumString)) {
                return false;
            }
            //          長さチェック
            if (!checkLength(dataString, integerLength, floatLength,
                    fixlengthFlag, dataType)) {
                return false;
            }
            //          最小値のチェック
            if (!checkMinimum(dataString, minimunString, dataType)) {
                return false;
            }
            //          最大値のチェック
            if (!checkMaximum(dataString, maximumString, dataType)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 型のチェックを行う
     * @param dataString 判定文字列
     * @param dataType 型情報（定数）
     * @return エラーの場合はfalse、エラーが無い場合はtrueを返す
     */
    public static boolean checkType(String dataString, int dataType) {
        // Each listed type code maps to one validator and one error code; unlisted codes such as 1
        // and 8 pass untouched. The per-character helpers return only a boolean, so this switch is
        // where their error codes get set.
        switch (dataType) {
            case 9: //コード
                if (!checkCode(dataString)) {
                    errorCode = ERRORCODE_TYPE_CODE;
                    return false;
                }
                break;
            case 2: //半角英数字
                if (!checkAlphabetNumber(dataString)) {
                    errorCode = ERRORCODE_ALPHABET_TYPE_NUMBER;
                    return false;
                }
                break;
            case 3: //半角数値
                if (!CheckLibrary.checkNumberFormat(dataString)) {
                    errorCode = ERRORCODE_TYPE_NUMBER;
                    return false;
                }
                break;
            case 10: //正の半角整数
                if (!CheckLibrary.checkPositiveNumber(dataString)) {
                    errorCode = ERRORCODE_POSITIVE_TYPE_NUMBER;
                    return false;
                }
                break;
            case 4: //半角英字
                if (!checkAlphabet(dataString)) {
                    errorCode = ERRORCODE_TYPE_ALPHABET;
                    return false;
                }
                break;
            case 5: //日時
                if (!CheckLibrary.checkDateTime(dataString)) {
                    errorCode = ERRORCODE_TYPE_DATE_TIME;
                    return false;
                }
                break;
            case 6: //日付
                if (!CheckLibrary.checkDate(dataString)) {
                    errorCode = ERRORCODE_TYPE_DATE;
                    return false;
                }
                break;
            case 7: //時間
                if (!CheckLibrary.checkTime(dataString)) {
                    errorCode = ERRORCODE_TYPE_TIME;
                    return false;
                }
                break;
            case 12: //半角カタカナ
                if (!checkHalfKana(dataString)) {
                    errorCode = ERRORCODE_TYPE_HALF_KANA;
                    return false;
                }
                break;
            case 13: //全角英数字
                if (!checkFullAlphabetNumber(dataString)) {
                    errorCode = ERRORCODE_TYPE_FULL_ALPHABET_NUMBER;
                    return false;
                }
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * 半角の文字列が必要な項目に全角が入っていないかをチェックする。
     * @param dataType 型情報（定数）
     * @param dataString 判定文字列
     * @return エラーの場合はfalse、エラーが無い場合はtrueを返す
     */
    public static boolean checkHalfLength(int dataType, String dataString) {
        // Types 1, 8 and 13 are exempt. Type 13 has to be exempt because it expects full-width
        // letters and digits, which this check would otherwise reject before checkType could
        // accept them. Every other code, including unknown ones, must pass
        // CheckLibrary.checkHalfFont.
        switch (dataType) {
            case 1: // チェック対象外の以下のタイプの場合はチェックしない
                break;
            case 8:
                break;
            case 13:
                break;
            default:
                if (!CheckLibrary.checkHalfFont(dataString)) {
                    errorCode = ERRORCODE_HALF_FONT;
                    return false;
                }
                break;

        }

        return true;
    }

    /**
     * 長さのチェックを行う
     * @param dataString 判定文字列
     * @param integerLength 整数部の長さ
     * @param floatLength 少数部の長さ
     * @param fixlengthFlag 固定長指定　true:指定する
     * @param dataType 型情報（定数）
     * @return エラーの場合はfalse、エラーが無い場合はtrueを返す
     */
    public static boolean checkLength(String dataString, int integerLength, int floatLength, boolean fixlengthFlag, int dataType) {
        // Type 1 counts bytes in the getBytes encoding, type 3 counts integer and decimal digits
        // separately, and every other type counts String.length(), which counts UTF-16 char units,
        // so a surrogate pair counts as 2.
        switch (dataType) {
            case 1: // バイトのチェック
                return checkByteLength(dataString, integerLength, fixlengthFlag);

            case 3: // 半角数値
                return checkNumberLength(dataString, integerLength, floatLength,
                        fixlengthFlag);

            default: // 文字数のチェック
                return checkLength(dataString, integerLength, fixlengthFlag);
        }
    }

    /**
     * 文字の長さのチェックを行う
     * @param dataString 判定文字列
     * @param checkLength チェックする長さ
     * @param fixlengthFlag 固定長指定　true:指定する
     * @return エラーの場合はfalse、エラーが無い場合はtrueを返す
     */
    public static boolean checkLength(String dataString, int checkLength, boolean fixlengthFlag) {
        // Fixed length requires an exact match, while otherwise only the upper bound applies. For
        // example, with checkLength 5 and "abc", fixed mode fails with CKE0008 and normal mode
        // passes. messages[1] carries the limit into the error text.
        if (fixlengthFlag) {
            if (dataString.length() != checkLength) {
                // 指定文字数ではない
                messages[1] = String.valueOf(checkLength);
                errorCode = ERRORCODE_FIX;
                return false;
            }
        } else {
            if (dataString.length() > checkLength) {
                // 指定文字数よりも多い
                messages[1] = String.valueOf(checkLength);
                errorCode = ERRORCODE_LENGTH;
                return false;
            }
        }

        return true;
    }

    /**
     * バイトの長さのチェックを行う
     * @param dataString 判定文字列
     * @param checkLength チェックする長さ
     * @param fixlengthFlag 固定長指定　true:指定する
     * @return エラーの場合はfalse、エラーが無い場合はtrueを返す
     */
    public static boolean checkByteLength(String dataString, int checkLength, boolean fixlengthFlag) {
        // The byte count depends on charSet, so a multibyte character can count as more than one
        // byte toward checkLength.
        try {
            if (fixlengthFlag) {
                // バイト数が指定値と異なる場合はエラー
                if (getBytes(dataString).length != checkLength) {
                    errorCode = ERRORCODE_FIX;
                    messages[1] = String.valueOf(checkLength);
                    return false;
                }
            } else {
                // バイト数が指定値より大きい場合はエラー
                if (getBytes(dataString).length > checkLength) {
                    errorCode = ERRORCODE_LENGTH;
                    messages[1] = String.valueOf(checkLength);
                    return false;
                }
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            // Any exception returns false without touching errorCode, so errorCode keeps whatever
            // value it held before.
            return false;
        }
    }

    /**
     * 数値（型タイプが3）のチェックを行う
     * @param dataString 判定文字列
     * @param integerLength 整数部の長さ
     * @param floatLength 少数部の長さ
     * @param fixlengthFlag 固定長指定　true:指定する
     * @return エラーの場合はfalse、エラーが無い場合はtrueを返す
     */
    public static boolean checkNumberLength(String dataString, int integerLength, int floatLength, boolean fixlengthFlag) {
        // Works on the byte array, so digits are counted in bytes. The half-width check run
        // earlier by check keeps those counts equal to character counts.
        try {
            byte[] bytes = getBytes(dataString);
            // 全体の桁数から整数部の桁数を求める
            int lengthOfInteger = bytes.length;
            /**
             * 全体の文字数から少数部の文字数を引くことで、整数部の文字数を求める
             *  例）　入力値：－１２３４５６．７８
             *  　　　　（整数部６　少数部２）
             */
            int lengthOfFoat = 0;
            int periodFlag = 0; // ピリオドがあれば1
            int floatLen = 0;
            // Scans from the end, so lengthOfFoat becomes the number of bytes after the last
            // period. Without a period the loop runs out, periodFlag stays 0 and every byte counts
            // toward the integer part. For "-123456.78", it counts 8 and 7, then finds the period,
            // giving lengthOfFoat 2 and periodFlag 1.
            for (int i = bytes.length - 1; 0 <= i; i--) {
                if (bytes[i] == (byte) '.') {
                    // ピリオドまでの桁数が少数部の桁数
                    lengthOfFoat = floatLen;
                    periodFlag = 1;
                    break;
                }
                floatLen++;
            }
            // 少数部が0のフィールド対応
            if (lengthOfFoat > 0) {
                /**
                 * 少数部の桁数に加えてピリオドの分も引く
                 */
                lengthOfInteger = lengthOfInteger - (lengthOfFoat + 1);
            } else if (bytes[bytes.length - 1] == (byte) '.') {
                // A trailing period such as "12." leaves lengthOfFoat at 0 but still occupies a
                // byte, so that byte is removed here: 3 bytes minus 1 gives an integer length of
                // 2. For empty input, bytes[-1] throws and the catch returns false.
                lengthOfInteger = lengthOfInteger - 1;
            }
            // Only a leading '-' or '+' is discounted. Continuing the example, 10 bytes minus 3
            // for ".78" gives 7, and the sign brings it to 6 integer digits.
            if (dataString.substring(0, 1).equals("-")
                    || dataString.substring(0, 1).equals("+")) {
                /**
                 * 符号の分を整数部の桁数から引く
                 */
                lengthOfInteger = lengthOfInteger - 1;
            }
            // The checks go in this order: too many integer digits, then too many decimal digits,
            // then a period with zero allowed decimals, then fixed length. messages[1] takes the
            // form "(6,2)" so the message can show both limits.
            if (integerLength < lengthOfInteger) {
                //                    	指定桁数ではない
                messages[1] = "(" + integerLength + "," + floatLength + ")";
                errorCode = ERRORCODE_LENGTH;
                return false;
            }
            if (floatLength < lengthOfFoat) {
                //                    	指定桁数ではない
                messages[1] = "(" + integerLength + "," + floatLength + ")";
                errorCode = ERRORCODE_LENGTH;
                return false;
            }
            // A field with floatLength 0 rejects any period, including a trailing one like "12.",
            // and reports CKE0017 instead of a length error.
            if (floatLength == 0 && periodFlag != 0) {
                // 少数部の桁数がゼロなのにピリオドがある
                errorCode = ERRORCODE_NUMBER_PILIOD;
                return false;
            }
            if (fixlengthFlag) {
                // Both parts have already passed their upper bounds here, so the sums are equal
                // only when each part matches exactly. For example, with (6,2), "12345.67" gives
                // 5+2=7, which is not 8, so it fails with CKE0008.
                if ((lengthOfInteger + lengthOfFoat) != (integerLength + floatLength)) {
                    // (指定桁数エラーにはしないで固定長エラーにして)
                    messages[1] = "(" + integerLength + "," + floatLength + ")";
                    errorCode = ERRORCODE_FIX;
                    return false;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // As in checkByteLength, an exception returns false and leaves errorCode unchanged.
            return false;
        }

        return true;
    }

    /**
     * 最小値のチェックを行う
     * @param dataString 判定文字列
     * @param minimunString 最小値
     * @param dataType 型情報（定数）
     * @return エラーの場合はfalse、エラーが無い場合はtrueを返す
     */
    public static boolean checkMinimum(String dataString, String minimunString, int dataType) {

        // An empty minimum means no lower bound. A null minimum would throw on length().
        if (minimunString.length() == 0) {
            return true;
        }

        // messages[1] is written before the comparison, so after a passing check it still holds
        // this bound.
        messages[1] = minimunString;
        boolean errorFlag = false; // チェック結果　true:正常

        switch (dataType) {
            case 3: // 半角数値
            case 10: // 正の半角整数
                // Types 3 and 10 compare numerically. Every other type compares as strings, so
                // dates and codes rely on the string ordering in CheckLibrary.
                errorFlag = CheckLibrary.checkMinimumNumber(dataString,
                        minimunString);
                break;
            default:
                // 上記型以外
                errorFlag = CheckLibrary.checkMinimumString(dataString,
                        minimunString);
                break;
        }

        // errorFlag is true when the value is within the bound, so only a false result records
        // CKE0011.
        if (!errorFlag) {
            errorCode = ERRORCODE_MINIMUM;
        }
        return errorFlag; // trueはOK
    }

    /**
     * 最大値のチェックを行う
     * @param dataString 判定文字列
     * @param maximumString 最大値
     * @param dataType 型情報（定数）
     * @return エラーの場合はfalse、エラーが無い場合はtrueを返す
     */
    public static boolean checkMaximum(String dataString, String maximumString, int dataType) {

        // An empty maximum means no upper bound. As with the minimum, messages[1] is written even
        // when the value passes.
        if (maximumString.length() == 0) {
            return true;
        }
        messages[1] = maximumString;

        boolean errorFlag = false; // チェック結果　true:正常

        switch (dataType) {
            // The comparison is numeric only for types 3 and 10. For other types, "9" and "10"
            // compare as strings.
            case 3: // 半角数値
            case 10: // 正の半角整数
                errorFlag = CheckLibrary.checkMaximumNumber(dataString,
                        maximumString);
                break;
            default:
                // 上記型以外
                errorFlag = CheckLibrary.checkMaximumString(dataString,
                        maximumString);
                break;
        }

        if (!errorFlag) {
            // The false result from CheckLibrary's comparison is the only path that records
            // CKE0012.
            errorCode = ERRORCODE_MAXIMUM;
        }
        return errorFlag; // trueはOK
    }

    /**
     * enumに記載した文字列以外か否かチェックする
     * @param dataString 判定文字列
     * @param enumString ENUMの文字列配列
     * @return 正常な場合はtrue、エラーの場合はfalseを返す
     */
    public static boolean checkEnum(String dataString, String[] enumString) {
        // The membership test itself lives in CheckLibrary.checkEnum; this wrapper only adds the
        // error code.
        if (!CheckLibrary.checkEnum(dataString, enumString)) {
            errorCode = ERRORCODE_ENUM;
            return false;
        } else {
            return true;
        }
    }

    // 詳細チェック

    /**
     * 半角カナと記号だけかをチェックする
     * @param dataString 判定文字列
     * @return 半角カナと記号だけの場合はtrue、それ以外の場合はfalseを返す
     */
    public static boolean checkHalfKana(String dataString) {
        // Each character must be either half-width kana or a sign character as CheckLibrary
        // defines them. The first character that is neither returns false, and an empty string
        // returns true because the loop never runs.
        char[] character = dataString.toCharArray();
        for (int i = 0; i < character.length; i++) {
            if (!CheckLibrary.checkHalfKana(character[i])
                    && !CheckLibrary.checkSignString(character[i])) {
                return false;
            }
        }

        return true;
    }

    /**
     * 英字だけかをチェックする
     * @param dataString 判定文字列
     * @return 英字だけの場合はtrue、それ以外はfalseを返す
     */
    public static boolean checkAlphabet(String dataString) {
        // Every character must pass CheckLibrary.checkAlphabet. Like the other per-character
        // helpers, this leaves errorCode to checkType.
        char[] character = dataString.toCharArray();
        for (int i = 0; i < character.length; i++) {
            if (!CheckLibrary.checkAlphabet(character[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * 英数字だけかをチェックする
     * @param dataString 判定文字列
     * @return 英数字だけの場合はtrue、それ以外はfalseを返す
     */
    public static boolean checkAlphabetNumber(String dataString) {
        // A character passes if it is either a letter or a digit, so mixed input like "a1" is
        // accepted.
        char[] character = dataString.toCharArray();
        for (int i = 0; i < character.length; i++) {
            if (!CheckLibrary.checkAlphabet(character[i])
                    && !CheckLibrary.checkNumber(character[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * 全角英数字だけかをチェックする
     * @param dataString 判定文字列
     * @return 全角英数字だけの場合はtrue、それ以外はfalseを返す
     */
    public static boolean checkFullAlphabetNumber(String dataString) {
        // Uses the full-width letter and digit tests, which pairs with type 13 being exempt from
        // checkHalfLength.
        char[] character = dataString.toCharArray();
        for (int i = 0; i < character.length; i++) {
            if (!CheckLibrary.checkFullAlphabet(character[i])
                    && !CheckLibrary.checkFullNumber(character[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * コードとして使える文字だけかをチェックする
     * @param dataString 判定文字列
     * @return コードとして使える文字だけの場合はtrue、それ以外はfalseを返す
     */
    public static boolean checkCode(String dataString) {
        // Which characters count as code characters is defined entirely by
        // CheckLibrary.typeCheckCode.
        char[] character = dataString.toCharArray();
        for (int i = 0; i < character.length; i++) {
            if (!CheckLibrary.typeCheckCode(character[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * 型チェックの適応対象か否かチェックする
     * @param dataType 型
     * @return	チェック対象の場合はtrue、それ以外はfalse
     */
    public static boolean isCheckDataType(int dataType) {
        // Type 8 is the only code that turns off every check after the empty-string step.
        switch (dataType) {
            case 8: //この型はチェックしない。
                return false;
        }

        return true;
    }

    /**
     * エラーメッセージの取得
     * @return errorCodeに対応するエラーメッセージを取得
     */
    public static String getErrorMessage() {
        // Reads the shared errorCode and messages, so it reflects the most recent failure from any
        // caller. This class writes only messages[1], and messages[0] is left for other code.
        return WedgeMessage.getErrorMessage(errorCode, messages);
    }

    /**
     * エラーメッセージの取得
     * @param code エラーコード値
     * @param message メッセージ文字列
     * @return 指定したエラーコードに対応するエラーメッセージを取得
     */
    public static String getErrorMessage(String code, String[] message) {
        // Passes its arguments straight through and ignores the static errorCode and messages.
        return WedgeMessage.getErrorMessage(code, message);
    }

    /**
     * byte 配列の取得
     * @param str 文字列
     * @return byte配列を取得
     */
    private static byte[] getBytes(String str) {
        try {
            // With charSet set, byte counts for types 1 and 3 use it; otherwise the platform
            // default charset.
            if (charSet != null) {
                // If charSet names an encoding the JVM does not support, getBytes throws
                // UnsupportedEncodingException and the catch below takes over.
                return str.getBytes(charSet);
            }
            return str.getBytes();
        } catch (Throwable e) {
            e.printStackTrace();
            // The fallback uses the platform default encoding, so the byte counts no longer follow
            // charSet in that case.
            return str.getBytes();
        }

    }

}
