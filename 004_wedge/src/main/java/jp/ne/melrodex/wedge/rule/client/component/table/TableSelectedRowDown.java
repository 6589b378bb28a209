/*
 * Moves the selected DefaultTable row one place down through the table model, then selects it in
 * its new position.
 */
package jp.ne.melrodex.wedge.rule.client.component.table;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.data.Item;

//*****************************************************************************
/**
 * 選択されたテーブルの行を下へ移動するルール
 */
public class TableSelectedRowDown extends AbstractBusinessRule {

	Item tableItem = null;


	public int getIOParameter(){

		tableItem = (Item)getInRecord(0);
		if(tableItem==null){
			return (2);
		}

		return (1);

	}

	public int execute (){

		if (tableItem.getComponent() instanceof DefaultTable) {
			DefaultTable table = (DefaultTable) tableItem.getComponent();
			int row = table.getSelectedRow();
			// This returns 6 when nothing is selected or when the selected row is already the last
			// row, for example row 4 of 5.
			if (row < 0) {
				return (6);
			} else if (row + 1 == table.getRowCount()) {
				return (6);
			}

			int move = row + 2;
			table.getTableModel().moveRow(row, row, move);
			// move is row + 2 and is never negative here, so the decrement always runs. The
			// selection lands on row + 1; selected row 2 ends on row 3.
			if (move >= 0) move--;
			table.setSelectionRow(move);

		}

		return (1);
	}

	public void exit(){
		tableItem = null;
	}


}
