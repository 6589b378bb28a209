/*
 * Validates one string field against a chain of rules: emptiness, character class, half-width
 * characters, enum membership, length, minimum and maximum. check runs these steps in a fixed
 * order and stops at the first failure. Each failing step records its code in the static
 * errorCode, and the length, minimum and maximum steps also put a placeholder value in
 * messages[1]. getErrorMessage later passes that shared pair to WedgeMessage. The state is static
 * and never reset here, so it is shared by every caller and keeps values from earlier calls.
 */
package jp.ne.melrodex.wedge.data.check.library;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;

public class CheckLibraryCommon {

    /**
     * Placeholder arguments for the error message; only index 1 is written in this class, by the
     * length, minimum and maximum checks.
     */
    public static String[] messages = new String[2];
    /**
     * Code of the most recent failure; successful checks leave it unchanged, so it is meaningful
     * only right after a method returned false.
     */
    public static String errorCode = new String();

    //空文字許容のチェック 
    public final static String ERRORCODE_OMIT = "CKE0009"; 
    //enum値のチェック 
    public final static String ERRORCODE_ENUM = "CKE0010"; 
    //最小値チェック 
    public final static String ERRORCODE_MINIMUM = "CKE0011"; 
    //最大値チェック 
    public final static String ERRORCODE_MAXIMUM = "CKE0012"; 

    //半角文字のチェック 
    public final static String ERRORCODE_HALF_FONT = "CKE0015"; 

    //固定長チェック
    public final static String ERRORCODE_FIX = "CKE0008";
    //可変長チェック
    public final static String ERRORCODE_LENGTH = "CKE0007";
    //小数点付き数値のチェック
    public final static String ERRORCODE_NUMBER_PILIOD = "CKE0017"; 

    //コード表以外の文字を使っていないかのチェック 
    public final static String ERRORCODE_TYPE_CODE = "CKE0001"; 
    //半角英数字のチェック 
    public final static String ERRORCODE_ALPHABET_TYPE_NUMBER = "CKE0013"; 
    //半角数値型のチェック
    public final static String ERRORCODE_TYPE_NUMBER = "CKE0002"; 
    //正の半角数値型のチェック
    public final static String ERRORCODE_POSITIVE_TYPE_NUMBER = "CKE0014"; 
    //半角英字型のチェック
    public final static String ERRORCODE_TYPE_ALPHABET = "CKE0003"; 
    //日付時刻型のチェック
    public final static String ERRORCODE_TYPE_DATE_TIME = "CKE0004"; 
    //日付型のチェック
    public final static String ERRORCODE_TYPE_DATE = "CKE0005"; 
    //時刻型のチェック
    public final static String ERRORCODE_TYPE_TIME = "CKE0006"; 
    //半角カナのチェック
    public final static String ERRORCODE_TYPE_HALF_KANA = "CKE0016"; 
    //全角英数字のチェック
    public final static String ERRORCODE_TYPE_FULL_ALPHABET_NUMBER = "CKE0018"; 

