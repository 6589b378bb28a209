/*
 * Opens the method dialog of the table's controller for the table in the first in item, but only
 * while a row is selected. getIOParameter checks and stores the table, and execute uses it.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.table;

import javax.swing.JComponent;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTableControler;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * <BR>
 * Function Name  : コントロールダイアログ表示<BR>
 * Comment        : Tableのコントロールダイアログを表示させる<BR>
 * In Record		: 1個<BR>
 */
public class V10xShowTableRowControl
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
		// Any component other than a DefaultTable fails with -2, the same code as a missing in
		// item.
		if(component instanceof DefaultTable){
			table = (DefaultTable) component;
		}else{
			setErrorMessageMustInComp(1, "Table");
			return	-2;
		}
		return	1;
	}
	
	public	int		execute(){
		// The controller is cast to DefaultTableControler without a check, so the table must carry
		// that type.
		DefaultTableControler	controler = (DefaultTableControler) table.getControler();
		if(table.getSelectedRow() >= 0){
			controler.showMethodDialog();
		}
		return	1;
	}
	
	public	void	exit(){
		table	= null;
	}
}
