/*
 * Has the table's controller run showMethodDialogSub with action code "4" on the selected row.
 * getIOParameter caches the table Item and execute reads its selection.
 */
package jp.ne.melrodex.wedge.rule.client.component.table;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTableControler;
import jp.ne.melrodex.wedge.run.client.data.Item;

//*****************************************************************************
/**
 * テーブルの選択行を削除するルール
 */
public class TableSelectedRowDelete extends AbstractBusinessRule {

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
		// Nothing happens when getSelectedRow is -1. Otherwise the same row is passed as both
		// bounds, so selected row 4 sends 4 and 4.
		if (selrow >= 0) {
			controler.showMethodDialogSub("4", selrow, selrow);
		}
		return (1);
	}

	public void exit(){
		table = null;
	}


}
