/*
 * Builds a comma-separated enumeration string and stores it on the data of every output item
 * through loopOutRecord. With no input items the rule parameter is used as it stands; otherwise
 * every value of every input item is joined in order.
 */
package jp.ne.melrodex.wedge.rule.client.data;

import java.util.Vector;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class SetCheckEnum extends AbstractBusinessRule {
	
	/**
	 * Carries the built string from execute to the per-item callback; exit sets it back to null.
	 */
	String enum_	= null;

	public int execute() {
		
		StringBuffer sb		= new StringBuffer();
		boolean notInit		= true;

		if ( ((Vector)this.getInRecord()).size() == 0 ) {
			sb.append(this.getRuleParameter());
		} else {
			
			// join all values of all input items with commas
			for (int i = 0; i < ((Vector)this.getInRecord()).size(); i++) {
				DataInterface item	= this.getInRecord(i);
								
				for ( int j = 0 ; j < item.getSize() ; j++ ) {
					// Keeps the separator off the front, e.g. items holding a,b and c give
					// "a,b,c".
					if (notInit == true) {
						sb.append(item.getValue(j));
						notInit		= false;
						
					} else {
						sb.append(",").append(item.getValue(j));
						
					}
				}
			}
		}
		
		enum_	= sb.toString();
			
		return loopOutRecord();
	}

	public int getIOParameter() {
		
		return 1;

	}

	protected int loopOutRecordSub(DataInterface item, int index) {

		((Item)item).getData().setEnum(enum_);
		
		return 1;
	}

	public void exit() {
		enum_	= null;
	}

}
