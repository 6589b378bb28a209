/*
 * Reports which cell of a JTable is selected. The row index goes into the first output record and
 * the column index into the second, both as strings.
 */
package jp.ne.melrodex.wedge.rule.client.component.table;

import javax.swing.JTable;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class GetTableSelectedCoordinates extends AbstractBusinessRule {

	private DataInterface InItem = null;
	private DataInterface OutItem1 = null;
	private DataInterface OutItem2 = null;

	public int execute (){

		// This cast relies on getIOParameter having returned 1, which guarantees that all three
		// records are set.
		JTable table = (JTable) ((Item)InItem).getComponent();

		// The outputs are cleared first so each ends up holding exactly one value. When nothing is
		// selected, JTable reports -1, so both outputs receive "-1".
		OutItem1.clear();
		OutItem2.clear();

		OutItem1.addValue(String.valueOf(table.getSelectedRow()));
		OutItem2.addValue(String.valueOf(table.getSelectedColumn()));

		return (1);
	}

	public int getIOParameter(){

		// This returns 2 if the input record or either output record is missing.
		InItem = getInRecord(0);

		if (InItem == null) {
			return 2;
		}

		OutItem1 = getOutRecord(0);
		OutItem2 = getOutRecord(1);

		if (OutItem1 == null || OutItem2 == null) {
			return 2;
		}

		return (1);

	}

	public void exit(){
		InItem = null;
		OutItem1 = null;
		OutItem2 = null;
	}

}
