/*
 * Writes each in item's value into the paired out item, at the row selected in that out item's
 * table.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.table;

import javax.swing.JComponent;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * <BR>
 * Function Name  : テーブルで選択中の行にも値をセットする<BR>
 * Comment        : In Itemで渡された値をOut Itemを利用して<BR>
 * 					テーブルで選択中の行にもセットする。<BR>
 * 					In Itemの項目とOut Itemの項目は同じ数にすること。<BR>
 * In Record		: 任意個<BR>
 * Out Record		: 任意個(In Recordと同数)<BR>
 */
public class V10xSetTableSelectedValue
								extends	AbstractClient{
	
//	===============================================================	method
	public int  getIOParameter(){
		// In and out items are paired by position, so unequal counts return -4.
		if(getInRecordCount() != getOutRecordCount()){
			return  -4;
		}
		return	1;
	}

	public int	execute(){
		return	loopInOutItem();
	}

	public int	loopInOutItemSub(Item inItem, Item outItem, int outIndex){
		DefaultTable	table	= null;
		
		JComponent		comp = outItem.getComponent();
		if(comp instanceof DefaultTable){
			table = (DefaultTable) comp;
		}else{
			// Out items that are not tables are skipped with a normal result of 1.
			return 1;
		}
		
		int	selectRow = -1;
		// With no selected row nothing is written. Otherwise only that row changes; for example,
		// selection 3 sets the out item's value at index 3.
		if((selectRow = table.getSelectedRow()) == -1)	return 1;
		
		outItem.setValue(inItem.getValue(), selectRow);
    	return 1;
	}

	public void exit(){
	}
}
