/*
 * Runs the copy operation of the controller's method dialog on the selected row of the table in
 * the first in item.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.table;

import javax.swing.JComponent;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTableControler;
import jp.ne.melrodex.wedge.run.client.data.Item;

public class V10xTableSelectedRowCopy
								extends	AbstractClient{

//	===============================================================	field
	DefaultTable	table = null;

//	===============================================================	method
	public	int		getIOParameter(){
		
		Item inItem = getInItem(0);
		if(inItem == null){
			setErrorMessageMustInRecord(1);
			return	-2;
		}
		JComponent	component = inItem.getComponent();
		if(component instanceof DefaultTable){
			table = (DefaultTable) component;
		}else{
			setErrorMessageMustInComp(1, "Table");
			return	-2;
		}
		return	1;
	}
	
	public	int		execute(){
		DefaultTableControler	controler = (DefaultTableControler) table.getControler();
		// The same row is passed as both the start and the end of the range, so exactly one row is
		// targeted.
		int	selectedRow = table.getSelectedRow();
		// A negative selected row means nothing is selected, and then nothing is copied.
		if(selectedRow >= 0){
			// "2": copy
			controler.showMethodDialogSub("2", selectedRow, selectedRow);
		}
		return	1;
	}
	
	public	void	exit(){
		table	= null;
	}
}
