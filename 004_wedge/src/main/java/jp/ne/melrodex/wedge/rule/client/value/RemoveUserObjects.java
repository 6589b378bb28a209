/*
 * Deletes user objects from the manager: first the one keyed by a non-empty rule parameter, then,
 * for each input field, the one keyed by its physical name.
 */
package jp.ne.melrodex.wedge.rule.client.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 指定されたキーのUserObjectsを削除します。
 * ＜パラメータ＞
 * 　UserObjectsに設定したキーを指定します。
 * また、入力レコードの各フィールドの物理名をキーとするUserObjectsも削除されます。
 */

public class RemoveUserObjects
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
		if (param != null)
		{
			if (param.length() > 0)
			{
				// The parameter key is removed once, before the per-field pass, and without first
				// checking that it is present.
				getManager().managers.removeUserObjects(param);
			}
		}
		loopInRecord();
		return 1;
	}
	
	
	public int loopInRecordSub(DataInterface item, int recordNo)
	{
		String setKey = null;
		try
		{
			setKey = item.getPhysicalName();
			// Removal is skipped when the lookup for the field's name returns null.
			if (getManager().managers.getUserObjects(setKey) != null)
			{
				getManager().managers.removeUserObjects(setKey);
			}
		}
		finally
		{
			setKey = null;
		}
		return 1;
	}
	
	
}
