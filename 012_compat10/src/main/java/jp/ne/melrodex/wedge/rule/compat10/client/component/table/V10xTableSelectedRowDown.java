/*
 * Moves the selected row of the table in the first in item one place down and keeps it selected.
 * It returns 6 when nothing is selected or the last row is selected.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.table;

import javax.swing.JComponent;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.data.Item;

public class V10xTableSelectedRowDown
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
		if(component instanceof DefaultTable){
			table = (DefaultTable) component;
		}else{
			setErrorMessageMustInComp(1, "Table");
			return	-2;
		}
		return	1;
	}
	
	public	int		execute(){
		int	selectedRow = table.getSelectedRow();
		if(selectedRow < 0)	return	6;
		if(selectedRow + 1 == table.getRowCount())	return	6;
		// The target passed to moveRow is selectedRow + 2, while the new selection is selectedRow
		// + 1. For example, row 2 gives moveRow(2, 2, 4) and selection 3.
		int	row2Row = selectedRow + 2;
		table.getTableModel().moveRow(selectedRow, selectedRow, row2Row);
		if(row2Row >= 0)	row2Row--;
		table.setSelectionRow(row2Row);
		return	1;
	}
	
	public	void	exit(){
		table	= null;
	}
}
