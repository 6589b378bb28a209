/*
 * Works in place on each output item: execute returns whatever the output loop returns, and
 * loopOutRecordSub rewrites the item's values.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * カラムに同一データが連続している場合，2つ目からは空文字に置き換える
 *
 */
public class V10xGroupIndicate extends AbstractBusinessRule {

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface#exit()
	 */
	public void exit() {
		

	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#getIOParameter()
	 */
	public int getIOParameter() {
		return IO_LOOP;
	}
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#loopOutRecordSub(jp.ne.melrodex.wedge.run.interfaces.DataInterface, int)
	 */
	protected int loopOutRecordSub(DataInterface item, int recordCount) {
		int lineMax = item.getSize();

		// Starting from "" means a leading empty value counts as a repeat and stays empty.
		String oldString = "";

		for(int lineCount=0; lineCount<lineMax; lineCount++){

			// oldString changes only when a different value appears, so every value in a run is
			// compared with the run's first. For example, [A, A, A, B] becomes [A, "", "", B].
			if(oldString.equals(item.getValue(lineCount))){

				item.setValue("",lineCount);
			}else{
				oldString = item.getValue(lineCount);
			}
		}

			
		return RETURN_SUCCESS;
	}
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface#execute()
	 */
	public int execute() {

		return loopOutRecord();
		
	}

}
