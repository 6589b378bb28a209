/*
 * Opens the add dialog of the controller for the table in the first in item. Unlike the row copy,
 * move and delete rules, it runs whether or not a row is selected.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.table;

import javax.swing.JComponent;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTableControler;
import jp.ne.melrodex.wedge.run.client.data.Item;

public class V10xTableRowAddition
								extends	AbstractClient{

//	===============================================================	field
	DefaultTable	table = null;

//	===============================================================	method
	public	int		getIOParameter(){
		
		// A missing in item or a component that is not a DefaultTable returns -2 and does not
		// assign the table field.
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
		DefaultTableControler	controler = (DefaultTableControler)table.getControler();
		controler.showAddDialog();
		return	1;
	}
	
	public	void	exit(){
		table	= null;
	}
}
