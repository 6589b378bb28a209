/*
 * Concatenates the values of all input items, separated by the rule parameter, into the output
 * item. For a group output (type 11 or higher), one row is built per index up to the longest group
 * input. Shorter groups contribute "" and single items repeat their one value on every row. For a
 * single output, one joined row is built. When the output is itself one of the inputs, rows are
 * overwritten in place instead of being cleared and appended.
 */
package jp.ne.melrodex.wedge.rule.common.value;

import java.util.Vector;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 設計書 【入力】
 *    ・値
 *   【パラメータ】
 *    ・連結文字列
 *  
 *  【出力】
 *   ・値
 */

public class Join extends AbstractBusinessRule {
    

	DataInterface inItem = null;
	DataInterface outItem = null;
	
	public void exit() {
	}
	
	public int getIOParameter() {	
		
		outItem = getOutRecord(0);
		if (outItem == null) return 2;	
		
		return 1;
	}
	
	public int execute() {

		boolean isOutInInput = false;
		int rowNum = 0;

        int rowSize = 0;
        // Despite its name, outSize holds the number of input items.
        int outSize = ((Vector) getInRecord()).size();

        // 項目タイプ11以上はグループ項目（複数行）
        if (outItem.getItemType() >= 11) {
            for(int i = 0; i < outSize; i++) {
            	inItem = getInRecord(i);
                if (inItem.getItemType() >= 11) {
                    if (inItem.getSize() > rowSize) rowSize = inItem.getSize();
                } else if (rowSize < 1 ){
                	rowSize = 1;
                }
                // The identity check detects that the output is also being read as an input.
                if (inItem == outItem) {
                	isOutInInput  = true;
                }
            }
        } else {
        	rowSize = 1;
        	// A single output is always written with setValue, so it is treated like the in-place
        	// case.
        	isOutInInput = true;
        }

		// Clearing is skipped when the output is also an input, since that would wipe values still
		// to be read.
		if (isOutInInput == false) {
			outItem.clear();
		}

		String RuleParameter = null;
		String value = null;
		StringBuffer buff = new StringBuffer();
		for(int i = 0; i < rowSize; i++) {
            for(int j= 0; j < outSize; j++) {
				inItem = getInRecord(j);
                if (inItem.getItemType() >= 11) {
                    if (i < inItem.getSize()) {
						value = inItem.getValue(i);
					} else {
						value = "";
					}
				} else {
					value = inItem.getValue();
				}
				if (value == null ) value = "";

                // The separator goes only between values. Example: group inputs [a,b] and single x
                // with "-" give "a-x" and "b-x".
                if (j == 0) {
					buff.append(value);
				} else {
					buff.append(getRuleParameter());
					buff.append(value);
				}
			}

			// 出力先に同じ項目があるならば追加しない
			if (isOutInInput == false) {
				outItem.addValue(buff.toString());
			} else if (outItem.getItemType() >= 11) {
				outItem.setValue(buff.toString(),i);
			} else {
				outItem.setValue(buff.toString());
			}
			// The buffer is reset so each row starts empty.
			buff.delete(0, buff.length());
		}//next

		return 1;
	}

}
