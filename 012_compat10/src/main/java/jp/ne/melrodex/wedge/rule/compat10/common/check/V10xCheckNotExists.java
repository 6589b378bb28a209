package jp.ne.melrodex.wedge.rule.compat10.common.check;

/**
 * 項目未入力チェック
 */
public class V10xCheckNotExists extends V10xCheckExists {
    
    /**
     * チェック
     * 
     * @param value 入力データ
     * @return 正常終了:1 異常終了:2 警告終了:6
     */
    public int check(String value) {
        // 未入力情報の場合は正常
        if (value == null || value.length() == 0) { 
            // An empty value passes, and any content at all gives a warning.
            return 1;
        }

        return 6;
    }

}
