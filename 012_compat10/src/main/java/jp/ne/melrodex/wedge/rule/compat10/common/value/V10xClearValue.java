/*
 * Empties each output item in place. execute ignores what the output loop returns and reports
 * success every time. loopOutRecordSub picks the way of emptying from the item type.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class V10xClearValue extends AbstractBusinessRule {

	/*
	 * (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#getIOParameter()
	 */
	public int getIOParameter() {
		return (IO_LOOP);
	}

	/*
	 * (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface#execute()
	 */
	public int execute() {
		loopOutRecord();
		return RETURN_SUCCESS;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#loopOutRecordSub(jp.ne.melrodex.wedge.run.interfaces.DataInterface, int)
	 */
	public int loopOutRecordSub(DataInterface item, int recordCount) {
		// Types 11 and above are emptied with clear(). Any lower type keeps its item but has its
		// single value set to null.
		if(item.getItemType() >= 11){
			item.clear();
		}else{
			item.setValue(null);
		}
		return RETURN_SUCCESS;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface#exit()
	 */
	public void exit() {
	}
}