    /**
     * Returns true only when data passes every rule. A null data throws at data.length(). Type
     * code 8 skips every step after the empty-input handling. The steps run as half-width, type,
     * enum, length, minimum, maximum, and the first failure decides errorCode.
     */
    public static boolean check(String data, int dataType, boolean omitCheck, 
                                String[] enumList, int length, int scale, boolean isfix,
                                boolean omit, String minimum, String maximum) {

        /* 空文字許容のチェック */
        if (omitCheck && omit && data.length() == 0) {
            errorCode = ERRORCODE_OMIT;
            return false;
        }

        // Empty input is accepted before any enum, length or minimum rule is reached, so those
        // rules cannot reject an empty field; only the omitCheck and omit pair above can.
        if (data.length() == 0) {
            return true;
        }
        /* 型チェック */
        if (isCheckDataType(dataType)) { 
            if (!checkHalfLength(dataType, data)) {
                return false;
            }
            if (!checkType(data, dataType)) {
                return false;
            }
            /* enum値チェック */
            if (!checkEnum(data, enumList)) {
                return false;
            }
            /* 文字長チェック */
            if (!checkLength(data, length, scale, isfix, dataType)) {
                return false;
            }
            /* 最小値チェック */
            if(!checkMinimum(data, minimum, dataType)) {
                return false;
            }
            /* 最大値チェック */
            if(!checkMaximum(data, maximum, dataType)) {
                return false;
            }
        }
        return true;
    }

    
    /**
     * Picks the character-class test from dataType. Codes with no case, such as 1, 8 and 11, fall
     * through and pass without a test.
     */
    public static boolean checkType(String data, int dataType) {
        switch(dataType) {
            case 3:
                if(!CheckLibrary.checkNumberFormat(data)) {
                    errorCode = ERRORCODE_TYPE_NUMBER;
                    return false;
                }
                break;
            case 10:
                if(!CheckLibrary.checkPositiveNumber(data)) {
                    errorCode = ERRORCODE_POSITIVE_TYPE_NUMBER;
                    return false;
                }
                break;
            case 4:
                if (!checkAlphabet(data)) {
                    errorCode = ERRORCODE_TYPE_ALPHABET;
                    return false;
                }
                break;
            case 2:
                if (!checkAlphabetNumber(data)) {
                    errorCode = ERRORCODE_ALPHABET_TYPE_NUMBER;
                    return false;
                }
                break;
            case 5:
                if(!CheckLibrary.checkDateTime(data)) {
                    errorCode = ERRORCODE_TYPE_DATE_TIME;
                    return false;
                }
                break;
            case 6:
                if(!CheckLibrary.checkDate(data)) {
                    errorCode = ERRORCODE_TYPE_DATE;
                    return false;
                }
                break;
            case 7:
                if(!CheckLibrary.checkTime(data)) {
                    errorCode = ERRORCODE_TYPE_TIME;
                    return false;
                }
                break;
            case 9:
                if(!checkCode(data)) {
                    errorCode = ERRORCODE_TYPE_CODE;
                    return false;
                }
                break;
            case 12:
                if(!checkHalfKana(data)) {
                    errorCode = ERRORCODE_TYPE_HALF_KANA;
                    return false;
                }
                break;
            case 13:
                if(!checkFullAlphabetNumber(data)) {
                    errorCode = ERRORCODE_TYPE_FULL_ALPHABET_NUMBER;
                    return false;
                }
                break;
        }
        return true;
    }
    
    /**
     * Only code 8 turns off the checks in check; every other value, including unknown ones, is
     * checked.
     */
    public static boolean isCheckDataType(int dataType) {
        switch(dataType) {
        case 8:
            return false;
        default:
            return true;
        }
    
    }

    /**
     * Codes 1, 8 and 13 skip the half-width test. Every other code must pass
     * CheckLibrary.checkHalfFont before checkType runs.
     */
    public static boolean checkHalfLength(int dataType, String data) {
        switch(dataType) {
        case 1:
        case 8:
        case 13:
            break;
        default:
            if(!CheckLibrary.checkHalfFont(data)) {
                errorCode = ERRORCODE_HALF_FONT;
                return false;
            }
            break;
        }
    
        return true;
    }

    /**
     * Code 3 splits the value into integer and fraction digits, code 1 counts MS932 bytes, and all
     * other codes count Java chars.
     */
    public static boolean checkLength(String data, int length, 
                                      int scale, boolean isfix, int dataType) {
        switch(dataType) {
        case 3:
            // 数値の場合は別チェック
            return checkNumberLength(data, length, scale, isfix);
        case 1:
            return checkByteLength(data, length, isfix);
        default:
            return checkLength(data, length, isfix);
        }
    }

    /**
     * data.length() counts UTF-16 units, so a surrogate pair counts as two. Example: length 5,
     * isfix false, "abcdef" gives 6 > 5, which fails with CKE0007 and messages[1] = "5".
     */
    public static boolean checkLength(String data, int length, boolean isfix) {
        if (isfix) {
            if (data.length() != length) {
                messages[1] = String.valueOf(length);
                errorCode = ERRORCODE_FIX;
                return false;
            }
        } else {
            if(data.length() > length) {
                messages[1] = String.valueOf(length);
                errorCode = ERRORCODE_LENGTH;
                return false;
            }
        }
        return true;
    }
    
