/*
 * Moves focus to a row of the table in the first out item, chosen by the rule parameter (F, C, L,
 * CF or CL, in any case). getIOParameter stores the item, and execute picks the row and calls
 * setFocus.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.table;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * <BR>
 * Function Name  : テーブルにフォーカスをセットする<BR>
 * Comment        : テーブルのフォーカスをセルにセットする。<BR>
 * Parameter      : 先頭(F)、選択されているセル(C)、最後尾(L)、<BR>
 * 					  選択されているセル・無ければ先頭(CF)、<BR>
 * 					  選択されているセル・無ければ最後尾(CL)のいずれか。<BR>
 * 					  大文字小文字区別無し。<BR>
 * Out Record     : 1個<BR>
 */
public class V10xSetFocusToTableCell
								extends	AbstractClient{
	
//	===============================================================	field
	Item	tableItem = null;

//	===============================================================	method
	public	int		getIOParameter(){
	
		// The table is read from the out record here, and its absence returns -3.
		tableItem = getOutItem(0);
		if(tableItem == null){
			setErrorMessageMustInRecord(1);
			return	-3;
		}
	
		return	1;
	}
	
	public	int		execute(){
		int	row    = 0;
		if(tableItem.getComponent() instanceof DefaultTable){
			DefaultTable	table  = (DefaultTable) tableItem.getComponent();
			// Upper-casing makes "cf" and "CF" equal. Any other code leaves row at 0, the same as
			// F.
			String			updown = getRuleParameter().toUpperCase();
			if(updown.equals("F")){
				row    = 0;
			}else if(updown.equals("C")){
				// C passes the selected row unchanged even when nothing is selected, whereas CF
				// and CL replace -1 with the first or last row.
				row    = table.getSelectedRow();
			}else if(updown.equals("L")){
				row    = table.getRowCount() - 1;
			}else if(updown.equals("CF")){
				row    = table.getSelectedRow();
				if(row == -1){
					row = 0;
				}
			}else if(updown.equals("CL")){
				row    = table.getSelectedRow();
				if(row == -1){
					row = table.getRowCount()-1;
				}
			}
			setFocus(tableItem, row, true);
		}
		
		return	1;
	}
	
	public void	exit(){
		tableItem= null;
	}	
}
