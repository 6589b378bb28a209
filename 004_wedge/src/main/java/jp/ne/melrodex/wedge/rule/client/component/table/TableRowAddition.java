/*
 * Opens the add dialog of the controller that belongs to the DefaultTable in the first input
 * record.
 */
package jp.ne.melrodex.wedge.rule.client.component.table;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTableControler;
import jp.ne.melrodex.wedge.run.client.data.Item;

public class TableRowAddition extends AbstractBusinessRule {

	Item table = null;


	public int getIOParameter(){

		table = (Item)getInRecord(0);
		if(table==null){
			return (2);
		}

		return (1);

	}

	public int execute (){
		// There is no selection check, so the dialog opens even when no row is selected or the
		// table is empty.
		DefaultTableControler controler = (DefaultTableControler)((DefaultTable)table.getComponent()).getControler();
		controler.showAddDialog();
		return (1);
	}

	public void exit(){
		table = null;
	}


}
