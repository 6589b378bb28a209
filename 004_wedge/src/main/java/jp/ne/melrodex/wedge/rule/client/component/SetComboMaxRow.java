/*
 * Sets how many rows each out item's JComboBox shows in its drop-down, taken from the rule
 * parameter. The parameter is parsed again for every item, and Integer.parseInt throws
 * NumberFormatException when it isn't a whole number.
 */
package jp.ne.melrodex.wedge.rule.client.component;

import javax.swing.JComboBox;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * コンボボックスの最大行数を指定する。
 * RuleParameterで最大行数を指定する。
 * */
public class SetComboMaxRow extends AbstractBusinessRule {

	public int getIOParameter() {
		return 1;
	}

	public int execute() {
		return loopOutRecord();
	}

	protected int loopOutRecordSub(DataInterface out, int index) {
		JComboBox combo = (JComboBox)((Item)out).getComponent();
		combo.setMaximumRowCount(Integer.parseInt(getRuleParameter()));
		return 1;
	}

	public void exit() {
	}

}
