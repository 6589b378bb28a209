/*
 * Deletes every table row whose value in the first in item is the empty string. getIOParameter
 * stores that item, and execute walks the rows and removes the ones that match.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.table;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.data.Item;

public class V10xEmptyRowThenTableRowDelete
										extends	AbstractClient{

//	===============================================================	field
	Item	tableItem = null;

//	===============================================================	method
	public	int		getIOParameter(){
		
		tableItem = getInItem(0);
		if(tableItem == null){
			setErrorMessageMustInRecord(1);
			return	-2;
		}
		return	1;
	}
	
	public	boolean	ifCondition(String value){
		if(value.equals(""))	return	true;
		else					return	false;
	}	
	
	public	int	execute(){
		if(tableItem.getComponent() instanceof DefaultTable){
			DefaultTable	table = (DefaultTable) tableItem.getComponent();
			// The loop runs from the last row down, so removing row i does not shift rows not yet
			// checked. For example, if rows 1 and 2 of 4 are empty, row 2 is removed first, then
			// row 1.
			for(int i=table.getRowCount()-1; i>=0; i--){
				if(ifCondition(tableItem.getValue(i))){
					table.getTableModel().removeRow(i);
				}
			}
		}
		return	1;
	}
	
	public	void	exit(){
		tableItem = null;
	}
}
