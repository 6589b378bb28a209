/*
 * Mirror of the matching variant: getIOParameter caches input 0 as the key and all outputs, and
 * must run before execute. It accepts only one more input than output. execute copies row i of
 * inputs 1..n into outputs 0..n-1 wherever input 1's value differs from the key's converted value
 * at that row. Outputs are cleared first, and 6 is returned when every row matched.
 */
package jp.ne.melrodex.wedge.rule.common.value;

import java.util.Vector;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 設計書 【入力】
 *   ・key
 *   ・値１
 *      …
 *      …
 *   ・値n
 *   【パラメータ】
 *  
 *  【出力】
 *   ・値１’
 *      …
 *   ・値n’
 */

public class IfUnMatchItemThenCopyValue extends AbstractBusinessRule {
	

	DataInterface inItem0 = null;
	DataInterface [] outItems = null;
	
	public void exit() {
		inItem0 = null;
		outItems = null;
	}

	public int getIOParameter() {
		
		inItem0 = getInRecord(0);
		if (inItem0 == null) return 2;
		
		int outSize = ((Vector) getOutRecord()).size();
		outItems  = new DataInterface[outSize];
		for(int i =0; i < outSize; i++) {
			outItems[i] = getOutRecord(i);
		}
		
		// Input 0 is the key and the rest map one-to-one to outputs.
		if (((Vector) getInRecord()).size() == outSize + 1) {
			return 1;
		}
		
		return 2;
	}


	public int execute() {
		int RC = 1;

		int outSize = ((Vector) getOutRecord()).size();
		// The row count is taken from input 1; later inputs must be at least as long.
		int sorceCount = getInRecord(1).getSize();
		String [][]  values = new  String [outSize][sorceCount];
		
		for(int i =0; i < outSize; i++) {
			values[i] = RuleLibrary.getItemToStringArray(getInRecord(i+1));
		}

		for(int i =0; i < outSize; i++) {
			outItems[i].clear();
		}
		DataInterface outItem1 = null; 
		DataInterface outItem2 = null;
		String compValue = null;
		
		for(int i =0; i < sorceCount; i++) {
			compValue = values[0][i];

			// Example: key [A,B], input 1 [A,C] keeps only the second row, C.
			if (! compValue.equals(RuleLibrary.convertGetValue(inItem0, i))) {
				for(int j =0; j < outSize; j++) {
					outItems[j].addValue(values[j][i]);
				}
			}
		}
		
		// A result of 6 means no row differed from the key.
		if (outItems[0].getSize() == 0) {
			RC = 6;
		}
		
		return RC;
	}
}
