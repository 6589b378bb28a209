/*
 * Writes each input record's value into the matching output record at the table's selected row.
 * The table is the Item in the first output record.
 */
package jp.ne.melrodex.wedge.rule.client.component.table;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class SetTableSelectedValue extends AbstractBusinessRule {

	Item table = null;
	int selectedRow = -1;

	public int execute (){
		selectedRow = ((DefaultTable) table.getComponent()).getSelectedRow();
		// With no selection getSelectedRow returns -1 and nothing is written. With row 2 selected,
		// each output's element at index 2 is replaced.
		if (selectedRow >= 0) {
			loopInOutRecord();
		}
		return (1);
	}

	public int loopInOutRecordSub(DataInterface inObj,DataInterface outObj, int executionIndex) {
		outObj.setValue(inObj.getValue(), selectedRow);
		return (1);
	}

	public int getIOParameter(){
		// This returns 4, not 2, when the first output record is missing.
		table = (Item)getOutRecord(0);
		if(table==null){
			return (4);
		}
		return (1);
	}

	public void exit(){
		table = null;
	}


}
