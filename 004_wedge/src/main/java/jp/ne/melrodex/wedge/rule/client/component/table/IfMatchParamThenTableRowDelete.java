/*
 * Deletes the DefaultTable rows whose input-record value equals the rule parameter. If the
 * parameter is empty, every row is deleted.
 */
package jp.ne.melrodex.wedge.rule.client.component.table;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class IfMatchParamThenTableRowDelete extends AbstractBusinessRule {

	Item tableItem = null;
	DataInterface tableData = null;


	public int getIOParameter(){

		// One input record supplies both the row values and the Item holding the table.
		tableData = getInRecord(0);
		tableItem = (Item)getInRecord(0);
		if(tableItem==null){
			return (2);
		}

		return (1);

	}

	/**
	 * The comparison is exact and case-sensitive. With parameter "X", a value of "X" matches, but
	 * "x" and "X " do not.
	 */
	public boolean ifCondition (String data) {
		if (!getRuleParameter().equals("")) {
			if (data.equals(getRuleParameter())) {
				return true;
			}
		} else {
			//ルールパラメータが空の場合は、全て削除ありとする
			return true;
		}
		return false;
	}

	public int execute (){

		if (tableItem.getComponent() instanceof DefaultTable) {

			DefaultTable table = (DefaultTable) tableItem.getComponent();
			// The scan runs from the last row down so that removals cannot shift unchecked rows.
			// For example, three matching rows are removed as 2, then 1, then 0.
			for (int i = table.getRowCount() - 1; i >= 0; i--) {
				if (ifCondition(tableData.getValue(i))) {
					table.getTableModel().removeRow(i);
				}
			}

		}

		return (1);
	}


	public void exit(){
		tableData = null;
		tableItem = null;
	}


}
