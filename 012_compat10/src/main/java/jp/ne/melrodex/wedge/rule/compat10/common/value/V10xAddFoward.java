/*
 * Puts the rule parameter in front of every value of an item. execute chooses the loop by whether
 * input 0 exists: without it, the output-only hook loopOutRecordSub passes the same item as both
 * source and target to loopInOutRecordSub, so values change in place. Item type 1 is treated as
 * one value, with null read as empty, so a parameter "A-" and value "12" give "A-12". Any other
 * type is rewritten value by value through indexes.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class V10xAddFoward extends AbstractBusinessRule {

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
		return (IO_LOOP);
	}

	/*
	 * (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface#execute()
	 */
	public int execute() {

		if (getInRecord(0) == null)
			return loopOutRecord();

		return loopInOutRecord();

	}

	/*
	 * (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#loopInOutRecordSub(jp.ne.melrodex.wedge.run.interfaces.DataInterface, jp.ne.melrodex.wedge.run.interfaces.DataInterface, int)
	 */
	protected int loopInOutRecordSub(
			DataInterface inItem,
			DataInterface outItem,
			int recordCount) {
		int lineMax = inItem.getSize();
		if (inItem.getItemType() == 1) {
			String in = inItem.getValue();
			if (in == null)
				in = "";
			outItem.setValue(getRuleParameter() + in);
		} else {

			// Every value is read out before outItem.clear(). In the in-place case inItem and
			// outItem are one object, so clearing first would lose the values still to be
			// prefixed.
			String[] buffer = new String[lineMax];
			for (int i = 0; i < lineMax; i++) {
				buffer[i] = inItem.getValue(i);
			}
			
			outItem.clear();
			for (int i = 0; i < lineMax; i++) {
				outItem.addValue(getRuleParameter() + buffer[i]);
			}
		}
		return RETURN_SUCCESS;
	}
	protected int loopOutRecordSub(
		DataInterface item,
		int recordCount){
		return loopInOutRecordSub(item, item, recordCount);
		
	}
}
