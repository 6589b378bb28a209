/*
 * Converts hiragana in each input value to katakana by looking up its position in two parallel
 * character tables, then writes the results to the output record. The tables are built once per
 * instance on the first execute and reused after that. loopInOutRecordSub reads all inputs, clears
 * the output, and then sets or adds each converted value depending on the output item type.
 */
package jp.ne.melrodex.wedge.rule.common.convert;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * ひらがなをカタカナに変換する。<br>
 */
public class HiraganaToKatakana extends AbstractBusinessRule
{
    /**
     * Parallel tables: the katakana at each index is the counterpart of the hiragana at the same
     * index.
     */
    private String katakana = null;
    private String hiragana = null;

    public HiraganaToKatakana()
    {
        super();
    }

    private void createKatakanaHiragana()
    {
        StringBuffer buffer = new StringBuffer();
        // Both buffers must keep the same order and length row by row, including the voiced,
        // semi-voiced and small-kana rows; otherwise a lookup returns the wrong character.
        buffer.append("アイウエオカキクケコサシスセソタチツテトナニヌネノ");
        buffer.append("ハヒフヘホマミムメモヤユヨラリルレロワヲン");
        buffer.append("ガギグゲゴザジズゼゾダヂヅデドバビブベボパピプペポ");
        buffer.append("ァィゥェォッャュョヴ");

        StringBuffer buffer2 = new StringBuffer();
        buffer2.append("あいうえおかきくけこさしすせそたちつてとなにぬねの");
        buffer2.append("はひふへほまみむめもやゆよらりるれろわをん");
        buffer2.append("がぎぐげござじずぜぞだぢづでどばびぶべぼぱぴぷぺぽ");
        buffer2.append("ぁぃぅぇぉっゃゅょゔ");

        katakana = buffer.toString();
        hiragana = buffer2.toString();
    }

    public int getIOParameter()
    {
        return 1;
    }

    // デストラクタ
    public void exit()
    {
    }

    // 実行処理
    public int execute()
    {
        if (katakana == null || hiragana == null)
        {
            createKatakanaHiragana();
        }
        return loopInOutRecord();
    } // execute

    protected
    int loopInOutRecordSub(DataInterface indata,
    					   DataInterface outdata, int recordCount)
    {
    	String[] value;
    	int size = indata.getSize();
    	int itemType = outdata.getItemType();
    	value = new String[ size ];

    	for (int i = 0; i < size; i++) {
    		value[i] = indata.getValue(i);
    	}
    	// The inputs were copied into the array above, so clearing the output does not lose them.
    	outdata.clear();

		for (int i = 0; i < size; i++ ) {
			// 項目タイプ1は値を設定、それ以外は追加
			if (itemType == 1) {
				outdata.setValue(convert(value[i]));
			} else {
				outdata.addValue(convert(value[i]));
			}
		}

    	return 1;
    } // loopInOutRecord

    private String convert(String value)
    {
        String ret;
        char[] charArray = value.toCharArray();

        for (int i = 0, count = charArray.length; i < count; i++)
        {
            // Characters outside the table, such as kanji, the long-vowel mark or Latin letters,
            // stay as they are. For example, かなA becomes カナA.
            int pos = hiragana.indexOf(charArray[i]);
            if (pos >= 0)
            {
                charArray[i] = katakana.charAt(pos);
            }
        }

        ret = new String(charArray);

        return ret;
    }

} // HiraganaToKatakana
