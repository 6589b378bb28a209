/*
 * Sets the selected index on each output component: a DefaultTable row or a DefaultComboBox item.
 * The default index comes from the first input record, or from the rule parameter if there is
 * none. Input record i, when present, overrides it for output i.
 */
package jp.ne.melrodex.wedge.rule.client.component.table;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.component.combobox.DefaultComboBox;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class SetSelectedIndex extends AbstractBusinessRule {

	Item componentItem = null;
	DataInterface selIndexData = null;

	int selIndex = 0;


	public int getIOParameter(){

		// A missing input record is allowed here. The rule parameter is then used as the index.
		selIndexData = getInRecord(0);

		return (1);

	}

	public int execute (){

		// The index is parsed here rather than in getIOParameter, so a non-numeric value throws
		// NumberFormatException during execute.
		if (selIndexData == null) {
			selIndex = Integer.parseInt(getRuleParameter());
		} else {
			selIndex = Integer.parseInt(selIndexData.getValue());
		}

		loopOutRecord();
		return (1);
	}

	public int loopOutRecordSub(DataInterface outRecordObj, int executionIndex){

		componentItem = (Item) outRecordObj;

		int index = 0;
        // This local hides the field. For executionIndex 0 it reads the same record as the field.
        // Output 2 with no third input record falls back to selIndex.
        DataInterface selIndexData = getInRecord(executionIndex);

		if (selIndexData != null) {
			index = Integer.parseInt(selIndexData.getValue());
		} else {
			index = selIndex;
		}

		// Components of any other type are left unchanged.
		if (componentItem.getComponent() instanceof DefaultTable) {
			((DefaultTable)componentItem.getComponent()).setSelectionRow(index);
		} else if (componentItem.getComponent() instanceof DefaultComboBox) {
			((DefaultComboBox)componentItem.getComponent()).setSelectedIndex(index);
		}

		return (1);

	}

	public void exit(){
		selIndex = 0;
		selIndexData = null;
		componentItem = null;
	}


}