    /**
     * A multibyte character can take more than one MS932 byte, so this limit can fail where the
     * char count would pass. If an exception is thrown, the method returns false and leaves
     * errorCode as it was.
     */
    public static boolean checkByteLength(String data, int length, boolean isfix) {
        try {
            if (isfix) {
                if(getBytes(data).length != length) {
                    messages[1] = String.valueOf(length);
                    errorCode = ERRORCODE_FIX;
                    return false;
                }
            } else {
                if(getBytes(data).length > length) {
                    messages[1] = String.valueOf(length);
                    errorCode = ERRORCODE_LENGTH;
                    return false;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Example: "-123.45", length 5, scale 2. The data is 7 bytes, and the scan finds 2 fraction
     * digits. The integer part is 7 - 3 = 4, minus the sign gives 3. 5 < 3 and 2 < 2 are both
     * false, so the value passes unless isfix, where 3 + 2 != 5 + 2 fails with CKE0008.
     */
    public static boolean checkNumberLength(String data, int length, int scale, boolean isfix) {
        try {
            byte[] dataArray = getBytes(data);
            // 文字長はMS932でのバイト数で数える
            int dataLengthOfSeisuu = dataArray.length;
            int maxLength = length;
            int piliod = 0;
            boolean isPiliod = false;
            int counter = 0;
            // Walks back from the last byte until the first period, so counter ends as the number
            // of fraction bytes. With no period the loop runs out, piliod stays 0 and isPiliod
            // stays false.
            for (int i = (dataArray.length - 1); i >= 0; i--) {
                // ピリオドの場合は
                if (dataArray[i] == 0x2e) {
                    piliod = counter;
                    isPiliod = true;
                    break;
                }
                counter++;
            }
            // Removes the fraction bytes and the period itself. A trailing period, as in "12.",
            // leaves piliod at 0, so the else branch removes just the period.
            if (piliod > 0) {
                dataLengthOfSeisuu = dataLengthOfSeisuu - (piliod + 1);
            } else if (dataArray[dataArray.length - 1] == 0x2e) {
                dataLengthOfSeisuu--;
            }
            // 一桁目が + もしくは - の場合には
            if (data.substring(0, 1).equals("-") || data.substring(0, 1).equals("+")) {
                dataLengthOfSeisuu--;
            }

            // 整数部分の長さがフィールド長を超えた場合は
            if(length < dataLengthOfSeisuu) {
                messages[1] = "(" + String.valueOf(length) + "," + String.valueOf(scale) + ")";
                errorCode = ERRORCODE_LENGTH;
                return false;
            // 小数部分の長さがフィールド長を超えた場合は
            } else if (scale < piliod) {
                messages[1] = "(" + String.valueOf(length) + "," + String.valueOf(scale) + ")";
                errorCode = ERRORCODE_LENGTH;
                return false;
            // 数値の場合は整数のみの時はピリオドがあってはいけない
            } else if (scale == 0 && isPiliod) {
                errorCode = ERRORCODE_NUMBER_PILIOD;
                return false;
            // 固定長の場合は整数部と小数部足して固定長になっていなかった場合はエラーにする
            } else if (isfix && (dataLengthOfSeisuu + piliod) != (length + scale)) {
                messages[1] = "(" + String.valueOf(length) + "," + String.valueOf(scale) + ")";
                errorCode = ERRORCODE_FIX;
                return false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * An empty minimum disables the check; a null minimum would throw. messages[1] is set before
     * the comparison, so it holds the minimum even when the value passes. Codes 3 and 10 use
     * CheckLibrary's number comparison and all others its string comparison.
     */
    public static boolean checkMinimum(String data, String minimum, int dataType) {
        // 空文字の場合は
        if(minimum.length() == 0) {
            return true;
        }
    
        boolean returnValue = true;
        messages[1] = minimum;
        if (dataType == 3 || dataType == 10) {
            returnValue = CheckLibrary.checkMinimumNumber(data, minimum);
        } else {
            returnValue = CheckLibrary.checkMinimumString(data, minimum);
        }
    
        if (!returnValue) {
            errorCode = ERRORCODE_MINIMUM;
            return false;
        }
        return true;
    }

    /**
     * Mirrors checkMinimum, with an empty maximum disabling the check and CKE0012 on failure.
     */
    public static boolean checkMaximum(String data, String maximum, int dataType) {
        // 空文字の場合は
        if(maximum.length() == 0) {
            return true;
        }
    
        boolean returnValue = true;
        messages[1] = maximum;
        if (dataType == 3 || dataType == 10) {
            returnValue = CheckLibrary.checkMaximumNumber(data, maximum);
        } else {
            returnValue = CheckLibrary.checkMaximumString(data, maximum);
        }
    
        if (!returnValue) {
            errorCode = ERRORCODE_MAXIMUM;
            return false;
        }
        return true;
    }

    /**
     * The verdict comes entirely from CheckLibrary.checkEnum; this wrapper only records CKE0010
     * when it fails.
     */
    public static boolean checkEnum(String data, String[] enumList) {
        if (!CheckLibrary.checkEnum(data, enumList)) {
            errorCode = ERRORCODE_ENUM;
            return false;
        }
        return true;
    }

    // 半角カナもしくは記号のみかのチェック
    public static boolean checkHalfKana(String data) {
        // Each char must be accepted by either CheckLibrary.checkHalfKana or checkSignString. An
        // empty string passes because the loop never runs.
        char[] dataArray = data.toCharArray();
        for (int i = 0; i < dataArray.length; i++) {
            if (!CheckLibrary.checkHalfKana(dataArray[i]) && !CheckLibrary.checkSignString(dataArray[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Every char must satisfy CheckLibrary.checkAlphabet; the first failing char ends the loop.
     */
    public static boolean checkAlphabet(String data) {
        char[] dataArray = data.toCharArray();
        for (int i = 0; i < dataArray.length; i++) {
            if (!CheckLibrary.checkAlphabet(dataArray[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each char may be a letter or a digit as judged by CheckLibrary, so mixed strings such as
     * "a1" pass.
     */
    public static boolean checkAlphabetNumber(String data) {
        char[] dataArray = data.toCharArray();
        for (int i = 0; i < dataArray.length; i++) {
            if (!CheckLibrary.checkAlphabet(dataArray[i]) && !CheckLibrary.checkNumber(dataArray[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each char must be accepted by CheckLibrary's full-width letter or full-width digit test.
     */
    public static boolean checkFullAlphabetNumber(String data) {
        char[] dataArray = data.toCharArray();
        for (int i = 0; i < dataArray.length; i++) {
            if (!CheckLibrary.checkFullAlphabet(dataArray[i]) && !CheckLibrary.checkFullNumber(dataArray[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Every char must pass CheckLibrary.typeCheckCode; the first that does not ends the loop.
     */
    public static boolean checkCode(String data) {
        char[] dataArray = data.toCharArray();
        for (int i = 0; i < dataArray.length; i++) {
            if (!CheckLibrary.typeCheckCode(dataArray[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the message from the shared errorCode and messages, so it should be called right
     * after a check returned false and before any other check runs.
     */
    public static String getErrorMessage() {
        return WedgeMessage.getErrorMessage(errorCode, messages);
    
    }
    /**
     * Uses the given code and arguments instead of the shared static state.
     */
    public static String getErrorMessage(String errorCode, String[] messages) {
        return WedgeMessage.getErrorMessage(errorCode, messages);

    }

    /**
     * Encodes as MS932 for byte counting. If the encoding call throws, it falls back to the
     * platform default charset, and byte counts for non-ASCII text may then differ.
     */
    private static byte[] getBytes(String str) {
        try {
            return str.getBytes("MS932");
        } catch (Throwable e) {
            e.printStackTrace();
            return str.getBytes();
        }
    }

}
