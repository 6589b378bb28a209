package jp.ne.melrodex.wedge.run.library;

import java.math.BigDecimal;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * テキストデータをチェックするクラスです。<br>
 * 次に示す文字型に対するチェックを行います。<br>
 * <br>
 * <table border="1">
 * <tr><td>文字型</td><td>チェック条件</td><td>チェックロジック名</td><td>エラーメッセージコード</td></tr>
 * <tr><td>Mixtype</td><td>2バイト文字が入っていないこと</td><td>checkHalfLength</td><td>CKE0015</td></tr>
 * <tr><td>Type[0-9]</td><td>0-9のみであること</td><td>checkType(WedgeLibrary.typeCheck_CODE)</td><td>CKE0001</td></tr>
 * <tr><td>Type[0-9\.]</td><td>0-9\.のみであること</td><td>checkType(WedgeLibrary.typeCheck_NUMBER)</td><td>CKE0002</td></tr>
 * <tr><td>Type[a-zA-Z]</td><td>a-zA-Zのみであること</td><td>checkType(WedgeLibrary.typeCheck_ALPHABET)</td><td>CKE0003</td></tr>
 * <tr><td>Type[日付時刻]</td><td>日付時刻であること</td><td>checkType(WedgeLibrary.typeCheck_DATETIME)</td><td>CKE0004</td></tr>
 * <tr><td>Type[日付]</td><td>日付であること</td><td>checkType(WedgeLibrary.typeCheck_DATE)</td><td>CKE0005</td></tr>
 * <tr><td>Type[時刻]</td><td>時刻であること</td><td>checkType(WedgeLibrary.typeCheck_TIME)</td><td>CKE0006</td></tr>
 * <tr><td>Type[a-zA-Z0-9]</td><td>a-zA-Z0-9のみであること</td><td>checkType(WedgeLibrary.typeCheck_ALPHABET_NUMBER)</td><td>CKE0013</td></tr>
 * <tr><td>Type[0-9,]</td><td>0-9,のみであること</td><td>checkType(WedgeLibrary.typeCheck_POSITIVE_NUMBER)</td><td>CKE0014</td></tr>
 * <tr><td>Type[半角カナ]</td><td>半角カナのみであること</td><td>checkType(WedgeLibrary.typeCheck_HALF_KANA)</td><td>CKE0016</td></tr>
 * </table>
 * <table border="1">
 * <tr><td>長さ型</td><td>チェック条件</td><td>チェックロジック名</td><td>エラーメッセージコード</td></tr>
 * <tr><td>自由</td><td>指定されたフォント数( 全角換算フォント数,全角*2+半角*1 )をオーバーしないこと</td><td>checkLength</td><td>CKE0007</td></tr>
 * <tr><td>固定長</td><td>指定されたフォント数( 全角換算フォント数,全角*2+半角*1 )と一致すること</td><td>checkLength</td><td>CKE0008</td></tr>
 * </table>
 * <table border="1">
 * <tr><td>必須型</td><td>チェック条件</td><td>チェックロジック名</td><td>エラーメッセージコード</td></tr>
 * <tr><td>必須</td><td>値が入っていること</td><td>checkData</td><td>CKE0009</td></tr>
 * </table>
 * <table border="1">
 * <tr><td>範囲型</td><td>チェック条件</td><td>チェックロジック名</td><td>エラーメッセージコード</td></tr>
 * <tr><td>最小値</td><td>入力値が指定値以上であること</td><td>checkMinimum</td><td>CKE0011</td></tr>
 * <tr><td>最大値</td><td>入力値が指定値以下であること</td><td>checkMaximum</td><td>CKE0012</td></tr>
 * </table>
 * <table border="1">
 * <tr><td>特記型</td><td>チェック条件</td><td>チェックロジック名</td><td>エラーメッセージコード</td></tr>
 * <tr><td>列挙型</td><td>入力値が指定されたいずれかの値と一致すること</td><td>checkEnum</td><td>CKE0010</td></tr>
 * </table>
 * <br>以下のような使い方が想定されます。<br>
 * <br>
 * <pre>
 *     //仕様クラス
 *     Struct のキーとして文字型、などが入っています。
 *     Struct sp = new Struct(new Long(0x0100));
 *     sp.addField("Type", new Integer(3));
 *     sp.addField("Length", new Integer(3));
 *     sp.addField("Fix", new Boolean(true));
 *     //仕様クラスを使ってチェックします。
 *     WedgeDataCheck check = new WedgeDataCheck();
 *     check.setData(new PreciseSpecification(sp));
 *     //データを入力してチェックします。
 *     if (check.checkData("aba", true) == false){
 *         //エラーです。
 *         System.out.println(check.getErrorMessage());
 *     }
 * </pre>
 * <br>
 * 文字型は List に以下のキーと値が入っています。<br>
 * <br>
 * <table border="1">
 * <tr><td>キー</td><td>値</td><td>必須</td></tr>
 * <tr><td>Mixtype</td><td>Integer(0)</td><td>省略可</td></tr>
 * <tr><td>Type</td><td>Integer</td><td>可</td></tr>
 * <tr><td>Length</td><td>Integer&nbsp;または&nbsp;Sequence(Integer)</td><td>可</td></tr>
 * <tr><td>Fix</td><td>Boolean</td><td>可</td></tr>
 * <tr><td>Omit</td><td>Boolean</td><td>省略可</td></tr>
 * <tr><td>EnumList</td><td>Sequence(String)</td><td>省略可</td></tr>
 * <tr><td>Minimum</td><td>String</td><td>省略可</td></tr>
 * <tr><td>Maximum</td><td>String</td><td>省略可</td></tr>
 * </table>
 * <br>
 * TypeはInteger型で指定します。<br>
 * <br>
 * <table border="1">
 * <tr><td>Value(Integer)</td><td>文字型</td></tr>
 * <tr><td>0</td><td>なし</td></tr>
 * <tr><td>1</td><td>固定長データ（画面ツールからは使用しない）</td></tr>
 * <tr><td>2</td><td>20 半角英数</td></tr>
 * <tr><td>3</td><td>2x 半角数値（小数点含む）</td></tr>
 * <tr><td>4</td><td>1x 半角英字</td></tr>
 * <tr><td>5</td><td>4x 半角英数字（日付:yyyyMMddHHmmss、時刻:HHmmss、日付:yyyyMMdd）</td></tr>
 * <tr><td>6</td><td>5x 半角数値（日付:yyyyMMdd）</td></tr>
 * <tr><td>7</td><td>6x 半角数値（時刻:HHmmss）</td></tr>
 * <tr><td>8</td><td>7x バイナリ型（画面ツールでは使用しない）</td></tr>
 * <tr><td>9</td><td>8x 半角数値のみ。先頭が0の場合0詰めして処理します。</td></tr>
 * <tr><td>10</td><td>12 半角数値、半角カンマ</td></tr>
 * <tr><td>11</td><td>13 全角</td></tr>
 * <tr><td>12</td><td>14 半角カナ</td></tr>
 * <tr><td>13</td><td>15 全角カナ</td></tr>
 * </table>
 */
