/*
 * Takes the ID from the first row of the TRAN_ID record in DAT_DLCP_HD. It writes that ID into the
 * data record of the node last selected in the active left tree panel, and into the first row of
 * DAT_DLCP_H, so the tree node and the header share one ID.
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.common.library.DatRuleConstant;

public class SetTranIDForIO extends AbstractSqlGenerate implements DatRuleConstant{

	public void execute() throws Exception {
		WedgeRecord sourceRecord = tablePanel.pm.data.getObject("DAT_DLCP_HD","TRAN_ID");
		WedgeRecord targetRecord = tablePanel.pm.data.getObject("DAT_DLCP_HD","DAT_DLCP_H");
		WedgeRecord outputRecord = tablePanel.pm.data.getObject("DAT_DLCP","DAT_DLCP_H_IO");
		String sourceValue = sourceRecord.firstObject().getObject("ID").getValue();
		//左パネルで選択中のノードにIDをセットする
		pm.mainPanel.left.getActiveTreePanel().getLastSelectedNode().getDataRecord().getObject("ID").setValue(sourceValue);
		targetRecord.firstObject().getObject("ID").setValue(sourceValue);
	}
}
