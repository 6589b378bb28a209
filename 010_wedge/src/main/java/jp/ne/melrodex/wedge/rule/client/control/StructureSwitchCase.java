/*
 * Picks one output item by the index held in the first input item, and runs that item's
 * after-executions through ExecutionExecuter. Results 3 and 8 count as success. getIOParameter
 * must run first to capture the input item.
 */
package jp.ne.melrodex.wedge.rule.client.control;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.executer.ExecutionExecuter;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class StructureSwitchCase extends AbstractClient {

	private DataInterface inItem = null;

	public int getIOParameter(){
		if(getInRecordCount() < 1) return -2; //レコード数のエラー
		inItem = getInRecord(0);
		if(inItem.getItemType() != 1) return -5;
		return 1;
	}

	public int execute(){
		int idx = -1;
		String tmp = inItem.getString();
		// For example, "2" with three output records runs the third item. "3", or an empty or null
		// value, throws IllegalArgumentException. Non-numeric text fails in parseInt.
		if(tmp != null && tmp.length() != 0) idx = Integer.parseInt(tmp);

		if(idx == -1 || idx >= getOutRecordCount()) throw new IllegalArgumentException();

		Item item = getOutItem(idx);
		return _execute(item);
	}

	private int _execute(Item item){
		int ret = ExecutionExecuter.runExecutions(item.getAfterExecutions(), getManager());
		// Codes 3 and 8 end only the executions of this one item, so they are reported to the
		// caller as success.
		if(ret == 3 || ret == 8)
			ret = 1;
		return ret;
	}

	public void exit(){
		inItem = null;
	}

}
