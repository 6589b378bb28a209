/*
 * Sets the selected index of the tables, combo boxes and lists held by the out items. The default
 * index comes from the first in item's value, or from the rule parameter when there is no in item.
 * An in item at the same position overrides the default for that out item.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.table;

import javax.swing.JComponent;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.combobox.DefaultComboBox;
import jp.ne.melrodex.wedge.run.client.component.list.DefaultList;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * <BR>
 * Function Name  : インデックス行の選択<BR>
 * Comment        : 指定した位置のインデックスを選択する<BR>
 * Parameter      : 0からスタートしたインデックス位置<BR>
 * ( e.g : 1 ==> 2行目を選択 )<BR>
 * In Record      : 任意個<BR>
 * Out Record     : 任意個<BR>
 */
public class V10xSetSelectedIndex
								extends	AbstractClient{

//	===============================================================	field
	Item	selIndexData = null;
	int		selIndex = 0;

//	===============================================================	method
	public	int	getIOParameter(){
		selIndexData = getInItem(0);
		return	1;
	}
	
	public	int	execute(){
		// Parsing happens here rather than in getIOParameter, so a non-numeric value throws
		// NumberFormatException during execute.
		if(selIndexData == null){
			selIndex = Integer.parseInt(getRuleParameter());
		}else{
			selIndex = Integer.parseInt(selIndexData.getValue());
		}
		loopOutItem();
		return	1;
	}
	
	public	int	loopOutItemSub(Item outItem, int outIndex){
		int		row;
		// Out item n uses in item n when it is present. For example, with in items "2" and "5" and
		// three out items, the third out item falls back to selIndex, which is 2 from in item 0.
		Item	inItem = getInItem(outIndex);
		if(inItem != null){
			row = Integer.parseInt(inItem.getValue());
		}else{
			row = selIndex;
		}
		
		JComponent	component = outItem.getComponent();
		// table selection change
		if(component instanceof DefaultTable){
			((DefaultTable)component).setSelectionRow(row);
	
		// combobox selection change
		}else if(component instanceof DefaultComboBox){
			((DefaultComboBox)component).setSelectedIndex(row);
	
		// list selection change
		}else if(component instanceof DefaultList){
			((DefaultList)component).setSelectedIndex(row);
		}
		
		return	1;
	}
	public	void	exit(){
		selIndex     = 0;
		selIndexData = null;
	}
}
