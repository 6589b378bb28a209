/*
 * Selects, in each out item's combo box, the entry whose value equals a key. The key comes from
 * the in record at the same index, else from the first in record, else from the rule parameter.
 * execute resolves the last two into selKey before looping.
 */
package jp.ne.melrodex.wedge.rule.client.component;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.component.combobox.DefaultComboBox;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * コンボボックスの選択行を、指定した値に基づいて選択させる。
 * */
public class SetComboSelectedKey extends AbstractBusinessRule {

	Item componentItem = null;	//コンボボックス用のアイテム
	DataInterface componentData = null; //比較対象の入力項目
	DataInterface selData = null;	//選択行キー
	String selKey = null;			//選択行キー
	
	public int getIOParameter() {
		selData = getInRecord(0);
		return 1;
	}

	public int execute() {
	
		if(selData==null){
			selKey = getRuleParameter();
		}else{
			selKey = selData.getValue();
		}
		
		// コンボボックス選択を行う
		loopOutRecord();
		
		return 1;
	}
	
	public int loopOutRecordSub(DataInterface out, int index) {
		componentItem = (Item)out;
		String value = "";
		
		DataInterface d =getInRecord(index);
		if(d!=null){
			value = d.getValue();
		}else{
			value = selKey;
		}
		
		int count = 0;
		// Only items of types 16 and 17 are searched; any other item makes this call return 2
		// without selecting anything.
		if(	componentItem.getItemType() == 16 ||
			componentItem.getItemType() == 17){
			
			for( count=0; count < componentItem.getSize(); count++){
				// This is a linear search: with values "A", "B" and "C" and the key "B", the loop
				// stops at count 1, and index 1 is then selected.
				if( componentItem.getValue(count).equals(value) ){
					break;
				}
			}
		}else{
			return 2;
		}
		
		DefaultComboBox combo = (DefaultComboBox)componentItem.getComponent();
		combo.setSelectedIndex(count); //ここで選択する。
		
		return 1;
	}

	public void exit() {
		selKey = null;
		selData = null;
		componentData = null;
		componentItem = null;
	}

}
