/*
 * Runs the delete operation of the controller's method dialog on the selected row and reports
 * whether the table item actually shrank. getIOParameter stores the item and its table, and
 * execute compares the item's size before and after the dialog.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.table;

import javax.swing.JComponent;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTableControler;
import jp.ne.melrodex.wedge.run.client.data.Item;

public class V10xTableSelectedRowDelete
								extends	AbstractClient{

//	===============================================================	field
	Item			tableItem  = null;
	DefaultTable	table      = null; 
	int 			beforeSize = -1;

//	===============================================================	method
	public	int		getIOParameter(){
		
		tableItem = getInItem(0);
		if(tableItem == null){
			setErrorMessageMustInRecord(1);
			return	-2;
		}
		JComponent	component = tableItem.getComponent();
		
		if(component instanceof DefaultTable){
			table = (DefaultTable) component;
			beforeSize = tableItem.getSize();
		}else{
			setErrorMessageMustInComp(1, "Table");
			return	-2;
		}
		return	1;
	}
	
	public	int		execute(){
		DefaultTableControler	controler = (DefaultTableControler)table.getControler();
		int	selectedRow = table.getSelectedRow();
		// With no selection the method returns 1 without opening the dialog.
		if(selectedRow >= 0){
			// If the dialog leaves the size unchanged, execute returns 6. For example, 5 rows
			// before and 5 after gives 6, while 4 after gives 1.
			int size = tableItem.getSize();
			// "4": delete
			controler.showMethodDialogSub("4", selectedRow, selectedRow);
			// nothing was deleted
			if(tableItem.getSize() == size)	return	6;
		}
		return	1;
	}
	
	public	void	exit(){
		tableItem= null;
		table  = null;
	}
}
