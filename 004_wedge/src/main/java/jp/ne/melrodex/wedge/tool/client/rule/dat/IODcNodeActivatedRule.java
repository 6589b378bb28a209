/*
 * Sets TYPE to 10 on the first DAT_DLCP_H row under DAT_DLCP_HD, marking the current DLCP header
 * with that code.
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import jp.ne.melrodex.wedge.tool.client.rule.AbstractTablePanelAfterRule;

public class IODcNodeActivatedRule extends AbstractTablePanelAfterRule {
	
	/**
	 * @see jp.ne.melrodex.wedge.tool.client.Rule#execute()
	 */
	public void execute() throws Exception {
		
		// DLCP_HのTYPEを10に設定する
		pm.data.getObject("DAT_DLCP_HD","DAT_DLCP_H").
			firstObject().getObject("TYPE").setValue("10");
	}

}
