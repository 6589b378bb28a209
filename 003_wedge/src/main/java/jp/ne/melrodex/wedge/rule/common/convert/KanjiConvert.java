/*
 * Replaces five specific characters in each input value with other code points and writes the
 * results to the output record, setting or adding them according to the output item type.
 * KanjiConvertExecute holds the fixed mapping: the parallel-to sign becomes the double vertical
 * line, and the full-width hyphen-minus becomes the minus sign. The full-width cent, pound and not
 * signs become their Latin-1 forms.
 */
package jp.ne.melrodex.wedge.rule.common.convert;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * JISにない文字を別の文字で置き換える。<br>
 */
public class KanjiConvert extends AbstractBusinessRule
{

    public KanjiConvert()
    {
        super();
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
    	// Inputs are copied before the output is cleared, so the output can be rebuilt from them.
    	outdata.clear();

		for (int i = 0; i < size; i++ ) {
			// 項目タイプ1は値を設定、それ以外は追加
			if (itemType == 1) {
				outdata.setValue(KanjiConvertExecute(value[i]));
			} else {
				outdata.addValue(KanjiConvertExecute(value[i]));
			}
		}

    	return 1;
    } // loopInOutRecord

    private String KanjiConvertExecute(String input)
    {
        String ret = null;
        char[] input_char;

        // A null input is passed on as null, so the output receives null for it.
        if (input == null)
        {
            return null;
        }

        input_char = input.toCharArray();

        // Each character is handled on its own, and any character not listed in the switch is
        // kept, so length and positions never change. For example, １－２ becomes １−２ with only the
        // middle character replaced.
        for (int i = 0; i < input_char.length; i++)
        {
            switch (input_char[i])
            {

                case '\u2225': // ∥
                    {
                        input_char[i] = '\u2016'; // ‖
                        break;
                    }
                case '\uFF0D': // －
                    {
                        input_char[i] = '\u2212'; // −
                        break;
                    }
                case '\uFFE0': // ￠
                    {
                        input_char[i] = '\u00A2'; // ¢
                        break;
                    }
                case '\uFFE1': // ￡
                    {
                        input_char[i] = '\u00A3'; // £
                        break;
                    }
                case '\uFFE2': // ￢
                    {
                        input_char[i] = '\u00AC'; // ¬
                        break;
                    }
            }
        }
        ret = new String(input_char);

        return ret;
    }

}
