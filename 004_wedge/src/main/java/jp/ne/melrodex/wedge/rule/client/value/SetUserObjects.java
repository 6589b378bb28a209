/*
 * Stores each input field's exported value in the manager's user objects, under the rule parameter
 * or, when that is empty, under the field's physical name.
 */
package jp.ne.melrodex.wedge.rule.client.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 指定されたキーのUserObjectsに値を設定します。
 * ＜パラメータ＞
 * 　UserObjectsに設定するキーを指定します。
 * 指定がない場合は各フィールドの物理名でキーが設定されます。
 */

public class SetUserObjects
	extends AbstractBusinessRule
{
	
	String param = "";
	
	public int getIOParameter()
	{
		setRuleType(1);
		int returnCode = 1;
		return returnCode;
	}
	
	
	
	public void exit()
	{
		param = null;
	}
	
	public int execute()
	{
		param=getRuleParameter();
		loopInRecord();
		return 1;
	}
	
	
	public int loopInRecordSub(DataInterface item, int recordNo)
	{
		String setKey = param;
		try
		{
			// A non-empty parameter means every field is put under the same key.
			if (setKey.length() == 0)
			{
				setKey = item.getPhysicalName();
			}
			getManager().managers.putUserObjects(setKey, ((Item)item).exportValue());
		}
		finally
		{
			setKey = null;
		}
		return 1;
	}
	
	
}
