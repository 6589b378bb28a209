/*
 * Copies two lists of values, keys and data, into the combo-box editor of a table column.
 * getIOParameter must run first: it stores in record 0 as the keys, in record 1 as the data and
 * out record 0 as the target column. It returns 2 as soon as one of them is missing. execute then
 * reads these fields, and exit drops all three references.
 */
package jp.ne.melrodex.wedge.rule.client.component.table.editor;

import javax.swing.JComponent;
import javax.swing.table.TableCellEditor;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.editor.ComboBoxEditor;
import jp.ne.melrodex.wedge.run.client.data.Item;

public class SetItemToTableComboEditor extends AbstractBusinessRule {

	Item boxKeyItem = null;
	Item boxDataItem = null;
	Item tableColumnItem = null;

	public int getIOParameter() {
		setRuleType(1);

		boxKeyItem = (Item) this.getInRecord(0);
		if (boxKeyItem == null) return 2;
		
		boxDataItem = (Item) this.getInRecord(1);
		if (boxDataItem == null) return 2;

		tableColumnItem = (Item) this.getOutRecord(0);
		if (tableColumnItem == null) return 2;

		return 1;
	}

	public int execute() {

		JComponent tablecellComp =
			tableColumnItem.getComponent();
		
		Object columnKey = null;
		Object columnData = null;
		
		int col = 0;
		TableCellEditor celledit;
		
		// Only a DefaultTable whose column editor is a ComboBoxEditor is changed; any other
		// component or editor is left alone and 1 is still returned.
		if (tablecellComp instanceof DefaultTable) {
			col = ((DefaultTable) tablecellComp).getTableModel().getColumnIndex(tableColumnItem);
			celledit = ((DefaultTable) tablecellComp).getColumnModel().getColumn(col).getCellEditor();

				if (celledit instanceof ComboBoxEditor) {
					((ComboBoxEditor) celledit).setBoxKeys(boxKeyItem.getData().getDatas().toArray());
					((ComboBoxEditor) celledit).setBoxDatas(boxDataItem.getData().getDatas().toArray());
				}
		}
			
		return 1;
	}

	public void exit() {
		boxKeyItem = null;
		boxDataItem = null;
		tableColumnItem = null;
	}

}
