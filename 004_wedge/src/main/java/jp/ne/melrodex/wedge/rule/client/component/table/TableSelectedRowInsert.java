/*
 * Has the table's controller run showMethodDialogSub with action code "1" at the selected row.
 * getIOParameter caches the table Item.
 */
package jp.ne.melrodex.wedge.rule.client.component.table;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTableControler;
import jp.ne.melrodex.wedge.run.client.data.Item;

//*****************************************************************************
/**
 * テーブルの選択行に行を挿入するルール
 */
public class TableSelectedRowInsert extends AbstractBusinessRule {

	Item table = null;


	public int getIOParameter(){

		table = (Item)getInRecord(0);
		if(table==null){
			return (2);
		}

		return (1);

	}

	public int execute (){
		DefaultTableControler controler = (DefaultTableControler)((DefaultTable)table.getComponent()).getControler();
		int selrow = ((DefaultTable)table.getComponent()).getSelectedRow();
		// Unlike copy, move and delete, this still runs with nothing selected. Row -1 is replaced
		// by 0, so the action targets the first row.
		if (selrow < 0) {
			selrow = 0;
		}
		controler.showMethodDialogSub("1", selrow, selrow);
		return (1);
	}

	public void exit(){
		table = null;
	}


}