public class WedgeDataCheck {

    /**
     * Set from the position passed to checkData; -1 means a single value checked outside a list.
     */
    private int errorIndex = -1;
    /** エラーコード */
    private String errorCode = "";	// WedgeMessage参照用
    /** エラーメッセージ用引数 */
    private Object[] messages = null;
    /** データインターフェース */
    private DataInterface data = null;

    /**
     * Neither table is read in this class.
     */
    private char[] half_number = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    private char[] full_number = {'０', '１', '２', '３', '４', '５', '６', '７', '８', '９'};

    /**
     * data に入っている設定からチェックを行います。<br>
     * チェックが妥当であれば true を返し、そうでなければ false を返します。
     * @param str チェックに使用する文字列
     * @param notfoundCheck true の場合は文字の存在チェックを行います
     * @return true:妥当、false:不当
     */
    public boolean checkData(String str, boolean notfoundCheck) {
        return checkData(str, notfoundCheck, -1);
    }

    /**
     * data に入っている設定からチェックを行います。<br>dataに複数の値が設定されている場合、
     * いずれかのチェックが不正であれば false を返し、さもなくば true を返します。<br>
     * @param notfoundCheck true の場合は文字の存在チェックを行います
     * @return true:妥当、false:不当
     */
    public boolean checkData(boolean notfoundCheck) {
        int size = data.getSize();
        for (int i = 0;i < size;i++) {
            // Stops at the first failing value, so errorCode and errorIndex describe that value
            // only.
            if (checkData(data.getValue(i), notfoundCheck, i) == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * data に入っている設定からチェックを行います。<br>
     * チェックが妥当であれば true を返し、そうでなければ false を返します。<br>
     * position はエラーインデックスとして保持され、エラーメッセージの引数になります。<br>
     * @param str チェックに使用する文字列
     * @param notfoundCheck true の場合は文字の存在チェックを行います
     * @param position エラーインデックス
     * @return true:妥当、false:不当
     */
    public boolean checkData(String str, boolean notfoundCheck, int position) {
        errorCode = "";
        errorIndex = position;
        // Slot 0 holds the position and slot 1 is filled by whichever length or range check fails,
        // for use as message arguments.
        messages = new String[2];
        messages[0] = String.valueOf(position);

        // 値のチェック
        if ((data == null) || (str == null)) {
            // With no settings or a null value there is nothing to check, so the value is
            // accepted.
            return true;
        }
        // 必須チェック
        if ((notfoundCheck == true) && (data.isOmit() == true)) {
            // The required check runs only when the caller asks for it and the setting is flagged.
            if (str.length() == 0) {
                errorCode = "CKE0009";
                return false;
            }
        }

        // 空文字は無条件にOK
        if (str.length() == 0) {
            // Once past the required check, an empty value skips every other check, including enum
            // and range.
            return true;
        }
        // バイナリーではないならば
        if (isBinary(data.getDataType()) == false) {
            // 2バイト文字、1バイト文字混在チェック
            if (checkHalfLength(data.getDataType(),str) == false) {
                return false;
            }
            // 文字型チェック
            if (checkType(str,data.getDataType()) == false) {
                return false;
            }
            // 列挙チェック
            if (checkEnum(str,data.getEnum()) == false) {
                errorCode = "CKE0010";
                return false;
            }
            // 長さチェック
            if (checkLength(str,
                            data.getLength(),
                            data.getScale(),
                            data.isFix(),
                            data.getDataType()) == false) {
                return false;
            }
            // 最小値チェック
            if (checkMinimum(str,data.getMinimum()) == false) {
                errorCode = "CKE0011";
                return false;
            }
            // 最大値チェック
            if (checkMaximum(str,data.getMaximum()) == false) {
                errorCode = "CKE0012";
                return false;
            }
        }

        // エラーなし
        return true;
    }

    /**
     * 文字型チェックを行います。<br>
     * チェック妥当なら true を返します。<br>
     * @param str チェック対象の文字列
     * @param type 文字型
     * @return true:妥当、false:不当
     */
    public boolean checkType(String str, int type) {
        switch (type) {
            case 9:		// コードタイプ
                if (WedgeLibrary.typeCheck_CODE(str) == false) {
                    errorCode = "CKE0001";
                    return false;
                }

                break;
            case 3:		// 半角数値タイプ
                if (WedgeLibrary.typeCheck_NUMBER(str) == false) {
                    errorCode = "CKE0002";
                    return false;
                }

                break;
            case 4:		// 半角英字タイプ
                if (WedgeLibrary.typeCheck_ALPHABET(str) == false) {
                    errorCode = "CKE0003";
                    return false;
                }

                break;
            case 5:		// 日付時刻タイプ
                if (WedgeLibrary.typeCheck_DATETIME(str) == false) {
                    errorCode = "CKE0004";
                    return false;
                }

                break;
            case 6:		// 日付タイプ
                if (WedgeLibrary.typeCheck_DATE(str) == false) {
                    errorCode = "CKE0005";
                    return false;
                }

                break;
            case 7:		// 時刻タイプ
                if (WedgeLibrary.typeCheck_TIME(str) == false) {
                    errorCode = "CKE0006";
                    return false;
                }

                break;
            case 2:		// 半角英数字タイプ
                if (WedgeLibrary.typeCheck_ALPHABET_NUMBER(str) == false) {
                    errorCode = "CKE0013";
                    return false;
                }

                break;
            case 10:		// 正整数タイプ
                if (WedgeLibrary.typeCheck_POSITIVE_NUMBER(str) == false) {
                    errorCode = "CKE0014";
                    return false;
                }

                break;
            case 12:		// 半角カナ
                if (WedgeLibrary.typeCheck_HALF_KANA(str) == false) {
                    errorCode = "CKE0016";
                    return false;
                }

                break;
            default:
                break;
        }

        return true;
    }

    /**
     * 半角文字と全角文字が混在していないかチェックを行います。<br>
     * チェック妥当なら true を返します。<br>
     * @param type 文字型
     * @param str チェック対象の文字列
     * @return true:妥当、false:不当
     */
    protected boolean checkHalfLength(int type,String str) {
        StringBuffer tmpBuffer = new StringBuffer();
        // 1バイトのみのタイプ
        switch (type) {
            // Types 1, 8, 11 and 13 are exempt from the single-byte rule, so double-byte text is
            // allowed in them.
            case 1:
            case 8:
            case 11:
            case 13:
                return true;
            default:
                break;
        }

        // Every other type is rejected here if any character takes two SJIS bytes.
        if (checkHalfFont(str) == false) {
            errorCode = "CKE0015";
            return false;
        }

        return true;
    }

    /**
     *
     * 文字数のバイト数まで判断します。<br>
     * チェック妥当なら true を返します。<br>
     * @param str チェック対象の文字列
     * @param length 文字列長
     * @param scale 少数部長さ
     * @param isFix true の場合、長さとの一致性をチェックします。
     * @param type 文字型
     * @return true:妥当、false:不当
     */
    protected boolean checkLength(String str,
                                  int length,
                                  int scale,
                                  boolean isFix,
                                  int type) {

        // Type 1 counts SJIS bytes, so a full-width character counts 2; type 3 counts integer and
        // fraction digits apart; all other types count chars.
        switch (type) {
            case 1:	// 半角出力で換算
                return checkByteLength(str,length,isFix);
            case 3:
                return checkNumberLength(str, length, scale, isFix,type);
            default:
                break;
        }

        return checkLength(str,length,isFix);
    }

    /**
     * 文字数の長さのみ調べます。<br>
     * チェック妥当なら true を返します。<br>
     * @param str チェック対象の文字列
     * @param length 文字列長
     * @param isFix true の場合、長さとの一致性をチェックします。
     * @return true:妥当、false:不当
     */
    private boolean checkLength(String str,
                                int length,
                                boolean isFix) {
        // fix長チェック(可変長はfix=falseとする）
        if (isFix == true) {
            // A fixed length must match exactly; for example, length 3 accepts "aba" but not "ab".
            if (str.length() != length) {
                // CKE0008
                messages[1] = String.valueOf(length);
                errorCode = "CKE0008";

                return false;
            }
        } else {
            if (str.length() > length) {
                // CKE0007
                messages[1] = String.valueOf(length);
                errorCode = "CKE0007";

                return false;
            }
        }

        return true;
    }

    /**
     * フォントを全て半角換算してチェックします。<br>
     * チェック妥当なら true を返します。<br>
     * @param str チェック対象の文字列
     * @param length 文字列長
     * @param isFix true の場合、長さとの一致性をチェックします。
     * @return true:妥当、false:不当
     */
    private boolean checkByteLength(String str,int length,boolean isFix) {
        try {
            // fix長チェック(可変長はfix=falseとする）
            if (isFix == true) {
                // Counts SJIS bytes: "あa" is 3 bytes, so it fails a fixed length of 2.
                if (getBytes(str).length != length) {
                    // CKE0008
                    messages[1] = String.valueOf(length);
                    errorCode = "CKE0008";
                    return false;
                }
            } else {
                if (getBytes(str).length > length) {
                    // CKE0007
                    messages[1] = String.valueOf(length);
                    errorCode = "CKE0007";
                    return false;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();

            // Any encoding failure is reported as invalid without setting an error code.
            return false;
        }

        return true;
    }

    /**
     * 文字数の長さのみ調べます。 特殊:小数の精度も考慮します。<br>
     * windowsの整数型などと等しい範囲をしていすることが出来ます。<br>
     * チェック妥当なら true を返します。<br>
     * @param str チェック対象の文字列
     * @param length 文字列長
     * @param scale 少数部長さ
     * @param isFix true の場合、長さとの一致性をチェックします。
     * @return true:妥当、false:不当
     */
    private boolean checkNumberLength(String str,
                                      int length,
                                      int scale,
                                      boolean isFix,
                                      int type) {
        try {
            byte[] temp = getBytes(str);
            int all_len = temp.length;
            int other_len = length;
            int scale_len = 0;
            int decimal_len = all_len;
            int c = 0;

            // 小数点の箇所を調べる
            for (int i = temp.length - 1;i >= 0;i--) {
                if (temp[i] == '.') {
                    // 小数点
                    scale_len = c;
                    break;
                }
                c++;
            }

            // A trailing '.' gives scale_len 0; the point itself is then dropped from the integer
            // digit count, so "12." counts 2 digits.
            if (scale_len > 0) {
                // 小数点あり
                decimal_len = decimal_len - (scale_len + 1);
            } else {
                // 小数点なし
                if (temp[temp.length - 1] == '.') {
                    // １桁小さく
                    decimal_len--;
                }
            }

            // A leading sign is not a digit, so "-12.3" counts 2 integer digits; the first
            // character is read here, so str must not be empty.
            if ((str.substring(0, 1).equals("-") == true) || (str.substring(0, 1).equals("+") == true)) {
                decimal_len--;
            }

            // 他の精度をオーバーしている
            if (other_len < decimal_len) {
                // CKE0007
                messages[1] = "(" + length + "," + scale + ")";
                errorCode = "CKE0007";
                return false;
            }

            // 小数精度をオーバー
            if (scale < scale_len) {
                // CKE0007
                messages[1] = "(" + length + "," + scale + ")";
                errorCode = "CKE0007";
                return false;
            }

            // 全桁一致チェック
            if (isFix == true) {
                // The fixed check compares total digits only, so with (3,2) the value "1234.5"
                // passes, since 4 + 1 = 3 + 2.
                if ((decimal_len + scale_len) != (length + scale)) {
                    // CKE0008
                    messages[1] = "(" + length + "," + scale + ")";
                    errorCode = "CKE0008";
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
     * 列挙チェックを行います。<br>
     * チェック妥当なら true を返します、
     * @param str チェック対象の文字列
     * @param enumeration 列挙用文字列配列
     * @return true:妥当、false:不当
     */
    protected boolean checkEnum(String str,String[] enumeration) {
        // No list, or an empty list, means any value is allowed.
        if ((enumeration == null) || (enumeration.length == 0)) {
            return true;
        }

        for (int i = 0;i < enumeration.length;i++) {
            if (str.equals(enumeration[i])) {
                return true;
            }
        }

        return false;
    }

    /**
     * 最小値チェック
     * @param str チェック対象の文字列
     * @param minimum 最小値文字列
     * @return true:妥当、false:不当
     */
    protected boolean checkMinimum(String str,String minimum) {
        // An empty minimum means no lower bound; minimum itself must not be null.
        if (minimum.length() == 0) {
            return true;
        }

        messages[1] = minimum;

        try {
            // The comparison is numeric when both strings parse as BigDecimal, so "10" is above
            // "9".
            if ((new BigDecimal(str)).compareTo(new BigDecimal(minimum)) == -1)
            {
                return false;
            }

            return true;
        } catch (Exception ex) {}

        // If either string is not a number, they are compared as text ignoring case, so "10" is
        // below "9".
        if (str.compareToIgnoreCase(minimum) >= 0) {
            return true;
        }

        return false;
    }

    /**
     * 最大値チェック
     * @param str チェック対象の文字列
     * @param maximum　最大値文字列
     * @return true:妥当、false:不当
     */
    protected boolean checkMaximum(String str,String maximum) {
        // An empty maximum means no upper bound; maximum must not be null.
        if (maximum.length() == 0) {
            return true;
        }

        messages[1] = maximum;

        try {
            // The comparison is numeric when both strings parse, so "1.50" equals "1.5" and
            // passes.
            if ((new BigDecimal(str)).compareTo(new BigDecimal(maximum)) == 1)
            {
                return false;
            }

            return true;
        } catch (Exception ex) {}

        // If either string is not a number, they are compared as text ignoring case.
        if (str.compareToIgnoreCase(maximum) <= 0) {
            return true;
        }

        return false;
    }

    /**
     * 文字列すべてが半角かチェックします。<br>
     * SJISのバイト数==str.lengthならtrue<br>
     * @param str チェック対象の文字列
     * @return boolean チェック結果
     */
    private boolean checkHalfFont(String str) {
        // Half-width means one SJIS byte per char, so any double-byte character makes the byte
        // count exceed the length.
        if (getBytes(str).length == str.length()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * バイナリーデータか確認します。<br>
     * バイナリーの場合はtrueを戻します。<br>
     * @param fontType フォントタイプ
     * @return boolean
     */
    private boolean isBinary(int fontType) {
        switch (fontType) {
            case 8:
                return true;
            default:
                break;
        }

        return false;
    }

    /**
     * エラーメッセージを取得します<br>
     * @return エラーメッセージ
     */
    public String getErrorMessage() {
        StringBuffer errorMessage = new StringBuffer();
        // Uses the code and arguments from the most recent check; errorCode is empty after a
        // passing check.
        errorMessage.append(WedgeMessage.getErrorMessage(errorCode,messages));
        return errorMessage.toString();
    }

    /**
     * DataInterfaceデータを設定します。<br>
     * @param data 項目情報
     */
    public void setData(DataInterface data) {
        this.data = data;
    }

    /**
     * エラーコードを取得します。<br>
     * @return エラーコード
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * エラーインデックスを取得します。<br>
     * @return int エラーインデックス
     */
    public int getErrorIndex() {
        return errorIndex;
    }

    /**
     * 文字列を SJIS のバイト配列で取得します。<br>
     * @param str 対象文字列
     * @return バイト配列
     */
    private byte[] getBytes(String str) {
        try {
            return str.getBytes("SJIS");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // If SJIS is not available, this falls back to the platform default encoding, and byte
        // counts then follow that encoding.
        return str.getBytes();
    }
}
