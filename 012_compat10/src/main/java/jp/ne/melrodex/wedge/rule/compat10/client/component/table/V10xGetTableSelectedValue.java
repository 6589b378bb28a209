/*
 * Copies each in item's value at its table's selected row into the paired out item.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.table;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.data.Item;

public class V10xGetTableSelectedValue
										extends	AbstractClient{

//	===============================================================	method
	public int  getIOParameter(){
        // Items are handled in pairs, so the two counts must match; otherwise the method returns
        // -4.
        if(getInRecord().size() != getOutRecord().size()){
        	return  -4;
        }
        return 1;
	}
	
	public int  execute(){
        return	loopInOutItem();
	}

    protected int loopInOutItemSub(Item inItem, Item outItem, int outIndex){
        // The cast is unchecked, so each in item's component must be a DefaultTable. A negative
        // selected row writes an empty string.
        int selectedRow = ((DefaultTable)inItem.getComponent()).getSelectedRow();
        if(selectedRow < 0)
        	outItem.setValue("");
        else
	        outItem.setValue(inItem.getValue(selectedRow));
	    return  1;
	}
	
	public void	exit(){
	}
}
