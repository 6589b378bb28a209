/*
 * Keeps the first N characters of every value, with N parsed from the rule parameter on each call.
 * When input and output are different items, the output is cleared and refilled. When they are one
 * item, each value is overwritten in place. Any throwable, such as from a non-integer parameter or
 * a value shorter than N, makes loopInOutRecordSub return RETURN_ERROR.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class V10xGetNCharacterFromHead extends AbstractBusinessRule {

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

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface#execute()
	 */
	public int execute() {

		return loopInOutRecord();
	}
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#loopInOutRecordSub(jp.ne.melrodex.wedge.run.interfaces.DataInterface, jp.ne.melrodex.wedge.run.interfaces.DataInterface, int)
	 */
	protected int loopInOutRecordSub(
		DataInterface inItem,
		DataInterface outItem,
		int recordCount) {
		
		int getCharacter = 0;
		String buffer = "";
		
		try{
			getCharacter = Integer.parseInt(getRuleParameter());
			// Identity check: clearing a shared item here would erase the values still to be read.
			if(inItem != outItem){
				outItem.clear();
			}
			int tblSize = inItem.getSize();
			for(int count=0; count<tblSize; count++){
				// With parameter 3, "ABCDE" becomes "ABC". A value with fewer than 3 characters
				// makes substring throw, which ends the call with RETURN_ERROR.
				buffer = inItem.getValue(count).substring(0, getCharacter);
				if(inItem != outItem){
					outItem.addValue(buffer);
				}else{
					inItem.setValue(buffer, count);
				}
			}
		}catch(Throwable t){
			return RETURN_ERROR;
		}
		return RETURN_SUCCESS;
	}

}
