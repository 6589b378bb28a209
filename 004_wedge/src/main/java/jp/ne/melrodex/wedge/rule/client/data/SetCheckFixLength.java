/*
 * Sets the fix flag on the data of each output item via loopOutRecord; the flag becomes false only
 * when the rule parameter reads false, ignoring case, and true for any other value.
 */
package jp.ne.melrodex.wedge.rule.client.data;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class SetCheckFixLength extends AbstractBusinessRule {

	public int execute() {
		
		return loopOutRecord();
	}

	public int getIOParameter() {
		
		return 1;

	}

	protected int loopOutRecordSub(DataInterface item, int index) {

		if (this.getRuleParameter().equalsIgnoreCase("false")) {
			((Item)item).getData().setFix(false);

		} else {
			((Item)item).getData().setFix(true);
			
		}
	
		return 1;
	}

	public void exit() {

	}

}
