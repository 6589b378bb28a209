/*
 * After a client frame copy, adds a tree entry for the copied frame. It reads the configuration ID
 * from CS_TREE's TRAN_ID and the names from the first CS_FRAME row, appends a CS_FRAME_TREE row
 * with those values and revision "1", then redraws the active tree and selects the new node.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class CopyAfterRule_Client extends AbstractClientRule
{
	public CopyAfterRule_Client()
	{
	}

	public void execute() throws Exception
	{
		WedgeDataRecord tmp = null;
		String coID = null;
		String coName = null;
		String coPhysi = null;

		try
		{
			//選択されているコンポーネントをコピー
			coID = pm.data.getObject("CS_TREE","TRAN_ID").firstObject().getObject("ID").getValue();//「CS_TREE」構成ID
			coName = pm.data.getObject("CS","CS_FRAME").firstObject().getObject("LOGICAL_NAME").getValue();//「CS」論理名
			coPhysi = pm.data.getObject("CS","CS_FRAME").firstObject().getObject("PHYSICAL_NAME").getValue();//「CS」物理名
			// append adds the new tree row, which is then filled field by field.
			tmp = pm.data.getObject("CS_TREE","CS_FRAME_TREE").append();
			tmp.getObject("ID").setValue(coID);					 //「CS_TREE」構成ID

			tmp.getObject("LOGICAL_NAME").setValue(coName);//「coName」（からコピー）
			tmp.getObject("PHYSICAL_NAME").setValue(coPhysi);//「coPhysi」（からコピー）
			tmp.getObject("REVISION").setValue("1");//リビジョン
			// The tree is refreshed before the selection so that the node for coID exists when it
			// is selected.
			pm.mainPanel.left.getActiveTreePanel().refresh();
			pm.mainPanel.left.getActiveTreePanel().setSelectedNode(coID);
		}
		finally
		{
			tmp = null;
			coID = null;
			coName = null;
			coPhysi = null;
		}
	}

	public void setObject(Object[] p)
	{
	}

	/**
	 * The rule passes no result back.
	 */
	public Object[] getObject()
	{
		return null;
	}
}
