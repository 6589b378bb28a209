/*
 * Converts katakana in each input value to hiragana, one character at a time. Each character is
 * looked up in a katakana string, and the character at the same position in a parallel hiragana
 * string replaces it. execute builds the two strings on first use, then delegates to the inherited
 * loopInOutRecord. The loopInOutRecordSub override fills the given output record from the given
 * input record, one converted value per input value.
 */
package jp.ne.melrodex.wedge.rule.common.convert;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class KatakanaToHiragana extends AbstractBusinessRule {
  	/**
  	 * Lookup pair: the character at index n of katakana maps to the character at index n of
  	 * hiragana, so both strings must keep the same length and order. Both stay null until execute
  	 * first runs.
  	 */
  	private String katakana = null;
    private String hiragana = null;

    //カタカナからひらがなへの対応表を作成します。
    private void createKatakanaHiragana() {
        StringBuffer strK = new StringBuffer();
        strK.append("アイウエオカキクケコサシスセソタチツテトナニヌネノ");
        strK.append("ハヒフヘホマミムメモヤユヨラリルレロワヲン");
        strK.append("ガギグゲゴザジズゼゾダヂヅデドバビブベボパピプペポ");
        strK.append("ァィゥェォッャュョヴ");

        StringBuffer strH = new StringBuffer();
        strH.append("あいうえおかきくけこさしすせそたちつてとなにぬねの");
        strH.append("はひふへほまみむめもやゆよらりるれろわをん");
        strH.append("がぎぐげござじずぜぞだぢづでどばびぶべぼぱぴぷぺぽ");
        strH.append("ぁぃぅぇぉっゃゅょぶ");

        katakana = strK.toString();
        hiragana = strH.toString();
    }

    public int getIOParameter() {
        //入力は1つ（カタカナ）
        //出力は1つ（ひらがな）
        return 1;
    }

    /**
     * <br>[機  能] 終了処理を行います。
     */
    public void exit() {}

    public int execute() {
        //カタカナ⇔ひらがな対応表を作成します。
        if (katakana == null || hiragana == null) {
        	// Built lazily, so the table exists before the first value reaches convert.
        	createKatakanaHiragana();
        }
        return loopInOutRecord();
    }

    protected int loopInOutRecordSub(DataInterface in, DataInterface out, int idx) {
        int    size = in.getSize();
        int    type = out.getItemType();
        String [] valueList = new String[size];

        //InputデータをValueListに格納します。
        for (int i = 0; i < size; i++) {
            valueList[i] = in.getValue(i);
        }
        out.clear();

        //インデックスは一致しているのでそのままValueListがデータ数となります。        
        for (int i = 0; i < size; i++) {
            // An output whose item type is 1 receives each converted value through setValue; any
            // other type has it appended with addValue.
            if ( type == 1 ) {
                out.setValue(convert(valueList[i]));
            } else {
                out.addValue(convert(valueList[i]));
            }
        }

		return 1;
    }

    //変換処理メイン
    private String convert( String str ) {
        char[] c = str.toCharArray();
        int len = c.length;
        for ( int i = 0 ; i < len ; i++ ) {
            // Characters not found in the table pass through unchanged, for example kanji, Latin
            // letters and the long-vowel mark, so カナー becomes かなー.
            int idx = katakana.indexOf(c[i]);
			if (idx >= 0) {
                c[i] = hiragana.charAt(idx);
            }
        }
        String ret = new String(c);
        return ret;
    }
}
