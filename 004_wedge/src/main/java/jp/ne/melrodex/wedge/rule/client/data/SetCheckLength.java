/*
 * Sets the length on the data of each output item to the rule parameter parsed as an integer; a
 * non-numeric parameter makes parseInt throw NumberFormatException inside the per-item callback.
 */
package jp.ne.melrodex.wedge.rule.client.data;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class SetCheckLength extends AbstractBusinessRule {

	public int execute() {
		
		return loopOutRecord();
	}

	public int getIOParameter() {
		
		return 1;

	}

	protected int loopOutRecordSub(DataInterface item, int index) {

		((Item)item).getData().setLength(Integer.parseInt(this.getRuleParameter()));
		
		return 1;
	}

	public void exit() {

	}

}
