package jp.ne.melrodex.wedge.run.interfaces;

import java.util.ResourceBundle;

import jp.ne.melrodex.wedge.pub.data.check.CheckResult;

/**
 * The ERRORCODE constants are keys looked up in the ResourceBundle set through setResourceBundle,
 * not message text. They are not final, so any code can reassign them at run time; changing a
 * value breaks the lookup unless the bundle has a matching key.
 */
public interface CheckLibraryInterface {
    
    // 必須チェック エラーメッセージ 資源キー
    public static String ERRORCODE_OMIT = "CKE0009";

    // 列挙チェック エラーメッセージ 資源キー
    public static String ERRORCODE_ENUM = "CKE0010";

    // 数値チェック最小値エラーメッセージ 資源キー
    public static String ERRORCODE_MINIMUM = "CKE0011";

    // 数値チェック最大値エラーメッセージ 資源キー
    public static String ERRORCODE_MAXIMUM = "CKE0012";

    // 半角文字チェック エラーメッセージ 資源キー
    public static String ERRORCODE_HALF_FONT = "CKE0015";

    // 文字数固定チェック エラーメッセージ 資源キー
    public static String ERRORCODE_FIX  = "CKE0008";

    // 文字数チェック エラーメッセージ 資源キー
    public static String ERRORCODE_LENGTH = "CKE0007";
    
    // 小数点桁チェック エラーメッセージ 資源キー
    public static String ERRORCODE_NUMBER_PILIOD = "CKE0017";
    
    // 文字長チェック（小数点桁含む）用エラーメッセージ 資源キー
    public static String ERRORCODE_LENGTH_NUMBER = "CKE0019";
    
    // 文字固定チェック（小数点桁含む）用エラーメッセージ 資源キー
    public static String ERRORCODE_FIX_NUMBER  = "CKE0020";
    
    // 「コード」型 エラーメッセージ 資源キー
    public static String ERRORCODE_TYPE_CODE = "CKE0001";

    // 「数字」型 エラーメッセージ 資源キー
    public static String ERRORCODE_TYPE_NUMBER = "CKE0002";

    // 「英字」型 エラーメッセージ 資源キー
    public static String ERRORCODE_TYPE_ALPHABET = "CKE0003";

    // 英数字型チェック エラーメッセージ 資源キー
    public static String ERRORCODE_ALPHABET_TYPE_NUMBER = "CKE0013";
    
    // 正数型チェック エラーメッセージ 資源キー
    public static String ERRORCODE_POSITIVE_TYPE_NUMBER = "CKE0014";
    
    // 半角カナ型チェック エラーメッセージ 資源キー
    public static String ERRORCODE_TYPE_HALF_KANA = "CKE0016";

    // 「日時」型 エラーメッセージ 資源キー
    public static String ERRORCODE_TYPE_DATE_TIME = "CKE0004";

    // 「日付」型 エラーメッセージ 資源キー
    public static String ERRORCODE_TYPE_DATE = "CKE0005";

    // 全角英数記号型チェック エラーメッセージ 資源キー
    public static String ERRORCODE_TYPE_FULL_ALPHABET_NUMBER = "CKE0018";
    
    // 「時刻」型 エラーメッセージ 資源キー
    public static String ERRORCODE_TYPE_TIME = "CKE0006";

    /**
     * チェック担当機能
     */
    public CheckResult check(String text,
        int maxByteLength, boolean isOmit, String[] enumList,
        int minimum, int maximum, boolean isHalfFont, boolean isFix,
        String type, String customName);

    /**
     * 挿入可能かどうかをチェックする
     */
    public CheckResult isInsertOk(String columnName, String text,
        int maxByteLength, int valueMinimum, int valueMaximum,int type);

    /**
     * （ResourceBundleから引くための）文字セットを設定
     */
    public void setCharSet(String strCharSet);

    /**
     * （ResourceBundleから引くための）文字セットを取り出す
     */
    public String getCharSet();

    /**
     * 資源を取り出すのに使用する ResourceBundle をセットする
     */
    public void setResourceBundle(ResourceBundle resBundle);

    /**
     * 資源セット ResourceBundleを取り出す
     */
    public ResourceBundle getResourceBundle();
}
