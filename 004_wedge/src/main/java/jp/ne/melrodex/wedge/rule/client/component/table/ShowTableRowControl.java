/*
 * Opens the table controller's method dialog, but only while a row of the input table is selected.
 */
package jp.ne.melrodex.wedge.rule.client.component.table;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTableControler;
import jp.ne.melrodex.wedge.run.client.data.Item;

public class ShowTableRowControl extends AbstractBusinessRule {

	Item table = null;


	public int getIOParameter(){

		table = (Item)getInRecord(0);
		if(table==null){
			return (2);
		}

		return (1);

	}

	public int execute (){
		// The input must be an Item wrapping a DefaultTable whose controller is a
		// DefaultTableControler, or these casts throw ClassCastException. When getSelectedRow is
		// -1, no dialog opens.
		DefaultTableControler controler = (DefaultTableControler)((DefaultTable)table.getComponent()).getControler();
		if (((DefaultTable)table.getComponent()).getSelectedRow() >= 0) {
			controler.showMethodDialog();
		}
		return (1);
	}

	public void exit(){
		table = null;
	}

}
