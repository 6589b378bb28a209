/*
 * Deletes the table rows whose value in the first in item equals the rule parameter, or every row
 * when the parameter is empty. getIOParameter stores the item, and execute tests each row through
 * ifCondition.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.table;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * <BR>
 * Function Name  : 指定した内容と一致したらテーブルの該当の行を削除<BR>
 * Comment        : テーブル内の値と一致したら該当の行を削除する<BR>
 * Parameter      : 比較する値(空の場合は全行を削除)<BR>
 * In Record      : 1個<BR>
 */
public class V10xIfMatchParamThenTableRowDelete
										extends	AbstractClient{

//	===============================================================	field
	Item	tableItem = null;

//	===============================================================	method
	public	int		getIOParameter(){
		
		tableItem = getInItem(0);
		if(tableItem == null){
			setErrorMessageMustInRecord(1);
			return	-2;
		}
		return	1;
	}
	
	public	boolean	ifCondition(String value){
		// An empty parameter matches everything, so every row is deleted; otherwise the match is
		// exact and case-sensitive.
		if(!getRuleParameter().equals("")){
			if(value.equals(getRuleParameter()))	return	true;
			else									return	false;
		} else {
			return true;
		}
	}	
	
	public	int	execute(){
		if(tableItem.getComponent() instanceof DefaultTable){
			DefaultTable	table = (DefaultTable) tableItem.getComponent();
			// The loop runs bottom up, so each removal leaves the indexes of unchecked rows
			// unchanged.
			for(int i=table.getRowCount()-1; i>=0; i--){
				if(ifCondition(tableItem.getValue(i))){
					table.getTableModel().removeRow(i);
				}
			}
		}
		return	1;
	}
	
	public	void	exit(){
		tableItem = null;
	}
}
