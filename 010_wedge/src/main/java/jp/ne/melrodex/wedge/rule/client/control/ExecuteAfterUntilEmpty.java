/*
 * Runs the after-executions of each output item in turn until one of them leaves the first input
 * item non-empty. execute clears that item and walks the output items. runExecutions steps through
 * one item's execution list, acting on each result code and checking the input item after every
 * step. The input item is captured by getIOParameter, so that must run before execute.
 */
package jp.ne.melrodex.wedge.rule.client.control;

import java.util.ListIterator;
import java.util.Vector;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Execution;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class ExecuteAfterUntilEmpty extends AbstractClient {
	//input item
	private DataInterface inItem = null;
	/**
	 * Returned by runExecutions when the input item has been filled. Its value is negative, so it
	 * cannot clash with the positive result codes handled there.
	 */
	private static final int NOT_EMPTY = -1;
	public int getIOParameter(){
		if(getInRecordCount() < 1) return -2; //レコード数のエラー
		inItem = getInRecord(0);
		// The first input record must have item type 1. Otherwise the rule fails with -5, and with
		// -2 if there is no input record at all.
		if(inItem.getItemType() != 1) return -5;
		return 1;
	}

	public int execute(){

		// The item is cleared first, so a non-empty value can only come from the executions run
		// below.
		inItem.setString("");
		int result = 1;
		int i=0;
		int loopcount = outputRecord.size();

		for(ListIterator it = outputRecord.listIterator();it.hasNext();){
			Item item = (Item)it.next();
			Vector executeExecutions = item.getAfterExecutions();
			try{
				result = runExecutions(executeExecutions, getManager());
				// skip and break only end the executions of one item
				if (result == 3 || result == 8){
					result = 1;
				}

				i++;
				if (result == NOT_EMPTY){
					return 1;
				}

				// A result other than 1 ends the loop early and is returned. For the last item,
				// the same result is returned by leaving the loop.
				if(i<loopcount){
					if (result != 1){
						return result;
					}
				}
			}finally{
				executeExecutions = null;
			}
		}
		return result;
	}
	
	public void exit(){
		inItem = null;
	}
	/**
	 * Runs the given executions until one of them fills the input item.
	 * @param executeExecutions Vector of Execution
	 * @param manager Manager
	 * @return result code, or NOT_EMPTY when the input item was filled
	 */
	public int runExecutions(Vector executeExecutions, Manager manager){
		//１件実行
		int count = executeExecutions.size();
		Execution exec = null;
		int result = 1;
		// Counts how many following executions are still to be passed over after a result of 3.
		int skipCount = 0;
		for(int i = 0;i< count;i++){
			manager.managers.executeIndex = i;
			manager.managers.executeExecutions = executeExecutions;

			// count is taken once before the loop, so this check guards against the list being
			// shorter than it was at the start.
			if (i < executeExecutions.size()){
				exec = (Execution)(executeExecutions.get( i ));
			}else{
				exec = null;
			}
			if (exec == null) continue;
			// A skipped execution is not run and counts as result 1.
			if (skipCount == 0)
				result = exec.execute();
			else{
				skipCount--;
				result = 1;
			}
			if (result == 1){
				if (exec.getNextItem() != null){
					// A next item with no component is reported as error SHE0002 instead of
					// receiving focus.
					if (exec.getNextItem().getComponent() == null){
						//next focus item has no component
						manager.setError("SHE0002", 3, exec.getNextItem().getPhysicalName(), "", "", new RuntimeException());
					}else{
						manager.setNextFocusItem(exec.getNextItem());
					}
				}
			}else if (result == 2
				|| result == 11 || result == 12 || result == 4){
				break;
			}else if (result == 3){
				skipCount = exec.getSkipCount();
				result = 1;
			}else if (result == 8){
				return result;
			}else if (result == 5){
				// Codes 5 and 10 close the frame, with true and false respectively. Codes 7 and 9
				// terminate the managers the same way.
				if(manager.getFrame()!=null) manager.getFrame().processWindowEvent_Closing(true);
				return result;
			}else if (result == 10){
				if(manager.getFrame()!=null) manager.getFrame().processWindowEvent_Closing(false);
				return result;
			}else if (result == 7){
				manager.managers.terminate(true);
				return result;
			}else if(result == 9){
				manager.managers.terminate(false);
				return result;
			}

			// This check runs only after executions that did not end the loop, so a filled item is
			// noticed right after the execution that filled it.
			if (!"".equals(inItem.getString())) return NOT_EMPTY;
		}
		return result;
	}
}
