/*
 * Converts hiragana in each input value to katakana and writes the results to the paired output
 * item. execute builds two parallel lookup strings once. convert replaces each character found in
 * the hiragana string with the katakana character at the same index and leaves all other
 * characters unchanged. Output items of type 1 receive values through setValue, other types
 * through addValue.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.convert;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * ひらがなをカタカナに変換
 */
public class V10xHiraganaToKatakana extends AbstractBusinessRule {
    /** 変換用文字列 */
    private String katakana = null;
    private String hiragana = null;

    /**
     * カタカナ、ひらがな文字列の作成
     */
    private void createKatakanaHiragana() {
        StringBuffer temp1 = new StringBuffer();
        temp1.append("アイウエオカキクケコサシスセソタチツテトナニヌネノ");
        temp1.append("ハヒフヘホマミムメモヤユヨラリルレロワヲン");
        temp1.append("ガギグゲゴザジズゼゾダヂヅデドバビブベボパピプペポ");
        // The two strings must stay the same length and in the same order, because convert matches
        // them only by position; "か" at index 5 becomes "カ".
        temp1.append("ァィゥェォッャュョヴ");

        StringBuffer temp2 = new StringBuffer();
        temp2.append("あいうえおかきくけこさしすせそたちつてとなにぬねの");
        temp2.append("はひふへほまみむめもやゆよらりるれろわをん");
        temp2.append("がぎぐげござじずぜぞだぢづでどばびぶべぼぱぴぷぺぽ");
        temp2.append("ぁぃぅぇぉっゃゅょゔ");
        
        
        this.katakana = temp1.toString();
        this.hiragana = temp2.toString();
    }
    
    /**
     * ルールの入出力パラメータチェック
     * 
     * @return 正常:1 異常:2
     */
    public int getIOParameter() {
        return 1;
    }
    
    /**
     * デストラクタ
     */
    public void exit() {
        // ノーオペレーション
    }

    /**
     * 実行
     * 
     * @return 正常終了:1 異常終了:2 警告終了:6
     */
    public int execute() {
        
        // カタカナ、ひらがな文字列の作成
        if (this.katakana== null || hiragana== null) {
            // The strings are built only on the first call and then reused.
            this.createKatakanaHiragana();
        }

        return this.loopInOutRecord();
    }

    /**
     * 変換処理
     * 
     * @param in 変換前データ
     * @param out 変換後データの書き込み先
     * @param index 入力データのレコード番号
     * @return 処理結果
     */
    protected int loopInOutRecordSub(DataInterface in, DataInterface out, int index) {
        int size = in.getSize();
        int resultType = out.getItemType();
        String[] buff = new String[size];
        for(int ii = 0; ii < size; ii++) {
            buff[ii] = in.getValue(ii);
        }
        
        out.clear();
        
        for(int ii = 0; ii < size; ii++) {
            if (resultType == 1) {
                out.setValue(convert(buff[ii]));
            } else {
                out.addValue(convert(buff[ii]));
            }
        }
        return 1;
    }

    /**
     * ひらがなをカタカナに変換
     * 
     * @param value 入力パターン
     * @return 変換パターン
     */
    private String convert(String value) {
        char[] cstr = value.toCharArray();
        int iLength = cstr.length;
        for(int ii = 0; ii < iLength; ii++) {
            // Characters outside the list, such as Latin letters or kanji, pass through unchanged.
            int idx = this.hiragana.indexOf(cstr[ii]);
            if (idx >= 0) {
                cstr[ii] = this.katakana.charAt(idx);
            }
        }
        return new String(cstr);
    }

}
