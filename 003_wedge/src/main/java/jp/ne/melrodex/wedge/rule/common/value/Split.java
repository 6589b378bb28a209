package jp.ne.melrodex.wedge.rule.common.value;

import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 設計書
 * 【入力】RuleParameterで指定された文字で区切られた値
 *  【パラメータ】
 *   ・区切り文字
 * 　【出力】
 *   ・項目
 *   ・項目
 *   ・・
 *   
 *  【説明】
 *    入力項目の各行の値をRuleParameterで分割し、outRecの各項目に値を設定する。
 *    
 *  【制約】
 *    inRecは必ず1項目
 */
public class Split extends AbstractBusinessRule {


	/**
	 * Input item cached by getIOParameter, which must therefore run before execute.
	 */
	private DataInterface inItem =null;
	private DataInterface outItem =null;
	/**
	 * Pieces of the current input row, handed to loopOutRecordSub through this field.
	 */
	private String [] splitStr;


	public void exit() {
	}

	public int getIOParameter() {
		inItem = getInRecord(0);
		if (inItem == null) return 2;

		return 1;
	}


	/**
	 * Splits each row of input 0 on the rule parameter and spreads the pieces across the outputs,
	 * piece k going to output k. Outputs are cleared once, then loopOutRecord runs once per input
	 * row. Group outputs gain a row each pass; single outputs are overwritten, so only the last
	 * row's piece remains.
	 */
	public int execute() {
		
		int count = ((Vector) getOutRecord()).size();
		
		for (int i = 0; i < count; i++) {
			getOutRecord(i).clear();
		}
		
		int valuesSize =  inItem.getSize();
		
		for(int i = 0; i < valuesSize; i++ ){
			// Example: rows "a:b" and "c" with ":" give output 0 [a,c] and output 1 [b,null].
			splitStr = WedgeLibrary.strToken(inItem.getValue(i),  getRuleParameter());
			
			loopOutRecord();
		}
		
		return 1;
	}


	/**
	 * loopOutRecordのサブメソッド
	 * OUTレコードに分割した値を入れる処理
	 * 
	 * @param out outレコードのini番目の要素。
	 * @param ini 何番目の要素かを示す引数。
	 * @return 1
	 * 
	 */
	protected int  loopOutRecordSub(DataInterface out, int ini){
		
		String val = null;
		
		// Outputs beyond the piece count get null, which keeps group outputs aligned row for row.
		if (splitStr == null || splitStr.length <= ini) {
            val = null;
        } else {
            val = splitStr[ini];
        }

		if (out.getItemType()  >= 11) {
        	out.addValue(val);
		} else {
			out.setValue(val);
		}


		return 1;
	}

}
