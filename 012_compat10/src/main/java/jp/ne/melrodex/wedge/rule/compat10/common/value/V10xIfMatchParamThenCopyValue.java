/*
 * Copies whole rows from each input to the output at the same position. A row is kept only when
 * input 0's value there passes ifCondition, which here tests equality with the rule parameter.
 * Outputs are cleared first and matching rows are appended in order. An empty output 0 afterwards
 * gives RETURN_INTERLUCK. A subclass changes the filter by overriding ifCondition alone.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class V10xIfMatchParamThenCopyValue extends AbstractBusinessRule {

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface#exit()
	 */
	public void exit() {
	
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#getIOParameter()
	 */
	public int getIOParameter() {
		return IO_LOOP;
	}
	/**
	 * Run once per row of input 0. A null value throws here, and execute turns that into
	 * RETURN_ERROR.
	 */
	public boolean ifCondition(String inString){
		if(inString.equals(getRuleParameter())){
			return true;
		}
		return false;
	}
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface#execute()
	 */
	public int execute() {
		int returnCode = RETURN_SUCCESS;
		DataInterface inItem = null;
		DataInterface outItem = null;
		DataInterface pageMarkItem = null;
		
		try{
			pageMarkItem = getInRecord(0);
			int inRecordMax = getInRecord().size();
			int outRecordMax = getOutRecord().size();
			// Input 0's size sets the row count for every input.
			int tableMax = pageMarkItem.getSize();

			if (pageMarkItem == null) {
				returnCode = RETURN_ERROR;
				return returnCode;
			}
			
			//出力レコードをクリアする
			for (int count = 0; count < outRecordMax; count++) {
				outItem = getOutRecord(count);
				outItem.clear();
			}
		
			for (int count = 0; count < tableMax; count++) {
				if(ifCondition(pageMarkItem.getValue(count))){
					// Every input is copied to the output of the same index. For example, rows [X,
					// Y, X] with parameter X copy rows 0 and 2.
					for (int count2 = 0; count2 < inRecordMax; count2++) {
						inItem = getInRecord(count2);
						outItem = getOutRecord(count2);
						outItem.addValue(inItem.getValue(count));
					} 
				}
	
			} 

			outItem = getOutRecord(0);
			if (outItem.getSize() == 0) {
				returnCode = RETURN_INTERLUCK;
			}
		}catch(Exception e){
			writeLog("Excption End", e);			
			returnCode = RETURN_ERROR;
		}finally{
			if(inItem != null){
				inItem = null;
			}
			if(outItem != null){
				outItem = null;
			}
			// A return inside finally makes this value the result even when a throwable the catch
			// does not handle was raised.
			return returnCode;
		}
	}

}
