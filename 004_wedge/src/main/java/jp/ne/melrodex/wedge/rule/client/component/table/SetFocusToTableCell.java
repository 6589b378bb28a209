/*
 * getIOParameter takes the table Item from the first output record. execute turns the rule
 * parameter into a row index and passes it to setFocus. A component that is not a DefaultTable is
 * left alone.
 */
package jp.ne.melrodex.wedge.rule.client.component.table;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * ルールパラメータ(F/C/L/CF/CL)で指定したテーブルの行にフォーカスを設定します。
 */
public class SetFocusToTableCell extends AbstractBusinessRule {

	Item tableItem = null;


	public int getIOParameter(){

		setExecuteType(1);

		tableItem = (Item)getOutRecord(0);
		if(tableItem==null){
			return (2);
		}
		return (1);
	}

	public int execute (){
		int rownum = 0;
		if (tableItem.getComponent() instanceof DefaultTable) {
			DefaultTable table = (DefaultTable) tableItem.getComponent();
			// Case is ignored, so "cf" acts as "CF". An unrecognised parameter leaves rownum at 0,
			// the first row.
			String param = getRuleParameter().toUpperCase();
			if (param.equals("F")) {
				rownum = 0;
			} else if (param.equals("C")) {
				// Plain C passes -1 on to setFocus when nothing is selected, while CF and CL
				// replace -1 with 0 or the last row. On an empty table, L yields -1.
				rownum = table.getSelectedRow();
			} else if (param.equals("L")) {
				rownum = table.getRowCount() -1;
			} else if (param.equals("CF")) {
				rownum = table.getSelectedRow();
				if (rownum == -1) {
					rownum = 0;
				}
			} else if (param.equals("CL")) {
				rownum = table.getSelectedRow();
				if (rownum == -1) {
					rownum = table.getRowCount() - 1;
				}
			}
			setFocus(tableItem, rownum, true);
		}

		return (1);
	}

	/**
	 * Drops the cached table so a stale Item is not reused.
	 */
	public void exit(){
		tableItem = null;
	}


}
