/*
 * Replaces a fixed set of full-width symbols in each input value with other Unicode characters and
 * writes the results to the paired output item. KanjiConvertExecute scans the characters one by
 * one, so each mapped character becomes exactly one other character and the length never changes.
 * Null values are passed through as null. Output items of type 1 use setValue, others use
 * addValue.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.convert;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 漢字統一変換
 */
public class V10xKanjiConvert extends AbstractBusinessRule {
    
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
        // Values are copied before out.clear(), so clearing the output cannot lose input that
        // shares the same data.
        String[] buff = new String[size];
        for(int ii = 0; ii < size; ii++) {
            buff[ii] = in.getValue(ii);
        }
        
        out.clear();
        
        for(int ii = 0; ii < size; ii++) {
            if (resultType == 1) {
                out.setValue(KanjiConvertExecute(buff[ii]));
            } else {
                out.addValue(KanjiConvertExecute(buff[ii]));
            }
        }
        return 1;
    }

    /**
     * 漢字統一処理
     * 
     * @param value 入力パターン
     * @return 変換パターン
     */
    private String KanjiConvertExecute(String value) {
        
        if ( value == null){
            return null;
        }
        
        char[] cstr = value.toCharArray();

        for ( int ii = 0; ii < cstr.length; ii++) {
            // Only the five cases below are changed. For example, U+FF0D full-width hyphen-minus
            // becomes U+2212 minus sign; every other character, including the replacement
            // characters, is left as is.
            switch (cstr[ii]){
            case '\uff0d':  //－全角マイナス
                cstr[ii] = '\u2212'; //−
                break;
            case '\u2225':  //∥平行記号
                cstr[ii] = '\u2016'; //‖
                break;
            case '\uffe0':  //￠CENT記号
                cstr[ii] = '\u00a2'; //¢
                break;
            case '\uffe1':  //￡POUND記号
                cstr[ii] = '\u00a3'; //£
                break;
            case '\uffe2':  //￢NOT記号
                cstr[ii] = '\u00ac'; //¬
                break;
            default:
            }
        }
        
        return new String(cstr);
    }
}
