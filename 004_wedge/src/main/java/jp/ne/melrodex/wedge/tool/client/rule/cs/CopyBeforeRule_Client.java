/*
 * Edits the first CS_FRAME row in place before a copy. Its ID becomes "-1", both names gain the
 * suffix "(Copy)" and its revision resets to "1". Example: logical name "Order" becomes
 * "Order(Copy)".
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class CopyBeforeRule_Client extends AbstractClientRule
{
	public CopyBeforeRule_Client()
	{
	}

	public void execute() throws Exception
	{
		WedgeData ID = null;
		WedgeData LNAME = null;
		WedgeData PNAME = null;
		WedgeData REVI = null;
		String value = null;

		try
		{
			//選択されているコンポーネントをコピー
			ID = pm.data.getObject("CS","CS_FRAME").firstObject().getObject("ID");			//「CS」構成ID
			// Setting the ID to "-1" makes the row a new, unsaved entry. The copy-after rule then
			// reads its real ID from CS_TREE's TRAN_ID.
			ID.setValue("-1");
			LNAME = pm.data.getObject("CS","CS_FRAME").firstObject().getObject("LOGICAL_NAME");//「CS」論理名
			value = LNAME.getValue();
			LNAME.setValue(value+"(Copy)");
			PNAME = pm.data.getObject("CS","CS_FRAME").firstObject().getObject("PHYSICAL_NAME");//「CS」物理名
			value = PNAME.getValue();
			PNAME.setValue(value+"(Copy)");
			REVI = pm.data.getObject("CS","CS_FRAME").firstObject().getObject("REVISION");//「CS」リビジョン
			REVI.setValue("1");
		}
		finally
		{
			ID = null;
			LNAME = null;
			PNAME = null;
			REVI = null;
			value = null;
		}
	}

	public void setObject(Object[] p)
	{
	}

	public Object[] getObject()
	{
		return null;
	}
}
