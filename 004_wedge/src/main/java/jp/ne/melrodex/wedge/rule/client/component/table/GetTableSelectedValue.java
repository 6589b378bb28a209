/*
 * Copies the value at the table's selected row from each input record into the output record at
 * the same position. loopInOutRecord pairs them and calls loopInOutRecordSub once per pair.
 */
package jp.ne.melrodex.wedge.rule.client.component.table;

import java.util.Vector;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class GetTableSelectedValue extends AbstractBusinessRule {

	public int execute (){

		return loopInOutRecord();
	}

	@Override
	protected int loopInOutRecordSub(DataInterface inObj,DataInterface outObj, int executionIndex){
		Item tableItem = (Item) inObj;
		DefaultTable table = (DefaultTable)tableItem.getComponent();
		int sel = table.getSelectedRow();

		if(sel<0){
			outObj.setValue(null);
		}else{
			outObj.setValue(inObj.getValue(sel));
		}
		return (1);
	}
	/**
	 * Inputs and outputs are matched by position, so unequal counts return 2.
	 */
	public int getIOParameter(){
		Vector<?> inRecord = getInRecord();
		Vector<?>	outRecord = getOutRecord();
		if(inRecord.size() != outRecord.size()){
			return 2;
		}else{
			return (1);
		}
	}
	public void exit(){

	}


}
