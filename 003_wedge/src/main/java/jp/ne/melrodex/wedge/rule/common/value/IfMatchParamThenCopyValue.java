/*
 * Copies selected rows from the input items to the outputs at the same index, with input 0 as the
 * key. A row is selected when ifCondition accepts the key value at that row. ifCondition is the
 * hook subclasses override; here it tests equality with the rule parameter. The outputs are
 * cleared first. The result is 1 when output 0 received rows, 6 when none did, and 2 when an
 * exception was caught and logged.
 */
package jp.ne.melrodex.wedge.rule.common.value;

import java.util.Vector;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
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

public class IfMatchParamThenCopyValue extends AbstractBusinessRule {
	
	
	public void exit() {
		
	}

	/**
	 * No I/O check here, yet execute pairs input j with output j, so there must be at least as
	 * many outputs as inputs.
	 */
	public int getIOParameter() {
		return 1;
	}

	/**
	 * 条件チェック
	 * 
	 * @param inValue
	 * @return true:OK  false:NG  
	 */
	public boolean ifCondition(String inValue) {
		
		// A null key value makes equals throw, which execute's catch turns into return code 2.
		if (inValue.equals(getRuleParameter())) {
			return true;
		}
		return false;
	}

	public int execute() {
		int RC = 1;
		
		DataInterface keyItem = null;
		DataInterface item = null;
		DataInterface outItem = null;
		String inValue = null;
		
		try {
			keyItem = getInRecord(0);
			int inSize = ((Vector) getInRecord()).size();
			int outSize = ((Vector) getOutRecord()).size();
			
			int rowSize = keyItem.getSize();
			
			if (keyItem == null)  {
				return 2;
			}

			for (int i = 0; i < outSize; i++) {
				outItem = getOutRecord(i);
				outItem.clear();
			}
	
			for(int i =0; i < rowSize; i++) {
				
				if ( ifCondition(keyItem.getValue(i)) ) {
					
					// j starts at 0, so the key column itself is copied to output 0 along with the
					// values.
					for(int j =0; j < inSize; j++) {
						
						item = getInRecord(j);
						outItem = getOutRecord(j);
						outItem.addValue(item.getValue(i));
					}
				}
			}
			
			// Output 0 always receives the key rows, so an empty output 0 means no row matched.
			outItem = getOutRecord(0);
			if (outItem.getSize() != 0) {
			
			} else {
				RC = 6;
			}
		
		} catch (Exception  e) {
		
			writeLog("Excption End", e);
			RC = 2;
		
		} finally {
			
			item = null; 
			outItem = null;
		}
		return RC;
	}
}
