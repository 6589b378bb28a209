/*
 * Re-enables each out item through Item.setEnable(true) in loopOutRecordSub, which is reached from
 * execute's loopOutRecord call. No in record is read, and execute always returns 1.
 */
package jp.ne.melrodex.wedge.rule.client.component;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * OutRecordで指定された全ての項目を有効（setEnable(true)）に戻す。
 * SetDisableItemsの逆動作。
 */
public class SetEnableItems extends AbstractBusinessRule {

	/**
	 * 出力レコードのみ使用する。
	 * @return　常に1
	 * */
	public int getIOParameter()
	{
		//出力のみ使用
		setRuleType(1);
		return 1;
	}

	/**
	 * OutRecordの各項目に対して、setEnable(true)を実行する
	 * */
	public int execute()
	{
		loopOutRecord();
		return 1;
	}
	
	public int loopOutRecordSub(DataInterface out,int count)
	{
		Item item = (Item)out;
		
		item.setEnable(true);
		
		return 1;
	}

	public void exit()
	{
	}
}
