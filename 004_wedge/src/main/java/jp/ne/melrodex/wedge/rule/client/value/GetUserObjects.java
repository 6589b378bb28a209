/*
 * Fills each output field from the manager's user objects, keyed by the rule parameter or, when it
 * is empty, by the field's physical name.
 */
package jp.ne.melrodex.wedge.rule.client.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 指定されたキーのUserObjectsの値を取得します。
 * ＜パラメータ＞
 * 　UserObjectsに設定したキーを指定します。
 * 指定がない場合は各フィールドの物理名からキーが取得されます。
 */
public class GetUserObjects extends AbstractBusinessRule
{
	
	String param = "";
	
	public int getIOParameter()
	{
		setRuleType(1);
		return 1;
	}
	
	public int execute()
	{
		param = getRuleParameter();
		loopOutRecord();
		return 1;
	}
	
	public int loopOutRecordSub(DataInterface item, int recordNo)
	{
		// With a parameter set, every field gets the same object's value.
		String setKey = param;
		if (setKey.length() == 0)
		{
			setKey = item.getPhysicalName();
		}
		String value = "";
		Object obj = getManager().managers.getUserObjects(setKey);
		// A null lookup result imports an empty string; otherwise the object's toString text is
		// imported.
		if (obj != null)
		{
			value = obj.toString();
		}
		((Item)item).importValue(value);
		value = null;
		setKey = null;
		return 1;
	}
	
	public void exit()
	{
		param = null;
	}
}
