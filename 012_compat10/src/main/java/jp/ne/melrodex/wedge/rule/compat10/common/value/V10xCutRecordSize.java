/*
 * Shortens each output item by removing values from its end. execute parses the rule parameter as
 * the size to keep. When the parameter is not an integer, execute returns RETURN_INTERLUCK before
 * any item is touched.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class V10xCutRecordSize extends AbstractBusinessRule {

	/**
	 * Set in execute before the loop runs, so each loopOutRecordSub call sees the current
	 * parameter.
	 */
	int cutSize = 0;
	
	/*
	 * (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface#execute()
	 */
	public int execute() {
		try{
			cutSize = Integer.parseInt(getRuleParameter());
		}catch(NumberFormatException e){
			return RETURN_INTERLUCK;
		}
		loopOutRecord();
		return RETURN_SUCCESS;
	}
	/*
	 * (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#loopOutRecordSub(jp.ne.melrodex.wedge.run.interfaces.DataInterface, int)
	 */
	public int loopOutRecordSub(DataInterface item, int recordCount) {
		int dataSize = item.getSize();
		

		// The loop makes countMax + 1 removeValue calls, walking down from index dataSize. For
		// example, size 5 and cutSize 3 give countMax 2 and removals at 5, 4 and 3. When cutSize
		// is more than dataSize, countMax is negative and no call is made.
		int countMax = dataSize - cutSize;
		for(int count = 0; count <= countMax; count++){
			item.removeValue(dataSize - count);
		}
		return RETURN_SUCCESS;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface#exit()
	 */
	public void exit() {

	}
	/*
	 * (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#getIOParameter()
	 */
	public int getIOParameter() {
		return IO_LOOP;
	}
}
